/*
 * Builds and parses engine messages in Java's DataOutput/DataInput encoding. The no-argument
 * constructor gives a writer: setters append fields in call order, and send hands the id and every
 * byte written so far to MainView.NativeSendMessage. The byte-array constructor gives a reader
 * whose getters must follow the order the fields were written; reading past the end throws
 * EOFException, rethrown as IllegalStateException. Getters on a message built to send throw
 * NullPointerException, since in stays null.
 */
package common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message to or from the engine: a command id and fields written, and read, in order.
 */
public class PlatformMessage {

	private short cmdId;
	private ByteArrayOutputStream data = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(data);
	private DataInputStream in;

	/** One to send. */
	public PlatformMessage() {
	}

	/** One that the engine hands in. */
	public PlatformMessage(byte[] bytes) {
		in = new DataInputStream(new ByteArrayInputStream(bytes));
	}

	public void setCmdId(int id) {
		// The cast keeps the low 16 bits, so 40000 becomes -25536.
		cmdId = (short) id;
	}

	public void setBoolean(boolean value) {
		try {
			out.writeBoolean(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setString(String value) {
		try {
			// Writes a two-byte length, then modified UTF-8; a string longer than 65535 encoded
			// bytes fails with UTFDataFormatException, rethrown as IllegalStateException.
			out.writeUTF(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte getByte() {
		try {
			return in.readByte();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getInt() {
		try {
			return in.readInt();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getString() {
		try {
			return in.readUTF();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void send() {
		MainView.NativeSendMessage(cmdId, data.toByteArray());
	}
}
