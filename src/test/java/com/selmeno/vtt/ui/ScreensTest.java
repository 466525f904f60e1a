/*
 * Robolectric tests on two screens. TextToSpeechActivity must show a toast and stay silent on
 * empty input, speak typed text through the shadowed TextToSpeech engine, and shut the engine down
 * when destroyed. AgreementActivity must show its "title" extra and load its "url" extra in a
 * WebView.
 */
package com.selmeno.vtt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selmeno.vtt.R;
import com.selmeno.vtt.ui.texttospeech.TextToSpeechActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * 文字转语音页面和协议页面
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** 空输入只提示不朗读，输入文字后朗读，退出时关闭引擎 */
    @Test
    public void textToSpeechSpeaksTypedTextOnly() {
        ActivityController<TextToSpeechActivity> controller = Robolectric.buildActivity(TextToSpeechActivity.class).setup();
        TextToSpeechActivity activity = controller.get();
        activity.findViewById(R.id.speak_view).performClick();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        // The last TextToSpeech instance is the one the activity created during setup. The same
        // shadow is then read after both clicks and after destroy.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // A null spoken text proves the empty-input click never reached speak.
        assertNull(tts.getLastSpokenText());

        ((EditText) activity.findViewById(R.id.input_view)).setText("你好世界");
        activity.findViewById(R.id.speak_view).performClick();
        assertEquals("你好世界", tts.getLastSpokenText());
        // destroy() drives the activity through onDestroy; isShutdown then shows the engine was
        // released during teardown.
        controller.destroy();
        assertTrue(tts.isShutdown());
    }

    /** 协议页面显示传入的标题并加载传入的地址 */
    @Test
    public void agreementShowsTitleAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class)
                .putExtra("title", "用户协议").putExtra("url", "http://127.0.0.1:18888/yhxy.html");
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.title_view)).getText().toString());
        // The WebView shadow only records the loadUrl argument, so the address need not be
        // reachable.
        assertEquals("http://127.0.0.1:18888/yhxy.html", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
