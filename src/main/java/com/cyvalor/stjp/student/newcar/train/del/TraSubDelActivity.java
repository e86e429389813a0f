/*
 * Shows the details of one training session. It reads a log id from the launching intent, asks
 * TraSubDelModel to fetch the record, and fills the text rows and a horizontal image strip when
 * the parsed result arrives through LiveData. initView wires up the views, the adapter and the
 * view model, and starts the request. initObserver subscribes to the model's LiveData. The image
 * list is one instance owned by the activity: it is passed to the adapter at construction and
 * refilled in place on each result.
 */
package com.cyvalor.stjp.student.newcar.train.del;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.widget.TraSubLineView;

import java.util.ArrayList;
import java.util.List;

public class TraSubDelActivity extends BaseNewActivity {

    private TextView duration, invalid_message, picListText;
    private TraSubLineView km, type, date, coach_name, car_number, start_time, end_time, durationTraSubLine;
    private TraSubLineView avevelocity;
    private TraSubDelModel subDelModel;
    /**
     * Refilled on each result and handed to the adapter. It starts empty, so the strip shows
     * nothing until data arrives.
     */
    private List<TraSubEntity.ImgListBean> img_list = new ArrayList<>();
    private RecyclerView avevelocityList;
    private TraSubDelImgAdapter traSubDelImgAdapter;
    private int log_id=0;
    private int subject=0;
    private int default_zoom = 18;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActivityTitle("查看详情");
        setBackVisibily(true);
        duration = findViewById(R.id.duration);
        invalid_message = findViewById(R.id.invalid_message);

        km = findViewById(R.id.km);
        type = findViewById(R.id.type);
        date = findViewById(R.id.date);
        coach_name = findViewById(R.id.coach_name);
        car_number = findViewById(R.id.car_number);
        start_time = findViewById(R.id.start_time);
        end_time = findViewById(R.id.end_time);
        durationTraSubLine = findViewById(R.id.durationTraSubLine);
        avevelocity = findViewById(R.id.avevelocity);
        avevelocityList = findViewById(R.id.avevelocityList);
        picListText = findViewById(R.id.picListText);

        // Both extras fall back to 0 when the intent lacks them, and log_id is sent unchanged in
        // the request.
        log_id = getIntent().getIntExtra("log_id",0);
        subject = getIntent().getIntExtra("subject",0);

        traSubDelImgAdapter = new TraSubDelImgAdapter(this, img_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the image cards scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        avevelocityList.setLayoutManager(linearLayoutManager);
        avevelocityList.setAdapter(traSubDelImgAdapter);

        // The model is scoped to this activity, so it and its LiveData outlive a configuration
        // change. The fetch below still runs on every call to initView.
        subDelModel = ViewModelProviders.of(TraSubDelActivity.this).get(TraSubDelModel.class);

        subDelModel.getTraSubMessage(TraSubDelActivity.this,log_id);
    }

    @Override
    protected void initObserver() {
        // LiveData hands a newly registered observer its latest value, and postValue delivers on
        // the main thread. A response that lands either before or after this registration
        // therefore still reaches onChanged.
        subDelModel.getTraSubData().observe(TraSubDelActivity.this, new Observer<TraSubEntity>() {
            @Override
            public void onChanged(TraSubEntity dto) {
                // A body without data comes as null and leaves the screen as it is.
                if (dto == null) {
                    return;
                }
                TraSubEntity.ResultBean result = dto.getResult();
                TraSubEntity.StudyInfoBean study_info = dto.getStudy_info();
                dto.getArea().getGps_locus();

                // keep only images that have a URL
                try {
                    // Clearing first means a missing or failing image list leaves the strip empty
                    // rather than keeping earlier images. The catch lets the text rows below still
                    // be filled.
                    img_list.clear();
                    for (int i = 0; i < dto.getImg_list().size(); i++) {
                        if (!TextUtils.isEmpty(dto.getImg_list().get(i).getUrl())) {
                            img_list.add(dto.getImg_list().get(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                duration.setText(result.getDuration());
                invalid_message.setText(result.getInvalid_message() );
                // Each row gets its label here, so what a row shows is set by these calls and not
                // by its view id. start_time shows both times joined by a dash, for example
                // 08:00-10:00.
                km.setSubLineName("培训部分").setSubLineDs(study_info.getKm() );
                type.setSubLineName("课程方式").setSubLineDs(study_info.getType() );
                date.setSubLineName("培训日期").setSubLineDs(study_info.getDate() );
                coach_name.setSubLineName("教练员").setSubLineDs(study_info.getCoach_name() );
                car_number.setSubLineName("车牌号").setSubLineDs(study_info.getCar_number() );
                start_time.setSubLineName("培训时段").setSubLineDs(study_info.getStart_time() + "-" + study_info.getEnd_time() );
                end_time.setSubLineName("培训时长").setSubLineDs(study_info.getDuration() );
                durationTraSubLine.setSubLineName("平均时速").setSubLineDs(study_info.getAvevelocity() );
                avevelocity.setSubLineName("行使里程").setSubLineDs(study_info.getMileage() );

                traSubDelImgAdapter.setNewData(img_list);

                // The caption above the strip is hidden when no image survived the URL filter.
                if (img_list.size()<=0){
                    picListText.setVisibility(View.GONE);
                }else {
                    picListText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int getLayout() {
        return R.layout.activity_tra_sub_del;
    }

}
