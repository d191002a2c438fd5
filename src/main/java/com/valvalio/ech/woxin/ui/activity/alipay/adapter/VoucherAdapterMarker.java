package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

// 给 adapter打个标记
public interface VoucherAdapterMarker {
}
