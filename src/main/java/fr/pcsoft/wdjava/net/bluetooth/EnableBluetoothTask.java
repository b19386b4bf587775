package fr.pcsoft.wdjava.net.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class EnableBluetoothTask extends BackgroundTask {
    private final static String[] intentKeys = new String[] {decode(prepareChars("")),decode(prepareChars(""))};

    private static String decode(char[] bArr) {
        int i = 0;
        for (int length = bArr.length; length > i; i++) {
            switch (i % 5) {
                case 1:
                    bArr[i] = (char) (bArr[i] ^ '\u000b');
                    break;
                case 2:
                    bArr[i] = (char) (bArr[i] ^ '}');
                    break;
                case 3:
                    bArr[i] = (char) (bArr[i] ^ 'Y');
                    break;
                case 4:
                default:
                    bArr[i] = (char) (bArr[i] ^ '$');
                    break;
                case 0:
                    bArr[i] = (char) (bArr[i] ^ 'a');
                    break;
            }
        }
        return new String(bArr).intern();
    }

    private static char[] prepareChars(String str) {
        char[] cArr = str.toCharArray();
        if (cArr.length == 1) {
            cArr[0] = (char) (cArr[0] ^ '$');
        }
        return cArr;
    }

    final BluetoothManager2 manager;
    final Activity activity;
    final int duration;

    // Gives the receiver access to the inherited result setter
    public void postResult(Object result) {
        setResult(result);
    }

    @Override
    protected void work() {
        Intent intent = new Intent(intentKeys[1]);
        intent.putExtra(intentKeys[0], this.duration);
        this.manager.stateReceiver = new ActivityResultReceiver(this);
        this.activity.registerReceiver(this.manager.stateReceiver, new IntentFilter(intentKeys[1]));
        this.activity.startActivityForResult(intent, 4096);
    }

    EnableBluetoothTask(BluetoothManager2 bluetoothManager2, int i, Activity activity) {
        super();
        this.manager = bluetoothManager2;
        this.duration = i;
        this.activity = activity;
    }
}
