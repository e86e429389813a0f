/*
 * Shows the subject-four theory courseware list passed in through the fragment arguments and, when
 * a row's study button is tapped, decides whether to block, offer a reset, open the lesson
 * directly or first require a camera photo. The photo comes back through onActivityResult, is
 * turned into a string and sent with oneModel.upLearning. The learning response sets class_id and
 * either opens StudyDelActivity or requests a video signature that then opens SuperPlayerActivity.
 * theoryItem and courseware_id hold the tapped row and are read by the click handler, the result
 * handler and the learning and signature observers, so a row must be chosen before any of them
 * runs. A reset confirmed through studyDelModel reopens TheoryListActivity.
 */
package com.cyvalor.stjp.student.newcar.theory;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.common.Constants;
import com.cyvalor.stjp.student.newcar.base.BaseNewFragment;
import com.cyvalor.stjp.student.newcar.study.StudyDelActivity;
import com.cyvalor.stjp.student.newcar.study.StudyDelModel;
import com.cyvalor.stjp.student.newcar.study.SuperPlayerActivity;
import com.cyvalor.stjp.student.newcar.study.TakePhotoActivity;
import com.cyvalor.stjp.student.newcar.utils.ImageUtils;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.utils.Out;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SubjectFourFragment extends BaseNewFragment {

    /**
     * Request code checked in onActivityResult for a result whose extras carry a Bitmap under
     * "data"; only RESULT_OK is handled for it.
     */
    private static final int PICK_FROM_CAMERA_2 = 56;
    /**
     * Last image string built from the PICK_FROM_CAMERA_2 bitmap.
     */
    private String img64 = null;
    private RecyclerView stageList;
    private SmartRefreshLayout stageRefresh;
    private Context context;
    /**
     * When true, a study tap shows the operation warning instead of going on.
     */
    private boolean endStatus;
    private SubjectOneModel oneModel;
    /**
     * Taken from the learning response's data.class_id; if that parse fails, the previous value
     * (initially 0) is kept and still passed on.
     */
    int class_id =0;
    /**
     * Row last tapped, or the one delivered by SubjectFourItemEvent while this is still null;
     * dereferenced without a null check by the result handler and the observers.
     */
    private TheoryList theoryItem;
    /**
     * Bound to the looper of the thread that runs init; used to defer decoding the returned photo
     * until onActivityResult has returned.
     */
    private Handler hd;
    /**
     * Read from the arguments; a value below 1 blocks every study tap with the time dialog, and it
     * is copied into studyTime.
     */
    private int learnable;
    private StudyDelModel studyDelModel;
    private int courseware_id;
    /**
     * Same value as learnable; sent as the studyTime extra when the learning response opens
     * StudyDelActivity.
     */
    private int studyTime;
    private int study;
    private SubjectFourAdapter subjectFourAdapter;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_subject_view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    protected void init(View view) {

        hd = new Handler();

        stageRefresh = view.findViewById(R.id.stageRefresh);
        stageList = view.findViewById(R.id.stageList);
        // Both ViewModels are scoped to this fragment, and initObserver needs them already
        // assigned here before it can observe them.
        oneModel= ViewModelProviders.of(this).get(SubjectOneModel.class);

        studyDelModel = ViewModelProviders.of(this).get(StudyDelModel.class);

        try {
            Bundle bundle = getArguments();
            // Without arguments the method returns here, so initData never runs and no study
            // handler is attached.
            if (bundle==null){
                Out.out("AAAAAA");
                Out.toast(getActivity(),"暂无数据");
                return;
            }

          // Anything stored under "subjectFour" that is not a List throws ClassCastException,
          // which the catch below swallows, leaving the adapter null.
          List<TheoryList> subjectFour = (List<TheoryList>) bundle.getSerializable("subjectFour");

            subjectFourAdapter=new SubjectFourAdapter(context,subjectFour);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            stageList.setLayoutManager(layoutManager);
            stageList.setAdapter(subjectFourAdapter);

            endStatus=bundle.getBoolean("endStatus");
            learnable=bundle.getInt("learnable");
            study=bundle.getInt("study");
            studyTime=learnable;
            Log.e("Http_Response", "studyTime=="+ studyTime);

        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs even after an exception above, leaving a missing adapter to initData's own catch.
        initData();
    }



    private void initData() {

        try {

            // Needs subjectFourAdapter to exist; if it is null this call throws and the outer
            // catch finishes the host activity.
            subjectFourAdapter.setGoStudyListener(new SubjectFourAdapter.onSubGoStudyClick() {
                @Override
                public void onClick(View v, TheoryList item) {
                    try {

                        // Recorded first so the dialogs, the photo result and the observers all
                        // act on this row.
                        theoryItem=item;
                        courseware_id=item.getCourseware_id();

                        if(learnable<1){//今日已达最大培训时长，请明天再来学习
                            warningTimeShow();
                            return;
                        }
                        // Checks run in a fixed order (no remaining time, operation in progress,
                        // completed course), so a completed row with learnable 0 still gets the
                        // time dialog.
                        if(endStatus){
                            warningOperationShow();
                            return;
                        }

                        // A completed row offers a reset instead of studying; the reset result is
                        // handled by the getResetLearningData observer.
                        if(item.getPace().equals("100")){
                            warningShow(item);
                        }else{
                            // Seconds since the stored countTime, which is read as epoch seconds;
                            // e.g. stored 1000 and now 1045 gives 45.
                            long overTime=(System.currentTimeMillis() / 1000 - SharedUtils.getLong(activity,"countTime"));
                            Out.out(">>>>>>>overTime="+overTime);

                            // Past 30 seconds, the cached play counter for this courseware and
                            // phone is zeroed and a new photo is required.
                            if(overTime>30){
                                SharedUtils.putInt(activity,"play_time"+courseware_id+ SPUtils.getInstance().getString("phone"),0);
                                //图片
                                gotoPhoto();

                            }else{

                                // The key joins play_time, the courseware id and the stored phone
                                // value. A counter above 30 skips the photo and reopens
                                // StudyDelActivity with class_id and studyTime cached under the
                                // same key scheme.
                                if( SharedUtils.getInt(activity,"play_time"+courseware_id+SPUtils.getInstance().getString("phone"))>30){
                                    Out.out("开始学习啦啦");
                                    Intent intent = new Intent();
                                    intent.setClass(context, StudyDelActivity.class);
                                    intent.putExtra("starttime",""+System.currentTimeMillis());
                                    intent.putExtra("course","4");
                                    intent.putExtra("courseware_id",theoryItem.getCourseware_id());

                                    intent.putExtra("class_id",SharedUtils.getInt(activity,"class_id"+courseware_id+SPUtils.getInstance().getString("phone")));
                                    intent.putExtra("studyTime",SharedUtils.getInt(activity,"studyTime"+courseware_id+SPUtils.getInstance().getString("phone")));
                                    context.startActivity(intent);
                                }else{
                                    // Within 30 seconds but with a counter of 30 or less, a photo
                                    // is still required.
                                    gotoPhoto();
                                    Out.out("没有播放缓存记录");
                                }

                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Out.out("列表报错AAA");
                    }
                }
            });
        }catch (Exception e){
            // Reached when the listener cannot be attached, e.g. with a null adapter; the host
            // activity is closed.
            getActivity().finish();
        }

    }

    /**
     * Shows a popup at the top explaining the camera need while the CAMERA runtime permission is
     * requested. Either outcome dismisses the popup, and a grant opens TakePhotoActivity with
     * request code 88, whose result arrives in onActivityResult.
     */
    private void gotoPhoto() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tip, null);
        ((TextView)view.findViewById(R.id.tv_content)).setText("理论培训科四去学习中需要使用相机权限");
        PopupWindow popupWindow=new PopupWindow(activity);
        popupWindow.setContentView(view);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        View viewParent = LayoutInflater.from(activity).inflate(R.layout.toolbar, null);
        popupWindow.showAtLocation(viewParent, Gravity.TOP, 0, 0);
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        popupWindow.dismiss();
                        Intent intent =new Intent(getActivity(), TakePhotoActivity.class);
                        startActivityForResult(intent,88);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        popupWindow.dismiss();
                        Toast.makeText(activity,"相机权限被拒，请前往设置",Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }


    /**
     * The three checks are separate ifs, not else-ifs: resultCode 122 is handled for any
     * requestCode, while the other two also need RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        try {
            if(resultCode==122){
                // A null data intent throws NullPointerException here, which the outer catch turns
                // into the retry toast.
                final String filePath=data.getStringExtra("filepath");
                Out.out("AA00444返回压缩路径："+filePath);
                Out.out("原图444lenght=="+new File(filePath).length());
                // Posting defers decoding and upload to a later turn of hd's looper; filePath is
                // final so the Runnable can capture it.
                hd.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap myBitmap = BitmapFactory.decodeFile(filePath);
                        if(myBitmap==null){
                            ToastUtils.showShort("返回图像为空，请重新拍照");
                            return;
                        }
                        // landscape photos are rotated to portrait before upload
                        if(myBitmap.getWidth()>myBitmap.getHeight()){
                            myBitmap= Out.rotateBitmapByDegree(myBitmap, 90);
                        }

                        // The upload's response arrives through getLearningData, which is observed
                        // in initObserver.
                        String imageBaseString = ImageUtils.bitmapToString(myBitmap);
                        oneModel.upLearning(context,theoryItem.getCourseware_id(),imageBaseString,"1","4","0","");
                    }
                });

            }

            if (requestCode == PICK_FROM_CAMERA_2 && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    Bitmap bm = null;
                    try {
                        // If getExtras returned null, bundle.get throws and the inner catch shows
                        // the message with the exception text.
                        bm = (Bitmap) bundle.get("data");
                        if(bm==null){
                            ToastUtils.showShort("返回图像为空，请重新拍照");
                            return;
                        }
                        img64 = ImageUtils.bitmapToString(bm);
                        oneModel.upLearning(context,theoryItem.getCourseware_id(),img64,"1","4","0","");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("获取位图失败！E"+e.getMessage());
                    }
                }
            }

            // Request code 103 with RESULT_OK repeats the click handler's 30-second routing for
            // the current courseware_id, so the user either gets the photo step again or goes back
            // into StudyDelActivity.
            if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
                long overTime=(System.currentTimeMillis() / 1000 - SharedUtils.getLong(activity,"countTime"));
                Out.out(">>>>>>>overTime="+overTime);
                if(overTime>30){
                    SharedUtils.putInt(activity,"play_time"+courseware_id+ SPUtils.getInstance().getString("phone"),0);
                    //图片
                    gotoPhoto();

                }else{
                    if( SharedUtils.getInt(activity,"play_time"+courseware_id+SPUtils.getInstance().getString("phone"))>30){
                        Out.out("开始学习啦啦");
                        Intent intent = new Intent();
                        intent.setClass(context, StudyDelActivity.class);
                        intent.putExtra("starttime",""+System.currentTimeMillis());
                        intent.putExtra("course","4");
                        intent.putExtra("courseware_id",theoryItem.getCourseware_id());
                        intent.putExtra("class_id",SharedUtils.getInt(activity,"class_id"+courseware_id+SPUtils.getInstance().getString("phone")));
                        intent.putExtra("studyTime",SharedUtils.getInt(activity,"studyTime"+courseware_id+SPUtils.getInstance().getString("phone")));
                        context.startActivity(intent);
                    }else{
                        gotoPhoto();
                        Out.out("没有播放缓存记录");
                    }
                }
            }

        } catch (Exception e) {
            // Any failure above, such as a missing extra, ends in the same retry toast.
            e.printStackTrace();
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("获取位图失败,请重试！");
        }
    }


    @Override
    protected void initObserver() {

        // Each learning response decides the next screen: class_id is read from it, then the
        // train_type check picks StudyDelActivity or the video-signature request.
        oneModel.getLearningData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {


                try {
                    JSONObject obj=new JSONObject(s);
                    JSONObject data=obj.optJSONObject("data");
                    // A response without a data object makes data null and throws here; the catch
                    // keeps the previous class_id and the routing below still runs.
                    class_id=data.optInt("class_id");
                }catch (Exception e){
                    e.printStackTrace();
                }




                    // Out.isMoto is checked against the stored train_type; false opens the lesson
                    // directly, true requests a video signature for the row's file id.
                    if(!Out.isMoto(SharedUtils.getString(context,"train_type"))){

                        try {
                            // The shared Constants fields are cleared before the new
                            // StudyDelActivity starts.
                            Constants.class_id=0;
                            Constants.course="";
                            Constants.studyTime=0;
                            Constants.courseware_id=0;

                            Intent intent = new Intent();
                            intent.setClass(context, StudyDelActivity.class);
                            intent.putExtra("starttime",""+System.currentTimeMillis());
                            intent.putExtra("course","4");
                            intent.putExtra("courseware_id",theoryItem.getCourseware_id());


                            intent.putExtra("class_id",class_id);
                            intent.putExtra("studyTime",studyTime);
                            context.startActivity(intent);

                            Out.out("DDDDDDDDDD");
                        }catch (Exception e){
                            e.printStackTrace();
                            Out.out("errorr---xxxx");
                        }

                        try{
                            // Finishing sits in its own try, so the host activity still closes
                            // after a failed start, and a missing activity does not break the
                            // observer.
                            getActivity().finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        // The signature response is handled by the getVideoSignData observer
                        // below.
                        oneModel.getVideoPSign(context,theoryItem.getFile_id());
                    }
            }
        });

        // Any reset response, whatever its content, reopens TheoryListActivity and closes this
        // screen.
        studyDelModel.getResetLearningData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Intent intent = new Intent();
                intent.setClass(context, TheoryListActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        oneModel.getVideoSignData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Out.out(">>>>>>>>>>请求签名返回数据为："+s);
                try {
                    JSONObject obj=new JSONObject(s);
                    JSONObject outerData=obj.optJSONObject("data");
                    // The signature sits two levels deep, under data.data; optString gives an
                    // empty psign when absent, but getInt throws on a missing appid and nothing is
                    // launched.
                    JSONObject data=outerData.optJSONObject("data");
                    String psign=data.optString("psign");
                    int appid=data.getInt("appid");
                    Out.out(">>>>>>解析数据为： appid="+appid);
                    // The player gets the signature, the row's file, timing and progress fields,
                    // and the class_id from the last learning response.
                    Intent intent = new Intent(context, SuperPlayerActivity.class);
                    intent.putExtra("psign",psign);
                    intent.putExtra("mfileId",theoryItem.getFile_id());
                    intent.putExtra("appid",appid);
                    intent.putExtra("courseName",theoryItem.getName());
                    intent.putExtra("courseware_id",theoryItem.getCourseware_id());
                    intent.putExtra("class_id",class_id);
                    intent.putExtra("course","4");
                    intent.putExtra("courseware_time",theoryItem.getCourseware_time());
                    intent.putExtra("courseware_second",theoryItem.getCourseware_second());
                    intent.putExtra("pace",theoryItem.getPace());
                    startActivity(intent);
                    getActivity().finish();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Confirm dialog for relearning a completed row; confirming calls getReset for the row's
     * courseware, and the reset observer then reloads the list, while cancel only closes the
     * dialog.
     */
    private void warningShow(TheoryList item) {
        View warning = LayoutInflater.from(context).inflate(R.layout.dialog_theory_warning_view,null);
        final Dialog dialog = new Dialog(context,R.style.BaseDialogStyle);
        dialog.setContentView(warning);
        TextView theoryWTitle=warning.findViewById(R.id.theoryWTitle);
        TextView theoryWCont=warning.findViewById(R.id.theoryWCont);
        TextView theoryW=warning.findViewById(R.id.theoryW);
        theoryWTitle.setText("温馨提示");
        theoryWCont.setText("是否重新学习该课程？");
        theoryW.setText("确定");
        TextView cancel= warning.findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);

        theoryW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studyDelModel.getReset(context,item.getCourseware_id());
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * One-button notice with the title and cancel hidden; its only action closes the dialog.
     */
    private void warningTimeShow() {
        try{
            View warning = LayoutInflater.from(context).inflate(R.layout.dialog_theory_warning_view,null);
            final Dialog dialog = new Dialog(context,R.style.BaseDialogStyle);
            dialog.setContentView(warning);
            TextView theoryWTitle=warning.findViewById(R.id.theoryWTitle);
            theoryWTitle.setText("温馨提示");
            theoryWTitle.setVisibility(View.GONE);
            TextView theoryWCont=warning.findViewById(R.id.theoryWCont);
            theoryWCont.setText("今日已达最大培训时长，请明天再来学习");
            TextView cancel= warning.findViewById(R.id.cancel);
            cancel.setVisibility(View.GONE);
            TextView theoryW=warning.findViewById(R.id.theoryW);
            theoryW.setTextColor(Color.parseColor("#000000"));
            theoryW.setText("我知道了");
            theoryW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shown while endStatus is true; cancel only closes it, while continue moves on for theoryItem
     * without the time check.
     */
    private void warningOperationShow() {
        try{
            View warning = LayoutInflater.from(context).inflate(R.layout.dialog_theory_warning_view,null);
            final Dialog dialog = new Dialog(context,R.style.BaseDialogStyle);
            dialog.setContentView(warning);

            TextView theoryWTitle=warning.findViewById(R.id.theoryWTitle);
            theoryWTitle.setText("温馨提示");
            TextView theoryWCont=warning.findViewById(R.id.theoryWCont);
            theoryWCont.setText("您正在进行实操或模拟培训，是否继续？ 如果继续学习，可能造成科一或科四学时无效");
            TextView cancel= warning.findViewById(R.id.cancel);
            cancel.setVisibility(View.VISIBLE);
            cancel.setTextColor(Color.parseColor("#FC9935"));
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            TextView theoryW=warning.findViewById(R.id.theoryW);
            theoryW.setVisibility(View.VISIBLE);
            theoryW.setTextColor(Color.parseColor("#CCC8C6"));
            theoryW.setText("继续学习");
            theoryW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continuing goes straight to the photo step without the play_time check of a
                    // normal tap; a completed row gets the reset dialog instead.
                    if(theoryItem.getPace().equals("100")){
                        warningShow(theoryItem);
                    }else{
                        // Camera permission is requested here and again inside gotoPhoto; a denial
                        // at this level does nothing.
                        AndPermission.with(context)
                                .runtime()
                                .permission(Manifest.permission.CAMERA)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        gotoPhoto();
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                    }
                                })
                                .start();
                    }
                    // The dialog closes in both branches.
                    dialog.dismiss();
                }
            });
            dialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }

        }

    /**
     * Takes the row from a SubjectFourItemEvent only while theoryItem is null; the adapter calls
     * its listener before posting, so after a normal tap theoryItem is already set and the event
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object o){

        if(o instanceof SubjectFourItemEvent){
            SubjectFourItemEvent  event=(SubjectFourItemEvent) o;
            if(theoryItem==null){
                theoryItem=event.getItem();
                courseware_id=event.getItem().getCourseware_id();
            }
        }

    }


}
