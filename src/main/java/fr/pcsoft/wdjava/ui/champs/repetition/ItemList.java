/*
 * Holds a repetition zone's records in items, the rows shown in the order shown, plus an optional
 * originalItems list that hasSecondary reports. When originalItems exists, insert, add, move, swap
 * and index-based removal work on it, and reads such as size, get and indexOf always use items.
 * Removing or replacing a record releases it. Most changes are made under lock.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ItemList 
{
	ArrayList<Record> originalItems;
	final Object lock = new Object();
	ArrayList<Record> items = new ArrayList<>();
	boolean bDisposed;
	/**
	 * The record is released even when neither list holds it; the result is true only if it was
	 * found in items.
	 */
	public boolean remove(Record record) 
	{
		boolean removed = false;
		synchronized (this.lock) {
			int i = this.items.indexOf(record);
			if (i >= 0) {
				this.items.remove(i);
				removed = true;
			}
			if (this.originalItems != null) {
				i = this.originalItems.indexOf(record);
				if (i >= 0)
					this.originalItems.remove(i);
			}
			record.release();
		}
		return removed;
	}
	/**
	 * Moving forward inserts at i_new + 1 before removing i_old, so the record lands at i_new:
	 * moving 0 to 2 in [A,B,C,D] gives [A,B,C,A,D], then [B,C,A,D].
	 */
	public void moveItem(int i_old, int i_new) 
	{
		if (i_old == i_new)
			return;
		synchronized (this.lock) {
			if (this.originalItems != null) {
				Record record = this.originalItems.get(i_old);
				if (i_old < i_new) {
					this.originalItems.add(i_new + 1, record);
					this.originalItems.remove(i_old);
				} else {
					this.originalItems.remove(i_old);
					this.originalItems.add(i_new, record);
				}
			} else {
				Record record = this.items.get(i_old);
				if (i_old < i_new) {
					this.items.add(i_new + 1, record);
					this.items.remove(i_old);
				} else {
					this.items.remove(i_old);
					this.items.add(i_new, record);
				}
			}
		}
	}
	public final boolean isDisposed() {
		return this.bDisposed;
	}
	/**
	 * The index counts in originalItems when it exists, and the record is then also taken out of
	 * items if found.
	 */
	public Record removeAt(int index) 
	{
		synchronized (this.lock) {
			Record record;
			if (this.originalItems != null) {
				record = this.originalItems.remove(index);
				int i = this.items.indexOf(record);
				if (i >= 0)
					this.items.remove(i);
			} else {
				record = this.items.remove(index);
			}
			if (record != null)
				record.release();
			return record;
		}
	}
	/**
	 * The index counts in items; the record it replaces is also swapped in originalItems, at the
	 * position where that record was found, before being released.
	 */
	public final void setItem(int index, Record record) 
	{
		synchronized (this.lock) {
			if (this.originalItems != null) {
				Record previous = this.items.set(index, record);
				if (previous != null) {
					int i = this.originalItems.indexOf(previous);
					if (i >= 0)
						this.originalItems.set(i, record);
					previous.release();
				}
			} else {
				Record previous = this.items.set(index, record);
				if (previous != null)
					previous.release();
			}
		}
	}
	/**
	 * Releases each record of originalItems when present, otherwise of items, then clears both
	 * lists and sets them to null.
	 */
	public final void releaseAll() {
		for (Record record : this.originalItems == null ? this.items : this.originalItems)
			record.release();
		this.items.clear();
		this.items = null;
		if (this.originalItems != null) {
			this.originalItems.clear();
			this.originalItems = null;
		}
	}
	/**
	 * With originalItems present the record goes only there; items is left unchanged.
	 */
	public void insertItem(int index, Record record) {
		synchronized (this.lock) {
			if (this.originalItems != null)
				this.originalItems.add(index, record);
			else
				this.items.add(index, record);
		}
	}
	/**
	 * originalItems is emptied but kept, so hasSecondary stays true after clearing.
	 */
	public void clear() {
		synchronized (this.lock) {
			if (this.originalItems != null) {
				for (Iterator<Record> iterator = this.originalItems.iterator(); iterator.hasNext();) {
					Record record = iterator.next();
					record.release();
				}
				this.originalItems.clear();
			} else {
				for (Iterator<Record> iterator = this.items.iterator(); iterator.hasNext();) {
					Record record = iterator.next();
					record.release();
				}
			}
			this.items.clear();
		}
	}
	public boolean add(Record record) 
	{
		synchronized (this.lock) {
			return this.originalItems != null ? this.originalItems.add(record) : this.items.add(record);
		}
	}
	public boolean hasSecondary() {
		return this.originalItems != null;
	}
	public void copyTo(List<Record> list) {
		list.addAll(this.items);
	}
	public void swapItems(int index1, int index2) 
	{
		if (index1 == index2)
			return;
		synchronized (this.lock) {
			if (this.originalItems != null)
				Collections.swap(this.originalItems, index1, index2);
			else
				Collections.swap(this.items, index1, index2);
		}
	}
	/**
	 * Both lists are sorted with the same comparator so their orders stay consistent.
	 */
	public void sortItems(Comparator<Record> comparator) {
		synchronized (this.lock) {
			Collections.sort(this.items, comparator);
			if (this.originalItems != null)
				Collections.sort(this.originalItems, comparator);
		}
	}
	/**
	 * Sets flag number index on every record of originalItems when present, otherwise of items.
	 */
	public final void setItemState(int index, boolean state) {
		for (Record record : this.originalItems == null ? this.items : this.originalItems)
			record.setFlag(index, state);
	}

	/**
	 * Keeps in <code>records</code> only the rows shown, in the order they are shown.
	 */
	public void apply(List<Record> records) {
		synchronized (this.lock) {
			records.clear();
			records.addAll(this.items);
		}
	}

	public final int size() {
		return this.items.size();
	}
	public final Record get(int index) {
		return this.items.get(index);
	}
	public final int indexOf(Record record) {
		return this.items.indexOf(record);
	}
}
