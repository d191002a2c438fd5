package com.service.pushservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notification layout of a client app, sent over the push service binder: the layout id and the
 * ids of its title, content and date views.
 */
public class CustomRemoteViews implements Parcelable {
	public int layout;
	public int titleId;
	public int contentId;
	public int dateId;

	public static final Parcelable.Creator<CustomRemoteViews> CREATOR = new Parcelable.Creator<CustomRemoteViews>() {
		public CustomRemoteViews createFromParcel(Parcel source) {
			CustomRemoteViews views = new CustomRemoteViews();
			views.layout = source.readInt();
			views.titleId = source.readInt();
			views.contentId = source.readInt();
			views.dateId = source.readInt();
			return views;
		}

		public CustomRemoteViews[] newArray(int size) {
			return new CustomRemoteViews[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(layout);
		dest.writeInt(titleId);
		dest.writeInt(contentId);
		dest.writeInt(dateId);
	}
}
