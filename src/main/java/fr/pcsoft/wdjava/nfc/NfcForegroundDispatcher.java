/*
 * Connects a WDFenetre's activity to Android NFC foreground dispatch and hands each detected tag
 * to a background TagReadTask. attachToWindow must run first: it fetches the adapter, resolves the
 * callback, enables dispatch and registers this object as an activity listener. If the current UI
 * context yields an InternalWindowHandler, this object also registers as that handler's listener.
 * The dispatchEnabled flag is shared by attachToWindow, onResume, onPause and detachDispatch, so
 * each enable call is paired with one disable call. Finishing the activity or releasing the
 * internal window turns dispatch off and removes the activity listener.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.activite.ActivityListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.InternalWindowHandler;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.InternalWindowListener;

class NfcForegroundDispatcher implements ActivityListener, InternalWindowListener {
    private NfcAdapter nfcAdapter;
    private WDFenetre window;
    private WDCallback callback;
    /**
     * True only while dispatch is enabled on the activity, which keeps the adapter from getting
     * two enable calls or two disable calls in a row.
     */
    private boolean dispatchEnabled = false;

    NfcForegroundDispatcher(WDFenetre window) {
        this.window = window;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    @Override
    public void onCreate(Activity activity, Bundle savedState) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onFinInit(InternalWindowHandler handler) {
    }

    @Override
    public void onFinish(Activity activity) {
        this.detachDispatch();
    }

    @Override
    public void onLoad(InternalWindowHandler handler) {
    }

    @Override
    public void onLowMemory(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Intents that are null or have no action are ignored.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();

            // Seules les actions de détection de tag sont traitées
            if (action.equals(encodedStrings[3]) ||
                    action.equals(encodedStrings[2]) ||
                    action.equals(encodedStrings[0])) {
                // The Tag is read from the intent extra and handed to a TagReadTask that is built
                // with this dispatcher.
                Tag newTag = intent.getParcelableExtra(encodedStrings[1]);
                // Lecture du tag en tâche de fond
                new TagReadTask(this).execute(new Tag[] {newTag});
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        // Android requires foreground dispatch to be disabled before the activity pauses; clearing
        // the flag lets onResume enable it again.
        if (dispatchEnabled) {
            nfcAdapter.disableForegroundDispatch(activity);
            dispatchEnabled = false;
        }
    }

    @Override
    public void onRelease(InternalWindowHandler handler) {
        this.detachDispatch();
        // After detaching, this object also leaves the internal window handler, so a later release
        // does not reach it again.
        handler.removeListener(this);
    }

    @Override
    public void onResume(Activity activity) {
        // nfcAdapter must already be set by attachToWindow before this runs.
        if (!dispatchEnabled) {
            // The PendingIntent reopens the same activity class with FLAG_ACTIVITY_SINGLE_TOP, so
            // a detected tag comes back to the running instance through onNewIntent. Only one
            // intent filter is registered, with no tech lists.
            nfcAdapter.enableForegroundDispatch(activity,
                    PendingIntent.getActivity(activity, 0,
                            new Intent(activity, activity.getClass()).addFlags
                            (Intent.FLAG_ACTIVITY_SINGLE_TOP), 0),
                    new IntentFilter[] {new IntentFilter(encodedStrings[0])}, null);
            dispatchEnabled = true;
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onSelectOption(Activity activity, MenuItem item) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    /** Procédure appelée avec chaque tag détecté. */
    final WDCallback getCallback() {
        return callback;
    }

    private void detachDispatch() {
        // A null adapter means attachToWindow never ran, so there is no dispatch to disable and no
        // listener to remove.
        if (nfcAdapter != null) {
            if (dispatchEnabled) {
                // The activity comes from the window here, because onRelease has no activity
                // argument.
                nfcAdapter.disableForegroundDispatch(window.getActivite());
                dispatchEnabled = false;
            }
            window.supprimerEcouteurActivite(this);
        }
    }

    public final void attachToWindow(WDMarker marker) throws WDNFCException {
        nfcAdapter = WDNFCManager.getAdapter();
        callback = WDCallback.resolveCallbackSimple(marker, -1);
        // enableForegroundDispatch throws IllegalStateException when the activity is not in the
        // foreground. Catching it lets attachment still register the listeners, and onResume
        // enables dispatch later.
        try {
            Activity nfcActivity = window.getActivite();
            if (!dispatchEnabled) {
                nfcAdapter.enableForegroundDispatch(nfcActivity,
                        PendingIntent.getActivity(nfcActivity, 0,
                                new Intent(nfcActivity, nfcActivity.getClass()).addFlags
                                (Intent.FLAG_ACTIVITY_SINGLE_TOP), 0),
                        new IntentFilter[] {new IntentFilter(encodedStrings[0])}, null);
                dispatchEnabled = true;
            }
        } catch (IllegalStateException i) {
        }

        // Registered with the window; detachDispatch removes it again with
        // supprimerEcouteurActivite.
        window.ajouterEcouteurActivite(this);
        UIContext currentContext = WDAppelContexte.getContexte().getUIContext();
        if (currentContext != null) {
            InternalWindowHandler handler = currentContext.checkType(InternalWindowHandler.class);
            if (handler != null) {handler.addListener(this);}
        }

    }

    // Section chaînes chiffrées
    private static final String[] encodedStrings = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    private static String xorDecode(char[] v) {
        for (int i=0,l=v.length; i<l; i++) {
            // Each character is XORed with one of five constants chosen by its index modulo 5.
            v[i] = (char)(v[i] ^ (i%5==0?100:i%5==1?106:i%5==2?86:i%5==3?71:99));
        }
        return new String(v).intern();
    }

    private static char[] toXorChars(String val) {
        char[] c = val.toCharArray();
        // A one-character input is first XORed with 99 before xorDecode runs.
        if (c.length== 1) {c[0] ^= 99;}
        return c;
    }
}
