/*
 * Downloads a PDF over HTTP and shows it in a PDFView. onCreate reads the "url" and "title"
 * extras, starts RetrievePDFStream with the URL and puts the title in the bar. The task opens a
 * GET connection off the main thread and returns the response stream. onPostExecute, back on the
 * main thread, feeds that stream to the PDFView or shows a "加载失败" toast when the stream is null.
 */
package com.cyvalor.stjp.student.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.cyvalor.stjp.student.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfViewActivity extends AppCompatActivity {

    private PDFView pdfView;
    private String url;
    private ImageView ib_Back;
    private String title;
    private TextView bar_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        pdfView = findViewById(R.id.pdfView);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // pdfView is looked up before this call because onPostExecute uses it. The title bar set
        // up after it plays no part in the download.
        new RetrievePDFStream().execute(url);
        bar_title=findViewById(R.id.bar_title);
        bar_title.setText(title);
        ib_Back = findViewById(R.id.ib_Back);
        ib_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class RetrievePDFStream extends AsyncTask<String, Void, InputStream> {

        @Override
        protected InputStream doInBackground(String... strings) {

            InputStream inputStream = null;
            try {

                // A null or malformed URL throws here and ends up as the null failure result
                // below.
                URL url = new URL(strings[0]);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestMethod("GET");
                // Connecting and reading each wait at most 20000 ms, or 20 s, before throwing.
                urlConnection.setConnectTimeout(20000);
                urlConnection.setReadTimeout(20000);
                urlConnection.setDoInput(true);
                urlConnection.connect();


                // HttpURLConnection throws here for error statuses such as 404, so only a
                // successful response yields a stream.
                inputStream = urlConnection.getInputStream();
            } catch (Exception e) {
                // Every failure collapses to null, and onPostExecute reports it with the toast.
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            if (inputStream != null) {
                // Swipe paging and double-tap zoom are on, while annotation rendering is off.
                pdfView.fromStream(inputStream)
                        .enableSwipe(true)
                        .enableDoubletap(true)
                        .enableAnnotationRendering(false)
                        .load();
            } else {
                Toast.makeText(PdfViewActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
