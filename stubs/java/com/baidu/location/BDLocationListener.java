// Stand-in for Baidu location SDK (com.baidu.location): own code, only what Mhome calls.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
