/*
 * An immutable set of face-quality limits. Its fields are set only in the constructor and read
 * through getters. The constructor takes one value for each paired face part and copies it to both
 * the left and right fields, so the eleven arguments fill thirteen fields.
 */
package com.cyvalor.stjp.student.model;

/**
 * Face-capture quality thresholds handed to the face SDK's FaceConfig: blur, illumination range,
 * occlusion per face part and head angles.
 */
public class QualityConfig {

    private float blur;
    private float minIllum;
    private float maxIllum;
    private float leftEyeOcclusion;
    private float rightEyeOcclusion;
    private float noseOcclusion;
    private float mouseOcclusion;
    private float leftContourOcclusion;
    private float rightContourOcclusion;
    private float chinOcclusion;
    private float pitch;
    private float yaw;
    private float roll;

    /**
     * Argument order is blur, minimum illumination, maximum illumination, eye, nose, mouth,
     * contour and chin occlusion, then pitch, yaw and roll. For example, the normal set passes 0.7
     * for eyes and 20, 18, 20 for the angles, giving leftEye = rightEye = 0.7 and yaw 18.
     */
    public QualityConfig(float blur, float minIllum, float maxIllum, float eyeOcclusion,
                         float noseOcclusion, float mouseOcclusion, float contourOcclusion,
                         float chinOcclusion, float pitch, float yaw, float roll) {
        this.blur = blur;
        this.minIllum = minIllum;
        this.maxIllum = maxIllum;
        // One eye value fills both eye fields, so the two sides cannot differ.
        this.leftEyeOcclusion = eyeOcclusion;
        this.rightEyeOcclusion = eyeOcclusion;
        this.noseOcclusion = noseOcclusion;
        this.mouseOcclusion = mouseOcclusion;
        // The contour value is likewise copied to both the left and right contour fields.
        this.leftContourOcclusion = contourOcclusion;
        this.rightContourOcclusion = contourOcclusion;
        this.chinOcclusion = chinOcclusion;
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

    public float getBlur() {
        return blur;
    }

    public float getMinIllum() {
        return minIllum;
    }

    public float getMaxIllum() {
        return maxIllum;
    }

    public float getLeftEyeOcclusion() {
        return leftEyeOcclusion;
    }

    public float getRightEyeOcclusion() {
        return rightEyeOcclusion;
    }

    public float getNoseOcclusion() {
        return noseOcclusion;
    }

    public float getMouseOcclusion() {
        return mouseOcclusion;
    }

    public float getLeftContourOcclusion() {
        return leftContourOcclusion;
    }

    public float getRightContourOcclusion() {
        return rightContourOcclusion;
    }

    public float getChinOcclusion() {
        return chinOcclusion;
    }

    public float getPitch() {
        return pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public float getRoll() {
        return roll;
    }
}
