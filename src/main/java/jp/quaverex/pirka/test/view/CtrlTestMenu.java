/*
 * Menu window whose public methods each return a newly built PirkaWindow for one control-test
 * screen, so a caller picks a screen by calling the matching method. The class keeps no fields, so
 * nothing is shared between calls, and the methods can be called in any order or repeatedly.
 */
package jp.quaverex.pirka.test.view;

import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.test.view.koropo.check.CtrlTest07;

/**
 * Pirkaメニュー画面用のコントローラです。<br>
 */
public class CtrlTestMenu extends PirkaWindow {

	/**
	 * Each method builds a fresh instance of the window it opens.
	 */
	public PirkaWindow CtrlTest01() {
		return new CtrlTest01();
	}


	public PirkaWindow CtrlTest02() {
		return new CtrlTest02();
	}


	public PirkaWindow CtrlTest03() {
		return new CtrlTest03();
	}


	public PirkaWindow CtrlTest04() {
		return new CtrlTest04();
	}


	public PirkaWindow CtrlTest05() {
		return new CtrlTest05();
	}


	public PirkaWindow CtrlTest06() {
		return new CtrlTest06();
	}


	public PirkaWindow CtrlTest07() {
		// Because of the single-type import, this name resolves to the class in the koropo.check
		// subpackage, even if the current package also declares a CtrlTest07.
		return new CtrlTest07();
	}


	public PirkaWindow CtrlTest08_1() {
		// CtrlTest08 is opened twice with different HTML paths, each absolute from the classpath
		// root.
		return new CtrlTest08("/jp/quaverex/pirka/test/view/CtrlTest08_1.html");
	}


	public PirkaWindow CtrlTest08_2() {
		return new CtrlTest08("/jp/quaverex/pirka/test/view/CtrlTest08_2.html");
	}


	public PirkaWindow CtrlTest09() {
		return new CtrlTest09();
	}


	public PirkaWindow CtrlTest10() {
		return new CtrlTest10();
	}


	public PirkaWindow CtrlTest11() {
		return new CtrlTest11();
	}


	public PirkaWindow CtrlTest12() {
		return new CtrlTest12();
	}


	public PirkaWindow CtrlTest13() {
		return new CtrlTest13();
	}


	public PirkaWindow CtrlTest14() {
		return new CtrlTest14();
	}


	public PirkaWindow CtrlTest15() {
		return new CtrlTest15();
	}


}
