/*
 * Callback that receives an activity result together with the UserInfo it concerns.
 */
package com.valvalio.ech.woxin.sync;

import android.content.Intent;

import com.valvalio.ech.woxin.model.UserInfo;

public interface ActivityResultListener {

    public void onActivityResult(UserInfo userInfo, int requestCode, int resultCode, Intent data);

}
