/*
 * Splits HTML text into a flat sequence of parts (text, comments, start tags and end tags) and
 * links them into a tree. split reads the character stream and cuts at each '<', handing off to
 * commentStart, tagStart or endTagStart to read up to the closing marker. Quoted attribute values
 * are read whole through HtmlTools.stringStart. getHtmlParts then classifies each piece, gives it
 * a nesting depth by walking backwards, and calls gatherHtmlParts to attach children and end tags
 * by depth.
 */
package jp.quaverex.pirka.core.analyzer.html;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.TreeMap;

import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.HtmlPartsType;

public class HtmlSplitAnalyzer implements Serializable{
	private static final long serialVersionUID = 6298559473325517048L;
	
	/**
	 * HTMLファイルを解析し、各パーツに分割
	 * 
	 * @param html
	 * @return
	 */
	public static List<HtmlParts> getHtmlParts(String html){
		// A StringReader is used here, so IOException is rethrown unchecked.
		Reader r =null;
		try{
			r = new StringReader(html);
			return getHtmlParts(r);
		}catch(IOException e){
			throw new RuntimeException("IOエラーが発生しました");
		}finally{
			if(r != null){
				try{
					r.close();
				}catch(IOException e){
					throw new RuntimeException("IOエラーが発生しました");
				}
			}
		}
	}
	
	/**
	 * ストリームに入っているHTMLファイルを解析し、各パーツに分割
	 * 
	 * @param r ストリーム
	 * @return
	 * @throws IOException   読み込みエラーが発生した場合
	 */
	public static ArrayList<HtmlParts> getHtmlParts(Reader r)throws IOException{
		Stack<String> deepStack = new Stack<String>();
		int deep=0;

		String[] parts = split(r);
		HtmlParts[] htmlPatrs = new HtmlParts[parts.length];

		//HTMLパーツの解析
		for(int i = parts.length -1 ;i >= 0;i--){
			// Parts are visited from last to first, so an end tag is seen before its start tag.
			htmlPatrs[i] = new HtmlParts();

			//パーツタイプを取得
			HtmlPartsType type = getType(parts[i]);
			htmlPatrs[i].setType(type);

			htmlPatrs[i].setOrgString(parts[i]);

			String tagName = "";
			if(type == HtmlPartsType.TAG || type == HtmlPartsType.TAG_END ){
				//TAGパーツの解析
				tagName = getTagName(parts[i]);

				TreeMap<String,String> map= HtmlTools.getOptionMap(parts[i]);

				htmlPatrs[i].setOption(map);
				
				String name = map.get("name");
				if(name != null && name.length() > 0){
					htmlPatrs[i].setName(name);
				}
			}
			
			htmlPatrs[i].setTagName(tagName);

			// An end tag records the depth outside its element and then raises the depth for the
			// content before it. For example, "<p>", "x", "</p>" gives depths 0, 1, 0.
			if(htmlPatrs[i].getType() == HtmlPartsType.TAG_END){
				deepStack.push(tagName);
				htmlPatrs[i].setDeep(deep);
				deep +=1;
			}else if(htmlPatrs[i].getType() == HtmlPartsType.TAG){
				// A start tag with no pending end tag of the same name, such as <br>, stays at the
				// current depth. A matching one pops the name and returns to the outer depth.
				if(!( deepStack.size() > 0 && deepStack.peek().equals(tagName))){
					//単独TAGのときは、階層は深くならない
					htmlPatrs[i].setDeep(deep);
				}else{
					deep -=1;
					htmlPatrs[i].setDeep(deep);
					deepStack.pop();
				}
			}else{
				htmlPatrs[i].setDeep(deep);
			}
		}

		//解析終了 
		if ( htmlPatrs.length > 0 && htmlPatrs[0].getDeep() !=0 ){
			// A nonzero depth on the first part means some end tag found no start tag before it.
			throw new RuntimeException("HTMLの解析に失敗しました。タグの階層に誤りがあります。");
		}
		
		//Root部を取得する。
		ArrayList<HtmlParts> list = new ArrayList<HtmlParts>();

		//再帰呼び出しの処理
		gatherHtmlParts(list,0,0,htmlPatrs);

		return list;
	}

	/**
	 * HTMLの構造を分析し、子を結びつける
	 * 
	 * @param list 登録する木構造のリスト
	 * @param deep 次構造の深さ
	 * @param offset 次構造のオフセット
	 * @param baseList 全リスト
	 */
	private static int gatherHtmlParts(ArrayList<HtmlParts> list,int deep,int offset,HtmlParts[] baseList){
		// Fills list with the parts at depth deep, starting at offset. It returns the index of the
		// first shallower part (the end tag closing this level), or -1 when the array ends first.
		// For "<p>x</p>", the recursion for depth 1 adds "x" and returns 2, which becomes p's end
		// tag.
		for(int i=offset; i<baseList.length; i++){
			if(baseList[i].getDeep() < deep ){
				return i;
			}

			//条件付き指定のパーツ以外のデータ登録
			if(baseList[i].getType()!= HtmlPartsType.TAG){
				list.add(baseList[i]);
				continue;
			}

			// A tag in the last position has nothing after it, so it cannot have children or an
			// end tag.
			if (i == baseList.length -1){
				//最後のTAGは単一のTAGとして登録
				list.add(baseList[i]);
				break;
			}

			if( baseList[i+1].getDeep() > deep){
				//子を持つ場合

				ArrayList<HtmlParts> childList = new ArrayList<HtmlParts>();
				list.add(baseList[i]);
				baseList[i].setChild(childList);

				int nextOffset = gatherHtmlParts(childList,baseList[i+1].getDeep(),i+1,baseList);
				// The nested level reached the end of the array, so this level ends too and no end
				// tag is set.
				if(nextOffset <0){
					return -1;
				}
				
				
				//終点タグの設定
				baseList[i].setEndTag(baseList[nextOffset].getOrgString());
				i=nextOffset;

			}else if( baseList[i+1].getDeep() == deep && baseList[i+1].getType() == HtmlPartsType.TAG_END){
				//子を持たない場合
				ArrayList<HtmlParts> childList = new ArrayList<HtmlParts>();
				// This is an empty element such as "<p></p>": the end tag follows directly at the
				// same depth, so the tag gets an empty child list and the end tag is skipped.
				list.add(baseList[i]);
				baseList[i].setChild(childList);

				//終点タグの設定
				baseList[i].setEndTag(baseList[i+1].getOrgString());

				i++;
			}else{
				//単一のTAGだけの場合
				list.add(baseList[i]);
			}
		}
		
		//リストの終端=正常終了
		return -1;
	}

	/**
	 * パーツのタイプを取得
	 *      テキスト  TAG="<span> , <div "  ENDTAG="</div, </span"　その他コメント
	 * @param text
	 * @return
	 */
	private static HtmlPartsType getType(String text){

		//コメントの判定 <!-- -->
		if (text.length() >= "<!---->".length() &&
		    text.substring(0,"<!--".length()).equals("<!--") &&
		    text.substring(text.length()-"-->".length()).equals("-->")){
		    // "<!---->" is the shortest comment, so both markers must fit without overlapping.
		    return HtmlPartsType.COMMENT;
		}

		//TAGの終端判定
		if (text.length() >= "</a>".length() && 
		    text.substring(0,"</".length()).equals("</") &&
		 	HtmlTools.isTagChar( text.charAt("</".length()) )   &&
			text.charAt(text.length()-1)  =='>'){
			// "</" must be followed by a tag character, so "</>" or "</ x>" stays text.
			return HtmlPartsType.TAG_END;
		}
		
		//TAGの判定
		if(text.length() >= "<a>".length() &&
				text.charAt(0) == '<' &&
				HtmlTools.isTagChar(text.charAt("<".length()) ) &&
				text.charAt(text.length() -1) =='>'){
			// Text and any '<' sequence that does not form a tag fall through to STRING.
			return HtmlPartsType.TAG;
		}

		
		//文字の判定
			return HtmlPartsType.STRING;
	}

	/**
     * TAGの名称を取得
	 * 
	 * @param text
	 * @return
	 */
	private static String getTagName(String text){
		//TAGの種類を取得
		int offset;
		// The name starts after "<" or "</" and ends at a separator or '>'. For example, "</Span>"
		// gives "span".
		if(text.charAt(1) == '/'){
			//終端タグの場合
			offset = 2;
		}else{
			offset = 1;
		}

		StringBuilder sb = new StringBuilder();
		for(int i=offset;i <text.length();i++){
			
			char c= text.charAt(i);
			
			//タグの終端
			if(HtmlTools.isTagInSeparator(c) || c =='>'){
				break;
			}
			sb.append(c);
		}
		return sb.toString().toLowerCase();
	}

	
	/**
	 * タグ情報単位でHTMLを分割
	 * 
	 * @param r
	 * @return
	 * @throws IOException
	 */
	private static String[] split(Reader r) throws IOException{
		// startFlag is true right after a '<', when the next character decides the kind of part.
		boolean startFlag = false;
		StringBuilder sb = new StringBuilder();
		ArrayList<String> parts =new ArrayList<String>();

		for(;;){
			int charCode = r.read();

			if(charCode < 0){
				break;
			}
			char c = (char)charCode;
			
			// Text up to a '<' becomes one part, and the '<' starts the next buffer.
			if(!startFlag){
				if ( c =='<' ){
					if( sb.length() > 0){
						parts.add(sb.toString());
						sb.setLength(0);
					}
					startFlag = true;
				}
				sb.append(c);
				continue;
			}
			
			sb.append(c);

			// After '<', a '!' starts a comment, a tag character starts a tag and '/' starts an
			// end tag. Anything else leaves the buffer as text and scanning continues.
			if(c == '!'){
				//コメントの開始処理
				commentStart(sb,r,parts);
			}else if (HtmlTools.isTagChar(c)){
				//タグの開始
				tagStart(sb,r,parts);
			}else if( c == '/' ){
				//タグの終端
				endTagStart(sb,r,parts);
			}
			startFlag = false;
		}

		//残りの情報を登録
		if( sb.length() > 0){
			// Leftover text, or an unterminated tag or comment, becomes a final part.
			parts.add(sb.toString());
			sb.setLength(0);
		}
		
		return parts.toArray(new String[0]);
	}
	
	
	/**
	 * コメントの開始処理
	 * @param sb
	 * @param r
	 * @param parts
	 * @throws IOException
	 */
	private static void commentStart(StringBuilder sb,Reader r,ArrayList<String> parts)throws IOException{
		//コメントの開始処理
		for(;;){
			int charCode = r.read();
			
			if(charCode < 0){
				break;
			}
			char c = (char)charCode;
			
			sb.append(c);
			// Until the buffer holds "<!--", each character must be '-', or the attempt stops and
			// the text stays in the buffer. After that, the comment ends at "-->" only once the
			// total length reaches 7, so "<!-->" does not close it.
			if(sb.length() > "<!--".length() ){
				if( c == '>'&& sb.length() >= "<!---->".length() && sb.charAt(sb.length()-2)=='-' && sb.charAt(sb.length()-3)=='-'){
					//コメントの終端
					parts.add(sb.toString());
					sb.setLength(0);
					break;
				}
			}else{
				if(c!='-') break;
			}
		}
	}

	/**
	 * タグの開始処理
	 * 
	 * @param sb
	 * @param r
	 * @param parts 切り取ったHTML情報の格納先
	 * @throws IOException
	 */
	static void tagStart(StringBuilder sb,Reader r,ArrayList<String> parts)throws IOException{
		for(;;){
			int charCode = r.read();
			
			if(charCode < 0){
				break;
			}

			char c = (char)charCode;
			sb.append(c);
			
			if(c == '>'){
				//TAGの終端
				parts.add(sb.toString());
				sb.setLength(0);
				break;
			}else if(c=='\"' || c=='\'' ){
				//文字列定数
				HtmlTools.stringStart(sb, r, c);
			}
		}
	}


	/**
	 * 終端タグの開始処理
	 * @param sb
	 * @param r
	 * @param parts
	 * @throws IOException
	 */
	static void endTagStart(StringBuilder sb,Reader r,ArrayList<String> parts)throws IOException{
		for(;;){
			int charCode = r.read();
			
			if(charCode < 0){
				break;
			}

			char c =(char)charCode;
			sb.append(c);
			
			// At length 3, the character just after "</" must be a tag character, or the buffer is
			// left as text.
			if(sb.length() == 3 &&  !HtmlTools.isTagChar(c)){
				break;
			}
			
			if(c == '>'){
				//終端タグの終端
				parts.add(sb.toString());
				sb.setLength(0);
				break;
			}else if(c=='\"' || c=='\'' ){
				//文字列定数
				HtmlTools.stringStart(sb, r, c);
			}
		}
	}

	/**
	 * Prints each top-level part of a fixed resource read as UTF-8.
	 */
	public static void main(String[] args){
		BufferedReader br = null;
		try{
			int no = 0;
			URL url = HtmlSplitAnalyzer.class.getResource("/jp/quaverex/pirka/core/win/FatalErrorDefaultWindow.html");
			
			System.out.println("URL="+url.toString());

			br = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8"));

			ArrayList<HtmlParts> htmlParts = HtmlSplitAnalyzer.getHtmlParts(br);
			for(HtmlParts part :htmlParts){
				no++;
				System.out.println(no+":"+part.toString());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(br != null){
				try{
					br.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}

}
