/*
 * Robolectric tests of the results screen against BackendServer. Each test opens
 * TaydaResultActivity with a keyword and waits with Host.settle for the search tasks. It then
 * checks the list, the loading dialog, paging on scroll, the messages for no match, offline and
 * server down, and what a touch on a row starts. The helpers here are shared with
 * OperationActivityTest and Start.
 */
package com.DalriNix.TruecallerMaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TaydaResultActivityTest {

	@Before
	public void startBackend() throws Exception {
		BackendServer.start();
	}

	static TaydaResultActivity open(String keyword) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		// The same params extra the search screen sends, holding only keyword.
		Intent intent = new Intent().putExtra("params", params);
		return Robolectric.buildActivity(TaydaResultActivity.class, intent).setup().get();
	}

	static LinearLayout container(TaydaResultActivity activity) {
		return (LinearLayout) activity.findViewById(R.id.listContainer);
	}

	static ListView list(TaydaResultActivity activity) {
		// The list is child 1 of listContainer. In the no-match case the message is child 2.
		return (ListView) container(activity).getChildAt(1);
	}

	static int contacts(ListView list) {
		// Counts contacts only. A list with no adapter yet counts 0, and footer rows such as the
		// loading row are subtracted: 11 items with one footer gives 10.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
	}

	static String text(LinearLayout row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps a row of the list as a finger does; the click comes once the row has shown itself pressed. */
	static void touch(ListView list, View row) throws Exception {
		long now = SystemClock.uptimeMillis();
		// x 10 and the row's vertical middle hit that row. Down and up share one timestamp, so the
		// list sees a tap with no movement.
		int y = row.getTop() + row.getHeight() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
		// One second of looper time runs the list's delayed press and click callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void searchListsTheFirstPageWhileLoadingThenMoreAtTheEnd() throws Exception {
		// "2126" matches at least fifteen contacts, more than one page.
		TaydaResultActivity activity = open("2126");
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		// The loading dialog is read before settle, while the search runs. After settle it is
		// gone.
		assertEquals(activity.getString(R.string.loading_box), shadowOf(loading).getMessage());
		Host.settle();
		assertFalse(loading.isShowing());
		ListView list = list(activity);
		// The first page holds 10 contacts. The footer below them isn't counted.
		assertEquals(10, contacts(list));
		LinearLayout first = (LinearLayout) list.getChildAt(0);
		assertEquals("Karim Alaoui", text(first, R.id.contactName));
		assertEquals("212600000001", text(first, R.id.contactNumber));

		// The listener is first told that a touch scroll is under way. Then five scrolls of one
		// list height each reach the end, which loads the next 5 for 15 in all.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		for (int i = 0; i < 5; i++) {
			list.scrollListBy(list.getHeight());
		}
		Host.settle();
		assertEquals(15, contacts(list));
		// getView builds row 14 directly, because it may lie off the screen.
		assertEquals("Anas Guessous", text((LinearLayout) list.getAdapter().getView(14, null, list),
				R.id.contactName));
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void aFirstPageThatFitsTheScreenIsFollowedByTheNextOnes() throws Exception {
		// At 1200dp the first 10 rows fit with no scrolling, yet the next page still loads,
		// reaching 15.
		ListView list = list(open("2126"));
		Host.settle();
		assertEquals(15, contacts(list));
	}

	@Test
	public void searchesANameInArabicLetters() throws Exception {
		// An Arabic keyword reaches the backend intact and matches exactly one contact.
		ListView list = list(open("نادية"));
		Host.settle();
		assertEquals(1, contacts(list));
		assertEquals("212600000012", text((LinearLayout) list.getChildAt(0), R.id.contactNumber));
	}

	@Test
	public void noMatchShowsNoResultFound() throws Exception {
		TaydaResultActivity activity = open("no such name");
		Host.settle();
		assertEquals(0, contacts(list(activity)));
		assertEquals(activity.getString(R.string.no_result_found),
				((TextView) container(activity).getChildAt(2)).getText().toString());
	}

	@Test
	public void offlineShowsConnectionInterrupted() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes Connectivity.chkStatus false, so the screen toasts
		// connection_interrupted and lists nothing.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		TaydaResultActivity activity = open("Karim");
		Host.settle();
		assertEquals(activity.getString(R.string.connection_interrupted), ShadowToast.getTextOfLatestToast());
		assertEquals(0, contacts(list(activity)));
	}

	@Test
	public void serverDownShowsConnectionInterrupted() throws Exception {
		// A stopped backend gives the same toast as being offline. The finally block restarts it
		// for the next test.
		BackendServer.stop();
		try {
			TaydaResultActivity activity = open("Karim");
			Host.settle();
			assertEquals(activity.getString(R.string.connection_interrupted), ShadowToast.getTextOfLatestToast());
		} finally {
			BackendServer.start();
		}
	}

	@Test
	public void pickingAContactOpensItsOperationsAndTheLoadingRowNothing() throws Exception {
		TaydaResultActivity activity = open("Fatima");
		Host.settle();
		ListView list = list(activity);
		// Only one contact matches "Fatima", so row 1 is the loading row, and touching it starts
		// nothing.
		touch(list, list.getChildAt(1));
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Touching the contact row starts OperationActivity with that contact's fullname and
		// number in params.
		touch(list, list.getChildAt(0));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(OperationActivity.class.getName(), started.getComponent().getClassName());
		Map<?, ?> params = (Map<?, ?>) started.getSerializableExtra("params");
		assertEquals("Fatima Zahra Bennani", params.get("fullname"));
		assertEquals("212600000002", params.get("number"));
	}
}
