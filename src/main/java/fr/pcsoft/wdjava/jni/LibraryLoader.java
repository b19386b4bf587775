/*
 * Loads a native library by name with System.loadLibrary. Before loading, load builds a path
 * string from the application directory, the name and two entries of errorTags, and getPath
 * returns that string. Link failures are rethrown as WDJNIException with a formatted message.
 * unload does nothing.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDFileException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;

/**
 * Librairie native. 
 *
 */
public class LibraryLoader
	implements NativeLibrary
{
	/**
	 * Chaînes utilisées pour le chemin et les erreurs.
	 */
	private static final String[] errorTags = {
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray(""))
	};
	
	/**
	 * Le nom de la librairie.
	 */	
	private String libraryName;
	
	
	/**
	 * Le chemin de la librairie.
	 */
	private String libraryPath = "";
	
	
	
	/**
	 * Initialisation de la librairie.
	 * 
	 * @param p_libraryName le nom de la librairie.
	 */
	public LibraryLoader(String p_libraryName) {
		// Only the name is stored here; no loading and no path computation happen until load is
		// called.
		libraryName = p_libraryName;	
	}
	

	
	/**
	 * @see fr.pcsoft.wdjava.jni.NativeLibrary#unload()
	 */
	@Override
	public void unload() {
		
	}
	
	
	
	/**
	 * @see fr.pcsoft.wdjava.jni.NativeLibrary#load()
	 */
	@Override
	public void load()
		throws WDJNIException
	{
		try {
			try {
				// The path is the resolved directory, then errorTags[1], the library name and
				// errorTags[0], joined in that order.
				libraryPath = PathResolver.getDirectoryPath(HardwareLayerManager.getInstance().getAppDirectory())+errorTags[1]+libraryName+errorTags[0];
			} catch(WDFileException e) {
				// If raiseError returns, libraryPath keeps its previous value ("" before the first
				// load) and loading still continues.
				WDErreurManager.raiseError(e.getMessage());
			}
			// The JVM looks the library up by name on its own library path; the string built above
			// is not passed to it.
			System.loadLibrary(libraryName);
			
			
		} catch(UnsatisfiedLinkError e) {
			// errorTags[2] is the message key, formatted with the library name; the detail of the
			// link error is kept as the second argument.
			throw new WDJNIException(MessageFormatter.getMessage(errorTags[2], libraryName),e.getMessage());
		}
	}

	/**
	 * @see fr.pcsoft.wdjava.jni.NativeLibrary#getPath()
	 */
	@Override
	public String getPath() {
		// Returns "" until load has run the path step successfully.
		return libraryPath;
	}
	
	/**
	 * Uses the same position-modulo-5 XOR scheme as the other classes, but with different
	 * constants, and interns the result.
	 */
	private static String decodeString(char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			char c = chars[i];
			switch(i % 5) {
				case 0:
					c ^= 107;
					break;
				case 1:
					c ^= 32;
					break;
				case 2:
					c ^= 62;
					break;
				case 3:
					c ^= 124;
					break;
				default:
					c ^= 119;
					break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
	
	/**
	 * Only a one-character input is pre-XORed, with the position-4 constant.
	 */
	private static char[] toCharArray(String chaine) {
		final char[] chars = chaine.toCharArray();
		if(chars.length==1) {
			chars[0]^=119;
		}
		return chars;
	}
	


}
