package com.valvalio.ech.woxin.ui.widget.title;

/**
 * 标题栏按钮点击回调的另一名字，与 TitleButtonListener 相同，可传给 TitleWidget.setTitleButtonEvents
 */
public interface TitleBtnEventListener extends TitleButtonListener {
}
