package com.chinamobile.icloud.im.sync.platform;

import com.chinamobile.icloud.im.sync.model.Auth;

import java.util.List;

public abstract interface ContactManager$SyncListener {
    public abstract void onAuth(Auth paramAuth);

    public abstract int getSyncAction();

    public abstract Auth getAuth();

    public abstract void onComplete(Auth auth, boolean paramBoolean);

    public abstract void onActionChanged(int paramInt);

    public abstract void onAuthStart(Auth auth);

    public abstract void onAuthEnd(Auth auth);

    public abstract void onAuthAction(Auth auth, int paramInt);

    public abstract void onAuthResult(Auth auth, int paramInt, boolean paramBoolean);

    public abstract void onAuthProgress(Auth auth, int paramInt1, int paramInt2, int paramInt3);

    public abstract void onAuthError(Auth auth, int paramInt, Exception paramException);

    public abstract void onServerResponse(Auth auth, String paramString);

    public abstract void onNotify(String paramString1, String paramString2);

    public abstract void onContacts(List paramList);

}
