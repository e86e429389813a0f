/*
 * Lists the subject-one theory courses and controls what happens when a student taps one. init
 * reads the course list and the endStatus, learnable and study flags from the fragment arguments,
 * and initData attaches the tap handler. A tap either shows a blocking dialog, offers a restart,
 * resumes directly, or goes through camera permission and a photo. The photo comes back in
 * onActivityResult and is uploaded through SubjectOneModel.upLearning. The observers in
 * initObserver then open StudyDelActivity, or fetch a video signature and open
 * SuperPlayerActivity. theoryItem and courseware_id are set by the tap and read by every later
 * callback, so a tap must come before them.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SubjectOneFragment extends BaseNewFragment {

    /**
     * Saved in onAttach and used for every dialog and intent below, so it is only valid once the
     * fragment is attached.
     */
    private Context context;
    private RecyclerView stageList;
    /**
     * Created in init on the thread running init, then used in onActivityResult to post the bitmap
     * decode and upload for later.
     */
    private Handler hd;
    private SmartRefreshLayout stageRefresh;
    private SubjectOneModel oneModel;
    private StudyDelModel studyDelModel;
    private SubjectOneAdapter subjectOneAdapter;
    /**
     * Id of the course being studied. It is set on each tap and by SubjectOneItemEvent only while
     * still 0. It is part of every SharedUtils key and is the fallback id for uploads when
     * theoryItem is null.
     */
    private int courseware_id;
    /**
     * Filled from the "class_id" field of the learning-data response and passed on to
     * StudyDelActivity and the player.
     */
    int class_id = 0;
    /**
     * When true, a tap shows warningOperationShow instead of the normal flow.
     */
    private boolean endStatus;
    /**
     * Taps are blocked with the daily-limit dialog when this is below 1, for example 0.
     */
    private int learnable;
    private int study;
    /**
     * Copied from learnable in init and sent as the "studyTime" extra when StudyDelActivity is
     * opened from the learning-data observer.
     */
    private int studyTime;
    /**
     * Last tapped course. It stays null until the first tap, and the observers and
     * warningOperationShow dereference it without a null check.
     */
    private TheoryList theoryItem;

    /**
     * Request code checked in onActivityResult for the camera-thumbnail case; gotoPhoto itself
     * starts TakePhotoActivity with 88.
     */
    private static final int PICK_FROM_CAMERA = 55;
    /**
     * Uses the external storage root when it is mounted, otherwise a fixed path.
     */
    private String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment
            .getExternalStorageDirectory().getAbsolutePath()
            : "/mnt/sdcard";
    /**
     * Folder that saveFile creates and writes JPEGs into.
     */
    private String SAVE_REAL_PATH = SAVE_PIC_PATH + "/good/savePic";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_subject_view;
    }

    @Override
    protected void init(View view) {
        stageRefresh = view.findViewById(R.id.stageRefresh);
        stageList = view.findViewById(R.id.stageList);
        hd = new Handler();

        // Both ViewModels are scoped to this fragment; initObserver subscribes to their LiveData.
        oneModel = ViewModelProviders.of(this).get(SubjectOneModel.class);
        studyDelModel = ViewModelProviders.of(this).get(StudyDelModel.class);

        try {
            Bundle bundle = SubjectOneFragment.this.getArguments();
            // Returning here also skips initData, so no tap listener is registered and the adapter
            // stays null.
            if (null == bundle) {
                Out.out("AAAAAA");
                Out.toast(getActivity(), "暂无数据");
                return;
            }

            // Unchecked cast of the serialized list stored under "subjectOne"; a wrong type fails
            // at the cast and lands in the catch below.
            List<TheoryList> subjectOne = (List<TheoryList>) bundle.getSerializable("subjectOne");

            subjectOneAdapter = new SubjectOneAdapter(context, subjectOne);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            stageList.setLayoutManager(layoutManager);
            stageList.setAdapter(subjectOneAdapter);

            endStatus = bundle.getBoolean("endStatus");
            learnable = bundle.getInt("learnable");
            study = bundle.getInt("study");

            // studyTime simply mirrors learnable; study is read but not used in this fragment.
            studyTime = learnable;
            Log.e("Http_Response", "studyTime==" + studyTime);
        } catch (Exception e) {
            Out.out("报错了啊:" + e.getMessage());
            e.printStackTrace();
        }

        initData();
    }

    private void initData() {
        // Order of checks on a tap: daily limit first, then endStatus, then a pace of "100", then
        // the 30-second timing rule. The item and its id are recorded before any check so later
        // callbacks can use them.
        subjectOneAdapter.setGoStudyListener(new SubjectOneAdapter.onSubGoStudyClick() {
            @Override
            public void onClick(View view, TheoryList item) {
                try {
                    theoryItem = item;
                    courseware_id = item.getCourseware_id();

                    if (learnable < 1) {
                        warningTimeShow();
                        return;
                    }

                    if (endStatus) {
                        warningOperationShow();
                    } else {

                        // A pace of exactly "100" offers a restart instead of studying again; a
                        // null pace throws here and is caught below.
                        if (item.getPace().equals("100")) {
                            warningShow(item);
                        } else {
                            // Compares seconds since the epoch with the stored "countTime". For
                            // example, countTime 1000 and now 1045 give overTime 45, which is over
                            // 30, so the cached play time is cleared and a new photo is required.
                            long cTime = System.currentTimeMillis() / 1000;
                            long countT = SharedUtils.getLong(activity, "countTime");
                            long overTime = cTime - countT;
                            Out.out(">>>>>>>overTime=" + overTime);
                            // Away for more than 30 seconds: reset play time and take a new photo
                            if (overTime > 30) {
                                // The key joins "play_time", the course id and the stored phone
                                // string, so each course has its own counter per phone.
                                SharedUtils.putInt(activity, "play_time" + courseware_id + SPUtils.getInstance().getString("phone"), 0);
                                gotoPhoto();
                            } else {
                                // Within 30 seconds, a cached play_time above 30 resumes straight
                                // into StudyDelActivity using the class_id and studyTime cached
                                // under the same key pattern. A value of 30 or less, or a missing
                                // one, forces the photo step instead.
                                if (SharedUtils.getInt(activity, "play_time" + courseware_id + SPUtils.getInstance().getString("phone")) > 30) {
                                    Out.out("开始学习啦啦");
                                    Intent intent = new Intent();
                                    intent.setClass(context, StudyDelActivity.class);
                                    intent.putExtra("starttime", "" + System.currentTimeMillis());
                                    intent.putExtra("course", "1");
                                    intent.putExtra("courseware_id", theoryItem.getCourseware_id());
                                    intent.putExtra("class_id", SharedUtils.getInt(activity, "class_id" + courseware_id + SPUtils.getInstance().getString("phone")));
                                    intent.putExtra("studyTime", SharedUtils.getInt(activity, "studyTime" + courseware_id + SPUtils.getInstance().getString("phone")));
                                    context.startActivity(intent);
                                } else {
                                    gotoPhoto();
                                    Out.out("没有播放缓存记录");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Out.out("列表报错BBB");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initObserver() {
        // Runs after upLearning succeeds. If "data" is missing, the NPE is caught and class_id
        // keeps its previous value.
        oneModel.getLearningData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                try {
                    JSONObject obj = new JSONObject(s);
                    JSONObject data = obj.optJSONObject("data");
                    class_id = data.optInt("class_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When Out.isMoto returns false for the stored train_type, the course opens in
                // StudyDelActivity and the host activity closes. Otherwise a video signature is
                // requested for the tapped course's file id, and the signature observer below
                // continues from there.
                if (!Out.isMoto(SharedUtils.getString(context, "train_type"))) {

                    try {
                        // Static Constants fields are zeroed before StudyDelActivity starts, so it
                        // does not pick up another course's values.
                        Constants.class_id = 0;
                        Constants.course = "";
                        Constants.studyTime = 0;
                        Constants.courseware_id = 0;
                        Intent intent = new Intent();
                        intent.setClass(context, StudyDelActivity.class);
                        intent.putExtra("starttime", "" + System.currentTimeMillis());
                        intent.putExtra("course", "1");
                        intent.putExtra("courseware_id", theoryItem.getCourseware_id());
                        intent.putExtra("class_id", class_id);
                        intent.putExtra("studyTime", studyTime);
                        context.startActivity(intent);
                        Out.out("ABCCCC12");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Out.out("eeerrrorr===www");
                    }

                    try {
                        // Closes the host activity after launching; kept in its own try so a
                        // launch failure above still reaches this step.
                        getActivity().finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    oneModel.getVideoPSign(context, theoryItem.getFile_id());
                }
            }
        });

        // After getReset from warningShow succeeds, the list activity is opened again and this one
        // is closed, so the course list reloads.
        studyDelModel.getResetLearningData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Intent intent = new Intent();
                intent.setClass(context, TheoryListActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        // Expects the signature nested as data.data with "psign" and "appid". getInt throws if
        // appid is missing, which is caught and means the player is not opened.
        oneModel.getVideoSignData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Out.out(">>>>>>>>>>请求签名返回数据为：" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    JSONObject outerData = obj.optJSONObject("data");
                    JSONObject data = outerData.optJSONObject("data");

                    String psign = data.optString("psign");
                    int appid = data.getInt("appid");
                    Out.out(">>>>>>解析数据为： appid=" + appid);

                    // Gives the player everything needed to play and report progress for the
                    // tapped course, including its pace and courseware time.
                    Intent playIntent = new Intent(context, SuperPlayerActivity.class);
                    playIntent.putExtra("psign", psign);
                    playIntent.putExtra("mfileId", theoryItem.getFile_id());
                    playIntent.putExtra("appid", appid);
                    playIntent.putExtra("courseName", theoryItem.getName());
                    playIntent.putExtra("courseware_id", theoryItem.getCourseware_id());
                    playIntent.putExtra("class_id", class_id);
                    playIntent.putExtra("course", "1");
                    playIntent.putExtra("courseware_time", theoryItem.getCourseware_time());
                    playIntent.putExtra("courseware_second", theoryItem.getCourseware_second());
                    playIntent.putExtra("pace", theoryItem.getPace());
                    startActivity(playIntent);
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows an explanatory banner at the top while AndPermission asks for CAMERA. Both outcomes
     * dismiss the banner, and only a grant opens TakePhotoActivity.
     */
    private void gotoPhoto() {
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tip, null);
        final TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText("理论培训科一去学习中需要使用相机权限");

        final PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        // The freshly inflated toolbar view only supplies a location reference; the banner is
        // pinned to the top at offset 0,0.
        popupWindow.showAtLocation(LayoutInflater.from(activity).inflate(R.layout.toolbar, null), Gravity.TOP, 0, 0);

        AndPermission.with(activity)
                .runtime()
                .permission(
                        Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        popupWindow.dismiss();
                        Intent intent = new Intent(getActivity(),TakePhotoActivity.class);
                        // Request code 88; its result is recognised in onActivityResult by
                        // resultCode 122, not by this code.
                        startActivityForResult(intent, 88);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        popupWindow.dismiss();
                        Toast.makeText(activity, "相机权限被拒，请前往设置", Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    /**
     * Three independent checks, not an else-chain. The first is resultCode 122 from
     * TakePhotoActivity with a file path, and the second is the camera thumbnail under
     * PICK_FROM_CAMERA. The third is request 102 with RESULT_OK, which repeats the tap's timing
     * rule.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matched on resultCode alone, whatever the request code; data must carry "filepath".
        if(resultCode == 122){
            final String filePath= data.getStringExtra("filepath");
            Out.out("AA00返回压缩路径："+filePath);
            // Posted so the decode and upload run after this callback returns, on the thread that
            // owns hd.
            hd.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bmp = BitmapFactory.decodeFile(filePath);
                    if (null == bmp) {
                        ToastUtils.showShort("返回图像为空，请重新拍照");
                    } else {
                        Out.out(">>>>>>>角度判断：bmp=" + bmp.getWidth() + "  " + bmp.getHeight());
                        // Landscape images are turned upright. For example, 640x480 is rotated 90
                        // degrees to 480x640 before encoding.
                        if (bmp.getWidth() > bmp.getHeight()) {
                            bmp = Out.rotateBitmapByDegree(bmp, 90);
                        }
                        // The bitmap is encoded to a string by ImageUtils.bitmapToString, and this
                        // string is what upLearning sends.
                        String mPic = ImageUtils.bitmapToString(bmp);
                        Out.out(">>>>>>>角度判断后：bmp=" + bmp.getWidth() + "  " + bmp.getHeight());

                        if (theoryItem != null) {
                            // The cached play time for this course is sent as a string. Without a
                            // tapped item the upload uses courseware_id and "0".
                            int ptime = SharedUtils.getInt(activity, "play_time" + theoryItem.getCourseware_id() + SPUtils.getInstance().getString("phone"));
                            Out.out(">>>>>>>>>>11111111111："+ptime);
                            oneModel.upLearning(context, theoryItem.getCourseware_id(), mPic, "1", "1", ptime + "", "");
                        } else {
                            Out.out(">>>>>>>>>>22222222：");
                            oneModel.upLearning(context, courseware_id, mPic, "1", "1", "0", "");
                        }
                    }
                }
            });
        }

        // Thumbnail path: the bitmap comes from the "data" extra; a missing bundle or bitmap shows
        // a toast and nothing is uploaded.
        if (requestCode == PICK_FROM_CAMERA && resultCode == Activity.RESULT_OK && null != data) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("获取照片失败！");
                return;
            }

            try {
                Bitmap bmp = (Bitmap) extras.get("data");
                if (null == bmp) {
                    ToastUtils.showShort("返回图像为空，请重新拍照");
                } else {
                    String mPic = ImageUtils.bitmapToString(bmp);
                    if (theoryItem != null) {
                        oneModel.upLearning(context, theoryItem.getCourseware_id(), mPic, "1", "1", "0", "");
                    } else {
                        oneModel.upLearning(context, courseware_id, mPic, "1", "1", "0", "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("获取位图失败！F" + e.getMessage());
            }
        }

        // Same 30-second rule and key pattern as the tap handler. Here theoryItem is dereferenced
        // directly when resuming.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            long cTime = System.currentTimeMillis() / 1000;
            long countT = SharedUtils.getLong(activity, "countTime");
            long overTime = cTime - countT;
            Out.out(">>>>>>>overTime=" + overTime);
            if (overTime > 30) {
                SharedUtils.putInt(activity, "play_time" + courseware_id + SPUtils.getInstance().getString("phone"), 0);
                gotoPhoto();
            } else {
                if (SharedUtils.getInt(activity, "play_time" + courseware_id + SPUtils.getInstance().getString("phone")) > 30) {
                    Out.out("开始学习啦啦");
                    Intent intent = new Intent();
                    intent.setClass(context, StudyDelActivity.class);
                    intent.putExtra("starttime", "" + System.currentTimeMillis());
                    intent.putExtra("course", "1");
                    intent.putExtra("courseware_id", theoryItem.getCourseware_id());
                    intent.putExtra("class_id", SharedUtils.getInt(activity, "class_id" + courseware_id + SPUtils.getInstance().getString("phone")));
                    intent.putExtra("studyTime", SharedUtils.getInt(activity, "studyTime" + courseware_id + SPUtils.getInstance().getString("phone")));
                    context.startActivity(intent);
                } else {
                    gotoPhoto();
                    Out.out("没有播放缓存记录");
                }
            }

        }
    }

    /**
     * Restart confirmation: confirming calls getReset for the item, and the reset observer then
     * reloads the list.
     */
    private void warningShow(TheoryList item) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_theory_warning_view, null);
        final Dialog dialog = new Dialog(context, R.style.BaseDialogStyle);
        dialog.setContentView(view);
        TextView theoryWTitle = view.findViewById(R.id.theoryWTitle);
        theoryWTitle.setText("温馨提示");
        TextView theoryWCont = view.findViewById(R.id.theoryWCont);
        theoryWCont.setText("是否重新学习该课程？");
        TextView theoryW = view.findViewById(R.id.theoryW);
        theoryW.setText("确定");
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setVisibility(View.VISIBLE);

        theoryW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studyDelModel.getReset(context, item.getCourseware_id());
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Daily-limit notice: the title and cancel button are hidden, leaving a single button that
     * only closes the dialog.
     */
    private void warningTimeShow() {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_theory_warning_view, null);
            final Dialog dialog = new Dialog(context, R.style.BaseDialogStyle);
            dialog.setContentView(view);
            TextView theoryWTitle = view.findViewById(R.id.theoryWTitle);
            theoryWTitle.setText("温馨提示");
            theoryWTitle.setVisibility(View.GONE);
            TextView theoryWCont = view.findViewById(R.id.theoryWCont);
            theoryWCont.setText("今日已达最大培训时长，请明日再来学习");

            TextView cancel = view.findViewById(R.id.cancel);
            cancel.setVisibility(View.GONE);

            TextView theoryW = view.findViewById(R.id.theoryW);

            theoryW.setTextColor(Color.parseColor("#000000"));
            theoryW.setText("我知道了");
            theoryW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Warns that studying during practical or simulator training may invalidate hours. Continuing
     * goes straight to the restart dialog or to the photo step, and skips the 30-second resume
     * check.
     */
    private void warningOperationShow() {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_theory_warning_view, null);
            final Dialog dialog = new Dialog(context, R.style.BaseDialogStyle);
            dialog.setContentView(view);
            TextView theoryWTitle = view.findViewById(R.id.theoryWTitle);
            theoryWTitle.setText("温馨提示");
            TextView theoryWCont = view.findViewById(R.id.theoryWCont);
            theoryWCont.setText("您正在进行实操或模拟培训，是否继续？ 如果继续学习，可能造成科一或科四学时无效");

            TextView cancel = view.findViewById(R.id.cancel);
            cancel.setVisibility(View.VISIBLE);
            cancel.setTextColor(Color.parseColor("#FC9935"));
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            TextView theoryW = view.findViewById(R.id.theoryW);
            theoryW.setVisibility(View.VISIBLE);
            theoryW.setTextColor(Color.parseColor("#CCC8C6"));
            theoryW.setText("继续学习");
            theoryW.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (theoryItem.getPace().equals("100")) {
                        warningShow(theoryItem);
                    } else {
                        gotoPhoto();
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread. It accepts any Object and acts only on SubjectOneItemEvent,
     * and only while courseware_id is still 0, so an id set by a tap is never overwritten here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object object) {
        if (object instanceof SubjectOneItemEvent) {
            SubjectOneItemEvent itemEvent = (SubjectOneItemEvent) object;
            if (courseware_id == 0) {
                courseware_id = itemEvent.getItem().getCourseware_id();
            }
        }
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Creates SAVE_REAL_PATH if needed and writes the bitmap as a quality-100 JPEG under fileName,
     * replacing existing content. It then broadcasts a media-scan request so the file shows up in
     * galleries.
     */
    private void saveFile(Bitmap bitmap,String fileName) throws IOException {
        String realPath = SAVE_REAL_PATH;
        File file = new File(realPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File capturePhoto = new File(realPath, fileName);
        Log.e("lgq", "图片保持。。。。wwww。。。。" + capturePhoto);
        if (!capturePhoto.exists()) {
            capturePhoto.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(capturePhoto));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        // The stream is flushed before closing so the buffered JPEG bytes reach the file.
        bos.flush();
        bos.close();

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(capturePhoto);
        intent.setData(uri);
        activity.sendBroadcast(intent);
    }
}
