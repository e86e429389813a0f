/*
 * Callback that receives the index of the item selected on a wheel.
 */
package com.cyvalor.stjp.student.newcar.widget.wheelview.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
