/*
 * Fills a map of parameter name to values from an HTTP request. parser picks one of two paths from
 * the content type. Plain requests are read through the servlet parameter API. Multipart bodies
 * are read byte by byte: readByteLine splits header lines on CRLF, and a sliding window compared
 * by checkEnd finds each part's closing boundary. Text parts are gathered as bytes and converted,
 * file parts are streamed to PirkaUploadManager, and their numbers are added to fileNoList. Values
 * with the same name collect in order in a temporary list map, which is copied into reqMap at the
 * end.
 */
package jp.quaverex.pirka.core.app;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import jp.quaverex.pirka.core.kernel.PirkaThreadMap;
import jp.quaverex.pirka.core.kernel.PirkaUploadManager;
import jp.quaverex.pirka.core.util.converter.ReqCharacterConverter;

/**
 * リクエスト解析
 */
public class ReqParser implements Serializable {

	/**
	 * マルチパートリクエストのcontent-typeの文字列
	 */
	private static final String MULTIPPART_STRING = "multipart/form-data";

	/**
	 * content-dispositionヘッダの文字列
	 */
	private static final String CONTENT_DISPOSITION_HEAD = "content-disposition:";

	/**
	 * リクエスト解析
	 *
	 * @param req
	 * @param reqMap
	 * @param fileNoList
	 * @throws IOException
	 */
    @SuppressWarnings("unchecked")
	public static void parser(HttpServletRequest req, Map<String, String[]> reqMap, List<Long> fileNoList) throws IOException {
		// The converter comes from the entry point returned by PirkaThreadMap, so both parsing
		// paths decode text the same way.
		EntryPointIF entryPoint = PirkaThreadMap.getEntryPointObjct();
		ReqCharacterConverter charConverter = entryPoint.getReqCharacterConverter();
		String contentType = req.getContentType();
		// The match ignores case and finds the type anywhere in the header, for example
		// "Multipart/Form-Data; boundary=xyz"; a missing content type takes the plain path.
		if (contentType != null && contentType.toLowerCase().indexOf(MULTIPPART_STRING) >= 0) {
			multipartParser(req.getInputStream(), reqMap, fileNoList, charConverter);
		} else {
			singleParser(req, reqMap, charConverter);
		}
	}

	/**
	 * パーサー
	 *
	 * @param req
	 * @param reqMap
	 * @param charConverte
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	private static void singleParser(HttpServletRequest req, Map<String, String[]> reqMap, ReqCharacterConverter charConverte) throws IOException {
    	// Each name and each of its values is converted, and the converted values are written back
    	// into the array the request returned. If two names convert to the same key, the later put
    	// replaces the earlier one.
    	Enumeration en = req.getParameterNames();
    	while (en.hasMoreElements()) {
    		String name = (String)en.nextElement();
    		String[] values = req.getParameterValues(name);
    		name = charConverte.convertKanji(name);
    		for (int i = 0; i < values.length; i++) {
    			values[i] = charConverte.convertKanji(values[i]);
    		}
    		reqMap.put(name, values);
    	}
	}

	/**
	 * パーサー
	 *
	 * @param sis
	 * @param reqMap
	 * @param fileNoList
	 * @param charConverte
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	private static void multipartParser(InputStream sis, Map<String, String[]> reqMap, List<Long> fileNoList, ReqCharacterConverter charConverte) throws IOException {

		// 仮パラメータマップ
		HashMap<String, List> paramMap = new HashMap<String, List>();

		// ストリーム
		BufferedOutputStream bos = null;

		// バイナリライン用バッファ
		byte[] tempBuff = new byte[1024];
		// Collects the bytes of a text part and grows by 100 bytes whenever it fills up.
		byte[] tempValue = new byte[256];
		int tempValueOffset = 0;

		// 処理
		boolean bFileOut = false;
		long fileNo = 0l;
		try {
		try {

			// 最初の切れ目読み込み
			byte[] boundaryTemp = readByteLine(sis, tempBuff);
			// The first line of the body is the boundary marker; an empty first line stops parsing
			// through the EOF handler below.
			if (boundaryTemp.length <= 0) {
				throw new EOFException("終端文字パターン無し");
			}
			// 前にcrlfを付ける
			byte[] boundary = new byte[boundaryTemp.length + 2];
			// Part data ends with CRLF followed by the boundary, so the search pattern is CR, LF
			// and the boundary line; a 5-byte "--abc" becomes a 7-byte pattern.
			System.arraycopy(boundaryTemp, 0, boundary, 2, boundaryTemp.length);
			boundary[0] = 13;
			boundary[1] = 10;

			// ループ
			while(true) {

				// 初期化
				bFileOut = false;

				// オプション読み込み
				String contentDisposition = readStringLine(sis, tempBuff, charConverte);
				// A part must start with a Content-Disposition line longer than its prefix;
				// otherwise the EOFException ends parsing and keeps the parts already read.
				if (contentDisposition.length() <= CONTENT_DISPOSITION_HEAD.length()) {
					throw new EOFException("CONTENT_DISPOSITION_HEAD長エラー");
				}
				if (!contentDisposition.substring(0, CONTENT_DISPOSITION_HEAD.length()).
					toLowerCase().
						equals(CONTENT_DISPOSITION_HEAD)) {
					throw new EOFException("CONTENT_DISPOSITION_HEADエラー");
				}

				// nameとfileName
				String name = "";
				String filename = "";
				contentDisposition = contentDisposition.substring(CONTENT_DISPOSITION_HEAD.length()).trim();
				// Splits "form-data; name=\"f\"; filename=\"a.txt\"" on ';', then each piece on
				// '='; only name and filename are kept.
				StringTokenizer st = new StringTokenizer(contentDisposition, ";");
				int count = st.countTokens();
				if (count < 1) {
					break;
				}
				for (int i=0; i<count; i++) {
					StringTokenizer st2 = new StringTokenizer(st.nextToken().trim(), "=");
					if (st2.countTokens() >= 2) {
						String key = st2.nextToken().toLowerCase().trim();
						// nextToken("") returns the rest of the piece with its leading '=';
						// substring(1) drops it, so name="a=b" yields "a=b" after cutDC.
						String value = st2.nextToken("").substring(1);
						if (key.equals("name")) {
							name = cutDC(value);
						} else if (key.equals("filename")) {
							filename = cutDC(value);
						}
					}
				}

				// ファイル出力
				bFileOut = false;
				bos = null;
				// A non-empty filename makes this a file part: a new upload number is recorded in
				// fileNoList and its bytes go to that upload's stream.
				if (!filename.equals("")) {
					fileNo = PirkaUploadManager.getFileNo();
					fileNoList.add(Long.valueOf(fileNo));
					bos = new BufferedOutputStream(PirkaUploadManager.getOutputStream(fileNo));
					bFileOut = true;
				}

				// 読み飛ばし
				while (true) {
					// Skips the remaining part headers such as Content-Type, up to the blank line
					// before the data.
					if (readStringLine(sis, tempBuff, charConverte).equals("")) {
						break;
					}
				}

				// 値の読み込み
				tempValueOffset = 0;
				// tempBuff is a window: each byte read goes in at offset, and once the window
				// holds a pattern's length of bytes, its oldest byte is written out unless the
				// last bytes equal the pattern. Data thus always trails the read position by the
				// pattern length, and the pattern itself is never written.
				int offset = 0;
				int readCount = 0;
				int length = 0;
				long outCount = 0;

				// データ読み込みループ
				while(true) {

					// 終了判断用の境目の前までを溜めながら、境目の文字込読み込み
					// (読み込まれていく)
					readCount = sis.read(tempBuff, offset++, 1);
					if (readCount <= 0) {
						// EOFの時
						throw new EOFException("データ読み取り中にEOF");
					}

					// 書き出し処理
					// (境目の長さ分溜まってから)
					if (offset >= boundary.length) {

						// 最後かチェック
						if (checkEnd(tempBuff, offset - boundary.length, boundary)) {
							// 最後の時
							if (bFileOut) {
								// ファイル書き込み文字列
								if (bos != null) {
									// The upload stream is closed first. The part's name then gets
									// two values: the filename, then the upload number as text.
									bos.flush();
									bos.close();
									bos = null;
								}

								// ファイル名をセット
								setParamNoConvertKanji(name, filename, paramMap);

								// ファイルNoをセット
								setParamNoConvertKanji(name, fileNo + "", paramMap);
							} else {
								// 通常の文字列
								byte[] tempByte = new byte[tempValueOffset];
								// Only the bytes filled so far are copied before conversion.
								System.arraycopy(tempValue, 0, tempByte, 0, tempValueOffset);

								// パラメータセット
								setParam(name, tempByte, paramMap, charConverte);
							}

							// 境目の行の残り(改行)は読み捨て
							readStringLine(sis, tempBuff, charConverte);

							// 次のブロックへ
							break;
						} else {
							if (bFileOut) {
								// ファイル書き込み文字列
								if (bos != null) {
									// The byte written is the one leaving the window, which cannot
									// belong to the boundary.
									bos.write(tempBuff, offset - boundary.length, 1);
									outCount++;
								}
							} else {
								// 通常の文字列

								// バイナリデータの格納
								if (tempValueOffset >= tempValue.length) {
									// 拡張用のtempValueを作成して、
									// 元のものをコピー
									byte[] t = tempValue;
									// The full buffer is copied into a larger one before the byte
									// is stored.
									tempValue = new byte[t.length + 100];
									System.arraycopy(t, 0, tempValue, 0, t.length);

									// データを格納
									tempValue[tempValueOffset++] = tempBuff[offset - boundary.length];
								} else {
									// データが足りているので格納
									tempValue[tempValueOffset++] = tempBuff[offset - boundary.length];
								}
							}

							// オフセットが読み出し範囲外になったか
							// オフセットを一番初めに戻す
							if (offset >= tempBuff.length) {
								// コピー
								System.arraycopy(tempBuff, offset - boundary.length + 1, tempBuff, 0, boundary.length - 1);
								// When the window reaches the end of the 1024-byte buffer, the
								// last pattern-length minus one bytes move to the front, so a
								// boundary that spans the wrap is still matched.
								offset = boundary.length - 1;
							}
						}
					}
				}
			}

		} catch (EOFException e) {

		} catch (IOException e) {
			throw e;
		} finally {
			// The rest of the last boundary line read above is "--", and the next header read then
			// hits end of stream, so an EOFException is the normal end. It is caught quietly, and
			// the request stream is closed in every case.
			sis.close();
		}
		} finally {
			// 添付ファイルが開いたままなら閉じてエラー
			if (bos != null) {
				// An open upload stream here means the body ended inside a file part; it is closed
				// and the parse fails.
				bos.close();
				bos = null;
				throw new IOException("マルチパーサーの解析に失敗しました 添付ファイルがクローズされていません");
			}
		}

		// 成形
		for(String key : paramMap.keySet()) {
			// Each list of collected values becomes the String[] stored under its name in reqMap.
			reqMap.put(key, (String[])paramMap.get(key).toArray(new String[0]));
		}
	}

	/**
	 * バイトラインの読み込み
	 *
	 * @param is
	 * @param tempBuff
	 * @return
	 * @throws IOException
	 */
	private static byte[] readByteLine(InputStream is, byte[] tempBuff) throws IOException {

		// 初期化
		int offset = 0;
		// mode counts the line-end bytes just read: 1 after CR, 2 after CR LF. Subtracting it
		// leaves the line without its terminator, and a line longer than tempBuff comes back in
		// buffer-sized pieces.
		int mode = 0;

		// 本読み込みループ
		while(offset < tempBuff.length) {

			// 1文字読み込む
			if (is.read(tempBuff, offset, 1) < 1) {
				break;
			}

			// 文字チェック
			byte byteData = tempBuff[offset++];
			if (byteData == 13) {
				mode = 1;
			} else if (byteData == 10 && mode == 1) {
				mode = 2;
				break;
			} else {
				mode = 0;
			}
		}

		// サイズ確定
		offset = offset - mode;

		// 長さが残っているか
		if (offset <= 0) {
			// A bare CRLF gives an empty array, which marks the blank line after headers; end of
			// stream with nothing read throws EOFException.
			if (mode == 2) {
				return new byte[0];
			} else {
				throw new EOFException("eof");
			}
		}

		// コピー
		byte[] buff = new byte[offset];
		System.arraycopy(tempBuff, 0, buff, 0, offset);

		return buff;
	}

	/**
	 * 文字列ライン読み込み
	 *
	 * @param is
	 * @param tempBuff
	 * @return
	 * @throws IOException
	 */
	private static String readStringLine(InputStream is, byte[] tempBuff, ReqCharacterConverter charConverte) throws IOException {

		// バイトデータ読み込み
		byte[] buff = readByteLine(is, tempBuff);

		// 文字列に直して返す
		if (buff == null) {
			return null;
		}
		return charConverte.convertKanji(buff);
	}

	/**
	 * データ終端が探しているものと同じかチェック
	 *
	 * @param buff
	 * @param offset
	 * @param checkData
	 * @return
	 */
	private static boolean checkEnd(byte[] buff, int offset, byte[] checkData) {

		// ループ
		for (int i=0; i<checkData.length; i++) {
			// Compares checkData.length bytes starting at offset; the caller guarantees offset
			// plus that length stays within the bytes already read.
			if (buff[offset + i] != checkData[i]) {
				return false;
			}
		}

		return true;
	}

	/**
	 * ダブルクォーテーションをきり飛ばし
	 *
	 * @param str
	 * @return
	 */
	private static String cutDC(String str) {

		// はじめとおわりを調べる
		if ( str == null ) {
			return null;
		}
		// Removes one leading and one trailing quote: "\"a\"" becomes "a", "\"\"" becomes empty,
		// and a lone quote is left as it is.
		if ( str.equals("\"\"") ) {
			return "";
		}
		if ( str.length() > 1 && str.substring( 0, 1 ).equals("\"") ) {
			str = str.substring( 1 );
		}
		if ( str.length() > 1 && str.substring( str.length() - 1  ).equals("\"") ) {
			str = str.substring( 0, str.length() - 1 );
		}

		// 返却
		return str;
	}

	/**
	 * ファイル名切り飛ばし
	 *
	 * @param str
	 * @return
	 */
	private String cutFileName(String str) {

		// nullチェック
		if (str == null) {
			return null;
		}

		//「"」の削除
		str = cutDC( str );

		// パス区切りより前を削除
		int idx = str.lastIndexOf("\\");
		// Keeps only the text after the last backslash and then after the last slash, so
		// "C:\\d\\a.txt" gives "a.txt"; a trailing separator leaves the string unchanged.
		if ( idx + 1 < str.length() ) {
			str = str.substring( idx + 1 );
		}
		idx = str.lastIndexOf("/");
		if ( idx + 1 < str.length() ) {
			str = str.substring( idx + 1 );
		}

		// 整形済みの値を返す
		return str;
	}

	/**
	 * パラメータをセットする
	 *
	 * @param key
	 * @param value
	 * @param paramMap
	 */
	@SuppressWarnings("unchecked")
	private static void setParam(String key, byte[] value, HashMap<String, List> paramMap, ReqCharacterConverter charConverte) {

		// すでにあるか
		List paramList = paramMap.get(key);
		// Values are kept per name in arrival order, so repeated fields become one array in form
		// order.
		if (paramList == null) {
			paramList = new LinkedList();
			paramMap.put(key, paramList);
		}

		// パラメータを追加
		paramList.add(charConverte.convertKanji(value));
	}

	/**
	 * パラメータをセットする
	 *
	 * @param key
	 * @param value
	 * @param paramMap
	 */
	@SuppressWarnings("unchecked")
	private static void setParamNoConvertKanji(String key, String value, HashMap<String, List> paramMap) {

		// すでにあるか
		List paramList = paramMap.get(key);
		if (paramList == null) {
			paramList = new LinkedList();
			paramMap.put(key, paramList);
		}

		// パラメータを追加
		paramList.add(value);
	}

}
