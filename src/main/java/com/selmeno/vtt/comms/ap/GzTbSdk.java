/*
 * Keeps one process-wide JSONObject of settings and uses it to configure analytics and ads.
 * setApps fills it from the yysdk.data file and from manifest metadata. start then runs
 * checkLoadNet on a new thread, which refreshes settings from a server at most once per zqt
 * minutes, saves them, sets up Umeng and starts ads when is_ad is set. The getters and set read
 * and write that same object, which reaches disk only when save runs.
 */
package com.selmeno.vtt.comms.ap;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.selmeno.vtt.comms.GzTbSdkLog;
import com.selmeno.vtt.comms.ap.ad.InitBean;
import com.selmeno.vtt.comms.ap.ad.KpStar;
import com.selmeno.vtt.comms.ap.inter.InitCallBack;
import com.selmeno.vtt.comms.ap.inter.InterAdInit;
import com.selmeno.vtt.comms.ap.inter.InterKp;
import com.selmeno.vtt.comms.http.HttpUtil;
import com.selmeno.vtt.comms.util.JsonUtil;
import com.selmeno.vtt.comms.util.UtilFile;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Iterator;

import org.json.JSONObject;

public class GzTbSdk {

    /**
     * Created when the class loads, so instance() always returns this one object.
     */
    private static GzTbSdk oneThis = new GzTbSdk();

    /**
     * Null until initLoadFile runs; that method always leaves it non-null, and nothing sets it
     * back.
     */
    private JSONObject settings = null;
    private String settingsFileName = "yysdk.data";

    private Application mApplication;

    public static GzTbSdk instance() {
        return oneThis;
    }

    /**
     * 当mApplication加载之后才能使用
     * @return
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * 主程序调用，保存Application并加载配置
     * @param ctx
     */
    public void setApps(Application ctx) {
        this.mApplication = ctx;
        initLoadFile(ctx);
    }

    private void initLoadFile(Context ctx) {
        // Loading runs once per process: after the first call, neither the file nor the manifest
        // is read again.
        if (settings != null) {
            return;
        }

        try {
            byte[] rbyte = UtilFile.read(ctx, settingsFileName);
            // Content of 5 bytes or fewer is ignored, and a read or parse failure is swallowed, so
            // settings stays null at this point.
            if (rbyte.length > 5) {
                String res = new String(rbyte);
                settings = new JSONObject(res);
                GzTbSdkLog.d("loadf1");
            }
        } catch (Exception ec) {
        }


        if (settings == null) {
            settings = new JSONObject();
        }

        //读取客户配置信息
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // If metaData or sdk_gztb_key is missing, this line throws, and because all writes
            // come after all reads, none of the three values is stored.
            String ukey = appInfo.metaData.get("sdk_gztb_key").toString();
            String uchannel = appInfo.metaData.getString("sdk_gztb_qd");
            String sdk_gztb_umk = appInfo.metaData.getString("sdk_gztb_umk");
            GzTbSdkLog.d(ukey + "," + uchannel + ","+ sdk_gztb_umk);
            JsonUtil.setObj(settings, "sdk_gztb_key", ukey);
            JsonUtil.setObj(settings, "sdk_gztb_qd", uchannel);
            JsonUtil.setObj(settings, "sdk_gztb_umk", sdk_gztb_umk);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化
     * @param context
     * @param initCallBack
     */
    public void start(final Context context, InitCallBack initCallBack) {
        // Runs on a new thread because checkLoadNet may block on the network; its exceptions are
        // swallowed, so initBack still fires, on this background thread, with isAd taken from
        // whatever settings hold.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    checkLoadNet(context);
                } catch (Exception e) {
                }

                if(initCallBack != null){
                    initCallBack.initBack(isAd());
                }
            }
        }).start();
    }

    public void checkLoadNet(Context ctx) {
        if (settings == null) {
            initLoadFile(ctx);
        }

        long now = System.currentTimeMillis();
        long lastRequestTime = JsonUtil.getLong(settings, "lreqt", 0);
        int intervalMinutes = JsonUtil.getInt(settings, "zqt", 30);
        // Example: with the default zqt of 30 the gap is 1,800,000 ms, so with no stored lreqt
        // (read as 0) the call fetches, and a call 20 minutes after a fetch does not.
        if ((now - lastRequestTime) > (intervalMinutes * 60000)) {
            if (getNet(ctx)) {
                // lreqt moves only on a successful fetch, so a failed fetch is retried on the next
                // call, while save runs either way.
                JsonUtil.setObj(settings, "lreqt", System.currentTimeMillis());
            }
            save(ctx);
        }
        //初始化友盟统计
        umInit(ctx,null);
        //是否开启广告
        if (isAd()){
            if(this.mApplication!=null) {
                initAd(this.mApplication);
            }else{
                initAd(ctx);
            }
        }
    }

    /**
     * 初始化友盟
     *
     * @param context
     */
    private void umInit(Context context,String processName) {
        // The outcome is recorded as umstatus "t" or "f" in settings and stays in memory until the
        // next save.
        try {
            UMConfigure.init(context,
                    JsonUtil.getString(settings, "sdk_gztb_umk", ""),
                    JsonUtil.getString(settings, "sdk_gztb_qd", ""),
                    UMConfigure.DEVICE_TYPE_PHONE,
                    processName);
//            页面数据采集模式：AUTO 表示SDK自动采集页面流转数据
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            GzTbSdkLog.d("init um!");
            set("umstatus", "t");
        } catch (Exception e) {
            set("umstatus", "f");
            GzTbSdkLog.d("um Error:" + e.getMessage());
        }
    }

    public void save(Context ctx) {

        try {
            boolean saved = UtilFile.save(ctx, settingsFileName, settings.toString().getBytes("utf-8"));
            GzTbSdkLog.d("Save>>>" + settingsFileName + ">>" + saved);
        } catch (Exception e) {
            GzTbSdkLog.d("Save>>>" + settingsFileName + ">>" + e.getMessage());
        }
    }

    /**
     * Returns true only when the response decodes into a JSON object; pgname is stored first so
     * buildRequestParams can send it.
     */
    private boolean getNet(Context ctx) {
        try {
            set("pgname", ctx.getPackageName());
        } catch (Exception ec) {

        }

        try {
            byte[] rbyte = HttpUtil.get().getNetBytes(GzTbSdkConst.getInit(), "POST", buildRequestParams(ctx), null, 60);
            // A missing response, or one under 5 bytes, counts as failure and leaves settings
            // unchanged.
            if (rbyte == null || rbyte.length < 5) {
                return false;
            }

            try {
                rbyte = Base64.decode(rbyte, android.util.Base64.DEFAULT);
            } catch (Exception ec) {
                GzTbSdkLog.d(ec.getMessage());
            }

            // 逐字节异或解码
            for (int ii = 0; ii < rbyte.length; ii++)
                rbyte[ii] = (byte) (rbyte[ii] ^ GzTbSdkConst.adInt());
            // The bytes are read as UTF-8; text that is not a JSON object throws into the outer
            // catch, and getNet returns false.
            String json = new String(rbyte, "utf-8");

            JSONObject jsonData = new JSONObject(json);
            Iterator<?> keys = jsonData.keys();
            // Every key except entime is copied into settings; an error on one key is logged and
            // the loop moves on to the next.
            while (keys.hasNext()) {
                try {
                    String key = (String) keys.next();
                    String value = JsonUtil.getString(jsonData, key, "");
                    if (key.equals("entime"))
                        continue;

                    JsonUtil.setObj(settings, key, value);
                    GzTbSdkLog.d("Test>>httpset " + key + "=" + value);
                } catch (Exception ec) {
                    GzTbSdkLog.d("JxError:" + ec.getMessage());
                }
            }
            return true;
        } catch (Exception ee) {
        }

        return false;
    }

    /**
     * Builds a body that begins with '&' and holds t (current millis), channel, appid, brand,
     * pgname and pd; settings that are missing are sent as empty strings.
     */
    private String buildRequestParams(Context ctx) {
        return new StringBuffer()
                .append("&t=")
                .append(System.currentTimeMillis())
                .append("&channel=")
                .append(JsonUtil.getString(settings, "sdk_gztb_qd", ""))
                .append("&appid=")
                .append(JsonUtil.getString(settings, "sdk_gztb_key", ""))
                .append("&brand=")
                .append(JsonUtil.getString(settings, "brand", ""))
                .append("&pgname=")
                .append(JsonUtil.getString(settings, "pgname", ""))
                .append("&pd=")
                .append(GzTbSdkConst.adInt()).toString();
    }

    public boolean isAd() {
        String st = JsonUtil.getString(settings, "is_ad", "");
        // Only the exact strings "1" and "true" enable ads; "TRUE" or "yes" do not.
        if (st.equals("1") || st.equals("true")) {
            return true;
        }
        return false;
    }

    private boolean isDebug = false;

    public boolean isDebug() {
        // Debug is on if setDebug was called or is_debug is exactly "1"; unlike isAd, "true" does
        // not count here.
        if (isDebug) {
            return true;
        }

        try {
            String st = JsonUtil.getString(settings, "is_debug", "");
            if (st.equals("1")) {
                return true;
            }
        } catch (Exception ec) {

        }

        return false;
    }

    public void setDebug() {
        isDebug = true;
    }

    public String getString(String key) {
        return JsonUtil.getString(settings, key, "");
    }

    public void set(String key, String val) {
        try {
            // Null or empty keys and null values are ignored; the change lives in memory until
            // save runs.
            if (key == null || key.equals("") || val == null) {
                return;
            }
            settings.put(key, val);
        } catch (Exception ec) {

        }
    }

    public int fid() {
        return JsonUtil.getInt(settings, "fid", 0);
    }

    public int getInt(String key, int defaultval) {
        return JsonUtil.getInt(settings, key, defaultval);
    }

    // ------------------------------广告初始化---------------------------------------

    private InterAdInit csjAd = null;
    private InterAdInit gdtAd = null;

    /**
     * Each call builds a new InitBean and replaces csjAd; a failure in init is only logged.
     */
    public void initAd(Context context) {
        try {
            csjAd = new InitBean();
            csjAd.init(context);
        } catch (Exception ec) {
            GzTbSdkLog.d("失败:" + ec.getMessage());
        }
    }

    public InterKp getKp() {
        try {
            // Returns a new KpStar on each call while ads are enabled, and null otherwise or when
            // construction throws.
            if (!isAd()) {
                return null;
            }

            return new KpStar();
        } catch (Exception ec) {
            GzTbSdkLog.d("失败:" + ec.getMessage());
        }
        return null;
    }
}
