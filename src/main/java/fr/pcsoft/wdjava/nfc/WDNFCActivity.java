/*
 * Runs a dimmed, title-less screen that waits for an NFC tag and then hands the tag to a
 * background task chosen by the launch mode. onCreate builds the view, reads the mode and message
 * from the launching intent, and finishes at once if the device has no NFC adapter. Between
 * onResume and onPause, foreground dispatch routes matching tags back to this same instance as new
 * intents. Only one task runs at a time, onStop cancels it, and showMessage lets code in this
 * package switch the screen into its progress state.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

public class WDNFCActivity extends Activity {
    /**
     * Holds the lookup strings used below as intent actions, extra keys, resource name and type,
     * an assertion text and message ids. They are filled in the static block when the class loads.
     */
    private static final String[] strings = new String[11];
    public static final String modeExtra;
    public static final String tagExtra;
    public static final String messageExtra;

    public static final int MODE_READ = 1;
    public static final int MODE_TAG_DATA = 2;
    public static final int MODE_WRITE = 3;
    /**
     * The three aliases reuse the base values, so MODE_WRITE_TAG is 3, MODE_READ_TAG is 1 and
     * MODE_TAG_EXTRA is 2.
     */
    public static final int MODE_WRITE_TAG = MODE_WRITE;
    public static final int MODE_READ_TAG = MODE_READ;
    public static final int MODE_TAG_EXTRA = MODE_TAG_DATA;

    /**
     * While this holds a task that is not cancelled, onNewIntent drops any further tag, so tags
     * are processed one at a time.
     */
    AsyncTask task = null;
    private NfcAdapter adapter = null;
    private TextView messageView = null;
    private LinearLayout layout = null;
    private ProgressBar progressBar = null;
    /**
     * Stays MODE_READ until onCreate reads the mode extra from the launching intent.
     */
    private int mode = MODE_READ;

    static {
        // Each constant is built by passing a literal through toXorChars and then decrypt. The
        // extra keys are public so that callers building the launch intent use the same keys that
        // onCreate reads.
        String chaine = ""; modeExtra = decrypt(toXorChars(chaine));
        chaine = ""; tagExtra = decrypt(toXorChars(chaine));
        chaine = ""; messageExtra = decrypt(toXorChars(chaine));
        chaine = ""; strings[0] = decrypt(toXorChars(chaine));
        chaine = ""; strings[1] = decrypt(toXorChars(chaine));
        chaine = ""; strings[2] = decrypt(toXorChars(chaine));
        chaine = ""; strings[3] = decrypt(toXorChars(chaine));
        chaine = ""; strings[4] = decrypt(toXorChars(chaine));
        chaine = ""; strings[5] = decrypt(toXorChars(chaine));
        chaine = ""; strings[6] = decrypt(toXorChars(chaine));
        chaine = ""; strings[7] = decrypt(toXorChars(chaine));
        chaine = ""; strings[8] = decrypt(toXorChars(chaine));
        chaine = ""; strings[9] = decrypt(toXorChars(chaine));
        chaine = ""; strings[10] = decrypt(toXorChars(chaine));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String action = intent.getAction();
            // Only these three actions count as a scanned tag; any other new intent is ignored.
            if (action.equals(strings[8])
                    || action.equals(strings[10])
                    || action.equals(strings[0])) {
                if (task != null && !task.isCancelled())
                    return;

                final Tag tag = intent.getParcelableExtra(strings[9]);
                // The vibration happens before the mode check, so it also fires in MODE_WRITE,
                // where no task is started here.
                DeviceUtils.vibrate(350);
                if (mode == MODE_READ) {
                    task = new NfcReadTask(this);
                    task.execute(tag);
                } else if (mode == MODE_TAG_DATA) {
                    task = new TagWriteTask(this);
                    // The write task receives the scanned tag together with the payload stored
                    // under tagExtra. That payload is read from the intent that launched the
                    // activity, not from the new tag intent.
                    task.execute(tag, getIntent().getParcelableExtra(tagExtra));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // requestFeature must run before setContentView; Android rejects it once content has been
        // set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lpw = getWindow().getAttributes();
        lpw.dimAmount = 0.8f;
        window.setAttributes(lpw);

        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final ImageView image = new ImageView(this);
        layout.addView(image, params);

        Resources res = getResources();
        // The animation drawable is looked up by name at run time, and 0 means it was not found.
        // The assertion reports that case, and the check below skips the animation so the screen
        // still opens.
        final int animation = res.getIdentifier(strings[7], strings[5], getPackageName());
        AssertionReporter.assertGreaterThan(animation, 0L, strings[2]);

        if (animation > 0) {
            image.setBackgroundResource(animation);
            // The cast requires the resource to be an AnimationDrawable; start() then runs its
            // frames.
            AnimationDrawable drawable = (AnimationDrawable) image.getBackground();
            drawable.start();
        }

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, params);
        // The spinner is laid out but hidden until showMessage makes it visible.
        progressBar.setVisibility(View.GONE);

        final Intent intent = getIntent();
        // Without an intent, or without the extra, the screen behaves as in read mode.
        mode = intent != null ? intent.getIntExtra(modeExtra, MODE_READ) : MODE_READ;

        String message = intent != null ? intent.getStringExtra(strings[1]) : "";
        // A message supplied by the caller wins. Otherwise a default is chosen by mode, and a mode
        // outside the three cases leaves the message as it was.
        if (StringUtils.isEmpty(message)) {
            switch (mode) {
                case MODE_READ:
                    message = MessageFormatter.getMessage(strings[3]);
                    break;
                case MODE_WRITE:
                    message = MessageFormatter.getMessage(strings[4]);
                    break;
                case MODE_TAG_DATA:
                    message = MessageFormatter.getMessage(strings[6]);
                    break;
            }
        }

        messageView = new TextView(this);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        layout.addView(messageView, params);

        setContentView(layout);

        adapter = NfcAdapter.getDefaultAdapter(this);
        // In write mode the push callbacks are registered with the tag payload from the launching
        // intent. This happens before the adapter check below.
        if (mode == MODE_WRITE)
            NfcPushRegistrar.registerPushCallbacks(adapter, (WDNFCManager.TagNFC) intent.getParcelableExtra(tagExtra), this);
        // With no NFC adapter the caller gets RESULT_FIRST_USER rather than RESULT_CANCELED, so it
        // can tell "no NFC" from a user cancel.
        if (adapter == null) {
            setResult(Activity.RESULT_FIRST_USER);
            finish();
        }
    }

    /**
     * Builds the launch intent. SINGLE_TOP lets a relaunch reach the existing instance through
     * onNewIntent. The application-wide NFC message is attached only when it is non-empty, so
     * onCreate falls back to the mode's default text otherwise.
     */
    public static final Intent creerIntent(final Context contexte) {
        Intent intent = new Intent(contexte, WDNFCActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        String message = WDApplicationManager.getInstance().getNfcMessage();
        if (!StringUtils.isEmpty(message))
            intent.putExtra(strings[1], message);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the task and adapter references lets them be collected with the activity.
        task = null;
        adapter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // While resumed, tags matching the strings[0] filter are delivered through this
            // PendingIntent. It reopens this same class with SINGLE_TOP, so the tag arrives in
            // onNewIntent instead of starting a new activity.
            PendingIntent pendingIntent = PendingIntent.getActivity(WDNFCActivity.this, 0, new Intent(WDNFCActivity.this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            adapter.enableForegroundDispatch(this, pendingIntent, new IntentFilter[]{new IntentFilter(strings[0])}, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch is allowed only while the activity is in the foreground, so it is
        // turned off here, matching the enable in onResume.
        if (adapter != null)
            adapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing true lets the running task be interrupted, and the cancelled flag then lets
        // onNewIntent accept a new tag.
        if (task != null && !task.isCancelled())
            task.cancel(true);
    }

    /**
     * Replaces the prompt text and shows the spinner. It is valid only after onCreate has created
     * both views.
     */
    final void showMessage(String message) {
        messageView.setText(message);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports RESULT_CANCELED to whoever started this activity.
        setResult(RESULT_CANCELED);
        finish();
    }

    // XOR-decodes an obfuscated string with a five-character key
    private static String decrypt(char[] input) {
        final int length = input.length;
        for (int i = 0; i < length; i++) {
            // The key character is picked by i % 5, so positions 0, 5 and 10 share one key
            // character. The array is changed in place before being interned.
            input[i] = (char) (input[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? (((i % 5 != 3) ? 'v' : 'z')) : 'Q') : 'r') : 'k'));
        }
        return new String(input).intern();
    }

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        // A one-character input is XORed with 'v' first, so its single character then goes through
        // two XORs once decrypt applies slot 0.
        if (chars.length == 1)
            chars[0] ^= 'v';
        return chars;
    }
}
