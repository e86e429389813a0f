/*
 * Wraps the Umeng share SDK. share opens a board listing WeChat and WeChat Moments; when the user
 * picks a platform whose client is installed, a second ShareAction holding the media is sent to
 * it, and toasts plus an optional OnShareListener report the outcome. shareWeb skips the board,
 * builds a web card with title, description and the app logo, and shares straight to the given
 * platform. Both check UMShareAPI.isInstall before sharing and show an install prompt otherwise.
 */
package com.cyvalor.stjp.student.utils;

import android.app.Activity;
import android.view.Gravity;

import com.cyvalor.stjp.student.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

/**
 * 分享封装工具类
 */

public class ShareUtils {
    /**
     * 封装跳转视图只有一个参数本对象
     *
     * @param context
     * @param uMediaObject
     */
    public static void share(final Activity context, final BaseMediaObject uMediaObject) {
        // With no listener, only the toasts report the result.
        share(context, uMediaObject, null);
    }

    /**
     * 封装跳转视图有回调方法及参数
     *
     * @param activity
     * @param uMediaObject
     * @param onShareListener
     */
    public static void share(final Activity activity, final BaseMediaObject uMediaObject, final OnShareListener onShareListener) {
        final UMShareAPI umShareAPI = UMShareAPI.get(activity);

        // One listener serves every board pick; since OnShareListener has no cancel method,
        // cancellation is reported through onError.
        UMShareListener uMShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("分享成功");
                if (onShareListener != null) {
                    onShareListener.onSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("分享失败");
                if (onShareListener != null) {
                    onShareListener.onError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("取消分享");
                if (onShareListener != null) {
                    // A user cancel reaches the caller as onError, the same as a failure.
                    onShareListener.onError();
                }
            }
        };

        // Two actions are used. boardAction only opens the board and routes the user's pick,
        // while mediaAction carries the media and performs the actual share.
        final ShareAction boardAction = new ShareAction(activity);
        // Kept apart from boardAction so the board callback can set the platform on an action that
        // already carries the media.
        final ShareAction mediaAction = new ShareAction(activity);

        // Media types not listed here, or a null object, leave mediaAction without media.
        if (uMediaObject instanceof UMImage) {
            mediaAction.withMedia((UMImage) uMediaObject);
        } else if (uMediaObject instanceof UMMin) {
            mediaAction.withMedia((UMMin) uMediaObject);
        } else if (uMediaObject instanceof UMEmoji) {
            mediaAction.withMedia((UMEmoji) uMediaObject);
        } else if (uMediaObject instanceof UMWeb) {
            mediaAction.withMedia((UMWeb) uMediaObject);
        } else if (uMediaObject instanceof UMusic) {
            mediaAction.withMedia((UMusic) uMediaObject);
        } else if (uMediaObject instanceof UMVideo) {
            mediaAction.withMedia((UMVideo) uMediaObject);
        }

        // The board lists WeChat and Moments only; the callback matches the picked platform and
        // checks that its client is installed before sharing.
        boardAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback((customPlatform, share_media) -> {
            if (share_media == SHARE_MEDIA.QQ) {
                // Each branch follows one pattern: installed means setting the platform and
                // listener on mediaAction and sharing; otherwise a centred toast asks for the
                // client and the listener is not called.
                if (umShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
                    mediaAction.setPlatform(SHARE_MEDIA.QQ).setCallback(uMShareListener).share();
                } else {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请安装QQ客户端");
                }
            } else if (share_media == SHARE_MEDIA.QZONE) {
                if (umShareAPI.isInstall(activity, SHARE_MEDIA.QZONE)) {
                    mediaAction.setPlatform(SHARE_MEDIA.QZONE).setCallback(uMShareListener).share();
                } else {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请安装QZONE客户端");
                }
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                if (umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    mediaAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(uMShareListener).share();
                } else {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请安装微信客户端");
                }
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (umShareAPI.isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    mediaAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(uMShareListener).share();
                } else {
                    // Moments is part of the WeChat client, so the prompt asks for WeChat.
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请安装微信客户端");
                }
            }
        });
        // Nothing is shared here; sharing happens only after the user picks on the board.
        boardAction.open();
    }

    /**
     * 分享链接地址
     *
     * @param activity
     * @param WebUrl
     * @param title
     * @param description
     * @param platform
     */
    public static void shareWeb(final Activity activity, final String WebUrl, final String title,
                                final String description, final SHARE_MEDIA platform) {
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        // Nothing is shared unless the target platform's client is installed.
        if (umShareAPI.isInstall(activity, platform)) {
            UMWeb umWeb = new UMWeb(WebUrl);
            umWeb.setTitle(title);//标题
            umWeb.setDescription(description);//描述
            // The link card's thumbnail is the app logo drawable.
            umWeb.setThumb(new UMImage(activity, R.mipmap.icon_app_logo));
            new ShareAction(activity).setPlatform(platform).withMedia(umWeb)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(final SHARE_MEDIA share_media) {
                            // Results are posted to the UI thread before the toast is shown;
                            // unlike share, there is no caller listener here.
                            activity.runOnUiThread(() -> {
                                ToastUtils.showShort(" 分享成功");
                            });
                        }

                        @Override
                        public void onError(final SHARE_MEDIA share_media, final Throwable throwable) {
                            activity.runOnUiThread(() -> ToastUtils.showShort(" 分享失败"));
                        }

                        @Override
                        public void onCancel(final SHARE_MEDIA share_media) {
                            activity.runOnUiThread(() -> ToastUtils.showShort(" 分享取消"));
                        }
                    }).share();
        } else {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("请安装微信客户端");
        }
    }

    /**
     * Package-private, so only callers in this package can pass a listener to share.
     */
    interface OnShareListener {
        void onSuccess();

        void onError();
    }
}
