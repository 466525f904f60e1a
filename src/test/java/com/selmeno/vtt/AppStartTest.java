package com.selmeno.vtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.selmeno.vtt.comms.ap.GzTbSdk;
import com.selmeno.vtt.comms.util.UtilFile;
import com.selmeno.vtt.ui.AgreementActivity;
import com.selmeno.vtt.ui.MainActivity;
import com.selmeno.vtt.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * 首次启动：协议链接打开协议页，同意后保存选择并进入主页（没有服务器时不加载广告）
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartShowsConsentThenMain() throws Exception {
        // setup() runs create, start and resume, so the consent panel is already visible.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // 发布版不打开 SDK 调试日志（会打印 SDK 的 key 和配置）
        assertFalse(GzTbSdk.instance().isDebug());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.acui_ysxy_container).getVisibility());

        TextView tips = splash.findViewById(R.id.privacy_tips1);
        Spanned text = (Spanned) tips.getText();
        // The first clickable span must be the user agreement link.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(tips);
        // Clicking the link must open AgreementActivity, titled after the link text.
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));

        splash.findViewById(R.id.privacy_ok).performClick();
        assertEquals(View.GONE, splash.findViewById(R.id.acui_ysxy_container).getVisibility());
        // Consent is kept as the string "1" and written to yysdk.data.
        assertEquals("1", GzTbSdk.instance().getString("is_show_xy"));
        assertTrue(new String(UtilFile.read(RuntimeEnvironment.getApplication(), "yysdk.data")).contains("is_show_xy"));

        // Splash finishes on its own after consent and must then start MainActivity.
        TestUtil.waitFor(splash::isFinishing, 10000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
