/*
 * Records speech while the user holds a button and shows the text returned for it, with a copy
 * button. Press and release both call the view model's record, which toggles recording on and off,
 * so one hold produces one recording. A single integer LiveData carries both recorder states and
 * upload states, and initObserve maps each of them to the button label, the animation, a status
 * view or a toast. Ads load only when GzTbSdk reports them on, and their errors are swallowed.
 */
package com.selmeno.vtt.ui.realtotext;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.selmeno.vtt.R;
import com.selmeno.vtt.comms.ap.GzTbSdk;
import com.selmeno.vtt.comms.ap.ad.BlsBean;
import com.selmeno.vtt.comms.ap.ad.ShowInsAd;
import com.selmeno.vtt.databinding.ActivityRealtToTextBinding;
import com.selmeno.vtt.utils.ActivityUtils;
import com.selmeno.vtt.utils.AndroidUtils;

public class RealToTextActivity extends AppCompatActivity {
    private static final int REQUEST_PERMISSION = 1;

    private RealToTextViewModel viewModel;
    private ActivityRealtToTextBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initStatusBar(getWindow(), this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_realt_to_text);
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(RealToTextViewModel.class);
        ActivityUtils.addBackButtonToToolbar(this, binding.toolbar);
        initView();
        loadAd();
        initObserve();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        // Returning true for ACTION_DOWN keeps the gesture with this view, so the matching
        // ACTION_UP still arrives. Moves and all other actions return false.
        binding.recordView.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    // Permissions are checked on both press and release. If any permission is
                    // missing, each of the two events sends a request and nothing is recorded.
                    String[] pers = AndroidUtils.Permission.check(this, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (pers != null) {
                        AndroidUtils.Permission.request(this, REQUEST_PERMISSION, pers);
                    } else {
                        viewModel.record();
                    }
                    return true;
                default:
                    return false;
            }
        });
        binding.copyView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(binding.convertView.getText().toString())) {
                AndroidUtils.putTextIntoClip(getApplicationContext(), binding.convertView.getText().toString());
                Toast.makeText(getApplicationContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadAd() {
        try{
            if (GzTbSdk.instance().isAd()) {
                BlsBean bls = new BlsBean();
                bls.loadAd(RealToTextActivity.this, findViewById(R.id.act_realt_txt_bls_ll), GzTbSdk.instance().getString("bann_code"), 600, 120);
            }
        }catch (Exception e){}
    }

    private void showIns() {
        try{
            if (GzTbSdk.instance().isAd()) {
                int probability = GzTbSdk.instance().getInt("ins_sj", 50);
                // random runs from 0 to 99; with the default of 50, the values 0 to 50 pass, so
                // about 51 times in 100.
                int random = (int) (Math.random() * 100);
                if (random <= probability) {
                    new ShowInsAd().start(RealToTextActivity.this, GzTbSdk.instance().getString("ins_code"), 300, 300);
                }
            }
        }catch (Exception e){}
    }

    private void initObserve() {
        viewModel.getState().observe(this, integer -> {
            switch (integer) {
                // 17 and 34 differ from the 0, 1 and 9 also handled here, so recorder states and
                // upload states share one stream without clashing.
                case RealToTextViewModel.STATE_RECORDING:
                    binding.recordView.setText(R.string.release_to_stop);
                    binding.holoView.start();
                    break;
                // An error shows a toast, then falls through and hides the status view the same
                // way state 9 does.
                case RealToTextViewModel.STATE_ERROR:
                    Toast.makeText(getApplicationContext(), "翻译失败", Toast.LENGTH_SHORT).show();
                    // falls through
                case 9:
                    binding.stateView.setVisibility(View.INVISIBLE);
                    break;
                // State 1 shows the status view and may also show an interstitial.
                case 1:
                    showIns();
                    binding.stateView.setVisibility(View.VISIBLE);
                    break;
                case RealToTextViewModel.STATE_NOT_RECORDING:
                    binding.recordView.setText(R.string.hold_to_record);
                    binding.holoView.stop();
                    break;
            }
        });
        viewModel.getTranslation().observe(this, s -> binding.convertView.setText(s));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
