/*
 * Runs the launch screen: it loads the splash image, waits for stored consent, then starts the
 * GzTbSdk and, depending on its result, loads a launch ad into mSplashContainer before opening
 * MainActivity and finishing. Control runs onCreate → initStart → checkShowUserXy → checkIsAd →
 * goNext → loadAd. The ad loader reports back through goToMainActivity, which either retries
 * loadAd or leaves. loadAdCount is the state shared by loadAd and goToMainActivity and caps the ad
 * attempts at two. The consent panel's two text links open AgreementActivity with a title and a
 * url extra.
 */
package com.selmeno.vtt.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selmeno.vtt.R;
import com.selmeno.vtt.comms.GzTbSdkLog;
import com.selmeno.vtt.comms.ap.GzTbSdk;
import com.selmeno.vtt.comms.ap.inter.InitCallBack;
import com.selmeno.vtt.comms.ap.inter.InterKpNext;
import com.selmeno.vtt.comms.util.Clickable;

/**
 * Implements InterKpNext so the activity itself can serve as the callback target; loadAd hands
 * goToMainActivity to loadKp as a method reference.
 */
public class SplashActivity extends Activity implements InterKpNext {

    private FrameLayout mSplashContainer; // 开屏容器
    private boolean mIsExpress = false;
    private boolean mForceGoMain;
    private boolean splashImgLoadStatus = false;
    private boolean isAdInitStatus = false;
    /**
     * Counts failed ad loads that were retried; loadAd stops trying once it reaches 2.
     */
    private int loadAdCount = 0;
    /**
     * Consent panel, looked up only when no consent is stored; both button handlers hide it
     * through this field.
     */
    private FrameLayout acui_ysxy_container;

    /**
     * 设置状态栏
     */
    protected void setStatusBarFullTransparent() {
        // On Lollipop and newer the content is laid out behind the status bar and the bar is
        // painted fully transparent; on KitKat only the translucent flag is available; older
        // versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag has to be cleared, otherwise it overrides the transparent color
            // set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    // View.SYSTEM_UI_FLAG_LAYOUT_STABLE表示该View总是会按照应用程序全屏的大小来计算，填满全屏
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();//设置状态栏透明
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.acui_splash_container);

        // 异步加载图片
        ImageView acui_splash_img_kp = findViewById(R.id.acui_splash_img_kp);
        // Glide loads the drawable asynchronously. The listener sets splashImgLoadStatus on
        // success and on failure alike. Both callbacks return false, so Glide still handles the
        // result or the error on the ImageView itself.
        Glide
                .with(this)
                .load(R.drawable.icon_kp)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        splashImgLoadStatus = true;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        splashImgLoadStatus = true;
                        return false;
                    }
                })
                .into(acui_splash_img_kp);

        // Startup continues without waiting for the image to finish loading.
        initStart();
    }

    /**
     * 方法启动
     */
    private void initStart(){
        checkShowUserXy();
    }

    /*****
     * 启动广告初始化
     */
    private void checkIsAd(){
        // The SDK answers through initBack, which may run off the main thread, so the result is
        // posted to the main looper before goNext touches any views.
        GzTbSdk.instance().start(this, new InitCallBack() {
            @Override
            public void initBack(boolean isAd) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        isAdInitStatus = true;
                        goNext(isAd);
                    }
                });
            }
        });
    }


    /**
     * An empty stored is_show_xy means consent was never given, so the panel is shown and startup
     * waits for a button press; any other value goes straight to checkIsAd.
     */
    public void checkShowUserXy(){
        String is_show_xy = GzTbSdk.instance().getString("is_show_xy");
        if(is_show_xy.equals("")){
            try {
                acui_ysxy_container = findViewById(R.id.acui_ysxy_container);
                acui_ysxy_container.setVisibility(View.VISIBLE);
                findViewById(R.id.privacy_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Storing "1" and saving it makes later launches take the else branch and
                        // skip the panel.
                        GzTbSdk.instance().set("is_show_xy", "1");
                        GzTbSdk.instance().save(SplashActivity.this);
                        acui_ysxy_container.setVisibility(View.GONE);
                        checkIsAd();
                    }
                });
                findViewById(R.id.privacy_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        acui_ysxy_container.setVisibility(View.GONE);
                        // Declining ends the whole process, not just this activity.
                        System.exit(0);
                    }
                });

                TextView privacy_service = findViewById(R.id.privacy_tips1);
                String privacy_service_str = getResources().getString(R.string.privacy_tips1);
                // LinkMovementMethod is what lets the Clickable span inside the text receive taps.
                privacy_service.setMovementMethod(LinkMovementMethod.getInstance());
                privacy_service.setText(getClickUserXy(privacy_service_str));

                TextView privacy_privacy = findViewById(R.id.privacy_tips2);
                String privacy_privacy_str = getResources().getString(R.string.privacy_tips2);
                privacy_privacy.setMovementMethod(LinkMovementMethod.getInstance());
                privacy_privacy.setText(getClickPrivacyXy(privacy_privacy_str));
            }catch (Exception e){
                // If the panel cannot be set up, startup goes on to checkIsAd as if consent had
                // been given.
                checkIsAd();
            }
        }else{
            checkIsAd();
        }
    }


    /**
     * 交互隐私引导
     */
    private CharSequence getClickPrivacyXy(String str) {
        // Makes the six characters starting at the first "《隐" in str clickable; a tap opens the
        // privacy page in AgreementActivity. If the marker is absent, indexOf returns -1, setSpan
        // throws, and the method returns null.
        try {
            SpannableString spannableString = new SpannableString(str);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startWebIntent(AgreementActivity.class, getString(R.string.privacy_agreement), "http://203.0.113.10:8888/docs/ysxy.html");
                }
            };
            int temp = str.indexOf("《隐");
            spannableString.setSpan(new Clickable(clickListener), temp, temp + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } catch (Exception e) {
        }
        return null;
    }

    private void startWebIntent(Class<? extends AppCompatActivity> clazz, String title, String url){
        // Both link handlers route through here, passing the page title and url to the target
        // activity as extras.
        Intent starter = new Intent(this, clazz);
        starter.putExtra("title", title);
        starter.putExtra("url", url);
        startActivity(starter);
    }

    /**
     * 交互用户协议
     */
    private CharSequence getClickUserXy(String str) {
        // Works like getClickPrivacyXy, but it is anchored at the first "《用" and opens the service
        // page.
        try {
            SpannableString spannableString = new SpannableString(str);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startWebIntent(AgreementActivity.class, getString(R.string.service_agreement), "http://203.0.113.10:8888/docs/yhxy.html");
                }
            };
            int temp = str.indexOf("《用");
            spannableString.setSpan(new Clickable(clickListener), temp, temp + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } catch (Exception e) {
        }
        return null;
    }

    private void goNext(boolean isAd){
        // isAd comes from the SDK init callback; false skips the ad and leaves with type 9, which
        // is above the retry threshold.
        if(isAd){
            loadAd();
        }else{
            //初始化失败直接跳过
            goToMainActivity(9);
        }
    }

    /**
     * 加载Ad
     */
    private void loadAd() {
        try {
            // Trace: the first load runs with count 0. A failure callback raises the count to 1
            // and loads again. A second failure raises it to 2, so this branch is skipped and type
            // 9 moves on to MainActivity.
            if(loadAdCount<2){
                mSplashContainer.setVisibility(View.VISIBLE);
                GzTbSdkLog.d("加载Ad");
                GzTbSdk.instance().getKp().loadKp(this, mSplashContainer, this::goToMainActivity);
            }else{
                goToMainActivity(9);
            }
        }catch (Exception e){
            // If loadKp throws, the activity waits two seconds on this thread's looper and then
            // leaves with type 8.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMainActivity(8);
                }
            }, 2000);
        }

    }

    @Override
    public void goToMainActivity(int type) {
        try {
            // Types up to 4 count as a load error: the counter is raised and loadAd retries, and
            // the early return keeps the activity open for that retry.
            if(type<=4){//错误重新加载
                loadAdCount++;
                loadAd();
                return;
            }else{
                PackageManager packageManager = getPackageManager();
                packageManager.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
            }
        }catch (Exception e){
            // An exception while starting MainActivity is only logged.
            GzTbSdkLog.d("跳转异常:"+e.getMessage());
        }
        // Reached for every type above 4, even when starting MainActivity threw, so the splash
        // screen does not stay in the back stack.
        finish();
    }
}
