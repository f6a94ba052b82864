/*
 * Shows one order fetched by its number and lets the user fill in identity details and pay either
 * a deposit or the final balance. It also drives after-sale actions: a refund request, payment
 * confirmation, cancelling a refund and rating. Loading starts in initData with
 * getOrderByOrderNum, whose status value picks which panels, form fields and bottom buttons
 * appear. getUserGoldBalance then recomputes the amount due from the gold toggle isSel and the
 * chosen coupon disCountId. Paying hands off to PayActivity, or goes through confirmById to the
 * WeChat or Alipay SDK. A successful Alipay result comes back through mHandler, which sends an
 * order message to the order creator over RongIM.
 */
package com.bellelia.yimei.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.alipay.AuthResult;
import com.bellelia.yimei.alipay.PayResult;
import com.bellelia.yimei.bean.AlipayBean;
import com.bellelia.yimei.bean.OrderBean;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.bean.UserGoldBalance;
import com.bellelia.yimei.bean.WeixinBean;
import com.bellelia.yimei.fragment.rong.OrderMessage;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.MyOnClickListener;
import com.bellelia.yimei.listener.RefundListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.NomalPopWindow;
import com.bellelia.yimei.view.RatingBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ConfirmationOfOrderActivity extends BaseActivity {
    /**
     * Static reference to the live instance. It is set in loadContentView and cleared in onDestroy
     * only while it still points at this instance, so a newer instance's reference is not wiped.
     */
    public static Activity activity;
    @BindView(R.id.order_title)
    TextView orderTitle;
    @BindView(R.id.order_num_tv)
    TextView orderNumTv;
    @BindView(R.id.order_price)
    TextView orderPrice;
    @BindView(R.id.pay_status)
    TextView payStatus;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.id_et)
    EditText idEt;
    @BindView(R.id.address_et)
    EditText addressEt;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.sel_img)
    ImageView selImg;
    @BindView(R.id.first_price)
    TextView firstPrice;
    @BindView(R.id.all_price_tv)
    TextView allPriceTv;
    @BindView(R.id.all_price_ll)
    LinearLayout allPricell;
    @BindView(R.id.button_tv1)
    TextView buttonTv1;
    @BindView(R.id.button_tv2)
    TextView buttonTv2;
    @BindView(R.id.sv)
    ScrollView sv;
    private NomalPopWindow pop;
    /**
     * Whether the gold deduction is applied. It is sent as "1" when true and "2" when false to the
     * balance, payment and PayActivity calls, and starts true to match the initially selected
     * icon.
     */
    boolean isSel = true;
    @BindView(R.id.user_gold_balance)
    TextView userGoldBalanceTv;
    @BindView(R.id.chat_go_top)
    TextView chatGoTop;
    @BindView(R.id.box)
    AppCompatCheckBox box;
    @BindView(R.id.xieyi_ll2)
    LinearLayout xieyiLL;
    @BindView(R.id.lijian_money_ll)
    LinearLayout lijianMoneyLL;
    @BindView(R.id.discount_ll)
    LinearLayout discountLL;
    @BindView(R.id.discount_tv)
    TextView discountTv;
    @BindView(R.id.youhui_tv)
    TextView youhuiTv;
    @BindView(R.id.lijian_price_ll)
    LinearLayout lijianPriceLL;
    @BindView(R.id.youhui_ll)
    LinearLayout youhuiLL;
    @BindView(R.id.sj_ll)
    LinearLayout shijiLL;
    @BindView(R.id.lijian_price)
    TextView lijianPrice;
    @BindView(R.id.youhui_price)
    TextView youhuiPrice;
    @BindView(R.id.shiji_price)
    TextView shijiPrice;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.tip_view)
    View tipView;
    /**
     * Order status from the last order response. 1 awaits the deposit, 3 has the deposit paid and
     * awaits the balance, and 2, 4 and 8 each select other bottom buttons. Being static, it is
     * shared by all instances.
     */
    public static int status;
    public static String orderNum;
    public static String createUserId;
    /**
     * Position extra from the launching intent, echoed back in result intents. After an Alipay
     * success, "-1" means no result is set.
     */
    public static String postion;
    /**
     * Milliseconds left before the 24-hour deposit window closes, used to start countDownTimer.
     */
    private long timeLong;
    /**
     * Latest server-computed balance response. It holds the end money that the balance-payment
     * paths pass to PayActivity, and stays null until the first balance request succeeds.
     */
    UserGoldBalance userGoldBalance;
    private IWXAPI api;

    /**
     * Creates the WeChat API object and registers the app id with it. It must run before
     * weixinpay, which sends its request through api.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void loadContentView() {
        mContext = this;
        activity = this;
        setContentView(R.layout.activity_confirmation_order);
        initTitlebar("确认订单", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        // orderNum must be set here, because the request started from initData reads it.
        orderNum = getIntent().getStringExtra("orderNum");
        postion = getIntent().getStringExtra("postion");
        regToWx();
    }

    @Override
    protected void initData() {
        getOrderByOrderNum();
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_go_top:
                if (ActivityUtils.isFastClick()) {
                    if (bean != null && bean.getData() != null) {
                        // Registers the counselor's name and avatar with RongIM and follows the
                        // counselor before the chat opens. Both calls are asynchronous, so the
                        // chat can open before either returns.
                        getUserInfoById(bean.getData().getCreateUserId() + "");
                        setYmCounselorAttention(bean.getData().getCreateUserId() + "");
                        RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, bean.getData().getCreateUserId() + "", bean.getData().getCreateUserName() + "");
                    }
                }
                break;
            case R.id.discount_ll:
                if (ActivityUtils.isFastClick() && bean != null && bean.getData() != null) {
                    // Request code 101 returns the chosen coupon id and its price to
                    // onActivityResult. The current disCountId is passed so the list knows the
                    // present choice.
                    startActivityForResult(new Intent(mContext, SelDiscountListActivity.class).putExtra("counselorId", bean.getData().getCreateUserId() + "").putExtra("disCountId", disCountId + "").putExtra("orderId", bean.getData().getId() + ""), 101);
                }
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.pay_tv:
                // Fields are checked in form order, and the first failure shows a toast and stops.
                // The order is: name present and valid, phone present with 11 characters, ID
                // number present and valid, address present, then the agreement box ticked.
                if (ActivityUtils.isFastClick2()) {
                    if (StringUtil.isEmpty(nameEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入姓名");
                        return;
                    }
                    if (!StringUtil.isName(nameEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入正确的真实姓名");
                        return;
                    }
                    if (StringUtil.isEmpty(phoneEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入手机号");
                        return;
                    }
                    // Only the length is checked here, so any 11 characters pass.
                    if (phoneEt.getText().toString().length() != 11) {
                        ToastUtil.ToastMsgShort(mContext, "新手机号格式错误");
                        return;
                    }
                    if (StringUtil.isEmpty(idEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入身份证号");
                        return;
                    }
                    if (!StringUtil.isIDCard(idEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入正确的身份证号");
                        return;
                    }
                    if (StringUtil.isEmpty(addressEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(this, "请输入地址");
                        return;
                    }
                    if (!box.isChecked()) {
                        ToastUtil.ToastMsgShort(this, "需要先同意《用户隐私协议》和《用户服务协议》");
                    } else {
                        // Status 1 pays the deposit taken from the order (type "1"). Status 3 pays
                        // the balance from the latest gold-balance response (type "2"), so that
                        // response must already have arrived. Any other status does nothing.
                        if (status == 1) {
                            showPayPopMenu(payTv, bean.getData().getFirstMoney() + "", "1");
                        } else if (status == 3) {
                            showPayPopMenu(payTv, userGoldBalance.getData().getEndMoney() + "", "2");
                        }
                    }
                }
                break;
            case R.id.sel_img:
                // Flips the gold toggle and its icon, then asks the server again so the totals
                // reflect the new choice.
                if (isSel) {
                    isSel = !isSel;
                    selImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_sel_n));
                } else {
                    isSel = !isSel;
                    selImg.setImageDrawable(getResources().getDrawable(R.mipmap.pay_sel_y));
                }
                getUserGoldBalance();
                break;

            case R.id.xieyi_tv2:
            // Both agreement labels open the same agreement page in WebActivity.
            case R.id.xieyi_tv1:
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(mContext, WebActivity.class).putExtra("url", "https://app.example/help_center//wangye.html").putExtra("more", 0).putExtra("title", "用户协议"));
                }
                break;
        }
    }


    /**
     * Follow request for the counselor; both callbacks ignore the outcome.
     */
    private void setYmCounselorAttention(String counselorId) {
        HttpUtils.getInstance().create(ApiService.class).setYmCounselorAttention(counselorId, SPUtils.get(getApplicationContext(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }

    private void getUserInfoById(String userId) {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned back into a string and parsed a second time, into
                // UserDetail.
                UserDetail userDetail = new Gson().fromJson(response.body().getData() + "", UserDetail.class);
                if (userDetail != null && userDetail.getData() != null) {
                    // A null avatar stays a null Uri instead of being parsed.
                    UserInfo myUserInfo = new UserInfo(userId, userDetail.getData().getNickname(), userDetail.getData().getAvatar() == null ? null : Uri.parse(userDetail.getData().getAvatar()));
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String id) {
                            // Answers only for the fetched user id and returns null for anyone
                            // else. The true flag lets RongIM cache the answer.
                            return userId.equals(id) ? myUserInfo : null;
                        }
                    }, true);
                    // Pushes the info into RongIM's cache right away, so the conversation can show
                    // the name and avatar without waiting for the provider.
                    RongIM.getInstance().refreshUserInfoCache(myUserInfo);
                }
            }


            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }

    /**
     * Last order response. It is null until getOrderByOrderNum succeeds, and most click handlers
     * check it or read from it.
     */
    private OrderBean bean = null;

    /**
     * Confirms the order with the content, gold use, coupon and amount. Only when the reply code
     * is "0" does it start WeChat pay (payType 1) or Alipay (any other value). The orderUse
     * argument is also passed on as the payment id.
     */
    private void confirmById(String id, String content, String orderUse, String coupon, String amountPaid, String type) {
        HttpUtils.getInstance().create(ApiService.class).confirmById(id, content, orderUse, coupon, amountPaid, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // A reply whose data is not valid JSON, or has no code, is only printed, and no
                // payment starts.
                try {
                    JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                    if (jsonObject.getString("code").equals("0")) {
                        if (payType == 1) {
                            weixinpay(orderUse, type);
                        } else {
                            aliPay(orderUse, type);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(ConfirmationOfOrderActivity.this, e.getMessage());
            }
        });
    }

    /**
     * Message codes for mHandler, one for pay results and one for auth results from the Alipay
     * SDK.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Picks the channel in confirmById: 1 for WeChat, any other value for Alipay.
     */
    int payType = 1;

    /**
     * Asks the server for a signed Alipay order string for this id, sending the gold toggle as "1"
     * or "2", then runs the SDK on a worker thread.
     */
    private void aliPay(String id, String type) {
        HttpUtils.getInstance().create(ApiService.class).aliPay("", isSel ? "1" : "2", id, SPUtils.get(this, "PERSONAL_TOKEN", "") + "", type).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                AlipayBean alipayBean = new Gson().fromJson(response.body().getData() + "", AlipayBean.class);
                if (alipayBean != null && alipayBean.getCode() == 0)
                    if (alipayBean.getData() != null) {
                        // An empty body means no payment is started.
                        if (!alipayBean.getData().getBody().equals("")) {
                            final String orderInfo = alipayBean.getData().getBody();
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(ConfirmationOfOrderActivity.this);
                                    // payV2 blocks until the user leaves the Alipay screens, which
                                    // is why it runs off the main thread. The result map is posted
                                    // to mHandler so it is handled on the main thread.
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
            }


            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }

    /**
     * Main-thread handler for results posted from the Alipay worker thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (status == 1 || status == 3) {
                            // After a reported success for a deposit (status 1) or balance (status
                            // 3) payment, an order message goes to the creator with the order
                            // number and a blank title, price and remarks. Its status flag is "2"
                            // for a deposit and "1" for a balance.
                            OrderMessage orderMessage = new OrderMessage();
                            orderMessage.setOrderNum(orderNum);
                            orderMessage.setOrderTitle("");
                            orderMessage.setOrderPrice("");
                            orderMessage.setOrderRemarks("");
                            if (status == 1)
                                orderMessage.setIsStatus("2");
                            else
                                orderMessage.setIsStatus("1");
                            // Sent as a private message to createUserId, which was set from the
                            // order response. The send outcome is only logged.
                            io.rong.imlib.model.Message myMessage = io.rong.imlib.model.Message.obtain(createUserId, Conversation.ConversationType.PRIVATE, orderMessage);
                            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(io.rong.imlib.model.Message message) {
                                }

                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message) {
                                    Log.i("RongLog", "消息发送成功");
                                }

                                @Override
                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                    Log.i("RongLog", "消息发送失败");
                                }
                            });
                        }
                        // Sets RESULT_OK carrying the original position for the caller unless the
                        // position is "-1". The activity itself is not finished here.
                        if (!postion.equals("-1")) {
                            Intent intent = new Intent();
                            intent.putExtra("postion", getIntent().getStringExtra("postion"));
                            ConfirmationOfOrderActivity.this.setResult(Activity.RESULT_OK, intent);
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 授权成功，无后续处理
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Loads the order by number, stores it in bean and fills the screen according to status. It
     * also starts the balance request that recomputes the amount due.
     */
    private void getOrderByOrderNum() {
        HttpUtils.getInstance().create(ApiService.class).getUserOrderByOrderNum(orderNum, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is stringified and parsed into OrderBean. When getData() is
                // null, the screen is left unfilled.
                bean = new Gson().fromJson(response.body().getData() + "", OrderBean.class);
                getUserGoldBalance();
                if (bean.getData() != null) {
                    getUserGoldBalance();
                    // createUserId and status go into the static fields that mHandler and the pay
                    // button read later.
                    createUserId = bean.getData().getCreateUserId() + "";
                    status = bean.getData().getStatus();
                    orderTitle.setText(bean.getData().getProjectName());
                    orderNumTv.setText(bean.getData().getOrderNum());
                    orderPrice.setText("¥" + bean.getData().getOrderPrice());
                    firstPrice.setText("¥" + bean.getData().getFirstMoney());
                    remark.setText(bean.getData().getRemark());
                    // Status 1 awaits the deposit. The form stays editable, the deposit price is
                    // highlighted, and a 24-hour countdown from the creation time decides whether
                    // paying is still offered.
                    if (status == 1) {
                        tipTv.setVisibility(View.VISIBLE);
                        tipView.setVisibility(View.GONE);
                        lijianMoneyLL.setVisibility(View.GONE);
                        discountLL.setVisibility(View.GONE);
                        youhuiTv.setVisibility(View.GONE);
                        allPriceTv.setVisibility(View.VISIBLE);
                        allPricell.setVisibility(View.VISIBLE);
                        payTv.setVisibility(View.VISIBLE);
                        xieyiLL.setVisibility(View.VISIBLE);
                        payStatus.setText("等待付款");
                        payTv.setText("支付定金");
                        orderPrice.setTextColor(getResources().getColor(R.color.text_hint));
                        firstPrice.setTextColor(getResources().getColor(R.color.price));
                        allPriceTv.setText("¥" + bean.getData().getFirstMoney());
                        // Creation time as epoch milliseconds; the window ends 86,400,000 ms
                        // later.
                        Long aLong = StringUtil.getStrToLong(bean.getData().getCreateTime());
                        // The order is still inside the window while creation time plus one day
                        // lies in the future. Otherwise it is shown as expired at once.
                        if ((System.currentTimeMillis() - (aLong + 1000 * 60 * 60 * 24)) < 0) {
                            timeLong = aLong + 1000 * 60 * 60 * 24 - System.currentTimeMillis();
                            countDownTimer = new CountDownTimer(timeLong, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    long time = millisUntilFinished;
                                    // Drops whole days, then splits out hours, minutes and
                                    // seconds. For example, 3,723,000 ms left gives 1 hour, 2
                                    // minutes and 3 seconds.
                                    time = time - (time / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24);
                                    long hours = time / (1000 * 60 * 60);
                                    time = time - hours * 1000 * 60 * 60;
                                    long minutes = time / (1000 * 60);
                                    time = time - minutes * 1000 * 60;
                                    long seconds = time / 1000;
                                    ConfirmationOfOrderActivity.this.time.setText("剩余：" + hours + "时" + minutes + "分" + seconds + "秒");
                                }

                                @Override
                                public void onFinish() {
                                    ConfirmationOfOrderActivity.this.time.setText("已失效");
                                    payTv.setVisibility(View.GONE);
                                    xieyiLL.setVisibility(View.GONE);
                                    payStatus.setText("付款状态");
                                    noEnabled();
                                }
                            };
                            countDownTimer.start();
                        } else {
                            ConfirmationOfOrderActivity.this.time.setText("已失效");
                            payTv.setVisibility(View.GONE);
                            xieyiLL.setVisibility(View.GONE);
                            payStatus.setText("付款状态");
                            noEnabled();
                        }
                    } else {
                        // Status 3 means the deposit is paid. The coupon and gold rows show, the
                        // saved customer details are filled in and locked, and paying the balance
                        // moves to the bottom button.
                        if (status == 3) {
                            tipTv.setVisibility(View.GONE);
                            tipView.setVisibility(View.VISIBLE);
                            lijianMoneyLL.setVisibility(View.VISIBLE);
                            discountLL.setVisibility(View.VISIBLE);
                            youhuiTv.setVisibility(View.VISIBLE);
                            allPriceTv.setVisibility(View.VISIBLE);
                            allPricell.setVisibility(View.VISIBLE);
                            time.setText("已支付定金");
                            payTv.setVisibility(View.GONE);
                            xieyiLL.setVisibility(View.GONE);
                            orderPrice.setTextColor(getResources().getColor(R.color.price));
                            firstPrice.setTextColor(getResources().getColor(R.color.text_hint));
                            payStatus.setText("付款状态");
                            nameEt.setText(bean.getData().getRealName());
                            phoneEt.setText(bean.getData().getPhone());
                            idEt.setText(bean.getData().getIdCard());
                            addressEt.setText(bean.getData().getAddress());
                            noEnabled();
                            payTv.setText("支付尾款");
                        } else {
                            // Every other status is shown as paid. The gold, coupon and
                            // actual-paid rows use the order's preformatted strings, and each
                            // deduction row is hidden when its string is empty.
                            tipTv.setVisibility(View.GONE);
                            youhuiTv.setVisibility(View.GONE);
                            allPriceTv.setVisibility(View.GONE);
                            // INVISIBLE keeps the total row's space in the layout while hiding its
                            // content.
                            allPricell.setVisibility(View.INVISIBLE);
                            tipView.setVisibility(View.GONE);
                            lijianMoneyLL.setVisibility(View.GONE);
                            discountLL.setVisibility(View.GONE);
                            if (bean.getData().getGoldAmountStr().equals("")) {
                                lijianPriceLL.setVisibility(View.GONE);
                            } else {
                                lijianPriceLL.setVisibility(View.VISIBLE);
                                lijianPrice.setText("-¥" + bean.getData().getGoldAmountStr());
                            }
                            if (bean.getData().getCouponAmountStr().equals("")) {
                                youhuiLL.setVisibility(View.GONE);
                            } else {
                                youhuiLL.setVisibility(View.VISIBLE);
                                youhuiPrice.setText("-¥" + bean.getData().getCouponAmountStr());
                            }
                            shijiLL.setVisibility(View.VISIBLE);
                            shijiPrice.setText("¥" + bean.getData().getActuallyAmountStr());
                            time.setText("已支付");
                            payTv.setVisibility(View.GONE);
                            xieyiLL.setVisibility(View.GONE);
                            payStatus.setText("付款状态");
                            nameEt.setText(bean.getData().getRealName());
                            phoneEt.setText(bean.getData().getPhone());
                            idEt.setText(bean.getData().getIdCard());
                            addressEt.setText(bean.getData().getAddress());
                            noEnabled();
                        }
                    }
                    // Bottom buttons by status: 3 offers a refund and paying the balance, 2 offers
                    // confirming payment, 8 offers rating, 4 offers cancelling the refund, and any
                    // other status hides both buttons.
                    if (status == 3) {
                        buttonTv1.setVisibility(View.VISIBLE);
                        buttonTv2.setVisibility(View.VISIBLE);
                        buttonTv1.setText("申请退款");
                        buttonTv2.setText("付尾款");
                        buttonTv2.setTextColor(getResources().getColor(R.color.white));
                        buttonTv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_theme_bg_15));
                        buttonTv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //申请退款
                                DialogUtil.applyForRefund(ConfirmationOfOrderActivity.this, new RefundListener() {
                                    @Override
                                    public void refund(String msg) {
                                        myInsertYmUserRefund(bean.getData().getId() + "", msg);
                                    }
                                });
                            }
                        });
                        buttonTv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The balance amount comes from getUserGoldBalance, so the click
                                // does nothing until that response has arrived.
                                if (userGoldBalance == null || userGoldBalance.getData() == null) {
                                    return;
                                }
                                showPayPopMenu(payTv, userGoldBalance.getData().getEndMoney() + "", "2");
                            }
                        });
                    } else if (status == 2) {
                        buttonTv1.setVisibility(View.GONE);
                        buttonTv2.setVisibility(View.VISIBLE);
                        buttonTv1.setText("申请退款");
                        buttonTv2.setText("确认付款");
                        buttonTv2.setTextColor(getResources().getColor(R.color.white));
                        buttonTv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_theme_bg_15));
                        buttonTv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //申请退款
                                DialogUtil.applyForRefund(ConfirmationOfOrderActivity.this, new RefundListener() {
                                    @Override
                                    public void refund(String msg) {
                                        myInsertYmUserRefund(bean.getData().getId() + "", msg);
                                    }
                                });
                            }
                        });
                        buttonTv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirmation runs only after the user accepts the dialog, and it
                                // sends the order number to the server.
                                DialogUtil.pay(ConfirmationOfOrderActivity.this, "为保障资金安全，建议到院联系顾问后确认付款", new MyOnClickListener() {
                                    @Override
                                    public void onClick() {
                                        mySetOrderByOrderNum(bean.getData().getOrderNum());
                                    }
                                });

                            }
                        });
                    } else if (status == 8) {
                        buttonTv1.setVisibility(View.GONE);
                        buttonTv2.setVisibility(View.VISIBLE);
                        buttonTv2.setText("评价");
                        buttonTv2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ActivityUtils.isFastClick()) {
                                    // Opens the rating popup anchored to the scroll view, passing
                                    // the order id, counselor id and order number.
                                    showPopMenu(bean.getData().getId() + "", sv, bean.getData().getCreateUserId() + "", orderNum);
                                }
                            }
                        });
                    } else if (status == 4) {
                        buttonTv1.setVisibility(View.VISIBLE);
                        buttonTv2.setVisibility(View.GONE);
                        buttonTv1.setText("取消退款");
                        buttonTv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Withdraws the pending refund for this order number.
                                myCancelOrder(bean.getData().getOrderNum() + "");
                            }
                        });
                    } else {
                        buttonTv1.setVisibility(View.GONE);
                        buttonTv2.setVisibility(View.GONE);
                    }
                    // The chat button appears only once order data has loaded, because its handler
                    // reads the creator from bean.
                    chatGoTop.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }

    /**
     * Deposit countdown, created only for status 1 orders still within the window. It is cancelled
     * in onDestroy so it stops updating views once the activity is gone.
     */
    CountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Asks the server for the amount due with the current gold toggle and coupon id, then shows
     * the available gold, the final total and any saving.
     */
    private void getUserGoldBalance() {
        HttpUtils.getInstance().create(ApiService.class).getUserGoldBalance(orderNum, isSel ? "1" : "2", disCountId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                userGoldBalance = new Gson().fromJson(response.body().getData() + "", UserGoldBalance.class);
                if (userGoldBalance.getData() != null) {
                    // The same balance value fills both the amount available and the amount
                    // deducted.
                    userGoldBalanceTv.setText("可用" + userGoldBalance.getData().getOrderUserBalance() + "立减金抵用" + userGoldBalance.getData().getOrderUserBalance() + "元");
                    allPriceTv.setText("¥" + userGoldBalance.getData().getEndMoney());
                    if (bean.getData() != null) {
                        // The saving is the order's own end money minus the recomputed end money.
                        // For example, 500 and 450 show a saving of 50, and equal values hide the
                        // label.
                        if (bean.getData().getEndMoney() == userGoldBalance.getData().getEndMoney()) {
                            youhuiTv.setVisibility(View.GONE);
                        } else {
                            youhuiTv.setVisibility(View.VISIBLE);
                            youhuiTv.setText("已优惠，节省" + (bean.getData().getEndMoney() - userGoldBalance.getData().getEndMoney()) + "元");
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }

    /**
     * Makes the four customer fields read-only by turning off enabled state and both focus modes.
     * It is used for expired and already-paid orders.
     */
    public void noEnabled() {
        nameEt.setEnabled(false);
        nameEt.setFocusable(false);
        nameEt.setFocusableInTouchMode(false);
        phoneEt.setEnabled(false);
        phoneEt.setFocusable(false);
        phoneEt.setFocusableInTouchMode(false);
        idEt.setEnabled(false);
        idEt.setFocusable(false);
        idEt.setFocusableInTouchMode(false);
        addressEt.setEnabled(false);
        addressEt.setFocusable(false);
        addressEt.setFocusableInTouchMode(false);
    }

    /**
     * Starts PayActivity with request code 100. It passes the order data, the amount, the type
     * ("1" deposit, "2" balance), the gold toggle, the coupon id and the current form values.
     * onActivityResult closes this screen when PayActivity returns RESULT_OK.
     */
    public void showPayPopMenu(View view, String price, String type) {
        startActivityForResult(new Intent().putExtra("time", bean.getData().getCreateTime()).putExtra("title", orderTitle.getText().toString()).putExtra("price", price).putExtra("orderNum", orderNum).putExtra("type", type).putExtra("status", status + "").putExtra("isSel", isSel ? "1" : "2").putExtra("postion", getIntent().getStringExtra("postion") + "").putExtra("address", addressEt.getText().toString()).putExtra("id", idEt.getText().toString()).putExtra("phone", phoneEt.getText().toString()).putExtra("name", nameEt.getText().toString()).putExtra("disCountId", disCountId).setClass(this, PayActivity.class), 100);
    }

    /**
     * Submits a refund request with the reason typed in the dialog. It shows a toast and closes
     * the screen only when the reply code is "0".
     */
    private void myInsertYmUserRefund(String orderId, String content) {
        HttpUtils.getInstance().create(ApiService.class).insertYmUserRefund(orderId, content, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                    if ((jsonObject.getString("code") + "").equals("0")) {
                        ToastUtil.ToastMsgShort(BaseActivity.mContext, "申请退款已提交");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(BaseActivity.mContext, e.getMessage());
            }
        });
    }

    /**
     * Sends the confirm-payment request for the order number. On reply code "0" it toasts and
     * closes the screen; any other code leaves the screen as it is.
     */
    private void mySetOrderByOrderNum(String orderNum) {
        HttpUtils.getInstance().create(ApiService.class).setOrderByOrderNum(orderNum, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                    if ((jsonObject.getString("code") + "").equals("0")) {
                        ToastUtil.ToastMsgShort(BaseActivity.mContext, "确认付款成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(BaseActivity.mContext, e.getMessage());
            }
        });
    }

    /**
     * Shows the bottom rating popup and dims the window to 60% while it is open. It collects a
     * whole-star rating and a required text, then submits both through insertYmUserEvaluate.
     */
    public void showPopMenu(String id, View view, String counselorId, String orderNum) {
        ActivityUtils.setBackgroundAlph(this, 0.6f);
        if (pop != null) {
            pop = null;
        }
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = layoutInflater.inflate(R.layout.menu_evatluate_pop, null);
        final RatingBar ratingBar = inflate.findViewById(R.id.ratingBar);
        final EditText bodyEt = inflate.findViewById(R.id.body_et);
        pop = new NomalPopWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.update();
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // 设置动画
        pop.setAnimationStyle(R.style.mypopwindow_anim_top);
        // 点击其他地方能消失
        inflate.setFocusableInTouchMode(true);

        // A background drawable is set so that outside touches can dismiss the popup; older
        // platform versions need one for setOutsideTouchable to take effect.
        pop.setBackgroundDrawable(new BitmapDrawable());

        ratingBar.setClickable(true);
        ratingBar.setStar(0.0f);
        ratingBar.setStepSize(RatingBar.StepSize.Full);//每一个星星的点击方式：整颗、半颗
        // One-element array so the inner listener can update the grade. It stays 0 if no star is
        // tapped.
        final int[] gradeNum = {0};
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override

            public void onRatingChange(float RatingCount) {
                // Full-star steps make the cast exact, so 3.0 becomes grade 3.
                gradeNum[0] = (int) RatingCount;
            }

        });
        inflate.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        inflate.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtils.isFastClick2()) {
                    if (StringUtil.isEmpty(bodyEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入评价内容");
                    } else {
                        insertYmUserEvaluate(id, bodyEt.getText().toString(), gradeNum[0], counselorId, orderNum);
                        pop.dismiss();
                    }
                }
            }
        });
        inflate.findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Restores full window opacity on every way of closing the popup: backdrop, close icon or
        // submit.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ActivityUtils.setBackgroundAlph(ConfirmationOfOrderActivity.this, 1f);
            }
        });

        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts the rating and text for the order and counselor. On reply code "0" it toasts and
     * closes the screen.
     */
    private void insertYmUserEvaluate(String orderId, String content, int grade, String counselorId, String orderNum) {
        HttpUtils.getInstance().create(ApiService.class).insertYmUserEvaluate(orderId, content, grade, counselorId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                try {
                    JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                    if ((jsonObject.getString("code") + "").equals("0")) {
                        ToastUtil.ToastMsgShort(BaseActivity.mContext, "评价成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

                ToastUtil.ToastMsgShort(BaseActivity.mContext, e.getMessage());
            }
        });
    }

    /**
     * Withdraws a pending refund for the given order number and closes the screen when the reply
     * code is "0".
     */
    private void myCancelOrder(String s) {
        HttpUtils.getInstance().create(ApiService.class).cancelOrder(s, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                try {
                    JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                    if ((jsonObject.getString("code") + "").equals("0")) {
                        ToastUtil.ToastMsgShort(BaseActivity.mContext, "取消了申请退款");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

                ToastUtil.ToastMsgShort(BaseActivity.mContext, e.getMessage());
            }
        });
    }

    /**
     * Chosen coupon id. It stays empty until the coupon list returns one, and is passed to the
     * balance request, the coupon list and PayActivity.
     */
    String disCountId = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled coupon pick or payment leaves the
        // screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // Coupon pick: an empty price clears the discount label, otherwise the price
                    // shows as a negative amount. The total is then recomputed with the new coupon
                    // id.
                    disCountId = data.getStringExtra("disCountId");
                    String price = data.getStringExtra("price");
                    if (price.equals("")) {
                        discountTv.setText("");
                    } else {
                        discountTv.setText("-" + price);
                    }
                    getUserGoldBalance();
                    break;
                case 100:
                    // Payment finished in PayActivity: passes the original position back to the
                    // caller and closes this screen.
                    Intent intent = new Intent();
                    intent.putExtra("postion", getIntent().getStringExtra("postion"));
                    ConfirmationOfOrderActivity.this.setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    //微信

    void weixinpay(String id, String type) {
        final PayReq req = new PayReq();
        // Gets the prepay parameters for this id from the server. When data is present, it copies
        // them into a PayReq and hands that to the WeChat app through the api registered in
        // regToWx.
        HttpUtils.getInstance().create(ApiService.class).unifiedorder("", isSel ? "1" : "2", id, SPUtils.get(this, "PERSONAL_TOKEN", "") + "", type).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                WeixinBean weixinBean = new Gson().fromJson(response.body().getData() + "", WeixinBean.class);
                if (weixinBean.getData() != null) {
                    PayReq req = new PayReq();
                    req.appId = weixinBean.getData().getAppId();
                    req.partnerId = weixinBean.getData().getPartnerId();
                    req.prepayId = weixinBean.getData().getPrepayId();
                    req.nonceStr = weixinBean.getData().getNonceStr();
                    req.timeStamp = weixinBean.getData().getTimeStamp();
                    req.packageValue = weixinBean.getData().getPackageValue();
                    req.sign = weixinBean.getData().getSign();
                    req.extData = "app data"; // optional
                    api.sendReq(req);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
            }
        });

    }

}
