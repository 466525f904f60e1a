/*
 * A dialog without a title that shows a message from the view_tips layout, with setMessage writing
 * straight into its message view. Touching outside the dialog does not close it, but the back key
 * still cancels it.
 */
package com.selmeno.vtt.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.selmeno.vtt.R;
import com.selmeno.vtt.databinding.ViewTipsBinding;

/**
 * 处理进度对话框
 */
public class ProcessDialog extends Dialog {

    private final ViewTipsBinding binding;

    public ProcessDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_tips, null, false);
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置提示信息
     */
    public void setMessage(String message) {
        binding.messageView.setText(message);
    }
}
