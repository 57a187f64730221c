/* Stand-in for the Downjoy SDK (see Downjoy): its callbacks, doing nothing unless overridden. */
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {
	public void onLoginSuccess(Bundle bundle) {}
	public void onLoginError(DownjoyError error) {}
	public void onError(Error error) {}
	public void onSwitchAccountAndRestart() {}
	public void onPaymentSuccess(String orderId) {}
	public void onPaymentError(DownjoyError error, String orderId) {}
	public void onMemberCenterError(DownjoyError error) {}
	public void onMemberCenterBack() {}
}
