/*
 * Stand-in for the CollectionsAdapter list adapter library, which no registry
 * serves: a list adapter over the given list, each row made by a view factory.
 */
package com.appsolut.adapter.collections;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class CollectionsAdapter<T> extends BaseAdapter {

	/** Makes (or fills again) the row that shows one item. */
	public interface ViewFactory<T> {
		View getView(Context context, T item, View convertView, ViewGroup parent);
	}

	private final Context context;

	private final List<T> items;

	private final ViewFactory<T> factory;

	public CollectionsAdapter(Context context, List<T> items, ViewFactory<T> factory) {
		this.context = context;
		this.items = items;
		this.factory = factory;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return factory.getView(context, getItem(position), convertView, parent);
	}
}
