/*
 * Checks the launcher's one action: a search click starts TaydaResultActivity with the typed text
 * under "keyword" in the params map.
 */
package com.DalriNix.TruecallerMaroc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void searchOpensTheResultsScreenWithTheKeyword() {
		SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
		((EditText) activity.findViewById(R.id.keyword)).setText("karim");
		activity.findViewById(R.id.searchButton).performClick();

		// Robolectric records the started intent without running the results screen, so no backend
		// is needed here.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(TaydaResultActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("karim", ((Map<?, ?>) started.getSerializableExtra("params")).get("keyword"));
	}
}
