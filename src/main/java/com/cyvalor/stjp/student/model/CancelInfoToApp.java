package com.cyvalor.stjp.student.model;

/**
 * 取消预约的信息对象
 */
public class CancelInfoToApp {
}
