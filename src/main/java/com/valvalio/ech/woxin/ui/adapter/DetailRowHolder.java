/*
 * Groups the nine TextViews that form the columns of one detail row.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.widget.TextView;

class DetailRowHolder {
	TextView column1;
	TextView column2;
	TextView column3;
	TextView column4;
	TextView column5;
	TextView column6;
	TextView column7;
	TextView column8;
	TextView column9;
}
