/*
 * Runs the feedback screen: the user picks a feedback type from a list loaded by OpinionModel,
 * writes text with a live length counter, may attach up to three images and a phone number, then
 * submits. Adding an image first checks storage permission through EasyPermissions (request code
 * 202), then camera permission through AndPermission, showing a top banner popup during each
 * request, and then opens the image picker for one image. onActivityResult uploads the chosen file
 * through the model, and the opinionView callback appends the returned URL to mPicList, the same
 * list instance the grid adapter reads. Submitting sends the chosen type id, "type,content", the
 * phone number and the joined image URLs; the model's feedback LiveData then shows the server
 * message and closes the screen. initObserver dereferences opinionModel, which is only assigned in
 * initView, so it must not run before initView.
 */
package com.cyvalor.stjp.student.newcar.opinion;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.utils.GlideImageLoader;
import com.cyvalor.stjp.student.newcar.utils.ImageUtils;
import com.cyvalor.stjp.student.newcar.widget.ButtomDialogView;
import com.cyvalor.stjp.student.newcar.widget.wheelview.adapter.ArrayWheelAdapter;
import com.cyvalor.stjp.student.newcar.widget.wheelview.listener.OnItemSelectedListener;
import com.cyvalor.stjp.student.newcar.widget.wheelview.view.WheelView;
import com.cyvalor.stjp.student.utils.Out;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class OpinionActivity extends BaseNewActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the image picker activity; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int REQUEST_CODE = 12345;
    private LinearLayout opinionType;
    private TextView opinionTypeText, opinionTextNum, opinionUpTe;
    private EditText opinionText, opinionPhone;
    private GridView selectorLayout;
    private OpinionModel opinionModel;
    /**
     * Filled from the model's type LiveData; the wheel in the bottom sheet is built in this list's
     * order, so wheel index i is element i here.
     */
    private List<OpinionTitleEntity> opinionTitleEntities = new ArrayList<>();
    private ButtomDialogView bottomSheetDialog;
    /**
     * Type confirmed with OK in the bottom sheet; it stays null until then, and its id is what
     * submission sends.
     */
    private OpinionTitleEntity titleEntity;
    private OpinionImageAdapter mGridViewAddImgAdapter; //图片
    /**
     * URLs returned by image uploads; the adapter holds this same instance, so adding or removing
     * here plus notifyDataSetChanged redraws the grid.
     */
    private ArrayList<String> mPicList = new ArrayList<>();//上传图片的结果
    /**
     * Storage-permission banner, kept in a field so both EasyPermissions callbacks can dismiss it.
     */
    private PopupWindow popupWindow;

    @Override
    public int getLayout() {
        return R.layout.activity_opinion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActivityTitle("意见反馈");
        setBackVisibily(true);
        opinionType = findViewById(R.id.opinionType);
        opinionTypeText = findViewById(R.id.opinionTypeText);
        opinionText = findViewById(R.id.opinionText);
        opinionTextNum = findViewById(R.id.opinionTextNum);
        selectorLayout = findViewById(R.id.selectorLayout);
        opinionPhone = findViewById(R.id.opinionPhone);
        opinionUpTe = findViewById(R.id.opinionUpTe);
        opinionType.setOnClickListener(this);
        opinionUpTe.setOnClickListener(this);

        initEdit();
        //调用文件选择器控件
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(false);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);

        // Scoping the model to this activity lets it outlive configuration changes; getData starts
        // the request for the feedback types right away.
        opinionModel = ViewModelProviders.of(this).get(OpinionModel.class);
        opinionModel.getData(this);
        //图片选择
        mGridViewAddImgAdapter = new OpinionImageAdapter(OpinionActivity.this, mPicList);
        //设置列数
        selectorLayout.setNumColumns(3);

        // The adapter shows one tile per URL in mPicList plus an add tile while there are fewer
        // than three.
        selectorLayout.setAdapter(mGridViewAddImgAdapter);
        // The picture and the delete icon of every tile report here; the view id tells them apart
        // and position says which tile.
        mGridViewAddImgAdapter.setmOnItemClickListener(new OpinionImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.pic_iv) {
                    // With three images the adapter drops the add tile, so every tile is an image
                    // and any tap on a picture lands here with the limit toast.
                    if (mPicList.size() == 3) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("最多上传3张照片！");
                    } else {
                        // Positions below the list size are existing images; the position equal to
                        // the size is the add tile, which starts selection.
                        if (position < mPicList.size()) {
                            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                            ToastUtils.showShort("点击选择过后的图片");
                        } else {
                            selectPic();
                        }
                    }
                } else if (viewId == R.id.img_del) {
                    // Positions stay current because the adapter inflates every tile anew and
                    // captures its position when notifyDataSetChanged redraws the grid.
                    mPicList.remove(position);
                    mGridViewAddImgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //请求图片权限
    private void selectPic() {
        // Both storage permissions must be held; if either is missing, a banner explains the need
        // while the system request runs, and the result comes back through
        // onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean have = EasyPermissions.hasPermissions(OpinionActivity.this, perms);
        Out.out(">>>测试权限：have=" + have);
        // 申请权限
        if (!have) {
            //广而告之
            View popupView = LayoutInflater.from(OpinionActivity.this).inflate(R.layout.dialog_tip, null);
            TextView tvContent = popupView.findViewById(R.id.tv_content);
            tvContent.setText("意见反馈添加图片需要使用存储空间权限");
            // Stored in the field rather than a local so the permission callbacks can dismiss it.
            popupWindow = new PopupWindow(OpinionActivity.this);
            popupWindow.setContentView(popupView);

            //设置宽高也可以写死
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            //设置背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));

            //showAtLocation
            View rootView = LayoutInflater.from(OpinionActivity.this).inflate(R.layout.toolbar, null);
            // The freshly inflated toolbar view only serves as the anchor argument; the popup is
            // placed at the top of the screen.
            popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
            // Code 202 must match the check in onRequestPermissionsResult, or the result is never
            // handed to EasyPermissions.
            EasyPermissions.requestPermissions(OpinionActivity.this,
                    "正在申请文件存储权限",
                    202, perms);
        } else {
            //进入选择图片界面
            gotoPhoto();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 202 is forwarded to EasyPermissions; results for other codes get only the
        // superclass handling.
        if (requestCode == 202) {
            Out.out(">>>>>>>>>申请权限回调202");
            // EasyPermissions handles the request result.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Out.out(">>>>>>>>>已申请权限");
        popupWindow.dismiss();
        // Storage is now granted, so the flow continues to the camera permission step.
        gotoPhoto();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Out.out(">>>>>>>>>已拒绝权限");
        popupWindow.dismiss();
        Toast.makeText(OpinionActivity.this, "存储空间权限被拒，请前往设置", Toast.LENGTH_SHORT).show();
    }

    /**
     * Second permission step: shows its own banner, asks for the camera through AndPermission, and
     * on grant opens the picker with REQUEST_CODE; on denial it only closes the banner and shows a
     * toast.
     */
    private void gotoPhoto() {
        View popupView = LayoutInflater.from(OpinionActivity.this).inflate(R.layout.dialog_tip, null);
        TextView tvContent = popupView.findViewById(R.id.tv_content);
        tvContent.setText("意见反馈添加图片需要使用相机权限");
        // This local popup shadows the field; the grant and deny callbacks capture this one and
        // dismiss it.
        PopupWindow popupWindow = new PopupWindow(OpinionActivity.this);
        popupWindow.setContentView(popupView);

        //设置宽高也可以写死
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));

        //showAtLocation
        View rootView = LayoutInflater.from(OpinionActivity.this).inflate(R.layout.toolbar, null);
        popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
        //申请相机权限
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        popupWindow.dismiss();
                        // Reapplies the one-image limit on the shared picker instance right before
                        // launching it, since onActivityResult reads only the first result.
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent = new Intent(OpinionActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        popupWindow.dismiss();
                        Toast.makeText(OpinionActivity.this, "相机权限被拒，请前往设置", Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    @Override
    protected void initObserver() {
        // clear before addAll replaces the list on each emission instead of appending duplicates.
        opinionModel.getOpinionTitleList().observe(this, list -> {
            opinionTitleEntities.clear();
            opinionTitleEntities.addAll(list);
        });

        // Any value posted by upFaBack, even an empty string, shows as a toast and closes the
        // screen.
        opinionModel.getfeedBack().observe(this, msg -> {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort(msg);
            finish();
        });
    }

    private void showBottomSheet() {
        try {
            // Closes a sheet left open before building a new one; on the first call the field is
            // still null and the thrown exception is caught here.
            bottomSheetDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Covers both a server list with no types and a tap before the types have loaded.
            if (opinionTitleEntities.size() <= 0) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("没有反馈类型！");
                return;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_widget_opinion_title_view, null);
            TextView tvCancel = view.findViewById(R.id.diaOpinionCl);
            TextView tvOk = view.findViewById(R.id.diaOpinionOk);
            WheelView wheelView = view.findViewById(R.id.wheelView);
            bottomSheetDialog = new ButtomDialogView(this, view);
            // The back key cannot close the sheet, but a touch outside it can.
            bottomSheetDialog.setCancelable(false);
            //点击屏幕是否有效
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            bottomSheetDialog.show();

            // Names are added in list order so the wheel's index maps straight back to
            // opinionTitleEntities.
            List<String> typeNames = new ArrayList<>();
            for (int i = 0; i < opinionTitleEntities.size(); i++) {
                typeNames.add(opinionTitleEntities.get(i).getContent());
            }

            wheelView.setAdapter(new ArrayWheelAdapter<>(typeNames));//设置显示的数据
            wheelView.setCyclic(false);           //是否循环滚动
            wheelView.setCurrentItem(0);          //初始化时显示的数据
            // The first type is preselected, so pressing OK without scrolling still gives a valid
            // entity. The wheel's pick becomes titleEntity only on OK; Cancel keeps the last one.
            final OpinionTitleEntity[] picked = {opinionTitleEntities.get(0)};
            wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(int index) {
                    picked[0] = opinionTitleEntities.get(index);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only OK copies the wheel's pick into titleEntity and the label, and the
                    // label text is what onClick checks before submitting.
                    bottomSheetDialog.dismiss();
                    titleEntity = picked[0];
                    opinionTypeText.setText(titleEntity.getContent());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ReImgEvent event) {
        event.getMsg();
    }

    /**
     * Keeps the counter under the text box in step with the text.
     */
    private void initEdit() {
        opinionText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.e("输入前确认执行该方法", "开始输入");

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
                // The counter shows the current length over 300; for example, 12 typed characters
                // show "12/300".
                opinionTextNum.setText(s.length() + "/300");
                // Moves the cursor to the end of the text after every change.
                opinionText.setSelection(s.length());
            }
        });
    }

    /**
     * Callback handed to every upImg call: each successful upload appends its URL to mPicList and
     * redraws the grid, which adds a tile per URL.
     */
    OpinionView opinionView = new OpinionView() {
        @Override
        public void onUpImgSuccse(String url) {
            Log.e("OpinionActivity", "opinion==" + url);
            mPicList.add(url);
            mGridViewAddImgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onUpImgFailure(String exception) {

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example when the picker returns nothing, skips the upload entirely.
        if (requestCode == REQUEST_CODE && data != null) {
            try {
                // Failures while reading or casting the picker result fall through to the outer
                // catch.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                int size = images.size();
                if (size <= 0) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("获取图片失败！");
                    return;
                }
                try {
                    //上传图片
                    String img = images.get(0).path;
                    // The string from ImageUtils.getImageString becomes the "image" form field of
                    // the upload; the URL comes back through opinionView.
                    opinionModel.upImg(this, ImageUtils.getImageString(img), opinionView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.opinionType) {
            showBottomSheet();

        } else if (viewId == R.id.opinionUpTe) {
            // The type is read from the label that OK in the bottom sheet fills, so an empty label
            // means no type was confirmed.
            String type = opinionTypeText.getText().toString();
            String content = opinionText.getText().toString();
            if (TextUtils.isEmpty(type)) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("请选择反馈类型！");
                return;
            }
            if (TextUtils.isEmpty(content)) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("请输入您的建议或问题！");
                return;
            }
            // Stays 0 when titleEntity is null, because the exception from getId is caught.
            int title_id = 0;
            try {
                title_id = titleEntity.getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Type label and text joined by a comma; type "A" with text "B" gives "A,B".
            String sTypeContent = type + "," + content;
            StringBuilder strImages = new StringBuilder();
            // Each URL gets the separator after it, so URLs u1 and u2 give "u1丨u2丨", and no images
            // give an empty string.
            for (int j = 0; j < mPicList.size(); j++) {
                strImages.append(mPicList.get(j)).append("丨");
            }
            String phoneString = opinionPhone.getText().toString();
            // The phone is sent as typed, even if it is empty.
            opinionModel.upFaBack(this, title_id, sTypeContent, phoneString, strImages.toString());
        }
    }
}
