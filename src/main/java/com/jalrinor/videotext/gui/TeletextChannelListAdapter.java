/*
 * Feeds a list view with channels, one row per channel showing its name with the country code as
 * the description. It narrows the rows to the channels whose name contains the typed text. A
 * private copy of every channel is taken at construction, and ModelFilter searches that copy.
 * publishResults then refills the adapter's own list with the matches, so each later filter still
 * sees every channel.
 */
package com.jalrinor.videotext.gui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalrinor.videotext.R;
import com.jalrinor.videotext.sql.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a list of Teletext or Videotext stations. Filters the list according
 * to the selection defined by the user
 * 
 */
public class TeletextChannelListAdapter extends
		ArrayAdapter<ChannelEntity> implements Filterable {

	/**
	 * Kept as the Activity passed in, which getView casts back to reach the layout inflater.
	 */
	private final Context context;
	private final int layoutResourceId;
	/**
	 * Complete channel list, only read after construction; every filter searches it.
	 */
	private final List<ChannelEntity> allModelItemsArray;
	/**
	 * Channels currently shown; getView reads its row from here by position.
	 */
	private List<ChannelEntity> filteredModelItemsArray;
	private ModelFilter filter;

	public TeletextChannelListAdapter(final Activity context,
			final int layoutResourceId,
			final List<ChannelEntity> allModelItemsArray) {
		// The list given to ArrayAdapter becomes its backing store, and the clear and add calls in
		// publishResults change it, not the two copies below.
		super(context, layoutResourceId, allModelItemsArray);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.allModelItemsArray = new ArrayList<ChannelEntity>(
				allModelItemsArray);
		this.filteredModelItemsArray = new ArrayList<ChannelEntity>(this.allModelItemsArray);
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View row = convertView;
		// Inflates a new row only when the list view has no recycled row to hand over.
		if (convertView == null) {
			final LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}
		final TextView title = (TextView) row
				.findViewById(R.id.station_title);
		final TextView desc = (TextView) row
				.findViewById(R.id.station_description);
		final ChannelEntity station = this.filteredModelItemsArray.get(position);
		// A null entry leaves the texts of a reused row as they were.
		if (station != null) {
			title.setText(station.getName());
			desc.setText(station.getCountryCode());
		}
		return row;
	}

	/**
	 * @see android.widget.ArrayAdapter#getFilter()
	 */
	@Override
	public Filter getFilter() {
		// The filter is built on first use and then reused for every later call.
		if (filter == null) {
			filter = new ModelFilter();
		}
		return filter;
	}

	/**
	 * Keeps the stations whose name contains the constraint.
	 */
	private class ModelFilter extends Filter {

		@Override
		protected FilterResults performFiltering(
				final CharSequence constraint) {
			CharSequence inputConstraint = constraint;
			if (inputConstraint != null) {
				// Lowercased with the default locale so that matching ignores case; typing "ab"
				// keeps a channel named "Cabo".
				inputConstraint = inputConstraint.toString().toLowerCase();
			}
			final FilterResults filterResults = new FilterResults();
			if (inputConstraint != null
					&& inputConstraint.toString().length() > 0) {
				final ArrayList<ChannelEntity> tmpList = new ArrayList<ChannelEntity>();

				int count = allModelItemsArray.size();
				ChannelEntity filterableEntity;

				for (int i = 0; i < count; i++) {
					filterableEntity = allModelItemsArray.get(i);

					if (filterableEntity.getName().toLowerCase().contains(inputConstraint)) {
						tmpList.add(filterableEntity);
					}
				}

				filterResults.count = tmpList.size();
				filterResults.values = tmpList;
			} else {
				// A null or empty constraint returns the full list itself, so every channel is
				// shown again.
				synchronized (this) {
	                filterResults.values = allModelItemsArray;
	                filterResults.count = allModelItemsArray.size();
				}
			}
			return filterResults;
		}

		@Override
		protected void publishResults(final CharSequence constraint,
				final FilterResults results) {
			// Both branches produce an ArrayList, so this cast holds; with an empty constraint the
			// shown rows are the full list itself.
			filteredModelItemsArray = (ArrayList<ChannelEntity>) results.values;
			notifyDataSetChanged();
			// The adapter's own list is emptied and refilled with the matches, so its count stays
			// equal to the size of filteredModelItemsArray, which getView indexes.
			clear();
			int count = filteredModelItemsArray.size();
			for (int i = 0; i < count; i++) {
				add(filteredModelItemsArray.get(i));
			}
			notifyDataSetInvalidated();
		}

	}
}
