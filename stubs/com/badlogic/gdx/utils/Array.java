// Stand-in for libGDX's Array, with the members the app uses. An ordered, growable list; identity
// true compares with ==, false with equals.
package com.badlogic.gdx.utils;

import java.util.Arrays;

/**
 * Keeps values in a private array that doubles when full and is reached only through get and set,
 * whereas libGDX's Array exposes that array as a public items field.
 */
public class Array<T> {
	public int size;
	private Object[] items = new Object[16];

	public void add(T value) {
		if (size == items.length) items = Arrays.copyOf(items, size * 2);
		items[size++] = value;
	}

	@SuppressWarnings("unchecked")
	public T get(int index) {
		if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		return (T) items[index];
	}

	public void set(int index, T value) {
		if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		items[index] = value;
	}

	public void insert(int index, T value) {
		if (index > size) throw new IndexOutOfBoundsException("index can't be > size: " + index + " > " + size);
		if (size == items.length) items = Arrays.copyOf(items, size * 2);
		System.arraycopy(items, index, items, index + 1, size - index);
		items[index] = value;
		size++;
	}

	public boolean contains(T value, boolean identity) {
		return indexOf(value, identity) != -1;
	}

	public int indexOf(T value, boolean identity) {
		for (int i = 0; i < size; i++) {
			if (identity ? items[i] == value : value == null ? items[i] == null : value.equals(items[i])) return i;
		}
		return -1;
	}

	public boolean removeValue(T value, boolean identity) {
		int index = indexOf(value, identity);
		if (index == -1) return false;
		System.arraycopy(items, index + 1, items, index, size - index - 1);
		items[--size] = null;
		return true;
	}

	public void clear() {
		Arrays.fill(items, 0, size, null);
		size = 0;
	}
}
