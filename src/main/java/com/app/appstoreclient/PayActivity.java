/*
 * Shows the recharge page with a back label made of "< " plus the pay string. Tapping the label
 * finishes the activity, and the page does nothing else.
 */
package com.app.appstoreclient;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 充值页面. 充值是计费服务, 这里不重建: 页面只有返回.
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		TextView back = (TextView) findViewById(R.id.back);
		back.setText("< " + getString(R.string.pay));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
