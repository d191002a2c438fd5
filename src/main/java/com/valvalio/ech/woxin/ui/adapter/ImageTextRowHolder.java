package com.valvalio.ech.woxin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextRowHolder {
	TextView titleText;			//标题
	TextView subtitleText;		//子标题
	ImageView leftIcon;			//左边的图标
	ImageView centerIcon;		//中间图片
	ImageView rightIcon;		//右边的图标
	TextView valueText;			//值
}
