/*
 * Runnable that finishes the owning callback's activity with RESULT_OK, and does nothing if that
 * activity is already finishing.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;

class FinishActivityRunnable implements Runnable {
    final NdefPushCompleteCallback owner;

    @Override
    public void run() {
        if (!owner.activity.isFinishing()) {
            owner.activity.setResult(Activity.RESULT_OK);
            owner.activity.finish();
        }
    }

    FinishActivityRunnable(NdefPushCompleteCallback ownerCallback) {
        owner = ownerCallback;
    }
}
