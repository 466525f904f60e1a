/*
 * Shows the saved audio recordings in a list with a slide-in player bar. LibraryViewModel loads
 * the rows from the database off the main thread, and the observer pushes each new list into
 * LibraryAdapter. Tapping a row, or Play in the long-press popup, hands the row's uri to
 * MediaHelper and reveals the player; Delete removes the row and then its database record.
 * MediaHelper's play listener drives the seek bar and the play button, and seekBarInTouch keeps
 * playback updates from fighting a drag.
 */
package com.selmeno.vtt.ui.library;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeno.vtt.App;
import com.selmeno.vtt.R;
import com.selmeno.vtt.comms.ap.GzTbSdk;
import com.selmeno.vtt.comms.ap.ad.BlsBean;
import com.selmeno.vtt.database.bean.AudioFile;
import com.selmeno.vtt.databinding.FragmentLibraryBinding;
import com.selmeno.vtt.popup.PopupLibrary;
import com.selmeno.vtt.recycler.adapter.BaseAdapter;
import com.selmeno.vtt.recycler.adapter.LibraryAdapter;
import com.selmeno.vtt.recycler.decoration.LineItemDecoration;
import com.selmeno.vtt.utils.AndroidUtils;
import com.selmeno.vtt.utils.MediaHelper;
import com.selmeno.vtt.utils.ThreadPool;

public class LibraryFragment extends Fragment implements ViewModelStoreOwner {
    private LibraryViewModel viewModel;
    private FragmentLibraryBinding binding;
    private LibraryAdapter adapter;
    private PopupLibrary popupWindow;
    private LinearLayoutManager layoutManager;
    private Animation animationShow, animationHide;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; onPlaying skips progress updates
     * while it is set.
     */
    private boolean seekBarInTouch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_library, container, false);
        // NewInstanceFactory builds LibraryViewModel through its no-argument constructor, scoped
        // to this fragment.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(LibraryViewModel.class);

        // init creates the animations and the popup that initView's handlers rely on.
        init();
        initView();
        initObserve();
        viewModel.loadAudioData();
        loadAd();
        return binding.getRoot();
    }

    private void loadAd(){
        try{
            if(GzTbSdk.instance().isAd()){
                BlsBean blsBean = new BlsBean();
                ViewGroup adLayout = binding.getRoot().findViewById(R.id.fra_library_bls_ll);
                blsBean.loadAd(getActivity(), adLayout, GzTbSdk.instance().getString("bann_code"), 600, 120);
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list is reloaded from the database each time the fragment becomes visible again;
        // hiding stops playback and removes the player bar without the hide animation.
        if (!hidden) {
            viewModel.loadAudioData();
        } else {
            MediaHelper.getInstance().stop();
            binding.playerView.setVisibility(View.GONE);
        }
    }

    private void init() {
        animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.player_show);
        animationHide = AnimationUtils.loadAnimation(getContext(), R.anim.player_hide);
        popupWindow = new PopupLibrary(getActivity());
    }

    private void initView() {
        // Spacing for LineItemDecoration, converted from 13dp to pixels for the current screen
        // density.
        int dec = AndroidUtils.dp2px(13);
        layoutManager = new LinearLayoutManager(getContext());
        adapter = new LibraryAdapter();
        adapter.setListener(new BaseAdapter.OnItemClickListener<AudioFile>() {
            @Override
            public void onclick(View v, AudioFile bean, int position) {
                // A tap plays the row at once: the stored uri string is parsed and handed to
                // MediaHelper, preStart is called, and then the player bar is shown with the file
                // name.
                Uri mediaUri = Uri.parse(bean.getUri());
                MediaHelper.getInstance().setMedia(getContext(), mediaUri);
                MediaHelper.getInstance().preStart();
                showPlayerView(true);
                binding.nameView.setText(bean.getName());
            }

            @Override
            public boolean onLongClick(View v, AudioFile bean, int position) {
                // The last row lifts the popup by half the row plus the popup's own height, with
                // Gravity.TOP; a 120px row and a 300px popup give -360. Other rows drop it to
                // mid-row, which is -60 for the same row.
                if (position == adapter.getItemCount() - 1) {
                    popupWindow.showAsDropDown(v, 30, -(v.getHeight() / 2 + popupWindow.getHeight()), Gravity.TOP);
                } else {
                    popupWindow.showAsDropDown(v, 30, -v.getHeight() / 2);
                }
                // The listener is replaced on every long press, so Play and Delete act on the bean
                // and position captured for this row.
                popupWindow.setListener(new PopupLibrary.OnClickListener() {
                    @Override
                    public void onPlay() {
                        Uri mediaUri = Uri.parse(bean.getUri());
                        MediaHelper.getInstance().setMedia(getContext(), mediaUri);
                        MediaHelper.getInstance().preStart();
                        showPlayerView(true);
                        binding.nameView.setText(bean.getName());
                        popupWindow.dismiss();
                    }

                    @Override
                    public void onDelete() {
                        // The adapter entry is removed first; only when deleteItem reports success
                        // are the views updated and the database record deleted.
                        boolean delete = adapter.deleteItem(position);
                        if (delete) {
                            adapter.notifyItemRemoved(position);
                            // Rebinding the rows from position onward refreshes the positions they
                            // were bound with after the shift.
                            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
                            // The database delete runs on ThreadPool, off the main thread.
                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    App.getInstance().getDatabase().audioDao().delete(bean);
                                }
                            });
                            popupWindow.dismiss();
                        } else {
                            Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        }
                    }
                });
                return true;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new LineItemDecoration(dec, 0, 0, dec));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll movement hides the player bar. When scrolling settles, the bar
                // returns only if something is playing or paused, and only if the last row is not
                // in view or position 0 is. With 10 rows and position 9 visible, the bar stays
                // hidden unless position 0 is visible too.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int status = MediaHelper.getInstance().getStatus();
                    if (status == MediaHelper.STATUS_PLAYING || status == MediaHelper.STATUS_PAUSE) {
                        if (layoutManager.findFirstVisibleItemPosition() == 0 ||
                                layoutManager.findLastVisibleItemPosition() < adapter.getItemCount() - 1) {
                            showPlayerView(true);
                        }
                    }
                } else {
                    showPlayerView(false);
                }
            }
        });
        MediaHelper.getInstance().setOnPlayListener(new MediaHelper.OnPlayListener() {
            @Override
            public void onStart(long totalTime) {
                // The seek bar range is set to the total time, so onPlaying's current time maps
                // straight onto it.
                binding.seekbarView.setMax((int) totalTime);
                binding.playView.setImageResource(R.drawable.ic_recorder_stop);
            }

            @Override
            public void onPause() {
                binding.playView.setImageResource(R.drawable.ic_recorder_start);
            }

            @Override
            public void onStop() {
                binding.playView.setImageResource(R.drawable.ic_recorder_start);
                // Finished playback fills the bar; the animated setProgress overload exists only
                // on Android N and newer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    binding.seekbarView.setProgress(binding.seekbarView.getMax(), true);
                else
                    binding.seekbarView.setProgress(binding.seekbarView.getMax());
            }

            @Override
            public void onPlaying(long currentTime) {
                // Skipping updates during a drag keeps the thumb where the user holds it.
                if (seekBarInTouch) return;
                binding.seekbarView.setProgress((int) currentTime);
            }
        });
        binding.playView.setOnClickListener(view -> {
            int status = MediaHelper.getInstance().getStatus();
            // Any state other than playing, paused or stopped alike, is treated as a request to
            // start.
            if (status == MediaHelper.STATUS_PLAYING) {
                MediaHelper.getInstance().pause();
            } else {
                MediaHelper.getInstance().start();
            }
        });
        binding.seekbarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBarInTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb seeks to its position and resumes playback, even if playback
                // was paused before the drag.
                seekBarInTouch = false;
                MediaHelper.getInstance().seekTo(seekBar.getProgress());
                MediaHelper.getInstance().start();
            }
        });
    }

    private void showPlayerView(boolean show) {
        if (show) {
            // The visibility checks run the animation only on a real change, so repeated calls
            // from the scroll listener do not restart it.
            if (binding.playerView.getVisibility() != View.VISIBLE) {
                binding.playerView.startAnimation(animationShow);
                binding.playerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.playerView.getVisibility() == View.VISIBLE) {
                binding.playerView.startAnimation(animationHide);
                binding.playerView.setVisibility(View.GONE);
            }
        }
    }

    private void initObserve() {
        // Each posted list replaces the adapter contents as a whole, hence notifyDataSetChanged
        // rather than item-level notifications.
        viewModel.getAudioFileList().observe(this, list -> {
            adapter.setItemList(list);
            adapter.notifyDataSetChanged();
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // MediaHelper is reached through getInstance and so outlives this fragment; playback is
        // stopped and its listener removed before binding is cleared, so later callbacks cannot
        // touch a null binding.
        MediaHelper.getInstance().stop();
        MediaHelper.getInstance().removeOnPlayingListener();
        binding = null;
    }
}
