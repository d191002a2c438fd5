/*
 * Background step that makes sure the bundled database is in place. When ecmcc.db is absent from
 * the databases directory, or the installed version code is newer than the stored one, it records
 * the installed code in the version_code preferences and copies the database. It returns 1 when
 * this completes and 0 if anything throws.
 */
package com.valvalio.ech.woxin;

import android.content.SharedPreferences;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.setup.DatabaseInitializer;
import com.valvalio.ech.woxin.download.CallbackTask;
import com.valvalio.ech.woxin.download.TaskCallback;

import java.io.File;

class VersionCheckTask extends CallbackTask {
    final LoadingActivity activity;

    public VersionCheckTask(LoadingActivity activity, TaskCallback callback) {
        super(callback);
        this.activity = activity;
    }

    protected Object doWork(Object... params) {
        try {
            // No separator is inserted, so databasesDir has to end with one.
            File dbFile = new File(AppConfig.databasesDir + "ecmcc.db");
            if ((!dbFile.exists()) || (this.activity.hasNewVersion())) {
                SharedPreferences.Editor editor = this.activity.versionPrefs.edit();

                editor.putInt("apk_version_code", MainApplication.getInstance().getVersionCode());

                editor.commit();
                DatabaseInitializer.copyDatabase();
            }

            return Integer.valueOf(1);
        } catch (Exception e) {
        }
        return Integer.valueOf(0);
    }

    protected void onWorkDone(Object result) {
    }
}
