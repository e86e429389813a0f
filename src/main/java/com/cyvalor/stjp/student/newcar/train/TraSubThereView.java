/*
 * Callback for the pace request: the required hours and rows, or the failure body.
 */
package com.cyvalor.stjp.student.newcar.train;

import java.util.List;

public interface TraSubThereView {

    void onTraSubThereSuccse(int must_learning, List<TraSubThereEntity.PaceBean> entityList);

    void onTraSubThereFailure(String val);
}
