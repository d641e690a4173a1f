package jp.quaverex.pirka.sample.instruction.is103500;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * 「DTO(Map)」を利用したサンプル
 *
 * #############################################
 *
 * 画面の入力値を項目名をキーとするMapに取り出し、Mapの内容を画面に書き戻します。<p>
 *
 */
public class DtoSample extends PirkaWindow {

	/** DTOで扱う画面項目 */
	private static final String[] ITEM_NAMES = {"name", "zipCode", "adrs", "tel"};

	/** 画面に書き戻すDTO */
	private Map<String, String> dto;

	/**
	 * コンストラクタ
	 */
	public DtoSample() {

		dto = new LinkedHashMap<String, String>();
		dto.put("name", "見本太郎");
		dto.put("zipCode", "999-9999");
		dto.put("adrs", "架空県見本市見本町1-2-3");
		dto.put("tel", "000-0000-0000");
	}

	/**
	 * 画面からMapへボタン押下リスナ
	 */
	public void getDtoButton() {

		dto = getDto();
		FieldMap field = getFieldMap();
		field.setValue("dtoValue", dto.toString());
	}

	/**
	 * Mapから画面へボタン押下リスナ
	 */
	public void setDtoButton() {

		setDto(dto);
	}

	/**
	 * 戻るボタン押下リスナ
	 */
	public PirkaWindow returnWindow() {

		return null;
	}

	/**
	 * 画面の入力値をMapに取り出す
	 * @return 項目名をキーとするMap
	 */
	private Map<String, String> getDto() {

		FieldMap field = getFieldMap();
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String name : ITEM_NAMES) {
			map.put(name, field.getValueString(name));
		}
		return map;
	}

	/**
	 * Mapの内容を画面に書き戻す
	 * @param map 項目名をキーとするMap
	 */
	private void setDto(Map<String, String> map) {

		FieldMap field = getFieldMap();
		for (String name : map.keySet()) {
			field.setValue(name, map.get(name));
		}
	}
}
