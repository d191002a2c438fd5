/*
 * Asks FlowNotityService to refresh on each broadcast, but only when its prefKey is non-empty and
 * AppPrefs reports notifications enabled for that key; otherwise the broadcast is ignored.
 */
package com.valvalio.ech.woxin.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valvalio.ech.woxin.utils.AppPrefs;

class FlowNotityNetworkReceiver extends BroadcastReceiver
{
	final FlowNotityService service;

	FlowNotityNetworkReceiver(FlowNotityService service)
	{
		this.service = service;
	}

	public void onReceive(Context context, Intent intent)
	{
		if (!TextUtils.isEmpty(service.prefKey) && AppPrefs.getInstance().isNotityEnabled(service.prefKey))
		{
			service.refresh();
		}
	}
}
