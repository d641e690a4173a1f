package jp.quaverex.pirka.tools.properties;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Set;

/**
 * プロパティファイルを簡単に扱うためのクラス
 *
 */
public class EasyProperties {

	/** プロパティ */
	private Properties properties = new Properties();

	/**
	 * クラスパス上のプロパティファイル(UTF-8)を読み込む
	 * 
	 * @param resourceName クラスパスのルートからのリソース名(例: message.properties、jp/a/b.properties)
	 * @throws IOException リソースが無い・読み込めない場合
	 */
	public void loadResource(String resourceName) throws IOException {
		String path = resourceName.startsWith("/") ? resourceName : "/" + resourceName;
		InputStream in = EasyProperties.class.getResourceAsStream(path);
		if (in == null) {
			throw new FileNotFoundException("リソースがありません: " + resourceName);
		}
		try {
			properties.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
	}

	/**
	 * キーの一覧
	 * 
	 * @return キー
	 */
	public Set<Object> keySet() {
		return properties.keySet();
	}

	/**
	 * 値の取り出し
	 * 
	 * @param key キー
	 * @return 値(無い場合はnull)
	 */
	public String get(String key) {
		return properties.getProperty(key);
	}
}
