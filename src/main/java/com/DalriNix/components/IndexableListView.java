/*
 * A plain ListView that can only be built in code, since it lacks the (Context, AttributeSet)
 * constructor that layout inflation calls.
 */
package com.DalriNix.components;

import android.content.Context;
import android.widget.ListView;

/** The list of the results screen. */
public class IndexableListView extends ListView {

	public IndexableListView(Context context) {
		super(context);
	}
}
