/*
 * Loads a sample properties file from the class path into a MessagePacker and formats its messages
 * through MessageUtil.
 */
package jp.quaverex.pirka.tools.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import org.junit.Test;

/**
 * プロパティファイルから MessagePacker を作り MessageUtil で整形する例(README)のテスト
 */
public class MessegePakerProviderFromPropertiesTest {

	@Test
	public void propertiesFileFeedsMessageUtil() throws IOException {
		MessagePacker mp = new MessegePakerProviderFromProperties()
				.getAllMessage("jp/quaverex/pirka/tools/message/sample_message.properties");
		MessageUtil mu = new MessageUtil(mp);
		assertEquals("登録しました", mu.getMessage("MSG01"));
		// The arguments fill the message's placeholders in order, "氏名" first and then "20".
		assertEquals("氏名 は 20 文字以内で入力してください", mu.getMessage("MSG03", new String[] {"氏名", "20"}));
		// 値が空のキーは読み込まれない
		assertNull(mp.getMessage().get("MSG99"));
		// Three entries remain because the key with an empty value was not loaded.
		assertEquals(3, mp.getMessage().size());
	}
}
