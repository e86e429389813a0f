/*
 * Hosts a web page in an AgentWeb-managed BridgeWebView placed in the activity's frame layout,
 * loading the "url" extra from the launching intent. onCreate wires the close and back buttons,
 * then buildAgentWeb asks getWebView, getWebViewClient and the chrome clients for their parts, so
 * the url field must be set before that call. The page talks back through named JS bridge
 * handlers. These finish the activity, set up the share icon, request or drop audio focus, and
 * answer login queries after syncCookie writes the app cookies for the url. Page titles drive both
 * the bar text and how the back button behaves, through titleFlag.
 */
package com.cyvalor.stjp.student.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.base.BaseActivity;
import com.cyvalor.stjp.student.model.CancelInfoToApp;
import com.cyvalor.stjp.student.model.ShareInfoBean;
import com.cyvalor.stjp.student.utils.EventBusUtils;
import com.cyvalor.stjp.student.utils.ShareUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class StandardWebActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared to null by abandonAudioFocus in onDestroy. The replayerMusic
     * handler fetches it again before it drops focus.
     */
    AudioManager audioManager;

    /**
     * Focus changes are only logged. The system pairs requestAudioFocus with abandonAudioFocus by
     * this listener instance, so the same object must be passed to both.
     */
    AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d("audioManager", "onAudioFocusChange: " + focusChange);
        }
    };


    /**
     * Holds the last page title received. back() compares it with the login title to decide
     * whether the back button may finish the activity.
     */
    String titleFlag = "";
    ImageView ivShare;
    /**
     * Shows the full title in the bar, hides the share icon when the title is the login title 登录,
     * and records the title in titleFlag.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("TAG", ">>>>>>>>>>加载标题：" + title);
            if ("登录".equals(title)) {
                ivShare.setVisibility(View.INVISIBLE);
            }
            bar_title.setText(title);
            titleFlag = title;
        }


    };
    private BridgeWebView bridgeWebView;
    private FrameLayout flWeb;
    String url;
    private TextView bar_title;
    private ImageButton ibClose;
    private ImageButton ib_back;
    public static final int RESULT_CODE = 2222;
    /**
     * Holds the callback from the most recent getuser bridge call; syncCookie answers it once the
     * cookies are written.
     */
    private CallBackFunction getUserCallBackFunction;
    private boolean hideShare;
    private boolean isPlayFlag = true;
    protected AgentWeb mAgentWeb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // This must run before buildAgentWeb, because getUrl feeds both the cookie sync inside
        // getWebView and the first load started by go().
        url = getIntent().getStringExtra("url");
        hideShare = getIntent().getBooleanExtra("hideShare", false);
        flWeb = findViewById(R.id.fl_web);
        ibClose = findViewById(R.id.ib_close);
        ib_back = findViewById(R.id.ib_back);
        bar_title = findViewById(R.id.bar_title);
        ivShare = findViewById(R.id.ivShare);
        // These calls only attach listeners. mAgentWeb is read when a button is clicked, by which
        // time buildAgentWeb has assigned it.
        close();
        back();
        buildAgentWeb();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }


    /**
     * 放弃音频焦点并释放音频管理器引用
     */
    private void abandonAudioFocus() {
        // The null check makes a second call harmless. After the reference is nulled, focus
        // requests in getAudioManagerControl fail into its catch block.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
    }


    /**
     * A middleware with no overrides, so client calls pass through unchanged. Subclasses can
     * return their own.
     */
    protected MiddlewareWebClientBase getMiddleWareWebClient() {
        return new MiddlewareWebClientBase() {
        };
    }


    /**
     * Places the web view full-size in flWeb and starts loading getUrl() with go(). The arguments
     * are evaluated in chain order, so getWebView runs first and its bridge handlers and cookies
     * exist before the first load. getWebViewClient runs after bridgeWebView has been assigned.
     */
    private void buildAgentWeb() {
        mAgentWeb = AgentWeb.with(this)//
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())//
                .setWebView(getWebView())//
                .setWebViewClient(getWebViewClient())//
                .setWebChromeClient(webChromeClient)//
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)//
                .useMiddlewareWebChrome(getMiddleWareWebChrome())//
                .useMiddlewareWebClient(getMiddleWareWebClient())//
                .createAgentWeb()//
                .ready()//
                .go(getUrl());
    }

    /**
     * A chrome middleware that shortens titles for the bar. Its file chooser overrides only
     * delegate to the base class.
     */
    protected MiddlewareWebChromeBase getMiddleWareWebChrome() {
        return new MiddlewareWebChromeBase() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String cTitle = title;
                // Example: a 15-character title keeps its first 10 characters plus three dots, so
                // 13 characters reach setBarTitle. Titles of 10 or fewer characters pass
                // unchanged.
                if (cTitle.length() > 10) {
                    //当标题长度大于10的时候 数据太多显示不下，隐藏一部分
                    cTitle = cTitle.substring(0, 10).concat("...");
                }
                setBarTitle(cTitle);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                super.openFileChooser(valueCallback);
            }

            @Override
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                super.openFileChooser(valueCallback, acceptType);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                super.openFileChooser(uploadFile, acceptType, capture);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }


        };
    }


    private ViewGroup getAgentWebParent() {
        return flWeb;
    }

    protected String getUrl() {
        return url;
    }

    /**
     * Subclasses may override the indicator colour and height; this class passes -1 for both to
     * useDefaultIndicator.
     */
    protected int getIndicatorColor() {
        return -1;
    }

    protected int getIndicatorHeight() {
        return -1;
    }

    /**
     * Wraps a BridgeWebViewClient so that the JS bridge still receives navigation and page events,
     * while tel: links are handled natively.
     */
    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {
            // Bound to bridgeWebView, which getWebView has already created by the time
            // buildAgentWeb calls this method.
            BridgeWebViewClient mBridgeWebViewClient = new BridgeWebViewClient(bridgeWebView);

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.i("TAG", ">>>>>>>>>>>>>>>>>>>>>>1" + request);
                // A tel: link requests CALL_PHONE at runtime. Once the permission is granted, the
                // same URI goes to an ACTION_VIEW intent; a denial does nothing.
                final String url = request.getUrl().toString();
                //处理拨打电话
                if (url.startsWith("tel:")) {
                    AndPermission.with(StandardWebActivity.this)
                            .runtime()
                            .permission(Manifest.permission.CALL_PHONE)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    Intent intent = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(url));
                                    startActivity(intent);
                                }
                            }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                        }
                    }).start();
                    // Returns true at once, before the permission result is known, so the WebView
                    // never tries to load the tel: URI itself.
                    return true;
                }
                //其他内容处理
                return mBridgeWebViewClient.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Applies the same tel: handling for WebViews that call the string overload, and
                // otherwise defers to the bridge client.
                Log.i("TAG", ">>>>>>>>>>>>>>>>>>>>>>2");
                //处理拨打电话
                if (url.startsWith("tel:")) {
                    AndPermission.with(StandardWebActivity.this)
                            .runtime()
                            .permission(Manifest.permission.CALL_PHONE)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    Intent intent = new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse(url));
                                    startActivity(intent);
                                }
                            }).onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {

                        }
                    }).start();
                    return true;
                }
                //其他内容处理
                return mBridgeWebViewClient.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Forwarded to the bridge client as well as handled here.
                mBridgeWebViewClient.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // getWebView blocked network images, so unblocking them only after the page
                // finishes lets the text appear before the images download.
                webView.getSettings().setBlockNetworkImage(false);
                mBridgeWebViewClient.onPageFinished(webView, url);


            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors are passed to the base class and only logged.
                super.onReceivedError(view, request, error);
                Log.i("TAG", ">>>>>>>>>>>>>>>>>>>>>>3");
            }
        };
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("TAG", ">>>>>>>>>>>>onDestroy");
        // Releases the audio focus requested in onStop and drops the manager reference.
        abandonAudioFocus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("TAG", ">>>>>>>>>>>>onStop");
        // Requests audio focus every time the activity stops being visible.
        getAudioManagerControl();
    }

    /**
     * 获得音频焦点
     */
    public void getAudioManagerControl() {
        try {
            // Retries up to 10 times and stops at the first grant; if no request is granted, the
            // loop ends silently. A null audioManager throws a NullPointerException here, which
            // the catch below absorbs.
            for (int i = 0; i < 10; i++) {
                if (audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Log.i("取到控制权", "取到控制权");
                    Log.d("AudioManager", "I get Audio right: ");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param player true 放弃音频焦点，false 请求音频焦点
     */
    public void controlMusic(boolean player) {
        // true abandons focus without clearing the reference, unlike abandonAudioFocus, so the
        // manager stays usable for later requests.
        if (player) {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(listener);
            }

        } else {
            getAudioManagerControl();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Log.i("TAG", ">>>>>>>>>>>>>>onPause " + isPlayFlag);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("TAG", ">>>>>>>>>>>>>>onRestart " + isPlayFlag);

    }

    private void close() {
        ibClose.setOnClickListener(view -> {
            finish();
        });
    }

    private void back() {
        ib_back.setOnClickListener(view -> {
            // On the login page, the web history steps back if it can, but this button never
            // finishes the activity. On other pages, the activity finishes once AgentWeb reports
            // that no history is left.
            if ("登录".equals(titleFlag)) {
                mAgentWeb.back();
            } else {
                if (!mAgentWeb.back()) {
                    finish();
                }
            }
        });
    }

    private void share(String shareTitle, String url, String desc) {
        // Only attaches a listener. Each shareInfoToApp call replaces it, so the icon always
        // shares the most recent title, url and description.
        ivShare.setOnClickListener(view -> {
            UMWeb umWeb = new UMWeb(url);
            umWeb.setTitle(shareTitle);
            umWeb.setThumb(new UMImage(mContext, R.mipmap.icon_app_logo));
            umWeb.setDescription(desc);
            ShareUtils.share(this, umWeb);
        });
    }

    protected BridgeWebView getWebView() {

        bridgeWebView = new BridgeWebView(this);
        WebSettings settings = bridgeWebView.getSettings();
        settings.setUserAgentString(settings.getUserAgentString() + " safety");
        // Later calls in this method override these two, so DOM storage and the app cache end up
        // enabled.
        settings.setDomStorageEnabled(false);
        settings.setAppCacheEnabled(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        bridgeWebView.setWebChromeClient(new MonitorWebChromeClient());
        bridgeWebView.setWebViewClient(new MonitorWebViewClient());

        bridgeWebView.setFocusable(true);
        bridgeWebView.setFocusableInTouchMode(true);

        settings.setJavaScriptEnabled(true);     //打开js支持
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);       //设置webview推荐使用的窗口，使html界面自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");  //设置编码格式
        // Stays blocked until onPageFinished in either client sets it back to false.
        settings.setBlockNetworkImage(true);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // On API 21 and above the mixed content mode is set twice. The second block also lets this
        // view accept third-party cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        //安卓5.0以上适用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(bridgeWebView, true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //返回
        bridgeWebView.registerHandler("goback", (data, function) -> {
            function.onCallBack("success");
            Log.i("TAG", ">>>>>>>>>>>>>back");
            finish();
        });
        // Answers success without navigating or finishing.
        bridgeWebView.registerHandler("popNavBack", (data, function) -> {
            function.onCallBack("success");
            Log.i("TAG", ">>>>>>>>>>>>>popNavBack");
        });
        //暂停播放音频
        bridgeWebView.registerHandler("pauseMusic", (data, function) -> {
            Log.i("TAG", "pauseMusic >>>>>>>>>>>>暂停播放音频");
            // Requesting focus tells other audio holding focus to pause. replayerMusic re-fetches
            // the manager in case it was cleared, then abandons focus so that audio may resume.
            controlMusic(false);
        });
        // 继续播放音频
        bridgeWebView.registerHandler("replayerMusic", (data, function) -> {
            Log.i("TAG", "replayerMusic >>>>>>>>>>>>继续播放音频");
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            controlMusic(true);
        });
        // 分享
        bridgeWebView.registerHandler("shareInfoToApp", (data, function) -> {
            Log.i("TAG", ">>>>>>>>>>>>>11 shareInfoToApp" + data.toString());
            // The data is parsed as JSON into ShareInfoBean. Its title, url and desc set up the
            // share icon and, when isNow is true, are also shared at once with the app logo as
            // thumbnail.
            ShareInfoBean shareInfoBean = GsonUtils.fromJson(data, ShareInfoBean.class);
            String title = shareInfoBean.title;
            String url = shareInfoBean.url;
            String desc = shareInfoBean.desc;
            if (hideShare) {
                //展示分享
                ivShare.setVisibility(View.VISIBLE);
            } else {
                //隐藏分享
                ivShare.setVisibility(View.INVISIBLE);
            }
            share(title, url, desc);
            UMWeb umWeb = new UMWeb(url);
            umWeb.setTitle(title);
            umWeb.setThumb(new UMImage(mContext, R.mipmap.icon_app_logo));
            umWeb.setDescription(desc);
            if (shareInfoBean.isNow) {
                ShareUtils.share(this, umWeb);
                shareInfoBean.isNow = true;
            }
        });

        // 获取是否登录的状态
        bridgeWebView.registerHandler("getuser", (data, function) -> {
            // Stores the callback for syncCookie to answer. The sync only runs here when isLogin()
            // is true, so a logged-out page gets no answer from this call.
            this.getUserCallBackFunction = function;
            //同步cookie
            if (isLogin()) {
                syncCookie();
            }
        });
        // 取消回调
        bridgeWebView.registerHandler("cancelInfoToApp", (data, function) -> {
            // Posts a CancelInfoToApp event on the event bus and sends no callback to the page.
            EventBusUtils.post(new CancelInfoToApp());
        });
        // 百度人像识别
        bridgeWebView.registerHandler("showBDFaceCamera", (data, function) -> {
            Log.i("TAG", ">>>>>>>>>>>>>>>>>>百度人像识别获取");
        });
        // Cookies are written before the view is returned, which is before go() loads the url.
        syncCookie();
        return bridgeWebView;

    }

    protected void syncCookie() {

        try {
            // Each name=value pair is written as a separate cookie for getUrl(), and the app
            // scheme value comes from a string resource. An exception is printed and also skips
            // answering the getuser callback.
            String cookie = "from=app";
            String statuHeight = "navHeight=20";
            String statuHeightOne = "statuHeight=30";
            String statuHeightTwo = "tabHeight=60";
            String appScheme = "appScheme=" + this.getResources().getString(R.string.jsyjxjy_old);
            String token = "token=";
            AgentWebConfig.syncCookie(getUrl(), cookie);
            AgentWebConfig.syncCookie(getUrl(), statuHeight);
            AgentWebConfig.syncCookie(getUrl(), statuHeightOne);
            AgentWebConfig.syncCookie(getUrl(), statuHeightTwo);
            AgentWebConfig.syncCookie(getUrl(), appScheme);
            //token赋值
            AgentWebConfig.syncCookie(getUrl(), token);
            // The stored callback is not cleared, so a later sync answers it again.
            if (this.getUserCallBackFunction != null) {
                getUserCallBackFunction.onCallBack("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set on the bridge view inside getWebView. When a page finishes, it unblocks images and calls
     * a page-side android.sendResource with window.performance.timing serialized as JSON.
     */
    public class MonitorWebViewClient extends WebViewClient {
        private boolean first = true;

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            return super.shouldInterceptRequest(view, request);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.getSettings().setBlockNetworkImage(false);
            view.loadUrl("javascript:android.sendResource(JSON.stringify(window.performance.timing))");
        }
    }

    /**
     * Only defers to the platform's title handling.
     */
    public class MonitorWebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key steps through web history first and finishes only when none is
        // left. The key is always consumed, including on the login page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mAgentWeb.back()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause for analytics session tracking.
        MobclickAgent.onResume(this);
    }
}
