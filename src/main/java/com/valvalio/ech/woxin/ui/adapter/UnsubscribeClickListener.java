/*
 * Starts an unsubscribe for the service at a fixed list position by showing a dialog that asks the
 * user to confirm. The dialog's confirm button goes to UnsubscribeConfirmListener, which gets the
 * service read at click time, and its cancel button goes to UnsubscribeCancelListener.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.ServiceConfig;
import com.valvalio.ech.woxin.utils.ConfirmDialog;

class UnsubscribeClickListener implements View.OnClickListener {
    final HasOpenedBusinessListAdapter adapter;
    private final int position;

    public UnsubscribeClickListener(HasOpenedBusinessListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while the adapter has no handler.
        if (adapter.mHandler != null) {
            final ServiceConfig service = (ServiceConfig) adapter.openServiceList.get(position);
            final ConfirmDialog confirmDialog = new ConfirmDialog("您确定要退订吗?",
                    adapter.mContext.getResources().getString(R.string.bs_confirm_text),adapter.mContext.getResources().getString(R.string.bs_cancel_text));
            confirmDialog.setConfirmListener(new UnsubscribeConfirmListener(this, confirmDialog, service));
            confirmDialog.setCancelListener(new UnsubscribeCancelListener(this,confirmDialog));
            com.valvalio.ech.woxin.utils.DialogUtils.showDialog(adapter.mContext, confirmDialog);

        }
    }
}
