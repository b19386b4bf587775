package fr.pcsoft.wdjava.core.utils;

import android.text.ClipboardManager;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;

public class Clipboard {

	/**
	 * Permet de savoir si le presse papier contient du texte
	 * 
	 * @return 1 s'il y a présence de texte, -1 sinon
	 */
	public static synchronized int hasText() {
		return getManager().hasText() ? 1 : -1;
	}


	/**
	 * Permet d'obtenir la valeur texte du presse papier
	 */
	public final static synchronized String getText() {
		String result = "";
		ClipboardManager manager = getManager();
		if (manager.hasText())
			result = manager.getText().toString();
		return result;
	}

	/**
	 * Permet de definir la valeur texte du presse papier
	 * 
	 * @param value
	 *            Element a mettre dans le presse papier
	 * @return boolean indiquant si l'operation est un succes
	 */
	public final static synchronized boolean setText(WDObjet value) {
		getManager().setText(value.getValeur().getString());
		return true;
	}

	@SuppressWarnings("deprecation")
	private final static android.text.ClipboardManager getManager() {
		return (ClipboardManager) WDApplicationManager.getInstance().getSystemService(tag);
	}

	// Chaines masquees par XOR
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 47 : 99 : 33 : 57 : 76));
		}
		return new String(chars).intern();
	}

	private static char[] decode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2f;
		}
		return chars;
	}

	private final static String	tag	= decode(decode(""));

}
