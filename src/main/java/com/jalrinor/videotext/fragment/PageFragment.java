/*
 * Shows one subpage of a teletext page as an image, with left and right arrows that step through
 * subpages while the neighbouring subpages stay cached in left and right. The host sets page,
 * position and textAdapter before the view is created. onCreateView shows the loading state and
 * starts loadImage, whose background task fetches the current image and its neighbours through
 * BaseTextAdapter.getPage. It can also send the URL to a connected cast device, then switches
 * layouts on the UI thread. Arrow taps rotate the cached bitmaps so that only the new neighbour is
 * fetched, and the options menu adds a bookmark for the channel gid and page.
 */
package com.jalrinor.videotext.fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrinor.basic.network.sqllite.SQLTableException;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.cast.adapter.ImageCastAdapter;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.gui.material.MaterialFragment;
import com.jalrinor.videotext.IAnalyticsVideotextConstants;
import com.jalrinor.videotext.R;
import com.jalrinor.videotext.VideotextActivity;
import com.jalrinor.videotext.adapters.BaseTextAdapter;
import com.jalrinor.videotext.sql.BookmarkEntity;
import com.jalrinor.videotext.sql.BookmarkSQLTable;
import com.jalrinor.videotext.sql.VideotextSQLDataSource;

import java.sql.SQLException;

/**
 * Fragment witch shows the subpages of a page of a channel.
 */
public class PageFragment extends MaterialFragment implements View.OnClickListener {

	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";

	private static final String TAG = Logger.makeLogTag(PageFragment.class);

	private ImageButton next_left;

	private ImageButton next_right;

	private ImageView pageImage;

	private View imageLayout;

	private View loadingLayout;

	private View errorLayout;

	private View pageLayout;

	private TextView currentPage;

	/**
	 * Subpage index, starting at 1; the arrows change it.
	 */
	private int position;

	/**
	 * Page number passed to the adapter and stored in bookmarks.
	 */
	private int page;

	/**
	 * Cached bitmaps for position + 1 and position - 1. Null means not fetched or not available,
	 * and a null neighbour keeps its arrow hidden.
	 */
	private Bitmap right = null;

	private Bitmap left = null;

	private Bitmap current;

	/**
	 * Taken in onCreate and read later from the background task to reach the cast adapter.
	 */
	private VideotextActivity parent;

	private static final int DEFAULT_PAGE = 100;

	/**
	 * Without an adapter nothing loads, and bookmark actions do nothing.
	 */
	private BaseTextAdapter textAdapter = null;

	private ShareActionProvider mShareActionProvider;

	public static final int MAXIMUM_SIZE = 799;

	/**
	 * @param page
	 *            the number of the page
	 */
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * @param position
	 *            the starting (start) position of the pager.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @param textAdapter
	 *            the adapter.
	 */
	public void setTextAdapter(BaseTextAdapter textAdapter) {
		this.textAdapter = textAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.parent = (VideotextActivity) getActivity();
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// What kind of Layout to choose / render.
		pageLayout = inflater.inflate(R.layout.fragment_page, container, false);
		loadingLayout = pageLayout.findViewById(R.id.page_layout_loading);
		imageLayout = pageLayout.findViewById(R.id.page_layout_image);
		errorLayout = pageLayout.findViewById(R.id.page_layout_error);

		// fetch image view (Teletext image)
		pageImage = (ImageView) pageLayout.findViewById(R.id.page_image);

		// fetch buttons left and right.
		next_left = (ImageButton) pageLayout.findViewById(R.id.page_index_left);
		next_right = (ImageButton) pageLayout.findViewById(R.id.page_index_right);
		currentPage = (TextView) pageLayout.findViewById(R.id.page_current_index_textview);
		next_right.setOnClickListener(this);
		next_left.setOnClickListener(this);

		// Called on the UI thread here, so the posted Runnable runs at once and the loading state
		// is set before loading starts.
		initVisibility();

		// Load image in an other thread than the UI thread.
		loadImage(position);
		return pageLayout;
	}

	/**
	 * Resets to the loading state: only the spinner layout is shown, and the arrows are made
	 * invisible rather than gone so they keep their space.
	 */
	private void initVisibility() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					loadingLayout.setVisibility(View.VISIBLE);
					imageLayout.setVisibility(View.GONE);
					errorLayout.setVisibility(View.GONE);
					currentPage.setVisibility(View.GONE);
					next_right.setVisibility(View.INVISIBLE);
					next_left.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	private void showErrorMessage() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					loadingLayout.setVisibility(View.GONE);
					imageLayout.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// The bookmark item may be absent from the menu, hence the null checks; its icon is reset
		// to empty before the lookup so a stale full icon never remains.
		MenuItem item = menu.findItem(R.id.action_bookmark);
		if (item != null) {
			item.setIcon(R.drawable.bookmark_action_empty);
			item.setVisible(true);
		}

		if (textAdapter != null) {
			// A fresh datasource is opened for each lookup and closed in finally, even when the
			// query throws.
			VideotextSQLDataSource datasource = new VideotextSQLDataSource(getActivity());
			try {
				datasource.open();
				BookmarkSQLTable table = datasource.getBookmarkTable();

				String[] columns = new String[] { BookmarkSQLTable.COLUMN_CHANNELREFID, BookmarkSQLTable.COLUMN_PAGE };
				// A bookmark is matched by channel gid and page, both passed as strings; a found
				// row switches the icon to full.
				String[] values = new String[] { textAdapter.getGid() + "", page + "" };
				BookmarkEntity entity = table.getDataByValues(columns, values);

				if (entity != null) {
					if (item != null) {
						item.setIcon(R.drawable.bookmark_action_full);
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (SQLTableException e) {
				e.printStackTrace();
			} finally {
				datasource.close();
			}
		}
	}

	/**
	 * Adds no items; the bookmark item is only looked up in onPrepareOptionsMenu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;

		switch (item.getItemId()) {
		case R.id.action_bookmark:
			saveAsBookmark(item);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	private void saveAsBookmark(MenuItem item) {
		VideotextSQLDataSource datasource = null;
		try {
			if (textAdapter != null) {
				datasource = new VideotextSQLDataSource(getActivity());
				datasource.open();
				BookmarkSQLTable table = datasource.getBookmarkTable();

				String[] columns = new String[] { BookmarkSQLTable.COLUMN_CHANNELREFID, BookmarkSQLTable.COLUMN_PAGE };
				String[] values = new String[] { textAdapter.getGid() + "", page + "" };
				BookmarkEntity entity = null;
				try {
					// A failed lookup leaves entity null, so the code below adds a new bookmark as
					// if none existed.
					entity = table.getDataByValues(columns, values);
				} catch (SQLTableException e) {
					e.printStackTrace();
				}

				// Only adds a bookmark: an existing one for this gid and page is left unchanged
				// and nothing is ever removed here.
				if (entity == null) {
					entity = new BookmarkEntity();
					entity.setChannelID(textAdapter.getGid());
					entity.setPage(page);
					table.addData(entity);
					AnalyticsManager.sendEvent(IAnalyticsVideotextConstants.ANALYTICS_CATEGORY_BOOKMARK,
							textAdapter.getName(), page + "", -1L);

					item.setIcon(R.drawable.bookmark_action_full);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (SQLTableException e) {
			e.printStackTrace();
		} finally {
			if (datasource != null) {
				datasource.close();
			}
		}
	}

	/**
	 * Load image in a thread.
	 * 
	 * @param position
	 *            the page position.
	 */
	private void loadImage(final int position) {
		// Fetching runs off the UI thread; each tap starts a new task with its own copy of
		// position.
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				performImageLoading(position);
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							// Shows the position captured when this task started, for example 3
							// after moving right from 2.
							currentPage.setText(position + "");
						}
					});
				}
				return null;
			}

		}.execute();
	}

	/**
	 * This will load the page image and its neighbours.
	 * 
	 * @param position
	 *            the page position.
	 */
	private void performImageLoading(final int position) {
		if (textAdapter != null) {
			try {
				// current is fetched only when the arrow rotation could not supply it, such as on
				// first load or when the cached neighbour was null.
				if (current == null) {
					current = textAdapter.getPage(page, position);
				}
				if (current != null) {
					// Subpages start at 1, so no left neighbour is fetched at position 1.
					if (position > 1) {
						if (left == null) {
							Bitmap tempPage = textAdapter.getPage(page, position - 1);
							if (tempPage != null) {
								left = tempPage;
							}
						}
					}

					// A null result from getPage (any fetch failure) just leaves the neighbour
					// empty, so its arrow stays hidden and the right end of the run is found this
					// way.
					if (right == null) {
						Bitmap tempPage = textAdapter.getPage(page, position + 1);
						if (tempPage != null) {
							right = tempPage;
						}
					}

					// When a cast session is connected, the URL of the current subpage is sent so
					// the remote device loads the same image.
					final ImageCastAdapter castAdapter = (ImageCastAdapter) parent.getCastAdapter();
					if (castAdapter != null && castAdapter.isConnected()) {
						String url = textAdapter.getUrl(page, position);
						castAdapter.loadRemoteMedia(textAdapter.getName(), url, null);
					}
					displayImage(current);
				} else {
					// getPage returns null instead of throwing, so a null current is the usual
					// path to the error view.
					showErrorMessage();
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				showErrorMessage();
				AnalyticsManager.initializeAnalyticsTracker(getActivity());
				AnalyticsManager.sendEvent(IAnalyticsVideotextConstants.ANALYTICS_CATEGORY_ERROR,
						IAnalyticsVideotextConstants.ANALYTICS_ACTION_ERROR_UNKNOWN, e.getMessage(), -1L);
			}
		}
	}

	private void displayImage(final Bitmap bitmap) {
		// Stores the bitmap as current so the next arrow tap can rotate it into left or right.
		this.current = bitmap;
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				pageImage.setImageBitmap(bitmap);
				loadingLayout.setVisibility(View.GONE);
				imageLayout.setVisibility(View.VISIBLE);
				if (left != null) {
					next_left.setVisibility(View.VISIBLE);
				} else {
					next_left.setVisibility(View.INVISIBLE);
				}
				if (right != null) {
					next_right.setVisibility(View.VISIBLE);
				} else {
					next_right.setVisibility(View.INVISIBLE);
				}
				// With no neighbour on either side the page has a single subpage, so the index
				// label is hidden.
				if (right == null && left == null) {
					currentPage.setVisibility(View.INVISIBLE);
				} else {
					currentPage.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

		if (v.equals(next_left)) {

			initVisibility();

			// The left arrow is visible only when left exists, which needs position above 1; the
			// guard keeps position from dropping below 1.
			if (position > 1) {
				position--;
			}

			// For example, at position 3 with left 2, current 3 and right 4, a tap gives position
			// 2, current 2 and right 3, and left is cleared so subpage 1 is fetched.
			Bitmap tempCurrent = left;
			right = current;
			left = null;
			current = tempCurrent;

			loadImage(position);
		} else if (v.equals(next_right)) {

			initVisibility();

			position++;

			// Moving right from 2 gives position 3, current is the old right, left is the old
			// current, and only subpage 4 is fetched.
			Bitmap tempCurrent = right;
			left = current;
			right = null;
			current = tempCurrent;

			loadImage(position);
		}

	}

	/**
	 * Returns the image currently shown, or null while the first load is still running or after it
	 * failed.
	 */
	public Bitmap getBitmap() {
		return current;
	}

	@Override
	public String getAnalyticsId() {
		return getString(R.string.analytics_screen_page);
	}

}
