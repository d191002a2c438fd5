/*
 * Confirm button of the unsubscribe dialog: it closes the dialog first. It then sends an
 * unsubscribe request for the captured service through the adapter, but only when all five fields
 * the request needs are non-empty; otherwise it shows a short toast saying the business cannot be
 * unsubscribed.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valvalio.ech.woxin.model.ServiceConfig;
import com.valvalio.ech.woxin.utils.ConfirmDialog;

class UnsubscribeConfirmListener implements View.OnClickListener {

    final UnsubscribeClickListener parentListener;
    final ConfirmDialog dialog;
    final ServiceConfig service;

    UnsubscribeConfirmListener(UnsubscribeClickListener parentListener,
                               ConfirmDialog dialog, ServiceConfig service) {
        this.parentListener = parentListener;
        this.dialog = dialog;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        if (!TextUtils.isEmpty(service.getHint()) && !TextUtils.isEmpty(service.getIcon())
                && !TextUtils.isEmpty(service.getLabel()) && !TextUtils.isEmpty(service.getTip())
                && !TextUtils.isEmpty(service.getExtra())) {
            // Arguments go in the order icon, hint, tip, label, extra, which is not the order they
            // were checked in.
            parentListener.adapter.sendBizUnsubscribeReq(service.getIcon(),
                    service.getHint(), service.getTip(), service.getLabel(),
                    service.getExtra());
        } else {
            Toast.makeText(parentListener.adapter.mContext, "亲,该业务不能退定喔!", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
