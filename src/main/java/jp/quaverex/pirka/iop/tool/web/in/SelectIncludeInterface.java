/*
 * Lets the user add and remove includes of one interface on a project object passed in, showing a
 * select list of interfaces that may be included and the rows of current includes. Each change
 * calls renew, which rebuilds the select list, the rows and includeIdList, whose positions match
 * the row loop index that deleteInclude uses. Changes stay in the held project until regist puts
 * it into session under "interfaceProject" and marks it changed; back leaves the session as it
 * was.
 */
package jp.quaverex.pirka.iop.tool.web.in;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jp.quaverex.pirka.core.ctrl.SelectList;
import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceData;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceDataManager;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceException;
import jp.quaverex.pirka.iop.tool.core.business.InterfaceProject;
import jp.quaverex.pirka.iop.tool.core.general.vo.IncludeInfo;
import jp.quaverex.pirka.iop.tool.web.common.IopBaseWindow;

public class SelectIncludeInterface extends IopBaseWindow {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** 選択ID */
	private Integer dataId;

	/** プロジェクト。保持することで一時的な変更を可能にする */
	private InterfaceProject interfaceProject;

	/** インクルード番号用リスト */
	private List<Integer> includeIdList;

	/**
	 * コンストラクタ
	 * @param dataId
	 */
	public SelectIncludeInterface(InterfaceProject interfaceProject, Integer dataId) {
		this.dataId = dataId;
		this.interfaceProject = interfaceProject;
		this.includeIdList = new ArrayList<Integer>();
		// renew fills the select list and rows before the first draw; it needs includeIdList
		// created just above, since it clears it first.
		this.renew();
	}

	/**
	 * データ更新
	 */
	public void renew() {

		try {

			// 前のデータを破棄
			this.includeIdList.clear();

			// フィールド用意
			FieldMap fm = this.getFieldMap();

			// IODataを取得
			InterfaceDataManager interfaceDataManager = this.interfaceProject.getInterfaceDataManager();
			InterfaceData interfaceData = interfaceDataManager.getInterfaceData(this.dataId);

			// 前行削除
			fm.clearFieldMap("includeLoop");

			// インクルード用セレクトリストを作成
			SelectList includeSelectList = new SelectList();

			// 情報を設定
			DecimalFormat fmt = new DecimalFormat("0000");

			// IFの一覧を取得
			for (Integer wkDataId : interfaceDataManager.getInterfaceDataIdListOrderByName()) {

				// IFを取得
				InterfaceData includeInterfaceData = interfaceDataManager.getInterfaceData(wkDataId);

				// インクルード可能なら
				if (includeInterfaceData.canInclude(this.dataId)) {

					// Only interfaces for which canInclude returns true for this id are offered,
					// in name order; the option text uses the padded id, while the option value is
					// the plain id string that addInclude parses back.
					String value = includeInterfaceData.getName() + " ( " + fmt.format(includeInterfaceData.getDataId()) + " : " + includeInterfaceData.getNameJp() + " )";

					// セレクトリストに登録
					includeSelectList.add(
								value,
								includeInterfaceData.getDataId() + ""
							);

				}

			}

			// フィールドに設定
			fm.setSelectList("includeList", includeSelectList);

			// フィールドに値を設定
			fm.setValue("includeList", "");

			// 情報を設定
			fm.setValue("myInfo", interfaceData.getName() + " ( " + fmt.format(interfaceData.getDataId()) + " : " + interfaceData.getNameJp() + " )");

			// インクルード情報を設定
			if (interfaceData.getIncludeIfoList().length > 0) {

				for (IncludeInfo info : interfaceData.getIncludeIfoList()) {

					// Include numbers are added to includeIdList in row order, so index i of the
					// list belongs to row i of includeLoop.
					FieldMap includeColFieldMap = createLoopFieldMap("includeLoop");

					fm.addFieldMap("includeLoop", includeColFieldMap);

					InterfaceData idwk = interfaceDataManager.getInterfaceData(info.getIncludeDataId());

					includeColFieldMap.setValue("incNo", info.getIncludeId());
					includeColFieldMap.setValue("includeInterfaceName", idwk.getName() + " (" + fmt.format(info.getIncludeDataId()) + " : " + idwk.getNameJp() + ")");
					includeColFieldMap.setOption("includeInterfaceName", "title", idwk.getComment());

					// IDを保持
					this.includeIdList.add(Integer.valueOf(info.getIncludeId()));

				}

			}

		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * インクルード処理
	 */
	public void addInclude() {

		try {

			FieldMap fm = this.getFieldMap();

			// インクルードの選択状態によって処理を分岐する
			String includeDataIdStr = fm.getValueString("includeList");

			// A null or empty value means nothing was chosen; the error is flagged on the field
			// and the method returns with the project unchanged.
			if (includeDataIdStr==null || includeDataIdStr.length() <= 0) {

				this.addError("インクルードを行うインターフェースが選択されていません");
				fm.setError("includeList", true);
				return;

			}

			// 数値変換
			int includeDataId;

			try {

				// A value that is not a number is treated the same as no selection; on success the
				// include is added to the held project and renew redraws the lists.
				includeDataId = Integer.valueOf(includeDataIdStr);

			} catch (NumberFormatException e) {

				this.addError("インクルードを行うインターフェースが選択されていません");
				fm.setError("includeList", true);
				return;

			}

			// インクルード追加
			interfaceProject.getInterfaceDataManager().getInterfaceData(this.dataId).includeInterfaceData(includeDataId);

			// データを再設定
			this.renew();

		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * インクルード削除処理
	 */
	public void deleteInclude() {

		// Only the first action index is used: it is the clicked row of includeLoop, mapped to its
		// include number through includeIdList, after which renew rebuilds the rows.
		try {

			// アクション対象のインデックスを取得
			int[] indexs = this.getActionLoopIndex();

			// インクルード先を除外
			interfaceProject.getInterfaceDataManager().getInterfaceData(this.dataId).removeIncludeInterfaceData(includeIdList.get(indexs[0]).intValue());

			// データを再設定
			this.renew();

		} catch (InterfaceException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * 登録処理<br>
	 * Project情報をセッション領域に保持する
	 */
	public PirkaWindow regist() {

		// データが変更されたことを設定
		interfaceProject.setChanged(true);

		// 状態を保持
		this.putSession("interfaceProject", interfaceProject);

		// Putting the edited copy into session makes InterfaceView, which reads the project from
		// session on each draw, show the new includes.
		return null;

	}

	/**
	 * 戻る処理
	 */
	public PirkaWindow back() {
		// Nothing is put into session here, so edits made to the held copy are not seen by
		// InterfaceView.
		return null;
	}

}
