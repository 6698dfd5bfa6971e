// Stand-in for the Google Mobile Ads SDK's AdView: an empty view of the banner's size that loads
// and shows no ads and makes no network call.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.width * density));
		setMinimumHeight((int) (adSize.height * density));
	}

	/**
	 * This loads nothing, unlike the SDK's AdView.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
