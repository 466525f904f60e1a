/*
 * Popup offering play and delete for a library item. The constructor builds a vertical list of two
 * text rows and sizes the window to the list's measured size. Each row's click calls the matching
 * method of the listener set through setListener.
 */
package com.selmeno.vtt.popup;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmeno.vtt.utils.AndroidUtils;

/**
 * 文件库长按弹窗：播放、删除
 */
public class PopupLibrary extends PopupWindow {

    private OnClickListener listener;

    public PopupLibrary(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The lambdas read the listener field at click time, so setListener may be called after
        // construction but must be called before any row is clicked.
        layout.addView(createItem(activity, "播放", v -> listener.onPlay()));
        layout.addView(createItem(activity, "删除", v -> listener.onDelete()));
        // 先测量，getHeight() 才是弹窗的真实高度
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(layout);
        // Measured with UNSPECIFIED specs, so the window is exactly as wide as the widest row and
        // as tall as both rows together.
        setWidth(layout.getMeasuredWidth());
        setHeight(layout.getMeasuredHeight());
        // Focusable, so the popup takes input focus while it is shown.
        setFocusable(true);
    }

    private TextView createItem(Activity activity, String text, View.OnClickListener onClickListener) {
        TextView view = new TextView(activity);
        // Horizontal padding is twice the vertical padding: dp2px(12) top and bottom, doubled left
        // and right.
        int padding = AndroidUtils.dp2px(12);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setText(text);
        view.setOnClickListener(onClickListener);
        return view;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onPlay();

        void onDelete();
    }
}
