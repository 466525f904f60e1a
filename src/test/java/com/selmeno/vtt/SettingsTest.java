/*
 * Checks that remote settings are fetched from the local stub server on port 18888, saved to
 * yysdk.data together with the request time lreqt, and fetched again only once zqt minutes have
 * passed since lreqt.
 */
package com.selmeno.vtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selmeno.vtt.comms.ap.GzTbSdk;
import com.selmeno.vtt.comms.util.UtilFile;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import stub.SpeechServer;

/**
 * 远程配置：首次获取并保存，zqt分钟内不再请求，过期后重新获取
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void fetchSaveAndRefreshPeriod() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GzTbSdk sdk = GzTbSdk.instance();
        String bann = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/settings.json")))).getString("bann_code");
        // Ads are off until settings have been fetched.
        assertFalse(sdk.isAd());
        HttpServer server = SpeechServer.start(18888);
        try {
            // First fetch: the stub settings turn ads on and set bann_code to the value in the
            // stub file.
            sdk.checkLoadNet(app);
            assertTrue(sdk.isAd());
            assertEquals(bann, sdk.getString("bann_code"));
            String saved = new String(UtilFile.read(app, "yysdk.data"));
            assertTrue(saved.contains(bann) && saved.contains("lreqt"));

            long now = System.currentTimeMillis();
            sdk.set("bann_code", "local");
            sdk.set("zqt", "50");
            // A request time 40 minutes ago is inside the 50-minute period, so no request is made
            // and the local value stays.
            sdk.set("lreqt", String.valueOf(now - 40 * 60000));
            sdk.checkLoadNet(app);
            assertEquals("local", sdk.getString("bann_code"));

            // At 51 minutes the period has run out, so the fetch runs again and brings back the
            // server value.
            sdk.set("lreqt", String.valueOf(now - 51 * 60000));
            sdk.checkLoadNet(app);
            assertEquals(bann, sdk.getString("bann_code"));
        } finally {
            server.stop(0);
        }
    }
}
