/*
 * ClickableSpan that forwards each click on its range of text to the View.OnClickListener given at
 * construction.
 */
package com.selmeno.vtt.comms.util;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 文字中可点击的部分，点击时调用监听器
 */
public class Clickable extends ClickableSpan {

    private final View.OnClickListener mListener;

    public Clickable(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        mListener.onClick(widget);
    }
}
