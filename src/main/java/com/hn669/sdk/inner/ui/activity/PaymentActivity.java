/*
 * Shows the payment channels for one goods item, lets the user pick one, creates an order for it
 * and sends that order to a payment screen or the browser. The outcome is reported through
 * CallbackObservable. onCreate binds the views, and every onResume reads the "goods" extra and
 * asks the server for channels. onAsyncRequestResult routes each reply by task id:
 * executePayChannelResult fills the prices and the list, and executeCreateOrderResult picks a
 * launch path from the PayType carried as the request extra. onItemClick stores the chosen row in
 * lastSelectedPosition, which the submit handler onClick reads; onActivityResult turns the
 * launched screen's result into a callback status and then finishes.
 */
package com.hn669.sdk.inner.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hn669.sdk.inner.assist.CallbackObservable;
import com.hn669.sdk.inner.assist.Constant;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.handler.SimpleAsyncResponseHandler;
import com.hn669.sdk.inner.params.CreateOrderResponseParams;
import com.hn669.sdk.inner.params.PayChannelResponseParams;
import com.hn669.sdk.inner.params.ResponseParams;
import com.hn669.sdk.inner.params.bean.Goods;
import com.hn669.sdk.inner.params.bean.PayChannel;
import com.hn669.sdk.inner.params.bean.PayChannelInfo;
import com.hn669.sdk.inner.params.bean.PayType;
import com.hn669.sdk.inner.ui.assist.PayChannelListAdapter;
import com.hn669.sdk.inner.ui.view.DialogFactory;
import com.hn669.sdk.inner.utils.ToolsUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PaymentActivity extends AppBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult: 1 for the applet
     * intent, 0 for the H5 pay screen and 3 for the system browser.
     */
    private static final int APPLET_REQUEST_CODE = 1;
    private static final int REQUEST_CODE = 0;
    private static final int START_DEFAULT_BROWSER_REQUEST_CODE = 3;
    private static final String TAG = PaymentActivity.class.getSimpleName();
    private static final String UNION_PAY_MODE = "00";
    /**
     * Extra key read from the returned intent when no request-code branch in onActivityResult
     * applies.
     */
    private static final String UNION_PAY_RESULT = "pay_result";
    private PayChannelListAdapter mAdapter;
    /**
     * Ids returned by HttpEngineApi for the pending requests; onAsyncRequestResult compares a
     * reply's id with these to route it.
     */
    private int mCreateOrderTaskId;
    private int mGetPayChannelTaskId;
    private Goods mGoods;
    private TextView mGoodsDiscountPriceTv;
    private TextView mGoodsPriceTv;
    private Button mGoodsSubmitBtn;
    /**
     * Stays 0 until a row is tapped, so a submit with no tap uses the first listed channel.
     */
    private int lastSelectedPosition;
    private View lastSelectedView;
    private ListView mPaymentChannelsLv;
    private View mShowMorePayChannelView;
    /**
     * Channels split by isHidden and refilled on each channel reply. clone() in showMorePayChannel
     * returns a separate list, so adding the hidden channels there leaves this list as it is.
     */
    private final CopyOnWriteArrayList<PayChannel> mDefaultShowChannels = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<PayChannel> mDefaultHideChannels = new CopyOnWriteArrayList<>();
    /**
     * Discount multiplier from the channel reply; 1.0 means no discount text is shown.
     */
    private float mPriceRatio = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the foreground sends a new channel request;
        // executePayChannelResult handles repeat replies by reusing the adapter.
        onInitData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the order request so its reply is not handled after the screen is gone.
        HttpEngineApi.getInstance().cancel(this.mCreateOrderTaskId);
    }

    private void onInitViews() {
        // Layout and view ids are looked up by name at runtime rather than through generated
        // constants.
        setContentView(getLayoutIdentifier("inner_activity_payment"));
        this.mGoodsPriceTv = (TextView) findViewById(getViewIdentifier("hnssn_activity_payment_goods_price"));
        this.mGoodsDiscountPriceTv = (TextView) findViewById(getViewIdentifier("hnssn_activity_payment_goods_discount_price"));
        this.mGoodsSubmitBtn = (Button) findViewById(getViewIdentifier("hnssn_activity_payment_submit"));
        this.mPaymentChannelsLv = (ListView) findViewById(getViewIdentifier("hnssn_activity_payment_type_lv"));
        this.mShowMorePayChannelView = findViewById(getViewIdentifier("hnssn_activity_payment_more"));
        this.mPaymentChannelsLv.setOnItemClickListener(this);
        this.mGoodsSubmitBtn.setOnClickListener(this);
    }

    private void onInitData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // With no "goods" extra nothing is requested, mAdapter stays null and onClick returns
            // at once.
            this.mGoods = (Goods) mIntent.getParcelableExtra("goods");
            if (this.mGoods != null) {
                getPayChannel(this.mGoods);
            }
        }
    }

    /**
     * Clears both output lists, then sorts each non-null channel into the hidden or the shown
     * list, keeping input order. Null entries are dropped, and a null or empty input leaves both
     * lists empty.
     */
    private void generateDefaultDisplayChannels(List<PayChannel> payChannels, List<PayChannel> defaultShowChannels, List<PayChannel> defaultHideChannels) {
        defaultShowChannels.clear();
        defaultHideChannels.clear();
        if (payChannels != null && !payChannels.isEmpty()) {
            for (PayChannel mPayChannel : payChannels) {
                if (mPayChannel != null) {
                    if (mPayChannel.isHidden()) {
                        defaultHideChannels.add(mPayChannel);
                    } else {
                        defaultShowChannels.add(mPayChannel);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When isForbidBackSuper() is true the press is ignored with no callback; otherwise status
        // 2 with the cancel text is reported before closing.
        if (!isForbidBackSuper()) {
            CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY, 2, getString(getStringIdentifier("hnssn_h5payhint_cancel")), null);
            super.onBackPressed();
        }
    }

    /**
     * Takes a View to match a click-handler signature; executePayChannelResult calls it with null
     * when the channel request fails.
     */
    public void finishPaymentActivity(View view) {
        CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY, 2, getString(getStringIdentifier("hnssn_h5payhint_cancel")), null);
        finish();
    }

    /**
     * Lists the shown channels first, then the hidden ones. Hiding the "more" view also records
     * that the list is expanded, which executePayChannelResult checks on later replies.
     */
    public void showMorePayChannel(View view) {
        List<PayChannel> channels = (List) this.mDefaultShowChannels.clone();
        channels.addAll(this.mDefaultHideChannels);
        this.mAdapter.setAdapterData(channels);
        this.mAdapter.notifyDataSetChanged();
        this.mShowMorePayChannelView.setVisibility(View.GONE);
    }

    /**
     * An order is created only when the app reports WeChat as installed; otherwise a hint dialog
     * appears and nothing is sent.
     */
    private void payByWeixin(PayType payType) {
        if (ToolsUtils.isInstallWeixin(this)) {
            createOrder(payType.getStartIndex(), this.mGoods);
        } else {
            DialogFactory.createConfirmDialog(this, getString(getStringIdentifier("hnssn_hint_wxpay"))).show();
        }
    }

    private void payByUnionAppPay(PayType payType) {
        if (ToolsUtils.isInstallUnionPay(this)) {
            createOrder(payType.getStartIndex(), this.mGoods);
        } else {
            DialogFactory.createConfirmDialog(this, getString(getStringIdentifier("hnssn_hint_union_app"))).show();
        }
    }

    private void getPayChannel(Goods goods) {
        // No extras are attached here, so this reply reaches onAsyncRequestResult with empty
        // extras.
        SimpleAsyncResponseHandler handler = requestCallbackHandler(PayChannelResponseParams.class, new Object[0]);
        this.mGetPayChannelTaskId = HttpEngineApi.getInstance().getPayChannelInfo(goods, handler);
    }

    private void createOrder(int payType, Goods goods) {
        // The PayType passed as the extra comes back as extras[0] in onAsyncRequestResult, where
        // executeCreateOrderResult switches on it.
        SimpleAsyncResponseHandler handler = requestCallbackHandler(CreateOrderResponseParams.class, PayType.valueOf(payType));
        this.mCreateOrderTaskId = HttpEngineApi.getInstance().createOrder(payType, goods, handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks run in order. Request 0 with RESULT_OK (-1) is success (1). Request 3 is always
        // unknown (5). Request 1 reports unknown only on RESULT_CANCELED (0) and otherwise reports
        // nothing. Every other case, including request 0 without RESULT_OK, goes by the
        // "pay_result" extra: missing or "cancel" gives 2, "success" gives 1, and any other value
        // gives 3.
        if (requestCode == 0 && resultCode == -1) {
            CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY, 1, getString(getStringIdentifier("hnssn_h5payhint_success")), null);
        } else if (START_DEFAULT_BROWSER_REQUEST_CODE == requestCode) {
            CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY, 5, getString(getStringIdentifier("hnssn_h5payhint_unknown")), null);
        } else if (1 == requestCode) {
            if (resultCode == 0) {
                CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY, 5, getString(getStringIdentifier("hnssn_h5payhint_unknown")), null);
            }
        } else if (data == null || !data.hasExtra(UNION_PAY_RESULT)) {
            CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY, 2, getString(getStringIdentifier("hnssn_h5payhint_cancel")), null);
        } else {
            String unionPayResult = data.getStringExtra(UNION_PAY_RESULT);
            if ("success".equalsIgnoreCase(unionPayResult)) {
                CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY, 1, getString(getStringIdentifier("hnssn_h5payhint_success")), null);
            } else if ("cancel".equalsIgnoreCase(unionPayResult)) {
                CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY, 2, getString(getStringIdentifier("hnssn_h5payhint_cancel")), null);
            } else {
                CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY, 3, getString(getStringIdentifier("hnssn_h5payhint_faile")), null);
            }
        }
        // The screen closes after every returned result, whichever branch ran.
        finish();
    }

    @Override
    public void onAsyncRequestResult(int taskId, ResponseParams responseParams, Object... extras) {
        super.onAsyncRequestResult(taskId, responseParams, extras);
        // Only order replies carry an extra; channel replies are matched by id alone.
        if (taskId == this.mCreateOrderTaskId) {
            executeCreateOrderResult(responseParams, (PayType) extras[0]);
        } else if (taskId == this.mGetPayChannelTaskId) {
            executePayChannelResult(responseParams);
        }
    }

    /**
     * The base price is the channel's currency price; when discount is not 1 it is multiplied into
     * a discounted price. For example, price 100 with discount 0.8 shows the text for 8.0 (10 ×
     * discount) and a submit label of 80. new BigDecimal(float) takes the float's exact binary
     * value, so the product carries long trailing digits until floatValue() rounds it. The price
     * field always shows the undiscounted amount. A null channel leaves every field unchanged.
     */
    private void initOrderPriceInfo(PayChannel mPayChannel, float discount) {
        if (mPayChannel != null) {
            BigDecimal mZero = mPayChannel.getCurrencyPrice();
            BigDecimal discountPrice = mZero;
            if (discount != 1.0f) {
                discountPrice = mZero.multiply(new BigDecimal(discount));
                int resId = getStringIdentifier("hnssn_h5payhint_goods_discount_price");
                this.mGoodsDiscountPriceTv.setVisibility(View.VISIBLE);
                this.mGoodsDiscountPriceTv.setText(getString(resId, new Object[]{Float.valueOf(10.0f * discount)}));
            } else {
                this.mGoodsDiscountPriceTv.setVisibility(View.GONE);
            }
            String mCurrency = mPayChannel.getCurrency();
            this.mGoodsPriceTv.setText(getString(getStringIdentifier("hnssn_h5payhint_goods_price"), new Object[]{mCurrency, Float.valueOf(mZero.floatValue())}));
            this.mGoodsSubmitBtn.setText(getString(getStringIdentifier("hnssn_pay_table_submit_text"), new Object[]{mCurrency, Float.valueOf(discountPrice.floatValue())}));
        }
    }

    /**
     * A failed reply or one with no data reports cancel and closes the screen. Otherwise the first
     * channel sets the shown price, and the list is split into shown and hidden channels.
     */
    private void executePayChannelResult(ResponseParams responseParams) {
        if (responseParams instanceof PayChannelResponseParams) {
            PayChannelResponseParams mResponse = (PayChannelResponseParams) responseParams;
            if (!mResponse.isSuccess()) {
                finishPaymentActivity(null);
                return;
            }
            PayChannelInfo mData = mResponse.getData();
            if (mData == null) {
                finishPaymentActivity(null);
                return;
            }
            this.mPriceRatio = mData.getDiscount();
            List<PayChannel> mPayChannels = mData.getPayChannel();
            if (!mPayChannels.isEmpty()) {
                initOrderPriceInfo(mPayChannels.get(0), this.mPriceRatio);
            }
            generateDefaultDisplayChannels(mPayChannels, this.mDefaultShowChannels, this.mDefaultHideChannels);
            // On the first reply the adapter is created with only the shown channels. The "more"
            // view is visible only if some channels are hidden.
            if (this.mAdapter == null) {
                this.mAdapter = new PayChannelListAdapter(this.mGoods);
                this.mPaymentChannelsLv.setAdapter(this.mAdapter);
                this.mAdapter.setAdapterData(this.mDefaultShowChannels);
                if (this.mDefaultHideChannels.isEmpty()) {
                    this.mShowMorePayChannelView.setVisibility(View.GONE);
                    return;
                } else {
                    this.mShowMorePayChannelView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            // On later replies, a visible "more" view (VISIBLE is 0) means the list is still
            // collapsed, so only the shown channels are reloaded. Otherwise the full list is
            // rebuilt through showMorePayChannel.
            if (this.mShowMorePayChannelView.getVisibility() == 0) {
                this.mAdapter.setAdapterData(this.mDefaultShowChannels);
                this.mAdapter.notifyDataSetChanged();
                return;
            }
            showMorePayChannel(null);
        }
    }

    private void executeCreateOrderResult(ResponseParams responseParams, PayType payType) {
        if (responseParams instanceof CreateOrderResponseParams) {
            CreateOrderResponseParams mResponse = (CreateOrderResponseParams) responseParams;
            // Only a state code of 1 proceeds; any other state leaves the screen open with no
            // callback or dialog.
            if (1 == mResponse.getState().getCode()) {
                // Web-based types open the H5 screen, DEFAULT_WEB_BROWSER opens the system
                // browser, and PLATFORMCOIN_PAY reports success (1) and closes at once. Several
                // types show a fixed-message dialog, and any type not listed shows the pay-error
                // hint.
                switch (payType) {
                    case WEIXIN_PAY:
                        CreateOrderResponseParams.CreateOrderResponseData mResponseData = mResponse.getData();
                        weixinPay(mResponseData);
                        return;
                    case WEIXIN_APPLET_PAY:
                        DialogFactory.createConfirmDialog(this, "暂不支持此支付方式").show();
                        return;
                    case ALIPAY_PAY:
                        DialogFactory.createConfirmDialog(this, "暂不支持此支付方式").show();
                        return;
                    case UNION_PAY:
                        webH5Pay(mResponse.getData());
                        return;
                    case HAOGE_PAY:
                        DialogFactory.createConfirmDialog(this, "暂不支持此支付方式").show();
                        return;
                    case PAYPAL_PAY:
                        webH5Pay(mResponse.getData());
                        return;
                    case LEYUN_PAY:
                        webH5Pay(mResponse.getData());
                        return;
                    case UNDER_LINE_PAY:
                        webH5Pay(mResponse.getData());
                        return;
                    case WECHAT_APP_PAY:
                        DialogFactory.createConfirmDialog(this, "暂不支持此支付方式").show();
                        return;
                    case DEFAULT_WEB_BROWSER:
                        startDefaultWebBrowser(mResponse.getData());
                        return;
                    case UNION_APP_PAY:
                        DialogFactory.createConfirmDialog(this, "暂不支持此支付方式").show();
                        return;
                    case PLATFORMCOIN_PAY:
                        CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY, 1, getString(getStringIdentifier("hnssn_h5payhint_success")), null);
                        finish();
                        return;
                    default:
                        DialogFactory.createConfirmDialog(this, getString(getStringIdentifier("hnssn_hint_payerror"))).show();
                        return;
                }
            }
        }
    }

    private void doStartUnionPayPlugin(CreateOrderResponseParams.CreateOrderResponseData mData) {
    }

    private void weixinPay(CreateOrderResponseParams.CreateOrderResponseData mCreateOrderResponseParams) {
        // Null order data ends here with no callback; otherwise the order goes to the H5 screen
        // like the other web-based types.
        if (mCreateOrderResponseParams != null) {
            if (ToolsUtils.checkNumber(mCreateOrderResponseParams.getType())) {
                Integer.parseInt(mCreateOrderResponseParams.getType());
            }
            webH5Pay(mCreateOrderResponseParams);
        }
    }

    private void weixinAppPay(CreateOrderResponseParams.CreateOrderResponseData mCreateOrderResponseParams) {
    }

    private void weixinAppletPay(CreateOrderResponseParams.CreateOrderResponseData mCreateOrderResponseParams) {
        if (mCreateOrderResponseParams != null) {
            // The action is limited to this app's package, and request code 1 sends the result to
            // the matching branch in onActivityResult.
            Intent mIntent = new Intent("hnssn.intent.action.WECHAT_APPLET_PAY");
            mIntent.setPackage(getPackageName());
            mIntent.putExtra("wechat_applet_pay_info", mCreateOrderResponseParams.getPay_info());
            startActivityForResult(mIntent, 1);
        }
    }

    private void alipayPayV1(CreateOrderResponseParams.CreateOrderResponseData mCreateOrderResponseParams) {
        Log.d("alipay", "alipayPayV1");
    }

    private void webH5Pay(CreateOrderResponseParams.CreateOrderResponseData mCreateOrderResponseParams) {
        // Starts WXH5PayActivity with the order data under the "weixinPay" extra and request code
        // 0; onActivityResult counts this as success only on RESULT_OK.
        Intent mIntent = new Intent(this, WXH5PayActivity.class);
        mIntent.setPackage(getPackageName());
        mIntent.putExtra("weixinPay", mCreateOrderResponseParams);
        startActivityForResult(mIntent, 0);
    }

    /**
     * The URL comes from pay_info. A null order or empty URL reports cancel without launching
     * anything, and a missing browser shows a toast and reports cancel. The screen stays open in
     * these cases. A successful launch later reports unknown through request code 3.
     */
    private void startDefaultWebBrowser(CreateOrderResponseParams.CreateOrderResponseData mCreateOrderResponseParams) {
        String url = "";
        if (mCreateOrderResponseParams != null) {
            url = mCreateOrderResponseParams.getPay_info();
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse(url)), START_DEFAULT_BROWSER_REQUEST_CODE);
                return;
            } catch (ActivityNotFoundException mException) {
                int resId = getStringIdentifier("hnssn_h5payhint_webclient_excepition");
                Toast.makeText(getApplicationContext(), resId, 0).show();
                CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY, 2, getString(getStringIdentifier("hnssn_h5payhint_cancel")), null);
                return;
            }
        }
        CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY, 2, getString(getStringIdentifier("hnssn_h5payhint_cancel")), null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Before any tap, this clears the check on the child at index getFirstVisiblePosition(),
        // so a row marked as selected before the first tap is unmarked.
        if (this.lastSelectedView == null) {
            View mLastView = parent.getChildAt(parent.getFirstVisiblePosition());
            resetItemViewSelectedState(mLastView, false);
        }
        // Tapping the already-selected row changes no check state, but the price below is still
        // refreshed on every tap.
        if (this.lastSelectedView != view || this.lastSelectedPosition != position) {
            resetItemViewSelectedState(this.lastSelectedView, false);
            resetItemViewSelectedState(view, true);
            this.lastSelectedView = view;
            this.lastSelectedPosition = position;
            this.mAdapter.setLastSelectedIndex(position);
        }
        initOrderPriceInfo(this.mAdapter.getItem(position), this.mPriceRatio);
    }

    /**
     * Does nothing for a null view, which is the case on the first call when lastSelectedView is
     * still null, or for a view whose tag is not the adapter's ViewHolder.
     */
    private void resetItemViewSelectedState(View mView, boolean selected) {
        PayChannelListAdapter.ViewHolder mViewHolder;
        if (mView != null) {
            Object mTag = mView.getTag();
            if ((mTag instanceof PayChannelListAdapter.ViewHolder) && (mViewHolder = (PayChannelListAdapter.ViewHolder) mTag) != null) {
                mViewHolder.checked.setChecked(selected);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Returns without effect when the channel list has not loaded or is empty.
        if (this.mAdapter == null || this.mAdapter.getCount() == 0) {
            return;
        }
        PayChannel mPayChannel = this.mAdapter.getItem(this.lastSelectedPosition);
        PayType mPayType = mPayChannel.getPayTypeEnum();
        // Both WeChat types and UNION_APP_PAY first check that the app is installed, and send
        // PayType.getStartIndex() as the code. Every other type sends the channel's own
        // getPayType() value straight to createOrder.
        switch (mPayType) {
            case WEIXIN_PAY:
            case WEIXIN_APPLET_PAY:
                payByWeixin(mPayType);
                return;
            case UNION_APP_PAY:
                payByUnionAppPay(mPayType);
                return;
            default:
                createOrder(mPayChannel.getPayType(), this.mGoods);
                return;
        }
    }
}
