package fr.pcsoft.wdjava.nfc;

import android.nfc.Tag;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

/**
 * Lecture en tâche de fond d'un tag détecté par la fenêtre (détection au premier plan) ; la procédure de la
 * détection reçoit le tag lu.
 */
class TagReadTask extends AsyncTask<Tag, Void, TagNFC>
{
	final NfcForegroundDispatcher dispatcher;

	TagReadTask(NfcForegroundDispatcher dispatcher)
	{
		this.dispatcher = dispatcher;
	}

	@Override
	protected TagNFC doInBackground(Tag... tags)
	{
		try
		{
			return tags.length > 0 && tags[0] != null ? TagNFC.fromTag(tags[0]) : null;
		}
		catch (WDNFCException e)
		{
			return null;
		}
	}

	@Override
	protected void onPostExecute(TagNFC tag)
	{
		final WDCallback callback = dispatcher.getCallback();
		if (tag != null && callback != null)
		{
			callback.execute(new WDObjet[] { new WDNFCTag(tag) });
		}
	}
}
