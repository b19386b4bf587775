package fr.pcsoft.wdjava.core.utils;

import android.content.DialogInterface;
import android.os.Message;

/**
 * Envoie un message au gestionnaire lors de la fermeture d'une boîte de dialogue
 */
final class DismissMessageListener implements DialogInterface.OnDismissListener {

	final int[] messageId;

	@Override
	public void onDismiss(DialogInterface dialog) {
		Message.obtain(CoreUtils.getHandler(),
				messageId[0]).sendToTarget();
	}

	DismissMessageListener(int[] messageId) {
		this.messageId = messageId;
	}
}
