/*
 * The parsed recommend JSON: the more-apps URL and the list of apps. Gson leaves either one null
 * when its key is missing.
 */
package com.evsara.sdk.vo;

public class RecommendDataVo {
	private String moreAppUrl;
	private AppItemVo[] appList;

	public String getMoreAppUrl() {
		return moreAppUrl;
	}

	public void setMoreAppUrl(String moreAppUrl) {
		this.moreAppUrl = moreAppUrl;
	}

	public AppItemVo[] getAppList() {
		return appList;
	}

	public void setAppList(AppItemVo[] appList) {
		this.appList = appList;
	}
}
