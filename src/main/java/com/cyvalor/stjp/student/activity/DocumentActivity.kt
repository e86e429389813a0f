/*
 * Downloads one fixed PDF to the app's external files directory and shows it inside an embedded
 * TbsReaderView. initView places the reader view in the layout. initData asks for storage
 * permissions and starts the download only once they are granted. The download's status stream
 * then drives the base class's state view until the finished file is handed to TbsReaderUtils. The
 * reader view is shared state: it must exist when the download succeeds, and onDestroy stops and
 * clears it.
 */
package com.cyvalor.stjp.student.activity

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import com.blankj.utilcode.util.PathUtils
import com.cyvalor.stjp.student.R
import com.cyvalor.stjp.student.base.BaseActivity
import com.cyvalor.stjp.student.common.HttpConstant
import com.cyvalor.stjp.student.utils.TbsReaderUtils
import com.tencent.smtt.sdk.TbsReaderView
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import zlc.season.rxdownload3.RxDownload
import zlc.season.rxdownload3.core.Failed
import zlc.season.rxdownload3.core.Mission
import zlc.season.rxdownload3.core.Normal
import zlc.season.rxdownload3.core.Status
import zlc.season.rxdownload3.core.Succeed

class DocumentActivity : BaseActivity() {
    /**
     * Null before initView and after onDestroy; the success branch skips opening the file whenever
     * it is null.
     */
    private var mTbsReaderView: TbsReaderView? = null

    override fun initListener() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_document_activity)
    }

    override fun initView() {
        // The reader callback ignores every event, so only the view itself is used.
        mTbsReaderView = TbsReaderView(this,
            TbsReaderView.ReaderCallback { integer, o, o2 -> })
        var llContentView = findViewById<LinearLayout>(R.id.llContentView)
        llContentView.addView(
            mTbsReaderView, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun initData() {
        AndPermission.with(this).runtime().permission(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .onGranted {
                // The same name is passed as the local file name so the success branch can rebuild
                // the saved path from it.
                openReaderFile(HttpConstant.server("http://files.example/docs/0f025a1c0a9b4735855afdae7af2b57c.pdf?t=1609387190072"),
                    "0f025a1c0a9b4735855afdae7af2b57c.pdf"
                )
            }.onDenied { }.start()
    }

    override fun onDestroy() {
        if (mTbsReaderView != null) {
            mTbsReaderView?.onStop()
            mTbsReaderView = null;
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this) //统计时长
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * 预览PDF文件
     */
    private fun openReaderFile(url: String, fileName: String) {
        val savePath = PathUtils.getExternalAppFilesPath()
        Log.i("TAG", ">>>>>>>>>>>>url地址：" + url)
        val mission = Mission(url, fileName, savePath, true, false)
        // Subscribed on the IO scheduler and observed on the main thread so the state view and
        // reader change on the UI thread; statuses other than Normal, Succeed and Failed change
        // nothing.
        RxDownload.create(mission, true)
            .compose(bindLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Status> {status ->
                if (status is Normal) {
                    mStateView.showLoading()
                } else if (status is Succeed) {
                    mStateView.showContent()
                    // Must match the savePath and fileName given to the Mission, for example
                    // savePath plus "/name.pdf", or the reader is pointed at a file that does not
                    // exist.
                    val obsFileName = savePath + File.separator + fileName
                    mTbsReaderView?.let {
                        TbsReaderUtils.openFileReader(mContext,it,File(obsFileName) )
                    }

                } else if (status is Failed) {
                    mStateView.showEmpty();
                }
            })


    }

}
