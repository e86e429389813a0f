/*
 * Shows a document that is already stored under the download folder in a TbsReaderView filling the
 * tbsView container. initDoc derives a local file name from the intent's url extra. Only when that
 * file exists does displayFile prepare the temp folder, check the extension with preOpen and open
 * the file; otherwise the view stays empty.
 */
package com.cyvalor.stjp.student.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.base.BaseActivity;
import com.tencent.smtt.sdk.TbsReaderView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class TbsActivity extends BaseActivity implements TbsReaderView.ReaderCallback {
    private TbsReaderView mTbsReaderView;
    String docUrl;
    FrameLayout mTbsContainer;
    /**
     * Both paths are built from external storage when the activity is created. Documents are
     * looked up in download, and the reader receives tbsReaderTemp as its temp folder.
     */
    private String download = Environment.getExternalStorageDirectory() + "/download/test/document/";// 文件存储路径
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";// 缓存文件路径
    private ImageButton ibClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbs);
        // The activity itself is the reader callback, and onCallBackAction ignores every event.
        mTbsReaderView = new TbsReaderView(this, this);
        mTbsContainer = findViewById(R.id.tbsView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTbsContainer.addView(mTbsReaderView, params);
        ibClose = findViewById(R.id.ib_close);
        initDoc();
        close();
    }

    @Override
    protected void initView() {

    }

    private void initDoc() {
        docUrl = getIntent().getStringExtra("url");
        // Example: a url ending in /report.docx0123456789abcdef gives report.docx0123456789abcdef,
        // which is 27 characters; cutting the last 16 leaves report.docx. The name must be at
        // least 16 characters long, or substring throws.
        int endId = docUrl.lastIndexOf("/");
        String fileName = docUrl.substring(endId, docUrl.length()).replace("/", "");

        // 去掉文件名末尾的16个字符
        fileName = fileName.substring(0, fileName.length() - 16);
        Log.i("TAG", ">>>>>>>>>>>>>返回：" + fileName);
        File file = new File(download, fileName);
        // Nothing is downloaded here, so a missing file leaves the reader empty.
        if (file.exists()) {
            Log.d("print", "本地存在");
            displayFile(file.toString(), fileName);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private void close() {
        ibClose.setOnClickListener(view -> {
            finish();
        });
    }

    private void displayFile(String filePath, String fileName) {
        File tempDir = new File(tbsReaderTemp);
        if (!tempDir.exists()) {
            Log.d("print", "准备创建/TbsReaderTemp！！");
            // mkdir creates only the last folder level. A failure is logged and opening still goes
            // ahead.
            if (!tempDir.mkdir()) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
        }
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", filePath);
        localBundle.putString("tempPath", tbsReaderTemp);
        Log.d("print", "filePath" + filePath);
        Log.d("print", "tempPath" + tbsReaderTemp);
        // preOpen receives the extension from getFileType, for example docx for report.docx, and
        // openFile is called only when it returns true.
        boolean preOpen = mTbsReaderView.preOpen(getFileType(fileName), false);
        Log.d("print", "查看文档---" + preOpen);
        if (preOpen) {
            mTbsReaderView.openFile(localBundle);
        }
    }

    /**
     * Returns the text after the last dot, or an empty string for an empty name or a name with no
     * dot.
     */
    private String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null");
            return str;
        }
        Log.d("print", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            Log.d("print", "i <= -1");
            return str;
        }
        str = paramString.substring(i + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + str);
        return str;
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader when the activity is destroyed.
        mTbsReaderView.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
