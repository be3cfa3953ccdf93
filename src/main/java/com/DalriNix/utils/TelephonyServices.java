/*
 * Static bridge to the phone. It starts intents for the dialer, SMS, WhatsApp and Facebook, reads
 * and writes the contacts provider, and lists the device's accounts. Lookups go through
 * PhoneLookup, and addContact writes one raw contact in a single batch, so a number added there is
 * what kayn and checkOpenWhatsApp find afterwards. Every intent is started on the activity passed
 * in.
 */
package com.DalriNix.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.util.Patterns;

import java.util.ArrayList;

public class TelephonyServices {

	private static final String TAG = "TelephonyServices";

	private static final String WHATSAPP_PACKAGE = "com.whatsapp";

	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

	public static void openCaller(String number, Activity activity) {
		// The number goes into the tel: URI exactly as given, so a caller that wants a '+' prefix
		// must add it. The dialer opens with the number filled in and no call is placed.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ number)));
	}

	public static void sendSMS(String number, Activity activity) {
		// Opens a messaging conversation with the number. No text is prefilled.
		activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri
				.parse("smsto:" + number)));
	}

	/** Whether the phone's contacts hold the number (also as '+' + number when plus is TRUE). */
	public static boolean kayn(String number, Context context, Boolean plus) {
		// The plain lookup runs first, and the '+' lookup runs only when it fails and plus is
		// true. plus is unboxed, so a null Boolean throws NullPointerException once the first
		// lookup fails. Example: with only +212600000001 stored, 212600000001 fails the first
		// query, the second finds a row, and the result is true.
		return lookup(number, context) || (plus && lookup("+" + number, context));
	}

	private static boolean lookup(String number, Context context) {
		// Uri.encode escapes '+' so that it stays in the path segment. Only _ID is asked for,
		// because only whether a row exists matters.
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { PhoneLookup._ID }, null, null, null);
		// A null cursor counts as not found.
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.moveToFirst();
		} finally {
			// The cursor is closed on every path, including when moveToFirst throws.
			cursor.close();
		}
	}

	public static void addContact(Context context, String displayName,
			String mobileNumber, String homeNumber, String workNumber,
			String givenName, String familyName, String company, String title) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Operation 0 inserts the raw contact with a null account type and name. Every later
		// insert takes that contact's id through withValueBackReference(..., 0), so this insert
		// must stay first in ops.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, displayName)
				.withValue(StructuredName.GIVEN_NAME, givenName)
				.withValue(StructuredName.FAMILY_NAME, familyName).build());
		// Three phone rows are always added, one per type, whatever the number values are.
		addPhone(ops, mobileNumber, Phone.TYPE_MOBILE);
		addPhone(ops, homeNumber, Phone.TYPE_HOME);
		addPhone(ops, workNumber, Phone.TYPE_WORK);
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
				.withValue(Organization.COMPANY, company)
				.withValue(Organization.TITLE, title).build());
		try {
			// Any exception from the batch is caught and logged, and the method returns normally
			// either way.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			Log.e(TAG, "Failed to add the contact: " + e);
		}
	}

	/**
	 * Appends one phone data row for the raw contact of operation 0. It must be called after that
	 * insert is in ops.
	 */
	private static void addPhone(ArrayList<ContentProviderOperation> ops,
			String number, int type) {
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, number)
				.withValue(Phone.TYPE, type).build());
	}

	/** The WhatsApp chat can be opened once the number is in the contacts. */
	public static boolean checkOpenWhatsApp(String number, Context context,
			Activity activity) {
		// Checks both the bare number and '+' followed by the number, so a contact stored in
		// international form also counts.
		return kayn(number, context, Boolean.TRUE);
	}

	public static void openWhatsApp(String number, Context context,
			Activity activity) {
		// smsto: with the package set to WhatsApp makes WhatsApp itself handle the send-to intent,
		// which opens a chat with that number instead of the default SMS app.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ number));
		intent.setPackage(WHATSAPP_PACKAGE);
		activity.startActivity(intent);
	}

	public static void openFacebook(String userId, Activity activity) {
		Uri uri = AppUtils.appInstalledOrNot(FACEBOOK_PACKAGE, activity) ? Uri
				.parse("fb://profile/" + userId) : Uri
				.parse("https://www.facebook.com/" + userId);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/** The e-mail address of the device's account, or null. */
	public static String getEmail(Context context) {
		// Returns the first account whose name matches the e-mail pattern, in the order
		// AccountManager lists the accounts. It gives null when no account matches or there are
		// none.
		for (Account account : AccountManager.get(context).getAccounts()) {
			if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
				return account.name;
			}
		}
		return null;
	}
}
