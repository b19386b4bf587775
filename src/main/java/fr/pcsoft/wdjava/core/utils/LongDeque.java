/*
 * Growable list of longs kept in one array between indices head and tail; appends go to the tail
 * and polls take from either end. Slots freed at the front are reclaimed only when grow moves the
 * live range back to index 0. When the fill value is nonzero, it is written into every slot after
 * tail at construction and after each grow.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

import java.util.Arrays;

public class LongDeque implements Cloneable {
	public LongDeque(int capacity) {
		this(capacity, 0);
	}

	public LongDeque(int capacity, long fillValue) {
		super();
		data = new long[Math.max(4, capacity)];
		fill = fillValue;
		if (fill != 0)
			Arrays.fill(data, 0, data.length, fill);
	}

	public void clear() {
		head = 0;
		tail = -1;

	}

	public int size() {
		return tail - head + 1;
	}

	public void add(long value) {
		if (tail == data.length - 1)
			grow(0);
		data[++tail] = value;
	}

	/**
	 * The vacated front slot is set to 0 and head moves on; an empty deque, with head past tail,
	 * throws.
	 */
	public long pollFirst() {
		if (head < tail) {
			long v = data[head];
			data[head++] = 0;
			return v;
		}
		if (head == tail) {
			long v = data[head];
			head = 0;
			tail = -1;
			return v;
		}
		throw new ArrayIndexOutOfBoundsException();

	}

	public long pollLast() {
		if (head < tail) {
			long v = data[tail];
			data[tail--] = 0;
			return v;
		}
		if (head == tail) {
			long v = data[tail];
			head = 0;
			tail = -1;
			return v;
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	public long peekFirst() {
		if (head <= tail)
			return data[head];
		throw new ArrayIndexOutOfBoundsException();
	}

	public long peekLast() {
		if (head <= tail)
			return data[tail];
		throw new ArrayIndexOutOfBoundsException();
	}

	/**
	 * The index is relative to head; for example, with head 2, get(0) reads data[2].
	 */
	public long get(int i) {
		if (i < 0 || i >= size())
			throw new ArrayIndexOutOfBoundsException();
		return data[i + head];
	}

	public final void set(long value, int i) {
		if (i < 0)
			throw new ArrayIndexOutOfBoundsException();
		if (head + i >= data.length) {
			grow(Math.max(i + 1, data.length + data.length / 2));
			data[i] = value;
			tail = i;
			return;
		} else {
			data[i + head] = value;
			if (i + head > tail)
				tail = i + head;
		}
	}

	public final long[] toArray() {
		long[] result = new long[size()];
		System.arraycopy(data, head, result, 0, result.length);
		return result;
	}

	/**
	 * Object.clone copies head, tail and fill but would share the array, so the array is cloned
	 * too. If cloning fails, the error is logged and this same instance is returned.
	 */
	public LongDeque copy() {
		try {
			LongDeque copy = (LongDeque) clone();
			copy.data = data.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			AssertionReporter.logWithCause(tag, e);
		}
		return this;
	}

	/**
	 * newSize 0 means growing by half the live size. For example, size 4 in a full length-4 array
	 * gives 6, so a new array is allocated; a result not above the length shifts the live values
	 * down in place.
	 */
	private final void grow(int newSize) {
		if (newSize == 0)
			newSize = size() + size() / 2;

		if (newSize > data.length) {
			long[] newData = new long[newSize];
			System.arraycopy(data, head, newData, 0, size());
			data = newData;
		} else {
			System.arraycopy(data, head, data, 0, size());
		}

		tail -= head;
		head = 0;
		if (fill != 0)
			Arrays.fill(data, tail + 1, data.length, fill);
	}

	/**
	 * Returns 0 when empty; otherwise it scans head through tail starting from Long.MIN_VALUE.
	 */
	public final long max() {
		long result = Long.MIN_VALUE;
		if (size() == 0)
			return 0;

		for (int i = head; i <= tail; i++)
			if (data[i] > result)
				result = data[i];

		return result;
	}

	public final long min() {
		long result = Long.MAX_VALUE;
		if (size() == 0)
			return 0;

		for (int i = head; i <= tail; i++)
			if (data[i] < result)
				result = data[i];

		return result;
	}

	// Chaines masquees par XOR
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 24 : 77 : 45 : 27 : 110));
		}
		return new String(chars).intern();
	}

	private static char[] decode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x18;
		}
		return chars;
	}

	long[] data;

	int			head	= 0;
	int			tail	= -1;
	long		fill	= 0;
	private final static String	tag	= decode(decode(""));

}
