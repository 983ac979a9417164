// Stand-in for the obfuscated libGDX build's Array (size is b; add a(T), get a(int), set a(int,T),
// insert b(int,T), contains a(T,boolean), indexOf b(T,boolean), removeValue c(T,boolean), clear
// c()). An ordered, growable list; identity true compares with ==, false with equals.
package com.badlogic.gdx.utils;

import java.util.Arrays;

public class a<T> {
	public int b;
	private Object[] items = new Object[16];

	/** add */
	public void a(T value) {
		if (b == items.length) items = Arrays.copyOf(items, b * 2);
		items[b++] = value;
	}

	/** get */
	@SuppressWarnings("unchecked")
	public T a(int index) {
		if (index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		return (T) items[index];
	}

	/** set */
	public void a(int index, T value) {
		if (index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		items[index] = value;
	}

	/** insert */
	public void b(int index, T value) {
		if (index > b) throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + b);
		if (b == items.length) items = Arrays.copyOf(items, b * 2);
		System.arraycopy(items, index, items, index + 1, b - index);
		items[index] = value;
		b++;
	}

	/** contains */
	public boolean a(T value, boolean identity) {
		return b(value, identity) != -1;
	}

	/** indexOf */
	public int b(T value, boolean identity) {
		for (int i = 0; i < b; i++) {
			if (identity ? items[i] == value : value == null ? items[i] == null : value.equals(items[i])) return i;
		}
		return -1;
	}

	/** removeValue */
	public boolean c(T value, boolean identity) {
		int index = b(value, identity);
		if (index == -1) return false;
		System.arraycopy(items, index + 1, items, index, b - index - 1);
		items[--b] = null;
		return true;
	}

	/** clear */
	public void c() {
		Arrays.fill(items, 0, b, null);
		b = 0;
	}
}
