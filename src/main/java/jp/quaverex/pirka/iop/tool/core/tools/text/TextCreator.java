/*
 * Loads a text template split into titled blocks and returns a block's lines with #key#
 * placeholders replaced by parameter values. init parses a resource once per name and keeps the
 * result in a static cache shared by all instances. setParameter and setCommonParameter fill
 * per-instance maps, and getText merges them, substitutes, then by default clears the per-call
 * ones. Reserved characters are escaped on input, "@" to "@1" in templates and "@" and "#" to "@1"
 * and "@2" in values, and restored only after substitution, so a value cannot form a new
 * placeholder.
 */
package jp.quaverex.pirka.iop.tool.core.tools.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;

import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;

import org.apache.log4j.Logger;

/**
 * テキストクリエーター<br/>
 * クラス名に対応するテキストリソースを読み込み、
 * タイトル単位のブロックごとにパラメータを置換したテキストを生成する
 */
public class TextCreator {

	protected static final String suffix = ".txt";
	private static final String CHAR_SET = "UTF-8";

	protected static final char MARK_CHAR = '#';
	protected static final String MARK_STRING = "" + MARK_CHAR;
	protected static final String MARK2_STRING = MARK_STRING + MARK_STRING;

	protected static final char TITLE_CHAR = '!';
	protected static final char COMMENT_CHAR = '%';
	protected static final String CHANGE_PRE_CHAR_STRING = "@";
	protected static final String CHANGE_AFTER_CHAR_STRING = CHANGE_PRE_CHAR_STRING + "1";
	protected static final String CHANGE_MARK_STRING = CHANGE_PRE_CHAR_STRING + "2";

	/**
	 * Keyed by resource name and accessed through the synchronized getMap and putMap; instances
	 * share the parsed maps rather than copies.
	 */
	protected static HashMap<String, HashMap<String, List<String>>> textCreatorMap = new HashMap<String, HashMap<String, List<String>>>();

	protected String baseTextName;

	protected HashMap<String, List<String>> textMap = new HashMap<String, List<String>>();
	protected HashMap<String, String> paramMap;
	protected HashMap<String, String> commonParamMap;
	protected Logger logger = Logger.getLogger(getClass());

	public TextCreator() throws InterfaceException {
		super();
		// The default resource is the class's fully qualified name as a path, so a subclass reads
		// its own ".txt" next to its class.
		baseTextName = "/" + getClass().getName().replace('.', '/') + suffix;
		init(baseTextName);
	}

	/**
	 * 指定されたリソース名のテキストを読み込む
	 * 
	 * @throws InterfaceException 
	 */
	public TextCreator(String textName) throws InterfaceException {
		super();
		init(textName);
	}

	public void clearParameter() {
		paramMap.clear();
	}

	public void clearCommonParameter() {
		commonParamMap.clear();
	}

	public void setParameter(String key, String value) {
		setParameter(paramMap, key, value);
	}

	public void setCommonParameter(String key, String value) {
		setParameter(commonParamMap, key, value);
	}

	public void setParameter(HashMap<String, String> map, String key, String value) {
		// '@','#'は予約文字のためエスケープする
		value = value.replaceAll("@", CHANGE_AFTER_CHAR_STRING);
		value = value.replaceAll(MARK_STRING, CHANGE_MARK_STRING);
		map.put(key, value);
	}

	public List<String> getText(String title, String... keyAndValues) throws InterfaceException {
		return getText(title, true, keyAndValues);
	}

	public List<String> getText(String title, boolean afterParamClear, String... keyAndValues) throws InterfaceException {
		// An odd count throws before any parameter is set.
		if (keyAndValues.length % 2 != 0) {
			throw new InterfaceException("キー＆値のパラメータに誤りがあります キーに対応する値がありません");
		}
		for (int i = 0; i < keyAndValues.length; i+=2) {
			setParameter(keyAndValues[i], keyAndValues[i + 1]);
		}
		HashMap<String, String> pMap = new HashMap<String, String>();
		// Per-call parameters go in last, so they override a common parameter with the same key.
		pMap.putAll(commonParamMap);
		pMap.putAll(paramMap);
		List<String> outputLineList = new LinkedList<String>();
		List<String> inputLines = textMap.get(title);
		if (inputLines != null) {
			for (String line : inputLines) {
				for (String key: pMap.keySet()) {
					// quoteReplacement keeps "$" and "\" in values literal; values hold no "#" at
					// this point, so the key order does not matter, and a placeholder with no
					// parameter stays as "#key#".
					line = line.replaceAll(MARK_CHAR + key + MARK_CHAR, Matcher.quoteReplacement(pMap.get(key)));
				}
				// Restores run after substitution: "##" to "#", then "@2" to "#", then "@1" to
				// "@"; template "price @ #v#", stored as "price @1 #v#", with value "a#b@c",
				// stored as "a@2b@1c", gives "price @ a#b@c".
				line = line.replaceAll(MARK2_STRING, MARK_STRING);
				line = line.replaceAll(CHANGE_MARK_STRING, MARK_STRING);
				line = line.replaceAll(CHANGE_AFTER_CHAR_STRING, CHANGE_PRE_CHAR_STRING);
				// A value containing newlines yields several output lines; split drops trailing
				// empty pieces.
				String[] lines = line.split("\\n");
				for (String sLine : lines) {
					outputLineList.add(sLine);
				}
			}
		}
		// Only per-call parameters are cleared; common ones persist across calls.
		if (afterParamClear) {
			clearParameter();
		}
		return outputLineList;
	}

	/**
	 * 初期化処理<br/>
	 * キャッシュに同名のテンプレートがなければ解析してキャッシュに登録する
	 * 
	 * @throws InterfaceException 
	 */
	protected void init(String textName) throws InterfaceException {
		baseTextName = textName;
		paramMap = new HashMap<String, String>();
		commonParamMap = new HashMap<String, String>();

		// Two instances can both miss and parse the same name; putMap keeps the first stored map,
		// while each instance uses its own result.
		textMap = getMap(textName);
		if (textMap == null) {
			textMap = analyze(textName);
			putMap(textName, textMap);
		}
	}

	protected HashMap<String, List<String>> analyze(String resourceName) throws InterfaceException {
		List<String> lineList = new LinkedList<String>();
		String title = "";
		InputStream is = null;
		BufferedReader br = null;
		HashMap<String, List<String>> map = new HashMap<String, List<String>>();
		try {
			try {
				try {
					is = getClass().getResourceAsStream(resourceName);
					if (is != null) {
						br = new BufferedReader(new InputStreamReader(is, CHAR_SET));
						String line = null;
						while ((line  = br.readLine()) != null) {
							// "#%" lines are comments and "#!" lines start a block; other lines
							// before the first title are dropped.
							if (line.length() >= 2
									&& line.charAt(0) == MARK_CHAR
									&& line.charAt(1) == COMMENT_CHAR) {
								// コメント行は読み飛ばす
							} else if (line.length() >= 2
									&& line.charAt(0) == MARK_CHAR
									&& line.charAt(1) == TITLE_CHAR) {
								// タイトル行
								if (title.length() > 0) {
									map.put(title, lineList);
								}
								lineList = new LinkedList<String>();
								// A bare "#!" clears the title, so lines after it are discarded
								// until the next title; "#! header " names the block "header", and
								// a repeated title replaces the earlier block.
								if (line.length() <= 2) {
									title = "";
								} else {
									title = line.substring(2).trim();
								}
							} else {
								// タイトルなし
								if (title.length() > 0) {
									lineList.add(line.replaceAll(CHANGE_PRE_CHAR_STRING, CHANGE_AFTER_CHAR_STRING));
								}
							}
						}
						if (title.length() > 0) {
							map.put(title, lineList);
						}
					}
				} finally {
					if (br != null) {
						br.close();
					}
				}
			} finally {
				if (is != null) {
					is.close();
				}
			}
		} catch (IOException e) {
			logger.fatal("テキストクリエーター処理時にに予期せぬエラーが発生しました", e);
			throw new InterfaceException(e);
		}
		return map;
	}

	protected static synchronized HashMap<String, List<String>> getMap(String name) {
		return textCreatorMap.get(name);
	}

	protected static synchronized void putMap(String name, HashMap<String, List<String>> map) {
		// An existing key is left alone, so the first parsed map for a name stays in the cache.
		if (textCreatorMap.containsKey(name)) {
			return;
		}
		textCreatorMap.put(name, map);
	}

}
