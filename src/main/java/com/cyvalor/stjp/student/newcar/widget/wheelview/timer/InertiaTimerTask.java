/*
 * Drives one fling of a WheelView. Each run moves the wheel's totalScrollY by the current velocity
 * divided by 100, slows the velocity by 20 toward zero, and asks the view's handler to redraw. The
 * first run clamps the fling velocity to ±2000. Once the speed falls to 20 or below, the task
 * cancels the view's future and posts a smooth-scroll message. In non-loop mode it also stops the
 * wheel at the first and last items.
 */
package com.cyvalor.stjp.student.newcar.widget.wheelview.timer;

import com.cyvalor.stjp.student.newcar.widget.wheelview.view.WheelView;

import java.util.TimerTask;

/**
 * Wheel inertia scrolling task
 */
public final class InertiaTimerTask extends TimerTask {

    private final float mFirstVelocityY;
    private float mCurrentVelocityY;
    private final WheelView mWheelView;

    public InertiaTimerTask(WheelView wheelView, float velocityY){
        super();
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
        // Integer.MAX_VALUE marks that the velocity has not yet been taken from mFirstVelocityY.
        this.mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {

        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            //初始速度最大不超过2000
            if (Math.abs(mFirstVelocityY) > 2000F)
                mCurrentVelocityY = mFirstVelocityY > 0 ? 2000F : -2000F;
            else
                mCurrentVelocityY = mFirstVelocityY;
        }

        if ( Math.abs(mCurrentVelocityY) >= 0F && Math.abs(mCurrentVelocityY) <= 20F) {
            mWheelView.cancelFuture();
            //平滑滚动
            mWheelView.getHandler().sendEmptyMessage(WheelView.WHAT_SMOOTH_SCROLL);
            return;
        }

        // For example, a velocity of 2000 moves the wheel by 20 per run, and a positive velocity
        // lowers totalScrollY.
        int dy = (int) (mCurrentVelocityY / 100);
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - dy);

        //非循环模式下，到达边界时反弹
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            // These are the scroll values at which the first and last items are reached, relative
            // to the initial position. Coming within a quarter item of a limit moves that limit to
            // the position before this step.
            float top = -mWheelView.getInitPosition() * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
            if (mWheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = mWheelView.getTotalScrollY() + dy;
            } else if (mWheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = mWheelView.getTotalScrollY() + dy;
            }

            if (mWheelView.getTotalScrollY() <= top) {
                // After clamping, ±40 decays to ±20 in this same run, so the next run ends the
                // fling and hands over to the smooth scroll.
                mCurrentVelocityY = 40;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40;
            }
        }
        //逐渐减小速度
        if(mCurrentVelocityY < 0.0F) {
            mCurrentVelocityY += 20F;
        } else {
            mCurrentVelocityY -= 20F;
        }
        //重绘
        mWheelView.getHandler().sendEmptyMessage(WheelView.WHAT_INVALIDATE_LOOP_VIEW);

    }
}
