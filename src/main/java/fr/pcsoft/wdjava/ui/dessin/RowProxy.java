/*
 * Stands for one row of a CellCollection: the collection sets row, and get with a 1-based rank
 * asks it for cell (row, rank - 1). Range checks and errors therefore come from getCell. Asking
 * for a reference raises an error.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDBaseProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

class RowProxy extends WDBaseProxy {
	private static final String ERROR_MESSAGE = deobfuscate(toCharArrayXor(""));

	final CellCollection cells;
	/**
	 * Zero-based, and overwritten by each CellCollection.get call.
	 */
	int row = 0;


	RowProxy(CellCollection pCells) {
		super();
		cells = pCells;
	}

	@Override
	public void release() {
		/* Nothing to do */
	}

	@Override
	public WDObjet get(int pRangCollection) {
		// After the collection's get(3), get(5) here calls getCell(2, 4).
		return cells.getCell(row, pRangCollection - 1);
	}

	@Override
	public WDObjet getRefProxy() {
		// References to this shared, reused proxy are refused with a fixed message and no
		// arguments.
		WDErreurManager.raiseError(MessageFormatter.format(ERROR_MESSAGE, new String[0]));
		return null;
	}

	// Decodes a string by XOR-ing each char with a key cycling over 5 values
	private static String deobfuscate(char[] pChars) {
		int length = pChars.length;
		for(int i = 0; length > i; i++) {
			char current = pChars[i];
			int keyIndex = i % 5;
			int key = 1;
			if(keyIndex != 0) {
				if(keyIndex != 1) {
					key = keyIndex != 2 ? keyIndex != 3 ? 86 : 117 : 65;
				}
			}
			else {
				key = 81;
			}
			pChars[i] = (char)(current ^ key);
		}
		return new String(pChars).intern();
	}

	private static char[] toCharArrayXor(String pValue) {
		char[] chars = pValue.toCharArray();
		if(chars.length == 1) {
			chars[0] ^= 0x56;
		}
		return chars;
	}
}
