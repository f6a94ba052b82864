/*
 * Shows an order's title, price and payment deadline, then pays for it through WeChat or Alipay.
 * Order details arrive as string Intent extras in loadContentView, and initView starts a 24-hour
 * countdown from the order time when status is "1". Tapping the pay view first confirms the order
 * with the server; only when that reply's code is "0" does it request payment parameters for the
 * method held in payType. The Alipay result comes back on a worker thread and reaches mHandler,
 * which on success notifies the order creator over Rong IM, sets the result and closes this screen
 * and the confirmation screen. Each onStart reloads the user's balance, which decides whether the
 * balance option is usable.
 */
package com.bellelia.yimei.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.alipay.AuthResult;
import com.bellelia.yimei.alipay.PayResult;
import com.bellelia.yimei.bean.AlipayBean;
import com.bellelia.yimei.bean.UserInfo;
import com.bellelia.yimei.bean.WeixinBean;
import com.bellelia.yimei.fragment.rong.OrderMessage;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PayActivity extends BaseActivity {
    TextView timeTv;
    TextView priceTv;
    TextView titleTv;
    TextView yuePriceTv;
    LinearLayout yueLL;
    ImageView yueImg;
    ImageView weixinImg;
    ImageView alipayImg;

    /**
     * Order start time as a string; initView parses it with StringUtil.getStrToLong and compares
     * it to System.currentTimeMillis, so it is treated as epoch milliseconds.
     */
    String time;
    String title;
    String price;
    String orderNum;
    /**
     * "1" starts the countdown and "3" shows the deposit-paid label; after a successful Alipay
     * payment it also picks the status sent in the IM order message.
     */
    String status;
    String isSel;
    /**
     * The value "-1" means the caller gets no RESULT_OK after a successful payment.
     */
    String postion;
    String address;
    String id;
    String phone;
    String name;
    String type;
    /**
     * disCountId and isSel are passed unchanged to both the Alipay and the WeChat order requests.
     */
    String disCountId;
    /**
     * Created only when status is "1" and the deadline is still ahead; otherwise it stays null,
     * which onDestroy checks.
     */
    CountDownTimer countDownTimer;

    /**
     * Stays null until the first balance request succeeds, so the balance-option click handler
     * checks it before use.
     */
    UserInfo userInfo;
    /**
     * 1 selects WeChat and 2 selects Alipay; confirmById's callback treats any value other than 1
     * as Alipay.
     */
    int payType = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_pay);
        initTitlebar("订单支付", R.mipmap.nav_btn_back, 0, "" );
        setTopBgColor(R.color.white);
        // Binding has to follow setContentView, because the binding looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        // The WeChat API object must exist before any payment, because weixinpay calls api.sendReq
        // without a null check.
        regToWx();
        // Every extra is read as a String, and one that was not supplied stays null.
        time = getIntent().getStringExtra("time");
        title = getIntent().getStringExtra("title");
        price = getIntent().getStringExtra("price");
        orderNum = getIntent().getStringExtra("orderNum");
        status = getIntent().getStringExtra("status");
        isSel = getIntent().getStringExtra("isSel");
        postion = getIntent().getStringExtra("postion");
        address = getIntent().getStringExtra("address");
        id = getIntent().getStringExtra("id");
        phone = getIntent().getStringExtra("phone");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        disCountId = getIntent().getStringExtra("disCountId");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        priceTv.setText(price);
        titleTv.setText(title);
        if (status.equals("1")) {
            // The order can be paid until 24 hours after its start time.
            Long startTime = StringUtil.getStrToLong(time);
            // Example: if the order started 5 hours ago, the difference is -19 hours, which is
            // below zero, so 19 hours are counted down; at or past 24 hours the else branch shows
            // the expired label.
            if (System.currentTimeMillis() - (startTime + 24 * 60 * 60 * 1000) < 0) {
                timeLong = (startTime + 24 * 60 * 60 * 1000) - System.currentTimeMillis();
                // Ticks once per second until timeLong has elapsed, then onFinish replaces the
                // text with the expired label.
                countDownTimer = new CountDownTimer(timeLong, 1000) {
                    @Override
                    public void onTick(long millis) {
                        // Whole days are stripped first. Example: millis 3,725,000 leaves time
                        // 3,725,000, hours 1, minuts 125,000, minutes 2, second 5, so the label
                        // shows 1时2分5秒.
                        long time = millis - (millis / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24);
                        long hours = time / (1000 * 60 * 60);
                        long minuts = time - hours * (1000 * 60 * 60);
                        long minutes = minuts / (1000 * 60);
                        long second = (minuts - minutes * (1000 * 60)) / 1000;
                        timeTv.setText("支付剩余时间：" + hours + "时" + minutes + "分" + second + "秒");
                    }

                    @Override
                    public void onFinish() {
                        timeTv.setText("已失效");
                    }
                };
                countDownTimer.start();
            } else {
                timeTv.setText("已失效");
            }
        } else if (status.equals("3")) {
            // Status "3" shows a deposit-paid label and runs no timer.
            timeTv.setText("已支付定金");
        } else {
            timeTv.setText("");
        }



    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the balance and the balance option's state are refreshed each
        // time the screen becomes visible again.
        getUserInfoByToken();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later onTick calls from writing to timeTv after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Initial countdown length in milliseconds: the order deadline minus the time initView ran.
     */
    private long timeLong;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.yue_ll:
                // The balance option is highlighted only when the loaded balance covers the price;
                // before the balance request returns, userInfo is null and the tap does nothing.
                if (userInfo != null && userInfo.getData() != null
                        && userInfo.getData().getBalance() >= Double.parseDouble(price)) {
                    yueImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_sel_y));
                    weixinImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_sel_n));
                    alipayImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_sel_n));
                }
                break;
            case R.id.weixin_ll:
                payType = 1;
                yueImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_sel_n));
                weixinImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_sel_y));
                alipayImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_sel_n));
                break;
            case R.id.alipay_ll:
                payType = 2;
                yueImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_sel_n));
                weixinImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_sel_n));
                alipayImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_sel_y));
                break;
            case R.id.pay_tv:
                // Payment does not start here; it starts only after the server accepts this order
                // confirmation.
                confirmById(address, id, orderNum, phone, name, type + "");
                break;
        }
    }

    private void confirmById(String address, String id, String orderNum, String phone, String name, String type) {
        // The saved token is sent as the last argument; the empty default becomes an empty string
        // when no token is stored.
        HttpUtils.getInstance().create(ApiService.class).confirmById(address, id, orderNum, phone, name, SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            // The response data is turned into a string and parsed as JSON; a
                            // reply whose code is not "0" does nothing, and malformed JSON is only
                            // printed by the catch.
                            JSONObject object = new JSONObject(response.body().getData() + "");
                            if (object.getString("code").equals("0")) {
                                if (payType == 1) {
                                    weixinpay(orderNum, type);
                                } else {
                                    aliPay(orderNum, type);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PayActivity.this, t.getMessage());
                    }
                });
    }

    /**
     * type_id is the order number. The server's reply must have code 0 and a non-empty body, which
     * is the order string handed to the Alipay SDK.
     */
    private void aliPay(String type_id, String type) {
        HttpUtils.getInstance().create(ApiService.class).aliPay(disCountId, isSel, type_id, SPUtils.get(this, "PERSONAL_TOKEN", "") + "", type)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        AlipayBean bean = new Gson().fromJson(response.body().getData() + "", AlipayBean.class);
                        if (bean == null) return;
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                if (!bean.getData().getBody().equals("")) {
                                    final String orderInfo = bean.getData().getBody();   // 订单信息
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // payV2 blocks until the Alipay flow ends, which is
                                            // why this runs on a new thread instead of the main
                                            // thread.
                                            PayTask alipay = new PayTask(PayActivity.this);
                                            Map<String, String> result = alipay.payV2(orderInfo, true);
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            // The result map goes back to the main thread through
                                            // mHandler, where views can be changed and the
                                            // activity finished.
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    // 在子线程中发起支付
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PayActivity.this, t.getMessage());
                    }
                });

    }

    /**
     * Requests signed prepay fields from unifiedorder, copies them into a PayReq and launches
     * WeChat; nothing in this class receives the WeChat payment outcome.
     */
    void weixinpay(String type_id, String type) {
        PayReq request = new PayReq();
        HttpUtils.getInstance().create(ApiService.class).unifiedorder(disCountId, isSel, type_id, SPUtils.get(this, "PERSONAL_TOKEN", "") + "", type)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        WeixinBean bean = new Gson().fromJson(response.body().getData() + "", WeixinBean.class);
                        if (bean.getData() != null) {
                            PayReq request = new PayReq();
                            request.appId = bean.getData().getAppId();
                            request.partnerId = bean.getData().getPartnerId();
                            request.prepayId = bean.getData().getPrepayId();
                            request.nonceStr = bean.getData().getNonceStr();
                            request.timeStamp = bean.getData().getTimeStamp();
                            request.packageValue = bean.getData().getPackageValue();
                            request.sign = bean.getData().getSign();
                            request.extData = "app data";
                            // sendReq returns false when the request could not be passed to
                            // WeChat, and a toast asks the user to check that WeChat is installed.
                            if (!api.sendReq(request)) {
                                ToastUtil.ToastMsgShort(PayActivity.this, "微信支付未能启动，请确认已安装微信");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(PayActivity.this, t.getMessage());
                    }
                });
    }


    /**
     * Values of Message.what that tell pay results and auth results apart in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The IM notice is sent only for status "1" or "3": "1" sends IsStatus "2"
                        // and "3" sends IsStatus "1". Title, price and remarks are sent empty, so
                        // only the order number identifies the order.
                        if (status.equals("1") || status.equals("3")) {
                            OrderMessage messageData = new OrderMessage();
                            messageData.setOrderNum(orderNum);
                            messageData.setOrderTitle("");
                            messageData.setOrderPrice("");
                            messageData.setOrderRemarks("");
                            if (status.equals("1")) {
                                messageData.setIsStatus("2");
                            } else {
                                messageData.setIsStatus("1");
                            }

                            // Sent as a private message to the user id held in the static
                            // ConfirmationOfOrderActivity.createUserId; send results are only
                            // logged and do not stop the screen from closing.
                            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(ConfirmationOfOrderActivity.createUserId, Conversation.ConversationType.PRIVATE, messageData);
                            RongIM.getInstance().sendMessage(message, null, null, new
                                    IRongCallback.ISendMessageCallback() {
                                        @Override
                                        public void onAttached(io.rong.imlib.model.Message message) {
                                            //消息成功存到本地数据库的回调
                                        }

                                        @Override
                                        public void onSuccess(io.rong.imlib.model.Message message) {
                                            //消息通过网络发送成功的回调
                                            Log.i("RongLog", "消息发送成功");
                                        }

                                        @Override
                                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                            //消息发送失败的回调
                                            Log.i("RongLog", "消息发送失败");
                                        }
                                    });
                        }

                        // For any position other than "-1", RESULT_OK is set with an empty Intent
                        // before finishing.
                        if (!postion.equals("-1")) {
                            Intent intent = new Intent();
                            PayActivity.this.setResult(RESULT_OK, intent);
                        }
                        // The confirmation screen is closed through its static reference (null once
                        // it was destroyed), so Back does not return to it.
                        if (ConfirmationOfOrderActivity.activity != null) ConfirmationOfOrderActivity.activity.finish();
                        finish();
                    } else {
                        // Any status other than "9000" leaves this screen open with a "payment not
                        // completed" toast.
                        ToastUtil.ToastMsgShort(PayActivity.this, "支付未完成");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且 result_code 为“200”代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };
    /**
     * Assigned by regToWx during loadContentView and used by weixinpay to launch WeChat.
     */
    private IWXAPI api;

    /**
     * Creates the WeChat API object and registers the app id with it before any payment request is
     * sent.
     */
    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        //将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Loads the user's data with the saved token and shows the balance. When the balance is below
     * the price, the balance row is dimmed and its check icon hidden; for example, a balance of
     * 50.0 against a price of "80" gives alpha 0.5. A failed request leaves the row as it was.
     */
    private void getUserInfoByToken() {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoByToken(SPUtils.get(this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        userInfo = new Gson().fromJson(response.body().getData() + "", UserInfo.class);
                        if (userInfo.getData() != null) {
                            yuePriceTv.setText("余额：" + userInfo.getData().getBalance());
                            if (userInfo.getData().getBalance() >= Double.parseDouble(price)) {
                                yueLL.setAlpha(1f);
                            } else {
                                yueLL.setAlpha(0.5f);
                                yueImg.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        //获取用户信息失败
                    }
                });
    }
}
