/*
 * Shows a fixed menu of three practice subjects in a vertical list, each with the same four mode
 * labels. The entries are built locally in initData after the adapter is attached. Taps are
 * handled by PracticeAdapter, which matches on the titles set here.
 */
package com.cyvalor.stjp.student.newcar.practice;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;

import java.util.ArrayList;
import java.util.List;

public class PracticeActivity extends BaseNewActivity {

    private RecyclerView practiceList;
    /**
     * Handed to PracticeAdapter, which displays this list; initData fills it in place.
     */
    private List<PracticeEntity> practiceEntities = new ArrayList<>();
    private PracticeAdapter practiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_practice;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        setActivityTitle("模拟练习");
        setBackVisibily(true);
        practiceList = findViewById(R.id.practiceList);
        practiceAdapter = new PracticeAdapter(this, practiceEntities);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        practiceList.setLayoutManager(linearLayoutManager);
        practiceList.setAdapter(practiceAdapter);

        // Runs after setAdapter, so the notifyDataSetChanged inside initData reaches an adapter
        // already attached to the list.
        initData();
    }

    private void initData(){
        PracticeEntity practiceEntity0 = new PracticeEntity();
        // Titles must match the strings PracticeAdapter compares against exactly; any other title
        // gives a row whose buttons do nothing.
        practiceEntity0.setTitle("科目一（交规）");
        practiceEntity0.setPlain("顺序练习");
        practiceEntity0.setWrong("错题练习");
        practiceEntity0.setRandom("随机练习");
        practiceEntity0.setSimulation("模拟考试");

        PracticeEntity practiceEntity1 = new PracticeEntity();
        practiceEntity1.setTitle("科目四（安全文明驾驶）");
        practiceEntity1.setPlain("顺序练习");
        practiceEntity1.setWrong("错题练习");
        practiceEntity1.setRandom("随机练习");
        practiceEntity1.setSimulation("模拟考试");

        PracticeEntity practiceEntity2 = new PracticeEntity();
        practiceEntity2.setTitle("货运资格证");
        practiceEntity2.setPlain("顺序练习");
        practiceEntity2.setWrong("错题练习");
        practiceEntity2.setRandom("随机练习");
        practiceEntity2.setSimulation("模拟考试");

        // Clearing first keeps the list at three entries even if initData runs again.
        practiceEntities.clear();
        practiceEntities.add(practiceEntity0);
        practiceEntities.add(practiceEntity1);
        practiceEntities.add(practiceEntity2);

        // Needed because the list was changed in place behind the adapter.
        practiceAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing to observe here, because the data is built locally and not fetched.
     */
    @Override
    protected void initObserver() {

    }
}
