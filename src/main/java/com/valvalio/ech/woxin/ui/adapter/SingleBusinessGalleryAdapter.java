/*
 * Feeds a Gallery with BusinessInfo cells, each showing the business image loaded through
 * Universal Image Loader and the business name. Cells are one fifth of the screen width, measured
 * once in the constructor from the Activity's display. setList_bis replaces the contents of the
 * adapter's own list and refreshes the gallery.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.BusinessInfo;
import com.valvalio.ech.woxin.utils.LogUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SingleBusinessGalleryAdapter extends BaseAdapter {

	private static final String TAG = "SingleBusinessGalleryAdapter";
	private LayoutInflater layoutInflater;
	private Context context;
	private IconTextHolder viewHolder;
	private List list_bis = new ArrayList();

	public List getList_bis() {
		return list_bis;
	}

	private int mScreenWidth;

	/**
	 * The given list becomes the adapter's list itself, so later setList_bis calls change that
	 * same list object.
	 */
	public SingleBusinessGalleryAdapter(Context context, List list_bis) {
		this.list_bis = list_bis;
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
		// The context must be an Activity, since it is cast to one to read the display width.
		mScreenWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
	}

	public SingleBusinessGalleryAdapter(Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
		mScreenWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		return list_bis.size();
	}

	@Override
	public Object getItem(int position) {
		return list_bis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_image_desc, null);
			// Example: a 1080-pixel-wide screen gives cells 216 pixels wide, each filling the
			// gallery's height.
			convertView.setLayoutParams(new Gallery.LayoutParams(mScreenWidth / 5, ViewGroup.LayoutParams.FILL_PARENT));
			viewHolder = new IconTextHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.flow_bis_image_desc_image);
			viewHolder.label = (TextView) convertView.findViewById(R.id.flow_bis_image_desc_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (IconTextHolder) convertView.getTag();
		}
		BusinessInfo info;
		if (list_bis.get(position) != null) {
			info = (BusinessInfo) list_bis.get(position);
			String path = info.getBImage();
			if (!TextUtils.isEmpty(path)) {
				ImageLoader.getInstance().displayImage(path, viewHolder.icon);
			} else {
				// With no image path, any pending load for this recycled view is cancelled and the
				// image cleared, so the cell never shows another business's picture.
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.icon);
				viewHolder.icon.setImageDrawable(null);
			}
			viewHolder.label.setText(((BusinessInfo) list_bis.get(position)).getBName());
		}
		return convertView;
	}

	public void setList_bis(List list) {
		if (list == null || list.isEmpty()) {
			LogUtils2.debug(TAG, "--------list_data is null or Empty-------");
		}
		// The copy is taken before clearing, so passing this adapter's own list back in does not
		// empty it.
		List copy = new ArrayList(list);
		this.list_bis.clear();
		this.list_bis.addAll(copy);
		this.notifyDataSetChanged();
	}
}
