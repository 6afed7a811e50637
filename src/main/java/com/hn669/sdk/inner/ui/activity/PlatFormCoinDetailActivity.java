/*
 * Shows the platform-coin balance and account name passed in under "info", then fetches the coin
 * history and lists its entries. onCreate fills the header and sends the request.
 * onAsyncRequestResult stores the list on state code 1 and builds a new adapter over it. Each row
 * shows time, amount and memo, with type 1 in dark grey and other types in red.
 */
package com.hn669.sdk.inner.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.handler.SimpleAsyncResponseHandler;
import com.hn669.sdk.inner.params.PlatFormCoinDetailResponseParams;
import com.hn669.sdk.inner.params.ResponseParams;
import com.hn669.sdk.inner.params.bean.PayChannelPlatCoin;
import com.hn669.sdk.inner.params.bean.PlatCoinDetal;
import com.hn669.sdk.inner.utils.ResUtils;

import java.util.List;

/**
 * 平台币详细界面
 */
public class PlatFormCoinDetailActivity extends AppBase2Activity {

    private ImageView backImage;
    private ListView moneyGridView;
    private TextView balance,account;

    private BaseAdapter moneyAdapter;


    /**
     * Entries from the last successful reply; the adapter reads this field when drawing rows.
     */
    private List<PlatCoinDetal> mMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutIdentifier("inner_activity_platform_detail"));
        moneyGridView = (ListView) findViewById(getViewIdentifier("platformcoin_detail_list"));

        backImage = (ImageView)findViewById(getViewIdentifier("platform_coin_close"));
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatFormCoinDetailActivity.this.finish();
            }
        });

        // Account info sent by PlatFormCoinActivity; it must be present, since its balance and
        // user name are read right away.
        PayChannelPlatCoin info = getIntent().getParcelableExtra("info");
        balance = (TextView) findViewById(getViewIdentifier("platform_coin_balance"));
        balance.setText("剩余："+info.getCurrency());

        account = (TextView) findViewById(getViewIdentifier("platform_coin_account"));
        account.setText("当前账号："+info.getUserName());

        initdata();
    }

    private void initdata(){
        SimpleAsyncResponseHandler handler = requestCallbackHandler(PlatFormCoinDetailResponseParams.class);
        // The reply arrives in onAsyncRequestResult; no task id is kept because this is the only
        // request sent here.
        HttpEngineApi.getInstance().platformCoinDetail(handler);
    }

    @Override
    public void onAsyncRequestResult(int flag, ResponseParams response,
                                     Object... params) {
        super.onAsyncRequestResult (flag,response,params);
        // Every reply is treated as the history reply, with no check of the flag.
        PlatFormCoinDetailResponseParams responseParams = PlatFormCoinDetailResponseParams.class.cast (response);
        // Any other state code leaves the list as it was.
        if(1 == responseParams.getState ().getCode ()){
          mMoney = responseParams.getData().getList();
          initAdapter();
        }
    }

    /**
     * Creates a fresh adapter on each call and attaches it to the list, replacing any earlier one.
     */
    private void initAdapter(){
            moneyAdapter = new BaseAdapter () {
                @Override
                public int getCount() {
                    return mMoney == null ? 0 : mMoney.size();
                }

                @Override
                public Object getItem(int position) {
                    return mMoney.get (position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {


                    MoneyViewHolder viewHolder = null;
                    // A new row is inflated and its views cached in the tag, while a recycled row
                    // reuses them.
                    if (convertView == null) {
                        viewHolder = new MoneyViewHolder ();

                        Context  context = parent.getContext ();
                        LayoutInflater inflater = LayoutInflater.from (context);
                        int contentView = ResUtils.getLayoutIdentifier(context,"inner_item_platform_detail");
                        int titleId = ResUtils.getViewIdentifier (context,"item_platformcoin_date");
                        int subTitleId = ResUtils.getViewIdentifier(context,"item_platformcoin_money");
                        int backView = ResUtils.getViewIdentifier(context,"item_platformcoin_type");

                        convertView = inflater.inflate(contentView, parent, false);
                        viewHolder.date = (TextView) convertView.findViewById(titleId);
                        viewHolder.money = (TextView) convertView.findViewById(subTitleId);
                        viewHolder.type = (TextView) convertView.findViewById(backView);

                        convertView.setTag (viewHolder);
                    }
                    else {
                        viewHolder = (MoneyViewHolder) convertView.getTag ();
                    }

                    PlatCoinDetal money = mMoney.get (position);
                    viewHolder.money.setText (money.getCurrencyText());
                    viewHolder.type.setText(money.getMemo());
                    viewHolder.date.setText(money.getCreatetimeText());
                    // Type 1 entries draw amount and memo in dark grey and any other type in red;
                    // both branches set colours because recycled rows keep old ones.
                    if(money.getType()==1){
                        viewHolder.type.setTextColor(Color.parseColor("#333333"));
                        viewHolder.money.setTextColor(Color.parseColor("#333333"));
                    }else {
                        viewHolder.type.setTextColor(Color.parseColor("#F03047"));
                        viewHolder.money.setTextColor(Color.parseColor("#F03047"));
                    }
                    return convertView;
                }
            };

            moneyGridView.setAdapter (moneyAdapter);
        moneyGridView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

    }


    /**
     * Caches the three text views of one history row.
     */
    public static class MoneyViewHolder {
        /** 日期 */
        public TextView date;

        /** 金额 */
        public TextView money;

        /**消费类型*/
        public TextView type;

    }

}
