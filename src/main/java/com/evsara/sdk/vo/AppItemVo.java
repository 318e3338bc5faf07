/*
 * Plain data for one recommended app. Gson sets these private fields directly, not through the
 * setters, so logic added to a setter does not run for parsed data.
 */
package com.evsara.sdk.vo;

/** The field names are the JSON keys. */
public class AppItemVo {
	private String appName;
	private String appInfo;
	/**
	 * Parsed from the JSON and settable, but there is no getter to read it.
	 */
	private int rate;
	private String appMarketUrl;
	private String appDirectUrl;
	private String iconUrl;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getAppMarketUrl() {
		return appMarketUrl;
	}

	public void setAppMarketUrl(String appMarketUrl) {
		this.appMarketUrl = appMarketUrl;
	}

	public String getAppDirectUrl() {
		return appDirectUrl;
	}

	public void setAppDirectUrl(String appDirectUrl) {
		this.appDirectUrl = appDirectUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
