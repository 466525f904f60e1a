/*
 * Builds the home screen through data binding: four entry views each open their own feature
 * activity, and a banner is loaded into fra_home_bls_ll when the GzTbSdk reports ads as enabled.
 */
package com.selmeno.vtt.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.selmeno.vtt.R;
import com.selmeno.vtt.comms.ap.GzTbSdk;
import com.selmeno.vtt.comms.ap.ad.BlsBean;
import com.selmeno.vtt.databinding.FragmentHomeBinding;
import com.selmeno.vtt.ui.localtotext.LocalToTextActivity;
import com.selmeno.vtt.ui.realtotext.RealToTextActivity;
import com.selmeno.vtt.ui.recorder.RecorderActivity;
import com.selmeno.vtt.ui.texttospeech.TextToSpeechActivity;

public class HomeFragment extends Fragment {

    private FragmentHomeBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the returned root is handed back to the fragment
        // framework, which attaches it to container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);

        initView();
        loadAd();
        return binding.getRoot();
    }

    private void initView() {
        binding.rtView.setOnClickListener(view -> startIntent(RealToTextActivity.class));
        binding.lcView.setOnClickListener(view -> startIntent(LocalToTextActivity.class));
        binding.tsView.setOnClickListener(view -> startIntent(TextToSpeechActivity.class));
        binding.recorderView.setOnClickListener(view -> startIntent(RecorderActivity.class));
    }

    private void loadAd(){
        // Any failure while loading the banner is swallowed, so the rest of the screen still
        // works.
        try{
            if(GzTbSdk.instance().isAd()){
                BlsBean blsBean = new BlsBean();
                ViewGroup adLayout = binding.getRoot().findViewById(R.id.fra_home_bls_ll);
                // The banner code is read from the SDK under "bann_code"; 600 and 120 are passed
                // on to BlsBean as given.
                blsBean.loadAd(getActivity(), adLayout, GzTbSdk.instance().getString("bann_code"), 600, 120);
            }
        }catch (Exception e){
        }
    }


    /**
     * Uses getActivity() as the context, so it must only run while the fragment is attached; the
     * click handlers meet this because they fire on the fragment's own views.
     */
    private void startIntent(Class<? extends AppCompatActivity> activityClazz) {
        startActivity(new Intent(getActivity(), activityClazz));
    }

}
