/*
 * Holds the defaults that the servlet and offline entry points both return: the UTF-8 charset, a
 * fixed control processor map, a request character converter and a message manager. The processor
 * map is built once in a static initializer and exposed only as an unmodifiable view, so every
 * caller and every entry point share the same processor instances and cannot add or replace
 * entries.
 */
package jp.quaverex.pirka.core.app;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.ALinkProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.ButtonSubmitProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.DivLoopProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.DivSwitchProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.FormProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.ImgProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.InputCheckboxProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.InputFileProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.InputHiddenProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.InputPasswordProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.InputRadioProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.InputSubmitProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.InputTextProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.LabelProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.ScriptProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.SelectProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.SpanProcesser;
import jp.quaverex.pirka.core.ctrl.proc.def.TextareaProcesser;
import jp.quaverex.pirka.core.util.check.message.PirkaStandardMessage;
import jp.quaverex.pirka.core.util.check.message.PirkaStandardMessageManagerIF;
import jp.quaverex.pirka.core.util.converter.ReqCharacterConverter;

/**
 * サーブレットのエントリーポイントとオフラインのエントリーポイントが共有する標準設定です。<br>
 */
public class DefaultSetting {

	/** 標準の文字コード(テンプレート、画面、リクエスト) */
	public static final String CHARSET = "UTF-8";

	/** 標準のコントロールプロセッサのマップ(キーはHtmlCtrlParts#getProcesserNmae()) */
	private static final Map<String, CtrlProcesser> CTRL_PROCESSER_MAP;

	static {
		// Keys combine a tag name with # and a qualifier such as the input type; lookups are exact
		// string matches on this HashMap, so spelling and letter case must match.
		Map<String, CtrlProcesser> map = new HashMap<String, CtrlProcesser>();
		map.put("span", new SpanProcesser());
		map.put("label", new LabelProcesser());
		map.put("input#text", new InputTextProcesser());
		map.put("input#password", new InputPasswordProcesser());
		map.put("input#hidden", new InputHiddenProcesser());
		map.put("input#radio", new InputRadioProcesser());
		map.put("input#checkbox", new InputCheckboxProcesser());
		map.put("input#file", new InputFileProcesser());
		map.put("input#submit", new InputSubmitProcesser());
		map.put("button#submit", new ButtonSubmitProcesser());
		map.put("textarea", new TextareaProcesser());
		map.put("select", new SelectProcesser());
		map.put("a", new ALinkProcesser());
		map.put("img", new ImgProcesser());
		map.put("script", new ScriptProcesser());
		map.put("form", new FormProcesser());
		map.put("div#loop", new DivLoopProcesser());
		map.put("div#switch", new DivSwitchProcesser());
		// type省略時はブラウザと同じ扱い(input＝テキスト、button＝サブミット)
		map.put("input", new InputTextProcesser());
		map.put("button", new ButtonSubmitProcesser());
		// The unmodifiable view is the only reference kept, since map is a local variable, so the
		// contents cannot change after class initialization.
		CTRL_PROCESSER_MAP = Collections.unmodifiableMap(map);
	}

	/**
	 * 標準のコントロールプロセッサのマップを返します。
	 * @return プロセッサのマップ
	 */
	public static Map<String, CtrlProcesser> getCtrlProcesserMap() {
		// Returns the shared view itself; any attempt to modify it throws
		// UnsupportedOperationException.
		return CTRL_PROCESSER_MAP;
	}

	/**
	 * UTF-8でリクエストの文字を変換するクラスです。<br>
	 * 文字列はサーブレットコンテナがリクエストの文字コード(UTF-8)で変換済みのため、そのまま返します。<br>
	 */
	public static class Utf8ReqCharacterConverter implements ReqCharacterConverter {

		/**
		 * バイト列を文字列にします。
		 * @param b バイト列
		 * @return 文字列
		 */
		public String convertKanji(byte[] b) {
			// Decodes the bytes as UTF-8; malformed sequences become the replacement character
			// rather than raising an exception.
			return new String(b, Charset.forName(CHARSET));
		}

		/**
		 * 文字列を返します。
		 * @param s 文字列
		 * @return 文字列
		 */
		public String convertKanji(String s) {
			// A null argument passes through as null.
			return s;
		}
	}

	/**
	 * 標準メッセージをそのまま返すメッセージ管理クラスです。
	 */
	public static class StandardMessageManager implements PirkaStandardMessageManagerIF, Serializable {

		/**
		 * メッセージを返します。
		 * @param message 標準メッセージ
		 * @return メッセージ文字列
		 */
		public String getMessage(PirkaStandardMessage message) {
			// Returns the message's own text with no lookup or localization, so the wording comes
			// entirely from PirkaStandardMessage.
			return message.getMessage();
		}
	}
}
