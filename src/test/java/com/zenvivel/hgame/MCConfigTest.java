/*
 * Checks, under Robolectric, what MCConfig reports for this build: which plugins are on and their
 * ids, the version and index URL, that it holds only the application context, and how a plugin's
 * credentials decide whether it counts as enabled. All tests read one shared config built from the
 * application, and the last test swaps private plugin fields by reflection through setPlugin, so
 * it depends on those exact field names.
 */
package com.zenvivel.hgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MCConfigTest {
    private final MCConfig config = new MCConfig(RuntimeEnvironment.getApplication());

    /**
     * Writes a private MCPluginItem field of the shared config by reflection; a renamed field
     * makes getDeclaredField throw NoSuchFieldException and fails the test.
     */
    private void setPlugin(String field, MCConfig.MCPluginItem item) throws Exception {
        Field f = MCConfig.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(config, item);
    }

    @Test
    public void pluginEntriesOfThisBuild() {
        assertTrue(config.isEnableWXLogin());
        assertEquals("YOUR_WX_APP_ID", config.getWXLoginID());
        assertEquals("YOUR_WX_APP_SECRET", config.getWXLoginKey());
        assertFalse(config.isEnableWXPay());
        assertEquals("", config.getWXPayID());
        assertFalse(config.isEnableUmengPush());
        assertEquals("", config.getUmengPushKey());
        assertFalse(config.isEnableUmengAnalysis());
        assertEquals("", config.getUmengAnalysisID());
        assertFalse(config.isEnableQQShare());
        assertEquals("", config.getQQShareID());
        assertEquals("hdgqlcs", config.getQQLoginScheme());
    }

    @Test
    public void versionFromInstalledPackageAndStandaloneFlag() {
        // Version name and code are both compared as strings, so a version code of 1 must read
        // back as "1".
        assertEquals("2.0.0", config.getMcVersion());
        assertEquals("1", config.getMcVersionCode());
        assertEquals(BuildConfig.INDEX_URL, config.getMcIndexUrl());
        assertFalse(config.isGameCenter());
    }

    @Test
    public void configBuiltFromActivityKeepsOnlyTheApplication() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Field context = MCConfig.class.getDeclaredField("mContext");
        context.setAccessible(true);
        assertSame(RuntimeEnvironment.getApplication(), context.get(new MCConfig(activity)));
    }

    @Test
    public void blankCredentialKeepsPluginOffWhileQQShareNeedsOnlyId() throws Exception {
        // An empty fourth argument keeps WX pay off and its key reads back as "", while a null
        // fourth argument on the QQ share item still counts as enabled, so QQ share needs only its
        // id.
        setPlugin("mcWXPayPlugin", new MCConfig.MCPluginItem("wx", "pay", "payId", ""));
        assertFalse(config.isEnableWXPay());
        assertEquals("", config.getWXPayKey());

        setPlugin("mcQQSharePlugin", new MCConfig.MCPluginItem("qq", "share", "shareId", null));
        assertTrue(config.isEnableQQShare());
        assertEquals("shareId", config.getQQShareID());
    }
}
