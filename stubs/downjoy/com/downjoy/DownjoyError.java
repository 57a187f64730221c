/* Stand-in for the Downjoy SDK (see Downjoy): the error it hands to its callbacks. */
package com.downjoy;

public class DownjoyError {

	private final String message;

	public DownjoyError(String message) {
		this.message = message;
	}

	public String getMErrorMessage() {
		return message;
	}
}
