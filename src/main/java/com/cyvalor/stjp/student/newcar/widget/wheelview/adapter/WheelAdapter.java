package com.cyvalor.stjp.student.newcar.widget.wheelview.adapter;

public interface WheelAdapter<T> {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);

    /**
     * Maps an item back to its position on the wheel; the inverse of getItem.
     */
    int indexOf(T o);

}
