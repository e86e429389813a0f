/*
 * Shows the theory-training screen: a header with three study counters for today and two tabs
 * whose course lists live in SubjectOneFragment and SubjectFourFragment. initView wires the views
 * and asks TheoryListModel to load the course list. The observer set in initObserver receives each
 * parsed TheoryLayerEntity, may show a warning dialog, fills the header, and rebuilds both
 * fragments with TheoryList bundles from groups 0 and 1. Tab clicks recolour the tabs and swap the
 * visible fragment, and fragmentNow tracks which fragment is visible.
 */
package com.cyvalor.stjp.student.newcar.theory;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.base.BaseNewFragment;
import com.cyvalor.stjp.student.utils.Out;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TheoryListActivity extends BaseNewActivity implements View.OnClickListener,TheoryView{

    private RelativeLayout subject1Lay;
    private TextView subject1;
    private View subjectVew_1;
    private TextView todayMaxTime;
    private TextView todayStyTime;
    private TextView todayKStyTime;
    private RelativeLayout subject4Lay;
    private TextView subject4;
    private View subjectView_4;
    private FrameLayout subjectContainer;


    /**
     * Both fragment fields are null until the first emission and get new instances on each
     * emission. selectFragment always acts on whichever instances are current.
     */
    private SubjectFourFragment subjectFourFragment;
    private SubjectOneFragment subjectOneFragment;
    private FragmentManager fragmentManager;
    /**
     * selectFragment hides this fragment before showing its target, so it must point at the
     * fragment last shown or the wrong one stays visible.
     */
    private BaseNewFragment fragmentNow;

    private TheoryListModel theoryListModel;
    /**
     * These lists are reused across emissions. Each section clears its list before refilling it,
     * and that same instance is placed into the fragment bundle.
     */
    private List<TheoryList> theoryListList = new ArrayList<>();
    private List<TheoryList> theoryListFourList = new ArrayList<>();

    private boolean endStatus = false;//学习任务是否已完成


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_theory;
    }

    /**
     * Finds the header and tab views, makes this activity the click listener of both tab layouts,
     * and then starts the course-list request. The ViewModel comes from
     * ViewModelProviders.of(this), so it survives configuration changes of this activity. The
     * activity is passed both as the Context and as the TheoryView that receives failures.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setActivityTitle("理论培训");
        setBackVisibily(true);
        subject1Lay = findViewById(R.id.subject1Lay);
        subject1Lay.setOnClickListener(this);
        subject1 = findViewById(R.id.subject1);
        subjectVew_1 = findViewById(R.id.subjectVew_1);

        todayMaxTime = findViewById(R.id.todayMaxTime);
        todayStyTime = findViewById(R.id.todayStyTime);
        todayKStyTime = findViewById(R.id.todayKStyTime);

        subject4Lay = findViewById(R.id.subject4Lay);
        subject4Lay.setOnClickListener(this);
        subject4 = findViewById(R.id.subject4);
        subjectView_4 = findViewById(R.id.subjectView_4);

        subjectContainer = findViewById(R.id.subjectContainer);

        fragmentManager = getSupportFragmentManager();
        theoryListModel = ViewModelProviders.of(this).get(TheoryListModel.class);
        theoryListModel.getMessage(this,this);
    }

    @Override
    protected void initObserver() {
        // Every emission creates new fragments and puts the subject-one fragment in the container,
        // replacing the fragments of earlier emissions.
        theoryListModel.getTheoryList().observe(this, new Observer<TheoryLayerEntity>() {
            @Override
            public void onChanged(TheoryLayerEntity theoryLayerEntity) {
                // Logs the whole parsed entity through fastjson before any field is read.
                Out.out("数据结构：" + JSON.toJSON(theoryLayerEntity));
                // Only is_layer equal to 1 opens the dialog. The rest of the handler runs either
                // way, so the lists load behind the dialog.
                if (theoryLayerEntity.getIs_layer() == 1) {
                    //提示框
                    warningShow(theoryLayerEntity.getLayer_content());
                }
                // The header counters and endStatus are updated first, so both bundles carry this
                // response's endStatus.
                try {
                    // Counters appear as plain numbers; a training value of 120 shows as "120". A
                    // null tcpStudy throws on this line, which leaves the previous header text and
                    // the old endStatus in place.
                    todayMaxTime.setText(theoryLayerEntity.getTcpStudy().getTraining() + "");
                    todayStyTime.setText(theoryLayerEntity.getTcpStudy().getStudy() + "");
                    todayKStyTime.setText(theoryLayerEntity.getTcpStudy().getLearnable() + "");
                    endStatus = theoryLayerEntity.getTcpStudy().isEndStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subjectOneFragment = new SubjectOneFragment();
                subjectFourFragment = new SubjectFourFragment();
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Subject one replaces whatever the container holds and becomes fragmentNow.
                    // Subject four is added on the first switch to its tab.
                    fragmentTransaction.replace(R.id.subjectContainer, subjectOneFragment);
                    // commit only schedules the transaction on the main thread. That is why the
                    // section blocks below can still call setArguments on subjectOneFragment after
                    // this point.
                    fragmentTransaction.commit();
                    fragmentNow = subjectOneFragment;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each section has its own try block. A missing list entry skips only that section
                // and leaves the others intact. Each bundle is set before the tcpStudy counters go
                // in, so a missing tcpStudy leaves the course list in place.
                try {
                    //科目一
                    theoryListList.clear();
                    // Group 0 holds subject one. If list is null or has no group 0, the exception
                    // ends this block after the clear, so theoryListList is left empty and
                    // subjectOneFragment gets no arguments.
                    for (int i = 0; i < theoryLayerEntity.getList().get(0).getList().size(); i++) {
                        TheoryLayerEntity.ListBeanX.ListBean listBean = theoryLayerEntity.getList().get(0).getList().get(i);
                        TheoryList theoryList = new TheoryList();
                        theoryList.setCourseware_id(listBean.getCourseware_id());
                        theoryList.setCourseware_time(listBean.getCourseware_time());
                        theoryList.setKm(listBean.getKm());
                        theoryList.setMust_learn(listBean.getMust_learn());
                        theoryList.setName(listBean.getName());
                        // pace is an int in the response but a string in TheoryList, so 75 becomes
                        // "75".
                        theoryList.setPace(listBean.getPace() + "");
                        theoryList.setFile_id(listBean.getFile_id());
                        theoryList.setCourseware_second(listBean.getCourseware_second());
                        theoryListList.add(theoryList);
                    }
                    Bundle bundle = new Bundle();
                    subjectOneFragment.setArguments(bundle);
                    // The cast holds because theoryListList is an ArrayList, which is
                    // Serializable. The list is stored under the key subjectOne.
                    bundle.putSerializable("subjectOne", (Serializable) theoryListList);
                    bundle.putBoolean("endStatus", endStatus);
                    bundle.putInt("learnable", theoryLayerEntity.getTcpStudy().getLearnable());
                    bundle.putInt("study", theoryLayerEntity.getTcpStudy().getStudy());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    //科目四
                    theoryListFourList.clear();
                    // Same copy for group 1, which holds subject four. A response with only one
                    // group throws at get(1), so theoryListFourList is left empty and
                    // subjectFourFragment gets no arguments.
                    for (int i = 0; i < theoryLayerEntity.getList().get(1).getList().size(); i++) {
                        TheoryLayerEntity.ListBeanX.ListBean listBean = theoryLayerEntity.getList().get(1).getList().get(i);
                        TheoryList theoryList = new TheoryList();
                        theoryList.setCourseware_id(listBean.getCourseware_id());
                        theoryList.setCourseware_time(listBean.getCourseware_time());
                        theoryList.setKm(listBean.getKm());
                        theoryList.setMust_learn(listBean.getMust_learn());
                        theoryList.setName(listBean.getName());
                        theoryList.setPace(listBean.getPace() + "");
                        theoryList.setFile_id(listBean.getFile_id());
                        theoryList.setCourseware_second(listBean.getCourseware_second());
                        theoryListFourList.add(theoryList);
                    }
                    Bundle bundle = new Bundle();
                    subjectFourFragment.setArguments(bundle);
                    // Stored under subjectFour. endStatus, learnable and study use the same keys
                    // as in the subject-one bundle.
                    bundle.putSerializable("subjectFour", (Serializable) theoryListFourList);
                    bundle.putBoolean("endStatus", endStatus);
                    bundle.putInt("learnable", theoryLayerEntity.getTcpStudy().getLearnable());
                    bundle.putInt("study", theoryLayerEntity.getTcpStudy().getStudy());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both tabs are first reset to the unselected colours, then only the tapped tab gets dark
        // text and the orange underline, so exactly one tab looks selected.
        switch (v.getId()) {
            case R.id.subject1Lay:
                try {
                    resetTabs();
                    subject1.setTextColor(Color.parseColor("#333231"));
                    subjectVew_1.setBackgroundColor(Color.parseColor("#FC9935"));
                    selectFragment(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.subject4Lay:
                try {
                    resetTabs();
                    subject4.setTextColor(Color.parseColor("#333231"));
                    subjectView_4.setBackgroundColor(Color.parseColor("#FC9935"));
                    selectFragment(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void resetTabs() {
        try {
            subject1.setTextColor(Color.parseColor("#999694"));
            subjectVew_1.setBackgroundColor(Color.parseColor("#FFFFFF"));
            subject4.setTextColor(Color.parseColor("#999694"));
            subjectView_4.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index 0 targets subjectOneFragment and index 1 targets subjectFourFragment; any other value
     * commits an empty transaction. The previous fragmentNow is hidden, and the target is shown if
     * already added or else added to subjectContainer. Tapping the visible tab hides and shows the
     * same fragment, so nothing changes. Before the first emission the fragment fields are null,
     * so the inner catch swallows the exception and the commit carries no operations.
     */
    private void selectFragment(int i) {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            switch (i) {
                case 0:
                    try {
                        if (subjectOneFragment.isAdded()) {
                            fragmentTransaction.hide(fragmentNow).show(subjectOneFragment);
                        } else {
                            fragmentTransaction.hide(fragmentNow).add(R.id.subjectContainer, subjectOneFragment);
                        }
                        fragmentNow = subjectOneFragment;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        if (subjectFourFragment.isAdded()) {
                            fragmentTransaction.hide(fragmentNow).show(subjectFourFragment);
                        } else {
                            fragmentTransaction.hide(fragmentNow).add(R.id.subjectContainer, subjectFourFragment);
                        }
                        fragmentNow = subjectFourFragment;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog from dialog_theory_warning_view with a fixed title and a button that
     * dismisses it. The content appends each string followed by a newline, so the list ["a", "b"]
     * produces "a", newline, "b", newline. A null list throws inside the try and no dialog
     * appears. An empty list still shows the dialog, with blank content.
     */
    private void warningShow(List<String> strings) {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_theory_warning_view, null);
            //对话框
            final Dialog dialog = new Dialog(this, R.style.BaseDialogStyle);
            dialog.setContentView(view);
            //标题
            TextView theoryWTitle = view.findViewById(R.id.theoryWTitle);
            theoryWTitle.setText("温馨提示");
            //内容
            TextView theoryWCont = view.findViewById(R.id.theoryWCont);
            for (int i = 0; i < strings.size(); i++) {
                theoryWCont.append(strings.get(i));
                theoryWCont.append("\n");
            }
            theoryWCont.setGravity(Gravity.LEFT);
            //知悉
            TextView theoryW = view.findViewById(R.id.theoryW);
            theoryW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty because results reach this activity through the LiveData observer in
     * initObserver.
     */
    @Override
    public void onTheorySuccse(TheoryLayerEntity t, List<TheoryList> theoryList) {

    }

    /**
     * TheoryListModel calls this with the failed response body. The body is ignored here, so the
     * screen keeps whatever it last showed.
     */
    @Override
    public void onTheoryFailure(String msg) {

    }
}
