/*
 * Backs a list of payment channels for one goods item. setAdapterData copies the channels,
 * setLastSelectedIndex picks the row whose checkbox is ticked, and getView inflates rows by
 * resource name and binds each channel. Rows of pay type 200 show the remaining balance in red and
 * an underlined recharge link; other rows show the channel description in grey and hide the link.
 * Tapping the link either starts the external pay flow through ThirdLoginUtil or opens
 * PlatFormCoinActivity with the goods given to the constructor, depending on
 * XmlUtils.showThirdLogin().
 */
package com.hn669.sdk.inner.ui.assist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn669.sdk.inner.params.bean.Goods;
import com.hn669.sdk.inner.params.bean.PayChannel;
import com.hn669.sdk.inner.ui.activity.PlatFormCoinActivity;
import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.XmlUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PayChannelListAdapter extends BaseAdapter {

    /**
     * The adapter's own list; setAdapterData clears it and copies the entries in, so later changes
     * to the caller's list do not reach the adapter.
     */
    private final List<PayChannel> mChannels;

    /**
     * Defaults to 0, so the first row is ticked until setLastSelectedIndex is called; a value
     * outside 0..count-1 leaves every row unticked.
     */
    private int lastSelectedIndex;

    private boolean isFirstLoadView;

    private LayoutInflater inflater;

    private Goods mGoods;

    public PayChannelListAdapter(Goods goods) {
        mChannels = new ArrayList<PayChannel>();
        mGoods=goods;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so afterwards for a visible list
     * to redraw.
     */
    public void setAdapterData(List<PayChannel> orderChannels) {
        mChannels.clear();
        mChannels.addAll(orderChannels);
        isFirstLoadView = true;
    }

    public void setLastSelectedIndex(int selectedIndex) {
        lastSelectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return mChannels.size();
    }

    @Override
    public PayChannel getItem(int position) {
        return mChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Context context=parent.getContext();
        // Resource ids are looked up by name only when a new row is inflated; recycled rows reuse
        // the views cached in the ViewHolder tag.
        if (convertView == null) {
            holder = new ViewHolder();

            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }

            int layoutId = ResUtils.getLayoutIdentifier(context, "inner_item_payment_channel");
            int iconViewId = ResUtils.getViewIdentifier(context,"hnssn_item_payment_icon");
            int titleViewId = ResUtils.getViewIdentifier(context,"hnssn_item_payment_title");
            int descViewId = ResUtils.getViewIdentifier(context,"hnssn_item_payment_description");
            int checkBoxId = ResUtils.getViewIdentifier(context,"hnssn_item_payment_checkbox");
            int  chargeViewId=ResUtils.getViewIdentifier(context,"hnssn_item_payment_description2");

            convertView = inflater.inflate(layoutId, parent, false);

            holder.title = (TextView) convertView.findViewById(titleViewId);
            holder.desc = (TextView) convertView.findViewById(descViewId);
            holder.icon = (ImageView) convertView.findViewById(iconViewId);
            holder.checked = (CheckBox) convertView.findViewById(checkBoxId);
            holder.charge = (TextView) convertView.findViewById(chargeViewId);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayChannel item = getItem(position);

        if(item != null) {
            holder.title.setText(item.getTitle());
            holder.charge.setText(Html.fromHtml("<u>立即充值</u>"));
            // The listener does not depend on the row: at click time it reads mGoods and the
            // parent's context, so every recharge link behaves the same.
            holder.charge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(XmlUtils.showThirdLogin()){
                        ThirdLoginUtil.getInstance().startPay(parent.getContext());
                    }else{
                        Intent intent=new Intent(parent.getContext(), PlatFormCoinActivity.class);
                        intent.putExtra("goods",mGoods);
                        parent.getContext().startActivity(intent);
                    }

                }
            });
            // Picasso loads the icon asynchronously into the possibly recycled ImageView,
            // replacing any request made for it on an earlier bind.
            Picasso.with(context).load(item.getIconUrl()).into(holder.icon);

            // getUserCurrency() is dereferenced here, so a channel of type 200 must carry a
            // non-null user currency.
            if(item.getPayType()==200){
                //平台币支付
                holder.charge.setVisibility(View.VISIBLE);
                holder.desc.setTextColor(Color.parseColor("#F03047"));
                holder.desc.setText("当前剩余："+item.getUserCurrency().getCurrency());
            }else {
                holder.charge.setVisibility(View.GONE);
                holder.desc.setTextColor(Color.parseColor("#989FA5"));
                holder.desc.setText(item.getDescription());
            }

        }

        // Runs even when the item is null, so the tick state is refreshed on every bind, including
        // recycled rows.
        holder.checked.setChecked(position == lastSelectedIndex);
        if(isFirstLoadView) {
            isFirstLoadView = false;
        }

        return convertView;
    }

    public static class ViewHolder {

        public TextView title;

        public TextView desc;

        public ImageView icon;

        public CheckBox checked;

        public TextView charge;
    }

}
