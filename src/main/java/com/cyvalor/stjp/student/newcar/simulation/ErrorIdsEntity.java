/*
 * Holds a flat data list whose rows take all their fields from RandomListIdsEntity. In
 * EmulateIdsEntity, by contrast, the list sits one level deeper.
 */
package com.cyvalor.stjp.student.newcar.simulation;

import java.util.List;

/**
 * Question ids of the wrong-answer practice, parsed from the data of GET_WRONG_IDS.
 */
public class ErrorIdsEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One question of the answer sheet: the same fields as a random practice id.
     */
    public static class DataBean extends RandomListIdsEntity {
    }
}
