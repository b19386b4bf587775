/*
 * Receives the broadcast that ends a ContactOperation and reports its outcome to that operation. A
 * RESULT_OK result code calls onResult with the long extra, which defaults to -1. Any other result
 * calls onError with a formatted message. Either way the receiver unregisters itself afterwards,
 * so it handles a single broadcast.
 */
package fr.pcsoft.wdjava.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class ContactResultReceiver extends BroadcastReceiver {
	final ContactOperation owner;
	
	private static final String[] extraKeys = new String[]{
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed(""))};

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A missing result-code extra defaults to RESULT_CANCELED, so it is reported as an
			// error.
			if (Activity.RESULT_OK == intent.getIntExtra(extraKeys[0], Activity.RESULT_CANCELED))
				owner.onResult(Long.valueOf(intent.getLongExtra(extraKeys[2], -1L)));
			else
				owner.onError(new ContactException(MessageFormatter.formatMessage(extraKeys[1], new String[0])));
		} finally {
			// Placed in finally so the receiver is removed even when onResult or onError throws.
			ContactOperation._access$000(owner).unregisterReceiver(this);
		}
	}

	ContactResultReceiver(ContactOperation contactContextual) {
		owner = contactContextual;
	}

    private static String decodeString(char[] input) {
        int len = input.length;
        for (int i = 0; len > i; i++) {
            input[i] = (char) (input[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 20 : 48) : 107) : 27) : 84));
        }
        return new String(input).intern();
    }

    private static char[] toCharArrayKeyed(String t) {
        char[] chars = t.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x14;
        }
        return chars;
    }
}
