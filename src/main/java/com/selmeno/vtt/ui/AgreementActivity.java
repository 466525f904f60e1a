/*
 * Shows a web page in a WebView and puts a title in the toolbar, both taken from the launching
 * Intent's "title" and "url" extras. The toolbar's home item goes back the same way the back key
 * does.
 */
package com.selmeno.vtt.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.selmeno.vtt.R;
import com.selmeno.vtt.databinding.ActivityAgreementBinding;
import com.selmeno.vtt.utils.ActivityUtils;

public class AgreementActivity extends AppCompatActivity {

    private ActivityAgreementBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initStatusBar(getWindow(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_agreement);
        ActivityUtils.addBackButtonToToolbar(this, binding.toolbar);
        // 标题显示在toolbar中的TextView里
        binding.titleView.setText(getIntent().getStringExtra("title"));
        binding.webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // android.R.id.home is the framework's id for the toolbar's home/up item; any other item
        // falls through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the binding so this field no longer holds the view tree after the activity is
        // destroyed.
        binding = null;
    }
}
