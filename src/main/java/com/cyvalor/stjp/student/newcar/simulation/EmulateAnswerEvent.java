package com.cyvalor.stjp.student.newcar.simulation;

/**
 * Event wrapper around one DataBean entry of the emulate answer sheet.
 */
public class EmulateAnswerEvent {
    private EmulateIdsEntity.DataBeanX.DataBean beanList;

    public EmulateAnswerEvent(EmulateIdsEntity.DataBeanX.DataBean beanList) {
        this.beanList = beanList;
    }

    public EmulateIdsEntity.DataBeanX.DataBean getList() {
        return beanList;
    }
}
