/*
 * Moves ConstraintLayout constraints onto a wrapping layout after a view has been injected. The
 * wrapping FrameLayout gets the id R.id.root_id, and any child constraint that pointed at the
 * injected view's id is changed to point at that root instead. A parent that is not a
 * ConstraintLayout is left as it is.
 */
package com.cyvalor.stjp.student.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvalor.stjp.student.R;

class Injector {

    /**
     * 为ConstraintLayout的子View的约束调整新id
     * Constraints of the children that are anchored to the injected view
     * will be anchored to android:id="@id/root_id" instead
     *
     * @param viewParent The injected Layout
     * @param root   Inject root layout
     * @param injectId   Inject Layout's id
     */
    public static void changeChildrenConstraints(ViewGroup viewParent, FrameLayout root, int injectId) {
        // Only ConstraintLayout children carry these anchor fields, so any other parent is
        // skipped.
        if (viewParent instanceof ConstraintLayout) {
            // The root gets its id before the children are retargeted, so that the rewritten
            // anchors name a view that exists.
            root.setId(R.id.root_id);
            ConstraintLayout cl = (ConstraintLayout) viewParent;
            int num = cl.getChildCount();
            for (int i = 0; i < num; i++) {
                View child = cl.getChildAt(i);
                // The cast relies on every child of a ConstraintLayout having
                // ConstraintLayout.LayoutParams; the params object is changed in place.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) child.getLayoutParams();

                int key1 = params.circleConstraint;
                // A child with a circular constraint on the injected view has only that one
                // rewritten, and its edge anchors are not checked.
                if (key1 == injectId)
                    params.circleConstraint = R.id.root_id;
                else {
                    // Each side is checked as a pair, and the second anchor of the pair is looked
                    // at only when the first does not match. For example, a child with topToTop on
                    // another view and topToBottom = injectId ends with topToBottom = root_id.
                    key1 = params.leftToLeft;
                    if (key1 == injectId) params.leftToLeft = R.id.root_id;
                    else {
                        key1 = params.leftToRight;
                        if (key1 == injectId) params.leftToRight = R.id.root_id;
                    }

                    key1 = params.rightToLeft;
                    if (key1 == injectId) params.rightToLeft = R.id.root_id;
                    else {
                        key1 = params.rightToRight;
                        if (key1 == injectId) params.rightToRight = R.id.root_id;
                    }

                    key1 = params.startToStart;
                    if (key1 == injectId) params.startToStart = R.id.root_id;
                    else {
                        key1 = params.startToEnd;
                        if (key1 == injectId) params.startToEnd = R.id.root_id;
                    }

                    key1 = params.endToStart;
                    if (key1 == injectId) params.endToStart = R.id.root_id;
                    else {
                        key1 = params.endToEnd;
                        if (key1 == injectId) params.endToEnd = R.id.root_id;
                    }

                    key1 = params.topToTop;
                    if (key1 == injectId) params.topToTop = R.id.root_id;
                    else {
                        key1 = params.topToBottom;
                        if (key1 == injectId) params.topToBottom = R.id.root_id;
                    }

                    key1 = params.bottomToTop;
                    if (key1 == injectId) params.bottomToTop = R.id.root_id;
                    else {
                        key1 = params.bottomToBottom;
                        if (key1 == injectId) params.bottomToBottom = R.id.root_id;
                    }

                    // Baseline has a single anchor, so it is checked without a fallback.
                    key1 = params.baselineToBaseline;
                    if (key1 == injectId) params.baselineToBaseline = R.id.root_id;
                }
            }
        }
    }
}
