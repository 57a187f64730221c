/*
 * Stand-in for the Downjoy SDK, a sign-in and billing service that cannot be had here. Login takes
 * any non-empty name and hands out a fresh token; payment answers unpaid (only tests set paid).
 */
package com.downjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import java.util.UUID;

public class Downjoy {

	private static Downjoy instance;
	private static boolean paid;

	public boolean restartOnSwitchAccount = true;
	public int initLocation;
	public Activity resumedActivity;
	private String user;
	private CallbackListener loginListener;

	public static Downjoy getInstance(Context context, String appId, String pid, String close, String channel) {
		if (instance == null) {
			instance = new Downjoy();
		}
		return instance;
	}

	public void setRestartOnSwitchAccount(boolean restart) {
		restartOnSwitchAccount = restart;
	}

	public void setInitLocation(int location) {
		initLocation = location;
	}

	public void openLoginDialog(Context context, final CallbackListener listener) {
		final EditText name = new EditText(context);
		new AlertDialog.Builder(context).setTitle("登录").setView(name)
		.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String username = name.getText().toString();
				if (username.isEmpty()) {
					listener.onLoginError(new DownjoyError("请输入用户名"));
					return;
				}
				user = username;
				loginListener = listener;
				Bundle bundle = new Bundle();
				bundle.putString("dj_username", username);
				bundle.putString("dj_token", UUID.randomUUID().toString());
				listener.onLoginSuccess(bundle);
			}
		}).show();
	}

	public void openPaymentDialog(Context context, int amount, String product, String orderId, CallbackListener listener) {
		if (paid) {
			listener.onPaymentSuccess(orderId);
		} else {
			listener.onPaymentError(new DownjoyError("未支付 " + orderId + " " + product + " " + amount), orderId);
		}
	}

	public void openMemberCenterDialog(Context context, final CallbackListener listener) {
		if (user == null) {
			listener.onMemberCenterError(new DownjoyError("请先登录"));
			return;
		}
		new AlertDialog.Builder(context).setMessage(user)
		.setPositiveButton("切换帐号", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				user = null;
				loginListener.onSwitchAccountAndRestart();
			}
		})
		.setNegativeButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.onMemberCenterBack();
			}
		}).show();
	}

	public void resume(Activity activity) {
		resumedActivity = activity;
	}

	public void pause() {
		resumedActivity = null;
	}

	public void destroy() {
		instance = null;
	}
}
