/*
 * Turns Contact items into row_contact rows that show the full name, the number and a photo read
 * from a file. Rows come from the given activity's inflater only when the list offers none to
 * reuse.
 */
package com.DalriNix.commons;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DalriNix.TruecallerMaroc.R;
import com.DalriNix.domain.Contact;
import com.DalriNix.utils.IOUtils;

import java.io.File;
import java.util.List;

/** The rows of the results list: name, number and the saved photo. */
public class TaydaAdapter extends ArrayAdapter<Contact> {

	private Activity activity;

	public TaydaAdapter(Context context, List<Contact> contacts, Activity activity) {
		super(context, R.layout.row_contact, contacts);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : activity
				.getLayoutInflater().inflate(R.layout.row_contact, parent, false);
		Contact contact = getItem(position);
		((TextView) row.findViewById(R.id.contactName)).setText(contact
				.getFullname());
		((TextView) row.findViewById(R.id.contactNumber)).setText(contact
				.getNumber());
		// The image field names a file in the "tayda" folder of external storage: for an image
		// value "x", the path is EXTERNAL_STORAGE/tayda/x.
		File photo = new File(IOUtils.EXTERNAL_STORAGE + File.separator
				+ "tayda" + File.separator + contact.getImage());
		((ImageView) row.findViewById(R.id.contactImage))
				.setImageBitmap(photo.isFile() ? BitmapFactory.decodeFile(photo
						.getPath()) : null);
		return row;
	}
}
