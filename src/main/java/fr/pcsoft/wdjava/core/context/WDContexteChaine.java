/*
 * Holds per-context state for walking a string part by part: a lazily created list of
 * StringPartCursor objects, looked up by the string and direction they were built for, plus a pair
 * of direction flags and a counter. startForward or startReverse set the direction and put the
 * counter at 1, nextIndex bumps it, reset clears both back to 0, and apply releases every cursor
 * and drops the list.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.LinkedList;

public class WDContexteChaine implements ChainableContext {

	public static final ContextFactory<WDContexteChaine> CREATOR = new StringContextFactory();
	
	private LinkedList<StringPartCursor> cursors			= null;

	private boolean reverse 			= false;

	private boolean forward 			= false;

	private int index = 0;

	WDContexteChaine() {
		super();
	}

	/**
	 * @return l'index après incrémentation
	 */
	public int nextIndex() {
	    // Pre-increment: after startForward, the first call returns 2.
	    return ++index;
    }

	@Override
	public ChainableContext setEnabled(boolean enabled) {
		return null;
    }

	@Override
	public void apply() {
		if (cursors != null) {
			for (StringPartCursor cursor : cursors) {
				cursor.release();
			}
			cursors.clear();
			cursors = null;
		}
	}

	public void startReverse() {
		reverse	= true;
		forward	= false;

	    index = 1;
    }

	/**
	 * Returns the first cursor whose matches accepts this string and direction, or null when there
	 * is none or the list was never created.
	 */
	public StringPartCursor findCursor(WDObjet chaine, boolean forward) {
		StringPartCursor curCursor = null;
		if (cursors != null) {
			for (StringPartCursor cursor : cursors) {
				if (cursor.matches(chaine,forward)) {
					curCursor = cursor;
					break;
				}
			}
		}
	    return curCursor;
    }

	public void reset() {
		reverse			= false;
		forward			= false;

		index			= 0;
    }

	/**
	 * @return the index
	 */
	public int getIndex() {
	    return index;
    }

	public void startForward() {
		reverse	= false;
		forward	= true;

	    index = 1;
    }

	/**
	 * @param cursor
	 */
	public void addCursor(StringPartCursor cursor) {
		if (cursors == null) {
			cursors = new LinkedList<StringPartCursor>();
		}
		cursors.add(cursor);
    }

	/**
	 * @return the reverse
	 */
	public boolean isReverse() {
	    return reverse;
    }

	/**
	 * @return the forward
	 */
	public boolean isForward() {
	    return forward;
    }

	/**
	 * @param cursor 
	 */
	public void removeCursor(StringPartCursor cursor) {
		if (cursors != null) {
			cursors.remove(cursor);
		}
    }
}
