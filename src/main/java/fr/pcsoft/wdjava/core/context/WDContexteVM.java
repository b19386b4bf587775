/*
 * Manages a per-context set of Chronometer objects, each identified by an integer slot, kept in a
 * list created on the first start. start reuses or creates the slot's chronometer and starts it;
 * pause stops it, resume resumes it, stopAndGetElapsed stops it and returns its elapsed value, and
 * getElapsed reads that value without stopping. The pause, resume and read calls report error code
 * 1125 with a slot-specific message when the slot was never started, and apply discards all
 * chronometers.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.Chronometer;

import java.util.ArrayList;
import java.util.Iterator;

public class WDContexteVM implements ChainableContext {

	private static final String MESSAGE_KEY = decode(toChars(""));
	public static final ContextFactory<WDContexteVM> CREATOR = new VmContextFactory();
	
	private ArrayList slots	= null;

	WDContexteVM() {
		super();
	}

	@Override
	public ChainableContext setEnabled(boolean enabled) {
		return null;
	}

	@Override
	public void apply() {
		if (slots != null) {
			slots.clear();
			slots = null;
		}
	}

	/**
	 * Starting an existing slot again restarts the same chronometer instead of adding a second
	 * one, so each slot id appears at most once in the list.
	 */
	public void start(int slot) {
		Chronometer chrono	= null;

		int idx	= indexOfSlot(slot);
		if (idx >= 0) {
			// On reprend l'élément existant
			chrono	= (Chronometer) slots.get(idx);
		} else {
			// On ajoute un nouvel élément
			chrono	= new Chronometer(slot);
			if (slots == null) {
				slots	= new ArrayList();
			}
			slots.add(chrono);
		}
		// On démarre le chronomètre
		if (chrono != null) {
			chrono.start();
		}
	}

	public long stopAndGetElapsed(int slot) {
		int idx	= indexOfSlot(slot);
		if (idx < 0) {
			// The message key is formatted with the slot number as its single argument, and the
			// result is passed as the parameter of error 1125.
			WDErreurManager.reportErrorCode(1125,new String[] {MessageFormatter.format(MESSAGE_KEY, String.valueOf(slot))});
		}
		Chronometer chrono = (Chronometer) slots.get(idx);
		chrono.stop();
		return chrono.getElapsed();
	}

	public void pause(int slot) {
		int idx	= indexOfSlot(slot);
		if (idx < 0) {
			WDErreurManager.reportErrorCode(1125,new String[] {MessageFormatter.format(MESSAGE_KEY, String.valueOf(slot))});
		}
		Chronometer chrono	= (Chronometer) slots.get(idx);
		chrono.stop();
    }

	public void resume(int slot) {
		int idx	= indexOfSlot(slot);
		if (idx < 0) {
			WDErreurManager.reportErrorCode(1125,new String[] { MessageFormatter.format(MESSAGE_KEY, String.valueOf(slot))});
		}
		Chronometer chrono	= (Chronometer) slots.get(idx);
		chrono.resume();
    }

	/**
	 * Détermine l'index de l'élément Chronomètre correspondant au slot passé en paramètre
	 * @param slot
	 * @return index du Chronomètre ou <code>-1</code> si non trouvé
	 */
	private final int indexOfSlot(int slot) {
		// Linear scan: pos advances in the for header alongside the iterator, so it equals the
		// list index of the element being checked. With slots 4 and 9 started in that order,
		// looking up 9 returns 1.
		int idx	= -1;
		if (slots != null) {
			int pos	= 0;
			for (Iterator iter = slots.iterator(); iter.hasNext(); pos++) {
				Chronometer chrono = (Chronometer) iter.next();
				if (chrono.getId() == slot) {
					idx	= pos;
					break;
				}
			}
		}
		return idx;
	}

	public long getElapsed(int slot) {
		int idx	=indexOfSlot(slot);
		if (idx < 0) {
			WDErreurManager.reportErrorCode(1125,new String[] { MessageFormatter.format(MESSAGE_KEY, String.valueOf(slot))});
		}
		Chronometer chrono	= (Chronometer) slots.get(idx);
		return chrono.getElapsed();
    }

	/**
	 * Déchiffre les chaînes constantes de la classe
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 30; break;
				case 1: key = 89; break;
				case 2: key = 124; break;
				case 3: key = 50; break;
				default: key = 33; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x21;
		}
		return chars;
	}
}
