package com.valvalio.ech.woxin.ui.activity.flow;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowTrafficStats;

/**
 * Robolectric's TrafficStats with per-app byte counters a test sets (ShadowTrafficStats answers
 * UNSUPPORTED for every uid), and the INTERNET app those counters belong to.
 */
@Implements(TrafficStats.class)
public class UidTraffic extends ShadowTrafficStats {

	private static final Map<Integer, long[]> bytes = new HashMap<Integer, long[]>();

	/** Sets the bytes an app has received and sent since boot. */
	public static synchronized void set(int uid, long rx, long tx) {
		bytes.put(uid, new long[] { rx, tx });
	}

	@Implementation
	protected static synchronized long getUidRxBytes(int uid) {
		long[] b = bytes.get(uid);
		return b == null ? TrafficStats.UNSUPPORTED : b[0];
	}

	@Implementation
	protected static synchronized long getUidTxBytes(int uid) {
		long[] b = bytes.get(uid);
		return b == null ? TrafficStats.UNSUPPORTED : b[1];
	}

	@Resetter
	public static synchronized void clear() {
		bytes.clear();
	}

	/** An installed app that asks for INTERNET, for PackageManager to list. */
	public static PackageInfo internetApp(String pkg, String label, int uid) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.requestedPermissions = new String[] { android.Manifest.permission.INTERNET };
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.uid = uid;
		p.applicationInfo.nonLocalizedLabel = label;
		return p;
	}
}
