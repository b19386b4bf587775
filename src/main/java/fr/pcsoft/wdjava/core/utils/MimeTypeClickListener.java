/*
 * Dialog click handler that sets the held Intent's data and type: the file's URI from
 * WDAppUtils.getUriForFile, plus one of four MIME types chosen by the clicked item's index.
 */
package fr.pcsoft.wdjava.core.utils;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

final class MimeTypeClickListener implements DialogInterface.OnClickListener {

	MimeTypeClickListener(Intent intent, File file) {
		super();
		this.intent = intent;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String mimeType = "";
		// Items 0 to 3 map to table entries 3, 2, 0 and 1 in that order; any other index leaves
		// the type as the empty string.
		switch (which) {
			case 0 :
				mimeType = mimeTypes[3];
				break;
			case 1 :
				mimeType = mimeTypes[2];
				break;
			case 2 :
				mimeType = mimeTypes[0];
				break;

			case 3 :
				mimeType = mimeTypes[1];
				break;
		}
		intent.setDataAndType(WDAppUtils.getUriForFile(file), mimeType);
	}

	// Chaines masquees par XOR
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 32 : 90 : 20 : 54 : 89));
		}
		return new String(chars).intern();
	}

	private static char[] decode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x20;
		}
		return chars;
	}

	private final Intent	intent;
	private final File		file;

	private final static String[]	mimeTypes	= { decode(decode("")) , decode(decode("")) , decode(decode("")) , decode(decode("")) };
}
