/*
 * Parcelable creator that rebuilds LockPatternView.SavedState from a Parcel and allocates typed
 * arrays of it, as the Parcelable protocol requires.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

/******************************************************************************
 * 保存的状态创建
 * 
 */
final class SavedStateCreator implements Parcelable.Creator {

	@Override
	public LockPatternView.SavedState createFromParcel(Parcel parcel) {
		return new LockPatternView.SavedState(parcel);
	}

	@Override
	public LockPatternView.SavedState[] newArray(int size) {
		return new LockPatternView.SavedState[size];
	}
}
