/*
 * Robolectric tests on MainActivity. Clicking each bottom tab must leave exactly one visible
 * fragment, and the library list must reload from Room each time it is shown again. Home tiles and
 * the My page's rows must start the expected activities with the expected extras. shown finds the
 * single visible fragment, and insert writes a named AudioFile row on a background thread through
 * TestUtil.
 */
package com.selmeno.vtt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeno.vtt.R;
import com.selmeno.vtt.TestUtil;
import com.selmeno.vtt.database.bean.AudioFile;
import com.selmeno.vtt.ui.home.HomeFragment;
import com.selmeno.vtt.ui.library.LibraryFragment;
import com.selmeno.vtt.ui.localtotext.LocalToTextActivity;
import com.selmeno.vtt.ui.my.MyFragment;
import com.selmeno.vtt.ui.realtotext.RealToTextActivity;
import com.selmeno.vtt.ui.recorder.RecorderActivity;
import com.selmeno.vtt.ui.texttospeech.TextToSpeechActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 主页：三个标签的切换和各入口打开的页面
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** 每次只显示一个标签页，再次显示文件库时重新读取列表 */
    @Test
    public void tabsSwitchAndLibraryReloads() throws Exception {
        // The row is inserted before the activity is built, so the first library load already has
        // one item.
        insert(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id.library_view).performClick();
        // This RecyclerView reference is kept and checked again after the tab comes back. The test
        // therefore needs the same library view to be shown again rather than rebuilt; otherwise
        // the wait for 2 items would time out.
        RecyclerView list = shown(main).requireView().findViewById(R.id.recycler_view);
        // The adapter fills only after a background query posts back, so the count is polled
        // rather than asserted.
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000);

        main.findViewById(R.id.my_view).performClick();
        assertTrue(shown(main) instanceof MyFragment);
        // The second row is added while the library is hidden. Reaching 2 items proves the list
        // reloads on re-show, not only on creation.
        insert(2);
        main.findViewById(R.id.library_view).performClick();
        assertTrue(shown(main) instanceof LibraryFragment);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 2, 5000);
        main.findViewById(R.id.home_view).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    /** 重建（如旋转屏幕）后只有一个首页，恢复的旧页面不会叠在上面 */
    @Test
    public void recreatedShowsOnePage() {
        // recreate() tears the activity down and rebuilds it from saved state. The size check
        // fails if a restored fragment is kept beside a newly added home page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }

    /** 首页四个入口打开四个页面，我的页面打开两份协议并显示版本号 */
    @Test
    public void homeTilesAndMyRowsOpenScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tiles[i] must open screens[i], so both arrays must stay the same length and order.
        int[] tiles = {R.id.rt_view, R.id.lc_view, R.id.ts_view, R.id.recorder_view};
        Class<?>[] screens = {RealToTextActivity.class, LocalToTextActivity.class, TextToSpeechActivity.class, RecorderActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // from its own click. If a click starts nothing, it returns null and getComponent
            // throws.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // The My tab is shown first because findViewById on the activity reaches only views of
        // attached fragments.
        main.findViewById(R.id.my_view).performClick();
        main.findViewById(R.id.service_view).performClick();
        assertAgreement(shadowOf(main).getNextStartedActivity(), "用户协议", "/yhxy.html");
        main.findViewById(R.id.privacy_view).performClick();
        assertAgreement(shadowOf(main).getNextStartedActivity(), "隐私政策", "/ysxy.html");
        String info = ((TextView) main.findViewById(R.id.info_view)).getText().toString();
        assertTrue(info, info.endsWith("v1.0.1"));
    }

    private static void assertAgreement(Intent intent, String title, String page) {
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        // Only the path suffix is checked, so the host and port in the url are not fixed by this
        // test.
        assertTrue(intent.getStringExtra("url").endsWith(page));
    }

    /**
     * Returns null when no fragment is visible, which makes the instanceof assertions fail.
     */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // Fails as soon as a second visible fragment is found.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void insert(long id) throws Exception {
        AudioFile file = new AudioFile();
        file.setId(id);
        file.setName("录音" + id);
        TestUtil.insert(file);
    }
}
