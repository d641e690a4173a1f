package jp.quaverex.pirka.core.ctrl;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * セレクトリストクラス
 * このクラスには、画面表示およびサーブレットへの送信値のセットを保持します<br>
 * サーブレットからHTMLを製造する場合は、このオブジェクトのインスタンスを製造し、<br>
 * その後addメソッドを使用して表示値と送信値を登録します。<br>
 * 登録後、このオブジェクトを、セレクトリストが属するフィールドに登録することで表示が行われます。
 * @see SelectListItem SelectListItem
 */
public class SelectList implements Serializable{
	
	/**
	 * Items are kept in the order they were added; every index taken by the getters and by remove
	 * follows that order.
	 */
	private LinkedList<SelectListItem> itemList;
	
	/**
	 * コンストラクタ
	 * このコンストラクタは、{@link #add(String, String) add}メソッドで追加されたデータを
	 * 保持するリストオブジェクトを生成します。
	 */
	public SelectList(){
		
		itemList = new LinkedList<SelectListItem>();
	}

	/**
	 * オブジェクトの複写を行います<br>
	 * このメソッドは、このオブジェクトが保持しているリスト情報を<br>
	 * すべて新しいオブジェクトにコピーし、生成オブジェクトを返します<br>
	 * そのため、このオブジェクトのfield情報を修正しても、複写したオブジェクト側は修正されません<br>
	 */
	public Object clone() {
		
		SelectList newList = new SelectList();
		
		// Each pair is copied through add into a new SelectListItem, so later setter calls on this
		// list's items do not reach the copy.
		for(int i=0; i < itemList.size(); i++) {
			
			newList.add(
					getOptionValue(i), getSendValue(i));
		}
		return newList;
	}
	

	/**
	 * このリストが保持している選択オプションをすべて削除します<br>
	 * リスト自体が破棄されるわけではなく、保持されたデータのみが削除されます<br>
	 * つまり、リストを空にするのと同一です
	 */
	public void clear() {
		
		itemList.clear();
	}
	

	/**
	 * このリストが保持しているデータ数を返します
	 * @return データ数
	 */
	public int size(){
		
		return itemList.size();
	}
	
	/**
	 * 表示用データを取得します
	 * @param index インデックス値（０から）
	 * @return 表示用データ
	 */
	public String getOptionValue(int index){
		
		// An index outside 0 to size()-1 makes the LinkedList throw IndexOutOfBoundsException.
		return itemList.get(index).getOptionValue();
	}
	
	/**
	 * 送信用データを取得します
	 * @param index インデックス値（０から）
	 * @return 送信値
	 */
	public String getSendValue(int index){
		
		return itemList.get(index).getSendValue();
	}
	
	/**
	 * セレクトオプションを追加します<br>
	 * 同時に指定できる引数は、表示値、実際にPOSTされる送信値の２パターンです<br>
	 * このメソッドでは、表示値と送信値に同じ値が引数に指定されます<br>
	 * 異なる値を設定する場合は、add(String optionValue, String sendValue)メソッドを使ってください
	 * @param optionValue 表示値
	 */
	public void add(String optionValue){
		
		// The one argument is stored as both the display value and the send value.
		itemList.add(new SelectListItem(optionValue, optionValue));
	}
	
	/**
	 * セレクトオプションを追加します<br>
	 * このメソッドは、表示値と送信値が異なるためのメソッドです<br>
	 * 表示値と送信値が同じ、1パラメータのみを指定する場合は、add(String optionValue)メソッドを使ってください
	 * @param optionValue 表示値
	 * @param sendValue 送信値
	 */
	public void add(String optionValue, String sendValue){
		
		itemList.add(new SelectListItem(optionValue, sendValue));
		
	}
	
	/**
	 * セレクトオプションを取り外します<br>
	 * @param index 取り外しオプションのインデックス番号
	 */
	public void remove(int index){
		
		// Removing an item shifts every later index down by one.
		itemList.remove(index);
	}
	
}
