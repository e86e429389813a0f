/*
 * Previews a file named by a URL and picks the viewer from the URL's ending. onCreate reads the
 * KEY_URL and "title" extras, finishes at once when the URL is null or empty, and otherwise calls
 * showFile. PDF URLs are downloaded by LoadPDFTask while a ProgressLoading dialog is shown, then
 * rendered in pdfView. Image URLs load into ivImage with Glide. Any other URL goes to whichever
 * app handles ACTION_VIEW. Only one of pdfView and ivImage is visible at a time.
 */
package com.cyvalor.stjp.student.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.widget.ProgressLoading;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PreviewActivity extends AppCompatActivity {
    /**
     * Callers put the file URL under this key. The title uses the literal "title".
     */
    public static final String KEY_URL = "url";
    private TextView bar_title;
    private ImageView ib_Back;
    private PDFView pdfView;
    private ImageView ivImage;
    private ProgressLoading loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // 在显示 PDF 之前显示加载动画
        loading = new ProgressLoading(this);
        // Only a PDF load shows this dialog, and LoadPDFTask.onPostExecute dismisses it.


        this.ivImage = findViewById(R.id.ivImage);
        this.pdfView = findViewById(R.id.pdfView);
        this.bar_title= findViewById(R.id.bar_title);
        this.ib_Back = findViewById(R.id.ib_Back);
        ib_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 获取传递过来的URL
        String url = getIntent().getStringExtra(KEY_URL);
        String title = getIntent().getStringExtra("title");
        bar_title.setText(title);
        // TextUtils.isEmpty is true for both null and "", so either closes the screen before
        // showFile runs.
        if (TextUtils.isEmpty(url)) {
            finish(); // 如果没有URL则直接结束Activity
            return;
        }

        // 加载文件
        showFile(url);
    }

    private void showFile(String url) {
        // "a/b.pdf" matches endsWith, and "a/b.pdf?t=1" matches the ".pdf?" check. The tests are
        // case-sensitive, so "B.PDF" falls through to the last branch.
        if (url.endsWith(".pdf") || url.contains(".pdf?")) {
            this.pdfView.setVisibility(View.VISIBLE);
            this.ivImage.setVisibility(View.GONE);
            loading.show();
            new LoadPDFTask().execute(url);
        } else if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".webp")) {
            this.pdfView.setVisibility(View.GONE);
            this.ivImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(url).into(this.ivImage);
        } else { // 使用浏览器打开
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The viewer starts in its own task, and this activity stays open underneath.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private class LoadPDFTask extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... strings) {
            try {
                // Any exception from here to getInputStream, including an HTTP error status,
                // returns null.
                URL url = new URL(strings[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // As in PdfViewActivity, each timeout is 20000 ms, and a stall ends in the failure
                // toast.
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                return inputStream;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            if (inputStream != null) {
                // 显示PDF
                pdfView.fromStream(inputStream)
                        .enableSwipe(true)
                        .enableDoubletap(true)
                        .load();
                // The dialog is dismissed in both branches, so it never outlasts the task.
                loading.dismiss();
            } else {
                Toast.makeText(PreviewActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                loading.dismiss();
            }
        }
    }
}
