// Stand-in for com.google.ads.AdView of the old AdMob SDK (served by no registry): instead of
// fetching ads it shows a plain placeholder banner with the word "Ad", sized like the requested
// AdSize. No network access.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A banner view. The placeholder appears once an ad is loaded and is removed by destroy().
 */
public class AdView extends RelativeLayout {
	private final AdSize adSize;

	/**
	 * The ad unit id is not used, because no ads are fetched.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	/**
	 * "Loads" an ad: shows the placeholder banner.
	 */
	public void loadAd(AdRequest request) {
		TextView banner = new TextView(getContext());
		banner.setText("Ad");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(0xff607d8b);
		banner.setGravity(Gravity.CENTER);
		addView(banner, new RelativeLayout.LayoutParams(dp(adSize.widthDp), dp(adSize.heightDp)));
	}

	/**
	 * Releases the banner.
	 */
	public void destroy() {
		removeAllViews();
	}

	private int dp(int value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics()));
	}
}
