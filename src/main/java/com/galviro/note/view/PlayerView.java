/*
 * Plays a video from a URL into a SurfaceView through a single MediaPlayer, with stacked overlays
 * for loading and for the progress controls (play icon, seek bar, time labels, zoom button).
 * playVideo and reload go through prepareMediaPlayer, which creates the player when needed,
 * attaches its callbacks and the display, and starts asynchronous preparation. start and pause
 * drive playback and switch a one-second progress timer on or off; the timer's ticks are posted
 * back to this view's thread. The mediaPlayer field is shared by all of these and is set to null
 * whenever the player is released, so every method checks it before use. An optional
 * OnPlayerStateChangeListener hears about starts, pauses, errors, refusals to play on mobile data,
 * and zoom clicks.
 */
package com.galviro.note.view;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galviro.note.R;
import com.galviro.note.util.NetworkUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放器, 组合surfaceView和mediaPlayer
 */
public class PlayerView extends FrameLayout implements SurfaceHolder.Callback,
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "PlayerView";

    /**
     * Render target for the video; its holder is fetched lazily by initSurfaceHolder.
     */
    SurfaceView surfaceView;

    /**
     * Created in prepareMediaPlayer and set back to null by stop, stopPlayer and
     * releaseMediaPlayer; every method that uses it checks for null first.
     */
    MediaPlayer mediaPlayer;

    /**
     * Stays null until the first prepareMediaPlayer call, which is also what registers this view
     * as the surface callback.
     */
    private SurfaceHolder surfaceHolder = null;

    /**
     * Non-null only while progress ticks are scheduled; startProgressTimer reads this to avoid
     * scheduling a second timer, and stopProgressTimer changes the overlay only when it is set.
     */
    private Timer progressTimer;
    // 播放or暂停, 放大缩小
    ImageView playIcon;
    private ImageView zoomButton;

    TextView currentTimeView, totalTimeView;

    SeekBar seekBar;

    private String url = null;

    /**
     * Set by pauseAndHideLoading when the surface goes away; the next togglePlayback on a paused
     * player then resets it and prepares the URL again instead of calling start.
     */
    boolean needReprepare = false;

    /**
     * Playback position in milliseconds, saved by togglePlayback just before it resets the player
     * for a re-prepare.
     */
    int resumePosition = 0;

    /**
     * Overlays added after the player layout, so they draw above it; progressView starts hidden
     * and is shown by stopProgressTimer and toggleControls.
     */
    View loadingView, progressView;
    // 是否允许使用移动网络播放
    private boolean canPlayByMobileNetwork = false;

    /**
     * Each callback object is constructed with this view, and prepareMediaPlayer attaches all six
     * to the player on every preparation.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new PlayerViewPreparedListener(this);

    private MediaPlayer.OnCompletionListener completionListener = new PlayerViewCompletionListener(this);

    private MediaPlayer.OnErrorListener errorListener = new PlayerViewErrorListener(this);

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new PlayerViewBufferingListener(this);

    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new PlayerViewVideoSizeListener(this);

    private MediaPlayer.OnInfoListener infoListener = new PlayerViewInfoListener(this);

    private View playerLayout;

    /**
     * viewWidth and viewHeight are refreshed on every global layout pass by onGlobalLayout.
     */
    int viewWidth;

    int viewHeight;

    /**
     * Callbacks from playback to the host; onClickZoom returns the drawable resource that the zoom
     * button shows next.
     */
    public interface OnPlayerStateChangeListener {
        void onPlayer();

        void onPlayerStart();

        void onPlayerPause();

        void onPlayerCompletion();

        void onPlayerError();

        void onPlayerMobileNetWork();

        int onClickZoom();
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the three layouts without a parent and adds them in this order, so the loading and
     * progress overlays stack above the player. findViews must run after the adds because it looks
     * up children inside the inflated layouts.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        playerLayout = inflater.inflate(R.layout.player_layout, null);
        loadingView = inflater.inflate(R.layout.player_loading, null);
        progressView = inflater.inflate(R.layout.player_progress, null);

        addView(playerLayout);
        addView(loadingView);
        addView(progressView);

        findViews();

        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * The controls start hidden and showing the play drawable. Clicks on the icon, the overlay and
     * this view all reach onClick, which acts only on the icon, this view and the zoom button, so
     * a click on the overlay itself does nothing.
     */
    private void findViews() {
        surfaceView = (SurfaceView) playerLayout.findViewById(R.id.surfaceView);
        TextView percent = (TextView) loadingView.findViewById(R.id.percent);
        currentTimeView = (TextView) progressView.findViewById(R.id.current);
        totalTimeView = (TextView) progressView.findViewById(R.id.total);
        seekBar = (SeekBar) progressView.findViewById(R.id.seekBar);

        progressView.setVisibility(View.GONE);

        playIcon = (ImageView) progressView.findViewById(R.id.player_icon);
        View progressLayout = progressView.findViewById(R.id.progressLayout);

        playIcon.setImageResource(R.drawable.player_play);
        playIcon.setOnClickListener(this);
        progressView.setOnClickListener(this);
        this.setOnClickListener(this);

        zoomButton = (ImageView) progressLayout.findViewById(R.id.zoom_btn);
        zoomButton.setOnClickListener(this);
    }

    /**
     * Registering the callback lets surfaceCreated attach a player that was built before the
     * surface existed; the view also takes focus here.
     */
    private void initSurfaceHolder() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * stopPlayer stops, releases and nulls the player, so the releaseMediaPlayer call that follows
     * finds null and returns without doing anything.
     */
    public void releaseAll() {
        stopProgressTimer();
        releasePlayer();
        releaseMediaPlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        Log.d(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
        // A player prepared while the surface was not yet valid has no display; this attaches it
        // once the surface exists.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        // Losing the surface pauses playback and marks the player for re-preparation; exceptions
        // are logged so the callback still returns normally.
        try {
            stopProgressTimer();
            pauseAndHideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCanPlayerByMobileNetWork(boolean canplay) {
        this.canPlayByMobileNetwork = canplay;
    }

    /**
     * Returns true once asynchronous preparation has started, and false when url is null or a
     * setter throws. An existing player is reused, and setDataSource throws IllegalStateException
     * unless that player is idle; this is caught and yields false. The display is attached only
     * when the surface is already valid, otherwise surfaceCreated attaches it later.
     */
    private boolean prepareMediaPlayer() {
        if (surfaceHolder == null) {
            initSurfaceHolder();
        }
        if (url != null) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            try {
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mediaPlayer.setOnInfoListener(infoListener);
                if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                return true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Stops, releases and clears the shared player field; exceptions are logged.
     */
    private void stopPlayer(boolean isRelease) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onGlobalLayout() {
        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The zoom button takes whatever drawable the listener's onClickZoom returns; without a
     * listener, zoom clicks do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == playIcon) {
            togglePlayback();
        } else if (v == this) {
            toggleControls();
        } else if (v == zoomButton) {
            if (listener != null) {
                zoomButton.setImageResource(listener.onClickZoom());
            }
        }
    }

    /**
     * Stores the URL and prepares it. A false result from prepareMediaPlayer (null URL or a setter
     * exception) is reported through onPlayerError.
     */
    public void playVideo(String url) {
        Log.d(TAG, "===playVideo function===" + url);
        this.url = url;
        boolean result = prepareMediaPlayer();
        if (!result) {
            if (listener != null) {
                listener.onPlayerError();
            }
        }
    }

    /**
     * Same as playVideo, but prepares the URL already stored.
     */
    public void reload() {
        boolean result = prepareMediaPlayer();
        if (!result) {
            if (listener != null) {
                listener.onPlayerError();
            }
        }
    }

    /**
     * Starts playback and the one-second progress timer when a player exists; exceptions are
     * logged.
     */
    public boolean start() {
        boolean result = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                startProgressTimer();
            } catch (Exception e) {
                result = true;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns true when the player was paused or when nothing was playing, and false only if
     * stopping the timer or pausing threw.
     */
    public boolean pause() {
        boolean result = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                stopProgressTimer();
                mediaPlayer.pause();
                result = true;
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        } else {
            result = true;
        }
        return result;
    }

    public void stop() {
        if (mediaPlayer != null) {
            // reset returns the player to idle before it is released; an exception there is logged
            // and the release below still runs.
            try {
                stopProgressTimer();
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reset player is released and dropped from the field, so the next togglePlayback
            // builds a new one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void releasePlayer() {
        stopPlayer(false);
    }

    /**
     * Returns 0 when there is no player.
     */
    public int getCurrentPosition() {
        int result = 0;
        if (mediaPlayer != null) {
            result = mediaPlayer.getCurrentPosition();
        }
        return result;
    }

    /**
     * Returns -1 when there is no player.
     */
    public int getDuration() {
        int result = -1;
        if (mediaPlayer != null) {
            result = mediaPlayer.getDuration();
        }
        return result;
    }

    /**
     * Returns true when no player exists as well; false only if seekTo throws.
     */
    public boolean seekTo(int i) {
        boolean result = true;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(i);
                result = true;
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Releases and nulls the player; returns true when there was none.
     */
    public boolean releaseMediaPlayer() {
        boolean result = true;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
                result = true;
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Calls onPlayerStart on every call, but schedules a timer only when none is running, so
     * repeated starts don't stack ticks. The task runs immediately and then every 1000 ms on the
     * timer's own thread.
     */
    final void startProgressTimer() {
        if (listener != null) {
            listener.onPlayerStart();
        }
        if (progressTimer == null) {
            progressTimer = new Timer();
            ProgressTimerTask task = new ProgressTimerTask();
            progressTimer.schedule(task, 0, 1000);
        }
    }

    /**
     * Calls onPlayerPause on every call; the overlay and the pause drawable change only when a
     * timer was actually running.
     */
    final void stopProgressTimer() {
        if (listener != null) {
            listener.onPlayerPause();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
            progressView.setVisibility(View.VISIBLE);
            playIcon.setImageResource(R.drawable.player_pause);
        }
    }

    /**
     * Runs on the Timer thread, so instead of touching views it posts the update to this view's
     * message queue; once the player field is null it posts nothing.
     */
    class ProgressTimerTask extends TimerTask {
        final PlayerView playerView = PlayerView.this;

        @Override
        public void run() {
            if (mediaPlayer != null) {
                post(new PlayerViewProgressTask(this));
            }
        }
    }

    /**
     * msec is divided in place at each step. Example: 3723456 gives ss 3723 % 60 = 3, mm 62 % 60 =
     * 2, hh 62 / 60 = 1, so "01:02:03". 65000 gives hh 0, so the short form "01:05". The
     * milliseconds are computed but not printed.
     */
    public static String formatTime(long msec) {
        int ms = (int) (msec % 1000);
        int ss = (int) ((msec /= 1000) % 60);
        int mm = (int) ((msec /= 60) % 60);
        int hh = (int) ((msec / 60) % 60);
        if (hh > 0) {
            return String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            return String.format("%02d:%02d", mm, ss);
        }
    }

    /**
     * The network is checked first. With no connection it shows a toast; on mobile data without
     * permission it calls onPlayerMobileNetWork and plays nothing. After that there are four
     * cases: no player, playing, paused after the surface was lost, and plain paused.
     */
    public void togglePlayback() {
        boolean isWifiConnecting = NetworkUtil.isWifiConnected(getContext());

        boolean isMobileConnecting = NetworkUtil.isMobileConnected(getContext());

        if (!isWifiConnecting && !isMobileConnecting) {
            Toast.makeText(getContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isWifiConnecting && !this.canPlayByMobileNetwork) {
            if (listener != null) {
                listener.onPlayerMobileNetWork();
            }
            return;
        }

        // With no player, the release call finds nothing and prepareMediaPlayer builds a fresh
        // one; this only begins preparation.
        if (mediaPlayer == null) {
            releaseMediaPlayer();
            prepareMediaPlayer();
        } else if (isPlaying()) {
            pause();
            playIcon.setImageResource(R.drawable.player_pause);
        } else {
            if (needReprepare) {
                playIcon.setEnabled(false);
                try {
                    // The position is read before reset, because reset returns the player to idle.
                    resumePosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    playIcon.setEnabled(true);
                    if (listener != null) {
                        listener.onPlayerError();
                    }
                }
                playIcon.setImageResource(R.drawable.player_play);
            } else {
                start();
                playIcon.setImageResource(R.drawable.player_play);
            }

        }
    }

    /**
     * Flags a re-prepare on every call, even when nothing was playing.
     */
    public void pauseAndHideLoading() {
        needReprepare = true;
        if (isPlaying()) {
            pause();
            playIcon.setImageResource(R.drawable.player_pause);
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Wall-clock milliseconds two seconds after toggleControls last showed the controls.
     */
    transient long controlsHideTime = 0;

    /**
     * Takes effect only while playing; when paused, the controls are left as they are.
     */
    private void toggleControls() {
        if (isPlaying()) {
            if (progressView.getVisibility() == View.VISIBLE) {
                progressView.setVisibility(View.GONE);
            } else {
                controlsHideTime = System.currentTimeMillis() + 2000;
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Exposes the shared player, which may be null.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Optional; every call site checks it for null.
     */
    OnPlayerStateChangeListener listener;

    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        this.listener = listener;
    }

    public static void main(String[] args) {
    }
}
