/*
 * When the popup dialog is dismissed, saves the PopInfo's code (as text), title and content as a
 * message through DbFileUtils, passing null, 1 and "1" for the remaining fields.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.content.DialogInterface;

import com.valvalio.ech.woxin.model.PopInfo;
import com.valvalio.ech.woxin.utils.DbFileUtils;

class PopupDismissListener implements DialogInterface.OnDismissListener {


	final FragmentMain fragment;
	final PopInfo info;
	
	PopupDismissListener(FragmentMain fragment, PopInfo info){
		this.fragment = fragment;
		this.info = info;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		DbFileUtils.saveMessage(
				String.valueOf(info.getCode()), 
				info.getTitle(), 
				info.getContent(), null, null, 1, null, "1");			
	}
}
