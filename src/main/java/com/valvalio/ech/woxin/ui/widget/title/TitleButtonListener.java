package com.valvalio.ech.woxin.ui.widget.title;

import android.view.View;

/**
 * 标题栏按钮点击回调；view 为被点击的按钮，按其 id 区分返回、刷新等按钮
 */
public interface TitleButtonListener {

	public void doTitleBtnEvent(View view);
}
