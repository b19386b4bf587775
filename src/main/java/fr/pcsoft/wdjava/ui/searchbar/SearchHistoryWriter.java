/*
 * Records one search in the background: the thread inserts a row holding the query, the window
 * name and the current time through the application's content resolver, then trims the stored
 * history. run builds the target URI from a table entry via the database helper, logs and swallows
 * any RuntimeException from the insert, and afterwards always calls WDSearchHistory.deleteHistory,
 * so trimming happens even when the insert failed. Instances are created and started by
 * WDSearchHistory.recordSearch; the decoded string table must be filled by the static block before
 * run reads it.
 */
package fr.pcsoft.wdjava.ui.searchbar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;

final class SearchHistoryWriter extends Thread {
	/**
	 * Filled once by the static block; run reads index 0 as the log message, indices 1, 2 and 4 as
	 * column keys and index 3 as the name passed to buildContentUri.
	 */
	private static final String[] strings;
	final String windowName;
	final String query;

	@Override
	public void run() {
		WDApplicationManager appManager = WDApplicationManager.getInstance();
		ContentResolver contentResolver = appManager.getContentResolver();
		Uri uri = appManager.getDatabaseHelper().buildContentUri(strings[3]);
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(strings[1], this.query);
			contentValues.put(strings[4], this.windowName);
			// Boxed as Long so ContentValues stores the milliseconds-since-epoch value as an
			// integer rather than text.
			contentValues.put(strings[2], Long.valueOf(System.currentTimeMillis()));
			contentResolver.insert(uri, contentValues);
		} catch (RuntimeException runtimeException) {
			AssertionReporter.logWithCause(strings[0], runtimeException);
		}
		// Runs whether or not the insert succeeded; with a count of 1000 and a null window,
		// deleteHistory appends only its count clause and skips the window clause.
		WDSearchHistory.deleteHistory(contentResolver, uri, 1000, null);
	}

	SearchHistoryWriter(String query, String windowName) {
		this.query = query;
		this.windowName = windowName;
	}

	// XOR-decodes a string of the table with a repeating five-value key
	private static String decodeChars(char[] cArray) {
		// Each char is XORed with the key picked by its index modulo 5, e.g. index 7 gives 7 % 5 =
		// 2 and so the third key, 9; the passed array is overwritten in place and the interned
		// result lets equal entries share one instance.
		int n2 = 0;
		int n3 = cArray.length;
		while (n2 < n3) {
			int n4 = cArray[n2];
			int mod5 = n2 % 5;
			int n5 = 44;
			if (mod5 == 0) {
				n5 = 111;
			} else if (mod5 == 1) {
				n5 = 18;
			} else if (mod5 == 2) {
				n5 = 9;
			} else if (mod5 == 3) {
				n5 = 117;
			} else {
				n5 = 44;
			}
			cArray[n2] = (char)(n4 ^ n5);
			n2 = (int)(n2 + 1);
		}
		String string = new String(cArray);
		return string.intern();
	}

	private static char[] toChars(String string) {
		char[] cArray = string.toCharArray();
		// A one-char input is pre-XORed with 44, then decodeChars XORs index 0 with 111, so such a
		// char c ends up as c ^ 44 ^ 111; longer inputs pass through unchanged.
		if (cArray.length == 1) {
			char c2 = cArray[0];
			cArray[0] = (char)(44 ^ c2);
			return cArray;
		}
		return cArray;
	}

	static {
		String[] stringArray = new String[5];
		int n2 = 0;
		String string = "";
		stringArray[n2] = decodeChars(SearchHistoryWriter.toChars(string));
		stringArray[1] = decodeChars(SearchHistoryWriter.toChars(string));
		stringArray[2] = decodeChars(SearchHistoryWriter.toChars(string));
		stringArray[3] = decodeChars(SearchHistoryWriter.toChars(string));
		stringArray[4] = decodeChars(SearchHistoryWriter.toChars(string));
		strings = stringArray;
	}
}
