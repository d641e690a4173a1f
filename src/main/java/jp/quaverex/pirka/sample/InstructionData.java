/*
 * Builds a fixed, ordered catalog of sample screens keyed by sample number, and exposes it through
 * two static lookups. The static block runs once at class initialization and fills a TreeMap with
 * one instance for each number from 100 to 3500 in steps of 100. Because the map is a TreeMap,
 * getInstructionDataKeySet iterates in ascending order, and getInstructionData fetches any listed
 * number. Each instance holds a name, a summary, a point-file name, the screen class (or null) and
 * an ordered list of SourceData records. Instances live in the shared static map, so a setter call
 * on one is seen by every later lookup of that number.
 */
package jp.quaverex.pirka.sample;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.quaverex.pirka.sample.instruction.is100100.Index;
import jp.quaverex.pirka.sample.instruction.is100300.SpanSample;
import jp.quaverex.pirka.sample.instruction.is100400.ASample;
import jp.quaverex.pirka.sample.instruction.is100500.SubmitSample;
import jp.quaverex.pirka.sample.instruction.is100600.TextareaSample;
import jp.quaverex.pirka.sample.instruction.is100700.TextSample;
import jp.quaverex.pirka.sample.instruction.is100800.PasswordSample;
import jp.quaverex.pirka.sample.instruction.is100900.RadioSample;
import jp.quaverex.pirka.sample.instruction.is101000.CheckboxSample;
import jp.quaverex.pirka.sample.instruction.is101100.SelectSample;
import jp.quaverex.pirka.sample.instruction.is101200.GetBeanSample;
import jp.quaverex.pirka.sample.instruction.is101300.SetBeanSample;
import jp.quaverex.pirka.sample.instruction.is101400.LoopSample;
import jp.quaverex.pirka.sample.instruction.is101500.SwitchSample;
import jp.quaverex.pirka.sample.instruction.is101600.ScreenTransitionSample;
import jp.quaverex.pirka.sample.instruction.is101700.PreDrawSample;
import jp.quaverex.pirka.sample.instruction.is101800.ScriptSample;
import jp.quaverex.pirka.sample.instruction.is101900.ImageSample;
import jp.quaverex.pirka.sample.instruction.is102000.FileDownloadSample;
import jp.quaverex.pirka.sample.instruction.is102100.FileUploadSample;
import jp.quaverex.pirka.sample.instruction.is102200.AutoCheckSample;
import jp.quaverex.pirka.sample.instruction.is102300.AutoCheckSkipSample;
import jp.quaverex.pirka.sample.instruction.is102400.CallCheckSample;
import jp.quaverex.pirka.sample.instruction.is102500.OnPreSample;
import jp.quaverex.pirka.sample.instruction.is102600.OnElseSample;
import jp.quaverex.pirka.sample.instruction.is102700.LoopRadio;
import jp.quaverex.pirka.sample.instruction.is102800.SubWinSample;
import jp.quaverex.pirka.sample.instruction.is102900.AjaxGetMstData;
import jp.quaverex.pirka.sample.instruction.is103000.AjaxTable;
import jp.quaverex.pirka.sample.instruction.is103100.JUnitWindow1Sample;
import jp.quaverex.pirka.sample.instruction.is103200.FormatSample;
import jp.quaverex.pirka.sample.instruction.is103300.LoopDefault;
import jp.quaverex.pirka.sample.instruction.is103400.ASubmit;
import jp.quaverex.pirka.sample.instruction.is103500.DtoSample;

/**
 * サンプル用説明データクラス
 *
 */
public class InstructionData implements Serializable {
	/** サンプル用説明データマップ */
	private static Map<Integer, InstructionData> InstructionDataMap = new TreeMap<Integer, InstructionData>();

	static {
		// Each key relates to its resource package by adding 100000: 100 gives is100100, and 3500
		// gives is103500. Each SourceData gets a file name, a slash-rooted path under that package
		// and a label. A name ending in .java is paired with a path ending in .src, while .html
		// names keep .html in the path.
		InstructionDataMap.put(100, new InstructionData("もっともカンタンなサンプル", "", "Index.txt", Index.class,
				new SourceData("Index.html","/jp/quaverex/pirka/sample/instruction/is100100/Index.html","サンプル画面のHTMLファイル"),
				new SourceData("Index.java","/jp/quaverex/pirka/sample/instruction/is100100/Index.src","サンプル画面のJavaソースファイル")
				));
		// Sample 200 passes null as the sample class, so getSampleClass returns null for this
		// number and callers must check before using it. Its two sources are an entry point's Java
		// source and a web.xml rather than a screen's HTML and Java pair.
		InstructionDataMap.put(200, new InstructionData("URLの変更方法", "", "MypEntryPoint.txt", null,
						new SourceData("MypEntryPoint.java","/jp/quaverex/pirka/sample/instruction/is100200/MyEntryPoint.src","サンプルエントリーポイントのJavaソースファイル"),
						new SourceData("web.xml","/jp/quaverex/pirka/sample/instruction/is100200/web.xml","サンプルエントリーポイントのweb.xml")
						));
		// From here most entries share one shape. The point file is the class's simple name plus
		// .txt, and the list holds the screen's HTML file first, then its Java source.
		InstructionDataMap.put(300, new InstructionData("変数の表示", "", "SpanSample.txt", SpanSample.class,
						new SourceData("SpanSample.html","/jp/quaverex/pirka/sample/instruction/is100300/SpanSample.html","サンプル画面のHTMLファイル"),
						new SourceData("SpanSample.java","/jp/quaverex/pirka/sample/instruction/is100300/SpanSample.src","サンプル画面のJavaソースファイル")
						));
		InstructionDataMap.put(400, new InstructionData("リンクでのイベント処理", "", "ASample.txt", ASample.class,
				new SourceData("ASample.html","/jp/quaverex/pirka/sample/instruction/is100400/ASample.html","サンプル画面のHTMLファイル"),
				new SourceData("ASample.java","/jp/quaverex/pirka/sample/instruction/is100400/ASample.src","サンプル画面のJavaソースファイル")
				));
		// Key 500 maps to package is100500. The point file, the class and both sources share the
		// SubmitSample base name.
		InstructionDataMap.put(500, new InstructionData("Submitボタンのイベント処理", "", "SubmitSample.txt", SubmitSample.class,
				new SourceData("SubmitSample.html","/jp/quaverex/pirka/sample/instruction/is100500/SubmitSample.html","サンプル画面のHTMLファイル"),
				new SourceData("SubmitSample.java","/jp/quaverex/pirka/sample/instruction/is100500/SubmitSample.src","サンプル画面のJavaソースファイル")
				));
		InstructionDataMap.put(600, new InstructionData("テキストエリアの使い方", "", "TextareaSample.txt", TextareaSample.class,
				new SourceData("TextareaSample.html","/jp/quaverex/pirka/sample/instruction/is100600/TextareaSample.html","サンプル画面のHTMLファイル"),
				new SourceData("TextareaSample.java","/jp/quaverex/pirka/sample/instruction/is100600/TextareaSample.src","サンプル画面のJavaソースファイル")
				));
		InstructionDataMap.put(700, new InstructionData("テキスト入力の使い方", "", "TextSample.txt", TextSample.class,
				new SourceData("TextSample.html","/jp/quaverex/pirka/sample/instruction/is100700/TextSample.html","サンプル画面のHTMLファイル"),
				new SourceData("TextSample.java","/jp/quaverex/pirka/sample/instruction/is100700/TextSample.src","サンプル画面のJavaソースファイル")
				));
		InstructionDataMap.put(800, new InstructionData("パスワードの使い方", "", "PasswordSample.txt", PasswordSample.class,
				new SourceData("PasswordSample.html","/jp/quaverex/pirka/sample/instruction/is100800/PasswordSample.html","サンプル画面のHTMLファイル"),
				new SourceData("PasswordSample.java","/jp/quaverex/pirka/sample/instruction/is100800/PasswordSample.src","サンプル画面のJavaソースファイル")
				));
		// The TreeMap sorts by number, not by insertion, so the order of these puts does not
		// affect iteration order.
		InstructionDataMap.put(900, new InstructionData("ラジオボタンの使い方", "", "RadioSample.txt", RadioSample.class,
				new SourceData("RadioSample.html","/jp/quaverex/pirka/sample/instruction/is100900/RadioSample.html","サンプル画面のHTMLファイル"),
				new SourceData("RadioSample.java","/jp/quaverex/pirka/sample/instruction/is100900/RadioSample.src","サンプル画面のJavaソースファイル")
				));
		InstructionDataMap.put(1000, new InstructionData("チェックボックスの使い方", "", "CheckboxSample.txt", CheckboxSample.class,
				new SourceData("CheckboxSample.html","/jp/quaverex/pirka/sample/instruction/is101000/CheckboxSample.html","サンプル画面のHTMLファイル"),
				new SourceData("CheckboxSample.java","/jp/quaverex/pirka/sample/instruction/is101000/CheckboxSample.src","サンプル画面のJavaソースファイル")
				));
		InstructionDataMap.put(1100, new InstructionData("セレクトメニュー／リストボックスの使い方", "", "SelectSample.txt", SelectSample.class,
				new SourceData("SelectSample.html","/jp/quaverex/pirka/sample/instruction/is101100/SelectSample.html","サンプル画面のHTMLファイル"),
				new SourceData("SelectSample.java","/jp/quaverex/pirka/sample/instruction/is101100/SelectSample.src","サンプル画面のJavaソースファイル")
				));
		// Sample 1200 adds a third source for a bean under is101200. Sample 1300 lists a source
		// with the same file name under is101300, so the two entries point at separate resource
		// paths.
		InstructionDataMap.put(1200, new InstructionData("getBeanの使い方", "", "GetBeanSample.txt", GetBeanSample.class,
				new SourceData("GetBeanSample.html","/jp/quaverex/pirka/sample/instruction/is101200/GetBeanSample.html","サンプル画面のHTMLファイル"),
				new SourceData("GetBeanSample.java","/jp/quaverex/pirka/sample/instruction/is101200/GetBeanSample.src","サンプル画面のJavaソースファイル"),
				new SourceData("SampleBean.java","/jp/quaverex/pirka/sample/instruction/is101200/SampleBean.src","データ入出力用BeanのJavaソースファイル")
				));
		InstructionDataMap.put(1300, new InstructionData("setBeanの使い方", "", "SetBeanSample.txt", SetBeanSample.class,
				new SourceData("SetBeanSample.html","/jp/quaverex/pirka/sample/instruction/is101300/SetBeanSample.html","サンプル画面のHTMLファイル"),
				new SourceData("SetBeanSample.java","/jp/quaverex/pirka/sample/instruction/is101300/SetBeanSample.src","サンプル画面のJavaソースファイル"),
				new SourceData("SampleBean.java","/jp/quaverex/pirka/sample/instruction/is101300/SampleBean.src","データ入出力用BeanのJavaソースファイル")
				));
		InstructionDataMap.put(1400, new InstructionData("ループの使い方", "", "LoopSample.txt", LoopSample.class,
				new SourceData("LoopSample.html","/jp/quaverex/pirka/sample/instruction/is101400/LoopSample.html","サンプル画面のHTMLファイル"),
				new SourceData("LoopSample.java","/jp/quaverex/pirka/sample/instruction/is101400/LoopSample.src","サンプル画面のJavaソースファイル")
				));
		InstructionDataMap.put(1500, new InstructionData("表示・非表示の使い方", "", "SwitchSample.txt", SwitchSample.class,
				new SourceData("SwitchSample.html","/jp/quaverex/pirka/sample/instruction/is101500/SwitchSample.html","サンプル画面のHTMLファイル"),
				new SourceData("SwitchSample.java","/jp/quaverex/pirka/sample/instruction/is101500/SwitchSample.src","サンプル画面のJavaソースファイル")
				));
		// Sample 1600 lists four sources: the starting screen's pair, then the next screen's pair.
		// The constructor keeps argument order, so the starting screen's files come first when the
		// list is iterated.
		InstructionDataMap.put(1600, new InstructionData("画面遷移方法", "", "ScreenTransitionSample.txt", ScreenTransitionSample.class,
				new SourceData("ScreenTransitionSample.html","/jp/quaverex/pirka/sample/instruction/is101600/ScreenTransitionSample.html","サンプル画面のHTMLファイル"),
				new SourceData("ScreenTransitionSample.java","/jp/quaverex/pirka/sample/instruction/is101600/ScreenTransitionSample.src","サンプル画面のJavaソースファイル"),
				new SourceData("ScreenTransitionNextWindowSample.html","/jp/quaverex/pirka/sample/instruction/is101600/ScreenTransitionNextWindowSample.html","次画面のHTMLファイル"),
				new SourceData("ScreenTransitionNextWindowSample.java","/jp/quaverex/pirka/sample/instruction/is101600/ScreenTransitionNextWindowSample.src","次画面のJavaソースファイル")
				));
		// Same four-source layout as sample 1600, with the screen's pair followed by its next
		// screen's pair.
		InstructionDataMap.put(1700, new InstructionData("preDrawについて（HTML作成事前イベント）", "", "PreDrawSample.txt", PreDrawSample.class,
				new SourceData("PreDrawSample.html","/jp/quaverex/pirka/sample/instruction/is101700/PreDrawSample.html","サンプル画面のHTMLファイル"),
				new SourceData("PreDrawSample.java","/jp/quaverex/pirka/sample/instruction/is101700/PreDrawSample.src","サンプル画面のJavaソースファイル"),
				new SourceData("PreDrawNextWindowSample.html","/jp/quaverex/pirka/sample/instruction/is101700/PreDrawNextWindowSample.html","次画面のHTMLファイル"),
				new SourceData("PreDrawNextWindowSample.java","/jp/quaverex/pirka/sample/instruction/is101700/PreDrawNextWindowSample.src","次画面のJavaソースファイル")
				));
		InstructionDataMap.put(1800, new InstructionData("Javascriptソースの動的出力方法", "", "ScriptSample.txt", ScriptSample.class,
				new SourceData("ScriptSample.html","/jp/quaverex/pirka/sample/instruction/is101800/ScriptSample.html","サンプル画面のHTMLファイル"),
				new SourceData("ScriptSample.java","/jp/quaverex/pirka/sample/instruction/is101800/ScriptSample.src","サンプル画面のJavaソースファイル")
				));
		// The third source is an extra Java file in the same is101900 package, with no HTML
		// partner.
		InstructionDataMap.put(1900, new InstructionData("動的イメージの作り方", "", "ImageSample.txt", ImageSample.class,
				new SourceData("ImageSample.html","/jp/quaverex/pirka/sample/instruction/is101900/ImageSample.html","サンプル画面のHTMLファイル"),
				new SourceData("ImageSample.java","/jp/quaverex/pirka/sample/instruction/is101900/ImageSample.src","サンプル画面のJavaソースファイル"),
				new SourceData("ImageDrawSample.java","/jp/quaverex/pirka/sample/instruction/is101900/ImageDrawSample.src","サンプルイメージ描画クラスのJavaソースファイル")
				));
		InstructionDataMap.put(2000, new InstructionData("ファイルダウンロード画面の作り方", "", "FileDownloadSample.txt", FileDownloadSample.class,
				new SourceData("FileDownloadSample.html","/jp/quaverex/pirka/sample/instruction/is102000/FileDownloadSample.html","サンプル画面のHTMLファイル"),
				new SourceData("FileDownloadSample.java","/jp/quaverex/pirka/sample/instruction/is102000/FileDownloadSample.src","サンプル画面のJavaソースファイル")
				));
		// Sample 2100 keeps the standard two-source layout, HTML then Java, under is102100.
		InstructionDataMap.put(2100, new InstructionData("ファイルアップロード画面の作り方", "", "FileUploadSample.txt", FileUploadSample.class,
				new SourceData("FileUploadSample.html","/jp/quaverex/pirka/sample/instruction/is102100/FileUploadSample.html","サンプル画面のHTMLファイル"),
				new SourceData("FileUploadSample.java","/jp/quaverex/pirka/sample/instruction/is102100/FileUploadSample.src","サンプル画面のJavaソースファイル")
				));
		// Samples 2200, 2300 and 2400 each list the checking screen's pair followed by an OK
		// screen's pair, four sources in all.
		InstructionDataMap.put(2200, new InstructionData("自動チェックの指定方法", "", "AutoCheckSample.txt", AutoCheckSample.class,
				new SourceData("AutoCheckSample.html","/jp/quaverex/pirka/sample/instruction/is102200/AutoCheckSample.html","サンプル画面のHTMLファイル"),
				new SourceData("AutoCheckSample.java","/jp/quaverex/pirka/sample/instruction/is102200/AutoCheckSample.src","サンプル画面のJavaソースファイル"),
				new SourceData("AutoCheckOkSample.html","/jp/quaverex/pirka/sample/instruction/is102200/AutoCheckOkSample.html","OK画面のHTMLファイル"),
				new SourceData("AutoCheckOkSample.java","/jp/quaverex/pirka/sample/instruction/is102200/AutoCheckOkSample.src","OK画面のJavaソースファイル")
				));
		InstructionDataMap.put(2300, new InstructionData("自動チェックのスキップ方法", "", "AutoCheckSkipSample.txt", AutoCheckSkipSample.class,
				new SourceData("AutoCheckSkipSample.html","/jp/quaverex/pirka/sample/instruction/is102300/AutoCheckSkipSample.html","サンプル画面のHTMLファイル"),
				new SourceData("AutoCheckSkipSample.java","/jp/quaverex/pirka/sample/instruction/is102300/AutoCheckSkipSample.src","サンプル画面のJavaソースファイル"),
				new SourceData("AutoCheckSkipOkSample.html","/jp/quaverex/pirka/sample/instruction/is102300/AutoCheckSkipOkSample.html","OK画面のHTMLファイル"),
				new SourceData("AutoCheckSkipOkSample.java","/jp/quaverex/pirka/sample/instruction/is102300/AutoCheckSkipOkSample.src","OK画面のJavaソースファイル")
				));
		InstructionDataMap.put(2400, new InstructionData("自動チェックを随時呼び出す方法", "", "CallCheckSample.txt", CallCheckSample.class,
				new SourceData("CallCheckSample.html","/jp/quaverex/pirka/sample/instruction/is102400/CallCheckSample.html","サンプル画面のHTMLファイル"),
				new SourceData("CallCheckSample.java","/jp/quaverex/pirka/sample/instruction/is102400/CallCheckSample.src","サンプル画面のJavaソースファイル"),
				new SourceData("CallCheckOkSample.html","/jp/quaverex/pirka/sample/instruction/is102400/CallCheckOkSample.html","OK画面のHTMLファイル"),
				new SourceData("CallCheckOkSample.java","/jp/quaverex/pirka/sample/instruction/is102400/CallCheckOkSample.src","OK画面のJavaソースファイル")
				));
		// Samples 2500 and 2600 use the standard two-source layout, with their classes imported
		// from is102500 and is102600.
		InstructionDataMap.put(2500, new InstructionData("onPreについて（共通事前イベント）", "", "OnPreSample.txt", OnPreSample.class,
				new SourceData("OnPreSample.html","/jp/quaverex/pirka/sample/instruction/is102500/OnPreSample.html","サンプル画面のHTMLファイル"),
				new SourceData("OnPreSample.java","/jp/quaverex/pirka/sample/instruction/is102500/OnPreSample.src","サンプル画面のJavaソースファイル")
				));
		InstructionDataMap.put(2600, new InstructionData("onElseについて（Javascriptのsubmit等の未定義イベント）", "", "OnElseSample.txt", OnElseSample.class,
				new SourceData("OnElseSample.html","/jp/quaverex/pirka/sample/instruction/is102600/OnElseSample.html","サンプル画面のHTMLファイル"),
				new SourceData("OnElseSample.java","/jp/quaverex/pirka/sample/instruction/is102600/OnElseSample.src","サンプル画面のJavaソースファイル")
				));
		// Key 2700 gives package is102700. Class and point file share the LoopRadio base name,
		// without the Sample suffix most entries carry.
		InstructionDataMap.put(2700, new InstructionData("多重ループ内のラジオボタンの使い方", "", "LoopRadio.txt", LoopRadio.class,
				new SourceData("LoopRadio.html","/jp/quaverex/pirka/sample/instruction/is102700/LoopRadio.html","サンプル画面のHTMLファイル"),
				new SourceData("LoopRadio.java","/jp/quaverex/pirka/sample/instruction/is102700/LoopRadio.src","サンプル画面のJavaソースファイル")
				));
		// Sample 2800 has the longest list, nine sources. The first points to a .src file directly
		// under /jp/quaverex/pirka/sample rather than an instruction subpackage. It is followed by
		// the main screen's pair and three sub-screen pairs.
		InstructionDataMap.put(2800, new InstructionData("複数ウインドウの表示方法", "", "SubWinSample.txt", SubWinSample.class,
				new SourceData("ReverseLookupEntryPoint.java","/jp/quaverex/pirka/sample/ReverseLookupEntryPoint.src","エントリーポイントのJavaソースファイル"),
				new SourceData("SubWinSample.html","/jp/quaverex/pirka/sample/instruction/is102800/SubWinSample.html","サンプル画面のHTMLファイル"),
				new SourceData("SubWinSample.java","/jp/quaverex/pirka/sample/instruction/is102800/SubWinSample.src","サンプル画面のJavaソースファイル"),
				new SourceData("SubWinSubA1.html","/jp/quaverex/pirka/sample/instruction/is102800/SubWinSubA1.html","サブ画面 A-1のHTMLファイル"),
				new SourceData("SubWinSubA1.java","/jp/quaverex/pirka/sample/instruction/is102800/SubWinSubA1.src","サブ画面 A-1のJavaソースファイル"),
				new SourceData("SubWinSubA2.html","/jp/quaverex/pirka/sample/instruction/is102800/SubWinSubA2.html","サブ画面 A-2のHTMLファイル"),
				new SourceData("SubWinSubA2.java","/jp/quaverex/pirka/sample/instruction/is102800/SubWinSubA2.src","サブ画面 A-2のJavaソースファイル"),
				new SourceData("SubWinSubB.html","/jp/quaverex/pirka/sample/instruction/is102800/SubWinSubB.html","サブ画面 BのHTMLファイル"),
				new SourceData("SubWinSubB.java","/jp/quaverex/pirka/sample/instruction/is102800/SubWinSubB.src","サブ画面 BのJavaソースファイル")
				));
		// The third source here, ZipDB, is referenced again by sample 3000 with this same is102900
		// path.
		InstructionDataMap.put(2900, new InstructionData("Ajaxを使ったマスタデータ取得方法", "", "AjaxGetMstData.txt", AjaxGetMstData.class,
				new SourceData("AjaxGetMstData.html","/jp/quaverex/pirka/sample/instruction/is102900/AjaxGetMstData.html","サンプル画面のHTMLファイル"),
				new SourceData("AjaxGetMstData.java","/jp/quaverex/pirka/sample/instruction/is102900/AjaxGetMstData.src","サンプル画面のJavaソースファイル"),
				new SourceData("ZipDB.java","/jp/quaverex/pirka/sample/instruction/is102900/ZipDB.src","サンプル用郵便番号データベースのJavaソースファイル")
				));
		// Sample 3000 reuses the is102900 path for its third source. Both entries therefore name
		// one resource, and a change to that file shows in both.
		InstructionDataMap.put(3000, new InstructionData("Ajaxを使ったテーブルの部分更新方法", "", "AjaxTable.txt", AjaxTable.class,
				new SourceData("AjaxTable.html","/jp/quaverex/pirka/sample/instruction/is103000/AjaxTable.html","サンプル画面のHTMLファイル"),
				new SourceData("AjaxTable.java","/jp/quaverex/pirka/sample/instruction/is103000/AjaxTable.src","サンプル画面のJavaソースファイル"),
				new SourceData("ZipDB.java","/jp/quaverex/pirka/sample/instruction/is102900/ZipDB.src","サンプル用郵便番号データベースのJavaソースファイル")
				));
		// For sample 3100 the point file name is JUnitSample.txt, which does not follow the class
		// name. The class stored is JUnitWindow1Sample, the first of the two screens listed, and
		// the JUnit source comes first in the list.
		InstructionDataMap.put(3100, new InstructionData("JUnitでの自動テスト方法", "", "JUnitSample.txt", JUnitWindow1Sample.class,
				new SourceData("JUnitSample.java","/jp/quaverex/pirka/sample/instruction/is103100/JUnitSample.src","JUnitのJavaソースファイル"),
				new SourceData("JUnitWindow1Sample.html","/jp/quaverex/pirka/sample/instruction/is103100/JUnitWindow1Sample.html","テスト対象画面（計算式入力画面）のHTMLファイル"),
				new SourceData("JUnitWindow1Sample.java","/jp/quaverex/pirka/sample/instruction/is103100/JUnitWindow1Sample.src","テスト対象画面（計算式入力画面）のJavaソースファイル"),
				new SourceData("JUnitWindow2Sample.html","/jp/quaverex/pirka/sample/instruction/is103100/JUnitWindow2Sample.html","テスト対象画面（計算結果表示画面）のHTMLファイル"),
				new SourceData("JUnitWindow2Sample.java","/jp/quaverex/pirka/sample/instruction/is103100/JUnitWindow2Sample.src","テスト対象画面（計算結果表示画面Javaソースファイル")
				));
		InstructionDataMap.put(3200, new InstructionData("フォーマットの使用方法", "", "FormatSample.txt", FormatSample.class,
				new SourceData("FormatSample.html","/jp/quaverex/pirka/sample/instruction/is103200/FormatSample.html","サンプル画面のHTMLファイル"),
				new SourceData("FormatSample.java","/jp/quaverex/pirka/sample/instruction/is103200/FormatSample.src","サンプル画面のJavaソースファイル")
				));
		// Key 3300 gives package is103300, with two sources, HTML then Java.
		InstructionDataMap.put(3300, new InstructionData("ループ内のフィールドの初期値の設定方法", "", "LoopDefault.txt", LoopDefault.class,
				new SourceData("LoopDefault.html","/jp/quaverex/pirka/sample/instruction/is103300/LoopDefault.html","サンプル画面のHTMLファイル"),
				new SourceData("LoopDefault.java","/jp/quaverex/pirka/sample/instruction/is103300/LoopDefault.src","サンプル画面のJavaソースファイル")
				));
		InstructionDataMap.put(3400, new InstructionData("リンクでサブミットを行う方法", "", "ASubmit.txt", ASubmit.class,
				new SourceData("ASubmit.html","/jp/quaverex/pirka/sample/instruction/is103400/ASubmit.html","サンプル画面のHTMLファイル"),
				new SourceData("ASubmit.java","/jp/quaverex/pirka/sample/instruction/is103400/ASubmit.src","サンプル画面のJavaソースファイル")
				));
		// Sample 3500 is the highest key, so it is the last number returned when iterating
		// getInstructionDataKeySet. A new sample needs a put here with an unused key, since
		// TreeMap.put on an existing key replaces the earlier entry.
		InstructionDataMap.put(3500, new InstructionData("DTO(Map)を使用した画面入出力方法", "", "DtoSample.txt", DtoSample.class,
				new SourceData("DtoSample.html","/jp/quaverex/pirka/sample/instruction/is103500/DtoSample.html","サンプル画面のHTMLファイル"),
				new SourceData("DtoSample.java","/jp/quaverex/pirka/sample/instruction/is103500/DtoSample.src","サンプル画面のJavaソースファイル")
				));
	}

	/**
	 * サンプル用説明データを取得する
	 * @param no サンプル番号
	 * @return サンプル用説明データオブジェクト
	 */
	public static InstructionData getInstructionData(int no) {
		// Autoboxes no to an Integer and looks it up in the TreeMap. A number with no entry, such
		// as 150 or 0, yields null, so callers must check the result. A hit returns the shared
		// instance held in the map, not a copy.
		return InstructionDataMap.get(no);
	}

	/**
	 * サンプル用説明データKeySetオブジェクトを取得する
	 * @return サンプル番号のKeySet
	 */
	public static Set<Integer> getInstructionDataKeySet() {
		// Returns the map's live key view in ascending order (100, 200, up to 3500) rather than a
		// copy. Removing a key through this view removes that sample from the shared map for every
		// caller.
		return InstructionDataMap.keySet();
	}

	/** サンプル名称 */
	private String sampleName;
	/** 概要 */
	private String gaiyou;
	/** ポイントファイル名 */
	private String pointFileName;

	/** サンプルクラス */
	private Class sampleClass;
	/** ソースリスト */
	private List<SourceData> sourceList;

	/**
	 * コンストラクタ
	 * @param sampleName サンプル名称
	 * @param gaiyou 概要
	 * @param pointFileName ポイントファイル名
	 * @param sampleClass サンプル用画面初期化クラス
	 * @param sourceData ソースデータ（可変パラメータ）
	 */
	private InstructionData(String sampleName, String gaiyou, String pointFileName, Class sampleClass, SourceData...sourceData) {
		// Only the static block of this class calls this private constructor, each time with at
		// least two SourceData arguments.
		this.sampleName = sampleName;
		this.gaiyou = gaiyou;
		// Stored as given, and getPointFileName hands back exactly this string.
		this.pointFileName = pointFileName;
		// May be null, as for sample 200; the constructor does not check it.
		this.sampleClass = sampleClass;
		// Copies the varargs array into a fresh ArrayList, so the list keeps the argument order
		// and can grow later. With no SourceData arguments the loop does nothing and the list
		// stays empty.
		this.sourceList = new ArrayList<SourceData>();
		for (SourceData source : sourceData) {
			this.sourceList.add(source);
		}
	}

	/**
	 * 概要を取得する
	 * @return String 概要
	 */
	public String getGaiyou() {
		// Returns what the registration passed or what the last setGaiyou call stored.
		return gaiyou;
	}
	/**
	 * 概要を設定する
	 * @param gaiyou String 概要
	 */
	public void setGaiyou(String gaiyou) {
		// Alters the instance held in the static map, so every later getInstructionData call for
		// this number sees the new summary.
		this.gaiyou = gaiyou;
	}

	/**
	 * ポイントファイル名を取得する
	 * @return String ポイントファイル名
	 */
	public String getPointFileName() {
		// Returns the stored name, which for most entries is the sample class's simple name plus
		// .txt.
		return pointFileName;
	}
	/**
	 * ポイントファイル名を設定する
	 * @param pointFileName String ポイントファイル名
	 */
	public void setPointFileName(String pointFileName) {
		// Replaces the name on the shared entry, and lookups through getInstructionData see it
		// afterward.
		this.pointFileName = pointFileName;
	}

	/**
	 * サンプルクラスを取得する
	 * @return Class サンプルクラス
	 */
	public Class getSampleClass() {
		// Returns null for sample 200, which is registered without a class.
		return sampleClass;
	}
	/**
	 * サンプルクラスを設定する
	 * @param sampleClass Class サンプルクラス
	 */
	public void setSampleClass(Class sampleClass) {
		// Accepts null as well, and like the other setters changes the entry held in the static
		// map.
		this.sampleClass = sampleClass;
	}

	/**
	 * サンプル名称を取得する
	 * @return String サンプル名称
	 */
	public String getSampleName() {
		// Returns the first constructor argument unless setSampleName has replaced it.
		return sampleName;
	}
	/**
	 * サンプル名称を設定する
	 * @param sampleName String サンプル名称
	 */
	public void setSampleName(String sampleName) {
		// Replaces the name on the shared instance, visible to all later lookups of this number.
		this.sampleName = sampleName;
	}

	/**
	 * ソースリストを取得する
	 * @return List ソースリスト
	 */
	public List<SourceData> getSourceList() {
		// Returns the list itself, not a copy, so adding or removing items changes the sources of
		// the shared entry. Its order matches the constructor arguments.
		return sourceList;
	}
	/**
	 * ソースリストを設定する
	 * @param sourceList List ソースリスト
	 */
	public void setSourceList(List<SourceData> sourceList) {
		// Stores the caller's list reference as is, so later changes the caller makes to that list
		// show through getSourceList. Passing null makes getSourceList return null.
		this.sourceList = sourceList;
	}
}
