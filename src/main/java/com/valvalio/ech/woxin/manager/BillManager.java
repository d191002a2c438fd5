/*
 * Sends the bill query, subscription and unsubscription requests as jsonParam bodies through
 * HttpRequestClient, and asks the user to confirm the last two first. The confirm dialogs hand off
 * to requestCustomBill or unsubscribe, which record the caller's handler and a state code and show
 * a loading dialog. Replies to both go through one BisHandler feeding the package's BillHandler,
 * which reads dialog, state and callerHandler back from this object, so those fields must stay
 * package-visible and be set before each request.
 */
package com.valvalio.ech.woxin.manager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.net.HttpRequestClient;
import com.valvalio.ech.woxin.net.NetworkUtils;
import com.valvalio.ech.woxin.ui.response.BillSettingResolver;
import com.valvalio.ech.woxin.ui.response.BisHandler;
import com.valvalio.ech.woxin.utils.ConfirmDialog;
import com.valvalio.ech.woxin.utils.DialogUtils;
import com.c.a.a.ac;

import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class BillManager {

    Dialog dialog;
    Handler callerHandler;
    /**
     * Stays -1 until a subscribe (1) or unsubscribe (2) request sets it; BillHandler forwards this
     * value as the message code to callerHandler.
     */
    int state = -1;
    private Context context;
    private BillSettingResolver queryCallback;
    private BisHandler customBillCallback;
    private Handler internalHandler = new BillHandler(this);

    public BillManager(Context context) {
        this.context = context;
    }

    public ac queryBill(Handler handler) {
        // The resolver is built once with the first handler passed; later calls reuse it, so a
        // different handler given later is not used.
        if (queryCallback == null) {
            queryCallback = new BillSettingResolver(handler);
        }
        String params = "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"queryBill\"},\"dynamicDataNodeName\":\"bis_node\"}]";
        return HttpRequestClient.requestJson(context, params, queryCallback);
    }

    public ac requestCustomBill(Handler handler, String email) {
        callerHandler = handler;
        state = 1;
        dialog = DialogUtils.showLoadingDialog(context, R.string.progress_setting);
        // Shared with unsubscribe and bound to internalHandler rather than the caller's handler,
        // so replies pass through BillHandler, which dismisses the dialog and maps state.
        if (customBillCallback == null) {
            customBillCallback = new BisHandler(internalHandler);
        }

        // operType 1 with the given email, versus 0 with an empty email in unsubscribe, is what
        // separates the two customBill requests.
        String operType = "1";
        String params = NetworkUtils
                .formatPlaceholders(
                        "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"customBill\",\"operType\":\"@1\",\"email\":\"@2\"},\"dynamicDataNodeName\":\"bis_node\"}]",
                        operType, email);
        return HttpRequestClient.requestJson(context, params, customBillCallback);
    }

    public boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        Pattern pattern = Pattern
                .compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
        return pattern.matcher(email).matches();
    }

    public ac unsubscribe(Handler handler) {
        callerHandler = handler;
        state = 2;
        dialog = DialogUtils.showLoadingDialog(context, R.string.unsubscribe_dialog_string);
        if (customBillCallback == null) {
            customBillCallback = new BisHandler(internalHandler);
        }

        String operType = "0";
        String params = NetworkUtils
                .formatPlaceholders(
                        "jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"customBill\",\"operType\":\"@1\",\"email\":\"@2\"},\"dynamicDataNodeName\":\"bis_node\"}]",
                        operType, "");
        return HttpRequestClient.requestJson(context, params, customBillCallback);
    }

    public void confirmSaveSettings(Handler handler, String email) {
        ConfirmDialog globeConfirmDialog = new ConfirmDialog("您是否确认保存设置?", context
                .getResources().getString(R.string.title_tips), context.getResources()
                .getString(R.string.unsubscribe_dialog_confirm));
        globeConfirmDialog.setConfirmListener(new SaveSettingsConfirmListener(this, globeConfirmDialog, handler, email));
        globeConfirmDialog.setCancelListener(new SaveSettingsCancelListener(this, globeConfirmDialog));

        DialogUtils.showDialog(context, globeConfirmDialog);
    }

    public void confirmUnsubscribe(Handler handler) {
        ConfirmDialog globeConfirmDialog = new ConfirmDialog("您是否确认退订?", context
                .getResources().getString(R.string.title_tips), context.getResources()
                .getString(R.string.unsubscribe_dialog_confirm));
        globeConfirmDialog.setConfirmListener(new UnsubscribeConfirmListener(this, globeConfirmDialog, handler));
        globeConfirmDialog.setCancelListener(new UnsubscribeCancelListener(this, globeConfirmDialog));

        DialogUtils.showDialog(context, globeConfirmDialog);
    }
}
