/*
 * Formats a phone number as it is typed and reports it to the activity. onTextChanged rewrites
 * single-character insertions into a 3-digit group followed by 4-digit groups, each ending in a
 * space. afterTextChanged then shows or hides the history arrow and passes the space-free number,
 * row position and holder to setPhoneMobile. The adapter's lastMobile field, shared by all rows,
 * holds back one repeat of the same 13-character text.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

//文本监听 电话号码
class PhoneTextWatcher implements TextWatcher {
    final int position;
    final MobileValidationCallback holder;
    final VoucherPhoneAdapter phoneAdapter;

    PhoneTextWatcher(VoucherPhoneAdapter adapter, MobileValidationCallback vh, int position) {
        this.phoneAdapter = adapter;
        this.holder = vh;
        this.position = position;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters just inserted, so deletions (count 0) and
        // multi-character pastes are not reformatted. The setText calls below re-enter this
        // watcher with count equal to the whole new length, which is more than 1, so they are not
        // formatted a second time.
        if (count == 1) {
            CharSequence dest = phoneAdapter.clearSape(s.toString());
            // For example, "138" becomes "138 " with the cursor at 4.
            if (dest.length() == 3) {
                holder.phoneInput.setText(dest + " ");
                holder.phoneInput.setSelection(dest.length() + 1);
            } else if (dest.length() > 3) {
                CharSequence cs0 = dest.subSequence(0, 3);
                CharSequence cs1 = dest.subSequence(3, dest.length());

                // Regrouping happens only when the digits after the first three form one or more
                // whole groups of four. For "1381234", cs1 is "1234", so j is 1 and the text
                // becomes "138 1234 ".
                if ("0".equals(phoneAdapter.clearSape(cs1.toString()).length() % 4 + "") && 0 != phoneAdapter.clearSape(cs1.toString()).length()) {
                    int j = phoneAdapter.clearSape(cs1.toString()).length() / 4;

                    StringBuffer sb = new StringBuffer();
                    int k = 0;
                    // Each pass copies four characters of cs1 plus a space, so k ends equal to j.
                    for (int a = 0; a <= j - 1; a++) {
                        k++;
                        sb.append(cs1.subSequence(a * 4, (a + 1) * 4).toString() + " ");
                    }

                    CharSequence cs2 = sb.toString();

                    holder.phoneInput.setText(cs0 + " " + cs2);
                    int count1 = 0;

                    int cCount = 0;
                    // Cursor position is the digit count plus k, or plus 2 when k is 1. "1381234"
                    // gives 7 + 2 = 9, the end of "138 1234 ". For 11 digits, k is 2 and the
                    // cursor lands at 13 in the 14-character text.
                    if (k == 1) {
                        cCount = k + 1;
                    } else {
                        cCount = k;
                    }
                    count1 = cCount + dest.length();
                    holder.phoneInput.setSelection(count1);

                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // The arrow is visible only while the field has text.
        if (s != null && !"".equals(s.toString())) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
        }
        System.out.println("1231313");
        // 13 is the length of 11 digits plus two spaces, as in "138 1234 5678". The first such
        // text is reported and kept in lastMobile. A later equal text, while lastMobile still
        // holds it, returns without reporting and resets lastMobile to "-1", so the next equal
        // text is reported again.
        if (s.toString().length() == 13) {
            if (phoneAdapter.lastMobile.equals(s.toString())) {
                phoneAdapter.lastMobile = "-1";
                return;
            }
            phoneAdapter.lastMobile = s.toString();
        }
        // setPhoneMobile gets the text with spaces removed, for every other text, including empty.
        phoneAdapter.client.setPhoneMobile(phoneAdapter.clearSape(s.toString()), position, holder);

    }
}
