/*
 * Mutable touch point. set stamps the wall-clock time and returns the same object, so a point can
 * be created and filled in one expression.
 */
package com.cyvalor.stjp.student.view.signutils;

/**
 * A touch point of the signature pad with the time it was recorded.
 */
public class TimedPoint {
    public float x;
    public float y;
    public long timestamp;

    public TimedPoint set(float x, float y) {
        this.x = x;
        this.y = y;
        this.timestamp = System.currentTimeMillis();
        return this;
    }
}
