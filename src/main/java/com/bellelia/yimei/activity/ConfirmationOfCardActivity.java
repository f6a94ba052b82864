/*
 * Shows one card order, looked up by the order number it receives, and offers an action that
 * depends on the order's status. initData requests the order, and the response fills the order
 * text and the four personal fields. Status 1 waits for a deduction card; status 8 waits for a
 * review; anything above 8 is finished, and the fields are locked for both. For status 1, the user
 * picks a card in MySelCardActivity and fills in validated details; useBeautyCard then sends them,
 * notifies the order creator over RongIM and returns the list position. Other statuses open a
 * rating popup that calls insertYmUserEvaluate. The chat button registers the creator's profile
 * and opens a private conversation.
 */
package com.bellelia.yimei.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.CradDetailBean;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.fragment.rong.CardMessage;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.NomalPopWindow;
import com.bellelia.yimei.view.RatingBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

//确认订单
public class ConfirmationOfCardActivity extends BaseActivity {


    /**
     * Besides scrolling the form, sv is the anchor view that showPopMenu uses to place the review
     * popup at the bottom.
     */
    @BindView(R.id.sv)
    ScrollView sv;
    //订单编号
    @BindView(R.id.order_num_tv)
    TextView orderNumTv;
    //订单标题
    @BindView(R.id.order_title)
    TextView orderTitle;
    //抵扣卡name
    @BindView(R.id.discount_tv)
    TextView discountTv;
    //真实姓名
    @BindView(R.id.name_et)
    EditText nameEt;
    //手机号码
    @BindView(R.id.phone_et)
    EditText phoneEt;
    //身份证
    @BindView(R.id.id_et)
    EditText idEt;
    //收获地址
    @BindView(R.id.address_et)
    EditText addressEt;
    /**
     * Its label and visibility come from the order status after loading; its taps are handled
     * under R.id.pay_tv in onClick.
     */
    @BindView(R.id.pay_tv)
    TextView payTv;
    @BindView(R.id.pay_status)
    TextView payStatus;

    /**
     * Null until getCardOrderByOrderNum succeeds; the click paths that read it check for null
     * first.
     */
    CradDetailBean cradDetailBean;//身体美详情
    AppCompatCheckBox box;


    /**
     * The order number from the intent; it is the lookup key and is also sent with card use, the
     * CardMessage and the review.
     */
    String cardNum = "";//卡number
    /**
     * Stays empty until the card picker returns; pay_tv refuses to submit with a toast while it is
     * empty.
     */
    String buyCardId = "";//抵扣卡id
    /**
     * Filled in together with buyCardId from the card picker result, then sent by useBeautyCard.
     */
    String cardType = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_confirmation_card);
        initTitlebar("订单详情", R.mipmap.nav_btn_back, 0, "");

        ButterKnife.bind(this);
        cardNum = getIntent().getStringExtra("cardNum");
        // The value -1 means the caller passed no list position, so useBeautyCard then sets no
        // result.
        postion = getIntent().getIntExtra("postion", -1);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getCardOrderByOrderNum();
    }


    //获取订单详情
    private void getCardOrderByOrderNum() {
        HttpUtils.getInstance().create(ApiService.class).getCardOrderByOrderNum(cardNum, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into a string and parsed again into CradDetailBean;
                // every view value comes from its nested getData().
                cradDetailBean = gson.fromJson(response.body().getData() + "", CradDetailBean.class);
                if (cradDetailBean != null) {
                    orderNumTv.setText(cradDetailBean.getData().getOrderNum());
                    orderTitle.setText(cradDetailBean.getData().getProjectDesc());
                    // With status 1 the card name is left for onActivityResult to fill in once the
                    // user picks a card.
                    if (cradDetailBean.getData().getStatus() != 1)
                        discountTv.setText(cradDetailBean.getData().getCardName());
                    nameEt.setText(cradDetailBean.getData().getRealName());
                    phoneEt.setText(cradDetailBean.getData().getPhone());
                    idEt.setText(cradDetailBean.getData().getIdCard());
                    addressEt.setText(cradDetailBean.getData().getAddress());
                    // Status mapping: 1 shows the use button and a pending-deduction label; 8
                    // shows a review button and locks the fields; values above 8 hide the button
                    // and lock the fields; any other value leaves the button text and fields as
                    // the layout set them.
                    if (cradDetailBean.getData().getStatus() == 1) {
                        payTv.setText("立即使用");
                        payStatus.setText("待抵扣");
                    } else if (cradDetailBean.getData().getStatus() == 8) {
                        payTv.setText("评价");
                        payStatus.setText("待评价");
                        noEnabled();
                    } else if (cradDetailBean.getData().getStatus() > 8) {
                        payTv.setVisibility(View.GONE);
                        payStatus.setText("已完成");
                        noEnabled();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(ConfirmationOfCardActivity.this, throwable.getMessage());
            }
        });
    }

    /**
     * Clearing the enabled flag and both focus flags makes the four personal fields read-only and
     * unfocusable once the order is past the use step.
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            //使用抵扣卡
            case R.id.discount_ll:
                // The tap is dropped whenever ActivityUtils.isFastClick() returns false; the same
                // guard precedes most actions below.
                if (!ActivityUtils.isFastClick())
                    return;
                //待抵扣状态才能去选择卡
                if (cradDetailBean != null && cradDetailBean.getData() != null && cradDetailBean.getData().getStatus() == 1) {
                    // Order type and card ids go to the picker as strings; request code 100 must
                    // match the check in onActivityResult, which reads buyCardId, cardType and
                    // cardName.
                    startActivityForResult(new Intent().putExtra("cardType", cradDetailBean.getData().getOrderType() + "")
                            .putExtra("cardIds", cradDetailBean.getData().getCardIds() + "").setClass(this, MySelCardActivity.class), 100);
                }
                break;
            //用户协议
            case R.id.xieyi_tv1:
            case R.id.xieyi_tv2:
                if (!ActivityUtils.isFastClick())
                    return;
                // Both agreement texts open the same page in WebActivity with the given title.
                startActivity(new Intent(mContext, WebActivity.class).putExtra("url", "https://help.app.example/help_center//wangye.html")
                        .putExtra("more", 0).putExtra("title", "用户协议"));
                break;
            case R.id.pay_tv:
                // Taps before the order has loaded do nothing.
                if (cradDetailBean == null || cradDetailBean.getData() == null)
                    return;
                //判断是否可以使用卡
                if (cradDetailBean.getData().getStatus() == 1) {
                    if (!ActivityUtils.isFastClick())
                        return;
                    if (StringUtil.isEmpty(buyCardId)) {
                        ToastUtil.ToastMsgShort(this, "请选择抵扣卡");
                        return;
                    }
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
                    // Only the length is checked here; for example, the 10-character "1380013800"
                    // is rejected, while any 11 characters pass.
                    if (phoneEt.getText().toString().length() != 11) {
                        ToastUtil.ToastMsgShort(mContext, "手机号格式错误");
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
                    // The argument order (ID, phone, name, address) matches useBeautyCard's
                    // parameters idCard, phone, realName, addresss.
                    useBeautyCard(idEt.getText().toString(), phoneEt.getText().toString(), nameEt.getText().toString()
                            , addressEt.getText().toString());
                } else {
                    if (!ActivityUtils.isFastClick())
                        return;
                    // Any status other than 1 opens the review popup with the order id, the
                    // creator's user id and the order number, each made into a String by appending
                    // "".
                    showPopMenu(cradDetailBean.getData().getId() + "", sv, cradDetailBean.getData().getCreateUserId() + "", cardNum);
                }
                break;
            case R.id.chat_go_top:
                if (!ActivityUtils.isFastClick())
                    return;
                if (cradDetailBean != null) {
                    if (cradDetailBean.getData() != null) {
                        //医美诊所存在融云
                        getUserInfoById(cradDetailBean.getData().getCreateUserId() + "");
                        setYmCounselorAttention(cradDetailBean.getData().getCreateUserId() + "");
                        RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE,
                                cradDetailBean.getData().getCreateUserId() + "", cradDetailBean.getData().getCreateNickname() + "");
                    }
                }
                break;
            default:
                break;
        }
    }


    //pop窗口
    private NomalPopWindow pop;


    //评价
    public void showPopMenu(String cardOrderId, View view, String userId, String num) {
        // The screen is dimmed to alpha 0.6; popListener sets it back to 1 on dismiss, so every
        // way of closing the popup restores it.
        ActivityUtils.setBackgroundAlph(ConfirmationOfCardActivity.this, 0.6f);
        if (pop != null)//每次弹window都需要reset一下
            pop = null;

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View layout = inflater.inflate(R.layout.menu_evatluate_pop, null);

        RatingBar ratingBar = layout.findViewById(R.id.ratingBar);

        EditText bodyEt = layout.findViewById(R.id.body_et);

        // 创建PopupWindow对象，指定宽度和高度
        pop = new NomalPopWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.update();
        pop.setTouchable(true);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.mypopwindow_anim_top);
        layout.setFocusableInTouchMode(true);
        // Setting a background drawable lets outside touches dismiss the PopupWindow on older
        // Android versions.
        pop.setBackgroundDrawable(new BitmapDrawable());

        //设置可允许星星点击
        ratingBar.setClickable(true);
        //设置默认评分为0
        ratingBar.setStar(0.0f);
        //设置最小一个星星点击
        ratingBar.setStepSize(RatingBar.StepSize.Full);

        // A one-element array lets the anonymous listener write the score; it stays 0 if the user
        // never touches the stars.
        final int[] gradeNum = {0};
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The cast drops the fraction, and with StepSize.Full only whole values arrive,
                // e.g. 3.0 becomes grade 3.
                gradeNum[0] = (int) RatingCount;
            }
        });

        layout.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        //提交
        layout.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses isFastClick2, a separate guard from the one used for the other
                // buttons.
                if (!ActivityUtils.isFastClick2())
                    return;
                // Only the review text is required; a rating of 0 is sent unchanged.
                if (StringUtil.isEmpty(bodyEt.getText().toString())) {
                    ToastUtil.ToastMsgShort(mContext, "请输入评价内容");
                    return;
                }
                insertYmUserEvaluate(cardOrderId, bodyEt.getText().toString(), gradeNum[0], userId, num);
                // The popup closes right after the request is queued, without waiting for the
                // server's answer.
                pop.dismiss();
            }
        });
        layout.findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        //添加pop窗口关闭事件
        pop.setOnDismissListener(new popListener());
        // 显示窗口
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    // 记录 PopupWindow 的关闭事件
    class popListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Undoes the 0.6 dimming applied when the popup was shown.
            ActivityUtils.setBackgroundAlph(ConfirmationOfCardActivity.this, 1f);
        }
    }


    //评价
    private void insertYmUserEvaluate(String cardOrderId, String body, int grade, String userId, String orderNum) {
        HttpUtils.getInstance().create(ApiService.class).insertYmUserEvaluate(cardOrderId, body, grade, userId,
                SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The data is read as a JSON object, and the screen closes only when its
                    // "code" is "0"; other codes give no feedback, and parse errors are only
                    // printed.
                    JSONObject jObj = new JSONObject(response.body().getData() + "");
                    String code = jObj.getString("code");
                    if (code.equals("0")) {
                        ToastUtil.ToastMsgShort(mContext, "评价成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(mContext, throwable.getMessage());
            }
        });
    }

    //用户聊天关注
    private void setYmCounselorAttention(String userId) {
        // Both callbacks are empty, so the outcome of the follow request is ignored.
        HttpUtils.getInstance().create(ApiService.class).setYmCounselorAttention(userId,
                SPUtils.get(getApplicationContext(), "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
            }
        });
    }

    //请求用户融云userinfo信息
    private void getUserInfoById(final String userId) {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                UserDetail userDetail = new Gson().fromJson(response.body().getData() + "", UserDetail.class);
                if (userDetail != null) {
                    if (userDetail.getData() != null) {
                        // A null avatar becomes a null Uri instead of being parsed.
                        final UserInfo myUserInfo = new UserInfo(userId, userDetail.getData().getNickname(), userDetail.getData().getAvatar() == null ? null : Uri.parse(userDetail.getData().getAvatar()));
                        // This provider answers only for this userId and returns null for any
                        // other id; the true flag asks RongIM to cache the returned info.
                        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                            @Override
                            public UserInfo getUserInfo(String s) {
                                return userId.equals(s) ? myUserInfo : null;
                            }
                        }, true);
                        // Pushes the new name and avatar into RongIM's cache so views that are
                        // already open pick them up.
                        RongIM.getInstance().refreshUserInfoCache(myUserInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
            }
        });
    }


    private void useBeautyCard(String idCard, String phone, String realName, String addresss) {
        // Sends the chosen card id and type, the order number, the four personal fields and the
        // stored token.
        HttpUtils.getInstance().create(ApiService.class).useBeautyCard(buyCardId, cardType, cardNum, idCard,
                phone, realName, addresss, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // A card notice for the order creator carries the order number, an empty title and
                // status "1".
                CardMessage cardMessage = new CardMessage();
                cardMessage.setCardNum(cardNum);
                cardMessage.setCardTitle("");
                cardMessage.setIsStatus("1");

                // cradDetailBean is non-null here because the pay_tv path checked its status
                // before calling useBeautyCard.
                Message myMessage = Message.obtain(cradDetailBean.getData().getCreateUserId() + "", Conversation.ConversationType.PRIVATE, cardMessage);

                // The send result is only logged; the success toast and finish() below do not wait
                // for it.
                RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        Log.i("RongLog", "消息发送成功");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Log.i("RongLog", "消息发送失败");
                    }
                });

                ToastUtil.ToastMsgShort(ConfirmationOfCardActivity.this, "使用成功");
                //刷新内存
                if (postion != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("postion", postion);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable throwable) {
                ToastUtil.ToastMsgShort(ConfirmationOfCardActivity.this, throwable.getMessage());
            }
        });
    }

    //用于刷新内存
    public static int postion;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request 100 changes the chosen card; a cancelled picker keeps the
        // earlier choice.
        switch (resultCode) {
            case RESULT_OK:
                //获取抵扣卡信息 和 id
                if (requestCode == 100) {
                    buyCardId = data.getStringExtra("buyCardId");
                    cardType = data.getStringExtra("cardType");
                    Log.i("aaaaaa", data.getStringExtra("cardName") + "");
                    // Appending "" shows the text "null" when the picker returned no card name.
                    discountTv.setText(data.getStringExtra("cardName") + "");
                }
                break;
            default:
                break;
        }
    }


}
