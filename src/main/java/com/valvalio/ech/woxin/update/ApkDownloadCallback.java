/*
 * Drives the upgrade notification and the install step from the download callbacks, reading and
 * writing UpgradeManager's package-private fields directly. The two-int override checks free space
 * once per download, then redraws the progress notification in random steps. The File override
 * moves the APK from the temp dir to the target dir and starts installation. The Throwable
 * override cancels the download.
 */
package com.valvalio.ech.woxin.update;

import com.valvalio.ech.woxin.config.AppConfig;
import com.valvalio.ech.woxin.utils.ApkInstaller;
import com.valvalio.ech.woxin.utils.BizException;
import com.valvalio.ech.woxin.utils.FileUtils;
import com.valvalio.ech.woxin.utils.ResultException;
import com.c.a.a.ab;

import java.io.File;

import org.apache.http.Header;
import com.valvalio.ech.woxin.R;

class ApkDownloadCallback extends ab
{

    final UpgradeManager manager;

    final String fileName;

    final File file;

    ApkDownloadCallback(UpgradeManager manager, File f, String fileName, File file)
    {
        super(f);
        this.manager = manager;
        this.fileName = fileName;
        this.file = file;
    }

    @Override
    public void a(int bytesWritten, int totalSize)
    {
        // Returns immediately while downloadRequest.b() is true, skipping the space check and any
        // redraw.
        if (manager.downloadRequest.b())
            return;
        super.a(bytesWritten, totalSize);
        // downloadStarted makes the space check against totalSize run once; cancelDownload resets
        // it, so a restarted download checks again.
        if (!manager.downloadStarted)
        {
            manager.downloadStarted = true;
            try
            {
                // ResultException shows an SD-card message and BizException a low-storage message.
                // Both cancel the download and return before any progress is drawn.
                FileUtils.checkAvailableSpace(totalSize);
            }
            catch (ResultException e)
            {
                manager.showToast("SD卡不可用，请检测SD卡");
                manager.cancelDownload();
                return;
            }
            catch (BizException e)
            {
                manager.showToast("存储空间不足，请清理存储空间！");
                manager.cancelDownload();
                return;
            }
        }

        // redundant is a random step from 1 to 5. Example: 450 of 1000 bytes gives 45; with
        // lastProgress 42, a step of 3 redraws (45 >= 45), a step of 4 does not.
        int redundant = (int) (Math.random() * 5 + 1);
        // An unknown size (totalSize 0 or less) gives -1, which never reaches lastProgress plus a
        // step while lastProgress is 0 or more.
        int progress = (totalSize > 0) ? (int) ((double) bytesWritten * 1.0 / ((double) totalSize) * 100) : -1;
        if (progress >= manager.lastProgress + redundant)
        {
            manager.lastProgress = (totalSize > 0) ? (int) ((double) bytesWritten * 1.0 / ((double) totalSize) * 100)
                    : -1;
            manager.notificationView.setTextViewText(R.id.notify_percent, manager.lastProgress + "%");
            manager.notificationView.setProgressBar(R.id.notify_progress, 100, manager.lastProgress, false);
            // Redraws reuse notification id 76, replacing the notification posted by
            // showProgressNotification.
            manager.notificationManager.notify(76, manager.notification);
        }
    }

    @Override
    public void a(int statusCode, Header[] headers, File file)
    {
        // The 100% state is set on the view, but cancelDownload then removes notification 76 and
        // clears the notification reference.
        manager.notificationView.setTextViewText(R.id.notify_percent, 100 + "%");
        manager.notificationView.setProgressBar(R.id.notify_progress, 100, 100, false);
        manager.cancelDownload();
        // The APK is moved by name from AppConfig.tempDir to AppConfig.targetDir. The temp File is
        // then deleted, and the installer gets the target path.
        FileUtils.moveFile(AppConfig.tempDir + "/" + fileName, AppConfig.targetDir + "/" + fileName);
        this.file.delete();
        ApkInstaller.getInstance().install(manager.context,AppConfig.targetDir + "/" + fileName);
    }

    @Override
    public void a(int statusCode, Header[] headers, Throwable throwable, File file)
    {
        // Every failure cancels the download and shows the same network-unavailable toast,
        // whatever the Throwable is.
        manager.cancelDownload();
        manager.showToast("网络连接不可用,下载取消!");
    }

}
