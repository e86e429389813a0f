/*
 * Wraps one RandomListIdsEntity, fixed at construction and returned unchanged by getEntity(); the
 * class offers no way to replace it.
 */
package com.cyvalor.stjp.student.newcar.simulation;

public class RandomrAnswerEvent {
    private RandomListIdsEntity randomListIdsEntity;

    public RandomrAnswerEvent(RandomListIdsEntity randomListIdsEntity) {
        this.randomListIdsEntity = randomListIdsEntity;
    }

    public RandomListIdsEntity getEntity() {
        return randomListIdsEntity;
    }
}
