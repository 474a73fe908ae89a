/*
 * Wraps a MediaPlayer in a FrameLayout that stacks a SurfaceView under loading, control,
 * volume/brightness hint, reload and no-live overlays, and reports playback events to a
 * LivePlayerListener. playVideo or play creates or reuses the MediaPlayer, resets it, attaches the
 * separate callback objects and calls prepareAsync. startPlayback then binds the surface and
 * starts playback. The surface holder is registered on the first prepare, after which
 * surfaceCreated re-binds the display and surfaceDestroyed pauses and shows the no-live image.
 * Taps toggle the control overlay through handler messages, and vertical drags on either half of
 * the view become brightness or volume deltas for the listener.
 */
package com.galviro.note.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;

import java.io.IOException;

/**  
 * 直播播放器
 */
public class LivePlayer extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener,
		View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener{
	private final static String logTag="LivePlayer";
	private final static int VOLUME_MODE=1;      //调节声音
	private final static int BRIGHTNESS_MODE=2;  //调节亮度
	
	/**
	 * Control overlay; it starts GONE and is toggled by taps on the player itself in onClick.
	 */
	FrameLayout playerExtra;
	FrameLayout reloadLayout;
	ImageView noLiveImage;   //盘中播放失败的图片
	View reloadButton;//重新加载按钮
	FrameLayout voiceBrightnessLayout;//用于显示音量和亮度调节
	TextView voiceBrightnessText;
	View playerLayout;
	View loadingView;
	SurfaceView surfaceView;
	/**
	 * Created lazily in prepare and set back to null by stopPlayback, resetPlayer and
	 * releasePlayer, so every use must check for null.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Stays null until the first prepare, which registers this view as the holder's callback.
	 */
	private SurfaceHolder surfaceHolder=null;
	
	LivePlayerListener listener;
	private String url=null;//播放地址
    private GestureDetector gestureDetector; 
	/**
	 * Set on each ACTION_DOWN; while true, onScroll may still choose a gesture mode.
	 */
	private boolean gestureActive=false; 
	/**
	 * 0 means no mode, otherwise VOLUME_MODE or BRIGHTNESS_MODE; ACTION_UP resets it to 0.
	 */
	private int gestureMode=0;; 
	/**
	 * Refreshed on every global layout and used to split the view into halves and to scale drag
	 * distances.
	 */
	int width,height ;
	
	
	//预处理监听器
	private MediaPlayer.OnPreparedListener preparedListener=new LivePlayerPreparedListener(this);
	//播放完成监听器
	private MediaPlayer.OnCompletionListener completionListener=new LivePlayerCompletionListener(this);
	//错误监听器
	private MediaPlayer.OnErrorListener errorListener=new LivePlayerErrorListener(this);
	//缓存监听器
	private MediaPlayer.OnBufferingUpdateListener bufferingListener=new LivePlayerBufferingListener(this);
	//视频大小改变监听器
	private MediaPlayer.OnVideoSizeChangedListener videoSizeListener=new LivePlayerVideoSizeListener(this);
	//信息监听器
	private MediaPlayer.OnInfoListener infoListener=new LivePlayerInfoListener(this);
	//事件处理器
	private Handler handler=new LivePlayerHandler(this);
	
    /**
     * Callbacks the host receives; only the error, reload, volume and brightness calls are made
     * from this class itself.
     */
    public interface LivePlayerListener{
    	//播放时调用
    	public void onPlayer();
    	//播放失败时调用
    	public void onPlayerError();
    	//播放完成时调用
    	public void onPlayerCompletion();
    	//播放暂停时调用
    	public void onPlayerPause();
    	//播放开始时调用
    	public void onPlayerStart();
    	//重新加载播放时调用
    	public void onReload();
    	//改变音量时调用
    	public void onVolumeChange(float delta);
    	//改变亮度时调用
    	public void onBrightnessChange(float delta);
    }
	
	public LivePlayer(Context context) {
		super(context);
		initViews(context);
	}

	public LivePlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public LivePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}
	
	/**
	 * 
	 * @param context
	 *  方法描述： 初始化播放控件
	 * @method initViews
	 */
	private void initViews(Context context){
		LayoutInflater inflater=LayoutInflater.from(context);
		//播放控件加载
		playerLayout=inflater.inflate(R.layout.player_layout, null);	
		//缓冲控件加载
		loadingView=inflater.inflate(R.layout.player_loading, null);
		//播放控制控件加载
		playerExtra=(FrameLayout)inflater.inflate(R.layout.player_extra, null);
		//重新加载控件加载
		reloadLayout=(FrameLayout)inflater.inflate(R.layout.reload_live_layout, null);
		//直播融断关闭后的图片
		noLiveImage=new ImageView(context);
		noLiveImage.setBackgroundResource(R.drawable.no_live_bg);
		
		//重新加载按钮初始化
		reloadButton=reloadLayout.findViewById(R.id.reload_live_txt);
		reloadButton.setOnClickListener(this);
		
		voiceBrightnessLayout=(FrameLayout)inflater.inflate(R.layout.voice_brightness_change_layout, null);
		voiceBrightnessText=(TextView)voiceBrightnessLayout.findViewById(R.id.voice_brightness_change_txt);
		
		// Children added later draw on top, so noLiveImage covers everything and the SurfaceView
		// layout sits at the bottom.
		addView(playerLayout);	
		addView(playerExtra);
		addView(loadingView);
		addView(voiceBrightnessLayout);
		addView(reloadLayout);
		addView(noLiveImage);
        //播放用的surfaceview
        initSurfaceView();
        // The control overlay starts hidden and is shown by the first tap.
        playerExtra.setVisibility(View.GONE);
        setOnClickListener(this);
        setOnTouchListener(this);
        // Keeps width and height current for the gesture math, since they are zero before the
        // first layout.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        
        gestureDetector=new GestureDetector(getContext(), new GestureListener());
	}
	/**
	 * 
	 *功能描述：初始化SurfaceView
	 * @method initSurfaceView               
	 */
	private void initSurfaceView(){
		surfaceView= (SurfaceView) playerLayout.findViewById(R.id.surfaceView);
		// Uses no extra layer unless the surface view is hardware accelerated on Lollipop or
		// later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {    //判断安卓版本
	           if (!surfaceView.isHardwareAccelerated()) {         
	        	   surfaceView.setLayerType(View.LAYER_TYPE_NONE, null);
	           }
	     } 
	     else {
	    	 surfaceView.setLayerType(View.LAYER_TYPE_NONE, null);
	     }
	     TextView percentText=(TextView)loadingView.findViewById(R.id.percent);
	     loadingView.setVisibility(View.GONE);
	     reloadLayout.setVisibility(View.GONE);
	     noLiveImage.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	/**
	 * 功能描述：播放器销毁
	 * @method destroy               
	 */
	public void destroy(){
		// Removes every pending message, including the delayed ones from surfaceCreated and
		// onClick, before the player is stopped and released.
		handler.removeCallbacksAndMessages(null);
		stopPlayback();
		Log.i(logTag, "live player destroy===");
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Finishing a touch clears the drag mode and hides the volume/brightness hint whether or
		// not a gesture ran.
		if(event.getAction()==MotionEvent.ACTION_UP){
			gestureMode=0;
			voiceBrightnessText.setVisibility(View.GONE);
		}
		return gestureDetector.onTouchEvent(event);
	}
	
	public FrameLayout getPlayerExtra() {
		return playerExtra;
	}

	public FrameLayout getReloadLayout() {
		return reloadLayout;
	}

	public View getMyLoadingView() {
		return loadingView;
	}
	public TextView getVoiceBrightText() {
		return voiceBrightnessText;
	}

	@Override
	protected void onConfigurationChanged(
			android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d(logTag, "surfaceChanged");
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(logTag, "surfaceCreated");
		// The player may have been prepared before the surface existed, so the new surface is
		// attached here.
		if(mediaPlayer!=null){
			mediaPlayer.setDisplay(surfaceHolder);
		}
		// Message 101 is posted with a 500 ms delay after every surface creation.
		handler.sendEmptyMessageDelayed(101, 500L);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(logTag, "surfaceDestroyed");
		try{
			// Pauses only if the player reports that it is playing; any exception is logged so the
			// surface teardown can continue.
			pauseIfPlaying();;
			noLiveImage.setVisibility(View.VISIBLE);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * @return
	 *  方法描述：预处理并获取资源
	 * @method prepare
	 */
	private boolean prepare(){
		boolean isSuccess=false;
		// The holder is registered once, the first time a prepare runs.
		if(surfaceHolder==null){
			initSurfaceHolder();
		}
		if(url!=null){
			if(mediaPlayer==null){
				mediaPlayer=new MediaPlayer();
			}
			try {
				// reset returns a reused player to its idle state, because setDataSource is only
				// accepted in that state.
				mediaPlayer.reset();
				mediaPlayer.setOnPreparedListener(preparedListener);  
				mediaPlayer.setOnCompletionListener(completionListener);
				mediaPlayer.setOnErrorListener(errorListener);
				mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
				mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
				mediaPlayer.setOnInfoListener(infoListener);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(url);
				// Preparation runs asynchronously, and preparedListener is notified once the
				// stream is ready.
				mediaPlayer.prepareAsync();
				// True only means prepareAsync was issued; a null url, or an exception from any
				// step above, returns false.
				isSuccess=true;
				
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
		return isSuccess;
	}
	/**
	 * 
	 *功能描述：初始化SurfaceHolder
	 * @method initSurfaceHolder               
	 */
	private void initSurfaceHolder(){
		Log.d(logTag, "initSurfaceholder===");
		surfaceHolder=surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Holder setup also makes this view focusable and asks for focus.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
	}

	/**
	 * @param clearTargetState
	 *  方法描述：释放mediaplayer
	 * @method releasePlayer
	 */
	private void releasePlayer(boolean clearTargetState) {
		try {
		  if (mediaPlayer != null) {
			  // Resets before releasing; any exception from either call is logged and swallowed.
			  mediaPlayer.reset();
			  mediaPlayer.release();
			  mediaPlayer = null;
		  }
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onGlobalLayout() {
		// Both sizes are read after every layout pass so they follow rotation and resizing.
		height=getHeight();
		width=getWidth();
	}
	@Override
	public void onClick(View v) {
		if(v==this){
			
			// Hiding the controls also removes the pending message 100, so no delayed message
			// outlives a manual hide.
			if(playerExtra.getVisibility()==View.VISIBLE){
				playerExtra.setVisibility(View.GONE);
				handler.removeMessages(100);
			}else{
				playerExtra.setVisibility(View.VISIBLE);
				// Showing the controls posts message 100 with a 2000 ms delay.
				handler.sendEmptyMessageDelayed(100, 2000l);
			}
		}else if(v==reloadButton){//重新加载按钮点击
			reloadLayout.setVisibility(View.GONE);
			// The listener is called without a null check, so setOnPlayerStateChangeListener must
			// run before the reload button can be tapped.
			listener.onReload();
		}
	}
	/**
	 * 
	 * 方法描述：显示重新加载视图
	 * @method showReloadView
	 */
	public void showReloadView(){
		if(loadingView.getVisibility()==View.VISIBLE){
			loadingView.setVisibility(View.GONE);
		}
		
		// Hides the video area along with any loading view and shows only the reload layout.
		playerLayout.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * 
	 * @param url
	 *用于直播，适用于在线视频
	 * @method playVideo
	 */
	public void playVideo(String url){
		Log.d(logTag, "===playVideo function==="+url);
		// The url is stored before preparing, so a later play() call replays the same address.
		this.url=url;
		boolean isSuccess=prepare();
		if(!isSuccess){
			if(listener!=null){
				listener.onPlayerError();
			}
		}
	}
	
	/**
	 * 
	 *用于直播，适用于在线视频
	 * @method play
	 */
	public void play(){
		Log.d(logTag, "===play function==="+url);
		// Prepares the last stored url; with none set, prepare returns false and the listener gets
		// onPlayerError.
		boolean isSuccess=prepare();
		if(!isSuccess){
			if(listener!=null){
				listener.onPlayerError();
			}
		}
	}
	/**
	 * 
	 * @return 出错时返回true
	 * 播放
	 * @method startPlayback
	 */
	public boolean startPlayback() {
		boolean isFocus=false;
		if (mediaPlayer != null) {
			try {
				// The display is attached again before start in case the surface appeared after
				// preparation.
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.start();
				
			} catch (Exception e) {
				e.printStackTrace();
				isFocus=true;
			}
		}
		// Returns true only when setDisplay or start threw; with no player it returns false.
		return isFocus;
	}

	/**
	 * 
	 * @return
	 *  方法描述：暂停播放
	 * @method pausePlayback
	 */
	public boolean pausePlayback() {
		// Returns true when nothing is playing or the pause succeeds, and false only if pause
		// throws.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			try {
				mediaPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	/**
	 *功能描述：重置播放器
	 * @method resetPlayer               
	 */
	public void resetPlayer(){
		if (mediaPlayer != null) {
			try {
				mediaPlayer.reset();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// release runs even if reset threw, and the field is cleared so later calls see no
			// player.
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}
	/**
	 *功能描述：释放播放器
	 * @method release               
	 */
	public void release(){
		releasePlayer(true);
	}

	public int getCurrentPosition() {
		// Returns 0 when there is no player.
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		// Returns -1 when there is no player, so callers can tell that case from a zero length.
		return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
	}

	public boolean seekTo(int pos) {
		try {
			if (mediaPlayer != null) {
				 mediaPlayer.seekTo(pos);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean stopPlayback() {
		boolean  isStop=true;
		if(mediaPlayer!=null){
				try {
					// An exception from stop makes the method return false, but the player is
					// still released and cleared below.
					mediaPlayer.stop();
				} catch (Exception e) {
					e.printStackTrace();
					isStop=false;
				}
				mediaPlayer.release();
				mediaPlayer=null;
		}
		return isStop;
	}

	public void pauseIfPlaying() {
		// Checks the player state first, so pausePlayback is never reached while stopped.
		if(isPlaying()){
			pausePlayback();
		}
	}

	public boolean isPlaying() {
		boolean playing=false;
		// An IllegalStateException from a player in an unsuitable state is reported as not
		// playing.
		try{
			if(mediaPlayer!=null){
				playing=mediaPlayer.isPlaying();
			}
		}catch(IllegalStateException e){
			
		}
		return playing;
	}
	/**
	 * @return url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url 要设置的 url
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * @return mediaPlayer
	 */
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
	
	public void setOnPlayerStateChangeListener(LivePlayerListener listener) {
		this.listener = listener;
	}
	/**
	 * 手势监听器
	 */
	private class GestureListener extends
    GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {	
        	gestureActive=true;
        	// Returning false from onDown still lets the detector deliver scroll events, because
        	// the touch listener returns the detector's result.
        	return false;
        }
		@Override
		public boolean onScroll(MotionEvent e1,
				MotionEvent e2, float distanceX, float distanceY) {	
			boolean active=true;
			//通过手势的左右滑动判断是否是调整声音，亮度
			float x=e1.getX();
			// Positions come from the gesture's first event, so each delta is measured from the
			// start of the drag rather than from the previous step.
			float y=e1.getY();
			int desY=(int) e2.getY();
			if(gestureActive){
				// A mode is chosen only for a mostly vertical move; for example distanceX 3 and
				// distanceY 10 qualifies.
				if(Math.abs(distanceX)<=Math.abs(distanceY)){
					voiceBrightnessText.setVisibility(View.VISIBLE);
					
					// A start x in the left half (0 < x <= width/2) selects brightness, and the
					// right half selects volume; x exactly 0 selects neither.
					if(x>0&&x<=width/2){
						gestureMode=BRIGHTNESS_MODE;						
					}else if(x>width/2&&x<=width){
						gestureMode=VOLUME_MODE;
					}					
				}			
			}
			if(gestureMode==BRIGHTNESS_MODE&&listener!=null){
				// An upward drag gives a positive delta; for example start y 600, current y 400
				// and height 1000 give 0.2.
				float delta=(y-desY)/height;
				listener.onBrightnessChange(delta);
			}else{
				if(gestureMode==VOLUME_MODE&&listener!=null){
					float delta=(y-desY)/height;
					listener.onVolumeChange(delta);
				}
				// Any mode other than brightness clears gestureActive, so once volume is chosen it
				// stays fixed until ACTION_UP; brightness keeps re-evaluating the mode on each
				// scroll.
				active=false;
				gestureActive=false;
			}			
			return active;
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}	
    }
}
