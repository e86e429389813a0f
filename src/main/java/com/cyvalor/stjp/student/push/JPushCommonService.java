/*
 * Empty JCommonService subclass; all its behaviour comes from the JPush library service.
 */
package com.cyvalor.stjp.student.push;

import cn.jpush.android.service.JCommonService;

public class JPushCommonService extends JCommonService {
}
