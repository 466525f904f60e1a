/*
 * Prints prefixed messages to standard output only while GzTbSdk reports debug mode.
 */
package com.selmeno.vtt.comms;

import com.selmeno.vtt.comms.ap.GzTbSdk;

public class GzTbSdkLog {

	public static void d(String data) {
		if (!GzTbSdk.instance().isDebug())
			return;
		System.out.println("GzTbSdkLog>>" + data);
	}

}
