package com.DalriNix.TruecallerMaroc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.DalriNix.domain.Product;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OperationActivityTest {

	static ActivityController<OperationActivity> open(String fullname, String number) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fullname", fullname);
		params.put("number", number);
		Intent intent = new Intent().putExtra("params", params);
		return Robolectric.buildActivity(OperationActivity.class, intent).setup();
	}

	static ListView operations(OperationActivity activity) {
		return (ListView) ((LinearLayout) activity.findViewById(R.id.listOpeContainer)).getChildAt(0);
	}

	@Test
	public void listsTheOperationsOfTheContact() {
		ListView list = operations(open("Karim Alaoui", "212600000001").get());
		String[] names = { "Call", "SMS", "Copy", "WhatsApp", "Remove" };
		assertEquals(names.length, list.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((Product) list.getItemAtPosition(i)).getName());
		}
	}
}
