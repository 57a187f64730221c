/*
 * Runs the game in one full-screen activity. onCreate stacks an EditText, whose every edit is
 * passed to native code, and an invisible MainView in a FrameLayout, then creates the handler and
 * the platform SDK wrapper. The lifecycle callbacks pass pause and resume on to the game state,
 * the sound and the SDK, and onResume creates the game view the first time through startApp.
 * Everything is shared through MainView's static fields, so onCreate must finish before any
 * callback that dereferences MainView.s_platform. Pressing Back asks for confirmation before
 * MainView.exitGame runs.
 */
package com.jaldabex.wsyg.ygdownjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import common.MainView;
import common.Sound;

import platform.Platform;

public class Main extends Activity
{
	/**
	 * Holds every view of the activity; a FrameLayout draws later children on top, which setView
	 * relies on to show a view.
	 */
	public static FrameLayout s_pViewFliper;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏幕
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置一直亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        LinearLayout contentLayout = new LinearLayout(this);
        setContentView(contentLayout);


		s_pViewFliper = new FrameLayout(this);
		// 初始化输入框
		MainView.s_textView = new EditText(this);
		// Each change sends the whole current text to the native side, not just the edited range.
		MainView.s_textView.addTextChangedListener(new TextWatcher(){
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				MainView.NativeSetContentText(s.toString());
			}

			public void afterTextChanged(Editable s) {}
        });
		// Added first, so every view added later is drawn over the text field.
		s_pViewFliper.addView(MainView.s_textView);

		//再初始化MainView
		MainView.s_videoView = new MainView(this);
		// This MainView stays hidden; the visible game view is a separate instance created in
		// startApp.
		MainView.s_videoView.setVisibility(View.INVISIBLE);
		s_pViewFliper.addView(MainView.s_videoView);

		contentLayout.addView(s_pViewFliper);
		// Created on the UI thread, so Runnables posted here, such as the payment in
		// Platform.decode, run on the UI thread.
		MainView.s_handler = new Handler();

		//初始化平台
		MainView.s_platform = new Platform();
		// Must exist before onResume and onPause, which read s_platform.downjoy without a null
		// check on s_platform.
		MainView.s_platform.init(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Sound.stopSound();
		MainView.GameRelease();
		if(MainView.s_platform.downjoy!=null)
		{
			MainView.s_platform.downjoy.destroy();
			MainView.s_platform.downjoy = null;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Coming back from onStop runs onRestart, onStart and onResume in turn, so the game state
		// and sound calls here run again in onResume.
		MainView.setGameState(false);
		Sound.resumeSound();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Creates the game view only on the first resume; later resumes leave it alone.
		startApp();
		MainView.setGameState(false);
		Sound.resumeSound();

		if(MainView.s_platform.downjoy!=null)
			MainView.s_platform.downjoy.resume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(MainView.s_platform.downjoy!=null)
			MainView.s_platform.downjoy.pause();
	}

	/**
	 * Called when stop.
	 */
	@Override
	public void onStop()
	{
		super.onStop();
		MainView.setGameState(true);
		Sound.pauseSound();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only image-pick results that succeeded and carry data reach the callback.
		if (requestCode == MainView.ACTIVITY_RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			MainView.GetPhotoCallback(requestCode, resultCode, data);
		}
	}

	public void startApp()
	{
		if (MainView.s_gameView == null)
		{
			MainView.s_gameView = new MainView(this); // 创建游戏界面
			setView(MainView.s_gameView);
		}
	}

	public void setView(View newView)
	{
		// Searches the children by identity: an existing view is brought to the front, and a new
		// one is added at the end, which also puts it on top.
		int nCount = s_pViewFliper.getChildCount();
		int i = 0;
		for (i = 0; i < nCount; i++)
		{
			if (newView == s_pViewFliper.getChildAt(i))
			{
				break;
			}
		}
		if (i < nCount)
		{
			s_pViewFliper.bringChildToFront(newView);
		}
		else
		{
			s_pViewFliper.addView(newView);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes Back, so the default handling does not finish the activity and
		// only the dialog can end the game.
		boolean bool = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
	        exitGame();
			bool = true;
		}
		else
		{
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

    /**
     * Only the positive button acts; the negative button just closes the dialog.
     */
    public void exitGame(){
        new AlertDialog.Builder(this).setTitle("确认提醒").setMessage("要退出游戏吗？")
        .setPositiveButton("是", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which){
                	MainView.exitGame();
                }
            })
        .setNegativeButton("否",new DialogInterface.OnClickListener(){
              @Override
              public void onClick(DialogInterface dialog, int which){
                  //取消按钮事件
              }
        }).create().show();
    }
}
