/*
 * Stand-in for the HGame SDK's browser factory (the SDK is not to be had): only the core type
 * that MicroClientManager hands to MainActivity.loadUrl.
 */
package com.zenvivel.hgame.sdk.browser.base;

public class HGameBaseFactory {
    public enum HGameCoreType {
        X5_WEB_VIEW
    }
}
