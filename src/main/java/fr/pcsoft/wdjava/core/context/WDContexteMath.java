/*
 * Keeps a per-context registry of MathFunction objects keyed by lower-cased name, created on first
 * register, plus two counters, level and depth, that callers set, read and reset. Lookups through
 * get can report an error when nothing is found, and remove releases the function it takes out.
 * apply empties the registry without releasing the functions.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.math.MathFunction;

import java.util.HashMap;

public class WDContexteMath implements ChainableContext {

	private static final String MESSAGE_KEY = decode(toChars(""));
	public static final ContextFactory<WDContexteMath> CREATOR = new MathContextFactory();
	private HashMap entries = null;
	private int				level				= 0;
	private int				depth				= 0;

	WDContexteMath() {
		super();
	}

	@Override
	public ChainableContext setEnabled(boolean enabled) {
		return null;
	}

	@Override
	public void apply() {
		if (entries != null) {
			entries.clear();
			entries = null;
		}
	}

	/**
	 * Names are lower-cased on both register and lookup, so 'Sin' and 'SIN' find the same entry.
	 * When errorWhenEmpty is true, a missing name or an empty registry reports an error, and null
	 * is returned once the error manager returns.
	 */
	public MathFunction get(String name,boolean errorWhenEmpty) {
		MathFunction entry	= null;
		if (entries != null && !entries.isEmpty()) {
			entry	= (MathFunction) entries.get(name.toLowerCase());
		}

		if (entry == null && errorWhenEmpty) {
			WDErreurManager.reportError(MessageFormatter.format(MESSAGE_KEY, new String[0]));
		}

		return entry;
	}

	public void register(MathFunction fonction) {
		if (entries == null) {
			entries = new HashMap();
		}
		// A second function with the same lower-cased name replaces the first without releasing
		// it.
		entries.put(fonction.getName().toLowerCase(), fonction);
	}

	public void remove(String name) {
		if (entries != null) {
			MathFunction f = (MathFunction) entries.remove(name.toLowerCase());
			if (f != null) {
				f.release();
			}
		}
    }

	public final void resetLevel() {
	    level = 0;
    }

	public final void resetDepth() {
	    depth = 0;
    }

	/**
	 * @return the depth
	 */
	public final int getDepth() {
	    return depth;
    }

	/**
	 * @param depth the depth to set
	 */
	public final void setDepth(int depth) {
	    this.depth = depth;
    }

	/**
	 * @param level the level to set
	 */
	public final void setLevel(int level) {
	    this.level = level;
    }

	/**
	 * @return the level
	 */
	public final int getLevel() {
	    return level;
    }

	/**
	 * Déchiffre les chaînes constantes de la classe
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 36; break;
				case 1: key = 77; break;
				case 2: key = 52; break;
				case 3: key = 84; break;
				default: key = 123; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x7b;
		}
		return chars;
	}
}
