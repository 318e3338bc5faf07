/*
 * Builds one row of views in code: a square icon, then a vertical column with an 18 sp name above
 * the info text. The fixed ids let a caller fill the three views through findViewById.
 */
package com.evsara.sdk.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of the exit dialog: icon, then name over info. */
public class PromoteItemView extends LinearLayout {
	public static int mAppItemIconIVId = 101;
	public static int mAppItemNameTVId = 102;
	public static int mAppItemInfoTVId = 103;

	public PromoteItemView(Context context) {
		super(context);
		// 8 dp in pixels. For example, at density 2 pad is 16 px, so the icon is 96 px square.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setGravity(Gravity.CENTER_VERTICAL);

		ImageView icon = new ImageView(context);
		icon.setId(mAppItemIconIVId);
		addView(icon, new LayoutParams(pad * 6, pad * 6));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(pad, 0, 0, 0);
		TextView name = new TextView(context);
		name.setId(mAppItemNameTVId);
		name.setTextSize(18);
		texts.addView(name);
		TextView info = new TextView(context);
		info.setId(mAppItemInfoTVId);
		texts.addView(info);
		addView(texts);
	}
}
