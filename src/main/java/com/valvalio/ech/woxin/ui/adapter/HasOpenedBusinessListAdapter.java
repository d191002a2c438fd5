/*
 * Lists a user's opened services from ServiceConfig objects; a row can either expand a note or
 * start an unsubscribe request. setDataSource stores a non-null list and the Handler later passed
 * to ErrorFallbackHandler; the one-argument form clears that Handler. getView binds the title,
 * start and end texts, then uses the item's required and enabled flags to attach a
 * ToggleDetailClickListener, an UnsubscribeClickListener or no listener. toggle flips the note
 * view and the arrow icon. sendBizUnsubscribeReq sends a JSON request built from a template when
 * the network is available, and otherwise shows a short toast.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ServiceConfig;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.ErrorFallbackHandler;

import java.util.List;

/**
 * 已开通服务界面列表子项的Adapter
 * 
 */
public class HasOpenedBusinessListAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Obtained once from the system service in the constructor and reused for every inflate.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Set only through setDataSource. It is null after the one-argument form and is passed
	 * unchanged into each ErrorFallbackHandler.
	 */
	Handler mHandler;
	List openServiceList;

	public HasOpenedBusinessListAdapter(Context context) {
		mContext = context;
		layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 退订
	 * 
	 * @param bizTypeCode
	 * @param bizCode
	 * @param oprSource
	 * @param spCode
	 * @param serviceId
	 */
	final void sendBizUnsubscribeReq(final String bizTypeCode, final String bizCode, final String oprSource,
	        final String spCode, final String serviceId) {

		// Without a network, no request is built and only the toast appears.
		if (NetworkUtils.isNetworkAvailable()) {
			ErrorFallbackHandler handler = new ErrorFallbackHandler(mHandler, mContext);
			handler.setDialogTheme(R.string.is_processing_server);
			String dynamicTemplate = "jsonParam=[{"
			        + "\"dynamicURI\":\"/business\","
			        + "\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\",\"bizTypeCode\":\"@2\","
			        + "\"bizCode\":\"@3\",\"oprSource\":\"@4\",\"spCode\":\"@5\",\"serviceId\":\"@6\"}," + "\"dynamicDataNodeName\":\"transactBusiness_node\"}]";
			// The values after the template are passed in the order of the @1 to @6 markers, with
			// "2" first for operType.
			String dynamicData = NetworkUtils.formatPlaceholders(dynamicTemplate, "2", bizTypeCode, bizCode, oprSource, spCode, serviceId);
			HttpRequestClient.requestJson(mContext, dynamicData, handler);

		}
		else {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.dialog_content_network_invalid), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 展开或折叠显示说明
	 * 
	 * @param v
	 * @param note
	 * @param icon
	 */
	final void toggle(View v, String note, View icon) {
		// A null or empty note makes the call do nothing, so rows without a note neither expand
		// nor change their icon.
		if (note != null && !"".equals(note)) {
			if (v.getVisibility() == View.VISIBLE) {
				v.setVisibility(View.GONE);
				icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cell_right_btn_normal));
			}
			else {
				// The text is set only when expanding, so the note is written fresh each time the
				// view opens.
				v.setVisibility(View.VISIBLE);
				((TextView) v).setText(note);
				icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cell_down_btn_normal));
			}
		}
	}

	/**
	 * Shared across getView calls and reassigned on each one. Listeners take the badge and icon
	 * views from it at bind time, so they keep that row's views.
	 */
	private BusinessItemHolder viewHolder;

	@Override
	public int getCount() {
		return openServiceList == null ? 0 : openServiceList.size();
	}

	@Override
	public Object getItem(int position) {
		return openServiceList == null || openServiceList.isEmpty() ? null : (ServiceConfig) openServiceList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item_result, parent, false);

			viewHolder = new BusinessItemHolder();
			viewHolder.container = (LinearLayout) convertView.findViewById(R.id.list_item);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title_text);
			viewHolder.subtitle = (TextView) convertView.findViewById(R.id.subtitle_details_onlyone);
			viewHolder.detail = (TextView) convertView.findViewById(R.id.subtitle_details_two);
			viewHolder.extra = (TextView) convertView.findViewById(R.id.check_business_detail);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.arrow_down_icon);
			viewHolder.badge = (TextView) convertView.findViewById(R.id.service_detail);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (BusinessItemHolder) convertView.getTag();
		}

		// Hiding the badge on every bind makes a recycled row start collapsed, even if its
		// previous item was expanded.
		viewHolder.badge.setVisibility(View.GONE);
		// Entries are read without a null check, so every ServiceConfig in the list must be
		// non-null.
		if (openServiceList != null && !openServiceList.isEmpty()) {

			ServiceConfig serviceConfig = (ServiceConfig) openServiceList.get(position);

			String title = serviceConfig.getTitle();
			String subtitle = serviceConfig.getSubtitle();
			String detail = serviceConfig.getNote();

			// A null title hides its view and clears its text, so a reused row drops the old
			// title. The subtitle and detail below follow the same pattern.
			if (null != title) {
				viewHolder.title.setVisibility(View.VISIBLE);
				viewHolder.title.setText(title);
			}
			else {
				viewHolder.title.setVisibility(View.GONE);
				viewHolder.title.setText("");
			}

			if (null != subtitle) {
				viewHolder.subtitle.setVisibility(View.VISIBLE);
				// Keeps at most the first 10 characters; the note below is trimmed the
				// same way.
				viewHolder.subtitle.setText("生效时间 " + subtitle.substring(0, Math.min(10, subtitle.length())));
			}
			else {
				viewHolder.subtitle.setVisibility(View.GONE);
				viewHolder.subtitle.setText("");
			}

			if (null != detail) {
				viewHolder.detail.setVisibility(View.VISIBLE);
				// Example: a 19-character note shows as "失效时间 " followed by its first 10
				// characters, while a 6-character note is shown whole.
				viewHolder.detail.setText("失效时间 " + detail.subSequence(0, Math.min(10, detail.length())));
			}
			else {
				viewHolder.detail.setVisibility(View.GONE);
				viewHolder.detail.setText("");
			}

			boolean isVisible = serviceConfig.isEnabled();

			// The enabled flag controls whether extra is shown, and it also decides below whether
			// a non-required row can unsubscribe.
			if (isVisible) {
				viewHolder.extra.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.extra.setVisibility(View.GONE);
			}

			boolean isEnforce = serviceConfig.isRequired();
			// Required rows never get the unsubscribe listener; they get the toggle listener only
			// when they carry a non-empty action.
			if (isEnforce) {

				String action = ((ServiceConfig) openServiceList.get(position)).getAction();
				if (null != action && !"".equals(action)) {
					// action不为空,说明当前项目是可点击的
					viewHolder.icon.setVisibility(View.VISIBLE);
					viewHolder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.cell_right_btn_normal));

					viewHolder.container.setOnClickListener(new ToggleDetailClickListener(this, viewHolder.badge, position, viewHolder.icon));
				}
				else {
					// action为空,说明当前项目是不可点击的
					viewHolder.icon.setVisibility(View.GONE);
					// Clearing the listener matters because a recycled container could still carry
					// a listener from another position.
					viewHolder.container.setOnClickListener(null);
				}
			}
			else {
				viewHolder.icon.setVisibility(View.GONE);

				if (isVisible) {
					// Only enabled, non-required rows are wired to unsubscribe; the listener
					// receives this adapter and the position.
					viewHolder.container.setOnClickListener(new UnsubscribeClickListener(this, position));
				}
				else {
					viewHolder.container.setOnClickListener(null);
				}
			}
		}
		return convertView;
	}

	/**
	 * A null list keeps the previous one, but the Handler is cleared and the list redraws in every
	 * case.
	 */
	public void setDataSource(List data) {
		if (null != data) {
			openServiceList = data;
		}
		mHandler = null;
		notifyDataSetChanged();
	}

	public void setDataSource(List data, Handler handler) {
		if (null != data) {
			openServiceList = data;
		}
		// Unlike the one-argument form, this keeps a Handler for later unsubscribe requests, and
		// it stores the Handler even when data is null.
		mHandler = handler;

		notifyDataSetChanged();
	}

}
