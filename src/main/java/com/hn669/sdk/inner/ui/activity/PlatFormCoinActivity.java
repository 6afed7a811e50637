/*
 * Shows the player's platform-coin balance, a grid of preset coin amounts, an optional typed
 * amount and a grid of payment channels, then creates a coin order and opens a payment screen
 * chosen by pay type. onResume requests the coin data. The reply fills moneyList, channelList,
 * myInfo and mRate and builds both grids through setData and initAdapter. The amount is kept in
 * number, set either by a preset tap or by typed text, and the confirm button sends number and the
 * selected channel's pay type to createPlatCoinOrder. Both requests finish in
 * onAsyncRequestResult, which tells them apart by the task ids stored when they were sent.
 */
package com.hn669.sdk.inner.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.hn669.sdk.inner.assist.CallbackObservable;
import com.hn669.sdk.inner.assist.Constant;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.handler.SimpleAsyncResponseHandler;
import com.hn669.sdk.inner.params.CreateOrderResponseParams;
import com.hn669.sdk.inner.params.PlatFormCoinResponseParams;
import com.hn669.sdk.inner.params.ResponseParams;
import com.hn669.sdk.inner.params.bean.Goods;
import com.hn669.sdk.inner.params.bean.PayChannel;
import com.hn669.sdk.inner.params.bean.PayChannelPlatCoin;
import com.hn669.sdk.inner.params.bean.PayType;
import com.hn669.sdk.inner.params.bean.PlatCoinCurrency;
import com.hn669.sdk.inner.params.bean.PlatCoinRate;
import com.hn669.sdk.inner.ui.view.DialogFactory;
import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.ToolsUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 用于平台币界面
 */
public class PlatFormCoinActivity extends AppBase2Activity {
    /**
     * Request code for WXH5PayActivity; it is the only code onActivityResult acts on.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Request code for the mini-program pay screen; its result is only logged.
     */
    private static final int APPLET_REQUEST_CODE = 1;
    /**
     * Request code for the external browser; its result is only logged.
     */
    private static final int START_DEFAULT_BROWSER_REQUEST_CODE = 3;
    private ImageView backImage;
    private TextView accountText,balanceText,biliText,confirmText;
    private GridView moneyGridView;
    private GridView typeGridView;
    private EditText moneyEdit;

    private BaseAdapter moneyAdapter;
    private BaseAdapter typeAdapter;


    /**
     * Id returned by the coin-data request, compared with the flag in onAsyncRequestResult to
     * route the reply.
     */
    private int mGetPayChannelTaskId;
    /**
     * Id returned by the order request, compared the same way; each new order replaces it.
     */
    private int mCreateOrderTaskId;

    /**
     * Goods to pay for; its price is overwritten from the chosen coin amount before each order.
     */
    private Goods mGoods;

    /**
     * Preset amounts from the server; the money grid adapter reads this field directly, so
     * replacing it and notifying the adapter is enough to refresh the grid.
     */
    private List<PlatCoinCurrency> moneyList;
    /**
     * Payment channels, read the same way by the type grid adapter; the selected entry supplies
     * the order's pay type.
     */
    private List<PayChannel> channelList;
    /**
     * Conversion rate: a coin count divided by getData() gives the yuan price shown and charged.
     */
    private PlatCoinRate mRate;
    /**
     * The user's account name and balance, shown here and forwarded to the detail screen.
     */
    private PayChannelPlatCoin myInfo;

    /**
     * Index of the highlighted preset in moneyList; it starts at 0, so setData needs at least one
     * preset.
     */
    private int seletPosition = 0;
    /**
     * Index of the selected channel in channelList, read when the order is sent.
     */
    private int typeSelecPosition = 0;
    /**
     * Coin amount to buy, taken from the highlighted preset or from the typed text.
     */
    private int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoods = getIntent().getParcelableExtra("goods");

        setContentView(getLayoutIdentifier("inner_activity_platform_coin"));
        // 获取GridView对象
        moneyGridView= (GridView) findViewById(getViewIdentifier("platform_coin_money_gird"));
        typeGridView = (GridView) findViewById(getViewIdentifier("platform_coin_type_gird"));

        //用户余额相关
        accountText = (TextView) findViewById(getViewIdentifier("platform_coin_account"));
        balanceText = (TextView) findViewById(getViewIdentifier("platform_coin_money"));
        biliText = (TextView) findViewById(getViewIdentifier("platform_coin_bili"));
        confirmText = (TextView) findViewById(getViewIdentifier("platform_coin_confirm"));
        //自定义金额
        moneyEdit = (EditText) findViewById(getViewIdentifier("login_account_account"));
        // Focus changes are only logged.
        moneyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("PlatFormCoinActivity","onFocusChange"+hasFocus);
            }
        });
        // Recomputes the amount and the price label while the user types a custom amount.
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().toString();
                // Reacts only while the field has focus, so the setText("") calls in onResume and
                // in the preset click leave number alone when the field is unfocused.
                if (moneyEdit.isFocused()) {
                    if(!TextUtils.isEmpty(temp)){
                        // Typed text is read as a whole number of coins; e.g. 600 with a rate of
                        // 10 shows "确认支付 ￥60".
                        number = Integer.parseInt(temp);
                        confirmText.setText("确认支付 ￥"+(number/mRate.getData()));
                    }else {
                        // Clearing the field falls back to the highlighted preset's amount and
                        // price.
                        if(seletPosition!=-1){
                            number = moneyList.get(seletPosition).getCurrency();
                            confirmText.setText("确认支付 ￥"+(number/mRate.getData()));
                        }
                    }
                }
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the coin data has arrived, because both the price and the pay
                // type depend on it.
                if (mRate == null || channelList == null) {
                    return;
                }
                // The order price is recomputed from number, so it matches the label the user last
                // saw.
                mGoods.setGoodsPrice(number/mRate.getData());
                int type = channelList.get(typeSelecPosition).getPayType();
                // The pay type is handed to the callback handler; onAsyncRequestResult expects it
                // back as params[0] to pick the payment path.
                SimpleAsyncResponseHandler handler = requestCallbackHandler (CreateOrderResponseParams.class,type);
                // The task id is kept so the reply can be recognised in onAsyncRequestResult.
                mCreateOrderTaskId = HttpEngineApi.getInstance ()
                        .createPlatCoinOrder(type,mGoods,
                                number+"",
                                handler);
            }
        });
        //关闭按钮
        backImage = (ImageView)findViewById(getViewIdentifier("platform_coin_close"));
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatFormCoinActivity.this.finish();
            }
        });
        //平台币详细
        findViewById(getViewIdentifier("platform_coin_detail")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the history screen with the current account info under "info"; that screen
                // reads its balance and user name from it.
                Intent intent  = new Intent(PlatFormCoinActivity.this,PlatFormCoinDetailActivity.class);
                intent.putExtra("info",myInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads balance, presets and channels each time the screen comes to the front, including
        // after a payment screen closes.
        initData();
        // Clears any typed amount; while the field is unfocused the watcher ignores this, and
        // setData resets number when the data arrives.
        moneyEdit.setText("");
    }

    /**
     * 初始化用户的平台币信息
     */
    private void initData(){
            // Sends the coin-data request; its reply is matched in onAsyncRequestResult through
            // mGetPayChannelTaskId.
            SimpleAsyncResponseHandler handler = requestCallbackHandler(PlatFormCoinResponseParams.class);
            mGetPayChannelTaskId = HttpEngineApi.getInstance().platformCoin(mGoods,handler);
    }

    @Override
    public void onAsyncRequestResult(int flag, ResponseParams response,
                                     Object... params) {
        super.onAsyncRequestResult (flag,response,params);
        // Order reply: params[0] holds the pay type that the confirm click gave to
        // requestCallbackHandler, turned back into a PayType.
        if(flag == mCreateOrderTaskId){
            executeCreateOrderResult (response, PayType.valueOf (Integer.class.cast (params[0])));
        }
        else if(flag == mGetPayChannelTaskId){
            PlatFormCoinResponseParams responseParams = PlatFormCoinResponseParams.class.cast (response);
            // Only state code 1 replaces the data; any other code leaves the previous values and
            // screen unchanged.
            if(1 == responseParams.getState ().getCode ()){
                moneyList = responseParams.getData().getCurrencyList();
                channelList = responseParams.getData().getPayList();
                myInfo = responseParams.getData().getCurrencyUser();
                mRate = responseParams.getData().getProportion();
                setData();
            }
        }
    }

    /**
     * Acts only on a CreateOrderResponseParams with state code 1, and otherwise shows nothing; it
     * then picks the payment path by the channel's pay type.
     */
    private void executeCreateOrderResult(ResponseParams response,PayType payType){
        if(response instanceof CreateOrderResponseParams) {
            CreateOrderResponseParams responseParams = (CreateOrderResponseParams) response;
            if (1 == responseParams.getState().getCode()) {
                switch (payType){
                    case WEIXIN_PAY:
                        weixinPay(responseParams.getData());
                        break;
                    case WEIXIN_APPLET_PAY:
                        weixinAppletPay(responseParams.getData());
                        break;
                    case HAOGE_PAY:
                    // HAOGE_PAY takes the same path as Alipay.
                    case ALIPAY_PAY:
                        alipayPayV1(responseParams.getData());
                        break;
                    case PAYPAL_PAY:
                    case UNION_PAY:
                    case LEYUN_PAY:
                    // These four types all open the H5 pay screen with the order data.
                    case UNDER_LINE_PAY:
                        webH5Pay(responseParams.getData());
                        break;
                    case WECHAT_APP_PAY:
                        weixinAppPay(responseParams.getData());
                        break;
                    case DEFAULT_WEB_BROWSER:
                        startDefaultWebBrowser(responseParams.getData());
                        break;
                    // Unlisted pay types show an error dialog instead of starting a payment.
                    default:
                        DialogFactory.createConfirmDialog(this,getString(getStringIdentifier("hnssn_hint_payerror")))
                                .show();
                }
            }
        }
    }

    /**
     * 支付宝支付V1
     * @param response
     */
    @SuppressWarnings("unused")
    private void alipayPayV1(CreateOrderResponseParams.CreateOrderResponseData response) {
        Log.d("alipay", "alipayPayV1");

    }
    /**
     * 微信小程序支付
     * @param response
     */
    @SuppressWarnings("unused")
    private void weixinAppletPay(CreateOrderResponseParams.CreateOrderResponseData response) {
        // A null response starts nothing.
        if (response != null) {
            // The implicit action is limited to this app's package, so only a component of this
            // app receives it; the pay info goes under "wechat_applet_pay_info".
            Intent intent = new Intent("hnssn.intent.action.WECHAT_APPLET_PAY");
            intent.setPackage(getPackageName());
            intent.putExtra("wechat_applet_pay_info", response.getPay_info());
            startActivityForResult(intent, APPLET_REQUEST_CODE);

        }
    }
    /**
     * 启动系统浏览器
     * @param response
     */
    @SuppressWarnings("unused")
    private void startDefaultWebBrowser(CreateOrderResponseParams.CreateOrderResponseData response) {
        String url = "";
        if (response != null) {
            url = response.getPay_info();
        }
        // A null response or an empty pay info is reported to the pay callback as code 2 with the
        // cancel message, the same as when no browser exists.
        if(!TextUtils.isEmpty (url))
        {
            Intent defaultWebBrowser = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try
            {
                // Opens the order's pay URL in whatever app handles VIEW for it.
                startActivityForResult(defaultWebBrowser, START_DEFAULT_BROWSER_REQUEST_CODE);
            }
            catch (ActivityNotFoundException e)
            {
                // When no app can open the URL, the user sees a toast and the pay callback gets
                // code 2 with the cancel message.
                int resId = getStringIdentifier("hnssn_h5payhint_webclient_excepition");
                Toast.makeText(getApplicationContext(), resId ,Toast.LENGTH_SHORT).show();
                CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY,
                        2,
                        getString(getStringIdentifier("hnssn_h5payhint_cancel")),
                        null);
            }
        }
        else
        {
            CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY,
                    2,
                    getString(getStringIdentifier("hnssn_h5payhint_cancel")),
                    null);
        }
    }

    /**
     * 微信扫码支付
     * @param response
     */
    @SuppressWarnings("unused")
    private void weixinPay(CreateOrderResponseParams.CreateOrderResponseData response) {
        // Scan-code pay uses the same H5 screen as the web channels; a null response starts
        // nothing.
        if (response != null) {
            int payType = -1;
            if (ToolsUtils.checkNumber (response.getType())) {
                payType = Integer.parseInt (response.getType());
            }
            //微信扫码
            webH5Pay(response);
        }
    }
    /**
     * 微信SDK微信支付
     * @param response
     */
    @SuppressWarnings("unused")
    private void weixinAppPay(CreateOrderResponseParams.CreateOrderResponseData response) {

    }

    /**
     * H5浏览器支付
     * @param response
     */
    @SuppressWarnings("unused")
    private void webH5Pay(CreateOrderResponseParams.CreateOrderResponseData response) {

        // Explicit pay screen given the whole order data under "weixinPay", started with
        // REQUEST_CODE so that its RESULT_OK is caught in onActivityResult.
        Intent intent = new Intent(this, WXH5PayActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("weixinPay",response);
        startActivityForResult(intent,REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d("CoinActivity",requestCode +"..requestCode" +resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only the H5 pay screen's result is acted on; browser and mini-program results just reach
        // the log line.
        switch (requestCode){
            case REQUEST_CODE:
                if(resultCode == RESULT_OK){
                    Toast.makeText(getApplicationContext(),"充值成功",Toast.LENGTH_SHORT).show();
                    // After a successful payment the balance and presets are fetched again.
                    initData();
                }
                break;
        }

    }

    /**
     * Fills the header and price from the latest reply, then refreshes the grids; needs myInfo,
     * mRate and a non-empty moneyList.
     */
    private void setData(){

        accountText.setText("充值账号："+myInfo.getUserName());
        balanceText.setText(myInfo.getCurrency());
        biliText.setText("（"+mRate.getName()+"）");

        // Resets number to the highlighted preset, dropping any amount typed before the reload;
        // e.g. a 600-coin preset at rate 10 shows ￥60.
        number = moneyList.get(seletPosition).getCurrency();
        confirmText.setText("确认支付 ￥"+(moneyList.get(seletPosition).getCurrency()/mRate.getData()));

        initAdapter();
    }

    /**
     * Builds each grid adapter and its click handler only once; later calls just notify, since the
     * adapters read moneyList and channelList from the fields when drawing.
     */
    private void initAdapter(){
        if (moneyAdapter == null) {
            moneyAdapter = new BaseAdapter () {
                @Override
                public int getCount() {
                    return moneyList == null ? 0 : moneyList.size();
                }

                @Override
                public Object getItem(int position) {
                    return moneyList.get (position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {


                    MoneyViewHolder viewHolder = null;
                    // A new cell is inflated and its views cached in the tag, while a recycled
                    // cell reuses them, so every property below must be set in both cases.
                    if (convertView == null) {
                        viewHolder = new MoneyViewHolder ();

                        Context  context = parent.getContext ();
                        LayoutInflater inflater = LayoutInflater.from (context);
                        int contentView = ResUtils.getLayoutIdentifier(context,"inner_item_platform_money");
                        int titleId = ResUtils.getViewIdentifier (context,"item_platformcoin_title");
                        int subTitleId = ResUtils.getViewIdentifier(context,"item_platformcoin_subtitle");
                        int backView = ResUtils.getViewIdentifier(context,"item_platformcoin_bg");

                        convertView = inflater.inflate(contentView, parent, false);
                        viewHolder.title = (TextView) convertView.findViewById(titleId);
                        viewHolder.subTitle = (TextView) convertView.findViewById(subTitleId);
                        viewHolder.backView = (LinearLayout) convertView.findViewById(backView);

                        convertView.setTag (viewHolder);
                    }
                    else {
                        viewHolder = (MoneyViewHolder) convertView.getTag ();
                    }

                    PlatCoinCurrency money = moneyList.get (position);
                    viewHolder.title.setText (money.getCurrency()+"个");
                    // The bonus subtitle is hidden when give is 0.
                    if(money.getGive() == 0){
                        viewHolder.subTitle.setVisibility(View.GONE);

                    }else {
                        viewHolder.subTitle.setVisibility(View.VISIBLE);
                        viewHolder.subTitle.setText (money.getGiveText());
                    }
                    // The selected preset gets the select background and a blue title, the rest
                    // the plain background and dark text; both branches are needed because cells
                    // are recycled.
                    if(position == seletPosition){
                        viewHolder.backView.setBackgroundResource(ResUtils.getDrawableIdentifier(PlatFormCoinActivity.this,"hnssn_bg_platformcoin_money_select"));
                        viewHolder.title.setTextColor(Color.parseColor("#1D97FD"));
                    }else {
                        viewHolder.backView.setBackgroundResource(ResUtils.getDrawableIdentifier(PlatFormCoinActivity.this,"hn669_platformcoin_edit_bg"));
                        viewHolder.title.setTextColor(Color.parseColor("#333333"));
                    }
                    return convertView;
                }
            };

            moneyGridView.setAdapter (moneyAdapter);
            moneyGridView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a preset moves the highlight, clears the custom amount and sets
                    // number and the price label to that preset.
                    seletPosition = position;
                    moneyAdapter.notifyDataSetChanged();
                    moneyEdit.setText("");
                    number = moneyList.get(seletPosition).getCurrency();
                    confirmText.setText("确认支付 ￥"+(number/mRate.getData()));
                }
            });
        } else {
            moneyAdapter.notifyDataSetChanged ();
        }

        if (typeAdapter == null) {

            typeAdapter = new BaseAdapter () {
                @Override
                public int getCount() {
                    return channelList == null ? 0 : channelList.size();
                }

                @Override
                public Object getItem(int position) {
                    return channelList.get (position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {


                    TypeViewHolder viewHolder = null;
                    if (convertView == null) {
                        viewHolder = new TypeViewHolder ();

                        Context  context = parent.getContext ();
                        LayoutInflater inflater = LayoutInflater.from (context);
                        int contentView = ResUtils.getLayoutIdentifier(context,"inner_item_platform_type");
                        int titleId = ResUtils.getViewIdentifier (context,"item_platformcoin_title");
                        int subTitleId = ResUtils.getViewIdentifier(context,"item_platformcoin_icon");
                        int backView = ResUtils.getViewIdentifier(context,"item_platformcoin_bg");

                        convertView = inflater.inflate(contentView, parent, false);
                        viewHolder.title = (TextView) convertView.findViewById(titleId);
                        viewHolder.icon = (ImageView) convertView.findViewById(subTitleId);
                        viewHolder.backView = (LinearLayout) convertView.findViewById(backView);

                        convertView.setTag (viewHolder);
                    }
                    else {
                        viewHolder = (TypeViewHolder) convertView.getTag ();
                    }

                    PayChannel type = channelList.get (position);
                    viewHolder.title.setText (type.getTitle ());
                    // The channel icon is loaded from its URL with Picasso each time a cell is
                    // bound.
                    Picasso.with (PlatFormCoinActivity.this).load (type.getIconUrl ()).into (viewHolder.icon);

                    // Same highlight rule as the preset grid, using the channel select background.
                    if(position == typeSelecPosition){
                        viewHolder.backView.setBackgroundResource(ResUtils.getDrawableIdentifier(PlatFormCoinActivity.this,"hnssn_bg_platformcoint_type_select"));
                    }else {
                        viewHolder.backView.setBackgroundResource(ResUtils.getDrawableIdentifier(PlatFormCoinActivity.this,"hn669_platformcoin_edit_bg"));
                    }
                    return convertView;
                }
            };

            typeGridView.setAdapter (typeAdapter);
            typeGridView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only records the choice and redraws; the pay type is read from it when
                    // confirm is pressed.
                    typeSelecPosition = position;
                    typeAdapter.notifyDataSetChanged();
                }
            });
        } else {
            typeAdapter.notifyDataSetChanged ();
        }
    }


    /**
     * Caches the views of one preset cell so recycled cells skip findViewById.
     */
    public static class MoneyViewHolder {
        /** 标题 */
        public TextView title;

        /** 副标题 */
        public TextView subTitle;

        /**
         * Cell container that carries the selection background.
         */
        private LinearLayout backView;
    }

    /**
     * Caches the views of one channel cell so recycled cells skip findViewById.
     */
    public static class TypeViewHolder {
        /** 标题 */
        public TextView title;

        /** 图标 */
        public ImageView icon;

        private LinearLayout backView;
    }
}
