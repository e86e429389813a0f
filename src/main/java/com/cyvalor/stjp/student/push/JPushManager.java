/*
 * Wraps JPush alias and tag operations in a process-wide singleton that matches each asynchronous
 * request with its result callback. Each public alias or tag method builds a TagAliasBean.
 * setAliasAndTags then caches the bean in a SparseArray under a new sequence number and calls the
 * matching JPushInterface method with that number. AppJPushMessageReceiver forwards results to the
 * on...Result methods, which look up the bean by the returned sequence and drop it on success. On
 * a timeout or busy error, they pass it to RetryActionIfNeeded, which resends it through a handler
 * 60 seconds later. The application context saved by init is shared by the stop, resume and
 * delayed-resend paths.
 */
package com.cyvalor.stjp.student.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class JPushManager {

    private static final String TAG = "JPushManager";

    private static JPushManager mInstance;

    private JPushManager(){ }

    /**
     * Creates the instance lazily. The second null check inside the class lock stops two threads
     * that both passed the first check from each creating an instance.
     */
    public static JPushManager getInstance() {
        if (mInstance == null) {
            synchronized (JPushManager.class) {
                if (mInstance == null) {
                    mInstance = new JPushManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Application context stored by init. It stays null until an alias or tag call or a result
     * callback supplies one, so stopJPush, resumePush and the delayed resend rely on one of those
     * having run first.
     */
    private Context context;

    /**
     * A null argument keeps the previously stored context rather than clearing it, and only the
     * application context is kept.
     */
    private void init(Context context){
        if(context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Turns library debug mode on or off, starts the push service, and resumes it if an earlier
     * stopJPush left it stopped. It does not store the context that stopJPush and resumePush use.
     */
    public void initJPush(Context context, boolean isDebug){
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(context);
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
    }

    public void stopJPush(){
        JPushInterface.stopPush(context);
    }

    public void resumePush(){
        JPushInterface.resumePush(context);
    }

    /**
     * The bean of the latest public call; setTagAliasBean makes a new one before each request, so
     * a request still cached under its sequence keeps its own action and payload.
     */
    private TagAliasBean tagAliasBean = new TagAliasBean();
    /**
     * Requests awaiting a result, keyed by the sequence number passed to JPushInterface. Entries
     * are removed only when a result reports error code 0, so failed requests stay cached.
     */
    private SparseArray<TagAliasBean> tagAliasActionCache = new SparseArray<>();
    /**
     * Shared request counter. setAliasAndTags pre-increments it, so starting from 1 the first
     * request goes out as sequence 2 and the next as 3.
     */
    public static int sequence = 1;
    /**
     * Action codes stored in TagAliasBean.action. The alias path accepts only SET, DELETE and GET;
     * the tag path accepts all six.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;
    public static final int ACTION_GET = 5;
    public static final int ACTION_CHECK = 6;
    /**
     * Message what for the delayed resend posted by RetryActionIfNeeded.
     */
    public static final int DELAY_SEND_ACTION = 1;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the singleton; that
     * looper delivers the retry message one minute after a failure.
     */
    private Handler delaySendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELAY_SEND_ACTION:
                    if (msg.obj != null && msg.obj instanceof TagAliasBean) {
                        LogUtils.i(TAG, "on delay time");
                        // The bean is cached under the bumped counter, and the counter is then
                        // stepped back. setAliasAndTags increments it to the same number and
                        // caches the bean there again; with sequence 5, both writes use key 6.
                        // Without a context, the counter stays bumped and nothing is sent.
                        sequence++;
                        TagAliasBean tagAliasBean = (TagAliasBean) msg.obj;
                        tagAliasActionCache.put(sequence, tagAliasBean);
                        if (context != null) {
                            sequence--;
                            setAliasAndTags(context, tagAliasBean);
                        } else {
                            LogUtils.i(TAG, "#unexcepted - context was null");
                        }
                    } else {
                        LogUtils.i(TAG, "#unexcepted - msg obj was incorrect");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置别名
     */
    public void setAlias(Context context, String alias) {
        // Alias calls pass isAliasAction true, which sends the bean through the alias switch in
        // setAliasAndTags.
        setTagAliasBean(ACTION_SET, alias, null, true);
        setAliasAndTags(context, tagAliasBean);
    }

    /**
     * 删除别名
     */
    public void deleteAlias(Context context) {
        setTagAliasBean(ACTION_DELETE, null, null, true);
        setAliasAndTags(context, tagAliasBean);
    }



    /**
     * 获取别名
     */
    public void getAlias(Context context) {
        setTagAliasBean(ACTION_GET, null, null, true);
        setAliasAndTags(context, tagAliasBean);
    }

    /**
     * 设置标签
     */
    public void setTags(Context context, Set<String> tags) {
        // Replaces the whole tag set, whereas addTags and deleteTags below wrap a single tag in a
        // one-element set.
        setTagAliasBean(ACTION_SET, null, tags, false);
        setAliasAndTags(context, tagAliasBean);
    }

    /**
     * 添加标签
     */
    public void addTags(Context context, String tag) {
        Set<String> tagSet = new LinkedHashSet<String>();
        tagSet.add(tag);
        setTagAliasBean(ACTION_ADD, null, tagSet, false);
        setAliasAndTags(context, tagAliasBean);
    }

    /**
     * 删除标签
     */
    public void deleteTags(Context context, String tag) {
        Set<String> tagSet = new LinkedHashSet<String>();
        tagSet.add(tag);
        setTagAliasBean(ACTION_DELETE, null, tagSet, false);
        setAliasAndTags(context, tagAliasBean);
    }

    /**
     * 清空标签
     */
    public void cleanTags(Context context) {
        setTagAliasBean(ACTION_CLEAN, null, null, false);
        setAliasAndTags(context, tagAliasBean);
    }

    /**
     * 获取全部标签
     */
    public void getAllTags(Context context) {
        setTagAliasBean(ACTION_GET, null, null, false);
        setAliasAndTags(context, tagAliasBean);
    }

    /**
     * 校验标签绑定状态
     */
    public void checkTags(Context context, Set<String> tags) {
        setTagAliasBean(ACTION_CHECK, null, tags, false);
        setAliasAndTags(context, tagAliasBean);
    }

    /**
     * Caches a bean under a caller-chosen sequence, replacing any bean already stored under that
     * number.
     */
    public void put(int sequence, TagAliasBean tagAliasBean) {
        this.tagAliasActionCache.put(sequence, tagAliasBean);
    }

    /**
     * Sends one request. It records the context, caches the bean under a fresh sequence, then
     * dispatches on isAliasAction and action to the matching JPushInterface call. The result later
     * arrives carrying the same sequence.
     */
    public void setAliasAndTags(Context context, TagAliasBean aliasBean) {
        init(context);
        if (aliasBean == null) {
            LogUtils.i(TAG, "setAliasAndTags时tagAliasBean为null");
            return;
        }
        // Caching comes before the JPushInterface call, so the result callback can find the bean
        // by this number.
        put(++sequence, aliasBean);

        if (aliasBean.isAliasAction) {
            switch (aliasBean.action) {
                case ACTION_GET:
                    JPushInterface.getAlias(context, sequence);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                case ACTION_SET:
                    JPushInterface.setAlias(context, sequence, aliasBean.alias);
                    break;
                default:
                    LogUtils.i(TAG, "unsupport alias action type");
                    return;
            }
        } else {
            switch (aliasBean.action) {
                case ACTION_ADD:
                    JPushInterface.addTags(context, sequence, aliasBean.tags);
                    break;
                case ACTION_SET:
                    JPushInterface.setTags(context, sequence, aliasBean.tags);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteTags(context, sequence, aliasBean.tags);
                    break;
                case ACTION_CLEAN:
                    JPushInterface.cleanTags(context, sequence);
                    break;
                case ACTION_GET:
                    JPushInterface.getAllTags(context, sequence);
                    break;
                case ACTION_CHECK:
                    // checkTagBindState takes one tag, so only the first element the set yields is
                    // sent, and the set must hold at least one tag.
                    String tag = (String) aliasBean.tags.toArray()[0];
                    JPushInterface.checkTagBindState(context, sequence, tag);
                    break;
                default:
                    LogUtils.i(TAG, "unsupport tag action type");
                    return;
            }
        }
    }

    /**
     * Handles results for tag add, set, delete, clean and get. It looks up the cached bean by
     * sequence and ignores unknown numbers. On success it drops the entry; on failure it keeps the
     * entry cached and offers the bean for retry.
     */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        LogUtils.i(TAG, "action - onTagOperatorResult, sequence:" + sequence + ",tags:" + jPushMessage.getTags());
        LogUtils.i(TAG, "tags size:"+ jPushMessage.getTags().size());
        // Refreshes the stored context so that a scheduled resend has one.
        init(context);
        TagAliasBean tagAliasBean = tagAliasActionCache.get(sequence);
        if (tagAliasBean == null) {
            return;
        }
        if (jPushMessage.getErrorCode() == 0) {
            LogUtils.i(TAG, "action - modify tag Success,sequence:" + sequence);
            tagAliasActionCache.remove(sequence);
            LogUtils.i(TAG, getActionStr(tagAliasBean.action) + " tags success");
        } else {
            String logs = "Failed to " + getActionStr(tagAliasBean.action) + " tags";
            if (jPushMessage.getErrorCode() == 6018) {
                //tag数量超过限制,需要先清除一部分再add
                logs += ", tags is exceed limit need to clean";
            }
            LogUtils.i(TAG, logs + ", errorCode:" + jPushMessage.getErrorCode());
            RetryActionIfNeeded(jPushMessage.getErrorCode(), tagAliasBean);
        }
    }

    /**
     * Follows the same flow as onTagOperatorResult for checkTagBindState results, and also logs
     * the checked tag and its bind state.
     */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        LogUtils.i(TAG, "action - onCheckTagOperatorResult, sequence:" + sequence + ",checktag:" + jPushMessage.getCheckTag());
        init(context);
        TagAliasBean tagAliasBean = tagAliasActionCache.get(sequence);
        if (tagAliasBean == null) {
            LogUtils.i(TAG, "获取缓存记录失败");
            return;
        }
        if (jPushMessage.getErrorCode() == 0) {
            LogUtils.i(TAG, "tagBean:" + tagAliasBean);
            tagAliasActionCache.remove(sequence);
            LogUtils.i(TAG, getActionStr(tagAliasBean.action) + " tag " + jPushMessage.getCheckTag() + " bind state success,state:" + jPushMessage.getTagCheckStateResult());
        } else {
            LogUtils.i(TAG, "Failed to " + getActionStr(tagAliasBean.action) + " tags, errorCode:" + jPushMessage.getErrorCode());
            RetryActionIfNeeded(jPushMessage.getErrorCode(), tagAliasBean);
        }
    }

    private String onAliasOperatorResultAlias;
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        LogUtils.i(TAG, "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());

        // The reported alias is stored before the cache lookup, so it is recorded even for a
        // sequence that is not in the cache.
        setCurrentAlias(jPushMessage.getAlias());

        init(context);
        TagAliasBean tagAliasBean = tagAliasActionCache.get(sequence);
        if (tagAliasBean == null) {
            LogUtils.i(TAG, "获取缓存记录失败");
            return;
        }
        if (jPushMessage.getErrorCode() == 0) {
            LogUtils.i(TAG, "action - modify alias Success,sequence:" + sequence);
            tagAliasActionCache.remove(sequence);
            LogUtils.i(TAG, getActionStr(tagAliasBean.action) + " alias success");
        } else {
            LogUtils.i(TAG, "Failed to " + getActionStr(tagAliasBean.action) + " alias, errorCode:" + jPushMessage.getErrorCode());
            RetryActionIfNeeded(jPushMessage.getErrorCode(), tagAliasBean);
        }
    }

    private void setCurrentAlias(String alias) {
        LogUtils.i(TAG, "我后执行");
        onAliasOperatorResultAlias = alias;
    }

    /**
     * Returns the alias from the latest alias result, or null before any result has arrived.
     */
    public String getOnAliasOperatorResultAlias(){
        LogUtils.i(TAG, "我先执行");
        return onAliasOperatorResultAlias;
    }

    /**
     * Arguments that don't apply are passed as null: alias for tag actions and tags for alias
     * actions.
     */
    private void setTagAliasBean(int action, String alias, Set<String> tags, boolean isAliasAction) {
        this.tagAliasBean = new TagAliasBean();
        this.tagAliasBean.action = action;
        this.tagAliasBean.alias = alias;
        this.tagAliasBean.tags = tags;
        this.tagAliasBean.isAliasAction = isAliasAction;
    }

    /**
     * Returns true only when a retry is scheduled, which needs a network connection, error 6002 or
     * 6014, and a non-null bean.
     */
    private boolean RetryActionIfNeeded(int errorCode, TagAliasBean tagAliasBean){
        if (!NetworkUtils.isConnected()) {
            LogUtils.i(TAG, "no network");
            return false;
        }
        // getRetryStr logs 6002 as a timeout and 6014 as the server being too busy; no other code
        // is retried.
        if (errorCode == 6002 || errorCode == 6014) {
            LogUtils.i(TAG, "need retry");
            if (tagAliasBean != null) {
                Message message = new Message();
                message.what = DELAY_SEND_ACTION;
                message.obj = tagAliasBean;
                // 1000 * 60 ms is 60 seconds. The handler then resends the same bean under a new
                // sequence, while its entry under the old number stays cached.
                delaySendHandler.sendMessageDelayed(message, 1000 * 60);
                LogUtils.i(TAG, getRetryStr(tagAliasBean.isAliasAction, tagAliasBean.action, errorCode));
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the retry log line. For example, ACTION_SET on an alias with error 6002 gives "Failed
     * to set alias due to timeout. Try again after 60s."
     */
    private String getRetryStr(boolean isAliasAction, int actionType, int errorCode) {
        String str = "Failed to %s %s due to %s. Try again after 60s.";
        str = String.format(Locale.ENGLISH, str, getActionStr(actionType), (isAliasAction ? "alias" : " tags"), (errorCode == 6002 ? "timeout" : "server too busy"));
        return str;
    }

    /**
     * Maps action codes to log verbs; unknown codes get a fixed fallback text.
     */
    private String getActionStr(int actionType) {
        switch (actionType) {
            case ACTION_ADD:
                return "add";
            case ACTION_SET:
                return "set";
            case ACTION_DELETE:
                return "delete";
            case ACTION_GET:
                return "get";
            case ACTION_CLEAN:
                return "clean";
            case ACTION_CHECK:
                return "check";
        }
        return "unkonw operation";
    }


    /**
     * Request record kept in the cache and in retry messages. It holds the action code, the tag
     * set or alias, and isAliasAction, which chooses the JPushInterface family that handles the
     * request.
     */
    public static class TagAliasBean {
        int action;
        Set<String> tags;
        String alias;
        boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{" +
                    "action=" + action +
                    ", tags=" + tags +
                    ", alias='" + alias + '\'' +
                    ", isAliasAction=" + isAliasAction +
                    '}';
        }
    }
}
