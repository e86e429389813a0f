package com.cyvalor.stjp.student.model;

/**
 * Holds static constants only, and they are read without creating an instance.
 */
public class Const {

    /**
     *@description: 保存用户设置选项，SharePreferences KEY
     */

    public static final String KEY_QUALITY_LEVEL_SAVE = "quality_save";

    /**
     *@description: 内部值标识质量等级，QUALITY_LEVEL_XXX = XXX
     */
    public static final int QUALITY_NORMAL = 0;

}
