/*
 * Shows every interface data record, ordered by name, as a grid MAX_COL columns wide. renew
 * rebuilds the nested listRow and listCol loop maps from the manager on construction and before
 * every draw, and keeps the ordered ids in dataIds. interfaceItem uses that array to map the
 * clicked cell back to a record, newInterface opens the creation screen and back opens StartMenu.
 */
package jp.quaverex.pirka.iop.tool.web.in;

import java.text.DecimalFormat;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDataManager;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;
import jp.quaverex.pirka.iop.tool.web.start.StartMenu;

/**
 * インターフェース一覧
 */
public class InterfaceList extends IopBaseWindow {

	// 最大列
	private final int MAX_COL = 4;

	// ID
	private Integer[] dataIds;
	
	private static final long serialVersionUID = 1L;

	public InterfaceList() {
		renew();
	}
	
	@Override
	public void preDraw() {
		super.preDraw();
		renew();
	}

	/**
	 * データを更新
	 */
	public void renew() {
		try {
			FieldMap fm = getFieldMap();

			InterfaceProject interfaceProject = (InterfaceProject) getSession("interfaceProject");
			InterfaceDataManager interfaceDataManager = interfaceProject.getInterfaceDataManager();
			
			// 一旦、マップは全クリア
			fm.clearFieldMap("listRow");

			// インターフェースIDのリスト取得
			this.dataIds = interfaceDataManager.getInterfaceDataIdListOrderByName();
			// Rounds up: 9 ids with MAX_COL 4 give (9 + 3) / 4 = 3 rows; no ids give 0 rows, so no
			// row map is added.
			int maxRow = (this.dataIds.length + (MAX_COL - 1)) / MAX_COL;

			// データ登録
			DecimalFormat fmt = new DecimalFormat("0000");
			// index is not reset per row, so cells fill row by row and the last row holds only the
			// remainder, e.g. 9 ids give rows of 4, 4 and 1.
			for (int rowIndex=0, index=0; rowIndex<maxRow && index<this.dataIds.length; rowIndex++) {
				FieldMap rowFieldMap = createLoopFieldMap("listRow");
				fm.addFieldMap("listRow", rowFieldMap);
				for (int colIndex=0; colIndex<MAX_COL && index<this.dataIds.length; index++, colIndex++) {
					FieldMap colFieldMap = createLoopFieldMap("listCol");
					rowFieldMap.addFieldMap("listCol", colFieldMap);
					
					InterfaceData interfaceData = interfaceDataManager.getInterfaceData(this.dataIds[index]);

					colFieldMap.setValue("name",   new StringBuilder()
						.append(interfaceData.getName())
						.append(" (")
						.append(fmt.format(interfaceData.getDataId()))
						.append(")")
						.toString());
					colFieldMap.setValue("nameJp", interfaceData.getNameJp());
					
					// タグを有効化
					colFieldMap.setTagEffective("name", true);
					colFieldMap.setTagEffective("nameJp", true);

					// titleにコメントを設定
					colFieldMap.setOption("name",   "title", interfaceData.getComment());
					colFieldMap.setOption("nameJp", "title", interfaceData.getComment());
				}
			}
		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * インターフェース詳細
	 * @return
	 */
	public PirkaWindow interfaceItem() {
		int[] indexs = getActionLoopIndex();
		// Reverses the grid layout: the loop indexes [row, column] become row * MAX_COL + column,
		// e.g. row 2, column 1 gives 9 and so dataIds[9]. This matches the cells because dataIds
		// is the array built by the renew that drew them.
		int index = (indexs[0] * MAX_COL) + indexs[1];
		
		return new InterfaceView(this.dataIds[index]);
	}
	
	/**
	 * 新規作成
	 * @return
	 */
	public PirkaWindow newInterface() {
		// Passing null puts EditInterfaceName into new-record mode.
		return new EditInterfaceName(null);
	}

	/**
	 * 戻る
	 * @return
	 */
	public PirkaWindow back() {
		// InterfaceView の「戻る」「削除」は新しい一覧を開くため、null（開いた画面へ戻る）では
		// InterfaceView との間を往復してしまう。スタートメニューへ戻る。
		return new StartMenu();
	}
}
