/*
 * Growable list of doubles stored in one array between indices head and tail. Values are appended
 * at the tail and removed from either end. Front removals only advance head, and grow later shifts
 * the live range back to index 0, either in place or into a larger array. A nonzero fill value is
 * written into unused slots at construction and after each grow, so positions skipped by set read
 * as that value.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

import java.util.Arrays;

public class DoubleDeque implements Cloneable {
	public DoubleDeque(int capacity) {
		this(capacity, 0);
	}

	public DoubleDeque(int capacity, double fillValue) {
		super();
		// At least 4 slots, so that when the array is full, grow's size plus half size always
		// exceeds the length and a larger array is allocated.
		data = new double[Math.max(4, capacity)];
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

	public void add(double value) {
		// A full tail triggers grow(0), which compacts or enlarges. Example: length 4, two
		// pollFirst calls leave head 2 and tail 3; newSize 3 is not above 4, so the two values
		// shift to slots 0 and 1 in place.
		if (tail == data.length - 1)
			grow(0);
		data[++tail] = value;
	}

	public double pollFirst() {
		if (head < tail) {
			double v = data[head];
			data[head++] = 0;
			return v;
		}
		// With the last element removed, both indices reset so the next add starts at slot 0.
		if (head == tail) {
			double v = data[head];
			head = 0;
			tail = -1;
			return v;
		}
		throw new ArrayIndexOutOfBoundsException();

	}

	public double pollLast() {
		if (head < tail) {
			double v = data[tail];
			data[tail--] = 0;
			return v;
		}
		if (head == tail) {
			double v = data[tail];
			head = 0;
			tail = -1;
			return v;
		}
		throw new ArrayIndexOutOfBoundsException();
	}

	public double peekFirst() {
		if (head <= tail)
			return data[head];
		throw new ArrayIndexOutOfBoundsException();
	}

	public double peekLast() {
		if (head <= tail)
			return data[tail];
		throw new ArrayIndexOutOfBoundsException();
	}

	public double get(int i) {
		if (i < 0 || i >= size())
			throw new ArrayIndexOutOfBoundsException();
		return data[i + head];
	}

	public final void set(double value, int i) {
		if (i < 0)
			throw new ArrayIndexOutOfBoundsException();
		// Index i counts from head. Past the array end, it grows to at least i+1, which is always
		// above the current length, and afterwards head is 0, so data[i] is the target. Example:
		// fresh length 4, set(v, 5) gives length 6, tail 5, and slots 0 to 4 hold fill.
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

	public final double[] toArray() {
		double[] result = new double[size()];
		System.arraycopy(data, head, result, 0, result.length);
		return result;
	}

	public DoubleDeque copy() {
		try {
			DoubleDeque copy = (DoubleDeque) clone();
			copy.data = data.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			AssertionReporter.logWithCause(tag, e);
		}
		return this;
	}

	private final void grow(int newSize) {
		int size = size();

		if (newSize == 0)
			newSize = size + size / 2;

		if (newSize > data.length) {
			double[] newData = new double[newSize];
			System.arraycopy(data, head, newData, 0, size);
			data = newData;
		} else {
			System.arraycopy(data, head, data, 0, size);
		}

		tail -= head;
		head = 0;

		if (fill != 0)
			Arrays.fill(data, tail + 1, data.length, fill);
	}

	/**
	 * Returns 0 when empty; the scan starts from -Double.MAX_VALUE because Double.MIN_VALUE is the
	 * smallest positive double.
	 */
	public final double max() {
		double result = -Double.MAX_VALUE;
		if (size() == 0)
			return 0;

		for (int i = head; i <= tail; i++)
			if (data[i] > result)
				result = data[i];

		return result;
	}

	public final double min() {
		double result = Double.MAX_VALUE;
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
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 50 : 70 : 126 : 53 : 119));
		}
		return new String(chars).intern();
	}

	private static char[] decode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x32;
		}
		return chars;
	}

	double[] data;

	int			head	= 0;
	int			tail	= -1;
	double		fill	= 0;
	private final static String	tag	= decode(decode(""));

}
