/*
 * Turns streams and throwables into strings: readStream reads text line by line with an optional
 * charset, and stackTraceToString captures a throwable's printed trace in memory.
 */
package com.welravia.common.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.text.DecimalFormat;

public class StreamUtils {

	static {
		new DecimalFormat("#0.0");
	}

	public static String readStream(InputStream inputStream) {
		return readStream(inputStream, null);
	}

	public static String readStream(InputStream inputStream, String encoding) {
		BufferedReader br = null;
		String result;
		try {
			// A null encoding means the platform default charset.
			if (encoding == null) {
				br = new BufferedReader(new InputStreamReader(inputStream));
			} else {
				br = new BufferedReader(new InputStreamReader(inputStream, encoding));
			}
			StringBuilder builder = new StringBuilder();
			String temp;
			while ((temp = br.readLine()) != null) {
				// readLine strips line terminators and every line gets a trailing "\n", so
				// "a\r\nb" reads back as "a\nb\n".
				builder.append(temp + "\n");
			}
			result = builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
			// On a read error any partial text is discarded and an empty string is returned; the
			// finally block closes the reader, and with it the stream.
			result = "";
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * 将堆栈信息转换为字符串
	 *
	 * @param e
	 *            捕获的错误
	 * @return <pre>
	 *         String 错误字符串
	 *         </pre>
	 */
	public static String stackTraceToString(Throwable e) {
		if (e == null) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			PrintStream pstream = new PrintStream(baos);
			e.printStackTrace(pstream);
		} finally {
			try {
				baos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		// Decodes with the default charset; closing a ByteArrayOutputStream does not discard its
		// contents.
		return baos.toString();
	}

}
