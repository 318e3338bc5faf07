/*
 * Exit dialog that lists recommended apps above a Yes, MoreGame and No button bar, with the whole
 * view tree built in code. The constructor first loads cached recommendation data into AppItems
 * with any cached icons, then lays out the view; it never calls show(), so the caller must.
 * Tapping a row dismisses the dialog and opens the app in a store chosen from channel meta-data
 * and installed store packages. Yes finishes the activity and kills the process, MoreGame opens
 * SDKUtil's more-games page, and No only dismisses. Loading and layout failures are logged and
 * swallowed.
 */
package com.evsara.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.evsara.sdk.bean.AppItem;
import com.evsara.sdk.util.BitmapUtil;
import com.evsara.sdk.util.ImageCacheUtil;
import com.evsara.sdk.util.LogUtil;
import com.evsara.sdk.util.RecommendDataCacheUtil;
import com.evsara.sdk.view.PromoteItemView;
import com.evsara.sdk.vo.AppItemVo;
import com.evsara.sdk.vo.RecommendDataVo;

import java.util.ArrayList;

public class PromoteDialog extends AlertDialog {
	/**
	 * Key of the application meta-data entry whose value selects the store channel in
	 * onClickAction.
	 */
	private static final String UMENG_CHANNEL = "UMENG_CHANNEL";

	private Activity mActivity;

	private RecommendDataVo mRecommendData;

	private int mYesBtnId = -11;

	private int mNoBtnId = -12;

	private int mMoreGameBtnId = 13;

	/**
	 * Holds one AppItem per cached entry in data order; the adapter holds this same list, and row
	 * clicks index it by position.
	 */
	private ArrayList<AppItem> mArrayList = new ArrayList<AppItem>();

	private boolean showExitAd = false;

	PromoteDialog(Activity context) {
		this(context, false);
	}

	PromoteDialog(Activity context, boolean showAd) {
		super(context);
		this.mActivity = context;
		this.showExitAd = showAd;
		// Fills mArrayList before the adapter is created over it, so the list is complete at first
		// layout.
		initData();
		showPromoteDialog();
	}

	private void initData() {
		try {
			mRecommendData = RecommendDataCacheUtil
					.getRecommendData(mActivity);
			// With no data or an empty list the method returns early, and the dialog still shows
			// its title and buttons over an empty list.
			if (mRecommendData == null || mRecommendData.getAppList() == null
					|| mRecommendData.getAppList().length <= 0) {
				return;
			}
			AppItemVo[] appItemVoList = mRecommendData.getAppList();
			for (AppItemVo tmpItemVo : appItemVoList) {
				AppItem tmpItem = new AppItem(tmpItemVo);
				// An entry with no cached icon bytes is still added, only without an icon.
				byte[] tmpItemIconData = ImageCacheUtil.getImageData(
						mActivity, tmpItemVo.getIconUrl());
				if (tmpItemIconData != null) {
					Bitmap tmpIcon = BitmapUtil.decodeStreamBitmap(mActivity,
							tmpItemIconData);
					BitmapDrawable bd = new BitmapDrawable(tmpIcon);
					tmpItem.setIcon(bd);
				}
				mArrayList.add(tmpItem);
			}
		} catch (Throwable e) {
			LogUtil.e(e.toString());
		}
	}

	private void showPromoteDialog() {
		try {

			// Requested before setView and before the dialog is shown, because window features
			// must be requested before content is installed.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Converts dp to pixels with truncation; for example, 5 dp at density 1.5 gives (int)
			// 7.5 = 7 px.
			float scale = mActivity.getResources().getDisplayMetrics().density;

			int[] colors_middle = new int[] { Color.parseColor("#393839"), // 淡灰色
					Color.parseColor("#100C10"), // 灰色
					Color.parseColor("#181821") };

			GradientDrawable titleDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, colors_middle);

			LayoutParams titleLayoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			LinearLayout titleLayout = new LinearLayout(mActivity);
			titleLayout.setLayoutParams(titleLayoutParams);
			titleLayout.setBackgroundDrawable(titleDrawable);
			titleLayout.setOrientation(LinearLayout.VERTICAL);
			titleLayout.setPadding(0, (int) (5 * scale), 0, (int) (5 * scale));
			
			LayoutParams youMayLikeLayoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			youMayLikeLayoutParams.gravity = Gravity.CENTER;
			TextView youMayLikeTitleTV = new TextView(mActivity);
			youMayLikeTitleTV.setGravity(Gravity.CENTER);
			titleLayout.setLayoutParams(youMayLikeLayoutParams);
			youMayLikeTitleTV.setTextColor(Color.parseColor("#FFFFFF"));
			youMayLikeTitleTV.setText("You May Like");
			youMayLikeTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			
			LayoutParams quiteLayoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			youMayLikeLayoutParams.gravity = Gravity.CENTER;
			TextView quiteTV = new TextView(mActivity);
			quiteTV.setGravity(Gravity.CENTER);
			// Each setLayoutParams call replaces the one before, so titleLayout keeps these
			// full-width, wrap-height params when mainLayout adds it.
			titleLayout.setLayoutParams(quiteLayoutParams);
			quiteTV.setTextColor(Color.parseColor("#FFFFFF"));
			quiteTV.setText("Are you sure quit now?");
			quiteTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			
			
			titleLayout.addView(youMayLikeTitleTV, youMayLikeLayoutParams);
			titleLayout.addView(quiteTV, quiteLayoutParams);

			int[] colors = new int[] { Color.parseColor("#A5A5A5"), // 灰色
					Color.parseColor("#9C9C9C"), Color.parseColor("#929493") };

			GradientDrawable gradientDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, colors);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			LinearLayout mainLayout = new LinearLayout(mActivity);
			mainLayout.setLayoutParams(layoutParams);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.addView(titleLayout);

			LinearLayout btnLinerLayout = new LinearLayout(mActivity);

			btnLinerLayout.setGravity(Gravity.CENTER);
			btnLinerLayout.setPadding(0, (int) (10 * scale),
					0, (int) (10 * scale));

			btnLinerLayout.setBackgroundDrawable(gradientDrawable);
			LayoutParams btnLayoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 2.0f);
			btnLayoutParams.gravity = Gravity.BOTTOM;
			btnLinerLayout.setOrientation(LinearLayout.HORIZONTAL);
			btnLinerLayout.setLayoutParams(btnLayoutParams);

			int[] buttonColors = new int[] {
					Color.parseColor("#09D3FF"), // 淡蓝色
					Color.parseColor("#18A6FF"), // 蓝色
					Color.parseColor("#0035A6") }; // 深蓝色
			GradientDrawable buttonDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, buttonColors);

			// Yes button
			Button yesButton = new Button(mActivity);
			yesButton.setId(mYesBtnId);
			yesButton.setBackgroundDrawable(buttonDrawable);
			yesButton.setTextColor(Color.parseColor("#FFFFFF"));
			LayoutParams btnViewsLayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 2.0f);
			btnViewsLayoutParams.leftMargin = (int) (4 * scale);
			btnViewsLayoutParams.rightMargin = (int) (2 * scale);
			btnViewsLayoutParams.topMargin = (int) (5 * scale);
			btnViewsLayoutParams.bottomMargin = (int) (5 * scale);

			yesButton.setText("Yes");
			btnLinerLayout.addView(yesButton, btnViewsLayoutParams);

			// more button
			Button moreGameButton = new Button(mActivity);
			moreGameButton.setId(mMoreGameBtnId);
			// A separate Drawable from the shared constant state, because one Drawable's bounds
			// and callback belong to a single view.
			moreGameButton.setBackgroundDrawable(buttonDrawable.getConstantState().newDrawable());
			moreGameButton.setTextColor(Color.parseColor("#FFFFFF"));
			// Weights 2, 3 and 2 split the bar's spare width among Yes, MoreGame and No; for
			// example, 140 spare px gives 40, 60 and 40.
			LayoutParams moreGameLayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 3.0f);
			moreGameLayoutParams.leftMargin = (int) (2 * scale);
			moreGameLayoutParams.rightMargin = (int) (2 * scale);
			moreGameLayoutParams.topMargin = (int) (5 * scale);
			moreGameLayoutParams.bottomMargin = (int) (5 * scale);

			moreGameButton.setText("MoreGame");
			btnLinerLayout.addView(moreGameButton, moreGameLayoutParams);

			// No button
			int[] noButtonColors = new int[] {
					Color.parseColor("#09D3FF"), // 淡蓝色
					Color.parseColor("#18A6FF"), // 蓝色
					Color.parseColor("#0035A6") }; // 深蓝色
			GradientDrawable noButtonDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, noButtonColors);
			Button noButton = new Button(mActivity);
			noButton.setId(mNoBtnId);
			noButton.setBackgroundDrawable(noButtonDrawable);
			noButton.setTextColor(Color.parseColor("#FFFFFF"));
			LayoutParams noBtnLayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			noButton.setLayoutParams(noBtnLayoutParams);
			// addView below installs these weight-2 params, replacing the weight-1 params set just
			// above.
			noBtnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 2.0f);
			noBtnLayoutParams.leftMargin = (int) (2 * scale);
			noBtnLayoutParams.rightMargin = (int) (4 * scale);
			noBtnLayoutParams.topMargin = (int) (5 * scale);
			noBtnLayoutParams.bottomMargin = (int) (5 * scale);
			noButton.setText("No");
			btnLinerLayout.addView(noButton, noBtnLayoutParams);
			// Replaces the gray gradient set earlier with a copy of the title's drawable, sized
			// for the button bar.
			btnLinerLayout.setBackgroundDrawable(titleDrawable.getConstantState().newDrawable());

			LinearLayout listLayout = new LinearLayout(mActivity);
			LayoutParams listLayoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			listLayout.setLayoutParams(listLayoutParams);
			
			ListView promoteListView = new ListView(mActivity);
			LayoutParams promoteListLayoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			promoteListView.setLayoutParams(promoteListLayoutParams);
			promoteListView.setBackgroundColor(Color.TRANSPARENT);
			// A transparent cache color hint keeps the list from painting a solid color over the
			// dialog while scrolling.
			promoteListView.setCacheColorHint(Color.TRANSPARENT);

			PromoteListAdapter tmpPromoteListAdapter = new PromoteListAdapter(
					mArrayList);
			promoteListView.setAdapter(tmpPromoteListAdapter);
			promoteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Dismisses before launching the store, so the dialog is gone when the user
					// returns.
					PromoteDialog.this.dismiss();
					// The position indexes the same list the adapter draws from, so the row shown
					// and the item opened match.
					AppItem appItem = mArrayList.get(position);
					if (appItem != null) {
						onClickAction(appItem);
					}
				}
			});

			listLayout.addView(promoteListView);
			mainLayout.addView(listLayout);
			mainLayout.addView(btnLinerLayout);
			setView(mainLayout);

			setCancelable(true);

			yesButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PromoteDialog.this.dismiss();
					mActivity.finish();
					// Finishing the activity alone would leave the process alive; killing the
					// process ends the app immediately.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			moreGameButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PromoteDialog.this.dismiss();
					moreGameAction();
				}
			});

			noButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PromoteDialog.this.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the down event of the back key; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void moreGameAction() {
		try {
			SDKUtil.moreGame(mActivity);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks a store for the item. With the "Amazon" channel meta-data, or with no Play Store but
	 * an Amazon store installed, it opens Amazon. A Samsung store comes next; otherwise the direct
	 * URL opens. If the application has no meta-data, there is no channel and the same store
	 * checks pick the store.
	 */
	private void onClickAction(AppItem item) {
		try {
			ApplicationInfo appInfo = mActivity.getPackageManager()
					.getApplicationInfo(mActivity.getPackageName(),
							PackageManager.GET_META_DATA);
			// With no meta-data bundle the channel is null, and the installed-store checks decide
			// the store.
			String channel = appInfo.metaData == null ? null : appInfo.metaData.getString(UMENG_CHANNEL);
			if (channel != null && !channel.equals("")
					&& channel.equals("Amazon")) {
				String appMarketUrl = item.getAppMarketUrl();
				if (appMarketUrl.startsWith("market://details?id=")) {
					String targetPkgName = appMarketUrl.substring(
							"market://details?id=".length(),
							appMarketUrl.length());
					String amazonStoreUrl = "http://www.amazon.com/gp/mas/dl/android?p="
							+ targetPkgName;
					Uri uri = Uri.parse(amazonStoreUrl);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					mActivity.startActivity(it);
				}
			} else {
				// 已安装google play商店
				if (SDKUtil.checkApplication(mActivity,
						"com.android.vending")) {
					// When the Play Store is installed, the market URL is opened unchanged.
					String appMarketUrl = item.getAppMarketUrl();
					Uri uri = Uri.parse(appMarketUrl);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					mActivity.startActivity(it);
				} else if (SDKUtil.checkApplication(mActivity,
						"com.amazon.windowshop")
						|| SDKUtil.checkApplication(mActivity,
								"com.amazon.venezia")) {
					// amazon store
					String appMarketUrl = item.getAppMarketUrl();
					if (appMarketUrl.startsWith("market://details?id=")) {
						String targetPkgName = appMarketUrl.substring(
								"market://details?id=".length(),
								appMarketUrl.length());
						String amazonStoreUrl = "http://www.amazon.com/gp/mas/dl/android?p="
								+ targetPkgName;
						Uri uri = Uri.parse(amazonStoreUrl);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						mActivity.startActivity(it);
					}
				} else if (SDKUtil.checkApplication(mActivity,
						"com.sec.android.app.samsungapps")) {
					// samsung store
					String appMarketUrl = item.getAppMarketUrl();
					if (appMarketUrl.startsWith("market://details?id=")) {
						String targetPkgName = appMarketUrl.substring(
								"market://details?id=".length(),
								appMarketUrl.length());
						String samsungStoreUrl = "samsungapps://ProductDetail/"
								+ targetPkgName;
						Uri uri = Uri.parse(samsungStoreUrl);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						mActivity.startActivity(it);
					}
				} else {
					// When none of the stores is installed, falls back to the item's direct URL.
					Uri uri = Uri.parse(item.getAppDirectUrl());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					mActivity.startActivity(it);
				}
			}

		} catch (Exception e) {
			// Covers a missing package info, a URI no activity can handle, and a null URL; each is
			// only printed.
			e.printStackTrace();

		}
	}

	/**
	 * Reads the dialog's mArrayList by reference and creates its rows as PromoteItemView instances
	 * from the outer activity.
	 */
	class PromoteListAdapter extends BaseAdapter {
		private ArrayList<AppItem> mArrayList = new ArrayList<AppItem>();

		private LayoutInflater mInflater;

		PromoteListAdapter(ArrayList<AppItem> arrayList) {
			this.mArrayList = arrayList;
			mInflater = LayoutInflater.from(mActivity);
		}

		public int getCount() {
			return mArrayList.size();
		}

		public Object getItem(int position) {
			// Returns the position itself rather than the AppItem, so the click handler reads
			// mArrayList directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			AppItem appItem = mArrayList.get(position);
			// A new row gets a holder with its three child views stored as the row's tag, so
			// recycled rows skip the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				PromoteItemView itemView = new PromoteItemView(mActivity);
				convertView = itemView;

				holder.iconIV = itemView
						.findViewById(PromoteItemView.mAppItemIconIVId);
				holder.appNameTV = itemView
						.findViewById(PromoteItemView.mAppItemNameTVId);
				holder.appInfoTV = itemView
						.findViewById(PromoteItemView.mAppItemInfoTVId);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every field is set on each call, so a recycled row keeps nothing from the item it
			// showed before.
			holder.iconIV.setImageDrawable(appItem.getIcon());
			holder.appNameTV.setText(appItem.getAppName());
			holder.appInfoTV.setText(appItem.getAppInfo());
			return convertView;
		}
	}

	/**
	 * Caches the icon, name and info views of one row.
	 */
	public final class ViewHolder {
		public ImageView iconIV;
		public TextView appNameTV;
		public TextView appInfoTV;
	}
}
