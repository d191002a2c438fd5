/*
 * Forwards every click to the find fragment, passing the clicked view's id and an empty second
 * argument to openFindItem.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.view.View;

class FindClickListener implements View.OnClickListener {

    FindClickListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    final FindFragment fragment;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        fragment.openFindItem(id, "");
    }
}
