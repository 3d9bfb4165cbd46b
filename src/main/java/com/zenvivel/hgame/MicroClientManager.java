/*
 * Runs the micro-client start-up for MainActivity through small Task objects dispatched by
 * startTask. The init task loads MCConfig, pushes its values and enabled plugins into
 * HGameSDKAndroid, and requests phone-state and storage permission. After either answer it
 * schedules the start-game task three seconds later, and that task loads the configured index URL.
 * The SSO-login task also loads the configuration, then posts "onExtSSOLogin" to the activity or
 * sets a cancelled result, depending on whether the config flag marks a game center.
 */
package com.zenvivel.hgame;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.zenvivel.hgame.sdk.HGameSDKAndroid;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;

import rx.Observable;

/**
 * 微客户端控制相关
 */
public class MicroClientManager {
    public static final int MICRO_CLIENT_STATE_IDLE = 0;            // 微客户端调起状态(空闲状态)
    public static final int MICRO_CLIENT_STATE_INIT = 1;            // 微客户端调起状态(初始化中)
    public static final int MICRO_CLIENT_STATE_REQUEST_UPDATE = 2;  // 微客户端调起状态(检查版本更新中)
    public static final int MICRO_CLIENT_STATE_OPEN_GAME = 5;       // 微客户端调起状态(拉起游戏中)

    /**
     * Action codes matched in startTask; a Task with any other action does nothing.
     */
    public static final int MICRO_CLIENT_TASK_INIT = 0;             // 微客户端任务(初始化渠道信息等)
    public static final int MICRO_CLIENT_TASK_START_GAME = 2;       // 微客户端任务(开始启动游戏)
    public static final int MICRO_CLIENT_TASK_EXT_SSO_LOGIN = 3;    // 微客户端任务(执行SSO登录)


    private MainActivity mContext;
    private MicroClientStatusChangeListener mMicroClientStatusChangeListener;

    private int mCurrentState = MICRO_CLIENT_STATE_IDLE;

    private MCConfig mMCConfig;

    public interface MicroClientStatusChangeListener {
        void onMicroClientStatusChange(int newStatus);
    }

    /**
     * Holds an action code plus optional payloads; startTask reads only the action, so for the
     * three handled actions taskData and taskStrData go unused.
     */
    public static class Task {
        private int taskAction;
        private Object taskData;
        private String taskStrData;

        public Task(int action) {
            this.taskAction = action;
        }

        public Task(int action, Object data) {
            this.taskAction = action;
            this.taskData = data;
        }

        public Task(int action, Object data, String taskStrData) {
            this.taskAction = action;
            this.taskData = data;
            this.taskStrData = taskStrData;
        }

        public int getTaskAction() {
            return taskAction;
        }

        public void setTaskAction(int taskAction) {
            this.taskAction = taskAction;
        }

        public Object getTaskData() {
            return taskData;
        }

        public void setTaskData(Object taskData) {
            this.taskData = taskData;
        }

        public String getTaskStrData() {
            return taskStrData;
        }

        public void setTaskStrData(String taskStrData) {
            this.taskStrData = taskStrData;
        }
    }

    /**
     * Keeps the MainActivity itself, not just a Context, because it calls loadUrl, postMessage and
     * setResult on it.
     */
    public MicroClientManager(MainActivity mainActivity) {
        mContext = mainActivity;
    }

    public void setMicroClientStatusChangeListener(MicroClientStatusChangeListener listener) {
        this.mMicroClientStatusChangeListener = listener;
    }

    public void startMicroClient() {
        startTask(new Task(MICRO_CLIENT_TASK_INIT));
    }

    public void startExtSSOLogin() {
        startTask(new Task(MICRO_CLIENT_TASK_EXT_SSO_LOGIN));
    }

    /**
     * The start-game branch reads mMCConfig directly, so an init or SSO task must have run first;
     * startLoadUrl is only reached after the init branch has set it.
     */
    public void startTask(Task task) {
        if (task.getTaskAction() == MICRO_CLIENT_TASK_INIT) {
            initMCConfig();
            // Config and SDK setup finish before the permission request, so they are in place
            // whatever the user answers.
            requestReadPhoneStatePermission();

        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_START_GAME) {
            startGameImmediatelyWithUrl(mMCConfig.getMcIndexUrl());
        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_EXT_SSO_LOGIN) {
            initMCConfig();

            // With BuildConfig.FLAG set to "single_game" this check is false, and the activity
            // receives RESULT_CANCELED instead of the "onExtSSOLogin" message.
            if (microClientCanHandleIntent()) {
                mContext.postMessage("onExtSSOLogin", null);
            } else {
                mContext.setResult(Activity.RESULT_CANCELED);
            }
        }
    }

    /**
     * Every call pushes the same singleton values into HGameSDKAndroid again, and the returned
     * Observable emits that config once. Wx login, wx pay, umeng push and qq share are set up only
     * when their isEnable... check passes.
     */
    protected Observable<MCConfig> initMCConfig() {
        mMCConfig = MCConfig.getInstance(mContext);

        // 设置游戏资源基本信息(基本参数)
        HGameSDKAndroid.setMicroClientBaseInfo(
                mMCConfig.getMcName(),
                mMCConfig.getMcGame(),
                mMCConfig.getMcVersion(),
                mMCConfig.getMcOrientation()
        );

        // 设置微客户端关联的游戏以及平台等信息
        HGameSDKAndroid.setMicroClientPlatformInfo(
                mMCConfig.getMcGameId(),
                mMCConfig.getMcAppId(),
                mMCConfig.getMcPtName(),
                mMCConfig.getMcThirdPt()
        );

        // 设置微客户端游戏属性(访问入口/是否加载额外的APK的逻辑)
        HGameSDKAndroid.setMicroClientGameInfo(
                mMCConfig.getMcFlag(),
                mMCConfig.isMcExtAPK()
        );

        // 第三方SDK配置
        if (mMCConfig.isEnableWXLogin()) {
            HGameSDKAndroid.initWXLogin(mMCConfig.getWXLoginID(), mMCConfig.getWXLoginKey());
        }

        if (mMCConfig.isEnableWXPay()) {
            HGameSDKAndroid.initWXPay(mMCConfig.getWXPayID(), mMCConfig.getWXPayKey());
        }

        if (mMCConfig.isEnableUmengPush()) {
            HGameSDKAndroid.initUmengPush(mMCConfig.getUmengPushID(), mMCConfig.getUmengPushKey());
        }

        if (mMCConfig.isEnableQQShare()) {
            HGameSDKAndroid.initQQ(mMCConfig.getQQShareID(), "all");
        }

        // Called unconditionally, with "" when no qq login entry was parsed.
        HGameSDKAndroid.initQQLogin(mMCConfig.getQQLoginScheme());

        return Observable.just(mMCConfig);
    }

    /**
     * 立即启动游戏(根据当前url信息启动一个新的游戏浏览器视图)
     */
    public void startGameImmediatelyWithUrl(String url) {
        mContext.loadUrl(url, HGameBaseFactory.HGameCoreType.X5_WEB_VIEW, false);
    }

    public boolean microClientCanHandleIntent() {
        // Initializes on demand when called before any task, so isGameCenter is never called on a
        // null config.
        if (mMCConfig == null) {
            initMCConfig();
        }
        return mMCConfig.isGameCenter();
    }

    /**
     * Only READ_PHONE_STATE is checked, but both it and WRITE_EXTERNAL_STORAGE are requested;
     * grant and denial both continue to startLoadUrl, so the game starts whatever the answer.
     */
    private void requestReadPhoneStatePermission() {
        if (PermissionsUtil.hasPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
            // 已经有权限
            startLoadUrl();
            return;
        }

        PermissionListener listener = new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                startLoadUrl();
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                startLoadUrl();
            }
        };

        PermissionsUtil.requestPermission(mContext,
                listener,
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so after the 3000 ms delay
     * startTask runs on that same thread.
     */
    private void startLoadUrl() {
        // 建立延时任务，开始启动游戏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startTask(new MicroClientManager.Task(MICRO_CLIENT_TASK_START_GAME));
            }
        }, 3000);
    }
}
