/*
 * Shared string constants for analytics: event categories, actions, error actions and the screen
 * names that are reported.
 */
package com.jalrinor.videotext;

public interface IAnalyticsVideotextConstants {

	// Analytics

	// Categories
	String ANALYTICS_CATEGORY_CHANNEL = "Channel";
	String ANALYTICS_CATEGORY_ERROR = "Error";
	String ANALYTICS_CATEGORY_BOOKMARK = "Bookmark";

	// Actions
	String ANALYTICS_ACTION_DEFAULT = "Default";
	String ANALYTICS_ACTION_BOOKMARK = "Bookmark";

	// Errors
	String ANALYTICS_ACTION_ERROR_UNKNOWN = "Unknown";
	String ANALYTICS_ACTION_ERROR_INVALID_URL = "Invalid URL";

	// Screens
	String ANALYTICS_SCREEN_ACTIVITY = "Activity";
	String ANALYTICS_SCREEN_CHANNELS = "Channels";
	String ANALYTICS_SCREEN_BOOKMARKS = "Bookmarks";
	String ANALYTICS_SCREEN_PAGER = "Pager";

}
