package com.jalrinor.videotext.adapters;

import android.graphics.Bitmap;

import com.jalrinor.videotext.exception.PageNotFoundException;

import java.util.List;

/**
 * Source of teletext page images for one channel. It fails only when not even the first subpage
 * exists.
 */
public interface ITextAdapter {

	/**
	 * Get all pages of the teletext channel.
	 * 
	 * @param pageNumber
	 *            the number of the page to fetch.
	 * @return a list of Teletext images.
	 * @throws PageNotFoundException
	 *             -- the first subpage could not be fetched
	 */
	List<Bitmap> getPageList(long pageNumber) throws PageNotFoundException;
}
