/*
 * Pager adapter that builds one PageFragment per pager position, with TextFragment.MAXIMUM_SIZE
 * positions, and gives every page the same BaseTextAdapter. It keeps the fragment built for the
 * pager's current item so callers can reach the visible page.
 */
package com.jalrinor.videotext;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.jalrinor.videotext.adapters.BaseTextAdapter;
import com.jalrinor.videotext.fragment.PageFragment;
import com.jalrinor.videotext.fragment.TextFragment;

public class MyPagerAdapter extends FragmentStatePagerAdapter {
	private PageFragment currentFragment;
	private final ViewPager viewPager;
	private final VideotextActivity context;
	private final BaseTextAdapter baseAdapter;

	public MyPagerAdapter(final VideotextActivity context,
			final FragmentManager fm, final ViewPager viewpager,
			final BaseTextAdapter baseAdapter) {
		super(fm);
		this.viewPager = viewpager;
		this.context = context;
		this.baseAdapter = baseAdapter;

	}

	@Override
	public Fragment getItem(final int pos) {
		// For any pos from 0 to getCount() - 1, pos + 100 stays below getCount() + 100, so the
		// modulo leaves it unchanged and the page is pos + 100; position 0 shows page 100 and
		// position 5 shows page 105.
		int position = (pos + 100) % (getCount() + 100);
		final PageFragment teletextFragment = new PageFragment();
		teletextFragment.setPage(position);
		teletextFragment.setPosition(1);
		teletextFragment.setTextAdapter(baseAdapter);
		// currentFragment changes only when a fragment is created for the current item; a page the
		// pager already holds does not pass through getItem and leaves it as it was.
		if (pos == viewPager.getCurrentItem()) {
			this.currentFragment = teletextFragment;
		}
		return teletextFragment;
	}

	public PageFragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	public int getCount() {
		return TextFragment.MAXIMUM_SIZE;
	}

	@Override
	public int getItemPosition(final Object object) {
		// Returning POSITION_NONE makes the pager drop every page on notifyDataSetChanged, so each
		// page is rebuilt through getItem.
		return POSITION_NONE;
	}
}
