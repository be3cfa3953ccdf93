/*
 * Builds each Product row for a CollectionsAdapter: row_operation is inflated only when no
 * recycled row is given, then the row's two text views get the product's name and description.
 */
package com.DalriNix.commons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DalriNix.TruecallerMaroc.R;
import com.DalriNix.domain.Product;
import com.appsolut.adapter.collections.CollectionsAdapter;

/** The rows of the operations list: the product's name and description. */
public class OperationsViewFactory implements CollectionsAdapter.ViewFactory<Product> {

	@Override
	public View getView(Context context, Product product, View convertView,
			ViewGroup parent) {
		// Both texts are overwritten on a reused row, so no text from the product it showed before
		// stays.
		View row = convertView != null ? convertView : LayoutInflater.from(
				context).inflate(R.layout.row_operation, parent, false);
		((TextView) row.findViewById(R.id.productName)).setText(product
				.getName());
		((TextView) row.findViewById(R.id.productDescription)).setText(product
				.getDescription());
		return row;
	}
}
