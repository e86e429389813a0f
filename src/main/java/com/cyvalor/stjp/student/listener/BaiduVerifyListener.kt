/*
 * Callback pair reporting a verification's success with an image URL, or its failure.
 */
package com.cyvalor.stjp.student.listener

import java.io.Serializable

interface BaiduVerifyListener : Serializable {
    //验证成功回调
    fun onSuccess(imageUrl: String?)

    //验证失败的回调
    fun onFail(result: Any?, msg: String?)
}
