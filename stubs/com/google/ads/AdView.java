// Stand-in for the ad SDK's banner view, which is not rebuilt here: a plain View that loads
// nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	/**
	 * Unlike the SDK's AdView, this stub requests and shows no ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
