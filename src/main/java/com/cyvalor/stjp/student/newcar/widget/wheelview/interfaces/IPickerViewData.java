/*
 * Supplies the text a picker wheel displays for one data item.
 */
package com.cyvalor.stjp.student.newcar.widget.wheelview.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
