/*
 * Command-line tool that expands the includes in one HTML file and writes the result to another.
 * It takes exactly two arguments, the input path and then the output path. It prints a message and
 * returns without writing anything when the argument count is wrong, when the input is missing or
 * is not a regular file, or when include expansion fails.
 */
package jp.quaverex.pirka.core.tool;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import jp.quaverex.pirka.core.analyzer.html.HtmlIncludeAnalyzer;

/**
 * pirka point Mock アップのインクルードをHTMLテキストから抽出し、展開して出力するツール<br>
 * <pre>
 * java MockupInclude 入力HTMLファイル 出力HTMLファイル
 * </pre>
 */
public class MockupInclude {

	public static void main(String[] args) {

		System.out.println();
		System.out.println("pirka mockup include tool 1.00");
		System.out.println();

		if(args.length != 2){
			System.out.println("パラメータにあやまりがあります。");
			System.out.println("パラメータ：入力HTMLファイル 出力HTMLファイル");
			System.out.println();
			return;
		}

		File inFile = new File(args[0]);
		if(inFile.exists() && inFile.isFile()){
			String newHtml;
			try{
				newHtml = HtmlIncludeAnalyzer.include(inFile);
			} catch(IOException e){
				System.out.println("インクルード処理に失敗しました");
				e.printStackTrace();
				System.out.println();
				return;
			}

			// Declared outside the try so that the finally block can close the writer even when
			// the write fails; FileWriter uses the platform default encoding.
			FileWriter fw = null;
			try{
				fw = new FileWriter(args[1]);
				fw.write(newHtml);
			} catch(IOException e){
				System.out.println("ファイル出力に失敗しました");
				e.printStackTrace();
				System.out.println();
				return;
			} finally{
				if(fw != null){
					try{
						fw.close();
					} catch(IOException e){
						System.out.println("出力ファイルがクローズできません");
						e.printStackTrace();
						System.out.println();
					}
				}
			}

		} else{
			System.out.println("入力ファイルが読み込みできません");
			System.out.println();
			return;
		}

	}
}
