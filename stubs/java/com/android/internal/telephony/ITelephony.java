// Stand-in for the hidden platform interface com.android.internal.telephony.ITelephony (compile only).
package com.android.internal.telephony;

public interface ITelephony {
	boolean endCall();
}
