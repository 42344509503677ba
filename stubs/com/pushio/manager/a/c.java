// Stand-in for the PushIO push SDK's registration listener (shrunk name com.pushio.manager.a.c;
// SDK not served): told whether registering for pushes worked.
package com.pushio.manager.a;

public interface c {
	void onPushIOError(String error);

	void onPushIOSuccess();
}
