// Stand-in for the array value of the measurement SDK's script interpreter: a sparse array with a
// length, like a JavaScript array.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public final class d_2 implements n_2 {
    private final TreeMap<Integer, n_2> elements = new TreeMap<>();
    private int length;

    public d_2() {}

    public d_2(List<n_2> items) {
        for (int i = 0; i < items.size(); i++) {
            t(i, items.get(i));
        }
    }

    /** The indexes that hold an element, ascending (a snapshot). */
    public Iterator<Integer> q() {
        return new ArrayList<>(elements.keySet()).iterator();
    }

    public boolean u(int index) {
        return elements.containsKey(index);
    }

    /** The element at index, or undefined for a hole or an index outside the array. */
    public n_2 l(int index) {
        n_2 value = elements.get(index);
        return value == null ? UndefinedValue.INSTANCE : value;
    }

    /** Sets index (a null value makes a hole); the length grows to cover it. */
    public void t(int index, n_2 value) {
        if (index < 0) {
            throw new IllegalArgumentException("Out of bounds index: " + index);
        }
        if (value == null) {
            elements.remove(index);
        } else {
            elements.put(index, value);
        }
        if (index >= length) {
            length = index + 1;
        }
    }

    public int k() {
        return length;
    }

    @Override
    public Boolean i() {
        return Boolean.TRUE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof d_2 && ((d_2) o).length == length && ((d_2) o).elements.equals(elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode() * 31 + length;
    }
}
