/*
 * Updates MealChangeActivity from posted messages. Codes 99999 and 88888 both show a busy toast,
 * code 7 switches the header and footer, and other codes are ignored.
 */
package com.valvalio.ech.woxin.ui.activity.business;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.valvalio.ech.woxin.model.DetailInfo;

class MealChangeHandler extends Handler{
	final MealChangeActivity activity;
	
	MealChangeHandler(MealChangeActivity act){
		activity=act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int status = msg.what;
		Object object = msg.obj;
		if (status == 99999) {
			activity.showToast("系统繁忙请稍候再试。");
		}  else if(status==88888) {
			activity.showToast("系统繁忙请稍候再试。");
		} else if (status == 7) {
			// A non-null object must be a DetailInfo and becomes the selected meal. An empty name
			// leaves the old tip text in place.
			if (object != null) {

				activity.headerLayout.setVisibility(View.VISIBLE);
				activity.footerLayout.setVisibility(View.GONE);

				activity.selectedMeal = (DetailInfo) object;

				String tipString = activity.selectedMeal.getName();
				if (!TextUtils.isEmpty(tipString)) {
					activity.tipText.setText(tipString);
				}

			} else {
				activity.headerLayout.setVisibility(View.GONE); 
				activity.footerLayout.setVisibility(View.VISIBLE);

			}
		}
	}
}
