/*
 * A modal wait dialog that shows an indeterminate spinner beside an optional message, with its
 * views built in code. The views exist only once onCreate has run, which happens when the dialog
 * is first created or shown, so setMessage and getMessage must not be called before that.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;

final class LoadingDialog extends Dialog {
    private ProgressBar spinner = null;
    private TextView messageView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView is called, which is why this
        // step comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        spinner = new ProgressBar(getContext());
        spinner.setIndeterminate(true);
        layout.addView(spinner , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT));
        messageView = new TextView(getContext());
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Sets a 10 dp gap between spinner and text using the system density; at density 2 that is
        // 20 px.
        int padding = (int) Math.floor(density * 10);
        messageView.setPadding(padding , 0 , 0 , 0);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.MATCH_PARENT));
        padding = (int) Math.floor(density * 15);
        layout.setPadding( padding , padding , padding , padding);
        // Back cannot dismiss the dialog, so code must close it.
        setCancelable(false);
        setContentView(layout);
    }

    public final void setMessage(String message) {
        // An empty message hides the text view so only the spinner shows, and any earlier text is
        // cleared.
        if (StringUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
            messageView.setText("");
            spinner.setVisibility(View.VISIBLE);
        }
        else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    public final String getMessage() {
        return messageView.getText().toString();
    }

    LoadingDialog(Context context) {
        super(context);
    }
}
