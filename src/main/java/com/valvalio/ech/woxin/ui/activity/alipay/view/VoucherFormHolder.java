/*
 * Groups the views of one form entry into one object: an amount TextView, an editable EditText
 * input and a label TextView. It only stores and returns the references set on it, so each getter
 * returns null until its setter has run.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.view;

import android.widget.EditText;
import android.widget.TextView;

public class VoucherFormHolder {

	public TextView getLabelText() {
		return labelText;
	}
	public void setInputField(EditText inputField) {
		this.inputField = inputField;
	}
	public void setLabelText(TextView labelText) {
		this.labelText = labelText;
	}
	public EditText getInputField() {
		return inputField;
	}
	public void setAmountText(TextView amountText) {
		this.amountText = amountText;
	}
	public TextView getAmountText() {
		return amountText;
	}

	private TextView amountText ;
	private EditText inputField ;
	private TextView labelText ;
	
	
}
