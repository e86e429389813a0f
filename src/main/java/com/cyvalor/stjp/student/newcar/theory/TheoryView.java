/*
 * Callbacks for course-list results; TheoryListModel invokes onTheoryFailure when its request
 * fails.
 */
package com.cyvalor.stjp.student.newcar.theory;

import java.util.List;

public interface TheoryView {
    void onTheorySuccse(TheoryLayerEntity t, List<TheoryList> theoryList);

    void onTheoryFailure(String msg);
}
