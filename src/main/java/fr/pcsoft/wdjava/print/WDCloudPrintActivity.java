/*
 * Shows a full-screen WebView that loads a fixed print page and gives it the document named by the
 * starting intent. onCreate reads the title extra and keeps the intent, whose data URI and MIME
 * type are later served to the page through a registered JavaScript bridge, along with the title,
 * content and encoding. The web client sends URLs with a given prefix to another activity and
 * loads the URL it returns back into the view. It also records each started page so the bridge can
 * check which site asks for the content. A posted message with a given prefix closes the activity.
 */
package fr.pcsoft.wdjava.print;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.graphics.Bitmap;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WDCloudPrintActivity extends Activity {

	private WebView webView;
	String title = null;
	Intent intent;
	/**
	 * Written by onPageStarted on the UI thread and read by the bridge methods, which WebView
	 * calls on a background thread, hence volatile.
	 */
	private volatile String currentUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout rl = new RelativeLayout(this);
		webView = new WebView(this);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rl.addView(webView);
		setContentView(rl);
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		title = bundle.getString(strings[2]);
		setTitle(StringUtils.format( strings[1], new String[]{ MessageFormatter.getText( strings[0], new String[0] ),
				title } ));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PrintDialogWebClient());
		// The bridge is registered before loadUrl so that the interface already exists when the
		// first page runs its scripts.
		webView.addJavascriptInterface(new PrintDialogJavaScriptInterface(),
				interfaceName);
		webView.loadUrl(initialUrl);
	}

	/**
	 * Lets onActivityResult recognize the result of the activity started from
	 * shouldOverrideUrlLoading. Results with another request code, or without RESULT_OK, are
	 * ignored.
	 */
	private static final int requestCode = 65743;
	
	@Override
	public void onActivityResult(int request, int resultCode, Intent data) {
		if (request == requestCode && resultCode == Activity.RESULT_OK)
			webView.loadUrl(data.getStringExtra(strings[3]));
	}

	private final class PrintDialogWebClient extends WebViewClient {

		private static final String[] messages = {
				decode(toKeyChars("")),
				decode(toKeyChars("")),
				decode(toKeyChars("")),
				decode(toKeyChars("")),
				decode(toKeyChars("")),
				decode(toKeyChars("")),
				decode(toKeyChars("")),
		};

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// URLs with this prefix are handed to another activity through an intent carrying one
			// extra. If no activity can handle that intent, the URL is loaded in the view instead.
			if (url.startsWith(messages[2])) {
				Intent intent = new Intent(messages[1]);
				intent.putExtra(messages[3], messages[0]);
				try {
					startActivityForResult(intent, requestCode);
				} catch (ActivityNotFoundException e) {
					view.loadUrl(url);
				}
			} else
				view.loadUrl(url);
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			currentUrl = url;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Once the page at this specific URL has finished loading, two further URLs are loaded
			// into the same view, in this order.
			if (messages[6].equals(url)) {
				view.loadUrl(messages[4]);
				view.loadUrl(messages[5]);
			}
		}
		
		// Décodage des chaînes de la classe
		private static final String decode(char[] pIn) {
			for (int c = 0, i = 0, l = pIn.length; l > i; c = i % 5) {
				pIn[i] = (char) (pIn[i++] ^ (c == 0 ? 106 : c == 1 ? 9 : c == 2 ? 4 : c == 3 ? 43 : 61));
			}
			return new String(pIn).intern();
		}

		private static final char[] toKeyChars( String pIn ) {
			char[] chars = pIn.toCharArray();
			if( chars.length == 1 )
				chars[0] ^= 0x3d;
			return chars;
		}
		
	}

	final class PrintDialogJavaScriptInterface {

		private static final String[] strings = {
				decode(toKeyChars("")),
				decode(toKeyChars("")),
				decode(toKeyChars("")),
		};
		
		@JavascriptInterface
		public void onPostMessage(String result) {
			// A message starting with strings[0] ends the activity, and any other message is
			// ignored.
			if (result.startsWith(strings[0]))
				finish();
		}

		@JavascriptInterface
		public String getType() {
			return intent.getType();
		}

		@JavascriptInterface
		public String getTitle() {
			return title;
		}

		/**
		 * Only the scheme and host of the last started page are compared with initialUrl,
		 * case-insensitively, so paths and ports play no part. A page with no host or no scheme
		 * never matches.
		 */
		private boolean isPageOfPrintDialog() {
			final String url = currentUrl;
			if (url == null)
				return false;
			final Uri page = Uri.parse(url);
			final Uri dialog = Uri.parse(initialUrl);
			return page.getHost() != null && page.getHost().equalsIgnoreCase(dialog.getHost())
					&& page.getScheme() != null && page.getScheme().equalsIgnoreCase(dialog.getScheme());
		}

		@JavascriptInterface
		public String getContent() {
			// Pages from a different scheme or host than the initial print page get an empty
			// string instead of the document.
			if (!isPageOfPrintDialog())
				return "";
			try {
				ContentResolver cr = getContentResolver();
				InputStream in;
				Uri uri = intent.getData();
				// Network URLs are read directly with URL.openStream, and anything else, such as a
				// content or file URI, is opened through the ContentResolver.
				if( URLUtil.isNetworkUrl( uri.toString() ) ){
					in = new URL( uri.toString() ).openStream();
				} else {
					in = cr.openInputStream(intent.getData());
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte buffer[] = new byte[4096];
				int nRead = in.read(buffer);
				// read returns -1 at end of stream, so the loop copies chunks of up to 4096 bytes
				// until then. A read of 0 bytes simply loops again.
				while (nRead >= 0) {
					bos.write(buffer, 0, nRead);
					nRead = in.read(buffer);
				}
				in.close();
				bos.flush();
				// The whole content is first turned into a string and then passed through
				// ValueConverter.toIdentifier with strings[1] before it reaches the page.
				return ValueConverter.toIdentifier(StringUtils.fromBytes(bos.toByteArray()), strings[1]);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return "";
		}

		@JavascriptInterface
		public String getEncoding() {
			return strings[2];
		}

		// Décodage des chaînes de la classe
		private static final String decode(char[] pIn) {
			for (int c = 0, i = 0, l = pIn.length; l > i; c = i % 5) {
				pIn[i] = (char) (pIn[i++] ^ (c == 0 ? 17 : c == 1 ? 96 : c == 2 ? 3 : c == 3 ? 41 : 52));
			}
			return new String(pIn).intern();
		}

		private static final char[] toKeyChars( String pIn ) {
			char[] chars = pIn.toCharArray();
			if( chars.length == 1 )
				chars[0] ^= 0x34;
			return chars;
		}
		
	}

	// Décodage des chaînes de la classe
	private static final String decode(char[] pIn) {
		for (int c = 0, i = 0, l = pIn.length; l > i; c = i % 5) {
			pIn[i] = (char) (pIn[i++] ^ (c == 0 ? 92 : c == 1 ? 14 : c == 2 ? 89 : c == 3 ? 41 : 122));
		}
		return new String(pIn).intern();
	}

	private static final char[] toKeyChars( String pIn ) {
		char[] chars = pIn.toCharArray();
		if( chars.length == 1 )
			chars[0] ^= 0x7a;
		return chars;
	}
	
	private static final String initialUrl = decode(toKeyChars(""));

	private static final String interfaceName = decode(toKeyChars(""));

	private static final String contentKey = decode(toKeyChars(""));

	private static final String fileKey = decode(toKeyChars(""));

	private static final String typeKey = decode(toKeyChars(""));
	
	private static final String[] strings = new String[] {
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
	};
	
}
