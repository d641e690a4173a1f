/*
 * Maintenance screen. Its constructor exempts three event names from automatic checks, makes
 * mySampling required and registers error-return handling. preDraw fills the selectLoop list with
 * ten generated beans.
 */
package jp.quaverex.pirka.test.bug.b20070620;

import java.util.ArrayList;
import java.util.List;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.check.Checker;
import jp.quaverex.pirka.core.util.check.PirkaChecker;
import jp.quaverex.pirka.core.util.converter.Converter;
import jp.quaverex.pirka.core.win.PirkaWindow;

public class MasterMent extends PirkaWindow {

	public MasterMent() {
		FieldMap field = getFieldMap();

		// チェックがかからないようにする
		field.setAutoCheck("masterCopyBtn", false);
		field.setAutoCheck("returnBtn", false);
		field.setAutoCheck("newMaster", false);

		// チェック処理の追加
		addCheck("mySampling", new Checker[]{PirkaChecker.required});

		// チェック処理のリフレクトとエラー復帰処理のリフレクト
		addErrorCheckReturner();
	}

	@Override
	public void init() {

	}

	/**
	 * Inner row bean for the list, with abcName as its only property.
	 */
	public class AbcList {
		String abcName;

		public String getAbcName() {
			return abcName;
		}

		public void setAbcName(String abcName) {
			this.abcName = abcName;
		}		
	}

	public void preDraw() {
		FieldMap field = getFieldMap();

		// 一覧表を取得
		@SuppressWarnings("unchecked")
		List dbgList = new ArrayList();
		// Builds ten rows named "i=0" through "i=9", which are bound to selectLoop below.
		for (int i = 0; i < 10; i++) {
			AbcList abc = new AbcList();
			abc.setAbcName("i=" + i);
			dbgList.add(abc);
		}

		// 一覧表表示
		setBeanList(dbgList, field, "selectLoop", new Converter[0]);
	}
}
