/*
 * Adapter that shows AudioFile rows in a RecyclerView. Each row inflates item_library_file through
 * data binding and wraps it in a ViewHolder. On bind, the row's AudioFile is pushed into the
 * binding, and click and long-click events are forwarded to the listener inherited from
 * BaseAdapter.
 */
package com.selmeno.vtt.recycler.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeno.vtt.R;
import com.selmeno.vtt.database.bean.AudioFile;
import com.selmeno.vtt.databinding.ItemLibraryFileBinding;

/**
 * 文件库列表适配器
 */
public class LibraryAdapter extends BaseAdapter<AudioFile, LibraryAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemLibraryFileBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_library_file, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AudioFile file = itemList.get(position);
        holder.binding.setFile(file);
        // Binds at once instead of waiting for the next frame, so a recycled row never shows the
        // previous file's text.
        holder.binding.executePendingBindings();
        // The position is read at click time, because rows can move after deletions; it is -1 if
        // the holder has been removed, which deleteItem rejects. The listener must be set before
        // any row is clicked.
        holder.itemView.setOnClickListener(v -> listener.onclick(v, file, holder.getAdapterPosition()));
        // The listener's return value decides whether the long press is consumed.
        holder.itemView.setOnLongClickListener(v -> listener.onLongClick(v, file, holder.getAdapterPosition()));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemLibraryFileBinding binding;

        ViewHolder(ItemLibraryFileBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
