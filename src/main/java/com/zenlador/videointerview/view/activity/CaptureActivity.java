/*
 * Camera screen that scans a code with the zbar library and returns the decoded text to its
 * caller. Once a preview surface exists, initCamera opens the camera, converts the on-screen
 * finder box into camera-resolution coordinates kept in the frame fields, and creates a
 * CaptureActivityHandler; the getters expose those values, the handler and the camera manager.
 * returnResult beeps and, for non-empty text, finishes with it under "QR_DATA". The hasSurface
 * flag coordinates onResume with the surface callbacks, and onPause tears down the handler and
 * camera so a later resume starts over.
 */
package com.zenlador.videointerview.view.activity;

import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.support.zxing.view.ScanActivity;
import com.zbar.lib.BeepManager;
import com.zbar.lib.CameraManager;
import com.zbar.lib.CaptureActivityHandler;

import java.io.IOException;

public class CaptureActivity extends ScanActivity implements SurfaceHolder.Callback{
    //扫描定位
	private int frameLeft = 0,frameTop = 0,frameWidth = 0,frameHeight = 0;
	
	private RelativeLayout previewContainer = null;
	private RelativeLayout finderView = null;
	
	private CaptureActivityHandler captureHandler;
	private boolean previewing = false;
	private boolean hasSurface;
   
	private BeepManager feedbackManager;
	private boolean playBeep;
	private boolean vibrateEnabled;
    
	//预览窗口
	private void initCamera(SurfaceHolder surfaceHolder){
		try {
		//打开摄像头
			CameraManager.get().openDriver(surfaceHolder);
			Point cameraResolution = CameraManager.get().getCameraResolution();
			// The resolution's y is used as the width and its x as the height, so 1280x720 gives
			// screenWidth 720 and screenHeight 1280.
			int  screenWidth = cameraResolution.y;
			int screenHeight = cameraResolution.x;
			
			// 按预览区域的比例把扫描框换算到相机分辨率
			int cropLeft = finderView.getLeft() * screenWidth / previewContainer.getWidth();
			int cropTop = finderView.getTop() * screenHeight / previewContainer.getHeight();
			int cropWidth = screenWidth * finderView.getWidth() / previewContainer.getWidth();
			int cropHeight = screenHeight * finderView.getHeight() / previewContainer.getHeight();
			
			setFrameLeft(cropLeft);
			setFrameTop(cropTop);
			setFrameWidth(cropWidth);
			setFrameHeight(cropHeight);
			
			setPreviewing(true);
		} catch (IOException | RuntimeException ioe){
			Toast.makeText(this, "摄像头打开失败", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// Created only after a successful open and at most once per resume, since onPause sets it
		// back to null.
		if (captureHandler == null)
			captureHandler = new CaptureActivityHandler(this);
	}

	public void setFrameLeft(int frameLeft) {
		this.frameLeft = frameLeft;
	}

	/**
	 * The beep and vibration happen even for empty text; only a non-empty result is sent back and
	 * ends the activity.
	 */
	public void returnResult(String result) {
		   feedbackManager.playBeepSoundAndVibrate();
	        if (!TextUtils.isEmpty(result)) {
	            Intent data = new Intent();
	            data.putExtra("QR_DATA", result);
	            setResult(RESULT_OK, data);
	            finish();
	        }
	}

	public void setPreviewing(boolean previewing) {
		this.previewing = previewing;
	}

	public boolean getPreviewing() {
		return previewing;
	}

	public int getFrameLeft() {
		return frameLeft;
	}
	
	public void setFrameTop(int frameTop) {
		this.frameTop = frameTop;
	}
	public int getFrameTop() {
		return frameTop;
	}
	
	public void setFrameWidth(int frameWidth) {
		this.frameWidth = frameWidth;
	}
	public int getFrameWidth() {
		return frameWidth;
	}
	
	public void setFrameHeight(int frameHeight) {
		this.frameHeight = frameHeight;
	}
	public int getFrameHeight() {
		return frameHeight;
	}
	
	public Handler getHandler(){
		return captureHandler;
	}

	public CameraManager getCameraManager(){
		return CameraManager.get();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView( R.layout.activity_capture);

		CameraManager.init(getApplication());
		hasSurface = false;
		feedbackManager= new BeepManager(this);
		
		previewContainer = (RelativeLayout)findViewById(R.id.RelativeLayout_Container);
		finderView = (RelativeLayout)findViewById(R.id.RlayoutviewFinder);
		
		ImageView scanLine = (ImageView) findViewById(R.id.ImageView_ScanLine);
		// Moves the scan line vertically from 0 to 90% of the parent's height, 1.5 s each way,
		// reversing forever.
		TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
		
		 mAnimation.setDuration(1500);
		 mAnimation.setRepeatCount(-1);
		 mAnimation.setRepeatMode(Animation.REVERSE);
		 mAnimation.setInterpolator(new LinearInterpolator());
		 scanLine.setAnimation(mAnimation);
	}

	@Override
	protected void onDestroy() {
		feedbackManager.close();
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
       try{
		// The handler is stopped and dropped before the camera closes; any error is printed rather
		// than crashing the pause.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
       }catch (Exception e){
    	   e.printStackTrace();
       }
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.SurfaceView_Preview);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
	
		// If the surface survived from earlier the camera opens at once; otherwise opening waits
		// for surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is turned off whenever the ringer is in any mode other than normal.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		vibrateEnabled = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag prevents a second initCamera for the same surface; surfaceDestroyed clears it
		// so the next surface opens the camera again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
