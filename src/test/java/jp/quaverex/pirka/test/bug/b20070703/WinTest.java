/*
 * Drives windows A, B and C through the offline entry point. Going back from C must return the
 * very B that opened it, with its typed memo kept, while going back from B must build a new A.
 */
package jp.quaverex.pirka.test.bug.b20070703;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.win.PirkaWindow;

import org.junit.Test;

/**
 * 画面A→B→C→B→Aの遷移のテストです。
 */
public class WinTest {

	/** 画面CのprevBObjは開いた画面Bそのものに戻り、BのprevNewLinkは新しい画面A */
	@Test
	public void cReturnsToTheBThatOpenedIt() {
		OfflineEntryPoint entryPoint = OfflineEntryPoint.getInstance();
		entryPoint.startSession();
		PirkaWindow a = new WinA();
		entryPoint.display(a, 0);
		PirkaWindow b = (PirkaWindow) entryPoint.action(a, "nextLink");
		b.getFieldMap().setValue("memo", "めも");
		PirkaWindow c = (PirkaWindow) entryPoint.action(b, "nextLink");
		assertSame(WinC.class, c.getClass());
		// assertSame compares identity, so a rebuilt B with the same field values would fail here.
		assertSame(b, entryPoint.action(c, "prevBObj"));
		assertEquals("めも", b.getFieldMap().getValueString("memo"));
		PirkaWindow newA = (PirkaWindow) entryPoint.action(b, "prevNewLink");
		assertSame(WinA.class, newA.getClass());
		assertNotSame(a, newA);
	}
}
