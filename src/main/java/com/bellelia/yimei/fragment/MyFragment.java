/*
 * Shows the user's profile screen. It paints values cached in SPUtils right away, refreshes them
 * from the server, and sends taps on each row to other screens. onCreateView calls init, which
 * binds the views, paints the cached profile, wires the click listeners and starts one
 * comment-count request. onStart and onHiddenChanged(false) then either reset the screen to a
 * signed-out state or start the profile, comment-count and four order-count requests. The token
 * stored under PERSONAL_TOKEN picks between those paths and gates most listeners, while the
 * userInfo field and the statusTv label carry reply data to the click handlers.
 */
package com.bellelia.yimei.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.AboutActivity;
import com.bellelia.yimei.activity.AccountLevelActivity;
import com.bellelia.yimei.activity.AuthenticationActivity;
import com.bellelia.yimei.activity.FeedbackActivity;
import com.bellelia.yimei.activity.LoginActivity;
import com.bellelia.yimei.activity.MyAboutUserActivity;
import com.bellelia.yimei.activity.MyCardActivity;
import com.bellelia.yimei.activity.MyDiscountListActivity;
import com.bellelia.yimei.activity.MyHuoKuaActivity;
import com.bellelia.yimei.activity.MyWalletActivity;
import com.bellelia.yimei.activity.OrderActivity;
import com.bellelia.yimei.activity.SettingActivity;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.activity.WebActivity;
import com.bellelia.yimei.activity.YaoQingActivity;
import com.bellelia.yimei.bean.AuthenticationBean;
import com.bellelia.yimei.bean.GuWenEvaluate;
import com.bellelia.yimei.bean.OrderListBean;
import com.bellelia.yimei.bean.UserInfo;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.CircleImageView;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Keeps no state of its own beyond the view references and userInfo. Profile values come either
 * from SPUtils or from Retrofit replies, and those reply callbacks write directly into the views.
 */
public class MyFragment extends Fragment {

    /**
     * Status n from findOrderListUserByStatus goes to badge orderNumTvn. plTv is filled only by
     * selectProductionCommentCountByUserId and reset to 0 on sign-out. The other counters come
     * from the cache and from getUserInfoByToken.
     */
    TextView orderNumTv1, orderNumTv2, orderNumTv3, orderNumTv4, guanzhuTv, plTv, fansTv, zanTv, kuaTv, versionTv, level, username;
    /**
     * Non-null only after getUserInfoByToken's success callback parses a reply. onStart and
     * onHiddenChanged set it back to null when no token is stored. Handlers that need the user id
     * or invite code check it and do nothing while it is null.
     */
    UserInfo userInfo;
    CircleImageView myHeader;
    /**
     * The smrz_ll handler reads this label's text as the real-name state. isRealNameAuthentication
     * writes the label and the handler compares it with two of those strings, so the strings in
     * both places must stay identical.
     */
    TextView statusTv, briefIntroduction;

    public MyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    /**
     * The fragment lifecycle runs this before onStart, so the view fields set by init exist when
     * onStart and onHiddenChanged write to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_new, container, false);

        init(view);

        return view;
    }

    /**
     * Called only from onCreateView, once for each inflated view. It binds the view fields, paints
     * values cached by an earlier reply, attaches 21 click listeners, and last starts the
     * comment-count request, which reads the id cached under "ID".
     */
    private void init(View view) {
        orderNumTv1 = (TextView) view.findViewById(R.id.orderNum_tv1);
        orderNumTv2 = (TextView) view.findViewById(R.id.orderNum_tv2);
        orderNumTv3 = (TextView) view.findViewById(R.id.orderNum_tv3);
        orderNumTv4 = (TextView) view.findViewById(R.id.orderNum_tv4);
        guanzhuTv = (TextView) view.findViewById(R.id.guanzhu_tv);
        plTv = (TextView) view.findViewById(R.id.pl_tv);
        fansTv = (TextView) view.findViewById(R.id.fans_tv);
        zanTv = (TextView) view.findViewById(R.id.zan_tv);
        kuaTv = (TextView) view.findViewById(R.id.kua_tv);
        myHeader = (CircleImageView) view.findViewById(R.id.my_header);
        username = (TextView) view.findViewById(R.id.username);
        level = (TextView) view.findViewById(R.id.level);
        briefIntroduction = (TextView) view.findViewById(R.id.briefIntroduction);
        statusTv = (TextView) view.findViewById(R.id.status_tv);

        //显示简单信息
        GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), SPUtils.get(getActivity(), "AVATAR", "") + "", myHeader);
        // SPUtils.get is given "" as its default, and + "" turns the result into a String. Each
        // field shows the cached value as text until a network reply replaces it.
        username.setText(SPUtils.get(getActivity(), "NAME", "") + "");
        guanzhuTv.setText(SPUtils.get(getActivity(), "GUANZHU", "") + "");
        fansTv.setText(SPUtils.get(getActivity(), "FANS", "") + "");
        kuaTv.setText(SPUtils.get(getActivity(), "KUA", "") + "");
        zanTv.setText(SPUtils.get(getActivity(), "ZAN", "") + "");
        level.setText(SPUtils.get(getActivity(), "LEVEL", "") + "");
        briefIntroduction.setText(SPUtils.get(getActivity(), "BRIEF", "") + "");

        // The level is parsed only when the cached text is non-empty. Integer.parseInt then
        // expects plain digits, which is what getUserInfoByToken stores from the int it compares
        // against the level bands.
        if (!StringUtil.isEmpty(SPUtils.get(getActivity(), "LEVEL", "") + "")) {
            int l = Integer.parseInt(SPUtils.get(getActivity(), "LEVEL", "") + "");
            // Each bound is inclusive. A cached level of 10 gets lv1; 25 fails the first two tests
            // and gets lv3; anything above 40 gets lv5. Zero and negative levels fall into lv1.
            // getUserInfoByToken repeats the same bands.
            if (l <= 10) {
                level.setBackgroundResource(R.mipmap.lv1);

            } else if (l <= 20) {
                level.setBackgroundResource(R.mipmap.lv2);

            } else if (l <= 30) {
                level.setBackgroundResource(R.mipmap.lv3);

            } else if (l <= 40) {
                level.setBackgroundResource(R.mipmap.lv4);

            } else {
                level.setBackgroundResource(R.mipmap.lv5);
            }

        }

        //关注
        view.findViewById(R.id.guanzhu_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every listener in init starts with this check. It drops the tap when
                // ActivityUtils.isFastClick() returns false, before any token check or navigation.
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                // An empty stored token sends the tap to LoginActivity instead of the row's
                // screen. All listeners except help_ll and about_ll apply this gate. The token is
                // read again on each tap, so a login stored meanwhile takes effect without
                // rebuilding the view.
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // This reads the id from userInfo, which only getUserInfoByToken's success
                    // callback fills; until that reply the tap does nothing. fans_ll, zan_ll and
                    // pl_ll use the same extra with type 2, 3 and 4.
                    if (userInfo != null && userInfo.getData() != null) {
                        startActivity(new Intent(getActivity(), MyAboutUserActivity.class).putExtra("userId", userInfo.getData().getId() + "").putExtra("type", 1));
                    }
                }

            }
        });

        //粉丝
        view.findViewById(R.id.fans_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (userInfo != null && userInfo.getData() != null) {
                        startActivity(new Intent(getActivity(), MyAboutUserActivity.class).putExtra("userId", userInfo.getData().getId() + "").putExtra("type", 2));
                    }
                }

            }
        });

        //我赞的人
        view.findViewById(R.id.zan_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (userInfo != null && userInfo.getData() != null) {
                        startActivity(new Intent(getActivity(), MyAboutUserActivity.class).putExtra("userId", userInfo.getData().getId() + "").putExtra("type", 3));
                    }
                }

            }
        });

        //我的卡券
        view.findViewById(R.id.go_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent kuaIntent = new Intent(getActivity(), MyCardActivity.class);
                    startActivity(kuaIntent);
                }

            }
        });

        //我的评论
        view.findViewById(R.id.pl_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (userInfo != null && userInfo.getData() != null) {
                        startActivity(new Intent(getActivity(), MyAboutUserActivity.class).putExtra("userId", userInfo.getData().getId() + "").putExtra("type", 4));
                    }
                }

            }
        });

        //我的夸夸
        view.findViewById(R.id.kua_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // kua_ll, level_ll, myWallet_ll, go_card and my_discount_ll pass no user data.
                    // They work as soon as a token exists, before the profile reply arrives.
                    Intent kuaIntent = new Intent(getActivity(), MyHuoKuaActivity.class);
                    startActivity(kuaIntent);
                }

            }
        });

        //我的等级
        view.findViewById(R.id.level_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent LevelIntent = new Intent(getActivity(), AccountLevelActivity.class);
                    startActivity(LevelIntent);
                }

            }
        });

        //我的钱包
        view.findViewById(R.id.myWallet_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent kuaIntent = new Intent(getActivity(), MyWalletActivity.class);
                    startActivity(kuaIntent);
                }

            }
        });

        //我的卡券
        view.findViewById(R.id.my_discount_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), MyDiscountListActivity.class));
                }

            }
        });

        //我的订单
        view.findViewById(R.id.myOrder_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // myOrder_ll and order_ll1 both open OrderActivity on tab 0. order_ll2 to
                    // order_ll4 pass tabs 1, 2 and 3.
                    startActivity(new Intent(getActivity(), OrderActivity.class).putExtra("tab", 0));
                }
            }
        });

        //全部订单
        view.findViewById(R.id.order_ll1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), OrderActivity.class).putExtra("tab", 0));
                }

            }
        });

        //待付款
        view.findViewById(R.id.order_ll2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), OrderActivity.class).putExtra("tab", 1));
                }

            }
        });

        //未消费
        view.findViewById(R.id.order_ll3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), OrderActivity.class).putExtra("tab", 2));
                }

            }
        });

        //退款
        view.findViewById(R.id.order_ll4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }

                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), OrderActivity.class).putExtra("tab", 3));
                }

            }
        });

        //邀请
        view.findViewById(R.id.yaoqing_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else if (userInfo != null && userInfo.getData() != null) {
                    startActivity(new Intent().putExtra("url", "https://help.host.example/help_center//signin.html?code=" + userInfo.getData().getInviteCode()).setClass(getActivity(), YaoQingActivity.class));
                }
            }
        });

        //帮助
        view.findViewById(R.id.help_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                // Opens without a token check. It passes the help page address, a "more" extra of
                // 0 and a fixed title to WebActivity.
                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", "https://help.host.example/help_center//help.html").putExtra("more", 0).putExtra("title", "帮助中心"));
            }
        });

        //个人信息
        view.findViewById(R.id.my_detail_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }

                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Takes the user id from the "ID" cache rather than from userInfo. It
                    // therefore works before getUserInfoByToken's reply, using whatever id an
                    // earlier reply stored.
                    startActivity(new Intent(getActivity(), UserDetailActivity.class).putExtra("userId", SPUtils.get(getActivity(), "ID", "") + ""));
                }
            }
        });

        //设置
        view.findViewById(R.id.setting_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }

            }
        });

        //反馈
        view.findViewById(R.id.feedback_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }
            }
        });

        //关于
        view.findViewById(R.id.about_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                // Like help_ll, this needs no stored token.
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });

        //实名认证
        view.findViewById(R.id.smrz_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!ActivityUtils.isFastClick()) {
                    return;
                }

                if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Branches on the label that isRealNameAuthentication last wrote. "Under
                    // review" and "verified" only show a toast. Any other text opens
                    // AuthenticationActivity, including "not verified", "not passed" or the
                    // layout's initial text.
                    if (statusTv.getText().toString().equals("审核中")) {
                        ToastUtil.ToastMsgShort(getActivity(), "实名认证审核中,请等待审核通过");
                    } else if (statusTv.getText().toString().equals("已认证")) {
                        ToastUtil.ToastMsgShort(getActivity(), "实名认证已通过");
                    } else {
                        startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                    }

                }

            }
        });

        // Sent here with the id cached by an earlier reply. onStart sends it again.
        selectProductionCommentCountByUserId();

    }

    /*【融云】获取用户信息并初始化*/
    private void getUserInfoByToken() {
        // Fetches the profile for the stored token, then caches phone, id, level and avatar, fills
        // the header and counters, and registers the user with the RongIM client. A non-empty
        // nickname also triggers the evaluation and real-name requests, so those two run only
        // after this reply. A failed request changes nothing, leaving the cached values on screen.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getUserInfoByToken(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The data payload is turned into a String and parsed again with Gson into
                        // UserInfo. All fields below are read from its getData().
                        userInfo = new Gson().fromJson(response.body().getData() + "", UserInfo.class);

                        // A null parse result clears the screen as on sign-out, including the
                        // RongIM logout.
                        if (userInfo != null) {
                            if (!StringUtil.isEmpty(userInfo.getData().getPhone())) {
                                // PHONE is overwritten on every parsed reply, with an empty string
                                // when the server sends none, so an earlier value is never kept.
                                SPUtils.put(getActivity(), "PHONE", userInfo.getData().getPhone() + "");
                            } else {
                                SPUtils.put(getActivity(), "PHONE", "");
                            }
                            // Cached for the level screen (LEVEL, AVATAR) and the rows that read "ID".
                            SPUtils.put(getActivity(), "ID", userInfo.getData().getId() + "");
                            SPUtils.put(getActivity(), "LEVEL", userInfo.getData().getLevel() + "");
                            SPUtils.put(getActivity(), "AVATAR", userInfo.getData().getAvatar() + "");

                            // A non-empty nickname marks the profile as signed in. Only then is
                            // the level badge shown and the evaluation and real-name requests
                            // sent. An empty nickname shows the signed-out name and hides the
                            // level and order badges, but the counters, brief and avatar below are
                            // still filled.
                            if (!StringUtil.isEmpty(userInfo.getData().getNickname())) {
                                username.setText(userInfo.getData().getNickname());
                                selectYmUserEvaluateListById(userInfo.getData().getId() + "");
                                isRealNameAuthentication();
                                level.setVisibility(View.VISIBLE);
                            } else {
                                username.setText("未登录");
                                level.setVisibility(View.GONE);
                                orderNumTv1.setVisibility(View.GONE);
                                orderNumTv2.setVisibility(View.GONE);
                                orderNumTv3.setVisibility(View.GONE);
                                orderNumTv4.setVisibility(View.GONE);
                            }

                            if (!StringUtil.isEmpty(userInfo.getData().getBrief())) {
                                briefIntroduction.setText(userInfo.getData().getBrief());
                            } else {
                                briefIntroduction.setText("暂无简介");
                            }

                            // Each count goes through StringUtil.showNum. zanTv shows the
                            // popularity count and kuaTv the boast count.
                            guanzhuTv.setText("" + StringUtil.showNum(userInfo.getData().getAttentionCount()));
                            fansTv.setText("" + StringUtil.showNum(userInfo.getData().getFansCount()));
                            kuaTv.setText("" + StringUtil.showNum(userInfo.getData().getBoastNum()));
                            zanTv.setText("" + StringUtil.showNum(userInfo.getData().getPopularityCount()));
                            level.setText(userInfo.getData().getLevel() + "");
                            // Uses the same inclusive bands as init, but on the int from the
                            // reply: level 40 gets lv4 and 41 gets lv5.
                            if (userInfo.getData().getLevel() <= 10) {
                                level.setBackgroundResource(R.mipmap.lv1);

                            } else if (userInfo.getData().getLevel() <= 20) {
                                level.setBackgroundResource(R.mipmap.lv2);

                            } else if (userInfo.getData().getLevel() <= 30) {
                                level.setBackgroundResource(R.mipmap.lv3);

                            } else if (userInfo.getData().getLevel() <= 40) {
                                level.setBackgroundResource(R.mipmap.lv4);

                            } else {
                                level.setBackgroundResource(R.mipmap.lv5);
                            }

                            GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), userInfo.getData().getAvatar(), myHeader);
                            // Registers the current user with RongIM under the same id string
                            // stored in "ID". A null avatar becomes a null Uri rather than being
                            // passed to Uri.parse.
                            RongIM.getInstance().setCurrentUserInfo(new io.rong.imlib.model.UserInfo(userInfo.getData().getId() + "", userInfo.getData().getNickname(), userInfo.getData().getAvatar() == null ? null : Uri.parse(userInfo.getData().getAvatar())));
                        } else {
                            // Matches the signed-out reset in onStart, except that plTv is left as
                            // it is.
                            username.setText("未登录");
                            level.setVisibility(View.GONE);
                            briefIntroduction.setText("");
                            guanzhuTv.setText("0");
                            fansTv.setText("0");
                            kuaTv.setText("0");
                            zanTv.setText("0");
                            orderNumTv1.setVisibility(View.GONE);
                            orderNumTv2.setVisibility(View.GONE);
                            orderNumTv3.setVisibility(View.GONE);
                            orderNumTv4.setVisibility(View.GONE);
                            GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), "", myHeader);
                            RongIM.getInstance().logout();//退出融云
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                    }
                });
    }

    /**
     * Called when the fragment is shown or hidden through the fragment manager, and only the show
     * case acts. A plain show does not run onStart again, so the same sign-out-or-refresh logic is
     * repeated here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            // With no stored token, the profile is cleared from memory and screen and RongIM is
            // logged out. The SPUtils entries are left untouched by this branch.
            if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
                userInfo = null;
                username.setText("未登录");
                level.setVisibility(View.GONE);
                briefIntroduction.setText("");
                guanzhuTv.setText("0");
                fansTv.setText("0");
                kuaTv.setText("0");
                zanTv.setText("0");
                plTv.setText("0");
                orderNumTv1.setVisibility(View.GONE);
                orderNumTv2.setVisibility(View.GONE);
                orderNumTv3.setVisibility(View.GONE);
                orderNumTv4.setVisibility(View.GONE);
                GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), "", myHeader);
                RongIM.getInstance().logout();//退出融云
            } else {
                // The six requests run concurrently and replies arrive in any order. Both the
                // profile reply (empty-nickname branch) and the order-count replies set the order
                // badges' visibility, so whichever arrives last decides it.
                getUserInfoByToken();
                selectProductionCommentCountByUserId();

                // Statuses 1 to 4 feed orderNumTv1 to orderNumTv4 in turn.
                findOrderListUserByStatus(1);
                findOrderListUserByStatus(2);
                findOrderListUserByStatus(3);
                findOrderListUserByStatus(4);
            }

        }
    }

    /**
     * Runs each time the fragment starts, after onCreateView. Its body is identical to
     * onHiddenChanged(false), so a change to one belongs in both.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (SPUtils.get(getActivity(), "PERSONAL_TOKEN", "").equals("")) {
            userInfo = null;
            username.setText("未登录");
            level.setVisibility(View.GONE);
            briefIntroduction.setText("");
            guanzhuTv.setText("0");
            fansTv.setText("0");
            kuaTv.setText("0");
            zanTv.setText("0");
            plTv.setText("0");
            orderNumTv1.setVisibility(View.GONE);
            orderNumTv2.setVisibility(View.GONE);
            orderNumTv3.setVisibility(View.GONE);
            orderNumTv4.setVisibility(View.GONE);
            GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(), "", myHeader);
            RongIM.getInstance().logout();//退出融云
        } else {
            getUserInfoByToken();
            // Reads the "ID" cache before getUserInfoByToken's reply can update it, so it counts
            // comments for the id stored by an earlier reply.
            selectProductionCommentCountByUserId();

            findOrderListUserByStatus(1);
            findOrderListUserByStatus(2);
            findOrderListUserByStatus(3);
            findOrderListUserByStatus(4);
        }

    }

    /**
     * Called only from getUserInfoByToken's reply when the nickname is non-empty, with the user id
     * as a string.
     */
    private void selectYmUserEvaluateListById(String id) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .selectYmUserEvaluateListById(id, 1, 1)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        GuWenEvaluate evaluates = new Gson().fromJson("" + response.body().getData(), GuWenEvaluate.class);
                        evaluates.getData();

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                    }
                });
    }

    /**
     * Asks for orders of one status, with the stored token and two further arguments of 1, then
     * shows the total on the matching badge. Each callback captures its own status, so the four
     * concurrent calls update separate badges. A total of 3 for status 2 shows "3" on orderNumTv2;
     * a total of 0 hides it.
     */
    private void findOrderListUserByStatus(int status) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .findOrderListUserByStatus(status, SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "", 1, 1)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        OrderListBean bean = new Gson().fromJson(response.body().getData() + "", OrderListBean.class);

                        // A reply without data leaves the badge as it was. A status outside 1 to 4
                        // changes nothing.
                        if (bean.getData() != null) {
                            if (status == 1) {
                                if (bean.getData().getTotal() > 0) {
                                    orderNumTv1.setVisibility(View.VISIBLE);
                                    orderNumTv1.setText("" + bean.getData().getTotal());
                                } else {
                                    orderNumTv1.setVisibility(View.GONE);
                                }
                            } else if (status == 2) {
                                if (bean.getData().getTotal() > 0) {
                                    orderNumTv2.setVisibility(View.VISIBLE);
                                    orderNumTv2.setText("" + bean.getData().getTotal());
                                } else {
                                    orderNumTv2.setVisibility(View.GONE);
                                }
                            } else if (status == 3) {
                                if (bean.getData().getTotal() > 0) {
                                    orderNumTv3.setVisibility(View.VISIBLE);
                                    orderNumTv3.setText("" + bean.getData().getTotal());
                                } else {
                                    orderNumTv3.setVisibility(View.GONE);
                                }
                            } else if (status == 4) {
                                if (bean.getData().getTotal() > 0) {
                                    orderNumTv4.setVisibility(View.VISIBLE);
                                    orderNumTv4.setText("" + bean.getData().getTotal());
                                } else {
                                    orderNumTv4.setVisibility(View.GONE);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {

                    }
                });
    }

    // 查询我的评论数量
    private void selectProductionCommentCountByUserId() {
        // Counts the user's comments for the id cached under "ID" and writes the number to plTv
        // through StringUtil.showNum.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .selectProductionCommentCountByUserId(SPUtils.get(getActivity(), "ID", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            // The payload must be JSON text with an integer under "data". A
                            // malformed payload or a missing key raises JSONException, which is
                            // logged and leaves plTv unchanged.
                            JSONObject object = new JSONObject(response.body().getData() + "");
                            int plNum = object.getInt("data");
                            plTv.setText("" + StringUtil.showNum(plNum));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {

                    }
                });
    }


    /**
     * 是否实名认证
     */

    private void isRealNameAuthentication() {
        // Asks the server for the token's real-name status and writes a label into statusTv, which
        // the smrz_ll handler reads later. Called only from getUserInfoByToken's signed-in branch.
        HttpUtils.getInstance()
                .create(ApiService.class)
                .isRealNameAuthentication(SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // A payload whose text contains "false" anywhere is shown as "not
                        // verified" without parsing. Any other payload is parsed with Gson into
                        // AuthenticationBean.
                        if (!(response.body().getData() + "").contains("false")) {
                            AuthenticationBean bean = new Gson().fromJson(response.body().getData() + "", AuthenticationBean.class);
                            if (bean != null) {
                                // Codes map 1 to "not verified", 2 to "under review", 3 to
                                // "verified" and 4 to "not passed". Any other code leaves the
                                // previous label in place.
                                if (bean.getData().getStatus() == 1) {
                                    statusTv.setText("未认证");
                                } else if (bean.getData().getStatus() == 2) {
                                    statusTv.setText("审核中");
                                } else if (bean.getData().getStatus() == 3) {
                                    statusTv.setText("已认证");
                                } else if (bean.getData().getStatus() == 4) {
                                    statusTv.setText("未通过");
                                }
                            }
                        } else {
                            statusTv.setText("未认证");
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        // The only failure in this class that is shown to the user, as a short
                        // toast with the exception message.
                        ToastUtil.ToastMsgShort(getActivity(), e.getMessage());
                    }
                });
    }

    /// APP版本信息
    private String getVersionName() {
        // Looks up this app's own package through PackageManager with no extra flags.
        PackageManager packageManager = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // NameNotFoundException is logged and leaves info null, so an empty string is returned.
        // The + "" turns a null versionName into the text "null".
        if (info != null) {
            return info.versionName + "";
        } else {
            return "";
        }

    }

}
