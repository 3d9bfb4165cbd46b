package com.zenvivel.hgame;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.zenvivel.hgame.sdk.browser.base.HGameBaseFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微客户端入口: 游戏页面显示在本页面的WebView中
 */
public class MainActivity extends Activity {
    /**
     * 其他应用以此action拉起微客户端执行SSO登录
     */
    public static final String ACTION_EXT_SSO_LOGIN = "com.zenvivel.hgame.action.EXT_SSO_LOGIN";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView = new WebView(this);
        // The game page and the messages sent by postMessage need scripts to run in the page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load inside this WebView instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);

        // loadUrl and postMessage use mWebView, so the view must exist before the manager is
        // created and started.
        MicroClientManager microClientManager = new MicroClientManager(this);
        // Any other action, including the launcher's MAIN or a null action, starts the normal
        // client.
        if (ACTION_EXT_SSO_LOGIN.equals(getIntent().getAction())) {
            microClientManager.startExtSSOLogin();
        } else {
            microClientManager.startMicroClient();
        }
    }

    /**
     * The system WebView stands in for every core type, the X5 core among them, so the core type
     * and the X5 option are not read.
     */
    public void loadUrl(String url, HGameBaseFactory.HGameCoreType coreType, boolean x5Option) {
        mWebView.loadUrl(url);
    }

    /**
     * 向页面发送事件: {"event": event, "data": data}
     */
    public void postMessage(String event, Object data) {
        Map<String, Object> message = new HashMap<>();
        message.put("event", event);
        message.put("data", data);
        // Gson's JSON object is a valid script literal. The '*' origin lets any page origin
        // receive it, and the null callback drops the result.
        mWebView.evaluateJavascript("window.postMessage(" + new Gson().toJson(message) + ", '*');", null);
    }
}
