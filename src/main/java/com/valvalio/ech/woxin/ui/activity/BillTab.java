/*
 * Names the two bill screen tabs, bill and detail.
 */
package com.valvalio.ech.woxin.ui.activity;

public enum BillTab
{
	BILL, DETAIL;
}
