/*
 * AsyncTask that writes a TagNFC to a Tag off the UI thread, then closes its parent activity with
 * a result. onPreExecute shows a message first. doInBackground stores any WDNFCException instead
 * of throwing it. onPostExecute runs back on the UI thread and turns a stored error into result
 * code 3, with the error message as an extra; with no error it returns RESULT_OK.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.Tag;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

class TagWriteTask extends AsyncTask<Object, Void, Void> {
    // Erreur survenue pendant l'écriture du tag
    private WDNFCException pendBaseException = null;

    // Activité parente
    final WDNFCActivity activity;

    @Override
    protected Void doInBackground(Object... params) {
        // params must be the Tag followed by the TagNFC; any other types fail with
        // ClassCastException.
        try {
            ((WDNFCManager.TagNFC)params[1]).writeToTag((Tag)params[0]);
        } catch (WDNFCException e) {
            // Kept for onPostExecute, since the activity is updated only on the UI thread.
            pendBaseException = e;
        }
        return null;
    }

    TagWriteTask(WDNFCActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showMessage(MessageFormatter.getMessage(encodedStrings[0], new String[0]));
    }

    @Override
    protected void onPostExecute(Void ignored) {
        Intent result = new Intent();
        int returnCode = Activity.RESULT_OK;
        if (pendBaseException != null) {
            returnCode = 3;
            result.putExtra(encodedStrings[1], pendBaseException.getMessage());
        }
        // The activity's reference to this task is cleared before setting the result and
        // finishing.
        activity.task = null;
        activity.setResult(returnCode, result);
        activity.finish();
    }

    // Section chaînes chiffrées
    private static final String[] encodedStrings = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    private static String xorDecode(char[] v) {
        for (int i=0,l=v.length; i<l; i++) {
            // Each character is XORed with one of five constants chosen by its index modulo 5.
            v[i] = (char)(v[i] ^ (i%5==0?12:i%5==1?9:i%5==2?39:i%5==3?52:63));
        }
        return new String(v).intern();
    }

    private static char[] toXorChars(String val) {
        char[] c = val.toCharArray();
        if (c.length== 1) {c[0] ^= 63;}
        return c;
    }
}
