/*
 * Shows the mock-exam description page for the subject code passed as the "km" extra, then leads
 * on to ExamStartActivity. initView reads the extras, binds the views, asks ExamExplainModel to
 * fetch the exam details and sets a fixed notice by km. initObserver fills the four detail views
 * once the fetch delivers. Tapping start forwards km plus the displayed standards and closes this
 * page.
 */
package com.cyvalor.stjp.student.newcar.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;

/**
 * 描述： 模拟考试说明页
 */

public class ExamExplainActivity extends BaseNewActivity {

    private TextView examKM;
    private TextView examNX;
    private TextView examBZ;
    private TextView examHG;
    private TextView startText;
    private TextView simulaTonDsc;
    private ExamExplainModel explainModel;
    private String title;
    private String km;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_simulation;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        km = getIntent().getStringExtra("km");
        setActivityTitle(title);
        setBackVisibily(true);
        examKM = findViewById(R.id.examKM);
        examNX = findViewById(R.id.examNX);
        examBZ = findViewById(R.id.examBZ);
        examHG = findViewById(R.id.examHG);
        startText = findViewById(R.id.startText);
        simulaTonDsc = findViewById(R.id.simulaTonDsc);
        // initObserver reads this same field, so it must be assigned before initObserver runs.
        // ViewModelProviders scopes the model to this activity, so the request and the observer
        // share one instance.
        explainModel = ViewModelProviders.of(this).get(ExamExplainModel.class);
        explainModel.getData(this, km);
        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("km", km);
                // The standards are read from the text views at tap time, so before the response
                // arrives they hold whatever the layout shows. examHG carries the exam standard
                // and examBZ the qualified standard, matching the observer below.
                intent.putExtra("examStandard", examHG.getText().toString());
                intent.putExtra("qualifiedStandard", examBZ.getText().toString());
                intent.setClass(ExamExplainActivity.this, ExamStartActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Only km values 1, 4 and 0 set a notice. 4 describes 50 questions in 45 minutes with 90
        // of 100 to pass, and 0 describes 90 questions with 80 to pass. Any other value keeps the
        // layout's text.
        if (km.equals("1")) {
            simulaTonDsc.setText("考试须知：考试形式为在线考试，模拟考试不能修改答案，每错1题扣1分，超过考试时间，系统自动提醒交卷。");
        } else if (km.equals("4")) {
            simulaTonDsc.setText("考试须知：考试形式为在线考试，模拟考试不能修改答案，50道题，考试时间45分钟，满分100分，90分合格。超过考试时间，系统自动提醒交卷。");
        } else if (km.equals("0")) {
            simulaTonDsc.setText("考试须知：考试形式为在线考试，模拟考试不能修改答案，90道题，考试时间45分钟，满分100分，80分合格。超过考试时间，系统自动提醒交卷。");
        }
    }

    @Override
    protected void initObserver() {
        explainModel.getExplain().observe(this, new Observer<ExamExplainEntity>() {
            @Override
            public void onChanged(ExamExplainEntity examExplainEntity) {
                // String concatenation makes setText receive the subject as text rather than
                // through any other overload.
                examKM.setText("" + examExplainEntity.getSubject());
                examNX.setText(examExplainEntity.getType());
                examBZ.setText(examExplainEntity.getQualifiedStandard());
                examHG.setText(examExplainEntity.getExamStandard());
            }
        });
    }

}
