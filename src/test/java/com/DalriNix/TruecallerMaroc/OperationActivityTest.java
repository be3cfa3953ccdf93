/*
 * Robolectric tests of OperationActivity, the screen of operations for one contact. Each test
 * opens it with a fullname and number, taps operation rows, and checks the intents started,
 * toasts, the clipboard, preferences, the PhoneContacts provider and BackendServer. A new provider
 * replaces the contacts authority for every test, so lookups see only the numbers the test or the
 * app put in. Taps wait until the row is laid out, and Host.settle waits for the activity's
 * background tasks.
 */
package com.DalriNix.TruecallerMaroc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.DalriNix.domain.Product;
import com.DalriNix.utils.IOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The fixed screen height makes the number of laid-out rows the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class OperationActivityTest {

	/** The phone's contacts, as far as the app uses them: numbers added by applyBatch, found by PhoneLookup. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * The tests seed numbers here and read the ones the app inserted, all as plain strings
		 * compared exactly.
		 */
		final List<String> numbers = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Of the rows applyBatch inserts, only phone rows add a number. The raw contact, name
			// and organization rows are accepted and dropped.
			if (Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
				numbers.add(values.getAsString(Phone.NUMBER));
			}
			// The trailing "1" gives each result an id, which the batch's back references to
			// operation 0 read from this URI.
			return Uri.withAppendedPath(uri, "1");
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has exactly the requested columns. A row is added only when the decoded
			// last segment equals a stored number, so '+212600000001' and '212600000001' don't
			// match each other.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (numbers.contains(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] { 1 });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private PhoneContacts contacts;

	@Before
	public void startBackend() throws Exception {
		BackendServer.start();
		// A new PhoneContacts is registered under the contacts authority for each test, so numbers
		// always starts empty.
		contacts = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
	}

	/** The next test gets the backend's contacts as they were at first. */
	@After
	public void stopBackend() {
		BackendServer.stop();
	}

	static OperationActivity open(String fullname, String number) {
		// The same params map the results screen sends to this activity, with fullname and number.
		// setup runs the activity through to visible.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fullname", fullname);
		params.put("number", number);
		Intent intent = new Intent().putExtra("params", params);
		return Robolectric.buildActivity(OperationActivity.class, intent).setup().get();
	}

	static ListView operations(OperationActivity activity) {
		// The operations list is found by position as the first child of listOpeContainer.
		return (ListView) ((LinearLayout) activity.findViewById(R.id.listOpeContainer)).getChildAt(0);
	}

	/** Taps an operation; returns its row's description. */
	static TextView tap(OperationActivity activity, int position) throws Exception {
		final ListView list = operations(activity);
		// getChildAt returns only rows that are laid out, so the tap waits until the row at
		// position exists.
		Host.waitFor(() -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, position);
		// The description view is returned so that callers can watch the text the activity changes
		// on that row after the tap.
		return (TextView) list.getChildAt(position).findViewById(R.id.productDescription);
	}

	static void waitForText(final TextView text, int id) throws Exception {
		// The expected text is read from resources and polled for. The assert afterwards makes a
		// timeout fail with both texts shown.
		Host.waitFor(() -> text.getContext().getString(id).equals(text.getText().toString()));
		assertEquals(text.getContext().getString(id), text.getText().toString());
	}

	@Test
	public void listsTheOperationsOfTheContact() {
		ListView list = operations(open("Karim Alaoui", "212600000001"));
		// Six operations in this fixed order. The other tests tap them by index 0 to 5, so
		// reordering them breaks those tests.
		String[] names = { "Call", "SMS", "Copy", "WhatsApp", "Remove", "Facebook" };
		assertEquals(names.length, list.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((Product) list.getItemAtPosition(i)).getName());
		}
	}

	@Test
	public void callSmsAndCopyHandTheNumberOn() throws Exception {
		OperationActivity activity = open("Karim Alaoui", "212600000001");
		tap(activity, 0);
		Intent call = shadowOf(activity).getNextStartedActivity();
		// Call puts '+' in front of the number, while SMS at index 1 uses the bare number.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:+212600000001", call.getDataString());
		tap(activity, 1);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:212600000001", sms.getDataString());
		tap(activity, 2);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the bare number on the clipboard and confirms with the copy_string toast.
		assertEquals("212600000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(activity.getString(R.string.copy_string), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void whatsAppAddsAMissingNumberToTheContacts() throws Exception {
		OperationActivity activity = open("Karim Alaoui", "212600000001");
		TextView description = tap(activity, 3);
		// The number wasn't in the contacts, so the WhatsApp tap inserted it as a phone row. It
		// then toasts the success text followed by a space and the name, and the row's description
		// turns to click_here.
		assertTrue(contacts.numbers.contains("212600000001"));
		assertEquals(activity.getString(R.string.succesful_add_contact) + " Karim Alaoui",
				ShadowToast.getTextOfLatestToast());
		waitForText(description, R.string.click_here);
	}

	@Test
	public void whatsAppOpensTheChatOfAKnownNumberOnlyWhenInstalled() throws Exception {
		// Seeding only the '+' form makes kayn find the number on its second lookup. WhatsApp
		// isn't installed yet, so the tap toasts install_whatsapp followed directly by the name,
		// with no space.
		contacts.numbers.add("+212600000001");
		OperationActivity activity = open("Karim Alaoui", "212600000001");
		tap(activity, 3);
		assertEquals(activity.getString(R.string.install_whatsapp) + "Karim Alaoui",
				ShadowToast.getTextOfLatestToast());

		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		// Registering the package lets getPackageInfo find com.whatsapp, so the second tap starts
		// the WhatsApp chat intent.
		shadowOf(activity.getPackageManager()).installPackage(whatsApp);
		tap(activity, 3);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.whatsapp", chat.getPackage());
		assertEquals("smsto:212600000001", chat.getDataString());
	}

	@Test
	public void removeDeletesTheNumberFromLaterSearches() throws Exception {
		// 212600000013 is a number the backend knows. Removing it toasts thanks and stores the
		// number in preferences under itself as key.
		OperationActivity activity = open("Hicham Ouazzani", "212600000013");
		tap(activity, 4);
		Host.settle();
		assertEquals("Thank you ! The contact is deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals("212600000013", PreferenceManager.getDefaultSharedPreferences(activity)
				.getString("212600000013", null));
		// The removal carries over to a later search: "Ouazzani" then lists no contacts.
		TaydaResultActivity results = TaydaResultActivityTest.open("Ouazzani");
		Host.settle();
		assertEquals(0, TaydaResultActivityTest.contacts(TaydaResultActivityTest.list(results)));

		// An unknown number gets the "Impossible !" toast instead.
		tap(open("Nobody", "212699999999"), 4);
		Host.settle();
		assertEquals("Impossible !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anyKeyClosesTheScreen() {
		OperationActivity activity = open("Karim Alaoui", "212600000001");
		// KEYCODE_A stands for any key; the activity finishes on it as on back.
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void facebookLooksTheProfileUpThenSavesAndOpensIt() throws Exception {
		OperationActivity activity = open("Karim Alaoui", "212600000001");
		// The first Facebook tap starts the lookup and turns the description to click_here. The
		// second tap acts on what was found.
		waitForText(tap(activity, 5), R.string.click_here);
		tap(activity, 5);
		Host.settle();
		// The backend got one new profile whose text holds the number and the name in Arabic
		// letters. The photo was written to tayda/<number> and the profile id was saved under
		// "profile_" followed by the number. The web profile was opened because the Facebook app
		// isn't installed.
		assertEquals(1, BackendServer.start().newProfiles.size());
		assertTrue(BackendServer.start().newProfiles.get(0).contains("212600000001"));
		assertTrue(BackendServer.start().newProfiles.get(0).contains("كريم العلوي"));
		assertTrue(new File(IOUtils.EXTERNAL_STORAGE, "tayda/212600000001").length() > 0);
		assertEquals("100000000000001", PreferenceManager.getDefaultSharedPreferences(activity)
				.getString("profile_212600000001", null));
		assertEquals("https://www.facebook.com/100000000000001",
				shadowOf(activity).getNextStartedActivity().getDataString());

		OperationActivity unknown = open("Fatima Zahra Bennani", "212600000002");
		waitForText(tap(unknown, 5), R.string.click_here);
		tap(unknown, 5);
		// For a number without a profile, the second tap only toasts confirmFacebook.
		assertEquals(activity.getString(R.string.confirmFacebook), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookOpensAProfileWhosePhotoCannotBeFetched() throws Exception {
		OperationActivity activity = open("Youssef El Idrissi", "212600000003");
		waitForText(tap(activity, 5), R.string.click_here);
		// Stopping the backend after the lookup makes the later requests fail, yet the profile
		// still opens with the id already found.
		BackendServer.stop();
		tap(activity, 5);
		Host.settle();
		assertEquals("https://www.facebook.com/100000000000003",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
