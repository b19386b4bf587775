/*
 * Receives one broadcast carrying a scan result. It hands the controller either a WDCodeBarres,
 * built from a format string converted by BarcodeDataParser plus a value string, or a CodedResult
 * error. It then unregisters itself and calls deliver on the controller.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class BarcodeResultReceiver extends BroadcastReceiver {
	final BarcodeScanController controller;
	private static final String[] decodedStrings = new String[]{decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars(""))};

	BarcodeResultReceiver(BarcodeScanController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A missing result extra defaults to 0, which is not RESULT_OK (-1), so it takes the
			// error branch.
			if (intent.getIntExtra(decodedStrings[2], 0) == Activity.RESULT_OK) {
				WDCodeBarres barcode = new WDCodeBarres(BarcodeDataParser.convertFormat(intent.getStringExtra(decodedStrings[1])), intent.getStringExtra(decodedStrings[0]));
				BarcodeScanController.dispatchResult(this.controller, barcode);
			} else {
				BarcodeScanController.dispatchError(this.controller, new CodedResult(MessageFormatter.getMessage(decodedStrings[3], new String[0])));
			}
		} finally {
			// Running in finally means the receiver is removed and deliver still runs even if
			// parsing or dispatch throws, so it handles only a single broadcast.
			this.controller.activiteEnCours.unregisterReceiver(this);
			this.controller.deliver();
		}
	}

	private static String decodeString(char[] cArr) {
		int lenDecoded = cArr.length;
		for (int i = 0; lenDecoded > i; i++) {
			cArr[i] = (char) (cArr[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 'A' : 'U' : '\"' : '\t' : 'X'));
		}
		return new String(cArr).intern();
	}

	private static char[] stringToChars(String str) {
		char[] cArr = str.toCharArray();
		if (cArr.length == 1) {
			cArr[0] = (char) (cArr[0] ^ 'A');
		}
		return cArr;
	}
}
