/*
 * Shows one teletext channel as a swipeable pager of pages, with a button that opens a dialog to
 * jump to a typed page number. onCreate looks up the channel by the id in the fragment arguments
 * and builds the BaseTextAdapter that the pager adapter wraps. onCreateView then builds the pager
 * and opens the page named in the arguments, or page 100. Page numbers and pager positions differ
 * by a fixed offset of 100. showPage moves the pager, and both it and the page-change listener
 * pass through displayPage, which stores the current page and asks the activity to refresh its
 * toolbar. getTitle and getSubtitle supply the channel name and the stored page.
 */
package com.jalrinor.videotext.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.ad.InterstitialManager;
import com.jalrinor.gui.material.MaterialActivity;
import com.jalrinor.gui.material.MaterialFragment;
import com.jalrinor.gui.pager.InfiniteViewPager;
import com.jalrinor.videotext.MyPagerAdapter;
import com.jalrinor.videotext.R;
import com.jalrinor.videotext.VideotextActivity;
import com.jalrinor.videotext.VideotextApplication;
import com.jalrinor.videotext.adapters.BaseTextAdapter;
import com.jalrinor.videotext.sql.ChannelEntity;
import com.jalrinor.videotext.sql.ChannelSQLTable;
import com.jalrinor.videotext.sql.VideotextSQLDataSource;

/**
 * Fragment with ViewPager for the teletext.
 *
 */
public class TextFragment extends MaterialFragment {

	private static final String TAG = Logger.makeLogTag(TextFragment.class);

	/**
	 * Together with DEFAULT_PAGE this sets the modulus of 899 that turns pager positions back into
	 * page numbers.
	 */
	public static final int MAXIMUM_SIZE = 799;

	/**
	 * Page opened when the arguments carry no page, and also the offset between a page number and
	 * its pager position.
	 */
	private static final int DEFAULT_PAGE = 100;

	private RelativeLayout viewPagerLayout;
	private TextView infoSelectChannel;
	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	private BaseTextAdapter baseAdapter;

	/**
	 * Taken from the arguments, not from the database row, and set only when the channel lookup
	 * succeeds; getTitle returns it.
	 */
	private String channelName;

	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_ID = "gid";
	public static final String EXTRA_PAGE = "page";
	public static final String EXTRA_FORMAT = "format";

	/**
	 * Page last passed to displayPage; it stays null until the first page is shown.
	 */
	private Integer page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
		if (baseAdapter != null) {
			initViewPager();
		}
		Bundle b = getArguments();
		// The arguments must hold the channel id as a Long under EXTRA_ID, since the cast fails
		// for any other type.
		Long gid = (Long) b.get(EXTRA_ID);
		String name = (String) b.get(EXTRA_NAME);

		VideotextApplication application = (VideotextApplication) getActivity()
				.getApplication();
		VideotextSQLDataSource datasource = application.getDatasource();
		ChannelSQLTable channelTable = datasource.getChannelTable();
		ChannelEntity result = null;
		// A failed lookup is only logged, which leaves result null, so neither the adapter nor the
		// title is set.
		try {
			result = channelTable.getDataByGID(gid);
		} catch (SQLTableException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		if (result != null) {
			// The adapter gets the channel's stored name and format, while the title keeps the
			// name from the arguments.
			baseAdapter = new BaseTextAdapter(gid,
					result.getName(), result.getFormat());
			this.channelName = name;
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_pager,
				container, false);

		viewPagerLayout = (RelativeLayout) rootView
				.findViewById(R.id.teletext_viewpager_layout);

		infoSelectChannel = (TextView) rootView
				.findViewById(R.id.info_channel_select);

		final FloatingActionButton fab = (FloatingActionButton) rootView
				.findViewById(R.id.fab);

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				showPageInputDialog();
			}
		});

		// The pager must exist before showPage runs, because showPage only moves the pager when
		// viewPager is set.
		initViewPager();

		final Bundle b = getArguments();
		// A missing EXTRA_PAGE falls back to DEFAULT_PAGE, so a fresh fragment opens at page 100,
		// which is pager position 0.
		final Integer page = (Integer) b.get(EXTRA_PAGE);
		if (page != null) {
			showPage(page);
		} else {
			showPage(DEFAULT_PAGE);
		}
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.menu_bookmark, menu);
		super.onCreateOptionsMenu(menu, inflater);
		// The bookmark action from the shared menu gets the empty icon and is hidden on this
		// screen.
		MenuItem item = menu.findItem(R.id.action_bookmark);
		item.setIcon(R.drawable.bookmark_action_empty);
		item.setVisible(false);
	}

	/**
	 * Each call hides the select-a-channel hint and replaces any earlier pager in the layout with
	 * a new InfiniteViewPager. It also builds a new MyPagerAdapter from whatever baseAdapter holds
	 * at that moment.
	 */
	private void initViewPager() {
		infoSelectChannel.setVisibility(View.GONE);
		viewPagerLayout.removeAllViews();
		viewPager = new InfiniteViewPager(getActivity());
		// The new pager gets a view id from 0 to 999, picked at random on each call.
		viewPager.setId((int) (Math.random() * 1000));
		viewPagerLayout.addView(viewPager);
		FragmentManager manager = getChildFragmentManager();
		VideotextActivity act = (VideotextActivity) getActivity();
		adapter = new MyPagerAdapter(act, manager, viewPager, baseAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				if (viewPager != null && adapter != null) {
					// Maps a pager position to a page number. Position 0 gives page 100 and
					// position 700 gives 800; the sum wraps at 899 (MAXIMUM_SIZE + DEFAULT_PAGE), so
					// position 799 gives 0.
					int id = (position + DEFAULT_PAGE) % (MAXIMUM_SIZE + DEFAULT_PAGE);
					displayPage(id);

					// An interstitial is requested on each page selection, right after the toolbar
					// is updated.
					InterstitialManager.show();
				}
			}

			@Override
			public void onPageScrolled(final int position, final float positionOffset,
					final int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
			}
		});
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void showPageInputDialog() {
		final EditText input = new EditText(getActivity());
		// Numeric input keeps letters out, but an empty field can still reach Integer.valueOf.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.enter_page)).setView(input)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int whichButton) {
						// Text that does not parse, such as an empty field, is only logged, and
						// the current page stays as it is.
						try {
							Editable value = input.getText();
							showPage(Integer.valueOf(value.toString()));
						} catch (NumberFormatException e) {
							Log.e(TAG, e.getMessage(), e);
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int whichButton) {
						// Canceled.
					}
				}).show();
	}

	public BaseTextAdapter getBaseAdapter() {
		return baseAdapter;
	}

	/**
	 * Stores the page first, then moves the pager to position pageInt minus 100. For page 150 that
	 * is position 50, and the listener maps 50 back to page 150.
	 */
	protected void showPage(final int pageInt) {
		displayPage(pageInt);

		if (viewPager != null) {
			viewPager.setCurrentItem(pageInt - DEFAULT_PAGE);
		}
	}
	/**
	 * Called both for typed jumps and for swipes; it only records the page and refreshes the
	 * toolbar, leaving the pager where it is.
	 */
	protected void displayPage(final int pageInt) {
		page = pageInt;
		MaterialActivity activity = (MaterialActivity) getActivity();
		activity.updateToolbar();
	}

	@Override
	public String getAnalyticsId() {
		return getString(R.string.analytics_screen_text);
	}

	@Override
	protected String getTitle() {
		return channelName;
	}

	@Override
	protected String getSubtitle() {
		// String.valueOf gives "null" if no page has been displayed yet.
		return String.valueOf(page);
	}
}
