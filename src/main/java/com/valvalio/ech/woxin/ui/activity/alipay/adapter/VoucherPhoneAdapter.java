/*
 * Feeds phone-recharge rows, one per RechargeItem in phoneList, to a list view. Each getView call
 * inflates a fresh row and fills a MobileValidationCallback holder with its views. It then
 * attaches a denomination grid built from the shared voucherList, writes the fee preview from the
 * item's state and shows the number with spaces. Last, initEvent wires new listeners to the row.
 * Those listener classes read and write this adapter's package-private state: client for callbacks
 * into the activity, phoneList, voucherList, selectedIndex and lastMobile.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.RechargeItem;
import com.valvalio.ech.woxin.ui.activity.alipay.friend.Voucher;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherGridView;

import java.util.ArrayList;
import java.util.List;

public class VoucherPhoneAdapter extends BaseAdapter implements VoucherAdapterMarker {

    /**
     * The activity that receives every row action and supplies fee figures, the validation state
     * and system services.
     */
    VoucherClientActivity client;
    List<RechargeItem> phoneList = null;
    ArrayList<Voucher> voucherList = null;
    int selectedIndex; //选择的下拉框
    /**
     * The last 13-character number text reported by PhoneTextWatcher, or "-1" when there is none.
     * All rows share it.
     */
    String lastMobile = "-1";
    /**
     * Reassigned on every getView call, so it refers to the row built most recently, not to any
     * particular position.
     */
    public MobileValidationCallback holder;
    private GridViewAdapterForItem gridAdapter;

    public VoucherPhoneAdapter(List<RechargeItem> phoneList, ArrayList<Voucher> voucherList, VoucherClientActivity client) {
        this.phoneList = phoneList;
        this.voucherList = voucherList;
        this.client = client;
    }

    @Override
    public int getCount() {
        // phoneList must be non-null before the list first asks for a count.
        return phoneList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; this adapter and its listeners read phoneList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    //清除空格
    public String clearSape(String src) {
        // Removes every space, so "138 1234 5678" becomes "13812345678". A null argument throws
        // NullPointerException.
        return src.replace(" ", "");
    }

    //加上空格
    public String getScape(String src) {
        // Splits the text as 3 + 4 + 4 + remainder, with a space after the first group and after
        // each full group of four. "13812345678" gives "138 1234 5678 ", which getView trims.
        // "1381234567" gives count 1 and "138 1234 567". Text of three characters or fewer is
        // returned unchanged.
        if (src.length() > 3) {
            src.substring(3).toString().length();
            String src1 = src.substring(3);
            int count = src1.length() / 4;
            String src2 = src.substring(0, 3) + " ";
            StringBuffer sb = new StringBuffer();
            for (int a = 1; a <= count; a++) {
                // The +3 skips the first group, so pass a copies characters [4a-1, 4a+3). For
                // example, a = 1 copies [3, 7).
                sb.append(src.substring((a - 1) * 4 + 3, a * 4 + 3) + " ");
            }
            String src3 = src1.substring(count * 4);
            src = src2 + sb.toString() + src3;
            return src;
        } else {
            return src;
        }
    }

    //初始话事件
    private void initEvent(final MobileValidationCallback holder, final int position) {
        // addTextChangedListener adds to the existing watchers while the set...Listener calls
        // replace. Because getView inflates a new view every time, each input ends up with one
        // watcher. Every listener keeps the position passed here.
        holder.phoneInput.addTextChangedListener(new PhoneTextWatcher(this,holder,position));
        holder.clearIcon.setOnClickListener(new PhoneClearClickListener(this,position,holder));
        holder.removeIcon.setOnClickListener(new PhoneRemoveClickListener(this,position,holder));
        holder.toggleLayout.setOnClickListener(new PhoneToggleClickListener(this,position,holder));
        holder.phoneInput.setOnTouchListener(new PhoneTouchListener(this,holder));
        holder.voucherGrid.setOnItemClickListener(new PhoneVoucherItemClickListener(this,position,holder));
        holder.selectedLayout.setOnClickListener(new PhoneSelectClickListener(this,position));
        holder.arrowIcon.setOnClickListener(new PhoneArrowClickListener(this,position,holder));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new layout and holder are made on every call and the holder
        // field now points at this row.
        holder = new MobileValidationCallback(this);
        View view = (RelativeLayout) LayoutInflater.from(client).inflate(R.layout.voucher_form_phone_add_item, null);

        holder.itemLayout = (LinearLayout) view.findViewById(R.id.voucher_phone_item_id); // 手机号  充值面额 对象
        holder.phoneInput = (AutoCompleteTextView) view.findViewById(R.id.voucher_phone_phone_input); // 充值号码 输入框
        holder.removeIcon = (ImageView) view.findViewById(R.id.voucher_phone_phone_del);
        holder.clearIcon = (ImageView) view.findViewById(R.id.voucher_phone_code_del);
        holder.voucherGrid = (VoucherGridView) view.findViewById(R.id.voucher_grid_id); // 面额
        holder.voucherLayout = (LinearLayout) view.findViewById(R.id.voucher_table_voucher_row_id);
        holder.amountLayout = (LinearLayout) view.findViewById(R.id.voucher_table_amount_row_yulan);
        holder.feeText = (TextView) view.findViewById(R.id.voucher_table_amount_value_fee_id); // 费率 预览
        holder.toggleLayout = (RelativeLayout) view.findViewById(R.id.voucher_phone_switch);
        holder.selectedLayout = (LinearLayout) view.findViewById(R.id.voucher_phone_item_selected); // 选择 提示框
        holder.arrowIcon = (ImageView) view.findViewById(R.id.voucher_phone_phone_input_arrow); // 历史记录下拉 箭头
        holder.titleText = (TextView) view.findViewById(R.id.voucher_phone_item_title_id);
        holder.phoneRow = (RelativeLayout) view.findViewById(R.id.voucher_phone_phone_input_ly); // 充值号码 输入对象
        holder.mobileTypeLayout = (LinearLayout) view.findViewById(R.id.voucher_mobiletype_layout);
        holder.mobileTypeText = (TextView) view.findViewById(R.id.voucher_mobiletype_text);

        view.setTag(holder);
        //渲染数据
        RechargeItem rechargeAmountFormItem = (RechargeItem) phoneList.get(position);

        //生成表格
        if (voucherList != null && !voucherList.isEmpty()) {
            // A non-empty code is parsed as the amount given to the grid adapter, and 0 is used
            // otherwise. A non-numeric code makes parseDouble throw NumberFormatException. With an
            // empty or null voucherList, the grid gets no adapter.
            if (rechargeAmountFormItem.getCode() != null && !"".equals(rechargeAmountFormItem.getCode())) {
                gridAdapter = new GridViewAdapterForItem(client, voucherList, VoucherPhoneAdapter.this, Double.parseDouble(rechargeAmountFormItem.getCode()), position, holder, rechargeAmountFormItem.getCount());
            } else {
                gridAdapter = new GridViewAdapterForItem(client, voucherList, VoucherPhoneAdapter.this, 0, position, holder, rechargeAmountFormItem.getCount());
            }
            holder.voucherGrid.setAdapter(gridAdapter);
        }
        // An enabled item prices its code with getRechargeAmount and getDiscountRate. A disabled
        // item instead uses the voucher at index getCount() with calculateAmountForPhone and that
        // voucher's getAddValue.
        if (rechargeAmountFormItem.isEnabled()) {
            if (rechargeAmountFormItem.getCode() != null && !"".equals(rechargeAmountFormItem.getCode())) {
                double rechargeAmount = Double.parseDouble(rechargeAmountFormItem.getCode());
                double extraReward = client.getExtraReward(Double.parseDouble(rechargeAmountFormItem.getCode()));

                // A reward of exactly 0.0 leaves out the second "充…送…" line.
                if(extraReward == 0.0){
                    holder.feeText.setText(Html
                            .fromHtml("<font color=\"#9f9f9f\">充值</font><font color=\"#e25044\">"
                                    + rechargeAmount
                                    + "</font><font color=\"#9f9f9f\">元</font><font color=\"#9f9f9f\">支付</font><font color=\"#e25044\">"
                                    + client.getRechargeAmount(rechargeAmount)
                                    + "</font><font color=\"#9f9f9f\">元（已享受</font><font color=\"#e25044\">"
                                    + client.getDiscountRate(rechargeAmount)
                                    + "</font><font color=\"#9f9f9f\">折扣）</font>"));
                }else {
                    holder.feeText.setText(Html
                            .fromHtml("<font color=\"#9f9f9f\">充值</font><font color=\"#e25044\">"
                                    + rechargeAmount
                                    + "</font><font color=\"#9f9f9f\">元</font><font color=\"#9f9f9f\">支付</font><font color=\"#e25044\">"
                                    + client.getRechargeAmount(rechargeAmount)
                                    + "</font><font color=\"#9f9f9f\">元（已享受</font><font color=\"#e25044\">"
                                    + client.getDiscountRate(rechargeAmount)
                                    + "</font><font color=\"#9f9f9f\">折扣）</font><br/>"
                                    + "<font color=\"#9f9f9f\">充</font><font color=\"#e25044\">"
                                    + rechargeAmount
                                    + "</font><font color=\"#9f9f9f\">送</font><font color=\"#e25044\">"
                                    + extraReward
                                    + "</font><font color=\"#9f9f9f\">元</font>"));
                }
            } else {
                // An enabled item with no code shows "0元".
                holder.feeText.setText("0元");
            }
        }else{
            // -1 shows "0元". Any other count is used as an index into voucherList, which must then
            // be non-null and long enough.
            if(rechargeAmountFormItem.getCount() == -1){
                holder.feeText.setText("0元");
            }else{

                // The reward comes from that voucher's grade value, while the amount shown is the
                // item's code string as stored.
                double extraReward = client.getExtraReward(voucherList.get(rechargeAmountFormItem.getCount()).getGradeValue());
                if(extraReward == 0.0){
                    holder.feeText.setText(Html
                            .fromHtml("<font color=\"#9f9f9f\">充值</font><font color=\"#e25044\">"
                                    + rechargeAmountFormItem.getCode()
                                    + "</font><font color=\"#9f9f9f\">元</font><font color=\"#9f9f9f\">支付</font><font color=\"#e25044\">"
                                    + client.calculateAmountForPhone(rechargeAmountFormItem.getCount(), rechargeAmountFormItem.getCode())
                                    + "</font><font color=\"#9f9f9f\">元（已享受</font><font color=\"#e25044\">"
                                    + voucherList.get(rechargeAmountFormItem.getCount()).getAddValue()
                                    + "</font><font color=\"#9f9f9f\">折扣）</font>"));
                }else {
                    holder.feeText.setText(Html
                            .fromHtml("<font color=\"#9f9f9f\">充值</font><font color=\"#e25044\">"
                                    + rechargeAmountFormItem.getCode()
                                    + "</font><font color=\"#9f9f9f\">元</font><font color=\"#9f9f9f\">支付</font><font color=\"#e25044\">"
                                    + client.calculateAmountForPhone(rechargeAmountFormItem.getCount(), rechargeAmountFormItem.getCode())
                                    + "</font><font color=\"#9f9f9f\">元（已享受</font><font color=\"#e25044\">"
                                    + voucherList.get(rechargeAmountFormItem.getCount()).getAddValue()
                                    + "</font><font color=\"#9f9f9f\">折扣）</font><br/>"
                                    + "<font color=\"#9f9f9f\">充</font><font color=\"#e25044\">"
                                    + rechargeAmountFormItem.getCode()
                                    + "</font><font color=\"#9f9f9f\">送</font><font color=\"#e25044\">"
                                    + extraReward
                                    + "</font><font color=\"#9f9f9f\">元</font>"));
                }
            }
        }
        //设置手机号提示框 checkbox
        if (rechargeAmountFormItem.getName() != null && !"".equals(rechargeAmountFormItem.getName())) {
            // The arrow shows only when the item already has a number stored in its name.
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
        }

        if (rechargeAmountFormItem.isSelected()) {
            holder.selectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectedLayout.setVisibility(View.GONE);
        }

        // The name is shown with getScape spacing and trimmed, so "13812345678" appears as "138
        // 1234 5678". This runs before initEvent, so no PhoneTextWatcher sees this text and
        // setPhoneMobile is not called while the row is built.
        holder.phoneInput.setText(rechargeAmountFormItem.getName() == null || "".equals(rechargeAmountFormItem.getName()) ? "" : getScape(rechargeAmountFormItem.getName()).trim()); // 显示手机号

        initEvent(holder, position);//初始化事件
        // Every row uses the same activity-wide validation state, so all rows show the same
        // message.
        initMobileType(client.mobileValidState, holder);
        return view;
    }

    public List getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List phoneList) {
        // This swaps the list without calling notifyDataSetChanged.
        this.phoneList = phoneList;
    }

    public ArrayList<Voucher> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(ArrayList<Voucher> voucherList) {
        this.voucherList = voucherList;
    }

    public void changeEdit(String num, int position, int count) {

    }

    //号码样式渲染
    public void initMobileType(int type, MobileValidationCallback holder) {
        // 0 and 2 show client.mobileError and 1 hides it. Any other value leaves the layout
        // as inflated.
        switch (type) {
            case 0:
                holder.mobileTypeLayout.setVisibility(View.VISIBLE);
                holder.mobileTypeText.setText(client.mobileError);
                break;
            case 1:
                holder.mobileTypeLayout.setVisibility(View.GONE);
                break;
            case 2:
                holder.mobileTypeLayout.setVisibility(View.VISIBLE);
                holder.mobileTypeText.setText(client.mobileError);
                break;
            default:
                break;
        }

    }


}
