/*
 * Fills a new MessagePacker from a properties resource loaded through EasyProperties, copying each
 * key and its value with add. The no-argument form reads "message.properties". Entries that add
 * rejects, such as one with an empty value, are dropped without notice. An IOException from
 * loading reaches the caller.
 */
package jp.quaverex.pirka.tools.message;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import jp.quaverex.pirka.tools.properties.EasyProperties;

/**
 * MessegePackerへの入力(Properties)
 *
 */
public class MessegePakerProviderFromProperties {

	/**
	 * すべて読み込む
	 * 
	 * @throws IOException
	 */
	public MessagePacker getAllMessage() throws IOException {

		return this.getAllMessage("message.properties");

	}

	/**
	 * すべて読み込む
	 * 
	 * @param filename
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public MessagePacker getAllMessage(String filename) throws IOException {

		MessagePacker mp = new MessagePacker();
		EasyProperties ep = new EasyProperties();
		ep.loadResource(filename);
		// 一覧のとりだし
		Set keySet = ep.keySet();
		Iterator keyIte = keySet.iterator();
		while (keyIte.hasNext()) {
			// Keys are turned into strings with toString because the raw keySet gives plain
			// Objects.
			String key = keyIte.next().toString();
			String msg = ep.get(key);
			mp.add(key, msg);
		}

		return mp;

	}
}
