/*
 * Exercises Platform against the Downjoy stub: login goes through the stub's name dialog, engine
 * commands are fed to decode, and results are read from the messages ShadowMainView records and
 * from the latest Toast.
 */
package com.jaldabex.wsyg.ygdownjoy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.downjoy.Downjoy;

import common.MainView;
import common.PlatformMessage;
import game.ShadowMainView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest extends MainStart {

	private void login(String name) {
		// Types the name into the stub's login dialog, presses its positive button and runs posted
		// main-looper work.
		MainView.s_platform.login();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void decode(short cmdId, byte[] data) {
		// decode takes the message first and the command id second.
		MainView.s_platform.decode(new PlatformMessage(data), cmdId);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginSendsUserAndToken() throws Exception {
		login("ann");
		// Exactly one message, with command id 150, must be sent.
		assertEquals("[150]", ShadowMainView.cmdIds.toString());
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(ShadowMainView.payloads.get(0)));
		// Field order must be a true flag, the user name, then the token; the stub's token is a
		// random UUID, so only its presence is checked.
		assertTrue(in.readBoolean());
		assertEquals("ann", in.readUTF());
		assertFalse(in.readUTF().isEmpty());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginWithoutNameAlertsTheError() {
		login("");
		// An empty name must send nothing and show the stub's error text.
		assertTrue(ShadowMainView.cmdIds.isEmpty());
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void memberCentreShowsTheUserAndSwitchesAccount() {
		// Before login the stub reports "请先登录" instead of opening the member centre.
		decode((short) -151, new byte[0]);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		login("ann");
		decode((short) -151, new byte[0]);
		AlertDialog centre = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("ann", shadowOf(centre).getMessage());
		centre.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Switching account must send command 3 with an empty payload after the login's 150.
		assertEquals("[150, 3]", ShadowMainView.cmdIds.toString());
		assertEquals(0, ShadowMainView.payloads.get(1).length);
	}

	@Test
	public void paymentOrdersSerialAndPayPoint() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Fields are written in the order Platform reads them: two strings, two ints, a string.
		out.writeUTF("r1");
		out.writeUTF("hero");
		out.writeInt(60);
		out.writeInt(6);
		out.writeUTF("A12");
		decode((short) -2, bytes.toByteArray());
		// The stub's error text is order id, product and amount, so the order id must come out as
		// "A1260", the product "hero" and the amount 60.
		assertEquals("未支付 A1260 hero 60", ShadowToast.getTextOfLatestToast());

		// Sets the stub's private static paid to take the success branch; finally resets it, since
		// the static outlives the test.
		Field paid = Downjoy.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		try {
			decode((short) -2, bytes.toByteArray());
			assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		} finally {
			paid.set(null, false);
		}
	}
}
