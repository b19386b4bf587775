package fr.pcsoft.wdjava.nfc;

class FinishActivityRunnable implements Runnable {
    final NdefPushCompleteCallback owner;

    @Override
    public void run() {
        if (!owner.activity.isFinishing()) {
            owner.activity.setResult(-1);
            owner.activity.finish();
        }
    }

    FinishActivityRunnable(NdefPushCompleteCallback ownerCallback) {
        owner = ownerCallback;
    }
}
