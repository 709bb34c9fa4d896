/*
 * Holds a BeiZi NativeAd together with the express view it rendered, and exposes that view as the
 * media view of a TopOn express native ad. The view is removed from its parent on destroy or on
 * close.
 */
package com.garsavik.sdk.a.ads.core.topon.adn.bz.ad;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.beizi.fusion.NativeAd;
import com.garsavik.sdk.a.ads.core.topon.adn.base.TpBaseNativeAd;

public class TpBZNativeExpressAd extends TpBaseNativeAd {
	
	private NativeAd nativeAd;

	private View mExpressView;

	public TpBZNativeExpressAd(NativeAd mTTNativeExpressAd, View mExpressView) {
		this.nativeAd = mTTNativeExpressAd;
		this.mExpressView = mExpressView;
	}

	@Override
	public boolean isNativeExpress() {
		return true;
	}

	@Override
	public View getAdMediaView(Object... object) {
		return mExpressView;
	}

	@Override
	public void destroy() {
		// After the base cleanup, the network ad is destroyed and cleared, so a second destroy
		// skips that step.
		super.destroy();
		if (nativeAd != null) {
			nativeAd.destroy();
			nativeAd = null;
		}
		if (mExpressView != null) {
			ViewParent parent = mExpressView.getParent();
			// Only the parent's link to the view is cut; the field still holds the view.
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(mExpressView);
			}
		}
	}

	/**
	 * Unlike destroy, closing only detaches the view and leaves the network ad alive; any
	 * exception is printed, not thrown.
	 */
	public void onAdClose() {
		try {
			if (mExpressView != null) {
				ViewParent parent = mExpressView.getParent();
				if (parent != null && parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(mExpressView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
