/*
 * Builds one shared record of the micro-client settings from the compile-time BuildConfig
 * constants, the installed package's version name and code, and the PLUGINS JSON array split into
 * per-plugin fields. The constructor runs initConfigs once. It copies the constants, queries the
 * PackageManager, and finally calls parseWithPlugins; after that the object is only read. Each
 * isEnable... check requires the matching plugin entry to exist with non-empty values. The paired
 * ID and key getters return "" whenever that check fails, so callers can read them without testing
 * for null first.
 */
package com.zenvivel.hgame;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 小游戏中心微客户端配置参数
 */
public class MCConfig {
    /**
     * The application context of whichever Context first reaches getInstance, held for the
     * lifetime of the singleton and used for package lookups.
     */
    private Context mContext;

    /**
     * Created on the first getInstance call and never replaced afterwards, so the Context passed
     * on later calls is not used.
     */
    private static MCConfig mInstance;

    // 渠道版微客户端配置参数
    private String mcGame;              // string   y   微客户端的英文标识
    private String mcName;              // string   y   微客户端的中文名称
    private String mcVersion;           // string   y   游戏版本
    private String mcVersionCode;       // string   y   游戏版本代号
    private String mcGameId;            // string   y   游戏ID
    private String mcAppId;             // string   y   后台新建应用申请到的参数
    private String mcIndexUrl;          // string   y   游戏启动url
    private String mcPtName;            // string   n   渠道号
    private String mcThirdPt;           // string   n   第三方渠道号
    private String mcOrientation;       // string   y   横竖屏方向：landscape(横); portrait(竖);
    private String mcFlag;              // string   y   访问方式:  game_center(游戏中心); single_game(游戏独立访问);
    private boolean mcExtAPK;           // bool     y   是否加载额外的APK，一般用来调用游戏SDK客户端

    // 第三方SDK标记位设置
    private MCPluginItem mcWXLoginPlugin;           // 微信登录
    private MCPluginItem mcWXPayPlugin;             // 微信支付
    private MCPluginItem mcUmengPushPlugin;         // 推送
    private MCPluginItem mcUmengAnalPlugin;         // 游戏统计
    private MCPluginItem mcQQLoginPlugin;           // QQ登录
    private MCPluginItem mcQQSharePlugin;           // QQ分享

    /**
     * Report slots are filled by name, tt or gdt, under type "report"; like every plugin field
     * here, each stays null when the JSON has no matching entry.
     */
    private MCPluginItem mTTReportItem;             // 游戏统计
    private MCPluginItem mGDTReportItem;            // 游戏统计

    private static final String MC_FLAG_GAME_CENTER = "game_center";
    private static final String MC_FLAG_SINGLE_GAME = "single_game";

    /**
     * Compared with String.equals against each entry's type and name, so matching is exact and
     * case-sensitive.
     */
    private static final String PLUGIN_TYPE_LOGIN = "login";
    private static final String PLUGIN_TYPE_PAY = "pay";
    private static final String PLUGIN_TYPE_PUSH = "push";
    private static final String PLUGIN_TYPE_ANALYSIS = "analysis";
    private static final String PLUGIN_TYPE_SHARE = "share";
    private static final String PLUGIN_TYPE_REPORT = "report";

    private static final String PLUGIN_WX = "wx";
    private static final String PLUGIN_QQ = "qq";
    private static final String PLUGIN_UMENG = "umeng";
    private static final String PLUGIN_TT = "tt";
    private static final String PLUGIN_GDT = "gdt";

    public static MCConfig getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MCConfig(context);
        }

        return mInstance;
    }

    /**
     * Keeps the application context rather than the given one, so the long-lived singleton holds
     * no reference to the caller's Activity.
     */
    public MCConfig(Context context) {
        this.mContext = context.getApplicationContext();

        // mContext must be assigned before this call, because getVersionOfMC and
        // getVersionCodeOfMC read it.
        initConfigs();
    }

    private void initConfigs() {
        mcGame = BuildConfig.GAME;
        mcName = BuildConfig.GAME_NAME;
        // Version name and code come from the installed package rather than from
        // BuildConfig.VERSION_NAME or VERSION_CODE; if the lookup fails they become "" and "0".
        mcVersion = getVersionOfMC();
        mcVersionCode = String.valueOf(getVersionCodeOfMC());
        mcGameId = BuildConfig.GAME_ID;
        mcAppId = BuildConfig.APP_ID;
        mcIndexUrl = BuildConfig.INDEX_URL;
        mcPtName = BuildConfig.PT;
        mcThirdPt = BuildConfig.THIRD_PT;
        mcOrientation = BuildConfig.ORIENTATION;
        mcFlag = BuildConfig.FLAG;
        mcExtAPK = BuildConfig.EXT_APK;

        parseWithPlugins();
    }

    private void parseWithPlugins() {
        String plugins = BuildConfig.PLUGINS;

        // A null or empty PLUGINS string leaves every plugin field null, so every isEnable...
        // check returns false.
        if (TextUtils.isEmpty(plugins)) {
            return;
        }

        Gson gson = new Gson();
        // Gson maps each JSON object to MCPluginItem through the @SerializedName keys; keys it has
        // no field for, such as "channel", are ignored, and absent keys leave the field null.
        MCPluginItem[] items = gson.fromJson(plugins, MCPluginItem[].class);

        if (items != null && items.length > 0) {
            // Each entry is routed first by type, then by name; pairs not listed here, such as
            // type "login" with name "umeng", are dropped, and a later entry with the same type
            // and name overwrites an earlier one. With the BuildConfig PLUGINS, login/wx fills
            // mcWXLoginPlugin, login/qq fills mcQQLoginPlugin and report/tt fills mTTReportItem,
            // while the pay, push, analysis, share and gdt slots stay null.
            for (MCPluginItem item : items) {
                // login相关配置
                if (item.getType().equals(PLUGIN_TYPE_LOGIN)) {
                    if (item.getName().equals(PLUGIN_WX)) {
                        mcWXLoginPlugin = item;
                    } else if (item.getName().equals(PLUGIN_QQ)) {
                        mcQQLoginPlugin = item;
                    }

                } else if (item.getType().equals(PLUGIN_TYPE_ANALYSIS)) {
                    if (item.getName().equals(PLUGIN_UMENG)) {
                        mcUmengAnalPlugin = item;
                    }

                } else if (item.getType().equals(PLUGIN_TYPE_PAY)) {
                    if (item.getName().equals(PLUGIN_WX)) {
                        mcWXPayPlugin = item;
                    }
                } else if (item.getType().equals(PLUGIN_TYPE_PUSH)) {
                    if (item.getName().equals(PLUGIN_UMENG)) {
                        mcUmengPushPlugin = item;
                    }

                } else if (item.getType().equals(PLUGIN_TYPE_SHARE)) {
                    if (item.getName().equals(PLUGIN_QQ)) {
                        mcQQSharePlugin = item;
                    }

                } else if (item.getType().equals(PLUGIN_TYPE_REPORT)) {
                    if (item.getName().equals(PLUGIN_TT)) {
                        mTTReportItem = item;
                    } else if (item.getName().equals(PLUGIN_GDT)) {
                        mGDTReportItem = item;
                    }
                }
            }
        }
    }

    /**
     * Looks up this app's own package with flags 0, so no extra PackageInfo sections are
     * requested; the result is "" when the package name is not found.
     */
    private String getVersionOfMC() {
        String versionName = "";

        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;

    }

    /**
     * Same lookup as getVersionOfMC but for the integer version code, which is 0 on
     * NameNotFoundException and then "0" after initConfigs converts it.
     */
    private int getVersionCodeOfMC() {
        int versionCode = 0;

        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public boolean isEnableWXLogin() {
        // Both key and id must be non-empty, so an entry missing either one counts as disabled.
        return mcWXLoginPlugin != null && !TextUtils.isEmpty(mcWXLoginPlugin.getKey()) && !TextUtils.isEmpty(mcWXLoginPlugin.getId());
    }

    public String getWXLoginID() {
        // Gives "" instead of a value when disabled, so the result is never the id of an
        // incomplete entry.
        return isEnableWXLogin() ? mcWXLoginPlugin.getId() : "";
    }

    public String getWXLoginKey() {
        return isEnableWXLogin() ? mcWXLoginPlugin.getKey() : "";
    }

    public boolean isEnableWXPay() {
        return mcWXPayPlugin != null && !TextUtils.isEmpty(mcWXPayPlugin.getId()) && !TextUtils.isEmpty(mcWXPayPlugin.getKey());
    }

    public String getWXPayID() {
        return isEnableWXPay() ? mcWXPayPlugin.getId() : "";
    }

    public String getWXPayKey() {
        return isEnableWXPay() ? mcWXPayPlugin.getKey() : "";
    }

    public boolean isEnableUmengPush() {
        return mcUmengPushPlugin != null && !TextUtils.isEmpty(mcUmengPushPlugin.getId()) && !TextUtils.isEmpty(mcUmengPushPlugin.getKey());
    }

    public String getUmengPushID() {
        return isEnableUmengPush() ? mcUmengPushPlugin.getId() : "";
    }

    public String getUmengPushKey() {
        return isEnableUmengPush() ? mcUmengPushPlugin.getKey() : "";
    }

    public boolean isEnableUmengAnalysis() {
        return mcUmengAnalPlugin != null && !TextUtils.isEmpty(mcUmengAnalPlugin.getId()) && !TextUtils.isEmpty(mcUmengAnalPlugin.getKey());
    }

    public String getUmengAnalysisID() {
        return isEnableUmengAnalysis() ? mcUmengAnalPlugin.getId() : "";
    }

    public String getUmengAnalysisKey() {
        return isEnableUmengAnalysis() ? mcUmengAnalPlugin.getKey() : "";
    }

    public boolean isEnableQQShare() {
        // Share needs only a non-empty id; the share entry's key is never read.
        return mcQQSharePlugin != null && !TextUtils.isEmpty(mcQQSharePlugin.getId());
    }

    public String getQQShareID() {
        return isEnableQQShare() ? mcQQSharePlugin.getId() : "";
    }

    public String getMcGame() {
        return mcGame;
    }

    public String getMcName() {
        return mcName;
    }

    public String getMcVersion() {
        return mcVersion;
    }

    public String getMcVersionCode() {
        return mcVersionCode;
    }

    public String getMcGameId() {
        return mcGameId;
    }

    public String getMcAppId() {
        return mcAppId;
    }

    public String getMcIndexUrl() {
        return mcIndexUrl;
    }

    public String getMcPtName() {
        return mcPtName;
    }

    public String getMcThirdPt() {
        return mcThirdPt;
    }

    public String getMcOrientation() {
        return mcOrientation;
    }

    public String getMcFlag() {
        return mcFlag;
    }

    public boolean isMcExtAPK() {
        return mcExtAPK;
    }

    /**
     * Unlike the other plugin getters, this does no emptiness check: it returns the parsed id as
     * is, which is null if the qq login entry has no "id" key, and "" only when there is no such
     * entry.
     */
    public String getQQLoginScheme() {
        return mcQQLoginPlugin == null ? "" : mcQQLoginPlugin.id;
    }

    /**
     * True only for the exact value "game_center"; the null check keeps a missing flag from
     * throwing, and with BuildConfig.FLAG set to "single_game" this returns false.
     */
    public boolean isGameCenter() {
        return mcFlag != null && mcFlag.equals(MC_FLAG_GAME_CENTER);
    }

    public static class MCPluginItem {
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private String type;
        @SerializedName("id")
        private String id;
        @SerializedName("key")
        private String key;

        public MCPluginItem(String name, String type, String id, String key) {
            this.name = name;
            this.type = type;
            this.id = id;
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }
    }
}
