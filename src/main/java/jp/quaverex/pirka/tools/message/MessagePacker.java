/*
 * Holds id-to-message pairs in a HashMap that MessageUtil reads for lookups. add rejects a null or
 * empty id or message by returning false. An id that is added again replaces its earlier message.
 */
package jp.quaverex.pirka.tools.message;

import java.util.HashMap;

/**
 * メッセージを扱うためのコンテナ
 */
public class MessagePacker {

    private HashMap<String, String> messages = new HashMap<String, String>();

    /**
     * メッセージの追加
     * 
     * @param id
     * @param msg
     * @return
     */
    public boolean add(final String id, final String msg) {
        // 空文字の追加はさせない
        if (id == null || id.length() < 1) {
            return false;
        }
        if (msg == null || msg.length() < 1) {
            return false;
        }

        // 登録する(キーが重複していたら上書きされる)
        this.messages.put(id, msg);

        return true;
    }

    /**
     * 登録されているメッセージを一覧を返す
     * 
     * @return
     */
    public HashMap<String, String> getMessage() {
        // Returns the internal map itself, so any change made through it alters what later lookups
        // see.
        return this.messages;
    }

}
