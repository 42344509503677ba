package com.lanreno.usda_dri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanreno.universal.template.activities.ParentActivity;
import com.lanreno.universal.template.data.SyncedData;
import com.lanreno.universal.template.data.SynchronizerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn -q test -Dtest=StartApp [-Duri=...]): starts the CMS stand-in,
 * launches ParentActivity as the launcher (or a deep link) would, runs the SynchronizerService
 * that the activity started, and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		cms.SampleCmsServer.start();
		SyncedData.signWithDebugCertificate(RuntimeEnvironment.getApplication());
		String uri = System.getProperty("uri", "");
		Intent launch = uri.isEmpty()
				? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				: new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		if (!uri.isEmpty()) {
			// A link opens what an earlier run has stored.
			sync(new Intent());
		}
		Activity activity = Robolectric.buildActivity(ParentActivity.class, launch).setup().get();
		sync(shadowOf(activity.getApplication()).getNextStartedService());
		if (activity.getActionBar().getTitle() != null) {
			System.out.println("== " + activity.getActionBar().getTitle());
		}
		print(activity.getWindow().getDecorView());
	}

	private static void sync(Intent service) {
		Robolectric.buildIntentService(SynchronizerService.class, service).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView)view).getText().length() > 0) {
			System.out.println(((TextView)view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
