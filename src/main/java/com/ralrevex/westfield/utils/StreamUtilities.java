/*
 * Reads a whole InputStream as text, line by line, into one String, using the platform default
 * charset.
 */
package com.ralrevex.westfield.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtilities {

	public final static String toString(final InputStream inStream) {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
		final StringBuilder sb = new StringBuilder();
		String line = null;

		try {
			while ((line = reader.readLine()) != null) {
				// readLine strips "\n", "\r" or "\r\n", and "\n" is appended to every line. So
				// "a\r\nb" becomes "a\nb\n".
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			// On a read error, the text read so far is still returned.
			e.printStackTrace();
		} finally {
			try {
				// Closing the reader also closes inStream.
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
