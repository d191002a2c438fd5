/*
 * Stand-in for the Baidu location SDK: BDLocationListener, told of each position fix.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
