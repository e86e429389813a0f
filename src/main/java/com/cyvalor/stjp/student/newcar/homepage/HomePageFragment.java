/*
 * Home tab fragment of the student app: it binds the title bar, an ad carousel, a study-hours
 * carousel and four entry tiles, and routes each tap to another screen. init binds the views,
 * creates the HomePageModel and PayModel and asks the model to load banners, study time and the
 * isFreight flag. initObserver then turns each LiveData emission into carousel pages or cached
 * fields, so homePageModel and payModel must already be assigned by init before it runs.
 * bannerEntityList and isFreight are the shared state that click handlers read later. Login expiry
 * is checked twice: locally in judeToken from the stored user JSON, and remotely in getIsPay from
 * a 401 or token message.
 */
package com.cyvalor.stjp.student.newcar.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.activity.AttBrowsingActivity;
import com.cyvalor.stjp.student.activity.StandardWebActivity;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.common.LoginUser;
import com.cyvalor.stjp.student.model.UserBean;
import com.cyvalor.stjp.student.net.CallServer;
import com.cyvalor.stjp.student.net.HttpListener;
import com.cyvalor.stjp.student.newcar.AppManager;
import com.cyvalor.stjp.student.newcar.base.BaseNewFragment;
import com.cyvalor.stjp.student.newcar.homepage.home.BannerCustomViewHolder;
import com.cyvalor.stjp.student.newcar.homepage.home.BannerEntity;
import com.cyvalor.stjp.student.newcar.homepage.home.HomePageModel;
import com.cyvalor.stjp.student.newcar.homepage.home.StudyTimeAdapter;
import com.cyvalor.stjp.student.newcar.homepage.home.StudyTimeEntity;
import com.cyvalor.stjp.student.newcar.homepage.home.StudyTimeView;
import com.cyvalor.stjp.student.newcar.homepage.stage.StageLogActivity;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.cyvalor.stjp.student.newcar.mine.MineEntity;
import com.cyvalor.stjp.student.newcar.net.EntityUtils;
import com.cyvalor.stjp.student.newcar.pay.PayActivity;
import com.cyvalor.stjp.student.newcar.pay.PayModel;
import com.cyvalor.stjp.student.newcar.practice.PracticeActivity;
import com.cyvalor.stjp.student.newcar.theory.TheoryListActivity;
import com.cyvalor.stjp.student.newcar.train.TrainActivity;
import com.cyvalor.stjp.student.newcar.utils.NewUtils;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.utils.DateUtils;
import com.cyvalor.stjp.student.utils.Out;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 */
public class HomePageFragment extends BaseNewFragment implements View.OnClickListener {
    /**
     * Kept from onAttach and used by view setup, navigation, analytics and the async network
     * callbacks.
     */
    private Context context;

    private TextView layout_title;
    private ImageView titleRight;
    private Banner bannerView;
    private RecyclerView studyTimeList;
    private Banner bannerTiemList;
    private RelativeLayout theoryLayout, practiceLayout, recordLayout, journalLayout;
    private SmartRefreshLayout infoRefresh;
    private HomePageModel homePageModel;
    private PayModel payModel;
    /**
     * Image URLs handed to the ad carousel, rebuilt together with bannerEntityList so both lists
     * share the same order.
     */
    private List<String> bannersUrls = new ArrayList<>();
    private StudyTimeAdapter studyTimeAdapter;
    TextView txtest;

    /**
     * Holds one entity per ad page; a carousel click position is used directly as an index into
     * this list to find the link URL.
     */
    private List<BannerEntity> bannerEntityList = new ArrayList<>();
    private View serviceView;
    /**
     * Stays 0 until the model emits a value, and is passed as the "isFreight" extra every time
     * TrainActivity is opened from this screen.
     */
    private int isFreight = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured here, before init runs, so that context is non-null for the view and network
        // setup in init.
        this.context = context;
    }

    @Override
    protected void init(View rootView) {
        // Every id must exist in fragment_homepage_view; a missing tile id would leave its field
        // null and the setOnClickListener call would throw.
        layout_title = rootView.findViewById(R.id.layout_title);
        titleRight = rootView.findViewById(R.id.titleRight);
        bannerView = rootView.findViewById(R.id.bannerView);
        studyTimeList = rootView.findViewById(R.id.studyTimeList);
        theoryLayout = rootView.findViewById(R.id.theoryLayout);
        theoryLayout.setOnClickListener(this);
        practiceLayout = rootView.findViewById(R.id.practiceLayout);
       txtest= rootView.findViewById(R.id.txtest);
        practiceLayout.setOnClickListener(this);
        recordLayout = rootView.findViewById(R.id.recordLayout);
        recordLayout.setOnClickListener(this);
        journalLayout = rootView.findViewById(R.id.journalLayout);
        journalLayout.setOnClickListener(this);
        bannerTiemList = rootView.findViewById(R.id.bannerTiemList);
        infoRefresh = rootView.findViewById(R.id.infoRefresh);

        // Horizontal list backed by an adapter that starts with an empty list.
        studyTimeAdapter = new StudyTimeAdapter(context, new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        studyTimeList.setLayoutManager(layoutManager);
        studyTimeList.setAdapter(studyTimeAdapter);

        //获取homePageModel首页数据
        homePageModel = ViewModelProviders.of(this).get(HomePageModel.class);
        //支付数据模型
        payModel = ViewModelProviders.of(this).get(PayModel.class);
        //读取首页banner
        homePageModel.getBanner(context);
        //获取有效学时数据
        homePageModel.getStudyTime(context);
        //获取isFreight状态
        homePageModel.getIsFreight(context);
        // initData must run before any click, because it registers this fragment as the title
        // icon's listener.
        initData();
        // The expiry check runs once per init; it may open the login screen, but the rest of init
        // still runs.
        judeToken();
         initRe();
         // Requests the student profile so that the phone number and training type are stored for
         // other screens.
         getData(activity);
    }


    /**
     * Enables pull-to-refresh only; a refresh repeats the same three model loads that init issues.
     */
    private void initRe(){
        infoRefresh.setEnableLoadMore(false);
        infoRefresh.setEnableRefresh(true);
        infoRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                infoRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The 500 ms delay keeps the refresh spinner visible briefly before the reload
                // requests are issued.
                infoRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //读取首页banner
                        homePageModel.getBanner(context);
                        //获取有效学时数据
                        homePageModel.getStudyTime(context);
                        //获取isFreight状态
                        homePageModel.getIsFreight(context);
                        // Called right after the requests are issued, so the spinner stops before
                        // any data arrives; the views change later, when the observers receive
                        // results.
                        refreshlayout.finishRefresh();
                    }
                }, 500);
            }
        });
    }



    @Override
    protected int setLayoutResourceID() {
        // Layout inflated by the base fragment; it supplies all the ids looked up in init.
        return R.layout.fragment_homepage_view;
    }

    @Override
    protected void initObserver() {
        // Each emission replaces the ad pages completely; the old entities and URLs are cleared
        // first, so no duplicates build up across refreshes.
        homePageModel.getBannerList().observe(this, new Observer<List<BannerEntity>>() {
            @Override
            public void onChanged(List<BannerEntity> bannerEntities) {
                // A null list throws after both lists are cleared; the exception is caught and
                // logged, leaving bannerEntityList empty.
                try {
                    bannerEntityList.clear();
                    bannersUrls.clear();
                    // Index i in bannersUrls and in bannerEntityList refer to the same banner,
                    // e.g. page 2 shows bannersUrls[2] and a click on it opens
                    // bannerEntityList[2].
                    for (int i = 0; i < bannerEntities.size(); i++) {
                        bannersUrls.add(bannerEntities.get(i).getImgurl());
                    }
                    // Filled after the URL loop, so a failure inside the loop leaves this list
                    // empty rather than partly filled.
                    bannerEntityList.addAll(bannerEntities);
                    //开始广告轮播
                    bannerView.setAutoPlay(true).setPages(bannersUrls, new BannerCustomViewHolder()).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The study-time carousel does not auto-play or loop, keeps up to four neighbouring pages
        // built, and is reset to the first page on every emission.
        homePageModel.getStudyTimeList().observe(this, new Observer<List<StudyTimeEntity>>() {
            @Override
            public void onChanged(List<StudyTimeEntity> studyTimeEntities) {
                bannerTiemList.setAutoPlay(false).setPages(studyTimeEntities, new StudyTimeView()).setLoop(false).setOffscreenPageLimit(4).setBannerStyle(0);
                bannerTiemList.setCurrentPage(0).start();
            }
        });
        // Click handlers are set once here; they read bannerEntityList and isFreight when tapped,
        // so later data updates are picked up without re-registering.
        initBannerClick();
        // Maps a pay flag of 0 to the payment screen and any other value to the theory course
        // list, the same rule getIsPay applies to its server reply.
        payModel.getIsPayData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                Intent intent = new Intent();
                if (integer == 0) {
                    intent.setClass(context, PayActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(context, TheoryListActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "理论培训");
                }
            }
        });
        // Only caches the flag for later TrainActivity launches; a null value fails on unboxing,
        // the error is caught, and isFreight keeps its previous value.
        homePageModel.getIsFreightData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                try {
                    isFreight = integer;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        // Auto-play runs only while the fragment is started; onStop pauses it, so the carousel
        // does not keep scrolling when the fragment is not visible.
        super.onStart();
        //开始轮播
        bannerView.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        bannerView.stopAutoPlay();
    }

    private void initData() {
        // The right title icon acts as the online-service entry, and its taps reach onClick
        // through this fragment as listener.
        layout_title.setText("首页");
        layout_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackground(context.getResources().getDrawable(R.drawable.home_call_me_black));
        titleRight.setOnClickListener(this);
        // Inflated without a parent, so this view is not attached to the fragment's layout here.
        serviceView = LayoutInflater.from(context).inflate(R.layout.home_fragment_checkservicelist_itme, null);
    }

    private void initBannerClick() {
        bannerView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List datas, int position) {
                // The position is assumed to lie within bannerEntityList; the lookup sits outside
                // the try, so only the navigation step is guarded.
                BannerEntity data = bannerEntityList.get(position);
                try {
                    Intent intent = new Intent(context, StandardWebActivity.class);
                    intent.putExtra("url", data.getLinkurl());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logged whether or not the web screen opened, with the entity's string form as
                // the event label.
                MobclickAgent.onEvent(context, "index_banner_click", data.toString());
            }
        });
        // The tapped page index becomes the "page" extra; e.g. tapping the third page sends page 2
        // and logs the label ending in "(科2)".
        bannerTiemList.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List datas, int position) {
                try {
                    Intent intent = new Intent();
                    intent.putExtra("page", position);
                    intent.putExtra("isFreight", isFreight);
                    intent.setClass(context, TrainActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(context, "index_BEffective_hours_click", "首页-有效学时总览+" + "(科" + position + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        // One Intent is shared by all cases, and each case fills in only the target class and
        // extras it needs.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.theoryLayout:
                // Every tile first requires a network connection; the theory tile has no local
                // login check and relies on getIsPay detecting an expired token from the server
                // reply.
                if (!NewUtils.isNetworkConnected(context)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort(context.getString(R.string.judeg_networking_msg));
                    return;
                }

                MobclickAgent.onEvent(context, "index_Student_center_click", "理论培训");
                getIsPay();
                break;
            case R.id.practiceLayout:
                if (!NewUtils.isNetworkConnected(context)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort(context.getString(R.string.judeg_networking_msg));
                    return;
                }
                // A false result from isLoginStart aborts the tap before any analytics event or
                // navigation.
                if(!isLoginStart(context)){
                    return;
                }
                MobclickAgent.onEvent(context, "index_Student_center_click", "模拟练习");
                intent.setClass(context, PracticeActivity.class);
                startActivity(intent);
                break;
            case R.id.recordLayout:
                if (!NewUtils.isNetworkConnected(context)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort(context.getString(R.string.judeg_networking_msg));
                    return;
                }
                if(!isLoginStart(context)){
                    return;
                }
                intent.setClass(context, StageLogActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "index_Student_center_click", "阶段记录");
                break;
            case R.id.journalLayout:
                if (!NewUtils.isNetworkConnected(context)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort(context.getString(R.string.judeg_networking_msg));
                    return;
                }
                if(!isLoginStart(context)){
                    return;
                }
                // Passing -1 marks the training-log entry, as opposed to the carousel, which
                // always sends a page index of 0 or more.
                intent.putExtra("page", -1);
                intent.putExtra("isFreight", isFreight);
                intent.setClass(context, TrainActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "index_Student_center_click", "培训日志");
                break;
            case R.id.titleRight:
                // Logged before the login check, so the event is counted even when the tap is then
                // aborted.
                MobclickAgent.onEvent(context, "Online_service_click", "首页——左上角");
                if(!isLoginStart(context)){
                    return;
                }
                intent.setClass(context, AttBrowsingActivity.class);
                // The service page URL comes from the app-wide MainApp.customerService value.
                intent.putExtra("url", MainApp.customerService);
                intent.putExtra("title", "在线客服");
                startActivity(intent);
                break;
        }
    }

    /**
     * token过期则清除登录信息并跳转登录页
     */
    private void judeToken() {
        // No stored user JSON means no logged-in user, so the check returns without doing
        // anything.
        long currentTime = System.currentTimeMillis();
        String user_json = SharedUtils.getString(context, "user_json");
        if (TextUtils.isEmpty(user_json))return;
        try {
            UserBean userBean = JSON.parseObject(user_json, UserBean.class);
            // Defaults to the current time, so an expiry date that cannot be parsed makes
            // currentTime > expiredTime false and keeps the user logged in.
            long expiredTime = currentTime;
            try {
                // The stored expiry date string is converted to a timestamp and parsed as a long
                // before the comparison.
                expiredTime = Long.valueOf(DateUtils.dateToStamp(userBean.getExpired_at()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Strictly later: the token is treated as expired only once the current time has
            // passed the expiry stamp.
            if (currentTime > expiredTime) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("Token过期请重新登陆！");
                // Clears both in-memory token forms, the stored token and the stored user, so
                // later requests send an empty Authorization header until the next login.
                MainApp.authToken = "";
                MainApp.bearer_authToken = "";
                SharedUtils.putString(context, "token", "");
                LoginUser.getInstance().setUser(context, "");
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查看是否支付理论培训费
     */
    private void getIsPay() {
        // An asynchronous GET with the bearer token; the start, completion and error callbacks are
        // empty, so a failed request shows no message and opens no screen.
        EasyHttp.get(ApiService.IS_PAY)
                .headers("Accept", HttpConstant.ACCEPT)
                .headers("Authorization", MainApp.bearer_authToken)
                .syncRequest(false)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(s);
                            int code = object.optInt("code");
                            // getString throws when "message" is absent; the catch then skips the
                            // auth check, but object is already set, so parsing still continues
                            // below.
                            String message = object.getString("message");
                            // An auth failure is either code 401 or any message containing the
                            // text "token".
                            if (code == 401 || message.contains("token")) {
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtils.showShort(message);
                                MainApp.authToken = "";
                                MainApp.bearer_authToken = "";
                                SharedUtils.putString(context, "token", "");
                                LoginUser.getInstance().setUser(context, "");
                                Intent intent = new Intent();
                                intent.setClass(context, LoginActivity.class);
                                context.startActivity(intent);
                                // MainActivity is finished as well, so pressing back from the
                                // login screen does not return to the home tab.
                                AppManager.getAppManager().finishActivity(MainActivity.class);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Still null only when the body could not be parsed as JSON at all.
                        if (object == null) {
                            return;
                        }

                        try {
                            // A missing "data" object makes data null and the next line throw; the
                            // exception is caught and no screen opens. A missing "is_pay" reads as
                            // 0 and opens the payment screen.
                            JSONObject data = object.optJSONObject("data");
                            int isPay = data.optInt("is_pay");
                            Intent intent = new Intent();
                            if (isPay == 0) {
                                intent.setClass(context, PayActivity.class);
                                startActivity(intent);
                            } else {
                                intent.setClass(context, TheoryListActivity.class);
                                startActivity(intent);
                                MobclickAgent.onEvent(context, "理论培训");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //根据token获取学员信息，保存手机号和培训类型
    private void getData(final Context context) {
        // GET request for the student profile, sent with the same Authorization and Accept headers
        // as the other calls.
        StringRequest request = new StringRequest(ApiService.GET_MINE_STUINFO, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        // Uses request code 0; the start, failure and finish callbacks are empty, so a failed
        // request leaves the stored phone number and training type unchanged.
        CallServer.getInstance().add(context, 0, request, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                String json = response.get();

                MineEntity entity = EntityUtils.getJsonToBean(json, MineEntity.class);

                Out.out(">>>>>>>电话号码："+entity.getPhone());
                //并且保存该手机号
                SPUtils.getInstance().put("phone",entity.getPhone());

                Out.out(">>>学员培训类型："+entity.getTraintype());
                // Saved under "train_type" for other screens to read.
                SharedUtils.putString(context, "train_type", entity.getTraintype());

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });

    }
}
