/*
 * Keeps a stack of windows for one manager, with the current window at the head, and runs actions
 * on them. A request first goes through applyRequest, which copies posted values into the window's
 * input fields and picks the posted action with its loop index. action then makes the window
 * current, clears its errors, runs onPre, the automatic check and the action method (or onElse),
 * and turns the result into the next response. The random serial number ties windows to this
 * manager. The current HTTP request is held per thread.
 */
package jp.quaverex.pirka.core.app;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jp.quaverex.pirka.core.analyzer.cls.ClassAnalyzer;
import jp.quaverex.pirka.core.analyzer.html.HtmlTools;
import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.res.PirkaRespons;
import jp.quaverex.pirka.core.util.check.AutoCheckRuntimeException;
import jp.quaverex.pirka.core.util.field.FieldItem;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 1つのセッション・1つのエントリーポイントの画面を管理し、アクションを実行するクラスです。<br>
 * サーブレットのエントリーポイントとオフラインのエントリーポイントが共有します。<br>
 * 画面はスタックで管理され、アクションがnullを返すと、その画面を開いた画面(1つ下)に戻ります。<br>
 * <br>
 * アクションの実行順：onPre()(あれば) → 自動チェック(setAutoCheck(アクション,false)で省略、<br>
 * addErrorCheckReturner()でエラー時は同じ画面) → アクションのメソッド(無ければonElse())<br>
 */
public class WindowManager implements Serializable {

	/** 処理中のリクエスト */
	private static final ThreadLocal<HttpServletRequest> currentRequest = new ThreadLocal<HttpServletRequest>();

	/** 乱数 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/** シリアル番号(この管理の識別子) */
	private String serialNo;
	/** インスタンス番号の採番 */
	private long instanceCounter = 0;
	/** 画面のスタック(先頭が現在の画面) */
	private LinkedList<PirkaWindow> stack = new LinkedList<PirkaWindow>();

	/**
	 * コンストラクタ
	 */
	public WindowManager() {
		// Masking with Long.MAX_VALUE clears the sign bit, so the base-36 text never starts with a
		// minus sign.
		serialNo = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
	}

	/**
	 * 処理中のリクエストを返します。
	 * @return リクエスト(オフライン実行中はnull)
	 */
	public static HttpServletRequest getCurrentRequest() {
		return currentRequest.get();
	}

	/**
	 * 処理中のリクエストを設定します。
	 * @param req リクエスト(nullで解除)
	 */
	public static void setCurrentRequest(HttpServletRequest req) {
		// Null removes the thread's entry instead of storing null, so a reused thread does not
		// keep the previous request.
		if (req == null) {
			currentRequest.remove();
		} else {
			currentRequest.set(req);
		}
	}

	/**
	 * 現在の画面を返します。
	 * @return 現在の画面(無ければnull)
	 */
	public PirkaWindow getCurrentWindow() {
		return stack.isEmpty() ? null : stack.getFirst();
	}

	/**
	 * ウインドウ番号の画面を探します。
	 * @param serial シリアル番号
	 * @param instance インスタンス番号
	 * @return 画面(無ければnull)
	 */
	public PirkaWindow findWindow(String serial, String instance) {
		// A foreign serial rejects the lookup even when the instance number matches, because each
		// manager numbers its windows from 1.
		if (serial == null || instance == null || !serial.equals(serialNo)) {
			return null;
		}
		for (PirkaWindow window : stack) {
			if (instance.equals(window.getWindowBaseData().getInstanceNo())) {
				return window;
			}
		}
		return null;
	}

	/**
	 * 画面を現在の画面にします。<br>
	 * スタックにある画面ならその上の画面を取り除き、新しい画面なら番号を付けて積み、init()を呼びます。<br>
	 * @param window 画面
	 */
	public void show(PirkaWindow window) {
		// A window already on the stack is brought back by popping the windows above it; it keeps
		// its numbers and init() is not called again.
		if (stack.contains(window)) {
			while (stack.getFirst() != window) {
				stack.removeFirst();
			}
			return;
		}
		window.getWindowBaseData().setSerialNo(serialNo);
		// Pre-increment makes the first window's instance number "1".
		window.getWindowBaseData().setInstanceNo(String.valueOf(++instanceCounter));
		stack.addFirst(window);
		window.init();
	}

	/**
	 * 送信値を画面のフィールドに設定し、押されたアクションを探します。<br>
	 * アクションがループ内のものなら、そのループインデックスを画面に設定します。<br>
	 * @param window 画面
	 * @param reqMap 送信値
	 * @return アクション名(無ければnull)
	 */
	public static String applyRequest(PirkaWindow window, Map<String, String[]> reqMap) {
		String action = null;
		int[] loopIndex = new int[0];
		Map<String, FieldItem> rootMap = window.getFieldMap().getRootFieldMap();
		for (String key : rootMap.keySet()) {
			FieldItem item = rootMap.get(key);
			HtmlCtrlParts ctrl = item.getCtrl();
			CtrlProcesser proc = ctrl.getCtrlProcesser();
			// The suffix is the part of the key after the control name, e.g. key "item-0-2" with
			// name "item" gives "-0-2".
			String suffix = key.substring(ctrl.getName().length());
			if (proc.isInputCtrl()) {
				String postName;
				if (proc.isGroupItem()) {
					postName = ctrl.getBaseName() + HtmlTools.changeSuffix(suffix, ctrl.getGroupLevel());
				} else {
					postName = ctrl.isSuffix() ? key : ctrl.getName();
				}
				proc.setReq(reqMap, postName, item, reqMap.get(postName));
			} else if (proc.isActionCtrl() && action == null) {
				String postName = ctrl.isSuffix() ? key : ctrl.getName();
				if (reqMap.containsKey(postName)) {
					action = ctrl.getName();
					loopIndex = parseSuffix(suffix);
				}
			}
		}
		// Set even when no action was posted, so an empty index replaces any earlier one.
		window.setActionLoopIndex(loopIndex);
		return action;
	}

	/**
	 * ループインデックス文字列(例「-0-2」)を数値の配列にします。
	 * @param suffix ループインデックス文字列
	 * @return 数値の配列
	 */
	private static int[] parseSuffix(String suffix) {
		List<Integer> list = new ArrayList<Integer>();
		// The leading separator yields an empty first piece, which is skipped: "-0-2" gives [0,
		// 2].
		for (String s : suffix.split(String.valueOf(HtmlTools.LOOP_SEPARATOR))) {
			if (s.length() > 0) {
				list.add(Integer.valueOf(s));
			}
		}
		int[] index = new int[list.size()];
		for (int i = 0; i < index.length; i++) {
			index[i] = list.get(i).intValue();
		}
		return index;
	}

	/**
	 * アクションを実行し、次の応答を返します。<br>
	 * 戻り値が画面ならその画面(スタックも更新済み)、それ以外のPirkaResponsならその応答です。<br>
	 * @param window アクションを受ける画面
	 * @param actionName アクション名(nullならonElse)
	 * @return 次の応答
	 */
	public PirkaRespons action(PirkaWindow window, String actionName) {
		// Making the window current first drops any windows above it before the action runs.
		show(window);
		window.getErrorMessageStocker().clear();
		window.getFieldMap().clearError();

		Map<String, Method> methodMap = ClassAnalyzer.getMethodMap(window);
		Method method = actionName == null ? null : methodMap.get(actionName);
		// Defaulting to the window means no action method and no onElse keeps the same window.
		Object result = window;
		try {
			Method onPre = window.findMethod(EntryPointIF.PRE_ACTION_METHOD_NAME);
			if (onPre != null) {
				invoke(window, onPre);
			}
			if (isAutoCheck(window, actionName)) {
				window.check();
			}
			if (method == null) {
				method = window.findMethod(EntryPointIF.ELSE_ACTION_METHOD_NAME);
			}
			if (method != null) {
				result = invoke(window, method);
				// A void method yields null, which would otherwise mean going back, so it stays on
				// the same window.
				if (method.getReturnType() == void.class) {
					result = window;
				}
			}
		} catch (AutoCheckRuntimeException e) {
			// チェックエラーでアクションを中断：同じ画面
			result = window;
		}

		if (result == null) {
			// 開いた画面に戻る(無ければ同じ画面)
			if (stack.size() > 1 && stack.getFirst() == window) {
				stack.removeFirst();
			}
			return getCurrentWindow();
		}
		if (result instanceof PirkaWindow) {
			show((PirkaWindow) result);
			return (PirkaWindow) result;
		}
		if (result instanceof PirkaRespons) {
			return (PirkaRespons) result;
		}
		return window;
	}

	/**
	 * アクションの前に自動チェックを行うか判定します。<br>
	 * アクションのコントロールにsetAutoCheck(アクション,false)が指定されていれば行いません。<br>
	 * @param window 画面
	 * @param actionName アクション名
	 * @return 行う場合はtrue
	 */
	private static boolean isAutoCheck(PirkaWindow window, String actionName) {
		if (actionName == null) {
			return true;
		}
		for (FieldItem item : window.getFieldMap().getRootFieldMap().values()) {
			HtmlCtrlParts ctrl = item.getCtrl();
			if (actionName.equals(ctrl.getName()) && ctrl.getCtrlProcesser().isActionCtrl() && !ctrl.isAutoCheck()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * メソッドを呼び出します。メソッド内の例外はそのまま(検査例外はRuntimeExceptionに包んで)投げます。
	 * @param window 画面
	 * @param method メソッド
	 * @return 戻り値
	 */
	private static Object invoke(PirkaWindow window, Method method) {
		try {
			method.setAccessible(true);
			return method.invoke(window);
		} catch (InvocationTargetException e) {
			// Unwrapping lets AutoCheckRuntimeException thrown inside an action reach the catch in
			// action() instead of arriving wrapped.
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
