package com.cyvalor.stjp.student.view.signutils;

/**
 * Bezier's calculate for his {@link #startPoint}、{@link #control1}、 {@link #control2} and {@link #endPoint}.
 */
public class Bezier {
    public TimedPoint startPoint;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint endPoint;

    public Bezier set(TimedPoint startPoint, TimedPoint control1, TimedPoint control2, TimedPoint endPoint) {
        this.startPoint = startPoint;
        this.control1 = control1;
        this.control2 = control2;
        this.endPoint = endPoint;
        return this;
    }

    // Approximates the curve length by summing the distances between 11 evenly spaced sample points
    public float length() {
        double lax = 0.0, lay = 0.0; // the coordinate of last sampling point
        float length = 0.0f;
        for (int i = 0; i <= 10; ++i) {
            // Eleven samples at t = 0.0, 0.1 … 1.0 give ten chords; more samples would tighten the
            // estimate on strongly bent curves.
            float t = i / 10f; // curve parameter of this sample
            // from the curve calculation formula
            double x = point(t, startPoint.x, control1.x, control2.x, endPoint.x);
            double y = point(t, startPoint.y, control1.y, control2.y, endPoint.y);
            // The first sample has no predecessor, so it only seeds lax/lay.
            if (i > 0) {
                //two-norm (Euclidean norm), at this time for the plane    sqrt(x^2+y^2)
                double xa = x - lax;
                double ya = y - lay;
                //计算两个点之间的欧氏距离，添加上一段路径的距离
                length += Math.sqrt(xa * xa + ya * ya);
            }
            lax = x;
            lay = y;
        }
        return length;
    }

    /**
     * Cubic Bernstein form: t = 0 yields start and t = 1 yields end. At t = 0.5 the four weights
     * are 1/8, 3/8, 3/8, 1/8.
     */
    public double point(float t, float start, float control1, float control2, float end) {
        return (1.0 - t) * (1.0 - t) * (1.0 - t) * start + 3.0 * control1 * (1.0 - t) * (1.0 - t) * t + 3.0 * control2 * (1.0 - t) * t * t + end * t * t * t;
    }
}
