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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.general.HtmlPartsType;
import jp.quaverex.pirka.core.kernel.PirkaThreadMap;

/**
 * 
 * HTMLインクルード解析
 */
public class HtmlIncludeAnalyzer implements Serializable{

    /** serialVersionUID. */
    private static final long serialVersionUID = -663258848497282089L;

    /** インクルード開始文字列. */
	private final static String INCLUDE_START_STRING = "<!--#include";
	
    /** インクルード終了文字列. */
	private final static String INCLUDE_END_STRING = "-->";
	
    /** 属性dir. */
	private final static String DIR_STRING = "dir";
	
    /** 属性packege. */
	private final static String PACKEGE_STRING = "packege";
	
    /** 属性file. */
	private final static String FILE_STRING = "file";
	
    /** ファイルサフィックス. */
	private final static String HTML_FILE_SAFIX = ".html";
	
	/**
	 * コンストラクタ
	 */
	public HtmlIncludeAnalyzer() {
		super();
	}

	/**
	 * 
	 * Html文書内のインクルード文字列を展開する
	 * @param file Html文書ファイル
	 * @return インクルード展開後のHtml文書
	 * @throws FileNotFoundException ファイルが見つからない
	 * @throws IOException 入出力エラーが発生した
	 */
	public static String include(File file) throws IOException {
		HtmlIncludeAnalyzer myObject = new HtmlIncludeAnalyzer();
		return myObject.includeMain(file);
	}

	/**
	 * 
	 * リソースHTMLを展開する
	 * @param resourceName リソースHtml文書ファイル
	 * @return インクルード展開後のHtml文書
	 * @throws FileNotFoundException ファイルが見つからない
	 * @throws IOException 入出力エラーが発生した
	 */
	public static String include(String resourceName) throws IOException {
		HtmlIncludeAnalyzer myObject = new HtmlIncludeAnalyzer();
		return myObject.includeMain(resourceName);
	}
	
	/**
	 * HTMLインクルード
	 * @param file HTMLファイル
	 * @return インクルード展開後のHtml文書
	 * @throws FileNotFoundException ファイルが見つからない
	 * @throws IOException 入出力エラーが発生した
	 */
	private String includeMain( File file) throws IOException {
		return includeMain( new HtmlRealFile( file) );
	}
	

	/**
	 * HTMLインクルード
	 * @param file リソースHTML
	 * @return インクルード展開後のHtml文書
	 * @throws FileNotFoundException ファイルが見つからない
	 * @throws IOException 入出力エラーが発生した
	 */
	private String includeMain( String file) throws IOException {
		return includeMain( new HtmlResourceFile( file) );
	}
	
	/**
	 * HTMLインクルード
	 * @param file HtmlFile
	 * @return インクルード展開後のHtml文書
	 * @throws FileNotFoundException ファイルが見つからない
	 * @throws IOException 入出力エラーが発生した
	 */
	private String includeMain( HtmlFile file) throws IOException {
		// The root file is on the stack from the start, so a file that includes itself is caught.
		Stack<HtmlFile> stack = new Stack<HtmlFile>();
		stack.push( file);
		StringBuilder sb = new StringBuilder();
		// true: the root document is copied whole, not cut down to its body.
		includeMain( sb, file, stack, true);
		return sb.toString();
	}
	
	/**
	 * HTMLインクルード
	 * @param sb 展開後append用Html文書
	 * @param file HTMLファイル
	 * @param stack ファイルスタック(ループ対策)
	 * @param fullIncludeFlag 全文展開フラグ
	 * @throws FileNotFoundException ファイルが見つからない
	 * @throws IOException 入出力エラーが発生した
	 */
	private void includeMain( StringBuilder sb, HtmlFile file, Stack<HtmlFile> stack, boolean fullIncludeFlag) throws IOException {
		int index = 0;
		int indexNext = 0;
		String htmlStr = file.toFileImage();
		if( !fullIncludeFlag ) {
			// bodyタグだけを抽出する
			htmlStr = getBody( htmlStr);
		}
		
		// indexNext marks the first character not yet copied. Each pass copies the text up to the
		// next directive, then expands that directive.
		for( ;; ) {
			index = htmlStr.indexOf( INCLUDE_START_STRING, indexNext);
			if( index < 0 ) break;
			// 途中のコメント以外の部分は出力する
			if( index > indexNext ) {
				sb.append( htmlStr.substring( indexNext, index));
				indexNext = index;
			}
			
			// incloudeコメントを抜き出す
			int indexCommentEnd = htmlStr.indexOf( INCLUDE_END_STRING, index);
			// An unclosed directive ends the scan; the tail step below then copies it and
			// everything after it unchanged.
			if( indexCommentEnd < 0) break;
			//includeコメントを抽出する
			String comment = htmlStr.substring( indexNext, indexCommentEnd);
			// Skipping past "-->" keeps the directive out of the output. The comment text itself
			// stops just before "-->".
			indexNext = indexCommentEnd + INCLUDE_END_STRING.length();
			
			// コメント文を解析してファイルのパスを設定する
			Map<String, String> map = HtmlTools.getOptionMap( comment);
			
			String dir = map.get( DIR_STRING);
			String packageName = map.get( PACKEGE_STRING);
			String fileName = map.get( FILE_STRING);
			// All three attributes must be present and non-empty, including packege with that
			// spelling, even for resource files, which use only file.
			if( dir == null || dir.length() <= 0 || packageName == null || packageName.length() <= 0 || fileName == null || fileName.length() <= 0) {
				throw new RuntimeException( "HTMLファイル中のインクルードの書式にあやまりがあります "+comment);
			}
			
			// コメントにあるファイルパスから対象ファイルを設定する
			HtmlFilePath filePath = new HtmlFilePath( dir, packageName, fileName);
			// The included file's location is resolved by the including file's type, so a resource
			// include stays a resource.
			HtmlFile includeFile = file.createHtmlFile(filePath);
			
			// ファイルのループ再帰チェック
			if( stack.contains(includeFile)) {
				// すでに存在すればインクルードは何もせずインクルードコメントだけ出力する
				sb.append( comment);
				// Writing the directive back unchanged leaves the skipped circular include visible
				// in the output.
				sb.append( INCLUDE_END_STRING);
				continue;
			}
			// Pushed before the recursive call and popped after it, so the stack always holds the
			// current chain. A name ending in .html, case ignored and longer than ".html" itself,
			// contributes only its body contents.
			stack.push( includeFile);
			
			// ファイル名から対象ファイルを特定する
			if( fileName != null && fileName.length() > HTML_FILE_SAFIX.length() && HTML_FILE_SAFIX.equalsIgnoreCase( fileName.substring( fileName.length() - HTML_FILE_SAFIX.length()))) {
				// 拡張子が.htmlの場合は<body>タグ以降のHTMLだけを抜き出す
				includeMain( sb, includeFile, stack, false);
			} else {
				// 拡張子が.html以外の場合はファイル全体をそのまま読み込む
				includeMain( sb, includeFile, stack, true);
			}
			
			// トップに戻す
			stack.pop();
		}

		// 最後の残っている部分を出力する
		if( indexNext < htmlStr.length()) {
			// 途中のコメント以外の部分は出力する
			sb.append( htmlStr.substring( indexNext));
		}
	}
	
	/**
	 * <body></body>タグの内部HTML文字列を返す
	 * @param htmlStr HTML文字列
	 * @return <body></body>タグの内部HTML文字列
	 * @throws IOException 文書解析時にReaderで入出力エラーが発生した
	 */
	protected String getBody( String htmlStr) throws IOException {
		Reader r = null;
		try{
			r = new StringReader( htmlStr);

			// htmlを分析する
			ArrayList<HtmlParts>htmlPartsList =  HtmlSplitAnalyzer.getHtmlParts( r);

			// bodyを探す
			HtmlParts bodyParts = searchTag( htmlPartsList, "body");
			// With no body tag, or a body with no children, an included .html file adds nothing.
			if( bodyParts == null) return "";
			List<HtmlParts> chaildList = bodyParts.getChild();
			if( chaildList == null) return "";
			return HtmlTools.makeHtmlString( chaildList);
		} finally {
			if( r!= null) r.close();
		}
	}

	/**
	 * 指定されたTAG名を再帰検索します。
	 * @param htmlPartsList Html文書
	 * @param tagName 検索TAG名
	 * @return 指定されたTAG
	 */
	protected HtmlParts searchTag( List<HtmlParts> htmlPartsList, String tagName) {
		// Lowered once here; the comparison below ignores case anyway.
		tagName = tagName.toLowerCase();
		// Depth-first search that returns the first match in document order. Only the children of
		// TAG parts are searched.
		for( Iterator<HtmlParts>i=htmlPartsList.iterator(); i.hasNext();) {
			HtmlParts parts = i.next();
			if( parts.getType() == HtmlPartsType.TAG ) {
				if( tagName.equalsIgnoreCase( parts.getTagName())) {
					return parts;
				}
				List<HtmlParts> chaildList = parts.getChild();
				if( chaildList != null ) {
					HtmlParts seachParts = searchTag( chaildList, tagName);
					if( seachParts != null ) {
						return seachParts;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * 指定の文字列内から指定された文字を含むインデックスを取得します。大文字小文字は区別しません。
	 * @param targetString 対象文字列
	 * @param searchString 検索文字列
	 * @param fromIndex 開始インデックス
	 * @return 指定の文字列内から指定された文字を含むインデックス
	 */
	public int indexIgnoreCaseOf(String targetString, String searchString, int fromIndex) {
		int len;
		int index;
		if( targetString == null || targetString.equals(""))
			return -1;
		if( searchString == null || searchString.equals(""))
			return -1;
		if( targetString.length() - searchString.length() < 0) {
			return -1;
		}
		// A negative start is treated as 0. A start past len returns -1 because the loop does not
		// run.
		if(fromIndex < 0) {
			fromIndex = 0;
		}
		// Only the search string is lowered up front; target characters are lowered one by one as
		// they are compared.
		searchString = searchString.toLowerCase();
		// len is the last start position where the search string still fits. For example, a
		// 10-character target with a 3-character search string gives 7.
		len = targetString.length() - searchString.length();
		for(index = fromIndex; index <= len; index++) {
			if( Character.toLowerCase( targetString.charAt(index)) == searchString.charAt(0)) {
				boolean isIgnore = loop( targetString, searchString, index);
				if(isIgnore) {
					return index;
				}
			}
		}
		return -1;
	}

	/**
	 * loop.
	 * @param targetString 対象文字
	 * @param searchString 検索文字
	 * @param index インデックス値
	 * @return boolean 
	 */
	private static boolean loop( String targetString, String searchString, int index) {
		// Starts at 1 because the caller already matched the first character. index <= len keeps
		// index + j inside the target.
		for( int j = 1; j < searchString.length(); j++) {
			if( Character.toLowerCase( targetString.charAt( index + j)) != searchString.charAt(j)) {
				return false;
			}
		}
		return true;
	}

	/**
	 *
	 * 内部クラスです。
	 */
	class HtmlFilePath {
		
		/**
		 * dir
		 */
		public String dir;
		
		/**
		 * pakageName
		 */
		public String pakageName;
		
		/**
		 * fileNmae
		 */
		public String fileNmae;
		
		/**
		 * コンストラクタ
		 * @param dir ディレクトリ
		 * @param pakageName パッケージ名
		 * @param fileNmae ファイル名
		 */
		public HtmlFilePath( String dir, String pakageName, String fileNmae) {
			this.dir = dir;
			this.pakageName = pakageName;
			this.fileNmae = fileNmae;
		}
	}

	/**
	 *
	 * インターフェースです。
	 */
	interface HtmlFile {
		
		/**
		 * HTMLの文字列化
		 * @return html文字列
		 * @throws FileNotFoundException ファイルが見つかりません
		 * @throws IOException 入出力エラーが発生した
		 */
		public String toFileImage() throws IOException;
		
		/**
		 * HtmlFilePathからHTMLオブジェクト生成
		 * @param filePath HtmlFilePath
		 * @return HTMLオブジェクト
		 * @throws FileNotFoundException ファイルが見つかりません
		 * @throws IOException 入出力エラーが発生した
		 */
		public HtmlFile createHtmlFile( HtmlFilePath filePath) throws IOException;
	}
	
	/**
	 *
	 * 内部クラスです。
	 */
	class HtmlRealFile implements HtmlFile {
		
		/**
		 * file.
		 */
		private File file;
		
		/**
		 * コンストラクタ
		 * @param file HTML
		 * @throws IOException 入出力エラーが発生した
		 */
		public HtmlRealFile( File file) throws IOException {
			// The canonical path lets equals treat the same file reached by different relative
			// paths as equal, which the cycle check relies on.
			this.file = file.getCanonicalFile();
		}
		
		/**
		 * HTMLの文字列化
		 * @return html文字列
		 * @throws FileNotFoundException ファイルが見つかりません
		 * @throws IOException 入出力エラーが発生した
		 */
		public String toFileImage() throws IOException {
			BufferedInputStream bis = null;
			ByteArrayOutputStream baos = null;
			byte[] buffer = new byte[4096];
			
			try {
				// 対象ファイルを読み込む
				bis = new BufferedInputStream( new FileInputStream( file));
				baos = new ByteArrayOutputStream();
				for(;;) {
					int length = bis.read(buffer);
					// read returns -1 at end of stream; with a non-empty buffer it never returns
					// 0.
					if(length <= 0) break;
					baos.write( buffer, 0, length);
				}
				baos.flush();
				// Decoded with the platform default charset, unlike resource files, which use the
				// configured charset.
				return new String(baos.toByteArray());
			} finally {
				if( baos != null) baos.close();
				if( bis != null) bis.close();
			}
		}
		
		/**
		 * HtmlFilePathからHTMLオブジェクト生成
		 * @param htmlFilePath HtmlFilePath
		 * @return HTMLオブジェクト
		 * @throws FileNotFoundException ファイルが見つかりません
		 * @throws IOException 入出力エラーが発生した
		 */
		public HtmlFile createHtmlFile( HtmlFilePath htmlFilePath) throws IOException {
			File newDir = new File( htmlFilePath.dir);
			File baseDir = null;
			if( newDir.isAbsolute()) {
				baseDir = newDir;
			} else {
				// A relative dir is resolved against the including file's folder. The packege
				// attribute is not used here.
				baseDir = new File( file.getParentFile(), htmlFilePath.dir);
			}
			return new HtmlRealFile( new File( baseDir, htmlFilePath.fileNmae));
		}

		/**
		 * equals.
		 * @param object HTMLファイル
		 * @return true:同一オブジェクト false:以外
		 */
		@Override
		public boolean equals(Object object) {
			// Used by the cycle check through Stack.contains.
			if( object == null || !(object instanceof HtmlRealFile)) return false;
			return this.file.equals(((HtmlRealFile)object).file);
		}
	}

	/**
	 *
	 * 内部クラスです。
	 */
	class HtmlResourceFile implements HtmlFile {
		
		/**
		 * file.
		 */
		private String file;
		
		/**
		 * コンストラクタ
		 * @param file HTML
		 */
		public HtmlResourceFile( String file) {
			this.file = file;
		}
		
		/**
		 * HTMLの文字列化
		 * @return html文字列
		 * @throws IOException 入出力エラーが発生した
		 */
		public String toFileImage() throws IOException {
			BufferedInputStream bis = null;
			ByteArrayOutputStream baos = null;
			byte[] buffer = new byte[4096];
			
			try {
				// 対象ファイルを読み込む
				URL url = (HtmlIncludeAnalyzer.class).getResource( file);
				if( url == null ) {
					throw new IOException( "リソースファイルが見つかりません file="+file);
				}
				bis = new BufferedInputStream( url.openStream());
				baos = new ByteArrayOutputStream();
				for(;;) {
					int length = bis.read(buffer);
					if(length <= 0) break;
					baos.write( buffer, 0, length);
				}
				baos.flush();

				// Resource HTML is decoded with the charset configured on the current thread's
				// entry point object.
				return new String(baos.toByteArray(), PirkaThreadMap.getEntryPointObjct().getResourceHtmlFileCharset());
			} finally {
				if( baos != null) baos.close();
				if( bis != null) bis.close();
			}
		}
		
		/**
		 * HtmlFilePathからHTMLオブジェクト生成
		 * @param htmlFilePath HtmlFilePath
		 * @return HTMLオブジェクト
		 */
		public HtmlFile createHtmlFile( HtmlFilePath htmlFilePath) {
			// Only the file attribute is used: dir and packege are ignored, and the name goes to
			// getResource as given.
			return new HtmlResourceFile( htmlFilePath.fileNmae);
		}

		/**
		 * equals.
		 * @param object HTMLファイル
		 * @return true:同一オブジェクト false:以外
		 */
		@Override
		public boolean equals(Object object) {
			if( object == null || !(object instanceof HtmlResourceFile)) return false;
			return this.file.equals(((HtmlResourceFile)object).file);
		}
	}


	/**
	 * 
	 * main()メソッド
	 * 
	 * @param args 引数
	 */
	public static void main(String[] args) {
		try {
			System.out.println( "--- HTMLファイルテスト---------------------------");
			System.out.println( include( new File( "E:/Job/oa/make/pirka/test/include/test1.html")));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
