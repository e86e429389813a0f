/*
 * Carries one EmulateIdsEntity.DataBeanX.DataBean, set once in the constructor and read back
 * through getEntity(); there is no setter.
 */
package com.cyvalor.stjp.student.newcar.simulation;

public class EmulateAnswerEvent {
    private EmulateIdsEntity.DataBeanX.DataBean dataBean;

    public EmulateAnswerEvent(EmulateIdsEntity.DataBeanX.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public EmulateIdsEntity.DataBeanX.DataBean getEntity() {
        return dataBean;
    }
}
