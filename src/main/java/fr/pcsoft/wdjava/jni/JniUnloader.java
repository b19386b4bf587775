/*
 * Passes window callbacks on to the native layer through WDJNIHelper. onStart releases the current
 * thread's native context and then unloads the library. Title changes and result codes are
 * forwarded as they are. Failures are logged through AssertionReporter, using tags that
 * decodeString builds once when the class loads.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.application.WindowCallbacks;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;

/**
 * Callback gérant le déchargement de la librairie.
 *
 */
final class JniUnloader
	extends WindowCallbacks
{
	/**
	 * Tableau de tags utilisés pour les logs.
	 */
	private static final String[] errorTags = {
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray(""))
	};
	
	
	/**
	 * @see fr.pcsoft.wdjava.core.application.WindowCallbacks#onStart()
	 */
	@Override
	public void onStart() {
		// The outer try catches UnsatisfiedLinkError, which is an Error and not an Exception, so
		// the inner catch never sees it; if the release call throws it, jniUnload is skipped.
		try {
			try {
				// Releases the context of the calling thread first, so it is freed while the
				// native code is still loaded.
				WDJNIHelper.jniReleaseThreadContext(WDJNIHelper.getThreadContextId());
			} catch(Exception e) {
				// Ordinary failures of the release are only logged, so the unload below still
				// runs.
				AssertionReporter.logWithCause(errorTags[2],e);
			}
			WDJNIHelper.jniUnload();
		} catch(UnsatisfiedLinkError e) {
			// The link error itself is not passed as the cause; only the tag is logged.
			AssertionReporter.logWithCause(errorTags[1],null);
		}
	}



	/**
	 * @see fr.pcsoft.wdjava.core.application.WindowCallbacks#onTitleChange(java.lang.String)
	 */
	@Override
	public void onTitleChange(String p_windowTitle) {
		try {
			// WDJNIException from the native notification is logged and not rethrown, so a title
			// change never fails for the caller.
			WDJNIHelper.notifyTitleChange(p_windowTitle);
		} catch(WDJNIException e) {
			AssertionReporter.logWithCause(errorTags[0],e);
		}
	}



	/**
	 * @see fr.pcsoft.wdjava.core.application.WindowCallbacks#onResultCode(int)
	 */
	@Override
	public void onResultCode(int p_resultCode) {
		// Any exception here goes straight to the caller, because nothing catches it.
		WDJNIHelper.notifyResultCode(p_resultCode);
	}
	
	
	/**
	 * Rewrites the array in place and interns the result, so equal tags share one String instance.
	 */
	private static String decodeString(char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			char c = chars[i];
			// The XOR value repeats every five positions; positions 0 to 4 of each group get their
			// own constant.
			switch(i % 5) {
				case 0:
					c ^= 77;
					break;
				case 1:
					c ^= 17;
					break;
				case 2:
					c ^= 106;
					break;
				case 3:
					c ^= 4;
					break;
				default:
					c ^= 101;
					break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
	
	/**
	 * A one-character input gets an extra XOR with the same value as position 4, before
	 * decodeString applies its own pass.
	 */
	private static char[] toCharArray(String chaine) {
		final char[] chars = chaine.toCharArray();
		if(chars.length==1) {
			chars[0]^=101;
		}
		return chars;
	}
}
