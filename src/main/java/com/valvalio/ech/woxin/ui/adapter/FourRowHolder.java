/*
 * Holds four TwoHorizontalText widgets, first to fourth, for one cell.
 */
package com.valvalio.ech.woxin.ui.adapter;

import com.valvalio.ech.woxin.ui.widget.TwoHorizontalText;

/**
 * Store 4 rows of the cell.
 */
class FourRowHolder {
    TwoHorizontalText firstRow;
    TwoHorizontalText secondRow;
    TwoHorizontalText thirdRow;
    TwoHorizontalText fourthRow;
}
