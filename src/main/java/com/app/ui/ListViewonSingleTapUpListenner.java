/*
 * Callback that DelSlideListView fires on a tap that was not part of a swipe.
 */
package com.app.ui;

/** DelSlideListView 上的单击 */
public interface ListViewonSingleTapUpListenner {

	void onSingleTapUp();
}
