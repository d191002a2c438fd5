/*
 * When clicked, asks the adapter to toggle. It passes the row view and detail view captured at
 * construction, plus the action of the ServiceConfig currently at that position in
 * openServiceList.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.view.View;

import com.valvalio.ech.woxin.model.ServiceConfig;

class ToggleDetailClickListener implements View.OnClickListener {
    final HasOpenedBusinessListAdapter adapter;
    private final int position;
    private final View view;
    private final View detailView;

    public ToggleDetailClickListener(HasOpenedBusinessListAdapter adapter,
                                     View view, int position, View detailView) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        adapter.toggle(view, ((ServiceConfig) adapter.openServiceList.get(position)).getAction(),
                detailView);
    }
}
