package fr.pcsoft.wdjava.net.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityResultReceiver extends BroadcastReceiver {
    private final static String extraKey = decrypt(seed(""));
    final EnableBluetoothTask task;

    private static String decrypt(char[] bArr) {
        int i = 0;
        for (int length = bArr.length; length > i; i++) {
            switch (i % 5) {
                case 1:
                    bArr[i] = (char) (bArr[i] ^ '2');
                    break;
                case 2:
                    bArr[i] = (char) (bArr[i] ^ 'W');
                    break;
                case 3:
                    bArr[i] = (char) (bArr[i] ^ '=');
                    break;
                case 4:
                default:
                    bArr[i] = (char) (bArr[i] ^ '\u0002');
                    break;
                case 0:
                    bArr[i] = (char) (bArr[i] ^ '0');
                    break;
            }
        }
        return new String(bArr).intern();
    }

    private static char[] seed(String str) {
        char[] cArr = str.toCharArray();
        if (cArr.length == 1) {
            cArr[0] = (char) (cArr[0] ^ '\u0002');
        }
        return cArr;
    }

    ActivityResultReceiver(EnableBluetoothTask enableBluetoothTask) {
        this.task = enableBluetoothTask;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int i = intent.getIntExtra(extraKey, 0);
        this.task.postResult(new Integer(i));
        this.task.deliver();
    }
}
