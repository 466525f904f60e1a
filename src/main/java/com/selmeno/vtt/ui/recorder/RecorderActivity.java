/*
 * Runs the recording screen: one button toggles recording through RecorderViewModel once audio and
 * storage permissions are held. Observers on the view model's state and elapsed-seconds LiveData
 * swap the button icon, show or hide the status and mm:ss views, and start or stop holoView. An ad
 * loads once in onCreate, and each return to the not-recording state may show another. The view
 * model is scoped to this activity, so a recording survives a configuration change.
 */
package com.selmeno.vtt.ui.recorder;

import android.Manifest;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.selmeno.vtt.R;
import com.selmeno.vtt.comms.ap.GzTbSdk;
import com.selmeno.vtt.comms.ap.ad.BlsBean;
import com.selmeno.vtt.comms.ap.ad.ShowInsAd;
import com.selmeno.vtt.databinding.ActivityRecorderBinding;
import com.selmeno.vtt.utils.ActivityUtils;
import com.selmeno.vtt.utils.AndroidUtils;

import java.util.Locale;

public class RecorderActivity extends AppCompatActivity {

    private ActivityRecorderBinding binding;

    private RecorderViewModel viewModel;

    private final int REQUEST_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        ActivityUtils.initStatusBar(getWindow(),this);
        // 键盘弹出时不调整布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_recorder);

        // The AndroidViewModelFactory hands the Application to RecorderViewModel's constructor,
        // and the activity-scoped provider returns the same instance after a rotation.
        viewModel =
                new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication()))
                        .get(RecorderViewModel.class);

        ActivityUtils.addBackButtonToToolbar(this,binding.toolbar);
        initView();
        initObserve();
        loadAd();
    }
    /**
     * 加载横幅广告
     */
    private void loadAd(){
        // Only when isAd() is true, a BlsBean loads into the act_records_txt_bls_ll container with
        // the string stored under bann_code and the sizes 600 by 120; any exception is dropped so
        // onCreate continues.
        try {
            if(GzTbSdk.instance().isAd()){
                new BlsBean().loadAd(this, (ViewGroup) findViewById(R.id.act_records_txt_bls_ll),
                        GzTbSdk.instance().getString("bann_code"),600,120);
            }
        }catch (Exception e){ }

    }
    /**
     * 显示插屏
     * */
    private void showIns(){
        try {
            if(GzTbSdk.instance().isAd()){
                //GzTbSdk.instance().getInt("ins_sj",50) 是机率
                int probability=GzTbSdk.instance().getInt("ins_sj",50);
                // The roll runs from 0 to 99 and passes when it is not above probability: with the
                // default 50, rolls 0 through 50 pass, which is 51 chances in 100.
                if((int) (Math.random() * 100.0)<=probability){
                    new ShowInsAd().start(this,
                            GzTbSdk.instance().getString("ins_code"),300,300);
                }
            }
        }catch (Exception e){}
    }

    private void initView() {
        binding.recordView.setOnClickListener(v->{
            String[] strings = AndroidUtils.Permission.check(this,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            // check returns null when all three permissions are granted, and otherwise only the
            // missing ones. In that case this tap only requests them, and recording starts on a
            // later tap.
            if(strings!=null){
                AndroidUtils.Permission.request(this,REQUEST_PERMISSION,strings);
            }else {
                viewModel.record();
            }
        });
    }

    private void initObserve() {
        // LiveData without a value dispatches nothing, so this switch never unboxes null.
        viewModel.getState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                switch (integer){
                    case RecorderViewModel.STATE_NOT_RECORDING:
                        binding.recordView.setImageResource(R.drawable.ic_recorder_start);
                        binding.stateView.setVisibility(View.INVISIBLE);
                        binding.timeView.setVisibility(View.INVISIBLE);
                        binding.holoView.stop();
                        showIns();
                        break;
                    case RecorderViewModel.STATE_RECORDING:
                        binding.recordView.setImageResource(R.drawable.ic_recorder_stop);
                        binding.stateView.setVisibility(View.VISIBLE);
                        binding.timeView.setVisibility(View.VISIBLE);
                        binding.holoView.start();
                        break;
                    case RecorderViewModel.STATE_ERROR:
                        // An error only shows a toast; after a failed stop, the
                        // STATE_NOT_RECORDING case has already reset the views.
                        Toast.makeText(getApplication(),"发生了错误",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        viewModel.getTime().observe(this, new Observer<Integer>() {
            int m,s;
            @Override
            public void onChanged(Integer integer) {
                // The view model sends whole seconds: 125 gives m = 2 and s = 5, shown as 02:05.
                s=integer%60;
                m=integer/60;
                binding.timeView.setText(String.format(Locale.getDefault(),"%02d:%02d",m,s));
            }
        });

        viewModel.getData().observe(this, new Observer<byte[]>() {
            @Override
            public void onChanged(byte[] bytes) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // android.R.id.home is the up arrow that ActivityUtils.addBackButtonToToolbar turns on,
        // and it is handled like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
