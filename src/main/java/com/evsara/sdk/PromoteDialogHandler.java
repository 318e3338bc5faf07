/*
 * Handler singleton that shows the promote dialog for the activity passed last to getInstance when
 * it receives a message with what equal to 1.
 */
package com.evsara.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class PromoteDialogHandler extends Handler{
	public static  final int SHOW_DIALOG_MESSAGE_CODE = 1;
	private Activity mActivity;
	private static PromoteDialogHandler INSTANCE;
	
	public static PromoteDialogHandler getInstance(Activity activity){
		if(INSTANCE == null){
			INSTANCE = new PromoteDialogHandler();
		}
		INSTANCE.mActivity = activity;
		return INSTANCE;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == SHOW_DIALOG_MESSAGE_CODE){
			SDKUtil.showPromoteDialog(mActivity);
		}
	}

}
