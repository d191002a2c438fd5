/*
 * Tracks the upgrade download behind HomeActivity's download dialog. The progress callback runs a
 * storage check once per download, then draws the percent on the progress bar and text. The
 * success callback copies the file from AppConfig.tempDir to AppConfig.targetDir, deletes tempFile
 * and hands the copied path to ApkInstaller. The failure callback tears down the dialog and
 * finishes the activity. All shared state lives in HomeActivity fields, and hasPendingUpdate marks
 * that the storage check has already run.
 */
package com.valvalio.ech.woxin.ui.activity;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.utils.ApkInstaller;
import com.valvalio.ech.woxin.utils.BizException;
import com.valvalio.ech.woxin.utils.FileUtils;
import com.valvalio.ech.woxin.utils.ResultException;
import com.c.a.a.ab;

import java.io.File;

import org.apache.http.Header;

class ApkDownloadHandler extends ab {

    final HomeActivity activity;
    final String fileName;
    final File tempFile;

    ApkDownloadHandler(HomeActivity activity, File file, String fileName, File tempFile) {
        super(file);
        this.activity = activity;
        this.fileName = fileName;
        this.tempFile = tempFile;
    }

    // download progress callback
    @Override
    public void a(int soFar, int total) {
        super.a(soFar, total);

        // hasPendingUpdate limits the storage check to the first progress callback; every abort
        // path sets it back to false so that a later download checks again.
        if (!activity.hasPendingUpdate) {
            activity.hasPendingUpdate = true;
            try {
                // The check is given the total size. A ResultException gives the
                // SD-card-unavailable toast and a BizException gives the not-enough-space toast,
                // and both abort the same way before any progress is drawn.
                FileUtils.checkStorage(total);
            } catch (ResultException e) {
                MainApplication.getInstance().showShortToast("SD卡不可用，请检测SD卡");
                activity.downloadRequest.a(true);
                activity.dismissDownloadDialog();
                activity.hasPendingUpdate = false;
                activity.finish();
                return;
            } catch (BizException e) {
                MainApplication.getInstance().showShortToast("存储空间不足，请清理存储空间！");
                activity.downloadRequest.a(true);
                activity.dismissDownloadDialog();
                activity.hasPendingUpdate = false;
                activity.finish();
                return;
            }
        }

        // The percent is soFar/total*100: 512 of 2048 bytes gives 25.0, shown as 25. A total of
        // zero or less yields -1 instead of dividing by zero.
        double percent = total > 0 ? soFar * 1.0 / total * 100 : -1.0;
        if (activity.progressBar != null) {
            activity.progressBar.setProgress((int) percent);
        }
        if (activity.progressText != null) {
            activity.progressText.setText(String.valueOf((int) percent));
        }
    }

    // download finished successfully
    @Override
    public void a(int statusCode, Header[] headers, File responseBody) {
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(100);
        }
        if (activity.progressText != null) {
            activity.progressText.setText("100");
        }

        // The dialog closes before the file copy, and the installer is given the targetDir path
        // because tempFile is deleted right after copying.
        activity.dismissDownloadDialog();

        FileUtils.copyFile(AppConfig.tempDir + "/" + fileName,
                AppConfig.targetDir + "/" + fileName);
        tempFile.delete();

        ApkInstaller.getInstance().install(activity, AppConfig.targetDir + "/" + fileName);
    }

    // download failed
    @Override
    public void a(int statusCode, Header[] headers, Throwable error, File content) {
        // This is the same teardown as the storage aborts, including clearing hasPendingUpdate,
        // followed by a network-unavailable toast and finishing HomeActivity.
        activity.downloadRequest.a(true);
        activity.dismissDownloadDialog();
        activity.hasPendingUpdate = false;
        MainApplication.getInstance().showShortToast("网络连接不可用，下载取消!");
        activity.finish();
    }
}
