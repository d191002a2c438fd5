package com.valvalio.ech.woxin.ui.adapter;

/**
 * 占位区域
 */
class BannerPlaceholder {
}
