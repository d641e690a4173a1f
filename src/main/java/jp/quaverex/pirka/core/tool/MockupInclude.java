/*
 * Command-line tool that reads one HTML file, expands its include commands through
 * HtmlIncludeAnalyzer.include, and writes the expanded HTML to a second file. Each failure prints
 * a message and returns early, so the output file is opened only after inclusion has succeeded.
 */
package jp.quaverex.pirka.core.tool;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import jp.quaverex.pirka.core.analyzer.html.HtmlIncludeAnalyzer;
import jp.quaverex.pirka.core.kernel.Version;

/**
 * このクラスは、インクルードコマンドが埋め込まれたHTMLリソースから
 * インクルード展開したリソースを出力する。
 * 
 */
public class MockupInclude {
	public static void main(String[] args) {
		System.out.println();
		System.out.println("pirka mockup include tool " + Version.version);
		System.out.println();

		// Exactly two arguments are required, the input path first and the output path second.
		if(args.length != 2) {
			System.out.println("パラメータにあやまりがあります。");
			System.out.println("パラメータ：入力HTMLファイル 出力HTMLファイル");
			System.out.println();
			return;
		}
		
		File file = new File(args[0]);
		if(!file.exists() || !file.isFile()) {
			System.out.println("入力ファイルが読み込みできません");
			System.out.println();
			return;
		}
		
		String newHtml = "";
		try {
			newHtml = HtmlIncludeAnalyzer.include(file);
		} catch (IOException e) {
			System.out.println("インクルード処理に失敗しました");
			e.printStackTrace();
			System.out.println();
			return;
		}
		
		FileWriter fw = null;
		try {
			fw = new FileWriter(args[1]);
			fw.write(newHtml);
		} catch (IOException e) {
			System.out.println("ファイル出力に失敗しました");
			e.printStackTrace();
			System.out.println();
			return;
		} finally {
			// Closing happens in finally so the file handle is released even when write fails; a
			// failed close is only reported, not rethrown.
			try {
				if(fw!=null) fw.close();
			} catch (IOException e) {
				System.out.println("出力ファイルがクローズできません");
				e.printStackTrace();
				System.out.println();
			}			
		}
	}
}
