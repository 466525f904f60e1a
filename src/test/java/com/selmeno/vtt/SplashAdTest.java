/*
 * Startup tests with the user agreement already accepted. Without the stub server, the splash goes
 * straight to the main page and shows no banner; with the server, a splash ad fills the splash
 * container and the home page shows one banner. A second test checks that a reward video shown on
 * screen is not yet counted as ended.
 */
package com.selmeno.vtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.selmeno.vtt.comms.ap.GzTbSdk;
import com.selmeno.vtt.comms.ap.ad.CsjTTAdHolder;
import com.selmeno.vtt.comms.ap.ad.ShowVideoAd;
import com.selmeno.vtt.ui.MainActivity;
import com.selmeno.vtt.ui.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stub.SpeechServer;

/**
 * 已同意协议的启动：没有服务器时直接进入主页且无广告；有服务器时先显示开屏广告，主页显示横幅
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Test
    public void splashWithoutAndWithAds() throws Exception {
        // The stored agreement flag makes startup run as it does after the user has accepted.
        GzTbSdk.instance().set("is_show_xy", "1");
        // This runs before the server starts, so no settings can be fetched and no ad appears.
        assertEquals(0, startAndHomeBanners(false));
        HttpServer server = SpeechServer.start(18888);
        try {
            assertEquals(1, startAndHomeBanners(true));
        } finally {
            server.stop(0);
        }
    }

    /** 激励视频在屏幕上时不算结束 */
    @Test
    public void rewardVideoOnScreenIsNotEnded() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The SDK is initialized with the main activity, so the ad load below has a manager.
        CsjTTAdHolder.one().init(main);
        ShowVideoAd ad = new ShowVideoAd();
        ad.loadStart(main, null, "reward_code", "金币", 1, 0);
        // Idles the main looper, so posted load callbacks run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.checkVideoShowEnd());
    }

    /** 启动到主页，返回主页横幅容器里的视图数 */
    private int startAndHomeBanners(boolean ad) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup container = splash.findViewById(R.id.acui_splash_container);
        if (ad) {
            // With ads, the splash must show one ad view and still be running at that point.
            TestUtil.waitFor(() -> container.getChildCount() == 1, 10000);
            assertFalse(splash.isFinishing());
            // Runs three seconds of main-looper time, so delayed splash work can execute before
            // the wait for finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        TestUtil.waitFor(splash::isFinishing, 10000);
        // The ad view is still in the container after the splash finishes; without ads, the
        // container stays empty.
        assertEquals(ad ? 1 : 0, container.getChildCount());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main activity is built from the captured intent, so it starts the way the splash
        // asked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The result is the number of views in the home banner container: 0 without ads and 1 with
        // them.
        return ((ViewGroup) main.findViewById(R.id.fra_home_bls_ll)).getChildCount();
    }
}
