/*
 * Wraps the Downjoy SDK for login, payment and the member center. init must run first, because the
 * other methods use downjoy and m_context. A successful login sends command 150 with a true flag,
 * the user name and the token through PlatformMessage, and a switch of account sends command 3.
 * decode dispatches incoming commands: -2 reads a payment request and posts pay to
 * MainView.s_handler, and -151 opens the member center on the calling thread.
 */
package platform;

import android.content.Context;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;

import common.MainView;
import common.PlatformMessage;

public class Platform {
	/**平台sdk*/
	public Downjoy downjoy;
	/**
	 * The activity passed in by Main, used to show the SDK dialogs and Util.alert messages.
	 */
	private Context m_context;

	public void init(Context ac)
	{
		m_context = ac;
		String appId = "YOUR_APP_ID";
		String pid = "YOUR_PID";
		String close = "1";
		String channel = "YOUR_APP_KEY";
		downjoy = Downjoy.getInstance(m_context,
				appId,
				pid,
				close,
				channel);
		//切换帐号时是否重启
		downjoy.setRestartOnSwitchAccount(false);
		// 设置初始登陆对话框位置
		downjoy.setInitLocation(1);
	}
	
	public void update()
	{
	}
	
	public void login()
	{
		downjoy.openLoginDialog(m_context, new CallbackListener() {
			@Override
			public void onLoginSuccess(Bundle userInfo) {
				String username = userInfo.getString("dj_username");// 登录的用户名字

				String userToken = userInfo.getString("dj_token");// 登录成功后获取的token

				// Written as boolean, user name, token; the receiving side must read them in this
				// order.
				PlatformMessage mess = new PlatformMessage();
				mess.setCmdId(150);
				mess.setBoolean(true);
				mess.setString(username);
				mess.setString(userToken);
				mess.send();

				Util.alert(m_context, "登录成功");
			}

			@Override
			public void onLoginError(DownjoyError de) {// 错误信息
				String msg = de.getMErrorMessage();
				Util.alert(m_context, msg);// 用于提示玩家
			}

			@Override
			public void onError(Error error) {// 其他异常
				String msg = error.getMessage();
				Util.alert(m_context, "onError:" + msg);// 用于提示玩家
			}
			
			// Calls the SDK's own handling first, then sends command 3 with no payload.
			public void onSwitchAccountAndRestart()
			{
				super.onSwitchAccountAndRestart();
				
				PlatformMessage mess = new PlatformMessage();
				mess.setCmdId(3);
				mess.send();
			}
		});
	}
	
	public void logout()
	{
		
	}

	public void pay(final String roleId,final String roleName ,final int payPoint,final int payVal,final String serial)
	{
		// The order string is serial and payPoint joined as text, e.g. "A12" and 60 give "A1260";
		// payPoint is also the amount passed to the dialog.
		downjoy.openPaymentDialog(m_context, payPoint, roleName, serial+payPoint, new CallbackListener() {

			@Override
			public void onPaymentSuccess(String orderId) {
				Util.alert(m_context, "购买成功");// 提示玩家购买成功
			}

			@Override
			public void onPaymentError(DownjoyError de, String orderId) {// 支付失败
				String msg = de.getMErrorMessage();
				Util.alert(m_context, msg);// 用于提示玩家
			}

			@Override
			public void onError(Error error) {// 其他异常
				Util.alert(m_context, "onError:" + error.getMessage());// 用于提示玩家
			}
		});
	}
	
	public void center()
	{
		downjoy.openMemberCenterDialog(m_context, new CallbackListener() {
			@Override
			public void onMemberCenterError(DownjoyError de) {
				String msg = de.getMErrorMessage();
				Util.alert(m_context, msg);
			}
			
			public void onMemberCenterBack() {
			}
		});	
	}
	
	public void decode(PlatformMessage mess, short cmdId)
	{
		switch(cmdId)
		{
		case -2:
			//充值
			final String roleId = mess.getString();
			final String roleName = mess.getString();
			final int payPoint = mess.getInt();
			final int payVal = mess.getInt();
			final String serial = mess.getString();
			MainView.s_handler.post(new Runnable() {
				@Override
				public void run() {
					pay(roleId,roleName,payPoint,payVal, serial);
				}
			});
			break;
		case -151:
			//会员中心
			center();
			break;
		// Any other command is ignored and its payload is left unread.
		default:
			break;
		}
	}
}
