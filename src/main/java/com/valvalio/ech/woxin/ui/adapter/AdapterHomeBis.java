/*
 * Drives the home screen's service list, giving each ServiceItem row an icon, a name and an
 * optional count badge. Icons and names can be overridden position by position from a separate
 * listIcons list. The adapter listens to the DownloadManager singleton for plug-in state changes
 * and to mail count notifications. It finds the affected views inside its ViewGroup by tags
 * ("139", or "txt_", "tip_", "label_" plus the plug id). plugClickEvent and updateStatus branch on
 * the same integer download states, and a static NEEDINSTALL flag turns a finished download into a
 * one-time install.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.ServiceItem;
import com.valvalio.ech.woxin.download.DownloadManager;
import com.valvalio.ech.woxin.download.StateListener;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.ui.response.MailCount;
import com.valvalio.ech.woxin.ui.response.MailCountListener;
import com.valvalio.ech.woxin.utils.ApkInstaller;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.valvalio.ech.woxin.utils.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

public class AdapterHomeBis extends BaseAdapter implements StateListener, MailCountListener {

    /**
     * Static, so every instance shares it: set when state 3 reports 100 percent progress, then
     * cleared and acted on the next time updateStatus sees state -1.
     */
    private static boolean    NEEDINSTALL       = false;
    /**
     * Counts above this value are shown as "100+" instead of the number.
     */
    private static final int  MAX_EMAIL_NUM     = 100;
    DownloadManager           asyncPlug         = DownloadManager.getInstance();
    private List              data;
    /**
     * Last count taken from a mail count notification; it stays 0 until one arrives, which keeps
     * the badge hidden.
     */
    private int               count;
    private Dialog            downloadDialog;
    private ViewGroup         viewGroup;
    private boolean           isFirst;
    private SharedPreferences launcherPref;
    private List              listIcons;
    private Context           context;

    /**
     * Without a ViewGroup no context is set and the adapter is not added as a DownloadManager
     * listener; the notify callbacks return early because viewGroup stays null.
     */
    public AdapterHomeBis() {
        judgeIsFirstLogin();
    }

    public AdapterHomeBis(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        context = viewGroup.getContext();
        asyncPlug.addListener(this);
        judgeIsFirstLogin();
    }

    private void judgeIsFirstLogin() {
        // The "first_show" key in the "is_first" preferences defaults to true, so isFirst starts
        // true on a fresh install; a read failure is treated as not first.
        launcherPref = MainApplication.getInstance().getSharedPreferences("is_first", Context.MODE_PRIVATE);
        try {
            isFirst = launcherPref.getBoolean("first_show", true);
        } catch (Exception e) {
            isFirst = false;
        }

    }

    /**
     * 加载项目附加信息
     * 
     * @param item
     * @param valueView
     */
    private void loadCountTip(ServiceItem item, TextView valueView) {
        // Tag and visibility are reset before the name check because rows are recycled; otherwise
        // a row that once held the badge would keep the "139" tag and on139CountNotify would still
        // find it.
        valueView.setTag("");
        valueView.setVisibility(View.GONE);
        // Only the item whose name equals this literal gets the "139" tag that on139CountNotify
        // searches for, along with the count badge.
        if ("139邮箱".equals(item.getName())) {
            valueView.setTag("139");
            show139Tip(valueView);
        }
    }

    /**
     * 加载项目数据
     * 
     * @param ih
     * @param position
     */
    private void loadItemData(ImageTextRowHolder ih, int position) {
        final ServiceItem item = getItem(position);
        if (item != null) {
            boolean isPreLoad = true;
            // Override entries apply only when listIcons is non-empty and has an entry at this
            // position. Past its end, or when it is null or empty, the item's own image and name
            // are used. For example, with three icons, positions 0 to 2 use them and position 3
            // uses the item.
            if (listIcons == null || listIcons.isEmpty()) {
                isPreLoad = false;
            }
            if (isPreLoad) {
                if (position < listIcons.size()) {
                    HomeIcon icon = (HomeIcon) listIcons.get(position);
                    String image = icon.getImage();
                    loadItemIcon(image, ih.leftIcon);
                    ih.subtitleText.setText(icon.getName());
                } else {
                    String image = item.getImage();
                    loadItemIcon(image, ih.leftIcon);
                    ih.subtitleText.setText(item.getName());
                }
            } else {
                String image = item.getImage();
                loadItemIcon(image, ih.leftIcon);
                ih.subtitleText.setText(item.getName());
            }
            loadCountTip(item, ih.valueText);

        }
    }

    private void loadItemIcon(String image, ImageView imgV) {
        if (!TextUtils.isEmpty(image)) {
            // Values starting with "http" are loaded from the network; anything else is treated as
            // a drawable resource name and looked up at runtime.
            if (image.startsWith("http")) {
                // 图片网络URL地址的情况
                ImageLoader.getInstance().displayImage(image, imgV);
            } else if (isFirst) {
                // While isFirst is true, the "_first" variant of the name is looked up, so an
                // image value of "icon_a" resolves the drawable "icon_a_first". The preference is
                // written false here but the isFirst field is not changed, so this instance's
                // remaining rows also take this branch. Plain names apply only in an instance
                // created after the write.
                int first = MainApplication.getInstance().getResources().getIdentifier(image + "_first", "drawable", MainApplication.getInstance().getPackageName());
                SharedPreferences.Editor commit = launcherPref.edit();
                commit.putBoolean("first_show", false);
                commit.commit();
                // getIdentifier returns 0 for a missing resource, and the ImageView then keeps
                // whatever it showed before.
                if (first != 0) {
                    imgV.setImageResource(first);
                }
            } else {
                int bg = MainApplication.getInstance().getResources().getIdentifier(image, "drawable", MainApplication.getInstance().getPackageName());
                if (bg != 0) {
                    imgV.setImageResource(bg);
                }
            }
        }
    }

    /**
     * 加载项目插件信息
     * 
     * @param ih
     * @param item
     */
    private void loadPlugInfo(ImageTextRowHolder ih, ServiceItem item) {
        // Only items of type 2 with a non-empty plug id get their views tagged with the plug id
        // prefixed by "txt_", "tip_" and "label_", the tags onStateChanged searches for inside
        // viewGroup.
        if (item != null && (item == null || item.getType() == 2 && !TextUtils.isEmpty(item.getPlugId()))) {
            ih.titleText.setTag("txt_" + item.getPlugId());
            ih.rightIcon.setTag("tip_" + item.getPlugId());
            ih.subtitleText.setTag("label_" + item.getPlugId());
            updateStatus(item, ih.centerIcon, ih.titleText, ih.rightIcon, ih.subtitleText);
        }
    }

    private void show139Tip(TextView valueView) {
        if (count > 0) {
            valueView.setVisibility(View.VISIBLE);
            // For example, a count of 150 shows "100+", 42 shows "42", and 0 or a negative value
            // hides the badge.
            if (count > MAX_EMAIL_NUM) {
                valueView.setText(MAX_EMAIL_NUM + "+");
            } else {
                valueView.setText(String.valueOf(count));
            }
        } else {
            valueView.setVisibility(View.GONE);
        }
    }

    private void showUpdateDialog(ServiceItem item, int hintre) {
        // Any dialog still held is dismissed first, so this field keeps at most one update dialog.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
        // hintre is a string resource id whose format takes the quoted item name and its version
        // name. Confirming goes to a HomeBisPlugClickListener holding the item; cancelling goes to
        // a HomeBisClickListener.
        ConfirmDialog confirmDialog = new ConfirmDialog(context.getString(hintre, "\"" + item.getName() + "\"", String.valueOf(item.getVersionName())), null, null, context.getString(R.string.title_update));
        confirmDialog.setPositiveText("确定");
        confirmDialog.setConfirmListener(new HomeBisPlugClickListener(this, confirmDialog, item));
        confirmDialog.setNegativeText("取消");
        confirmDialog.setCancelListener(new HomeBisClickListener(this, confirmDialog));
        downloadDialog = DialogUtils.showDialog(context, confirmDialog);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ServiceItem getItem(int position) {
        // Unlike getCount this does not check for null data, so it must only be called while data
        // is set and the position is in range.
        return (ServiceItem) data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public List getListIcons() {
        return listIcons;
    }


    /**
     * 查找仅包含有查询插件 ID 的项目
     * 
     * @param plugId
     *            插件 ID
     * @return 查询到的项目
     */
    public ServiceItem getPlugItem(String plugId) {
        // Linear scan that returns the first item whose plug id equals the argument. It returns
        // null when data is null, when nothing matches, or when plugId is null, because items with
        // a null id are skipped.
        if (data != null) {
            Iterator iterator = data.iterator();
            ServiceItem item = null;
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                item = (ServiceItem) iterator.next();
                String id = item.getPlugId();
                if (id != null && id.equals(plugId)) {
                    return item;
                }
            } while (true);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageTextRowHolder ih = null;
        // The item is read before the holder exists because a newly inflated row takes its icon
        // tag from the item's id; a recycled row keeps the tag of the item it was first created
        // for.
        final ServiceItem item = (ServiceItem) getItem(position);
        if (convertView == null) {
            ih = new ImageTextRowHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.home_item_for_screen, parent, false);
            ih.leftIcon = (ImageView) convertView.findViewById(R.id.item_icon_left);
            ih.leftIcon.setTag("iv_" + item.getId());
            ih.subtitleText = (TextView) convertView.findViewById(R.id.item_message_text);
            ih.valueText = (TextView) convertView.findViewById(R.id.item_value_text);
            convertView.setTag(ih);
        } else {
            ih = (ImageTextRowHolder) convertView.getTag();
        }
        loadItemData(ih, position);
        return convertView;
    }

    @Override
    public void on139CountNotify(MailCount mailCount) {
        if (viewGroup == null) {
            return;
        }
        if (mailCount == null) {
            return;
        }
        // The badge view is found by the "139" tag that loadCountTip sets. If that row is not
        // currently attached under viewGroup, nothing is updated and the new count is not stored
        // either.
        final TextView valueView = (TextView) viewGroup.findViewWithTag("139");
        if (valueView != null) {
            if (mailCount != null) {
                count = mailCount.count;
            }
            // The data-set change redraws the rows with the new count, and show139Tip also updates
            // the found view immediately.
            this.notifyDataSetChanged();
            show139Tip(valueView);
        }
    }


    @Override
    public void onStateChanged(String plugId) {
        // State events for plug ids that are not in the data are ignored.
        ServiceItem plugInfo = getPlugItem(plugId);
        if (plugInfo == null || viewGroup == null) {
            return;
        }
        // updateStatus checks only the "txt_" view for null, so once that view is found the "tip_"
        // and "label_" views must also be present under viewGroup.
        ImageView imageView = (ImageView) viewGroup.findViewWithTag("img_" + plugId);
        TextView tv1 = (TextView) viewGroup.findViewWithTag("txt_" + plugId);
        ImageView tv2 = (ImageView) viewGroup.findViewWithTag("tip_" + plugId);
        TextView tv3 = (TextView) viewGroup.findViewWithTag("label_" + plugId);
        updateStatus(plugInfo, imageView, tv1, tv2, tv3);
    }

    public void plugClickEvent(ServiceItem item) {
        // Same guard as loadPlugInfo: only items of type 2 with a non-empty plug id react to
        // clicks.
        if (item != null && (item == null || item.getType() == 2 && !TextUtils.isEmpty(item.getPlugId()))) {
            int state = asyncPlug.getState(item.getPlugId());
            // In state 4 an update dialog is shown when DisplayUtil.isUpdateNeeded returns true
            // for the plug id and version code; otherwise the plug-in is launched through its
            // entry.
            if (state == 4) {
                // 插件真实下载完成，插件版本比对，
                if (DisplayUtil.isUpdateNeeded(item.getPlugId(), item.getVersionCode())) {
                    showUpdateDialog(item, R.string.strList_loadSQLERROR);
                } else {

                    // 插件包处理
                    ApkInstaller.getInstance().launchPlugin(MainApplication.getInstance(),
                            item.getEntry(), item.getPlugId());
                }
            } else if (state == 3) {
                // 插件处在下载中，准备暂停
                asyncPlug.cancel(item.getPlugId());
            } else if (state == -1) {
                // 插件处在安装（释放）过程中？
                ApkInstaller.getInstance().install(MainApplication.getInstance(),
                        asyncPlug.getFinalPath(item.getPlugId()));
                // After the final path is handed to the installer, the plug id's entry is removed
                // from the download manager.
                asyncPlug.remove(item.getPlugId());
            } else if (state == 0 || state == 2) {
                // 启动下载
                if (state == 2) {
                    // 发现更新插件
                    showUpdateDialog(item, R.string.strList_NOTIMESRAY);
                } else {
                    // State 0 starts a download from the item's URL, while state 2 first asks for
                    // confirmation through the update dialog. Any other state, such as 1, does
                    // nothing on click.
                    asyncPlug.startDownload(item.getDownloadUrl(), item.getPlugId());
                }
            }
        }
    }

    public void setDataSource(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Unlike setDataSource this does not request a redraw, so new icons appear only when getView
     * next runs.
     */
    public void setListIcons(List listIcons) {
        this.listIcons = listIcons;
    }

    public void updateStatus(ServiceItem plugInfo, ImageView imageView, TextView tv1, ImageView tv2, TextView tv3) {
        if (plugInfo != null && tv1 != null) {
            // Each of the six handled states sets the action text and background, the label text
            // and the tip icon's visibility; any other state leaves the views unchanged.
            int state = asyncPlug.getState(plugInfo.getPlugId());
            if (state == 4) {
                tv1.setVisibility(View.INVISIBLE);
                tv2.setVisibility(View.GONE);
                tv3.setText(plugInfo.getName());
                // In state 4 the action text is hidden, and the tip icon appears only when an
                // update is needed.
                if (DisplayUtil.isUpdateNeeded(plugInfo.getPlugId(), plugInfo.getVersionCode())) {
                    tv2.setVisibility(View.VISIBLE);
                }
            } else if (state == 2) {
                tv1.setBackgroundResource(R.drawable.rr_btn_button_installover);
                tv1.setText(tv1.getContext().getString(R.string.hint_drr_plug_ready));
                tv3.setText(plugInfo.getName());
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
            } else if (state == 1) {
                tv1.setBackgroundResource(R.drawable.rr_btn_button_installover);
                tv1.setText(tv1.getContext().getString(R.string.hint_drr_plug_ready));
                tv3.setText(tv1.getContext().getString(R.string.hint_drr_plug_getting));
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
            } else if (state == 3) {
                tv1.setBackgroundResource(R.drawable.rr_btn_button_installover);
                // The progress value fills the downloading string's format argument and a "%" is
                // appended; a progress of 37 is formatted into the string and followed by "%".
                int progress = asyncPlug.getProgress(plugInfo.getPlugId());
                tv1.setText(tv1.getContext().getString(
                        R.string.hint_drr_plug_ready));
                tv3.setText(tv1.getContext().getString(
                        R.string.hint_drr_plug_downing, progress) + "%");
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                // Reaching 100 here sets the static flag, so the next state -1 that any instance
                // handles installs the file.
                if (progress == 100) {
                    AdapterHomeBis.NEEDINSTALL = true;
                }
            } else if (state == -1) {
                tv1.setBackgroundResource(R.drawable.rr_btn_button_install);
                tv1.setText(tv1.getContext().getString(R.string.hint_drr_plug_setup));
                tv3.setText(plugInfo.getName());
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
                // Because the flag is cleared before installing, one armed download leads to one
                // install, even though updateStatus runs on every redraw and state event.
                if (AdapterHomeBis.NEEDINSTALL) {
                    AdapterHomeBis.NEEDINSTALL = false;
                    ApkInstaller.getInstance().install(MainApplication.getInstance(),
                            asyncPlug.getFinalPath(plugInfo.getPlugId()));
                    asyncPlug.remove(plugInfo.getPlugId());
                }
            } else if (state == 0) {
                tv1.setBackgroundResource(R.drawable.rr_btn_button_get);
                tv1.setText(tv1.getContext().getString(R.string.hint_drr_plug_get));
                tv3.setText(plugInfo.getName());
                tv1.setVisibility(View.VISIBLE);
                tv2.setVisibility(View.GONE);
            }
        }
    }

}
