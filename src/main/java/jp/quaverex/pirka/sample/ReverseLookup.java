package jp.quaverex.pirka.sample;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * PIRKA説明書：サンプル一覧画面
 *
 * #############################################
 *
 * {@link InstructionData}のサンプルを番号順に一覧表示し、選択されたサンプルの画面を開きます。<p>
 * 各サンプルの戻る処理（nullを返す）で、この画面に戻ります。<p>
 *
 */
public class ReverseLookup extends PirkaWindow {

	/**
	 * コンストラクタ
	 */
	public ReverseLookup() {

		FieldMap field = getFieldMap();
		for (Integer no : InstructionData.getInstructionDataKeySet()) {
			InstructionData data = InstructionData.getInstructionData(no);
			boolean hasWindow = data.getSampleClass() != null;

			FieldMap row = createLoopFieldMap("sampleList");
			row.setValue("no", String.valueOf(no));
			row.setValue("sampleName", data.getSampleName());
			row.setValue("hasWindow", hasWindow);
			row.setValue("noWindow", !hasWindow);
			field.addFieldMap("sampleList", row);
		}
	}

	/**
	 * 選択されたサンプルの画面を開きます。
	 */
	public PirkaWindow openSample() {

		int[] indexs = getActionLoopIndex();
		FieldMap row = getFieldMap().getFieldMap("sampleList", indexs[0]);
		InstructionData data = InstructionData.getInstructionData(row.getValueInt("no"));
		try {
			return (PirkaWindow) data.getSampleClass().newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
