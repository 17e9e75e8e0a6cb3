/*
 * Shows the channels from the application's channel table sorted by name and opens a TextFragment
 * for the tapped channel. Active channels are preferred; if that query throws, all channels are
 * loaded instead. A tap hands the channel's gid, name and URL template to the new fragment as
 * arguments, switches to it and records a screen view and a channel event.
 */
package com.jalrinor.videotext.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.gui.material.MaterialFragment;
import com.jalrinor.videotext.IAnalyticsVideotextConstants;
import com.jalrinor.videotext.R;
import com.jalrinor.videotext.VideotextActivity;
import com.jalrinor.videotext.VideotextApplication;
import com.jalrinor.videotext.gui.TeletextChannelListAdapter;
import com.jalrinor.videotext.sql.ChannelEntity;
import com.jalrinor.videotext.sql.ChannelSQLTable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment witch shows channel.
 */
public class ChannelFragment extends MaterialFragment implements AdapterView.OnItemClickListener {

	private static final String TAG = Logger.makeLogTag(ChannelFragment.class);

	private ListView listView;

	private TeletextChannelListAdapter listeAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_channel, container, false);

		listView = (ListView) rootView.findViewById(R.id.teletext_channel_list);

		// Reaches the datasource through the static application accessor rather than through the
		// activity.
		ChannelSQLTable channelTable = VideotextApplication.getApplication().getDatasource()
				.getChannelTable();

		List<ChannelEntity> adapterList;
		try {
			adapterList = channelTable.getAllActiveData();
		} catch (SQLTableException e) {
			adapterList = channelTable.getAllData();
			Log.e(TAG, e.getMessage(), e);
		}

		// Orders by String.compareTo, which is case-sensitive: Zeta sorts before alpha because
		// uppercase letters have lower code points. A channel with a null name makes the sort
		// throw NullPointerException.
		Comparator<ChannelEntity> comparator = new Comparator<ChannelEntity>() {
			@Override
			public int compare(ChannelEntity left, ChannelEntity right) {
				return left.getName().compareTo(right.getName());
			}
		};

		Collections.sort(adapterList, comparator);

		listeAdapter = new TeletextChannelListAdapter(getActivity(), R.layout.default_list_item,
				adapterList);
		listView.setAdapter(listeAdapter);
		listView.setTextFilterEnabled(true);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(this);

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(TAG, "ChannelSelectActivity#onItemClick()");

		ChannelEntity bean = (ChannelEntity) parent.getItemAtPosition(position);

		Bundle bundle = new Bundle();
		Long gid = bean.getGid();
		String name = bean.getName();
		bundle.putLong(TextFragment.EXTRA_ID, gid);
		bundle.putString(TextFragment.EXTRA_NAME, name);
		// Besides gid and name, the channel's URL template is passed under EXTRA_FORMAT.
		bundle.putString(TextFragment.EXTRA_FORMAT, bean.getFormat());

		Fragment textFragment = new TextFragment();
		textFragment.setArguments(bundle);
		((VideotextActivity) getActivity()).switchFragment(textFragment, true);

		// The tracker is initialised before the screen view is sent. The event uses
		// ANALYTICS_ACTION_DEFAULT with the channel name.
		AnalyticsManager.initializeAnalyticsTracker(getActivity().getApplicationContext());
		AnalyticsManager.sendScreenView(IAnalyticsVideotextConstants.ANALYTICS_SCREEN_PAGER);
		AnalyticsManager.sendEvent(IAnalyticsVideotextConstants.ANALYTICS_CATEGORY_CHANNEL,
				IAnalyticsVideotextConstants.ANALYTICS_ACTION_DEFAULT, name);
	}

	@Override
	public String getAnalyticsId() {
		return getString(R.string.analytics_screen_channel);
	}

	@Override
	protected String getTitle() {
		return getString(R.string.navdrawer_item_channels);
	}
}
