/*
 * Expands include directives of the form <!--#include dir="" packege="" file="" --> into one
 * combined string, reading HTML from a file or a classpath resource. The static include methods
 * wrap the source in an HtmlFile (HtmlRealFile or HtmlResourceFile). The recursive includeMain
 * then scans for directives, reads their options through HtmlTools and asks the current file to
 * resolve the target. The target's content is appended in place of the directive. A stack of files
 * being expanded stops cycles: a directive that would re-enter a file already on the stack is
 * copied through unchanged. Included .html files contribute only their body contents, which are
 * parsed through HtmlSplitAnalyzer.
 */
package jp.quaverex.pirka.core.analyzer.html;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import jp.quaverex.pirka.core.app.EntryPointIF;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.HtmlPartsType;
import jp.quaverex.pirka.core.kernel.PirkaThreadMap;

/**
 * HTMLのIinclude文を解析する
 * 
 * <!--#include dir="" packege="" file="" -->
 * 
 * file拡張子が「.html」の場合はBODY部分のみを展開する。
 * それ以外の拡張子は、ファイル全体を展開する。
 * 
 * dir="."
 * packege="jp.quaverex.hoge"
 * file="huga.html"
 */
public class HtmlIncludeAnalyzer implements Serializable{
	private static final long serialVersionUID = -663258848497282089L;
	
	private static final String INCLUDE_START_STRING="<!--#include";
	private static final String INCLUDE_END_STRING="-->";
	private static final String DIR_STRING="dir";
	private static final String PACKEGE_STRING="packege";
	private static final String FILE_STRING="file";
	private static final String HTML_FILE_SAFIX= ".html"; 

	/**
	 * Includeを解析する
	 * @param file  HTMLファイル
	 * @return
	 */
	public static String include(File file) throws IOException{
		// An instance is needed because HtmlRealFile and HtmlResourceFile are inner classes and
		// can only be created from an enclosing instance.
		HtmlIncludeAnalyzer myObject = new HtmlIncludeAnalyzer();
		
		return myObject.includeMain(file);
	}

	/**
	 * Includeを解析する
	 * @param resourceName リソース名
	 * @return
	 * @throws IOException
	 */
	public static String include(String resourceName) throws IOException{
		HtmlIncludeAnalyzer myObject = new HtmlIncludeAnalyzer();
		
		return myObject.includeMain(resourceName);
	}

	/**
	 * Includeを解析する
	 * @param file ベースとなるHTMLファイル
	 * @return 解析結果
	 */
	private String includeMain(File file) throws IOException{
		return includeMain(new HtmlRealFile(file));
	}
	
	/**
	 * Includeを解析する
	 * @param file ベースとなるHTMLファイル
	 * @return 解析結果
	 */
	private String includeMain(String  file) throws IOException{
		return includeMain(new HtmlResourceFile(file));
	}
	
	/**
	 * Includeを解析する
	 * @param htmlFile ベースとなるHTMLファイル
	 * @return 解析結果
	 */
	private String includeMain(HtmlFile htmlFile)throws IOException{
		// The root file goes on the stack first, so a file that includes itself is caught as a
		// cycle.
		Stack<HtmlFile> stack = new Stack<HtmlFile>();
		stack.push(htmlFile);
		
		StringBuilder sb= new StringBuilder();
		// The top-level file is written whole, not reduced to its body.
		includeMain(sb,htmlFile,stack,true);
		
		return sb.toString();	
	}

	/**
	 * includeがりを解析し、ファイル内容を作成する 再帰呼び出し。
	 * 
	 * @param sb ファイル内容を増やすストリングバッファ
	 * @param htmlFile ベースとなるHTMLファイル
	 * @param stack ここまでのファイルの連鎖
	 * @param includeFullFlag Include文に展開する範囲 true= HTMLファイル丸ごと includeタグに展開する false = BODY部分を展開する
	 * @throws IOException
	 */
	private void includeMain(StringBuilder sb,HtmlFile htmlFile,Stack<HtmlFile> stack ,boolean includeFullFlag) throws IOException {
		int index=0;
		int indexNext=0;
		String htmlStr = htmlFile.toFileImage();
		if( ! includeFullFlag ){
			htmlStr = getBody(htmlStr);  //includeタグを展開する場合は、BODY部分のみの必要がある
		}
		// Each pass finds the next directive start from indexNext, which always points just past
		// what has already been appended.
		for(;(index = htmlStr.indexOf(INCLUDE_START_STRING, indexNext))>=0;){
			// Text before the directive is copied, and indexNext moves to the directive start so
			// the option text below begins at "<!--#include".
			if(index > indexNext){
				sb.append(htmlStr.substring(indexNext,index));
				indexNext = index;
			}

			int indexCommentEnd = htmlStr.indexOf(INCLUDE_END_STRING,index);

			// For an unterminated directive the scan stops, and the tail append at the end of the
			// method writes it out as plain text.
			if(indexCommentEnd < 0){
				break;
			}
			
			// The substring excludes the closing "-->", and indexNext skips past it.
			String comment = htmlStr.substring(indexNext,indexCommentEnd);
			indexNext = indexCommentEnd + INCLUDE_END_STRING.length();


			//includeタグのオプションを解析する
			Map<String,String> map = HtmlTools.getOptionMap(comment);

			String dir    = map.get(DIR_STRING);
			String packageName = map.get(PACKEGE_STRING);
			String fileName     = map.get(FILE_STRING);

			// All three options must be present and non-empty, otherwise the whole expansion fails
			// with a RuntimeException.
			if(dir == null || dir.length()<=0 || packageName == null || packageName.length() <= 0 ||
				fileName == null || fileName.length() <= 0 ){
				
				throw new RuntimeException("HTMLファイル中のインクルードの書式にあやまりがあります "+comment);
			}

			HtmlFilePath filePath =new HtmlFilePath(dir,packageName,fileName);
			// Resolution is delegated to the including file's type. A real file resolves against
			// its own directory, and a resource resolves through the package name.
			HtmlFile includeFile = htmlFile.createHtmlFile(filePath);
			
			// Containment uses the equals overrides, which compare the canonical file or the
			// resource path.
			if(! stack.contains(includeFile)){
				// The suffix test is case-insensitive and needs a name longer than ".html". For
				// example, "a.HTML" is expanded as body only, while "style.css" is expanded whole.
				stack.push(includeFile);
				//includeタグを再帰的に展開
				if(fileName != null && fileName.length() > HTML_FILE_SAFIX.length() && 
						HTML_FILE_SAFIX.equalsIgnoreCase(fileName.substring(fileName.length() - HTML_FILE_SAFIX.length()))){
					//HTMLファイルの場合は、内容のみを展開する。
					includeMain(sb,includeFile,stack,false);
				}else{
					//HTML以外のタイプの場合は、ファイルイメージ全部を書き出す
					includeMain(sb,includeFile,stack,true);
				}
				// Popping after the recursion means only ancestors block an include, so the same
				// file may be included by several siblings.
				stack.pop();
			}else{
				// A cyclic include is written back as the original directive text, with its "-->"
				// restored.
				sb.append(comment);
				sb.append(INCLUDE_END_STRING);
			}
		}
		if(indexNext < htmlStr.length()){
			sb.append(htmlStr.substring(indexNext));
		}
	}

	/**
	 * HTMLの中のBODYを抽出する（言いかけインクルードの場合）
	 * @param htmlStr
	 * @return
	 * @throws IOException
	 */
	protected String getBody(String htmlStr) throws IOException{
				
		//Body部分のみを取り出す。
		Reader r = null;
		try{
			r = new StringReader(htmlStr);

			//HTML部のタグ構造を解析する。
			ArrayList<HtmlParts> htmlPartsList = HtmlSplitAnalyzer.getHtmlParts(r);

			//BODYのTAGを探す
			HtmlParts bodyParts = searchTag(htmlPartsList,"body");
			// A file with no body tag contributes nothing.
			if(bodyParts == null){
				return ""; //BODYが発見されない場合は、本文なし（includeしない）
			}

			//BODY部にChild（本体) つまり、BODY部の内容を取得する
			List<HtmlParts> chaildList = bodyParts.getChild();
			if(chaildList == null){
				return ""; //本文なし（includeしない）
			}
			
			return HtmlTools.makeHtmlString(chaildList); 
		}finally{
			if(r != null){
				r.close();
			}
		}
	}

	/**
	 *  指定されたTAGを検索する
	 * 
	 * @param htmlPartsList 検索段
	 * @param tagName 検索対象のタグ 
	 * @return
	 */
	protected HtmlParts searchTag(List<HtmlParts> htmlPartsList, String tagName){
		// The search is depth first in document order, and the first matching tag wins.
		tagName = tagName.toLowerCase();
		
		for(HtmlParts parts:htmlPartsList){
			// Only TAG parts can match, and only TAG parts are descended into.
			if( parts.getType()!= HtmlPartsType.TAG ){
				continue;
			}

			if(tagName.equalsIgnoreCase(parts.getTagName())){
				//TAG発見
				return parts;
			}
			
			List<HtmlParts> chaildList = parts.getChild();
			if( chaildList != null ){
				HtmlParts seachParts = searchTag(chaildList,tagName);
				if(seachParts!= null){
					return seachParts;
				}
			}
		}
		
		return null;
	}	
	
	/**
	 * 引数で指定したキーワードの文字列中の位置をサーチする。<br>
	 * 良ベット術チェックは行わない。
	 *
	 * @param targetString 検証対象の文字列
	 * @param searchString キーワード
	 * @param fromIndex サーチ開始位置
	 * @return キーワードが存在する場所 存在しない場合は、-1
	 */
	public int indexIgnoreCaseOf(String targetString,String searchString,int fromIndex){
		if(targetString == null || targetString.equals("") ){
			return -1;
		}
		if(searchString == null || searchString.equals("")){
			return -1;
		}
		
		// A keyword longer than the target can never match.
		if(targetString.length() - searchString.length() < 0){
			return -1;
		}
		 
		//サーチ開始位置
		if (fromIndex <0){
			fromIndex = 0;
		}
		
		//サーチ文字列の小文字化
		searchString = searchString.toLowerCase();
		
		//サーチ用時期文字列のループ用のインデックス
		int len = targetString.length() - searchString.length();

		//キーの文字列の先頭文字の探索
		for(int i=fromIndex;i<=len;i++){

			//小文字化して比較（先頭文字）
			if ( Character.toLowerCase(targetString.charAt(i)) == searchString.charAt(0)){
				
				//先頭から2文字目以降のループ文字列チェック
				if(loop(targetString,searchString,i)){
					// For example, with target "ABcd", keyword "cD" and fromIndex 0, the keyword
					// becomes "cd" and len is 2. At i=2, 'c' matches and loop confirms 'd', so 2
					// is returned.
					return i;
				}
			}
		}
		
		//存在しない場合
		return -1;
	}

	/**
	 * 先頭文字以外の同一性ループチェック<br>
	 * 対照文字列の小文字化は、別処理で実行済<br>
	 * @param targetString
	 * @param searchString
	 * @param index
	 * @return
	 */
	private static boolean loop(String targetString,String searchString, int index){
		//Loop
		for(int j=1;j<searchString.length();j++){
			// index+j stays in range because the caller only tries starts up to length(target)
			// minus length(keyword).
			if (Character.toLowerCase(targetString.charAt(index+j)) != searchString.charAt(j)){
				return false;
			}
		}

		return true;
	}


	/**
	 * Abstracts a file or classpath resource. It can read its content and resolve an include path
	 * relative to itself, and its equals is what the cycle check relies on.
	 */
	interface HtmlFile{
		public String toFileImage() throws IOException;
		public HtmlFile createHtmlFile(HtmlFilePath filePath) throws IOException;
	}
	
	/**
	 * Holds the three options of one include directive.
	 */
	class HtmlFilePath{
		public String dir;
		public String pakageName;
		public String fileNmae;
		
		public HtmlFilePath(String dir,String pakageName,String fileNmae){
			this.dir = dir;
			this.pakageName  = pakageName;
			this.fileNmae = fileNmae;
		}		
	}

	class HtmlRealFile implements HtmlFile{
		private File file;

		public HtmlRealFile(File file) throws IOException{
			// Canonical form makes different spellings of the same path compare equal in equals,
			// which the cycle check needs.
			this.file = file.getCanonicalFile();
		}

		/**
		 * ベースとなるHTMLファイルのファイルイメージを戻す。
		 * @return
		 * @throws IOException
		 */
		@Override
		public String toFileImage()throws IOException {
			byte[] buffer = new byte[4096];		
			
			BufferedInputStream bis = null;
			ByteArrayOutputStream baos = null;
			try{
				bis = new BufferedInputStream(new FileInputStream(file));
				baos= new ByteArrayOutputStream();
				
				for(;;){
					int length = bis.read(buffer);
					if (length <= 0){
						break;
					}
					baos.write(buffer,0,length);
				}	
				baos.flush();
				
				// The bytes are decoded with the platform default charset, unlike resources, which
				// use the configured charset.
				return new String(baos.toByteArray());		
			}finally{
				if(baos != null){
					baos.close();
				}
				if( bis != null){
					bis.close();
				}
			}
		}

		@Override
		public HtmlFile createHtmlFile(HtmlFilePath filePath) throws IOException {
			// An absolute dir is used as is. Otherwise dir is taken relative to this file's
			// directory; for example, page /a/b/p.html with dir "../inc" and file "x.html" gives
			// /a/inc/x.html after canonicalisation. The package option is not used here.
			File newDir = new File(filePath.dir);
			File baseDir = null;
			if(newDir.isAbsolute()){
				baseDir = newDir;
			}else{
				baseDir = new File(file.getParentFile(),filePath.dir);
			}
			return new HtmlRealFile(new File(baseDir,filePath.fileNmae));
		}

		@Override
		public boolean equals(Object object) {
			if(object != null && object instanceof HtmlRealFile){
				return file.equals(((HtmlRealFile)object).file);
			}
			return false;
		}
		
		
	}
	
	class HtmlResourceFile implements HtmlFile{
		private String file;

		public HtmlResourceFile(String packegeName,String file){
			// For example, "jp.quaverex.hoge" and "huga.html" give "/jp/quaverex/hoge/huga.html". The
			// leading '/' makes getResource look up from the classpath root.
			this.file = "/"+packegeName.replace('.', '/')+"/"+file;
		}
		
		/**
		 * The name goes unchanged to Class.getResource, so without a leading '/' it would resolve
		 * relative to this class's package.
		 */
		public HtmlResourceFile(String file){
			this.file = file;
		}
		
		/**
		 * ベースとなるHTMLファイルのファイルイメージを戻す。
		 * @return
		 * @throws IOException
		 */
		public String toFileImage()throws IOException {
			byte[] buffer = new byte[0x1000];		
			
			BufferedInputStream bis = null;
			ByteArrayOutputStream baos = null;
			try{
				//アプリケーションのルート＋'/'+ファイル名
				URL url  = HtmlIncludeAnalyzer.class.getResource(file);
				if( url == null){
					throw new IOException("リソースファイルが見つかりません file="+file);
				}
				bis = new BufferedInputStream(url.openStream());
				baos= new ByteArrayOutputStream();
				
				for(;;){
					int length = bis.read(buffer);
					if (length <= 0){
						break;
					}
					baos.write(buffer,0,length);
				}	
				baos.flush();
				
				//リソースの文字コードは、定義値による(エントリーポイントの無いmainなどではUTF-8)
				EntryPointIF entryPoint = PirkaThreadMap.getEntryPointObjct();
				// The charset comes from the entry point bound to the current thread, falling back
				// to UTF-8 when none is set.
				return new String(baos.toByteArray(), entryPoint != null ? entryPoint.getResourceHtmlFileCharset() : "UTF-8");		
			}finally{
				if(baos != null){
					baos.close();
				}
				if( bis != null){
					bis.close();
				}
			}
		}

		@Override
		public HtmlFile createHtmlFile(HtmlFilePath filePath) {

			// Without a package, the file name alone is used as the resource name.
			if( filePath.pakageName == null || filePath.pakageName.length() <= 0  ){
				return new HtmlResourceFile(filePath.fileNmae);
			}else{
				return new HtmlResourceFile(filePath.pakageName, filePath.fileNmae);
			}
		}

		@Override
		public boolean equals(Object object) {
			if(object != null && object instanceof HtmlResourceFile){
				return file.equals(((HtmlResourceFile)object).file);
			}
			return false;
		}
		
	}
	
	
	/**
	 * テスト
	 */
	public static void main(String[] args){
		try{
			System.out.println("--- HTMLリソースファイルテスト---------------------------");
			
			String str = "/jp/quaverex/pirka/core/analyzer/test/test1.html";
			System.out.println( include(str) );

		}catch(IOException ie){
			ie.printStackTrace();
		}
		
	}					
	
}
