package com.valvalio.ech.woxin.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.valvalio.ech.woxin.R;

class CommonDetailTouchListener implements View.OnTouchListener {
    final CommonDetailActivity activity;

    CommonDetailTouchListener(CommonDetailActivity commondetailactivity) {
        activity = commondetailactivity;
    }

    /**
     * Every touch is forwarded to the horizontal scroll view. Returning false lets the touched
     * view still handle the event itself.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        HorizontalScrollView scrollView = (HorizontalScrollView) activity.detailLayout.findViewById(R.id.horizontalScrollView_item);
        scrollView.onTouchEvent(motionevent);
        return false;
    }
}
