/*
 * A lazily created singleton that holds the one QualityConfig for the current capture level.
 * readQualityFile must run before getConfig.
 */
package com.cyvalor.stjp.student.manager;

import android.content.Context;

import com.cyvalor.stjp.student.model.QualityConfig;

/**
 * Holds the face-capture quality thresholds for the chosen collection level (the "quality_save"
 * setting): 0 normal, 1 loose, 2 strict. Any other level falls back to normal.
 */
public class QualityConfigManager {

    private static QualityConfigManager instance;
    private QualityConfig mQualityConfig;

    private QualityConfigManager() {
    }

    public static synchronized QualityConfigManager getInstance() {
        if (instance == null) {
            instance = new QualityConfigManager();
        }
        return instance;
    }

    /**
     * The context is not used; the level alone chooses among three fixed threshold sets.
     */
    public void readQualityFile(Context context, int qualityLevel) {
        switch (qualityLevel) {
            // For example, level 1 gives blur 0.8, illumination 20 to 240, every occlusion 0.9 and
            // all three angles 30.
            case 1:
                // 宽松
                mQualityConfig = new QualityConfig(0.8f, 20f, 240f, 0.9f, 0.9f, 0.9f, 0.9f, 0.9f, 30f, 30f, 30f);
                break;
            case 2:
                // 严格
                mQualityConfig = new QualityConfig(0.5f, 60f, 200f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 15f, 15f, 15f);
                break;
            // Level 0 and any unknown value share this branch. Here the yaw is 18 while pitch and
            // roll are both 20.
            default:
                // 正常
                mQualityConfig = new QualityConfig(0.7f, 40f, 220f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 20f, 18f, 20f);
                break;
        }
    }

    /**
     * Returns null until readQualityFile has run, and afterwards the set from the latest call.
     */
    public QualityConfig getConfig() {
        return mQualityConfig;
    }
}
