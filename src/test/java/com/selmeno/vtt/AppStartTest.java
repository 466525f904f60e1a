package com.selmeno.vtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.selmeno.vtt.comms.ap.GzTbSdk;
import com.selmeno.vtt.comms.util.UtilFile;
import com.selmeno.vtt.ui.MainActivity;
import com.selmeno.vtt.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * 首次启动：同意协议后保存选择并进入主页（没有服务器时不加载广告）
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsConsentThenMain() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.acui_ysxy_container).getVisibility());

        splash.findViewById(R.id.privacy_ok).performClick();
        assertEquals(View.GONE, splash.findViewById(R.id.acui_ysxy_container).getVisibility());
        assertEquals("1", GzTbSdk.instance().gother("is_show_xy"));
        assertTrue(new String(UtilFile.read(RuntimeEnvironment.getApplication(), "yysdk.data")).contains("is_show_xy"));

        TestUtil.waitFor(splash::isFinishing, 10000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
