/*
 * A recommended app with a Drawable icon attached, built from an AppItemVo by copying its name,
 * info, market URL and direct URL.
 */
package com.evsara.sdk.bean;

import android.graphics.drawable.Drawable;

import com.evsara.sdk.vo.AppItemVo;

public class AppItem extends AppItemVo {
	private Drawable mIcon;

	public AppItem(AppItemVo itemVo) {
		setAppName(itemVo.getAppName());
		setAppInfo(itemVo.getAppInfo());
		setAppMarketUrl(itemVo.getAppMarketUrl());
		setAppDirectUrl(itemVo.getAppDirectUrl());
	}

	public Drawable getIcon() {
		return mIcon;
	}

	public void setIcon(Drawable icon) {
		this.mIcon = icon;
	}
}
