/*
 * Shows another user's profile: the header with counts, sex, place, level and bio, a follow
 * button, a chat icon, and a two-column grid of that user's works with pull-to-refresh and paged
 * loading. onStart reads the "userId" extra and sends independent requests for page 1 of the
 * works, the profile and the follow state, so their callbacks can finish in any order and each
 * fills only its own views. The follow state is cached in isCancel and decides what the button and
 * the more-menu do. followAdd and cancel adjust the counts in the kept profile bean locally, then
 * ask the server for the state again. The page field is shared by onStart, refresh, load-more and
 * the list request.
 */
package com.bellelia.yimei.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.adapter.UserDeailAdapter;
import com.bellelia.yimei.bean.Cancel;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.bean.UserDetailProductionBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.MyCancelAttentionReportCallbackListener;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.listener.OnUserDetailListener;
import com.bellelia.yimei.listener.OutListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用户详情
 */

public class UserDetailActivity extends BaseActivity {


    /**
     * Plain view fields, assigned by findViewById in initView rather than through annotations, so
     * they stay null until initView has run.
     */
    CircleImageView avatar;
    LinearLayout noDataLL;


    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout refreshLayout;
    private GridLayoutManager mLayoutManager;
    private UserDeailAdapter mAdapter;
    /**
     * Backing list for the grid. On page 1 selectYmProductionListById replaces the reference with
     * the parsed rows, and on later pages it appends to it. After each change the adapter is given
     * the current list through refresh(mList).
     */
    private List<UserDetailProductionBean.DataBean.RowsBean> mList = new ArrayList<>();

    LinearLayout attentionCountLL;
    TextView attentionCount;
    LinearLayout fansCountLL;
    TextView fansCount;
    LinearLayout popularityCountLL;
    TextView popularityCount;

    ImageView sexImg;
    ImageView liaotianImg;
    TextView addressTv;
    View addView;
    ImageView isIdentification;
    TextView levelTv;


    TextView briefTv;
    TextView guanzhuTv;
    /**
     * Id of the profile being viewed, read again from the launching Intent on every onStart.
     */
    private String userId;
    /**
     * True when the server reported 1 for the follow check, meaning the current user already
     * follows this profile. It decides whether the button and the more-menu call cancel or
     * followAdd.
     */
    private boolean isCancel;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_user_detail_new);
        // The title starts empty and is set to the nickname once getUserInfoById returns. The
        // right icon opens the more-menu handled under R.id.img_right in onClick.
        initTitlebar("", R.mipmap.nav_btn_back, R.mipmap.top_more, "");
        setTopBgColor(R.color.white);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

        avatar = (CircleImageView) findViewById(R.id.avatar);
        noDataLL = (LinearLayout) findViewById(R.id.no_data_ll);
        attentionCountLL = (LinearLayout) findViewById(R.id.attentionCount_ll);
        attentionCount = (TextView) findViewById(R.id.attentionCount);
        fansCountLL = (LinearLayout) findViewById(R.id.fansCount_ll);
        fansCount = (TextView) findViewById(R.id.fansCount);
        popularityCountLL = (LinearLayout) findViewById(R.id.popularityCount_ll);
        popularityCount = (TextView) findViewById(R.id.popularityCount);
        sexImg = (ImageView) findViewById(R.id.sex_img);
        liaotianImg = (ImageView) findViewById(R.id.liaotian_img);
        addressTv = (TextView) findViewById(R.id.address_tv);
        addView = findViewById(R.id.add_view);
        isIdentification = (ImageView) findViewById(R.id.isIdentification);
        levelTv = (TextView) findViewById(R.id.level);
        briefTv = (TextView) findViewById(R.id.brief_tv);
        guanzhuTv = (TextView) findViewById(R.id.guanzhu_tv);
        // The activity itself is the click handler for these four views, and onClick dispatches on
        // their ids.
        guanzhuTv.setOnClickListener(this);
        attentionCountLL.setOnClickListener(this);
        fansCountLL.setOnClickListener(this);
        popularityCountLL.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);

        //1.创建GridLayoutManager对象
        mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new UserDeailAdapter(this, this, mList, mLayoutManager, new OnUserDetailListener() {
            @Override
            public void delete(final int postion) {
                DialogUtil.delete(UserDetailActivity.this, "确定要删除改作品吗?", new OutListener() {
                    @Override
                    public void out() {
                        // Runs only after the user confirms the dialog. The row's id is turned
                        // into a string (id 57 becomes "57"), and delProduction later matches that
                        // string against each row's id.
                        delProduction(postion, mList.get(postion).getId() + "");
                    }
                });
            }
        }, -1, false);
        // Stable ids, with change animations turned off on the next line, let notified changes
        // redraw grid cells in place instead of cross-fading them.
        mAdapter.setHasStableIds(true);
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(mAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the next list response replace mList instead of
                // appending to it. The profile is reloaded too, but the follow state is not
                // requested again here.
                page = 1;
                getUserInfoById(userId);
                selectYmProductionListById(userId);
            }
        });

        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request. If the request fails, onFailure steps it
                // back, so the next load-more asks for the same page again.
                page = page + 1;
                selectYmProductionListById(userId);
            }
        });


    }

    /**
     * Left empty because loading happens in onStart, which reruns each time the activity becomes
     * visible again.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        userId = getIntent().getStringExtra("userId");
        page = 1;
        selectYmProductionListById(userId);
        getUserInfoById(userId);
        isCancel(userId);
        // The stored "ID" preference has "" appended to make it a string, so a stored 12 becomes
        // "12" and matches a userId of "12". On your own profile the more-menu icon is hidden.
        if (userId.equals(SPUtils.get(this, "ID", "") + "")) {
            imgRight.setVisibility(View.GONE);
        } else {
            imgRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The type extra 1, 2 or 3 selects which list MyAboutUserActivity shows for this user.
        switch (view.getId()) {
            case R.id.attentionCount_ll:
                startActivity(new Intent(this, MyAboutUserActivity.class).putExtra("userId", userId).putExtra("type", 1));
                break;
            case R.id.fansCount_ll:
                startActivity(new Intent(this, MyAboutUserActivity.class).putExtra("userId", userId).putExtra("type", 2));
                break;
            case R.id.popularityCount_ll:
                startActivity(new Intent(this, MyAboutUserActivity.class).putExtra("userId", userId).putExtra("type", 3));
                break;
            case R.id.guanzhu_tv:
                if (ActivityUtils.isFastClick()) {
                    // The button toggles on the cached flag: when following it calls cancel,
                    // otherwise followAdd. Each of those restyles the button and then asks the
                    // server for the state again.
                    if (isCancel) {
                        cancel(userId);
                    } else {
                        followAdd(userId);
                    }
                }
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                if (ActivityUtils.isFastClick()) {
                    // Before showing the menu, the follow state is fetched again. The dialog then
                    // offers unfollow or follow according to the server's current answer, and
                    // isCancel is updated, though the button's look is not changed here.
                    HttpUtils.getInstance().create(ApiService.class).isCancel(userId, SPUtils.get(UserDetailActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
                        @Override
                        public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                            // The payload is turned into a string with + "" and parsed by Gson. A
                            // Cancel value of 1 means following, and any other value means not
                            // following.
                            Cancel cancel = new Gson().fromJson(response.body().getData() + "", Cancel.class);
                            if (cancel.getData() == 1) {
                                isCancel = true;
                            } else {
                                isCancel = false;
                            }

                            DialogUtil.CancelAttentionAndReport(UserDetailActivity.this, new MyCancelAttentionReportCallbackListener() {
                                        @Override
                                        public void cancelAttention() {
                                            cancel(userId);
                                        }

                                        @Override
                                        public void attention() {
                                            followAdd(userId);
                                        }

                                        @Override
                                        public void report() {
                                            // Opens ReportActivity for this user with productionId
                                            // 0 and type 1.
                                            startActivity(new Intent().putExtra("toUserId", userId).putExtra("productionId", 0).putExtra("type", 1).setClass(UserDetailActivity.this, ReportActivity.class));
                                        }


                                    }, isCancel
                            );
                        }

                        @Override
                        public void onFailure(Call<BaseRespone> call, Throwable e) {
                            ToastUtil.ToastMsgShort(UserDetailActivity.this, e.getMessage());
                        }
                    });


                }
                break;
        }

    }

    /**
     * 用户详情
     */
    UserDetail bean;

    /**
     * Loads the profile into bean, which stays null until the first response. The click handlers
     * and the followAdd/cancel callbacks read bean later, so they always see the most recent
     * profile.
     */
    private void getUserInfoById(String userId) {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(userId, SPUtils.get(UserDetailActivity.this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                bean = new Gson().fromJson(response.body().getData() + "", UserDetail.class);
                if (bean != null) {
                    if (bean.getData() != null) {
                        // The profile data also goes to the adapter, besides filling the header
                        // views below.
                        mAdapter.refresh(bean.getData());
                        titleTxv.setText(bean.getData().getNickname());
                        GlideLoadUtils.getInstance().glideLoadAvatar(UserDetailActivity.this, bean.getData().getAvatar(), avatar);
                        avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // showPhoto splits its argument on commas, so a single avatar URL
                                // gives a one-item preview opened at index 0.
                                showPhoto(0, bean.getData().getAvatar());
                            }
                        });

                        // Each count is formatted by StringUtil.showNum and then turned into a
                        // string with + "".
                        attentionCount.setText(StringUtil.showNum(bean.getData().getAttentionCount()) + "");
                        fansCount.setText(StringUtil.showNum(bean.getData().getFansCount()) + "");
                        popularityCount.setText(StringUtil.showNum(bean.getData().getPopularityCount()) + "");
                        // A sex value of 1 picks R.mipmap.user_nan. Any other value, including an
                        // unset 0, falls through to user_nv.
                        if (bean.getData().getSex() == 1) {
                            sexImg.setImageDrawable(getResources().getDrawable(R.mipmap.user_nan));
                        } else {
                            sexImg.setImageDrawable(getResources().getDrawable(R.mipmap.user_nv));
                        }

                        // On your own profile the chat icon is set INVISIBLE rather than GONE, so
                        // it keeps its place in the layout.
                        if ((bean.getData().getId() + "").equals(SPUtils.get(UserDetailActivity.this, "ID", "") + "")) {
                            liaotianImg.setVisibility(View.INVISIBLE);
                        } else {
                            liaotianImg.setVisibility(View.VISIBLE);
                        }

                        // When province is empty the placeholder text is shown and city is not
                        // used. Otherwise the two are joined with a middle dot, so province A and
                        // city B give "A·B".
                        if (!StringUtil.isEmpty(bean.getData().getProvince())) {
                            addressTv.setText(bean.getData().getProvince() + "·" + bean.getData().getCity());
                        } else {
                            addressTv.setText("未选择城市");
                        }
                        // An isIdentification value of 1 hides this view. Any other value shows
                        // it.
                        if (bean.getData().getIsIdentification() == 1) {
                            isIdentification.setVisibility(View.GONE);
                        } else {
                            isIdentification.setVisibility(View.VISIBLE);
                        }
                        // The level number gets a prefix, so level 3 shows "LV3".
                        levelTv.setText("LV" + bean.getData().getLevel());

                        if (StringUtil.isEmpty(bean.getData().getBrief())) {
                            briefTv.setText("该用户很懒,什么都没有留下");
                        } else {
                            briefTv.setText(bean.getData().getBrief() + "");
                        }


                        liaotianImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ActivityUtils.isFastClick2()) {
                                    // The own-id check is repeated at click time because the
                                    // listener reads bean when tapped, not when it was set.
                                    if ((bean.getData().getId() + "").equals(SPUtils.get(UserDetailActivity.this, "ID", "") + "")) {
                                        ToastUtil.ToastMsgShort(UserDetailActivity.this, "自己不能与自己聊天");
                                    } else {
                                        // The UserInfo uses the viewed user's id, nickname and
                                        // avatar. A null avatar gives a null portrait Uri instead
                                        // of being parsed.
                                        UserInfo myUserInfo = new UserInfo(userId, bean.getData().getNickname(), bean.getData().getAvatar() == null ? null : Uri.parse(bean.getData().getAvatar()));

                                        // The provider returns this profile only for the viewed
                                        // user's id, and true lets RongIM cache what it returns.
                                        // The cache is then refreshed so the conversation title
                                        // and avatar show at once.
                                        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                                            @Override
                                            public UserInfo getUserInfo(String s) {
                                                return userId.equals(s) ? myUserInfo : null;
                                            }
                                        }, true);

                                        RongIM.getInstance().refreshUserInfoCache(myUserInfo);

                                        // The conversation is opened only after getIsFriend
                                        // confirms a mutual follow, using the profile id and the
                                        // nickname as the title.
                                        getIsFriend(bean.getData().getId() + "", bean.getData().getNickname());
                                    }
                                }

                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(UserDetailActivity.this, e.getMessage());
            }
        });
    }

    /**
     * 获取是否是好友
     */
    private void getIsFriend(final String userId, final String title) {
        HttpUtils.getInstance().create(ApiService.class).getIsFriend(userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The payload's "data" holds the answer as a string; "1" means mutual follow.
                    // A parse failure or a network failure is shown as a toast.
                    JSONObject jsonObject = new JSONObject(response.body().getData() + "");
                    String type = jsonObject.getString("data");
                    if (type.equals("1")) {
                        // A private conversation is opened with the given user id, and the
                        // nickname is used as the title.
                        RongIM.getInstance()
                                .startConversation(UserDetailActivity.this, Conversation.ConversationType.PRIVATE, userId, title);
                    } else {
                        ToastUtil.ToastMsgShort(UserDetailActivity.this, "还有没有互相关注，不能聊天");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.ToastMsgShort(UserDetailActivity.this, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(UserDetailActivity.this, e.getMessage());
            }
        });
    }

    /**
     * 看大图
     *
     * @param position
     * @param img
     */
    private void showPhoto(int position, String img) {

        // The comma-separated list of URLs becomes one LocalMedia per entry, and position indexes
        // into that list. For example "a.jpg,b.jpg" with position 1 opens on b.jpg, and a string
        // without commas gives a single item.
        List<LocalMedia> selectList = new ArrayList<>();
        String imgs[] = img.split(",");
        for (String imgPath : imgs) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(imgPath);
            selectList.add(localMedia);
        }
        PictureSelector.create(UserDetailActivity.this)
                .themeStyle(R.style.picture_QQ_style) // xml设置主题
                .openExternalPreview(position, selectList);
    }


    /**
     * 判断是否关注
     *
     * @param userId
     */
    private void isCancel(final String userId) {

        // The only method that styles the follow button from the server's answer. A value of 1
        // shows the green "unfollow" style and sets isCancel to true. Any other value shows the
        // plain "follow" style and sets it to false. The adapter gets both the raw value and the
        // flag.
        HttpUtils.getInstance().create(ApiService.class).isCancel(userId, SPUtils.get(this, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Cancel cancel = new Gson().fromJson(response.body().getData() + "", Cancel.class);
                if (cancel.getData() == 1) {
                    guanzhuTv.setBackgroundResource(R.drawable.shape_theme_tou10_bg_15);
                    guanzhuTv.setTextColor(getResources().getColor(R.color.color_green));
                    guanzhuTv.setText("取消关注");
                    isCancel = true;
                    mAdapter.refresh(cancel.getData(), isCancel);
                } else {
                    guanzhuTv.setBackgroundResource(R.drawable.shape_theme_bg_15);
                    guanzhuTv.setTextColor(getResources().getColor(R.color.white));
                    guanzhuTv.setText("关注");
                    isCancel = false;
                    mAdapter.refresh(cancel.getData(), isCancel);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(UserDetailActivity.this, e.getMessage());
            }
        });

    }

    /**
     * 关注添加
     *
     * @param userId
     */
    private void followAdd(final String userId) {
        // A progress dialog covers the request, and "1" is passed as is as the third argument. On
        // failure only the dialog is closed, and the button, the counts and isCancel stay as they
        // were.
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class).followAdd(userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "", "1").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                // The button is restyled at once on success, before the state check at the end
                // confirms it.
                guanzhuTv.setBackgroundResource(R.drawable.shape_theme_tou10_bg_15);
                guanzhuTv.setTextColor(getResources().getColor(R.color.color_green));
                guanzhuTv.setText("取消关注");
                if (bean != null && bean.getData() != null) {
                    // The following count changes only when the stored ID equals the target id.
                    // The fans count always goes up by one, so 9 fans becomes 10. Both changes are
                    // made in bean, so later changes build on them.
                    if (SPUtils.get(UserDetailActivity.this, "ID", "").equals(userId)) {
                        bean.getData().setAttentionCount(bean.getData().getAttentionCount() + 1);
                        attentionCount.setText(StringUtil.showNum(bean.getData().getAttentionCount()) + "");
                    }

                    bean.getData().setFansCount(bean.getData().getFansCount() + 1);
                    fansCount.setText(StringUtil.showNum(bean.getData().getFansCount()) + "");
                }
                // isCancel(userId) is asynchronous, so the flag is set to true right away. When
                // the server answers, the callback overwrites it with the confirmed value.
                isCancel(userId);
                isCancel = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                stopProgressDialog();
            }
        });

    }

    /**
     * 取消关注
     *
     * @param userId
     */
    private void cancel(final String userId) {
        // Mirrors followAdd in the other direction. The button goes back to the "follow" style,
        // the counts drop by one (10 fans becomes 9), and the state is checked again.
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class).cancel(userId, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                guanzhuTv.setBackgroundResource(R.drawable.shape_theme_bg_15);
                guanzhuTv.setTextColor(getResources().getColor(R.color.white));
                guanzhuTv.setText("关注");
                if (bean != null && bean.getData() != null) {
                    if (SPUtils.get(UserDetailActivity.this, "ID", "").equals(userId)) {
                        bean.getData().setAttentionCount(bean.getData().getAttentionCount() - 1);
                        attentionCount.setText(StringUtil.showNum(bean.getData().getAttentionCount()) + "");
                    }

                    bean.getData().setFansCount(bean.getData().getFansCount() - 1);
                    fansCount.setText(StringUtil.showNum(bean.getData().getFansCount()) + "");
                }
                // As in followAdd, the flag is set at once and later replaced by the asynchronous
                // server answer.
                isCancel(userId);
                isCancel = false;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                stopProgressDialog();
            }
        });

    }

    /**
     * A progress dialog covers the deletion, and only the id string is used to find the row
     * afterwards. On failure the list is left unchanged.
     */
    private void delProduction(final int position, String id) {
        startProgressDialog("");
        HttpUtils.getInstance().create(ApiService.class).delProduction(id, SPUtils.get(mContext, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                // The row is found again by its id, since the list may have been replaced while
                // the request was pending.
                for (int i = 0; i < mList.size(); i++) {
                    if ((mList.get(i).getId() + "").equals(id)) {
                        mList.remove(i);
                        break;
                    }
                }
                // The adapter is refreshed even when no row matched, in which case the list is the
                // same as before.
                mAdapter.refresh(mList);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                stopProgressDialog();
            }
        });

    }

    /**
     * One-based page number shared by onStart, pull-to-refresh, load-more and the list request. It
     * is sent as a string together with BaseParams.ROWS rows per page.
     */
    int page = 1;

    private void selectYmProductionListById(final String userId) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getProductionByUserId(userId, page + "", BaseParams.ROWS, SPUtils.get(UserDetailActivity.this, "PERSONAL_TOKEN", "") + "")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // page is read when the response arrives, not when the request was sent,
                        // to decide between replacing and appending. A response whose data is null
                        // leaves the list as it was.
                        UserDetailProductionBean bean = new Gson().fromJson(response.body().getData() + "", UserDetailProductionBean.class);
                        if (bean.getData() != null) {
                            if (page == 1) {
                                mList = bean.getData().getRows();
                            } else {
                                mList.addAll(bean.getData().getRows());
                            }
                            mAdapter.refresh(mList);
                        }

                        // The refresh spinner is stopped whether or not any rows came back.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                        // The empty view depends on the total size of the list, not on the size of
                        // this page, so an empty later page keeps it hidden.
                        if (mList.size() > 0) {
                            noDataLL.setVisibility(View.GONE);
                        } else {
                            noDataLL.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(UserDetailActivity.this, e.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Steps back the page that load-more or the caller raised, so the next
                        // attempt asks for the same page again.
                        page = page - 1;
                    }
                });

    }


}
