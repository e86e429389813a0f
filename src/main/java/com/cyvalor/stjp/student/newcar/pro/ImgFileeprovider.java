/*
 * Registers the androidx FileProvider behaviour, unchanged, under its own distinct class name.
 */
package com.cyvalor.stjp.student.newcar.pro;

import androidx.core.content.FileProvider;

public class ImgFileeprovider extends FileProvider {
    // 内部不用添加任何代码
}
