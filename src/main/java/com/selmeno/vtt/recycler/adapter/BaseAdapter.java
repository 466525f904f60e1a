/*
 * Base list adapter holding a mutable item list and an optional click listener shared with
 * subclasses. Callers set the list and then use deleteItem to remove entries. getItemCount
 * reflects the current list size.
 */
package com.selmeno.vtt.recycler.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，持有数据列表和点击监听
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> itemList = new ArrayList<>();

    protected OnItemClickListener<T> listener;

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setItemList(List<T> itemList) {
        // Keeps the caller's list reference, so later changes to that list show in the adapter;
        // nothing notifies RecyclerView, so the caller must do that.
        this.itemList = itemList;
    }

    /**
     * 删除一项
     *
     * @return 是否删除成功
     */
    public boolean deleteItem(int position) {
        // Out-of-range positions, such as -1, return false without touching the list; a successful
        // removal still needs the caller to notify RecyclerView.
        if (position < 0 || position >= itemList.size()) return false;
        itemList.remove(position);
        return true;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnItemClickListener<T> {
        void onclick(View v, T bean, int position);

        boolean onLongClick(View v, T bean, int position);
    }
}
