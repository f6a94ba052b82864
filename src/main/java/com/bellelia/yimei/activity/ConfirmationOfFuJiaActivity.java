/*
 * Loads a card order by the card number passed in the Intent, fills a form and status labels from
 * it, and then reacts to clicks according to the order's status. For status 1 the pay button
 * checks the form and a card picked in MySelCardActivity (returned through onActivityResult with
 * request code 100), calls useBeautyCard, sends a chat card message and finishes with the list
 * position as result. For other statuses it opens a rating popup that posts an evaluation. The
 * consult button loads the creator's profile for the chat user-info provider, follows the creator
 * and opens a private conversation. cradDetailBean, buyCardId and cardType are shared between
 * these paths.
 */
package com.bellelia.yimei.activity;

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

/**
 * 订单确认
 *
 */

public class ConfirmationOfFuJiaActivity extends BaseActivity {
    TextView orderNumTv;
    TextView orderPrice;
    TextView orderTitle;
    TextView discountTv;
    EditText nameEt;
    EditText phoneEt;
    EditText idEt;
    EditText addressEt;
    AppCompatCheckBox box;
    TextView payStatus;
    TextView payTv;
    ScrollView sv;

    /**
     * Stays null until getCardOrderByOrderNum succeeds; the click handlers check it before reading
     * the order.
     */
    CradDetailBean cradDetailBean;
    /**
     * The order key used both to load the order and in useBeautyCard; it comes from the "cardNum"
     * extra.
     */
    String cardNum = "";
    /**
     * Static, so the value is shared by every instance; it is -1 when the "postion" extra is
     * absent, and then useBeautyCard sets no result.
     */
    public static int postion;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_confirmation_fujia);
        initTitlebar("订单详情", R.mipmap.nav_btn_back, 0, "");
        ButterKnife.bind(this);
        cardNum = getIntent().getStringExtra("cardNum");
        postion = getIntent().getIntExtra("postion", -1);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getCardOrderByOrderNum();
    }

    /**
     * The token from SPUtils is prefixed with "" so the request always receives a String. On
     * success the status decides the UI. With 1 the pay button and status labels are set and the
     * card name is left for the picker. With 8 the evaluation labels are shown and the form is
     * locked. Above 8 the button is hidden and the form is locked. Any other status, for example
     * 5, shows the card name, keeps the form editable and leaves the labels from the layout.
     */
    private void getCardOrderByOrderNum() {
        HttpUtils.getInstance().create(ApiService.class).getCardOrderByOrderNum(cardNum, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The response data is turned into a String and parsed again by Gson into
                        // the typed bean.
                        cradDetailBean = gson.fromJson("" + response.body().getData(), CradDetailBean.class);
                        if (cradDetailBean != null) {
                            orderNumTv.setText(cradDetailBean.getData().getOrderNum());
                            orderTitle.setText("" + cradDetailBean.getData().getProjectName());
                            orderPrice.setText("¥" + cradDetailBean.getData().getOrderPrice());
                            if (cradDetailBean.getData().getStatus() != 1) {
                                discountTv.setText(cradDetailBean.getData().getCardName());
                            }
                            nameEt.setText(cradDetailBean.getData().getRealName());
                            phoneEt.setText(cradDetailBean.getData().getPhone());
                            idEt.setText(cradDetailBean.getData().getIdCard());
                            addressEt.setText(cradDetailBean.getData().getAddress());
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
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(ConfirmationOfFuJiaActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * Setting enabled false and also clearing both focus flags stops the fields from taking focus
     * or opening a keyboard. This is how orders past status 1 are shown read-only.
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
            case R.id.discount_ll:
                //选择折扣卡、体验卡
                if (ActivityUtils.isFastClick()) {
                    // The card picker opens only for status 1. Its result comes back with request
                    // code 100 in onActivityResult.
                    if (cradDetailBean != null && cradDetailBean.getData() != null && cradDetailBean.getData().getStatus() == 1) {
                        // The order type and allowed card ids are passed so that the picker can
                        // filter by them.
                        startActivityForResult(new Intent().putExtra("cardType", "" + cradDetailBean.getData().getOrderType()).putExtra("cardIds", "" + cradDetailBean.getData().getCardIds()).setClass(this, MySelCardActivity.class), 100);
                    }
                }
                break;
            case R.id.chat_go_top:
                //点击咨询我们
                if (ActivityUtils.isFastClick()) {
                    //订单确认咨询我们
                    if (cradDetailBean != null) {
                        if (cradDetailBean.getData() != null) {
                            //添加头像
                            getUserInfoById("" + cradDetailBean.getData().getCreateUserId());
                            // Both requests are asynchronous and the conversation opens at once,
                            // so the creator's name and avatar may reach the chat only after it is
                            // already showing.
                            setYmCounselorAttention("" + cradDetailBean.getData().getCreateUserId());
                            //打开私聊会话
                            RongIM.getInstance().startConversation(mContext, Conversation.ConversationType.PRIVATE, "" + cradDetailBean.getData().getCreateUserId(), "" + cradDetailBean.getData().getCreateNickname());
                        }
                    }
                }
                break;
            case R.id.pay_tv:
                //立即使用卡，评价卡
                if (cradDetailBean == null || cradDetailBean.getData() == null) {
                    break;
                }
                // With status 1 this branch tries to use the card. Every other status falls to the
                // evaluation branch, including statuses above 8, whose button is hidden.
                if (cradDetailBean.getData().getStatus() == 1) {
                    if (ActivityUtils.isFastClick()) {
                        // The checks run in order and the first failure shows a toast and returns.
                        // For example, a phone "1380013800" (10 characters) passes the name
                        // checks, then stops at the length check with a format toast, and no
                        // request is sent.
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
                        // Only the length is checked here: exactly 11 characters.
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

                        useBeautyCard(idEt.getText().toString(), phoneEt.getText().toString(), nameEt.getText().toString(), addressEt.getText().toString());
                    }
                } else {
                    //评价
                    if (ActivityUtils.isFastClick()) {
                        // The scroll view is used only as the anchor for showAtLocation. The order
                        // id, creator id and cardNum are passed on to the evaluation request.
                        showPopMenu("" + cradDetailBean.getData().getId(), sv, "" + cradDetailBean.getData().getCreateUserId(), cardNum);
                    }
                }
                break;
            case R.id.xieyi_tv1:
            case R.id.xieyi_tv2:
                //点击用户协议
                if (ActivityUtils.isFastClick()) {
                    startActivity(new Intent(mContext, WebActivity.class).putExtra("url", "https://help.example/help_center//wangye.html").putExtra("more", 0).putExtra("title", "用户协议"));
                }
                break;
        }
    }

    /**
     * Replaced with a new window on each showPopMenu call; the listeners created in that call
     * capture this field.
     */
    private NomalPopWindow pop;

    /**
     * 订单评价
     */
    public void showPopMenu(String orderId, View v, String userId, String orderNum) {
        // The background is dimmed to 0.6 here and restored to 1 only in the dismiss listener, so
        // every close path goes through pop.dismiss().
        ActivityUtils.setBackgroundAlph(this, 0.6f);
        if (pop != null) {
            pop = null;
        }
        // A one-element array so that the rating listener, an inner class, can write the value. It
        // starts at 0, so a submission with no stars touched sends grade 0.
        final int[] gradeNum = {0};
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View vPopWindow = inflater.inflate(R.layout.menu_evatluate_pop, null);
        RatingBar ratingBar = vPopWindow.findViewById(R.id.ratingBar);
        EditText bodyEt = vPopWindow.findViewById(R.id.body_et);
        //创建PopupWindow
        pop = new NomalPopWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //刷新状态
        pop.update();
        //通过点击窗口外部区域来关闭PopupWindow
        pop.setTouchable(true);//设置允许触摸
        pop.setFocusable(true);//设置让popupWindow获取焦点
        pop.setOutsideTouchable(true);//设置点击屏幕其它位置关闭popupWindow
        pop.setAnimationStyle(R.style.mypopwindow_anim_top);//设置动画
        vPopWindow.setFocusableInTouchMode(true);
        // On older platform versions a PopupWindow closes on an outside touch only when it has a
        // background drawable.
        pop.setBackgroundDrawable(new BitmapDrawable());

        //显示内容
        ratingBar.setClickable(true);//设置是否可以点击
        ratingBar.setStar(0);//设置默认为0颗星
        //只有整颗星
        ratingBar.setStepSize(RatingBar.StepSize.Full);
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // With StepSize.Full the rating is a whole number, so the cast keeps it, for
                // example 3.0 becomes 3.
                gradeNum[0] = (int) RatingCount;
            }
        });
        //点击关闭xx
        vPopWindow.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        //提交
        vPopWindow.findViewById(R.id.submit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate guard, isFastClick2, gates the submit button.
                if (ActivityUtils.isFastClick2()) {
                    if (StringUtil.isEmpty(bodyEt.getText().toString())) {
                        ToastUtil.ToastMsgShort(mContext, "请输入评价内容");
                    } else {
                        // The popup is dismissed right after the request is queued, without
                        // waiting for the reply, so it closes even if the request fails.
                        insertYmUserEvaluate(orderId, bodyEt.getText().toString(), gradeNum[0], userId, orderNum);
                        pop.dismiss();
                    }
                }
            }
        });
        //删除
        vPopWindow.findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        //popWindow消失监听方法
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ActivityUtils.setBackgroundAlph(ConfirmationOfFuJiaActivity.this, 1);
            }
        });
        //设置PopupWindow显示的位置
        pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The response data is parsed as JSON. Only a "code" of "0" shows the success toast and
     * finishes the activity. Any other code does nothing visible, and a parse error is only
     * printed.
     */
    private void insertYmUserEvaluate(String orderId, String evaluateContent, int evaluateGrade, String buyUserId, String orderNum) {
        HttpUtils.getInstance().create(ApiService.class).insertYmUserEvaluate(orderId, evaluateContent, evaluateGrade, buyUserId, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            JSONObject jsons = new JSONObject("" + response.body().getData());
                            String code = "" + jsons.getString("code");
                            if (code.equals("0")) {
                                ToastUtil.ToastMsgShort(mContext, "评价成功");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(mContext, e.getMessage());
                    }
                });
    }

    /**
     * The request is sent without waiting for a result: both callbacks are empty, so the outcome
     * never reaches the user.
     */
    private void setYmCounselorAttention(String counsellorId) {
        HttpUtils.getInstance().create(ApiService.class).setYmCounselorAttention(counsellorId, "" + SPUtils.get(getApplicationContext(), "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                    }
                });
    }

    private void getUserInfoById(String userID) {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(userID, "" + SPUtils.get(this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                //用户数据
                UserDetail userDetail = new Gson().fromJson("" + response.body().getData(), UserDetail.class);
                if (userDetail != null) {
                    if (userDetail.getData() != null) {
                        //用户头像
                        //设置需要通过userID和username获取UserInfo的类
                        UserInfo myUserInfo = new UserInfo(userID, userDetail.getData().getNickname(), userDetail.getData().getAvatar() == null ? null : Uri.parse(userDetail.getData().getAvatar()));

                        // This provider returns this user only for its own id, and it
                        // replaces any earlier provider. Passing true lets RongIM cache what it
                        // returns.
                        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                            @Override
                            public UserInfo getUserInfo(String userId) {
                                return userID.equals(userId) ? myUserInfo : null;
                            }
                        }, true);
                        // Refreshing the cache updates a conversation that may already be open
                        // with the fetched name and avatar.
                        RongIM.getInstance().refreshUserInfoCache(myUserInfo);
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }

    /**
     * Both stay empty until onActivityResult receives a card. The check in onClick stops
     * useBeautyCard while buyCardId is empty.
     */
    String buyCardId = "";
    String cardType = "";

    /**
     * On success it sends a CardMessage with status "1" for cardNum to the order creator, shows a
     * toast, sets the result and finishes. The message is sent asynchronously and its callbacks
     * only log, so the activity can finish before the send completes.
     */
    private void useBeautyCard(String idCard, String phone, String realName, String address) {
        HttpUtils.getInstance().create(ApiService.class).useBeautyCard(buyCardId, cardType, cardNum, idCard, phone, realName, address, "" + SPUtils.get(this, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        CardMessage cardMessage = new CardMessage();
                        cardMessage.setCardNum(cardNum);
                        cardMessage.setCardTitle("");
                        cardMessage.setIsStatus("1");
                        Message myMessage = Message.obtain("" + cradDetailBean.getData().getCreateUserId(), Conversation.ConversationType.PRIVATE, cardMessage);
                        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {

                            @Override
                            public void onAttached(Message message) {
                                //消息本地数据库存储成功的回调
                            }

                            @Override
                            public void onSuccess(Message message) {
                                //消息通过网络发送成功的回调
                                Log.i("RongLog", "消息发送成功");
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                //消息发送失败的回调
                                Log.i("RongLog", "消息发送失败");
                            }
                        });
                        ToastUtil.ToastMsgShort(ConfirmationOfFuJiaActivity.this, "使用成功");
                        // When no position was passed, no result is set here, so the caller sees
                        // the default RESULT_CANCELED.
                        if (postion != -1) {
                            Intent intent = new Intent();
                            intent.putExtra("postion", postion);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(ConfirmationOfFuJiaActivity.this, e.getMessage());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            buyCardId = data.getStringExtra("buyCardId");
            cardType = data.getStringExtra("cardType");
            Log.i("aaaaaa","" + data.getStringExtra("cardName"));
            discountTv.setText("" + data.getStringExtra("cardName"));
        }
    }
}
