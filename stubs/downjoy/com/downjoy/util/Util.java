/* Stand-in for the Downjoy SDK (see Downjoy): its alert, a Toast. */
package com.downjoy.util;

import android.content.Context;
import android.widget.Toast;

public class Util {

	public static void alert(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
