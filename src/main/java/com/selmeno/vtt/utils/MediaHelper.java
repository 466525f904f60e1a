/*
 * Wraps one shared MediaPlayer with a ValueAnimator used only as a clock for playback progress.
 * Callers set a source with setMedia and then call preStart. Once the player is prepared it
 * starts, and the animator runs for the track's duration so its updates report elapsed
 * milliseconds through onPlaying. pause, start, stop and seekTo keep the player, animator and
 * status in step, and completion routes to stop.
 */
package com.selmeno.vtt.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;

public class MediaHelper {

    private MediaPlayer player;

    private ValueAnimator animator;

    public static final int STATUS_INIT=0,STATUS_PLAYING=1,STATUS_PAUSE=2,STATUS_STOP=3,STATUS_RELEASE=-1;

    private int status=STATUS_INIT;

    private MediaHelper(){
        player=new MediaPlayer();
        animator=new ValueAnimator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                if(onPlayListener!=null) onPlayListener.onPlaying(animation.getCurrentPlayTime());
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                animator.cancel();
                if(getDuration()>0){
                    animator.setDuration(getDuration());
                    // The animated value is never read, only the elapsed play time, so 0 to 0 is
                    // enough. A duration of -1, which means unknown, leaves the animator off and
                    // onPlaying silent.
                    animator.setIntValues(0,0);
                    animator.start();
                }
                if(onPlayListener!=null) onPlayListener.onStart(getDuration());
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
    }
    private static class Inner{
        private static final MediaHelper INSTANCE=new MediaHelper();
    }

    public static final MediaHelper getInstance(){
        return Inner.INSTANCE;
    }

    /**
     * 释放资源
     * */
    public void release(){
        // The update listener removed here is the clock set up in the constructor, so onPlaying
        // will not fire again. The released player is not recreated.
        player.release();
        onPlayListener=null;
        animator.removeAllUpdateListeners();
        animator.cancel();
        status=STATUS_RELEASE;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPlaying(){
        return player.isPlaying();
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public boolean setMedia(Context context,Uri uri){
        try {
            // reset returns the player to idle so a new source can be set whatever state it was
            // in; preStart must follow.
            player.reset();
            player.setDataSource(context,uri);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 准备
     * */
    public void preStart(){
        player.prepareAsync();
        // status becomes PLAYING at once, though playback only begins in onPrepared.
        status=STATUS_PLAYING;
    }
    /**
     * 开始
     * */
    public void start(){
        player.start();
        // From pause the animator resumes its elapsed time, from stop it restarts at zero, and
        // from other states it is left alone.
        if(status==STATUS_PAUSE){
            animator.resume();
        }else if(status==STATUS_STOP){
            animator.start();
        }
        if(onPlayListener!=null) onPlayListener.onStart(getDuration());
        status=STATUS_PLAYING;
    }
    /**
     * 暂停
     * */
    public void pause(){
        player.pause();
        animator.pause();
        if(onPlayListener!=null) onPlayListener.onPause();
        status=STATUS_PAUSE;
    }
    /**
     * 停止
     * */
    public void stop(){
        // pause is used rather than MediaPlayer.stop, which keeps the player startable without
        // preparing it again.
        player.pause();
        animator.cancel();
        if(onPlayListener!=null) onPlayListener.onStop();
        status=STATUS_STOP;
    }

    public void seekTo(int msec){
        player.seekTo(msec);
        // Moving the animator as well keeps the onPlaying times matched to the new position.
        animator.setCurrentPlayTime(msec);
    }

    public long getDuration(){
        return player.getDuration();
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }
    private OnPlayListener onPlayListener;

    public void removeOnPlayingListener() {
        onPlayListener=null;
    }
    /**
     * 时间回调，单位是毫秒
     * */
    public interface OnPlayListener{
        void onStart(long time);
        void onPlaying(long time);
        void onPause();
        void onStop();
    }
}
