// Stand-in for the ad service's banner view, which is not served here: it inflates from the
// layout like the real one and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** No ad service is reached: the banner stays empty. */
	public void loadAd(AdRequest adRequest)
	{
	}
}
