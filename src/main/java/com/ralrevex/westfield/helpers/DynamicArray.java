/*
 * Growable object array indexed by position that expands when a write lands past its end.
 */
package com.ralrevex.westfield.helpers;

public class DynamicArray {
    private Object[] data;

    public DynamicArray() {
        data = new Object[1];
    }

    public Object get(int position) {
        if (position >= data.length) {
            // Past the end it returns the boxed Integer 0, while an unwritten slot inside the
            // array gives null.
            return 0;
        }
        return data[position];
    }

    public void put(int position, Object value) {
        if (position >= data.length) {
            // Doubles the length, or uses twice the position if that is still too short: from
            // length 1, put(5) gives length 10.
            int newLength = data.length * 2;
            if (position >= newLength) {
                newLength = position * 2;
            }
            Object[] newArray = new Object[newLength];
            System.arraycopy(data, 0, newArray, 0, data.length);
            data = newArray;
        }

        data[position] = value;
    }

}
