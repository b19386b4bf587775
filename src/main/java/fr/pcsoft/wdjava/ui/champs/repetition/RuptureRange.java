/*
 * Base for a break range holding its first and last break; subclasses decide whether a record at a
 * given index begins or ends the range, and reset clears both bounds.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

// contient le range d'une rupture dans une repetition
public abstract class RuptureRange {
	private WDRuptureZR last = null;
	private WDRuptureZR first = null;
	RuptureRange(WDRuptureZR _first, WDRuptureZR _last) {
		super();
		first = _first;
		last = _last;
	}
	public final WDRuptureZR getFirst() {
		return first;
	}
	public final WDRuptureZR getLast() {
		return last;
	}
	public abstract boolean hasChangeBefore(Record _record, int _index, boolean _bRecurse);
	public abstract boolean hasChangeAfter(Record _record, int _index, boolean _bRecurse);
	public void reset() {
		first = null;
		last = null;
	}
}
