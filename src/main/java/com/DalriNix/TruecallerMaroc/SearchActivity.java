/*
 * Shows the search layout and, on a click of the search button, starts TaydaResultActivity with
 * the text typed at that moment, under the key "keyword" of a map sent as the "params" extra.
 */
package com.DalriNix.TruecallerMaroc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Launcher: the keyword typed here is searched by TaydaResultActivity. */
public class SearchActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		final EditText keyword = (EditText) findViewById(R.id.keyword);
		findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("keyword", keyword.getText().toString());
				Intent intent = new Intent(SearchActivity.this, TaydaResultActivity.class);
				// HashMap is Serializable, so this cast picks the putExtra overload that carries
				// the whole map; the tests read it back with getSerializableExtra("params").
				intent.putExtra("params", (Serializable) params);
				startActivity(intent);
			}
		});
	}
}
