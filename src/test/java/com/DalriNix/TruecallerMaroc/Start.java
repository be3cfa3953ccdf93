/*
 * Runs the app end to end under Robolectric and prints what the results screen shows. It starts
 * BackendServer, finds the launcher through the manifest's launch intent, types the query property
 * and clicks search. It then builds the results activity from the intent the launcher started and
 * waits with Host.settle. Last it prints each contact row, the text views below the list and the
 * latest toast.
 */
package com.DalriNix.TruecallerMaroc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The start, with Robolectric as the host: mvn -q test -Dtest=Start -Dquery=KEYWORD
 * starts the backend stand-in, searches the keyword from the launcher and prints the results.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		BackendServer.start();
		Context app = RuntimeEnvironment.getApplication();
		// The launcher comes from the manifest rather than by name, so whichever activity is
		// declared as launcher is the one used.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		((EditText) launcher.findViewById(R.id.keyword)).setText(System.getProperty("query", ""));
		launcher.findViewById(R.id.searchButton).performClick();
		// Robolectric doesn't start the next activity by itself, so the recorded intent is turned
		// into a real activity here.
		TaydaResultActivity results = Robolectric.buildActivity(TaydaResultActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		Host.settle();

		ListView list = TaydaResultActivityTest.list(results);
		for (int i = 0; i < TaydaResultActivityTest.contacts(list); i++) {
			// Rows are built from the adapter, so rows off the screen print too. contacts() leaves
			// the footer row out.
			LinearLayout row = (LinearLayout) list.getAdapter().getView(i, null, list);
			System.out.println(TaydaResultActivityTest.text(row, R.id.contactName) + "\t"
					+ TaydaResultActivityTest.text(row, R.id.contactNumber));
		}
		LinearLayout container = TaydaResultActivityTest.container(results);
		// Children from index 2 on are taken as text views; the no-result message shows there in
		// the tests.
		for (int i = 2; i < container.getChildCount(); i++) {
			System.out.println(((TextView) container.getChildAt(i)).getText());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println(ShadowToast.getTextOfLatestToast());
		}
	}
}
