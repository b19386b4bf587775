/*
 * HTML field that hosts an HtmlWebView in its container and maps field properties onto it: value,
 * zoom, security and navigation. The constructor creates the view with JavaScript off and wires
 * its web, download and chrome clients. It also exposes a JSInterface through which page scripts
 * request procedures and report content height. setValeur decides between loading text as inline
 * data or as a URL, while getValeur reads back the URL or page title. release hides the view at
 * once and destroys it later.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.app.Activity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;

import androidx.core.view.ViewCompat;

import fr.pcsoft.wdjava.api.WDAPIHTML;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.core.CallbackTarget;
import fr.pcsoft.wdjava.core.BitUtils;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.annotation.LinkedAPI;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.WDChampValue;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.lang.reflect.Method;
import java.nio.charset.Charset;

/**
 * Champ HTML.
 * <p>
 * Permet d'avoir un navigateur WEB dans une fenêtre.
 */
@LinkedAPI(api = WDAPIHTML.class)
public class WDChampHTML
		extends
		WDChampValue
		implements
			CallbackTarget {
	/**
	 * Fixed texts used by index below (URL prefix, MIME type, interface and method names,
	 * messages), built once at class load by decodeString.
	 */
	private final static String[] STRINGS;
	private final static String
			EXTRA_STRING;
	static {
		EXTRA_STRING = decodeString(prepareChars(""));
		STRINGS = new String[] {
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
				decodeString(prepareChars("")),
		};
	}
	/**
	 * Object exposed to page JavaScript. Its annotated methods are called on a WebView background
	 * thread, so they hand UI work to the UI thread.
	 */
	public final class JSInterface {
		@JavascriptInterface
		public final void Execute(final String id, final String param) {
			// Requests are dropped once the field is released or when setParamSecurite did not
			// allow callbacks.
			if (!isReleased() && WDChampHTML.this.allowJsCallbacks)
				webView.post(new JsProcedureRunnable(this, id, param));
		}

		@JavascriptInterface
		public final void onContentHeightChanged(float contentHeightIn) {
			// The page reports its height in dp; it is converted to pixels, and only a change from
			// the stored value goes further.
			int newContentHeight = DisplayUtils.toPx(contentHeightIn, DisplayUtils.UNIT_DP);

			if (newContentHeight != contentHeight) {
				contentHeight = newContentHeight;
				// Bit 7 of flags gates the reaction; when it is clear the new height is only
				// stored.
				boolean isPropEnabled = BitUtils.isBitSet(flags,
						7);
				if (isPropEnabled)
					MainThread.runOnUiThread(new ContentHeightRunnable(this));
			}
		}

		WDChampHTML getChamp() {
			return WDChampHTML.this;
		}

	}
	/**
	 * Set to null by release; most methods here dereference it without a check, so they must not
	 * be called after release.
	 */
	HtmlWebView webView = null;
	private String initialValue = "";
	private int contentHeight = 0;
	/**
	 * Last console ERROR message, written by HtmlChromeClient, cleared by executeJavascript and
	 * read by EvaluateResultCallback.
	 */
	String lastConsoleError = null;
	private WDCallback clicCallback = null;
	private boolean allowJsCallbacks = false;

	/**
	 * Raw text last given to setValeur, kept even when nothing was loaded; measureContentHeight
	 * reports 0 while it is empty.
	 */
	String valeur = "";

	@Override
	public void release() {
		super.release();
		// The view is hidden and detached from the field now but destroyed later by
		// WebViewDestroyer. The delay is one second past the zoom-controls timeout, for example
		// 4000 ms for a 3000 ms timeout.
		if (webView != null) {
			webView.setVisibility(View.GONE);
			HtmlWebView w = webView;
			// destruction différée de la WebView
			MainThread.getHandler().postDelayed(
					new WebViewDestroyer(this, w),
					ViewConfiguration.getZoomControlsTimeout() + 1000L);
			webView = null;

		}
		initialValue = null;
		lastConsoleError = null;
		// The callback is cleared before the reference is dropped.
		if (clicCallback != null) {
			clicCallback.clear();
			clicCallback = null;
		}
		valeur = null;
	}

	public WDChampHTML() {
		super();
		// The current activity is the context; HtmlChromeClient later casts it back to Activity.
		webView = new HtmlWebView(this, ActivityManager2.getCurrentActivity());
		ViewGroup parent = (ViewGroup) getCompConteneur();
		parent.addView(webView);

		WebSettings settings = webView.getSettings();
		// JavaScript starts off; setParamSecurite or setSecuriteHTML switch it on.
		settings.setJavaScriptEnabled(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		webView.setWebViewClient(new HtmlWebViewClient(this));
		webView.setDownloadListener(new HtmlDownloadListener(this));
		webView.setWebChromeClient(new HtmlChromeClient(this));

		webView.addJavascriptInterface(new JSInterface(), STRINGS[6]);

		setParentDoNotScrollOnFocusGained(true);
	}

	@Override
	public void appuiSurBoutonGauche() {
		super.appuiSurBoutonGauche();
		// Only an active field takes focus on a left press, and only when the WebView can take
		// focus and lacks it.
		if (_getEtat() == ETAT_ACTIF) {
			if (webView.isFocusable() && !webView.hasFocus())
				prendreFocus();
		}
	}

	@Override
	public void setValeur(String nouvelleValeur) {
		valeur = nouvelleValeur;

		// Before the window exists, an empty value loads nothing. Afterwards a null or empty value
		// is replaced by a fixed default before the tests.
		if (isFenetreCree() || !StringUtils.isNullOrEmpty(nouvelleValeur)) {
			if (nouvelleValeur == null || nouvelleValeur.equals(""))
				nouvelleValeur = STRINGS[0];
			// The lowercase copy serves only the prefix test. Text starting with either prefix, or
			// spanning several lines, is loaded as inline data; anything else is treated as a URL.
			String valeurLower = nouvelleValeur.toLowerCase();
			// contenu HTML direct ou URL à charger
			if (valeurLower.startsWith(STRINGS[4])
					|| valeurLower.startsWith(STRINGS[3])
					|| nouvelleValeur.indexOf('\n') >= 0)
				webView
						.loadDataWithBaseURL("", valeur,
								STRINGS[2],
								Charset
										.defaultCharset()
										.name(),
								null);
			else {
				String url = valeur;
				// Text that is not a valid URL gets a fixed prefix put in front before loading.
				if (!URLUtil.isValidUrl(url))
					url = STRINGS[1] + nouvelleValeur;
				webView.loadUrl(url);
			}
		}
	}

	public final void executeJavascript(String code, WDMarker wdmarker) {

		WebSettings settings = webView.getSettings();
		// JavaScript must have been enabled through the security settings; otherwise an error
		// naming the field is raised.
		if (!settings.getJavaScriptEnabled())
			WDErreurManager.declencherErreur(MessageFormatter.formatMessage(STRINGS[10],
					getName()));

		code = code.trim();
		// The code gets a fixed prefix unless it already starts with it, so repeated calls never
		// double it.
		if (!code.startsWith(STRINGS[11]))
			code = STRINGS[11] + code;

		// Clears the previous console error so EvaluateResultCallback reports only errors logged
		// after this point.
		lastConsoleError = "";

		// evaluateJavascript exists from KitKat on. Earlier systems run the code through loadUrl,
		// and no result reaches the marker's callback.
		if (DeviceUtils.isVersionAtLeast(
				AndroidVersion.KIT_KAT)) {
			EvaluateResultCallback evcb = null;
			WDCallback callback = null;
			// With no marker, or one resolving to no callback, evcb stays null and the result is
			// discarded.
			if (wdmarker != null)
				callback = WDCallback.resolveCallbackBool(
						wdmarker, -1, true);
			if (callback != null)
				evcb = new EvaluateResultCallback(this, callback);
			webView.evaluateJavascript(code, evcb);
		} else {
			webView.loadUrl(code);
		}
	}

	@Override
	public WDObjet getValeur() {
		String url = webView.getUrl();
		// When the URL starts with a fixed prefix, the page title is returned instead; a null URL
		// is wrapped as is.
		if ((url != null) && (url.startsWith(STRINGS[7]))) {
			return new WDChaine(webView.getTitle());
		}
		return new WDChaine(url);
	}

	final void setPageProgress(int progress) {
		if (fenetre != null) {
			Activity activite = ((WDFenetre) fenetre).getActivite();
			if (activite != null) {
				// Activity progress runs from 0 to 10000, so 0 to 100 is scaled by 100, for
				// example 50 becomes 5000.
				activite.setProgress(progress * 100);
			}
		}
	}

	public void naviguer(int typeNavigation) {

		// 0 goes back, 1 goes forward and 3 reloads; 2 and any other value do nothing.
		switch (typeNavigation) {
			case 0 :
				webView.goBack();
				break;
			case 1 :
				webView.goForward();
				break;
			case 2 :
				break;
			case 3 :
				webView.reload();
				break;
		}
	}

	private final void applyJsSettings(boolean enable) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(enable);
		settings.setJavaScriptCanOpenWindowsAutomatically(enable);
		// Below Jelly Bean MR2 the hardware-layer settings also follow the JavaScript state.
		if (!DeviceUtils.isVersionAtLeast(
				AndroidVersion.JELLY_BEAN_MR2)) {
			HardwareLayerManager.getInstance().applySettings(settings,
					enable);
		}
	}

	@Override
	public View getCompPrincipal() {
		return webView;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(STRINGS[5], new String[0]);
	}

	@Override
	protected int measureContentWidth() {
		return ViewUtils.getContentWidth(webView);
	}

	private void applyForceDark(boolean isForceDark) {
		// From Android 10, a one-int method is looked up by name on the settings object and
		// invoked. Any failure is logged and not thrown, so the field keeps working without dark
		// rendering.
		if (DeviceUtils.isVersionAtLeast(
				AndroidVersion.ANDROID10)) {
			WebSettings ws = webView.getSettings();
			try {
				Method m = ws.getClass().getMethod(
						STRINGS[8], int.class);
				m.invoke(ws, isForceDark
						? WebSettings.FORCE_DARK_ON
						: WebSettings.FORCE_DARK_OFF);
			} catch (Exception e) {
				AssertionReporter.logWithCause(STRINGS[9], e);
			}
		}
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		// Dark rendering is applied once initialisation ends and again on each night mode change.
		applyForceDark(isNightMode());
	}

	@Override
	public View getScrollableView() {
		return webView;
	}

	/**
	 * securiteHTML true means JavaScript off; allowJsCallback separately gates
	 * JSInterface.Execute.
	 */
	protected void setParamSecurite(boolean securiteHTML, boolean allowJsCallback) {
		applyJsSettings(!securiteHTML);
		allowJsCallbacks = allowJsCallback;
	}

	protected void setCallbackPCodeClicLienHTML(String clicLienHTML) {
		// The callback is resolved by name only on the first call; later calls register the same
		// one again.
		if (clicCallback == null)
			clicCallback = WDCallback.resolveByName(clicLienHTML,
					-1);
		WDAppelContexte.getContexte().getCallbackRegistry()
				.register(clicCallback);
	}

	protected void trtClicLienHTML() {
	}

	protected void trtFinChargementPageHTML() {
	}

	@Override
	protected void appliquerCouleur(int couleur) {
	}

	@Override
	protected void appliquerTransparent() {
	}

	@Override
	protected boolean canScroll(int xOffset, int yOffset) {
		// When the base class refuses, the larger offset picks the axis. For example, (10, 3) asks
		// about horizontal scrolling and (2, 5) about vertical scrolling, while (0, 0) gives
		// false.
		boolean isScroll = super.canScroll(xOffset, yOffset);
		if (!isScroll) {
			if (Math.abs(xOffset) > Math.abs(yOffset))
				return ViewCompat.canScrollHorizontally(webView, xOffset);
			else if (yOffset != 0)
				return ViewCompat.canScrollVertically(webView, yOffset);
			return false;
		}
		return isScroll;
	}

	@Override
	public void onNightModeChange() {
		super.onNightModeChange();
		applyForceDark(isNightMode());
	}

	@Override
	public WDBooleen getSecuriteHTML() {
		WebSettings settings = webView.getSettings();
		// Security counts as on only when both JavaScript and automatic window opening are off.
		return new WDBooleen(
				!(settings.getJavaScriptCanOpenWindowsAutomatically()
						|| settings
						.getJavaScriptEnabled()));
	}

	@Override
	public void setFenetre(WindowControl win) {
		// win must be a WDFenetre; the cast throws otherwise.
		super.setFenetre(win);
		((WDFenetre) win).setProgressBarVisible(true);
	}

	@Override
	public void screenToSource(String repDest) {
	}

	@Override
	public boolean isChampFocusable() {
		return true;
	}

	protected void setParamZoom(boolean avecZoom) {
		setAvecZoom(avecZoom);
	}

	@Override
	protected int measureContentHeight() {
		// An empty value reports no content height even though the view has a size.
		if (StringUtils.isNullOrEmpty(valeur))
			return 0;
		return super.measureContentHeight();
	}

	@Override
	public void setValeurInitiale(String valeurInitiale) {
		initialValue = valeurInitiale;

		setValeur(valeurInitiale);
	}

	@Override
	public void setValeur(WDObjet value) {

		setValeur(value.getString());
	}

	@Override
	protected boolean isInterceptTouchEventForScroll() {
		// An active field always intercepts touches for scrolling.
		return super.isInterceptTouchEventForScroll()
				|| (_getEtat() == ETAT_ACTIF);
	}

	@Override
	protected WDObjet executerTraitement(int idTraitement) {
		switch (idTraitement) {
			// 266 and 267 run the link-click and page-loaded hooks, which are empty here and
			// return null; other ids go to the base class.
			case 266 :
				trtClicLienHTML();
				return null;

			case 267 :
				trtFinChargementPageHTML();
				return null;
		}
		return super.executerTraitement(idTraitement);
	}

	@Override
	public void setAvecZoom(boolean avecZoom) {
		WebSettings settings = webView.getSettings();
		if (settings != null) {
			settings.setSupportZoom(avecZoom);
			settings.setBuiltInZoomControls(avecZoom);
		}
	}

	@Override
	public void setValeurInitiale(WDObjet valeurInitiale) {

		setValeurInitiale(valeurInitiale.getString());
	}

	@Override
	public WDObjet getAvecZoom() {
		// Only supportZoom is read; the built-in controls setting is not.
		return new WDBooleen(webView.getSettings().supportZoom());
	}

	@Override
	public WDObjet getValeurInitiale() {
		return new WDChaine(initialValue);
	}

	@Override
	public void setSecuriteHTML(boolean securiteHTML) {
		applyJsSettings(!securiteHTML);
	}

	/**
	 * Rewrites the array in place, XOR-ing each char with one of five fixed values picked by its
	 * index modulo 5. The result is interned, so equal texts share one instance.
	 */
	private static String decodeString(final char[] chars) {
		final int cLen = chars.length;
		for (int cCnt = 0; cLen > cCnt; cCnt++) {
			final char c = chars[cCnt];
			final int i = cCnt % 5;
			chars[cCnt] = (char) (c ^ (i != 0 ? i != 1 ? i != 2
					? i != 3 ? 11 : 5 : 118 : 80 : 63));
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(final String s) {
		final char[] chars = s.toCharArray();
		// Only a one-char input is altered here; any other length is returned as its plain char
		// array.
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ (char) (11));
		}
		return chars;
	}
}
