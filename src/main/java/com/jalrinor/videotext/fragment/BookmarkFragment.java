/*
 * Lists stored bookmarks, each labelled with its channel's name, and opens the bookmarked channel
 * page in a TextFragment when one is tapped. Bookmarks are read from the application's shared
 * bookmark table, preferring active rows and falling back to every row if that query throws. Each
 * bookmark holds only a channel gid, so it is joined to the channel table to get the name. A tap
 * passes gid, name and page as fragment arguments, switches to the new fragment and records a
 * screen view and a bookmark event.
 */
package com.jalrinor.videotext.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.jalrinor.videotext.gui.TeletextBookmarkListAdapter;
import com.jalrinor.videotext.sql.BookmarkEntity;
import com.jalrinor.videotext.sql.BookmarkSQLTable;
import com.jalrinor.videotext.sql.ChannelEntity;
import com.jalrinor.videotext.sql.ChannelSQLTable;

import java.util.List;

/**
 * Framagment witch showed bookmarks.
 */
public class BookmarkFragment extends MaterialFragment implements AdapterView.OnItemClickListener {

	private static final String TAG = Logger.makeLogTag(BookmarkFragment.class);

	private ListView listView;

	private TeletextBookmarkListAdapter listeAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentActivity context = getActivity();

		VideotextApplication application = (VideotextApplication) context.getApplication();
		// Both tables come from the application's shared datasource rather than one opened here,
		// so this fragment closes nothing.
		final BookmarkSQLTable bookmarkTable = application.getDatasource().getBookmarkTable();
		final ChannelSQLTable channelTable = application.getDatasource().getChannelTable();

		List<BookmarkEntity> adapterList;
		try {
			adapterList = bookmarkTable.getAllActiveData();
		} catch (SQLTableException e) {
			adapterList = bookmarkTable.getAllData();
			Log.e(TAG, e.getMessage(), e);
		}

		for (BookmarkEntity bookmarkEntity : adapterList) {
			try {
				// Bookmarks store only the channel gid, so the name is looked up here; if the
				// lookup throws, the bookmark keeps whatever name it had and loading continues
				// with the next one.
				ChannelEntity channelEntity = channelTable.getDataByGID(bookmarkEntity.getChannelID());
				bookmarkEntity.setChannelName(channelEntity.getName());
			} catch (SQLTableException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Reuses the channel list layout and its list view id.
		View rootView = inflater.inflate(R.layout.fragment_channel, container, false);

		listView = (ListView) rootView.findViewById(R.id.teletext_channel_list);

		FragmentActivity context = getActivity();

		VideotextApplication application = (VideotextApplication) context.getApplication();
		final BookmarkSQLTable bookmarkTable = application.getDatasource().getBookmarkTable();
		final ChannelSQLTable channelTable = application.getDatasource().getChannelTable();

		List<BookmarkEntity> adapterList;
		try {
			adapterList = bookmarkTable.getAllActiveData();
		} catch (SQLTableException e) {
			adapterList = bookmarkTable.getAllData();
			Log.e(TAG, e.getMessage(), e);
		}

		for (BookmarkEntity bookmarkEntity : adapterList) {
			try {
				ChannelEntity channelEntity = channelTable.getDataByGID(bookmarkEntity.getChannelID());
				bookmarkEntity.setChannelName(channelEntity.getName());
			} catch (SQLTableException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}

		// The adapter gets the list just loaded, with channel names already filled in, so each row
		// can show its channel.
		listeAdapter = new TeletextBookmarkListAdapter(context, R.layout.default_list_item, adapterList);
		listView.setAdapter(listeAdapter);
		listView.setTextFilterEnabled(true);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(this);

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.d(TAG, "BookmarkSelectActivity#onItemClick()");

		// The item at the clicked position is the BookmarkEntity the adapter was built from.
		BookmarkEntity bean = (BookmarkEntity) parent.getItemAtPosition(position);

		Bundle bundle = new Bundle();
		long gid = bean.getChannelID();
		// The stored page is narrowed to int because it is put with putInt under EXTRA_PAGE.
		int page = (int) bean.getPage();
		String name = bean.getChannelName();
		// The arguments name the channel by gid and name and give the page to open; no
		// EXTRA_FORMAT is put, unlike in the channel list.
		bundle.putLong(TextFragment.EXTRA_ID, gid);
		bundle.putString(TextFragment.EXTRA_NAME, name);
		bundle.putInt(TextFragment.EXTRA_PAGE, page);

		Fragment textFragment = new TextFragment();
		textFragment.setArguments(bundle);
		((VideotextActivity) getActivity()).switchFragment(textFragment, true);

		// The tracker is initialised with the application context before the screen view and the
		// bookmark event, which carries the channel name.
		AnalyticsManager.initializeAnalyticsTracker(getActivity().getApplicationContext());
		AnalyticsManager.sendScreenView(IAnalyticsVideotextConstants.ANALYTICS_SCREEN_PAGER);

		AnalyticsManager.sendEvent(IAnalyticsVideotextConstants.ANALYTICS_CATEGORY_CHANNEL,
				IAnalyticsVideotextConstants.ANALYTICS_ACTION_BOOKMARK, name);
	}

	@Override
	public String getAnalyticsId() {
		return getString(R.string.analytics_screen_bookmark);
	}

	@Override
	protected String getTitle() {
		return getString(R.string.navdrawer_item_bookmarks);
	}

}
