/*
 * Reacts to edits of the phone-number text on LoginActivity. It sets the clear icon and dropdown
 * arrow by length, then looks up a password stored for that number under "<number>_secretPwd" in
 * FileCache. A stored value is Base64-decoded and decrypted with CipherUtils. In password mode it
 * fills the password box; in SMS mode it goes to savedSmsPwd. cachedText holds the previous text
 * so a repeat of the same number with the same password can be told apart.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valvalio.ech.woxin.utils.Base64Codec;
import com.valvalio.ech.woxin.utils.CipherUtils;
import com.valvalio.ech.woxin.utils.FileCache;

import java.io.UnsupportedEncodingException;

class PasswordTextWatcher implements TextWatcher {
    final LoginActivity activity;

    PasswordTextWatcher(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public void afterTextChanged(Editable editable) {
        String obj;
        int i;
        try {
            i = editable.length();
            LoginActivity loginActivity = activity;
            // The length is passed boxed as an Integer; ivDropdown is selected for any non-empty
            // text.
            loginActivity.setViewVisibility(Integer.valueOf(i), activity.ivClearPhone, null);
            if(i > 0){
                activity.ivDropdown.setSelected(true);
            } else {
                activity.ivDropdown.setSelected(false);
            }
            if(!activity.smsMode){
                // In password mode an empty field leaves the password box as it is.
                if(i > 0)
                {
                    obj = editable.toString();
                    String s = FileCache.getDefault(activity).getAsString((new StringBuilder()).append(obj).append("_secretPwd").toString());
                    if(!TextUtils.isEmpty(s))
                    {
                        byte codeBytes[] = Base64Codec.decode(s);
                        String pwd = new String(CipherUtils.decrypt("YOUR_KEY", codeBytes), "UTF-8");
                        // The stored password is filled in when there was no previous text, the
                        // number changed, or the box holds other text. The same number seen again
                        // with that password already in the box clears the box instead.
                        if(TextUtils.isEmpty(activity.cachedText) || !activity.cachedText.equals(obj) || !pwd.equals(activity.pwdEdit.getText().toString()))
                        {
                            activity.pwdEdit.setText(pwd);
                            activity.pwdEdit.setSelection(pwd.length());
                            activity.pwdEdit.requestFocus();
                        } else
                        {
                            activity.pwdEdit.setText("");
                        }
                    } else
                    {
                        // A number with no stored password clears the box.
                        activity.pwdEdit.setText("");
                    }
                }
            }else{
                // SMS mode runs even for empty text and leaves the password box alone. savedSmsPwd
                // gets the decrypted password, or "" when no entry exists or the number and box
                // are unchanged.
                obj = editable.toString();
                String s1 = FileCache.getDefault(activity).getAsString((new StringBuilder()).append(obj).append("_secretPwd").toString());
                if(!TextUtils.isEmpty(s1))
                {
                    byte codeBytes1[] = Base64Codec.decode(s1);
                    String pwd = new String(CipherUtils.decrypt("YOUR_KEY", codeBytes1), "UTF-8");
                    if(activity.cachedText.equals(obj) && pwd.equals(activity.pwdEdit.getText().toString()))
                        activity.savedSmsPwd = "";
                    else
                        activity.savedSmsPwd = pwd;
                } else
                {
                    activity.savedSmsPwd = "";
                }
            }
            // Updated only after the comparisons above have read the previous value.
            activity.cachedText = editable.toString();
            // At exactly 11 characters the phoneEdit suggestion dropdown is closed.
            if(editable.length() == 11)
            {
                activity.phoneEdit.dismissDropDown();
            }
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            // Only the "UTF-8" String constructor throws this. The trace is printed and the rest
            // of the update, cachedText included, is skipped.
            unsupportedencodingexception.printStackTrace();
        }
    }

    /**
     * Not used; all work is done after the text has changed.
     */
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
