/*
 * Converts dp to pixels using the display density, rounded. Example: 120 dp at density 2.0 gives
 * 240.
 */
package com.app.pullrefresh;

import android.content.Context;

public class Utils {

	/** dp 转像素 */
	public static int convertDpToPixel(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
