/*
 * Serves list items to a wheel by index.
 */
package com.cyvalor.stjp.student.newcar.widget.wheelview.adapter;

import java.util.List;

/**
 * Wheel adapter over a list; an index outside the list gives null.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        // The list is kept by reference, so later changes to it show up through this adapter.
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int indexOf(T o) {
        // Returns -1 when the item is absent, per List.indexOf.
        return items.indexOf(o);
    }
}
