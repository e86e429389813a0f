package com.cyvalor.stjp.student.common;

/**
 * 理论学习签到过程中共用的状态：课件 id、签到返回的 class_id、科目和已学时长。
 */
public class Constants {

    /**
     *@description: 签到返回的课堂 id
     */
    public static int class_id = 0;

    /**
     *@description: 科目 1 或 4
     */
    public static String course = "";

    /**
     *@description: 本次已学时长（秒）
     */
    public static int studyTime = 0;

    /**
     *@description: 当前课件 id
     */
    public static int courseware_id = 0;

}
