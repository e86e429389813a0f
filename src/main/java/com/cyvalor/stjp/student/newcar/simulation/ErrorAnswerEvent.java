/*
 * Holds a single ErrorIdsEntity.DataBean passed to the constructor and exposes it only through
 * getEntity().
 */
package com.cyvalor.stjp.student.newcar.simulation;

public class ErrorAnswerEvent {
    private ErrorIdsEntity.DataBean errorEntity;

    public ErrorAnswerEvent(ErrorIdsEntity.DataBean errorEntity) {
        this.errorEntity = errorEntity;
    }

    public ErrorIdsEntity.DataBean getEntity() {
        return errorEntity;
    }
}
