/*
 * Lets the user pick a local audio file, uploads it through the shared upload view model and shows
 * the returned text with a copy button. onCreate sets up the binding and view model before init
 * wires the listeners, so every listener can rely on both. The view model's integer state drives a
 * progress dialog: 1 opens it, 2 and 3 change its message, and 0 and 9 close it. Dismissing the
 * dialog asks the view model to stop uploading, which is why onDestroy detaches that listener
 * first. Banner and interstitial ads run only when GzTbSdk reports ads on, and any exception from
 * them is swallowed.
 */
package com.selmeno.vtt.ui.localtotext;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.selmeno.vtt.R;
import com.selmeno.vtt.comms.ap.GzTbSdk;
import com.selmeno.vtt.comms.ap.ad.BlsBean;
import com.selmeno.vtt.comms.ap.ad.ShowInsAd;
import com.selmeno.vtt.databinding.ActivityLocalToTextBinding;
import com.selmeno.vtt.ui.ProcessDialog;
import com.selmeno.vtt.utils.ActivityUtils;
import com.selmeno.vtt.utils.AndroidUtils;
import com.selmeno.vtt.utils.FileUtils;
import com.selmeno.vtt.utils.log;

public class LocalToTextActivity extends AppCompatActivity implements LifecycleOwner {
    private static final int REQUEST_PERMISSION = 1;
    /**
     * Request code for the audio picker; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_AUDIO = 0x10;

    private LocalToTextViewModel viewModel;
    private ActivityLocalToTextBinding binding;
    private ProcessDialog processDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initStatusBar(getWindow(), this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_local_to_text);
        // The Android factory is needed because the view model's constructor takes the
        // Application.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(LocalToTextViewModel.class);
        ActivityUtils.addBackButtonToToolbar(this, binding.toolbar);
        init();
        loadAd();
    }

    private void loadAd() {
        try{
            if (GzTbSdk.instance().isAd()) {
                BlsBean bls = new BlsBean();
                // Loads a 600 by 120 banner into the layout's container, using the string stored
                // under bann_code.
                bls.loadAd(LocalToTextActivity.this, findViewById(R.id.act_locat_txt_bls_ll), GzTbSdk.instance().getString("bann_code"), 600, 120);
            }
        }catch (Exception e){}
    }

    private void showIns() {
        try{
            if (GzTbSdk.instance().isAd()) {
                int probability = GzTbSdk.instance().getInt("ins_sj", 50);
                // random runs from 0 to 99, so with the default of 50 the values 0 through 50
                // pass, about 51 times in 100. A probability of 99 or more always passes, and a
                // negative one never does.
                int random = (int) (Math.random() * 100);
                if (random <= probability) {
                    new ShowInsAd().start(LocalToTextActivity.this, GzTbSdk.instance().getString("ins_code"), 300, 300);
                }
            }
        }catch (Exception e){}
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        processDialog = new ProcessDialog(this);
        // Every dismissal, including the user cancelling the dialog, asks the view model to stop
        // the upload.
        processDialog.setOnDismissListener(dialogInterface -> viewModel.stopUpload());
        viewModel.getState().observe(this, integer -> {
            switch (integer) {
                case 0:
                    processDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "转换失败", Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    processDialog.dismiss();
                    break;
                case 3:
                    processDialog.setMessage("正在转换");
                    break;
                case 1:
                    // Only state 1 shows the dialog; the later states update or close the dialog
                    // already open.
                    processDialog.show();
                    processDialog.setMessage("正在上传");
                    break;
                case 2:
                    processDialog.setMessage("上传成功");
                    // A successful upload may be followed by an interstitial, depending on
                    // showIns's random draw.
                    showIns();
                    break;
            }
        });
        binding.pickView.setOnClickListener(v -> {
            String[] pers = AndroidUtils.Permission.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            // check returns the permissions still missing, or null when all are granted. After a
            // request the picker does not open, so the user taps again once access is granted.
            if (pers != null) {
                AndroidUtils.Permission.request(this, REQUEST_PERMISSION, pers);
            } else {
                FileUtils.pickAudio(LocalToTextActivity.this, REQUEST_AUDIO);
            }
        });
        viewModel.getTranslation().observe(this, s -> binding.convertView.setText(s));
        binding.copyView.setOnClickListener(v -> {
            // Copies only when there is text, so an empty result never overwrites the clipboard.
            if (!TextUtils.isEmpty(binding.convertView.getText().toString())) {
                AndroidUtils.putTextIntoClip(getApplicationContext(), binding.convertView.getText().toString());
                Toast.makeText(getApplicationContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUDIO && resultCode == RESULT_OK) {
            if (data != null) {
                // Keeps read and write access to the picked URI beyond this result, then uploads
                // it with true as the second argument. The recording screen passes false there.
                getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                viewModel.uploadFile(data.getData(), true);
            } else {
                // RESULT_OK arrived without an Intent, so there is no URI to upload.
                log.d("Fail to get audio uri, data is null");
                Toast.makeText(getApplicationContext(), "读取文件时出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭进度框，上传不停止（界面重建后继续显示结果）
        processDialog.setOnDismissListener(null);
        processDialog.dismiss();
        binding = null;
    }
}
