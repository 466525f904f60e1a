/*
 * Reads the typed text aloud with the platform TextToSpeech engine, which is created in onCreate
 * and shut down in onDestroy. Each tap on the speak view replaces whatever is still being spoken,
 * and empty input only shows a toast.
 */
package com.selmeno.vtt.ui.texttospeech;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.selmeno.vtt.R;
import com.selmeno.vtt.databinding.ActivityTextToSpeechBinding;
import com.selmeno.vtt.utils.ActivityUtils;

public class TextToSpeechActivity extends AppCompatActivity {

    private ActivityTextToSpeechBinding binding;
    private TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initStatusBar(getWindow(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_text_to_speech);
        ActivityUtils.addBackButtonToToolbar(this, binding.toolbar);
        // No init listener is passed, so the engine's initialisation result is never reported to
        // this activity.
        tts = new TextToSpeech(this, null);
        binding.speakView.setOnClickListener(v -> speak());
    }

    /**
     * 朗读输入的文字
     */
    private void speak() {
        String text = binding.inputView.getText().toString();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getApplicationContext(), "请输入文字", Toast.LENGTH_SHORT).show();
            return;
        }
        // QUEUE_FLUSH drops anything queued or playing. "tts" is the utterance id, and it is the
        // same for every call.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine created in onCreate.
        tts.shutdown();
        binding = null;
    }
}
