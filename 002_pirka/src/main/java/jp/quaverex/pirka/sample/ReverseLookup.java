package jp.quaverex.pirka.sample;

import java.util.ArrayList;
import java.util.List;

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

	/** 一覧の行ごとのサンプル番号 */
	private List<Integer> sampleNoList = new ArrayList<Integer>();

	/**
	 * コンストラクタ
	 */
	public ReverseLookup() {

		FieldMap field = getFieldMap();
		field.clearFieldMap("sampleList");
		for (Integer no : InstructionData.getInstructionDataKeySet()) {
			InstructionData data = InstructionData.getInstructionData(no);
			boolean hasWindow = data.getSampleClass() != null;

			FieldMap row = createLoopFieldMap("sampleList");
			row.setValue("no", String.valueOf(no));
			row.setValue("sampleName", data.getSampleName());
			row.setValue("hasWindow", hasWindow);
			row.setValue("noWindow", !hasWindow);
			field.addFieldMap("sampleList", row);
			sampleNoList.add(no);
		}
	}

	/**
	 * 選択されたサンプルの画面を開きます。
	 */
	public PirkaWindow openSample() {

		int[] indexs = getActionLoopIndex();
		InstructionData data = InstructionData.getInstructionData(sampleNoList.get(indexs[0]));
		// 画面クラスの無いサンプル(200)は開けない
		Class sampleClass = data.getSampleClass();
		if (sampleClass == null) {
			addError(data.getSampleName() + " には画面がありません");
			return this;
		}
		try {
			return (PirkaWindow) sampleClass.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
