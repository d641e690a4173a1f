/*
 * Builds a new interface definition in a project from an uploaded pirka HTML template. The static
 * parameter list declares the form values the host collects, with checkers for the required ones.
 * createInterfaceDesign reads those values back by the same keys, decodes and parses the HTML into
 * a field map, and has createFeldList pick items by control kind and the tag switches. The picked
 * items are then added to an interface data object made by the project's manager. The keys read in
 * createInterfaceDesign must match the names declared in parameterItems.
 */
package jp.quaverex.pirka.iop.tool.core.plugin.in;

import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import jp.quaverex.pirka.core.analyzer.html.HtmlFieldMapAnalyzer;
import jp.quaverex.pirka.core.analyzer.html.HtmlMockupAnalyzer;
import jp.quaverex.pirka.core.analyzer.html.HtmlSplitAnalyzer;
import jp.quaverex.pirka.core.app.OfflineEntryPoint;
import jp.quaverex.pirka.core.ctrl.proc.CtrlProcesser;
import jp.quaverex.pirka.core.general.HtmlCtrlParts;
import jp.quaverex.pirka.core.general.HtmlParts;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.util.field.FieldItem;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDesignerPlugin;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.business.ParameterChecker;
import jp.quaverex.pirka.iop.tool.core.business.ParameterItem;
import jp.quaverex.pirka.iop.tool.core.business.ParameterSimpleItem;
import jp.quaverex.pirka.iop.tool.core.general.constants.FieldType;
import jp.quaverex.pirka.iop.tool.core.general.constants.ParameterType;
import jp.quaverex.pirka.iop.tool.core.general.vo.InterfaceDataMyItem;
import jp.quaverex.pirka.iop.tool.core.general.vo.ParameterData;
import jp.quaverex.pirka.iop.tool.core.tools.InterfaceTools;

/**
 * pirka用に作成されたHTMLファイルを読み込みインターフェース設計データを作成するpirka拡張。<br>
 * include指定は無効となります。
 */
public class PirkaHtmlFileInterfaceDesigner implements InterfaceDesignerPlugin {

	private static final long serialVersionUID = 1900563334848140695L;

	/**
	 * One static array shared by every instance; getParameterItems hands out this same array
	 * rather than a copy.
	 */
	private static ParameterItem[] parameterItems;

	/**
	 * コンストラクタ。
	 */
	public PirkaHtmlFileInterfaceDesigner() {
		super();
	}

	static {
		// Built once at class load; the defaults turn the output, input and action switches on and
		// the etc switch off.
		parameterItems = new ParameterItem[] {
				new ParameterSimpleItem(
					"file",
					"HTMLファイル(pirka用のHTML)",
					"読込を行うpirka用のHTMファイルを指定します",
					ParameterType.FILE,
					null,
					(ParameterChecker)new ParameterChecker(){
						// Only a presence test: a null or empty value is rejected, and the file's
						// content is not inspected.
						public void check(String value) throws InterfaceException {
							if(value == null || value.length() <= 0){
								throw new InterfaceException("未入力です");
							}
						}
					}
				),
				new ParameterSimpleItem(
					"outputTag",
					"表示用タグを対象とする",
					"表示タグをインターフェース項目として取り込むときにチェックします",
					ParameterType.CHECK,
					new ParameterData(true),
					null
				),
				new ParameterSimpleItem(
					"inputTag",
					"入力タグを対象とする",
					"入力タグをインターフェース項目として取り込むときにチェックします",
					ParameterType.CHECK,
					new ParameterData(true),
					null
				),
				new ParameterSimpleItem(
					"actionTag",
					"アクションタグ（ボタン、アンカー）を対象とする",
					"アクションタグ（ボタン、アンカー）をインターフェース項目として取り込むときにチェックします",
					ParameterType.CHECK,
					new ParameterData(true),
					null
				),
				new ParameterSimpleItem(
					"etcTag",
					"その他のタグを対象とする",
					"その他のタグをインターフェース項目として取り込むときにチェックします",
					ParameterType.CHECK,
					new ParameterData(false),
					null
				),
				new ParameterSimpleItem(
					"interfaceName",
					"インターフェース名",
					"新しく作成されるインターフェス名を入力します",
					ParameterType.TEXT,
					new ParameterData("newInterface"),
					(ParameterChecker)new ParameterChecker(){
						// A name must be non-empty and must also pass
						// InterfaceTools.isSafeInterfaceDataNmae, each failure giving its own
						// message.
						public void check(String value) throws InterfaceException {
							String text = value;
							if(text == null || text.length() <= 0){
								throw new InterfaceException("未入力です");
							}else if(InterfaceTools.isSafeInterfaceDataNmae(text) == false){
								throw new InterfaceException("使用できない文字が入力されました");
							}
						}
					}
				),
				new ParameterSimpleItem(
					"interfaceNameJp",
					"インターフェース名（日本語名）",
					"新しく作成されるインターフェス日本語名を入力します",
					ParameterType.TEXT,
					new ParameterData("新しいインターフェース"),
					(ParameterChecker)new ParameterChecker(){
						public void check(String value) throws InterfaceException {
							String text = value;
							if(text == null || text.length() <= 0){
								throw new InterfaceException("未入力です");
							}
						}
					}
				),
				new ParameterSimpleItem(
						"comment",
						"インタフェースコメント",
						"新しく作成されるインターフェスのコメントを入力します",
						ParameterType.TEXT_AREA,
						null,
						null
				),
		};
	}

	@SuppressWarnings("unchecked")
	public String createInterfaceDesign(HashMap<String, ParameterData> dataMap,InterfaceProject project) throws InterfaceException {
		// Each key is assumed to be present, since a missing entry makes get return null and the
		// call throws NullPointerException; these reads sit outside the try, so that exception is
		// not wrapped in InterfaceException.
		byte[] file = dataMap.get("file").getFileImage();
		boolean outputTag = dataMap.get("outputTag").getValueBoolean();
		boolean inputTag = dataMap.get("inputTag").getValueBoolean();
		boolean actionTag = dataMap.get("actionTag").getValueBoolean();
		boolean etcTag = dataMap.get("etcTag").getValueBoolean();
		String interfaceName = dataMap.get("interfaceName").getValue();
		String interfaceNameJp = dataMap.get("interfaceNameJp").getValue();
		String comment = dataMap.get("comment").getValue();

		List<InterfaceDataMyItem> fieldList = new LinkedList<InterfaceDataMyItem>();
		FieldMap fieldMap = null;
		try{
			List<HtmlParts> htmlPartsList = null;
			StringReader reader = null;

			try{
				// JISAutoDetect is a decode-only Java charset that guesses among the Japanese
				// encodings, so the file's encoding need not be known in advance. UTF-8 (the
				// encoding of pirka templates) is not among its guesses, so it is tried first.
				String html;
				try{
					// A decoder from newDecoder reports malformed input by default instead of
					// substituting characters, so bytes that are not valid UTF-8 raise
					// CharacterCodingException and reach the fallback.
					html = Charset.forName("UTF-8").newDecoder().decode(ByteBuffer.wrap(file)).toString();
				}catch(CharacterCodingException e){
					html = new String(file,"JISAutoDetect");
				}
				reader = new StringReader(html);
				htmlPartsList = HtmlSplitAnalyzer.getHtmlParts(reader);
				htmlPartsList = HtmlMockupAnalyzer.cutMockup(htmlPartsList);
				// The reader is set to null after closing so the finally block does not close it
				// again; if splitting throws first, the finally block closes it.
				reader.close();reader=null;

				// Controls are resolved with the processor map held by the OfflineEntryPoint
				// singleton, so that instance must be obtainable when this runs.
				fieldMap = HtmlFieldMapAnalyzer.getFieldMap(htmlPartsList, OfflineEntryPoint.getInstance().getCtrlProcesserMap());
			}finally{
				if(reader != null){
					reader.close();
				}
			}
		}catch(Throwable t){
			// Every failure during decoding or parsing, Errors included, becomes an
			// InterfaceException that keeps the original as its cause.
			throw new InterfaceException("HTMLァイル解析に失敗しました",t);
		}

		// Separate from the catch above, this covers an analyzer that returns null without
		// throwing.
		if(fieldMap == null){
			throw new InterfaceException("HTMLァイル解析に失敗しました");
		}

		// fieldList is filled in place; its order is the field map's name order, with loop
		// children inserted after their parent.
		this.createFeldList(outputTag, inputTag, actionTag, etcTag, fieldList, fieldMap);

		InterfaceData newInterfaceData = project.getInterfaceDataManager().createInterfaceData();
		newInterfaceData.setName(interfaceName);
		newInterfaceData.setNameJp(interfaceNameJp);
		newInterfaceData.setComment(comment);
		for(InterfaceDataMyItem item : fieldList){
			newInterfaceData.addMyItem(item);
		}
		// Always returns null; the result of this method is the new interface data created in the
		// project.
		return null;
	}

	/**
	 * fieldMapより格納対象のインターフェース項目を読み込む
	 */
	protected void createFeldList(boolean outputTag,boolean inputTag,boolean actionTag,boolean etcTag,List<InterfaceDataMyItem> fieldList,FieldMap fieldMap){
		// Counts every field visited at this level, added or not, and restarts at 1 in each
		// recursive call. The count gives the fallback item name: for example, the third field
		// becomes "item3" if its own name cannot be made safe.
		int fieldCount = 0;
		for(String fieldName : fieldMap.getFieldNames()){
			fieldCount++;
			FieldItem item = fieldMap.getFieldItem(fieldName);
			HtmlCtrlParts ctrlParts = item.getCtrl();
			CtrlProcesser ctrlProcesser = ctrlParts.getCtrlProcesser();

			String nameJp = "";
			boolean addFlag = false;
			// The checks run in a fixed order: input or check controls, then action controls, then
			// span and label, then everything else. A control that reports both input and action
			// is therefore treated as input.
			if(ctrlProcesser.isInputCtrl() || ctrlProcesser.isCheckCtrl()){
				if(inputTag){
					addFlag = true;
					nameJp = "入力 " + fieldName;
				}
			}else if(ctrlProcesser.isActionCtrl()){
				if(actionTag){
					addFlag = true;
					nameJp = "アクション " + fieldName;
					// A non-empty String value replaces the default label; for example, a button
					// whose value is "送信" gets nameJp "送信" instead of "アクション " plus its field
					// name.
					if(item.getValue() != null && item.getValue() instanceof String && ((String)item.getValue()).length() > 0){
						nameJp = (String)item.getValue();
					}
				}
			}else{
				// The tag name is compared without regard to case, so SPAN and Label also count as
				// output tags.
				if("span".equalsIgnoreCase(ctrlParts.getTagName()) || "label".equalsIgnoreCase(ctrlParts.getTagName())){
					if(outputTag){
						addFlag = true;
						nameJp = "表示 " + fieldName;
					}
				}else{
					if(etcTag){
						addFlag = true;
						nameJp = "その他 " + fieldName;
					}
				}
			}
			if(addFlag){
				// Every item is created with the same fixed type and settings; only the safe item
				// name and nameJp differ between items.
				InterfaceDataMyItem myItem = new InterfaceDataMyItem(
						InterfaceTools.changeSafeInterfaceDataItemNmae(fieldName,"item" + fieldCount),
						nameJp,
						FieldType.STRING,
						10L,
						0,
						false);
				fieldList.add(myItem);
			}

			// Loop children are scanned whether or not the loop field itself was added, so nested
			// items still appear when the loop's own tag type is switched off. They are read once
			// from the loop's row template (rows exist only after a value adds them) and appended
			// depth-first, right after their parent's position.
			if(ctrlProcesser.isLoop()){
				createFeldList(outputTag, inputTag, actionTag, etcTag, fieldList, fieldMap.createLoopFieldMap(fieldName));
			}
		}
	}

	/**
	 * Returns the shared static array itself, so a change made by a caller is seen by all
	 * instances.
	 */
	public ParameterItem[] getParameterItems() {
		return parameterItems;
	}

	public String getComment() {
		return "pirka用に作成されたHTMLファイルを読み込みインターフェースを作成します";
	}

	public String getParameterComment() {
		return "pirka用に作成されたHTMLファイルを読み込みインターフェースを作成します。\n" +
				"HTML内のinclude指定は無効となります。";
	}

	public String getName() {
		return "jp.quaverex.ifop.tool.core.plugin.in#PirkaHtmlFileInterfaceDesigner";
	}

	public String getNameJp() {
		return "HTMLファイル（prika用）からインターフェース作成";
	}

	/**
	 * With false, the host is told not to save and reload this plugin's parameter values.
	 */
	public boolean useSaveAndLoadParameter() {
		return false;
	}

	/**
	 * Adds nothing to errorKeyList; in this class, parameter validation comes only from the
	 * checkers attached to parameterItems.
	 */
	public void checkParameter(HashMap<String, ParameterData> paramData,
			InterfaceProject project, List<String> errorKeyList) throws InterfaceException {

	}
}
