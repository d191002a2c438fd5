package com.valvalio.ech.woxin.ui.activity.address;

import java.util.List;

/**
 * @ClassName: SelectionCallback
 * @Description: 联系人选择回调接口 用于返回所选择的用户信息
 */

public interface SelectionCallback {
	/**
	 * Receives the selected digit-only numbers. It is called only when the count view is tapped.
	 */
	public void onContactsSelected(List contacts);
}
