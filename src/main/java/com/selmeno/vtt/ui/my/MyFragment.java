/*
 * Builds the profile screen: two rows that open AgreementActivity with a title and a web address,
 * and a line showing the app name and version. init runs from onCreateView right after inflation,
 * so the binding exists before listeners are set. The version lookup falls back to an empty string
 * if the package can't be found.
 */
package com.selmeno.vtt.ui.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.selmeno.vtt.R;
import com.selmeno.vtt.databinding.FragmentMyBinding;
import com.selmeno.vtt.ui.AgreementActivity;

public class MyFragment extends Fragment {

    private FragmentMyBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my, container, false);
        init();
        return binding.getRoot();
    }

    private void init() {
        binding.serviceView.setOnClickListener((v) -> startWebIntent(AgreementActivity.class, getString(R.string.service_agreement), "http://203.0.113.14:8888/grkfz/selmeno/yuy2Wz/yhxy.html"));
        binding.privacyView.setOnClickListener((v) -> startWebIntent(AgreementActivity.class, getString(R.string.privacy_agreement), "http://203.0.113.14:8888/grkfz/selmeno/yuy2Wz/ysxy.html"));
        // getContext is null when the fragment is detached; in that case the info text stays as
        // the layout defines it.
        if (getContext() != null) {
            binding.infoView.setText(getString(R.string.app_info, getString(R.string.app_name), getAppVersionName(getContext())));
        }
    }

    private String getAppVersionName(Context context) {
        // Stays empty if the package lookup throws, so the info line then shows no version.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void startWebIntent(Class<? extends AppCompatActivity> clazz, String title, String url) {
        Intent intent = new Intent(getActivity(), clazz);
        // Passes the title and URL as extras under the keys title and url, for the opened activity
        // to read.
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
