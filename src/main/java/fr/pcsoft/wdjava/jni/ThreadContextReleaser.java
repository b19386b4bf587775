package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.thread.ThreadCleanup;

/**
 * Gère la destruction du contexte d'une thread JNI.
 * 
 *
 */
final class ThreadContextReleaser
	implements ThreadCleanup
{	
	/**
	 * Tag pour les logs.
	 */
	private static final String logTag = decodeString(toCharArray(""));
		
	
	
	/**
	 * L'identifiant du contexte.
	 */
	final long contextId;
	
	
	/**
	 * Construit un releaser de contexte de Thread.
	 * 
	 * @param p_contextId l'identifiant du contexte de la Thread.
	 */
	ThreadContextReleaser(long p_contextId) {
		contextId = p_contextId;	
	}
	
	
	
	/**
	 * @see fr.pcsoft.wdjava.thread.ThreadCleanup#release()
	 */
	@Override
	public void release() {
		try {
			WDJNIHelper.jniReleaseThreadContext(contextId);
			// Supprime le contexte JNI de la Thread !
			WDJNIHelper.threadContext.remove();
		} catch(Exception e) {
			AssertionReporter.logWithCause(logTag,e);
		}
	}
	

	private static String decodeString(char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			char c = chars[i];
			switch(i % 5) {
				case 0:
					c ^= 57;
					break;
				case 1:
					c ^= 95;
					break;
				case 2:
					c ^= 25;
					break;
				case 3:
					c ^= 115;
					break;
				default:
					c ^= 61;
					break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
	
	private static char[] toCharArray(String chaine) {
		final char[] chars = chaine.toCharArray();
		if(chars.length==1) {
			chars[0]^=61;
		}
		return chars;
	}
}
