/*
 * Binding adapter that turns an audio file type into a TextView's label and background colour,
 * using AudioFile's type lookups.
 */
package com.selmeno.vtt.binding;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.selmeno.vtt.database.bean.AudioFile;

public class CustomBindingAdapter {

    /**
     * 设置音频文件类型的文本和背景颜色
     */
    @BindingAdapter("fileTypeTextAndBackground")
    public static void setFileTypeTextAndBackground(TextView view, int type) {
        view.setText(AudioFile.getStringByType(type));
        Drawable background = view.getBackground();
        // Only a GradientDrawable background is recoloured; any other or null background keeps its
        // colour while the text still changes.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable)background).setColor(AudioFile.getColorByType(type));
        }
    }

}
