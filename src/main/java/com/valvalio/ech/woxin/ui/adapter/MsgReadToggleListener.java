/*
 * Flips one message's flagged state when its ImageView is clicked. The new state goes to the
 * message captured at construction and to the adapter's msgData entry at the same position, and
 * the icon is swapped to match. The click is ignored when no message was given or the view is not
 * an ImageView.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.DbEntryWrapper;

class MsgReadToggleListener implements View.OnClickListener {
    private int position;
    private DbEntryWrapper msg;
    final MsgCenterDetailAdapter adapter;

    public MsgReadToggleListener(MsgCenterDetailAdapter adapter,
                                 DbEntryWrapper msg, int position) {
        this.adapter = adapter;
        this.msg = msg;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (msg != null) {
            if (v instanceof ImageView) {
                boolean isMessageRead = msg.isFlagged();
                // Both writes use the value read before the change, so they agree even when both
                // refer to the same object.
                msg.setFlagged(!isMessageRead);
                ((DbEntryWrapper) adapter.msgData.get(position)).setFlagged(!isMessageRead);
                if (isMessageRead) {
                    ((ImageView) v).setImageDrawable(MainApplication.getInstance()
                            .getResources().getDrawable(R.drawable.msg_gone));
                } else {
                    ((ImageView) v).setImageDrawable(MainApplication.getInstance()
                            .getResources().getDrawable(R.drawable.msg_read));
                }
            }
        }
    }
}
