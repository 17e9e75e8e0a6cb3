/*
 * Fetches teletext page images over HTTP by filling a URL template with a page number, a subpage
 * index and the page's hundred, then decoding the response into a Bitmap. getUrl builds the
 * address, and getPage fetches one subpage and returns null on any failure. getPageList walks
 * subpages from 1 upward until the first failure. name and gid are only stored for callers to
 * read.
 */
package com.jalrinor.videotext.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.gui.analytics.AnalyticsManager;
import com.jalrinor.videotext.IAnalyticsVideotextConstants;
import com.jalrinor.videotext.exception.PageNotFoundException;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseTextAdapter implements ITextAdapter {

	private static final String TAG = LogHelper.makeLogTag(BaseTextAdapter.class);
	private final String name;
	/**
	 * URL template: %p, %i and %h become the page, the subpage index and the page rounded down to
	 * its hundred, and %Np, %Ni and %Nh (N from 1 to 9) become the same values zero-padded to N
	 * digits.
	 */
	private final String format;
	private final long gid;

	public BaseTextAdapter(long gid, String name, String format) {
		super();
		this.name = name;
		this.format = format;
		this.gid = gid;
	}

	/**
	 * Any URL or network error is thrown to the caller, which decides whether it ends a subpage
	 * run or becomes null.
	 */
	private static Bitmap getBitmapFromWebOperation(String url) throws Exception {
		URL aURL = new URL(url);
		InputStream is = (InputStream) aURL.getContent();
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		is.close();
		return bitmap;
	}

	/**
	 * Reads the bitmaps of all subpages.
	 * 
	 * @param pageNumber
	 *            the page number
	 * @return the page list
	 * @throws PageNotFoundException
	 *             if the first subpage could not be fetched
	 */
	@Override
	public List<Bitmap> getPageList(long pageNumber) throws PageNotFoundException {
		List<Bitmap> list = new ArrayList<Bitmap>();
		// Subpage indexes run from 1 to 29. A failure on index 1 means the page does not exist,
		// while a failure later means the last subpage was passed, so the list collected so far is
		// returned.
		for (int i = 1; i < 30; i++) {
			try {
				String url = getUrl(pageNumber, i);
				Bitmap bitmap = getBitmapFromWebOperation(url);
				list.add(bitmap);
			} catch (Exception e) {
				if (i > 1) {
					break;
				} else {
					throw new PageNotFoundException();
				}
			}
		}
		return list;
	}

	public Bitmap getPage(long pageNumber, int position) throws PageNotFoundException {
		Bitmap retBitmap = null;
		String url = null;
		try {
			url = getUrl(pageNumber, position);
			retBitmap = getBitmapFromWebOperation(url);
		} catch (Throwable e) {
			Log.e(TAG, e.getMessage(), e);
			AnalyticsManager.sendEvent(IAnalyticsVideotextConstants.ANALYTICS_CATEGORY_ERROR,
					IAnalyticsVideotextConstants.ANALYTICS_ACTION_ERROR_UNKNOWN, url, -1L);
		}
		return retBitmap;
	}

	private String parseUrl(String url, String identifier, long value) {
		// Matches a percent sign, one width digit from 1 to 9, then the identifier, for example
		// %3p.
		Pattern pattern = Pattern.compile("%[1-9]" + identifier);
		Matcher matcher = pattern.matcher(url);
		List<String> listMatches = new ArrayList<String>();
		while (matcher.find()) {
			listMatches.add(matcher.group());
		}

		for (String temp : listMatches) {
			String decimals = temp.substring(1, 2);
			int decimalCount = Integer.parseInt(decimals);
			StringBuilder decimalFormatBuilder = new StringBuilder();
			for (int i = 0; i < decimalCount; i++) {
				decimalFormatBuilder.append("0");
			}
			// A pattern of N zeros pads to at least N digits: width 3 formats 5 as 005, while 1234
			// stays 1234.
			DecimalFormat df = new DecimalFormat(decimalFormatBuilder.toString());
			String replaceString = df.format(value);
			if (replaceString != null) {
				url = url.replaceAll(temp, replaceString);
			}
		}

		return url;
	}

	public String getUrl(long page, long index) {
		String url = new String(format);
		url = url.replace("%p", "" + page + "");
		url = url.replace("%i", "" + index + "");
		// Integer division rounds down to the hundred, so page 123 gives 100.
		url = url.replace("%h", "" + page / 100 * 100 + "");

		String old;
		// Each loop repeats parseUrl until the string stops changing; for example a/%3p_%2i.gif
		// with page 100 and index 2 gives a/100_02.gif.
		do {
			old = new String(url);
			url = parseUrl(old, "p", page);
		} while (!old.equals(url));
		do {
			old = new String(url);
			url = parseUrl(old, "i", index);
		} while (!old.equals(url));
		do {
			old = new String(url);
			url = parseUrl(old, "h", page / 100 * 100);
		} while (!old.equals(url));

		return url;
	}

	private String parsePages(String url, String identifier, long value) {
		String tempUrl = new String(url);
		String identifierString;
		int tempIndex = url.indexOf(identifier);
		if (tempIndex != -1) {
			// Reads the single character two positions past the first occurrence of identifier. An
			// h there selects the hundreds value; otherwise it must be a digit giving the padded
			// width, or parseInt throws. Only that first token is replaced.
			String decimals = url.substring(tempIndex + 2, tempIndex + 3);
			String replaceString;
			if (decimals.contains("h")) {
				identifierString = identifier + "h";
				replaceString = (value / 100 * 100) + "";
			} else {
				int decimalCount = Integer.parseInt(decimals);
				StringBuilder decimalFormatBuilder = new StringBuilder();
				for (int i = 0; i < decimalCount; i++) {
					decimalFormatBuilder.append("0");
				}
				DecimalFormat df = new DecimalFormat(decimalFormatBuilder.toString());
				replaceString = df.format(value);
				identifierString = identifier + decimals;
			}
			if (replaceString != null && identifierString != null) {
				tempUrl = tempUrl.replace(identifierString, replaceString);
			}
		}

		return tempUrl;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the gid
	 */
	public long getGid() {
		return gid;
	}

}
