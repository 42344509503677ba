/*
 * Application subclass that adds nothing to the platform's default startup.
 */
package com.lanreno.universal.template;

import android.app.Application;

public class UTApplication extends Application {

	@Override
	public void onCreate()  {
		super.onCreate();
	}
}
