/*
 * Shows a loading dialog over the current activity and supports nesting: each show raises a depth
 * counter and pushes its message, each hide pops a message and displays the previous one, and the
 * dialog is dismissed once depth reaches zero. show, hide, updateMessage, destroy and updateUI
 * return at once when not called on the main thread. destroy removes the listener added for a
 * WDActivite, drops the activity and dismisses the dialog; after that, show only calls destroy
 * again and returns.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.utils.CoreUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.activite.ActivityListener;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import java.util.Stack;

public class WDSablierImpl implements OverlayPopup {
	private LoadingDialog dialog = null;
	private Stack<String> messages = new Stack<String>();
	private int depth = 0;
	Activity activity = null;
	private int options = 0;
	private ActivityListener listener;

	public WDSablierImpl() {
		Activity a = ActivityManager2.getCurrentActivity();
		// The test is also false for null, which leaves activity null, so isDestroyed is true from
		// the start.
		if (a instanceof Activity) {
			this.activity = a;
			if (a instanceof WDActivite) {
				this.listener = new SablierActivityListener(this);

				((WDActivite) a).getListenerManager().ajouterEcouteurActivite(this.listener);
			}
		}
	}

	@Override
	public void show(String stringToPrint, int options) {
		if (!MainThread.isMainThread()) {
			return;
		}
		// Options are only ever ORed in, so flags from earlier nested calls stay set.
		this.options |= options;
		if (StringUtils.isNullOrEmpty(stringToPrint)) {
			stringToPrint = WDApplicationManager.getInstance().getDefaultWaitMessage();
		}
		if (!this.isShown()) {
			Activity a = this.activity;
			if (a == null || a.isFinishing()) {
				this.destroy();
				return;
			}
			this.dialog = new LoadingDialog(this.activity);
			this.dialog.show();
		}
		// Example: show("A") then show("B") gives depth 2 and displays B; one hide displays A
		// again, and a second hide destroys the dialog.
		this.depth++;
		this.messages.push(stringToPrint);
		this.updateMessage(stringToPrint);
	}

	@Override
	public void hide() {
		if (!MainThread.isMainThread()) {
			return;
		}
		if (!this.isShown()) {
			return;
		}
		this.depth--;
		this.messages.pop();
		if (this.depth > 0) {
			this.updateMessage(this.messages.isEmpty() ? "" : this.messages.peek());
		} else {
			this.destroy();
		}
	}

	@Override
	public void updateMessage(String p_sMessage) {
		if (!MainThread.isMainThread()) {
			return;
		}
		if (this.isShown()) {
			if (p_sMessage == null) {
				p_sMessage = "";
			}
			// Skips unchanged text, which avoids a needless screen refresh.
			if (this.dialog.getMessage().equals(p_sMessage)) {
				return;
			}
			this.dialog.setMessage(p_sMessage);
			ScreenRefresher.refresh(-50);
		}
	}

	@Override
	public void destroy() {
		if (!MainThread.isMainThread()) {
			return;
		}
		if (null != this.listener && this.activity instanceof WDActivite) {
			((WDActivite) this.activity).getListenerManager().supprimerEcouteurActivite(this.listener);
			this.listener = null;
		}
		this.activity = null;
		if (null != this.messages) {
			this.messages.clear();
		}
		if (null != this.dialog) {
			this.dialog.dismiss();
			this.dialog = null;
		}
	}

	@Override
	public void updateUI() {
		if (!MainThread.isMainThread()) {
			return;
		}
		CoreUtils.refreshUI();
	}

	@Override
	public int getOptions() {
		return this.options;
	}

	@Override
	public boolean isDestroyed() {
		return this.activity == null;
	}

	@Override
	public final boolean isShown() {
		return this.dialog != null && this.depth > 0;
	}

	public final boolean isCancellable() {
		// A clear bit 1 means cancellable: options 0 gives true, options 1 gives false.
		return (this.options & 1) == 0;
	}

	@Override
	public void show(String message) {
		this.show(message, 0);
	}
}
