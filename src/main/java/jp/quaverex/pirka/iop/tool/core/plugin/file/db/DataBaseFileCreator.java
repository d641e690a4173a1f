/*
 * Generates a database-specific CREATE TABLE script from an interface definition. It is driven by
 * per-field attributes (primary key, not null, default, variable length, custom type, auto
 * increment, sequence name) and by two parameters, the target interface and the database.
 * preCheckAttribute, the two checkAttribute overloads and checkParameter reject missing keys, bad
 * lengths and conflicting auto-increment settings. create collects the enabled items and the
 * primary-key items. createFileImage then writes template sections, each named by the database
 * plus a suffix: sequences, header, one item per field, footer1, the primary key clause and
 * footer2. Per-item values reach the item template through setParameter, so name, type and option
 * must be set before that template is fetched.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.file.db;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import jp.quaverex.pirka.iop.tool.core.business.AttributeItem;
import jp.quaverex.pirka.iop.tool.core.business.AttributeSimpleItem;
import jp.quaverex.pirka.iop.tool.core.business.FileCreatorSampleModelerTextCreatorSimplePlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.ParameterChecker;
import jp.quaverex.pirka.iop.tool.core.business.ParameterItem;
import jp.quaverex.pirka.iop.tool.core.business.ParameterSimpleItem;
import jp.quaverex.pirka.iop.tool.core.general.constants.AttributeType;
import jp.quaverex.pirka.iop.tool.core.general.constants.DbType;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.constants.PluginType;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeData;
import jp.quaverex.pirka.iop.tool.core.general.vo.AttributeFileImage;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.plugin.in.database.DatabaseInterfaceDesigner;
import jp.quaverex.pirka.iop.tool.core.plugin.in.database.ReviseType;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;
import jp.quaverex.pirka.iop.tool.web.tools.IopUtil;

/**
 * テーブル定義ファイルを出力
 */
public class DataBaseFileCreator extends FileCreatorSampleModelerTextCreatorSimplePlugin {

	private static final long serialVersionUID = -4330772947687981187L;

	/** プラグイン名 */
	public static final String PLUGIN_NAME = "jp.quaverex.ifop.tool.core.plugin.file#DataBaseFileCreator";
	/** プラグイン名（日本語名） */
	public static final String PLUGIN_NAME_JP = "データベーステーブル定義ファイル出力";

	/** 主キー */
	public static final String PRIMARY_KEY_ATTACH_NAME = "primaryKey";

	/** 属性項目 */
	private static AttributeItem[] attributeItems = {
			new AttributeSimpleItem(PRIMARY_KEY_ATTACH_NAME,		"主キー",
					"主キー項目のときチェックします", AttributeType.CHECK, new AttributeData(false), null),
			new AttributeSimpleItem("notNull", "NULL禁止",
					"NULL禁止項目のときチェックします", AttributeType.CHECK, new AttributeData(false), null),
			new AttributeSimpleItem("default", "デフォルト",
					"デフォルト値を設定するときに入力します", AttributeType.TEXT, new AttributeData(""), null),
			new AttributeSimpleItem("varchar", "可変文字列",
					"文字列が固定長でないときにチェックします", AttributeType.CHECK, new AttributeData("false"), null),
			new AttributeSimpleItem("dokujiType", "フィールド型(標準から変更するときのみ入力)",
					"標準の型を使用しないときに入力します", AttributeType.TEXT, new AttributeData(""), null),
			new AttributeSimpleItem("autoIncrement", "自動連番",
					"シーケンス等の自動連番を使用するときにチェックします", AttributeType.CHECK, new AttributeData("false"), null),
			new AttributeSimpleItem("sequenceName", "シーケンス名",
					"自動連番指定時でシーケン名が必要なときに入力します", AttributeType.TEXT, new AttributeData(""), null),
	};

	/** パラメータ項目 */
	private static ParameterItem[] parameterItems = {
		new ParameterSimpleItem("targetInterface",
				"出力を行うインターフェース",
				"出力対象のインターフェースを指定します",
				ParameterType.INTERFACE,
				0,
				null,
				new ParameterChecker() {
					public void check(String value) throws InterfaceException {
						// Only null or an empty string is rejected, so a value made only of spaces
						// passes this checker.
						if (value == null || value.length() <= 0) {
							throw new InterfaceException("未入力です");
						}
					}
		}),
		new ParameterSimpleItem("db",
				"データベース",
				"出力するテーブル定義ファイルを使用するデータベースを指定します",
				ParameterType.DB,
				0,
				null,
				new ParameterChecker() {
					// Same rule as the interface checker: a null or empty database selection is
					// rejected, and whitespace passes.
					public void check(String value) throws InterfaceException {
						if (value == null || value.length() <= 0) {
							throw new InterfaceException("未入力です");
						}
					}
		}),
	};

	public DataBaseFileCreator() throws InterfaceException {
		super(PLUGIN_NAME,
				PLUGIN_NAME_JP,
				PluginType.FILE_CREATOR,
				true, true, true);
	}

	@Override
	public ParameterItem[] getParameterItems() {
		// Returns the shared static array itself rather than a copy, so a change made by a caller
		// affects every instance of this plugin.
		return parameterItems;
	}

	@Override
	public AttributeItem[] getAttributeItems() {
		return attributeItems;
	}

	@Override
	public String getComment() {
		return "データベーステーブル定義ファイルを出力します";
	}

	@Override
	public String getAttributeComment() {
		return "データベーステーブル系のファイルを出力する時にアッタチします";
	}

	@Override
	public String getParameterComment() {
		// The attach requirement stated in this text is enforced by the isAttached check in
		// checkParameter.
		return "データベーステーブル定義ファイル（Create table）を出力します。\n" +
				"出力を行うインターフェースには『" + getNameJp() + "』が\n" +
				"アッタチされている必要があります。";
	}

	@Override
	public void preCheckAttribute(int dataId,
			HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> dataMap,
			InterfaceProject interfaceProject) throws InterfaceException {
		// The outer map is keyed by plugin name and the inner map by item id. Each listed item's
		// primaryKey checkbox is copied onto the stored interface item.
		TreeMap<Integer, HashMap<String, AttributeData>> myDataMap = dataMap.get(getName());
		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId);
		for (int itemId : myDataMap.keySet()) {
			InterfaceDataMyItem item = interfaceData.getMyItem(itemId);
			HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
			AttributeData primaryKey = myAttributeMap.get(PRIMARY_KEY_ATTACH_NAME);
			if (primaryKey != null && primaryKey.getValueBoolean()) {
				// チェックが入っているとき
				item.setPrimaryKey(true);	// 主キーを設定
			} else {
				// An unchecked or absent primaryKey attribute clears the flag, so an item
				// previously marked as a key loses that mark.
				item.setPrimaryKey(false);
			}
			// Writes the changed item back into the interface data so the new primary-key flag is
			// stored with it.
			interfaceData.updateMyItem(item);
		}
	}

	@Override
	public void checkParameter(HashMap<String, ParameterData> dataMap,
			InterfaceProject interfaceProject, List<String> errrorKeyList)
			throws InterfaceException {
		// Without a targetInterface entry, every interface check below is skipped and only the
		// database selection is validated.
		ParameterData targetInterfaceId = dataMap.get("targetInterface");
		InterfaceData interfaceData = null;
		if (targetInterfaceId != null) {
			interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId.getValueInt());
			if (interfaceData == null) {
				throw new InterfaceException("インターフェースの取得に失敗しました");
			}
			// The plugin must be attached to the target interface, because every attribute read
			// below is looked up under this plugin's name.
			if (!interfaceData.isAttached(getName())) {
				throw new InterfaceException("指定されたインターフェースには『" + getNameJp() + "』を"
						+ "アッタッチする必要があります");
			}
			// アッタッチチェック
			IopUtil.checkAttach(targetInterfaceId.getValueInt(), interfaceProject);

			// 主キーの数を数える
			Integer[] itemIds = interfaceData.getEnableItemIdList();
			int keyCount = 0;
			for (Integer itemId : itemIds) {
				AttributeData primaryKey = interfaceData.getAttribute(itemId, getName(), PRIMARY_KEY_ATTACH_NAME);
				if (primaryKey != null) {
					if (primaryKey.getValueBoolean()) {
						keyCount ++;
					}
				}
			}

			for (Integer itemId : itemIds) {
				InterfaceDataItem item = interfaceData.getItem(itemId);
				AttributeData dokujiType = interfaceData.getAttribute(itemId, getName(), "dokujiType");
				// Length checks apply only when no custom type is given, because a custom type
				// replaces the generated char, NUMERIC or blob type that would use the lengths.
				if (dokujiType == null || dokujiType.getValue().trim().length() <= 0) {
					// 独自型がないとき
					if ((item.getType() == FieldType.STRING
							|| item.getType() == FieldType.NUM
							|| item.getType() == FieldType.IMAGE)
							&& item.getLength() <= 0) {
						throw new InterfaceException("指定されたインターフェースの項目長が必要な項目に0以下の値が設定されています");
					} else if (item.getType() == FieldType.NUM
							&& item.getLength() < item.getSubLength()) {
						// Example: a STRING item of length 0 fails the previous branch, and a NUM
						// item with length 5 and sub-length 7 fails here, since it would ask for
						// NUMERIC(5, 7).
						throw new InterfaceException("指定されたインターフェースに小数桁数が全体の桁数より大きい数値項目があります");
					}
				}
			}
		}
		// データベースの選択チェック
		String db = dataMap.get("db").getValue();
		// An empty string means no database was chosen. Any other value is later passed to
		// DbType.valueOf in create, which throws IllegalArgumentException for a name that is not a
		// constant.
		if ("".equals(db)) {
			// 未選択
			throw new InterfaceException("データベースが選択されていません");
		}
	}

	@Override
	public void checkAttribute(int dataId, int itemId,
			HashMap<String, AttributeData> dataMap,
			InterfaceProject interfaceProject) throws InterfaceException {
		// Validates one item's attributes. Auto increment is allowed only on NUM items with an
		// empty default, and a sequence name is allowed only when auto increment is on.
		InterfaceDataItem item = interfaceProject.getInterfaceDataManager().getInterfaceData(dataId).getItem(itemId);

		AttributeData autoIncrement = dataMap.get("autoIncrement");
		if (autoIncrement.getValueBoolean()) {
			// 自動連番のチェック
			AttributeData defaultValue = dataMap.get("default");	// デフォルトがないかチェック
			if (item.getType() != FieldType.NUM) {
				throw new InterfaceException("数値以外の項目に自動連番が設定されています");
			}
			// A default conflicts with auto increment because, for non-Oracle databases, the
			// generator would otherwise write its own nextval default for the column.
			if (defaultValue != null && defaultValue.getValue() != null && defaultValue.getValue().length() > 0) {
				throw new InterfaceException("自動連番が指定されたときはデフォルトを設定できません");
			}
		} else {
			// 自動連番でないときはシーケンス名を設定できない
			AttributeData sequenceName = dataMap.get("sequenceName");
			if (sequenceName != null && sequenceName.getValue() != null && sequenceName.getValue().length() > 0) {
				throw new InterfaceException("自動連番を指定しないとシーケンス名は設定できません");
			}
		}
	}

	@Override
	public void checkAttribute(int dataId,
			HashMap<String, TreeMap<Integer, HashMap<String, AttributeData>>> dataMap,
			InterfaceProject interfaceProject) throws InterfaceException {
		// 主キーのチェック
		TreeMap<Integer, HashMap<String, AttributeData>> myDataMap = dataMap.get(getName());
		// At least one item in this plugin's map must have primaryKey checked. An empty map, or
		// one where every item is unchecked, throws.
		boolean primaryKeyFlag = false;	// 主キーのチェック
		for (Integer itemId : myDataMap.keySet()) {
			HashMap<String, AttributeData> myAttributeMap = myDataMap.get(itemId);
			if (myAttributeMap != null) {
				AttributeData primaryKey = myAttributeMap.get(PRIMARY_KEY_ATTACH_NAME);
				if (primaryKey != null) {
					if (primaryKey.getValueBoolean()) {
						primaryKeyFlag = true;
					}
				}
			}
		}

		if (primaryKeyFlag == false) {
			throw new InterfaceException("主キーが必要です");
		}
	}

	@Override
	public AttributeFileImage create(HashMap<String, ParameterData> dataMap,
			InterfaceProject interfaceProject) throws InterfaceException {
		// The db parameter must be the exact name of a DbType constant, such as h2, oracle or
		// postgreSQL.
		int targetInterfaceId = dataMap.get("targetInterface").getValueInt();
		DbType db = DbType.valueOf(dataMap.get("db").getValue());

		InterfaceData interfaceData = interfaceProject.getInterfaceDataManager().getInterfaceData(targetInterfaceId);
		if (interfaceData == null) {
			throw new InterfaceException("インターフェースの取得に失敗しました");
		}
		// Only enabled items are used, both for the columns and for the primary key, and both keep
		// the order returned here.
		Integer[] itemIds = interfaceData.getEnableItemIdList();
		// 主キーの情報を取得
		List<InterfaceDataItem> primaryKeyItemList = new LinkedList<InterfaceDataItem>();
		for (Integer itemId : itemIds) {
			InterfaceDataItem item = interfaceData.getItem(itemId);
			AttributeData primaryKey = interfaceData.getAttribute(itemId, getName(), PRIMARY_KEY_ATTACH_NAME);

			// Primary-key items keep the enabled-item order, which becomes the column order inside
			// the key clause.
			if (primaryKey != null && primaryKey.getValueBoolean()) {
				// チェックが入っているとき
				primaryKeyItemList.add(item);
			}
		}

		try {
			byte[] image = createFileImage(interfaceData,
					itemIds,
					primaryKeyItemList,
					db);
			// The file name is the converted interface name followed by CreateTable.sql.
			return new AttributeFileImage(
					InterfaceTools.changeClassNmae(interfaceData.getName()) + "CreateTable.sql",
					image);
		} catch (IOException e) {
			// えらーが発生したとき
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}
	}

	/**
	 * ファイルイメージを作成
	 */
	protected byte[] createFileImage(InterfaceData interfaceData,
			Integer[] itemIds,
			List<InterfaceDataItem> primaryKeyItemList,
			DbType db)
			throws IOException, InterfaceException {
		// mstName feeds the header, the primary key template and the generated sequence names, so
		// every part of the script uses the same converted name.
		String mstName = InterfaceTools.changeClassNmae(interfaceData.getName());
		// reviseType supplies the database-specific rules used below: whether a custom type is
		// already an auto-increment type, and how a sequence name is generated.
		ReviseType reviseType = DatabaseInterfaceDesigner.getReviseType(db);
		ByteArrayOutputStream baos = null;
		try {
			try {
				baos = new ByteArrayOutputStream();
				// DBごとにシーケンスを生成
				for (Integer itemId : itemIds) {
					InterfaceDataItem item = interfaceData.getItem(itemId);

					// Sequences are written before the header so the table's nextval defaults can
					// refer to them. They are skipped when the custom type is itself an
					// auto-increment type for this database.
					if (item.getType() == FieldType.NUM) {
						AttributeData autoIncrement = interfaceData.getAttribute(itemId, getName(), "autoIncrement");
						if (autoIncrement != null && autoIncrement.getValueBoolean()) {
							// 自動連番のとき
							AttributeData sequenceName = interfaceData.getAttribute(itemId, getName(), "sequenceName");
							AttributeData dokujiType = interfaceData.getAttribute(itemId, getName(), "dokujiType");
							if (dokujiType == null
									|| !reviseType.isAutoIncrementFieldType(dokujiType.getValue())) {
								// 自動連番型の独自型でないとき
								if (sequenceName != null && sequenceName.getValue() != null
										&& sequenceName.getValue().length() > 0) {
									out(baos, getText(db + " sequence",
											"sequenceName", sequenceName.getValue()));
								} else {
									// With no explicit name, the name comes from
									// makeAutoSequenceName with the table and column names. The
									// column default below makes the same call, so the two names
									// match.
									out(baos, getText(db + " sequence",
											"sequenceName", reviseType.makeAutoSequenceName(mstName, item.getName())));
								}
							}
						}
					}
				}

				// 全体ヘッダ
				out(baos, getText(db + " header",
						"mstName", mstName));

				// アイテム部分
				int itemNo = 0;
				for (Integer itemId : itemIds) {
					// itemNo counts from 1, so it equals itemIds.length only on the last column;
					// that is how the trailing comma is left off.
					itemNo++;
					InterfaceDataItem item = interfaceData.getItem(itemId);
					setParameter("name", item.getName());

					AttributeData dokujiType = interfaceData.getAttribute(itemId, getName(), "dokujiType");
					// A non-blank custom type is used trimmed and overrides every generated type
					// in the switch below.
					if (dokujiType != null && dokujiType.getValue().trim().length() > 0) {
						setParameter("type", dokujiType.getValue().trim());
					} else {
						// 項目型ごとの標準の型
						switch (item.getType()) {
							case STRING:
								AttributeData varchar = interfaceData.getAttribute(itemId, getName(), "varchar");
								// Example: a STRING of length 20 with varchar checked becomes
								// varchar2(20) on Oracle and varchar(20) elsewhere, and unchecked
								// it gives char(20).
								if (varchar != null && varchar.getValueBoolean()) {
									// 可変長のとき
									if (db == DbType.oracle) {
										setParameter("type",
												"varchar2(" + item.getLength() + ")");
									} else {
										setParameter("type",
												"varchar(" + item.getLength() + ")");
									}
								} else {
									setParameter("type",
											"char(" + item.getLength() + ")");
								}
								break;
							case NUM:
								// 数値
								if (item.getSubLength() > 0) {
									setParameter("type",
											"NUMERIC(" + item.getLength() + ", " + item.getSubLength() + ")");
								} else {
									setParameter("type",
											"NUMERIC(" + item.getLength() + ")");
								}
								break;
							// Only H2 gets a size; Oracle's blob and PostgreSQL's bytea are
							// written without one.
							case IMAGE:
								// イメージ
								if (db == DbType.h2) {
									setParameter("type", "blob(" + item.getLength() + ")");
								} else if (db == DbType.oracle) {
									// サイズの指定がない
									setParameter("type", "blob");
								} else if (db == DbType.postgreSQL) {
									setParameter("type", "bytea");
								}
								break;
							case DATE:
								// 日付のとき
								setParameter("type", "date");
								break;
							// Oracle gets no separate time type here, so time-of-day columns use
							// date there.
							case TIME:
								// 時分秒
								if (db == DbType.h2 || db == DbType.postgreSQL) {
									setParameter("type", "time");
								} else if (db == DbType.oracle) {
									// oracleではdateを使用する
									setParameter("type", "date");
								}
								break;
							case DATE_TIME:
								// 日付と時間
								setParameter("type", "timestamp");
								break;
							// Oracle receives NUMERIC(1) in place of boolean.
							case BOOLEAN:
								// 論理（DBにより型が異なる）
								if (db == DbType.h2 || db == DbType.postgreSQL) {
									setParameter("type", "boolean");
								} else if (db == DbType.oracle) {
									setParameter("type", "NUMERIC(1)");
								}
								break;
						}
					}
					// その他項目（デフォルト、自動連番、NULL禁止）
					StringBuilder optionSb = new StringBuilder();
					// The option text holds the default, then not null, then the trailing comma,
					// and it is passed to the item template as one value.
					AttributeData defaultValue = interfaceData.getAttribute(itemId, getName(), "default");
					AttributeData sequenceName = interfaceData.getAttribute(itemId, getName(), "sequenceName");
					AttributeData autoIncrement = interfaceData.getAttribute(itemId, getName(), "autoIncrement");

					// An explicit default always wins. The nextval default is added only when no
					// default is set, the database is not Oracle, auto increment is on and the
					// custom type is not already auto-incrementing. On PostgreSQL without a
					// sequence name, this yields default nextval('generated name').
					if (defaultValue != null && defaultValue.getValue().trim().length() > 0) {
						optionSb.append(" default ");
						optionSb.append(defaultValue.getValue().trim());
					} else if (db != DbType.oracle && autoIncrement != null
							&& autoIncrement.getValueBoolean()
							&& (dokujiType == null
									|| !reviseType.isAutoIncrementFieldType(dokujiType.getValue()))) {
						// オラクル以外で自動連番指定で独自型でないとき
						optionSb.append(" default nextval('");
						if (sequenceName != null && sequenceName.getValue() != null
								&& sequenceName.getValue().length() > 0) {
							optionSb.append(sequenceName.getValue());
						} else {
							optionSb.append(reviseType.makeAutoSequenceName(mstName, item.getName()));
						}
						optionSb.append("') ");
					}

					AttributeData notNull = interfaceData.getAttribute(itemId, getName(), "notNull");
					if (notNull != null && notNull.getValueBoolean()) {
						optionSb.append(" not null");
					}
					// コンマをつける
					if (itemNo < itemIds.length) {
						// 最終行じゃないとき
						optionSb.append(",");
					}
					// Example: with three columns, the first two options end in a comma and the
					// third does not.
					setParameter("option", optionSb.toString());

					// The item template is fetched without inline values, so it relies on the
					// name, type and option set just above.
					out(baos, getText(db + " item"));
				}

				// H2の場合は自動連番の場合は主キー定義しない
				boolean makeKeyFlag = false;
				// makeKeyFlag stays false when there are no key items. On H2, any key item whose
				// custom type is an auto-increment type sets it false and stops the loop;
				// otherwise it ends true.
				for (InterfaceDataItem keyItem : primaryKeyItemList) {
					AttributeData dokujiType = interfaceData.getAttribute(keyItem.getItemId(), getName(), "dokujiType");
					if (db == DbType.h2 && dokujiType != null
							&& reviseType.isAutoIncrementFieldType(dokujiType.getValue())) {
						makeKeyFlag = false;
						break;
					} else {
						makeKeyFlag = true;
					}
				}

				// フッター1
				out(baos, getText(db + " footer1"));

				// 主キー
				if (makeKeyFlag) {
					// Example: key items ID and CODE build the text "ID, CODE" for the primaryKey
					// template.
					StringBuilder primaryKeySb = new StringBuilder();
					for (InterfaceDataItem keyItem : primaryKeyItemList) {
						if (primaryKeySb.length() > 0) {
							// コンマを付与
							primaryKeySb.append(", ");
						}
						primaryKeySb.append(keyItem.getName());
					}
					if (primaryKeyItemList.size() > 0) {
						out(baos, getText(db + " primaryKey",
								"mstName", mstName,
								"primaryKey", primaryKeySb.toString()));
					}
				}

				// フッター2
				out(baos, getText(db + " footer2"));

				baos.flush();
			} finally {
				if (baos != null) {
					baos.close();
				}
			}

			// Closing a ByteArrayOutputStream has no effect, so toByteArray after the finally
			// block still returns everything written.
			return baos.toByteArray();
		} catch (IOException e) {
			// I/O failures are reported with the same InterfaceException message that create uses.
			throw new InterfaceException("作成中に予期しないエラーが発生しました");
		}
	}
}
