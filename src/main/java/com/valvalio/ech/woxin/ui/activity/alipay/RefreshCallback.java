/*
 * Implemented by PhoneListRefresher; a single method with no arguments and no result.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

/**
 * 充值号码列表的刷新触发
 */
public interface RefreshCallback {

    void onSelectionChanged();
}
