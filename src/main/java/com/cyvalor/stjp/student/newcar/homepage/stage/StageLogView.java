/*
 * Callback pair through which StageLogModel reports a fetched stage list or a failure message.
 */
package com.cyvalor.stjp.student.newcar.homepage.stage;

import java.util.List;

public interface StageLogView {
    void onStageLogSuccse(List<StageLogEntity> stageLogs);
    void onStageLogFailure(String exception);
}
