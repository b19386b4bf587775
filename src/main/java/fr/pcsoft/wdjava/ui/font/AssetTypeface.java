/*
 * Describes a font bundled in the application assets by name, asset path and style bits. Its
 * Typeface is loaded from the application's asset manager on the first getTypeface call and then
 * kept in the instance. A static tag string is built when the class loads, through toChars and
 * decode, and is passed to the not-null assertion after each load.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Typeface;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;

public final class AssetTypeface {
	private static final String debugTag = decode(toChars(""));
		
	public static final int	BOLD_FLAG	  	= 0x01;
	
	private String	name;
	private String	assetPath;	
	private int		style;
	
	private Typeface	typeface	  = null;
	
	public AssetTypeface(String pName,String pAssetPath, int pStyle) {
		name = pName;
		assetPath = pAssetPath;
		style = pStyle;
	}

	public final String getName() {
		return name;
	}

	public final boolean isBold() {
		// Only bit 0 of style is tested and other bits are ignored, so style 3 gives true and
		// style 2 gives false.
		return (style & BOLD_FLAG) > 0;	
	}

	public final String getAssetPath() {
		return assetPath;
	}

	public final Typeface getTypeface() {
		if (typeface == null) {
			// The null test on the field is the only guard, so if the field is still null after
			// this call, the next call tries to load again.
			typeface = Typeface.createFromAsset(WDApplicationManager.getInstance().getAssets(), assetPath);
			AssertionReporter.assertNotNull(typeface, debugTag);
		}
		return typeface;
	}
	
	// Strings are stored XOR-masked and unmasked when the class is loaded
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int keyIndex = i % 5;
			// Each character is XORed with one of five key values picked by its index modulo 5, so
			// the key sequence repeats every five characters; the result is interned.
			chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 122 : 48 : 45 : 22 : 96));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		// A one-character input gets an extra XOR here before decode applies its own key, while
		// longer inputs pass through unchanged.
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x7a;
		}
		return chars;
	}
}
