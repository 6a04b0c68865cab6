/*
 * Callback that Uploader uses to report transfer events with a numeric value.
 */
package com.mellelix.util;

public interface TransferListener {
	public void transferStatusEvent(int event, int value);
}
