/*
 * Shows the product introduction page, fills in the app's version name through the
 * about_product_intr_version format string when one is available, and closes on the title's toggle
 * button.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleButtonListener;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

public class ProdIntrActivtiy extends BaseActivity implements TitleButtonListener {
    /**
     * 标题组件
     */
    private TitleWidget titleWidget;
    private TextView prodIntrText;

    @Override
    public void doTitleBtnEvent(View v) {
        // Only the toggle button is handled; other title buttons do nothing.
        switch (v.getId()) {
            case R.id.title_toggle_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prod_intr);
        titleWidget = (TitleWidget) findViewById(R.id.prod_intr_title);
        prodIntrText = (TextView) findViewById(R.id.prod_intr_txt);
        String version = MainApplication.getInstance().getVersionName();
        // With an empty version name the text view keeps its layout default.
        if (!TextUtils.isEmpty(version)) {
            String versionName = String.format(getResources().getString(R.string.about_product_intr_version), version);
            prodIntrText.setText(versionName);
        }
        titleWidget.setTitleButtonEvents(this);
    }
}
