/*
 * Shows one consultant's profile page, picked by the userId intent extra, and lets the user follow
 * or unfollow them, open a private chat, open the full case list and read reviews. Three requests
 * fill the page: profile details, the first cases, and a page of reviews. They run on first load
 * and again on every pull to refresh, and each success or failure callback stops the refresh
 * spinner, so whichever finishes first ends it. Reviews start as a three-item preview; tapping the
 * expand link switches to twenty per page and lets bottom-scroll events load further pages, with
 * page, pageSize and the loading and has-more flags shared by the click handler, the scroll
 * listener and the request callback. Follow state lives in isCancel and the right-hand button
 * text, is re-read from the server on each onStart, and changes only after a follow or unfollow
 * call succeeds.
 */
package com.bellelia.yimei.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.adapter.HospitalGridImageAdapter;
import com.bellelia.yimei.bean.Cancel;
import com.bellelia.yimei.bean.GuWenAnLi;
import com.bellelia.yimei.bean.GuWenDetail;
import com.bellelia.yimei.bean.GuWenEvaluate;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.bean.UserDetailProduction;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.utils.ToastUtil;
import com.bellelia.yimei.view.CircleImageView;
import com.bellelia.yimei.view.HorizontalRecycleview;
import com.bellelia.yimei.view.RatingBar;
import com.bellelia.yimei.view.ReadScrollView;
import com.bellelia.yimei.view.VerticalSwipeRefreshLayout;
import com.bellelia.yimei.view.searchView.FlowLayout;
import com.bellelia.yimei.view.searchView.TagAdapter;
import com.bellelia.yimei.view.searchView.TagFlowLayout;
import com.bellelia.yimei.widget.NineGridTestLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Extends BaseActivity, which receives the clicks registered with setOnClickListener(this) and
 * hands them to the onClick override below.
 */
public class GuWenDetailActivity extends BaseActivity {

    private CircleImageView avatarImg;
    private TextView nameTv,totalNum,evaluateMore;
    private TextView contextTv,tvTitle,lvTv,fenTv,jigou1,jigou2,tvRight;
    private RatingBar ratingBar;
    /**
     * Consultant id from the launching intent; every request, the chat target and the onStart
     * check against the stored PERSONAL_TOKEN all use it.
     */
    private String userId;
    private List<UserDetailProduction.DataBean.RowsBean> mList = new ArrayList<>();
    private List<GuWenAnLi.DataBean.RowsBean> anliList = new ArrayList<>();
    @BindView(R.id.addAnliView)
    LinearLayout addAnliView;
    @BindView(R.id.addPingJiaView)
    LinearLayout addEvaluateView;
    private List<GuWenEvaluate.DataBean.RowsBean> evaluateList = new ArrayList<>();
    /**
     * Review page for the next request: reset to 1 on refresh and on expand, raised by the scroll
     * listener, and handed back when that page's request fails.
     */
    int page = 1;
    /**
     * Reviews per request: 3 for the collapsed preview, raised to 20 on expand and never lowered
     * again, so a later pull to refresh also loads 20.
     */
    int pageSize = 3;
    /**
     * Becomes true once the expand link is tapped; it turns on bottom-scroll paging and keeps the
     * expand link hidden from then on.
     */
    boolean isEvaluateMore = false;
    /**
     * True while a review request is in flight, so scroll events don't stack requests for pages
     * that haven't been answered yet.
     */
    boolean isEvaluateLoading = false;
    /**
     * Cleared when a page comes back empty or the number of loaded reviews reaches the server
     * total.
     */
    boolean hasMoreEvaluate = true;
    private VerticalSwipeRefreshLayout refreshLayout;
    private ReadScrollView scrollView;
    /**
     * True when the button currently offers unfollow; it decides whether a tap calls followAdd or
     * cancel.
     */
    private boolean isCancel;
    private ImageView sexImg;
    @BindView(R.id.remarks_tv)
    TextView remarksTv;

    @BindView(R.id.recycler)
    HorizontalRecycleview recyclerView;
    @BindView(R.id.image)
    TextView recyclerTitle;
    private HospitalGridImageAdapter adapter;
    /**
     * Environment images shown by the horizontal adapter; the preview click reads this same list
     * by position, so it is cleared and refilled in place rather than replaced.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    @BindView(R.id.img_more)
    ImageView moreImg;
    @BindView(R.id.address_tv)
    TextView addressTv;
    /**
     * True while the brief is folded to two lines, meaning the next arrow tap expands it.
     */
    boolean isTwo = true;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_guwen_detail);
        ButterKnife.bind(this);
        // Every later request reads this id; without the userId extra it stays null.
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        lvTv = findViewById(R.id.lv_tv);
        tvRight = findViewById(R.id.tv_right);
        avatarImg = findViewById(R.id.avatar_img);
        nameTv = findViewById(R.id.name_tv);
        sexImg = findViewById(R.id.sex_img);
        contextTv = findViewById(R.id.context);
        fenTv = findViewById(R.id.fen_tv);
        ratingBar = findViewById(R.id.ratingBar);
        // The header stars only display the service score and must not react to taps.
        ratingBar.setClickable(false);
        jigou1 = findViewById(R.id.jigou1);
        jigou2 = findViewById(R.id.jigou2);
        addAnliView = findViewById(R.id.addAnliView);
        addEvaluateView = findViewById(R.id.addPingJiaView);
        totalNum = findViewById(R.id.total_num);
        evaluateMore = findViewById(R.id.evaluate_more);
        scrollView = findViewById(R.id.scrollView);
        // All of these views go to the onClick override, which switches on the view id.
        evaluateMore.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.all_anli).setOnClickListener(this);
        findViewById(R.id.send_message).setOnClickListener(this);
        refreshLayout = findViewById(R.id.swiperefreshlayout);
        moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the brief between two lines and unlimited lines and swaps the arrow icon
                // to match the new state.
                if (isTwo){
                    remarksTv.setMaxLines(Integer.MAX_VALUE);
                    moreImg.setImageDrawable(getResources().getDrawable(R.mipmap.more_shang));
                }else {
                    remarksTv.setMaxLines(2);
                    moreImg.setImageDrawable(getResources().getDrawable(R.mipmap.more_xia));
                }
                isTwo = !isTwo;
            }
        });
        // 设置下拉进度的背景颜色
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
// 设置下拉进度的主题颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts the reviews over at page 1 but keeps pageSize, so an expanded
                // list reloads 20 reviews and a collapsed one reloads 3.
                page = 1;
                selectCounselorById(userId);
                selectYmProductionListById(userId);
                selectYmUserEvaluateListById(userId);
            }
        });

        scrollView.setScrollChangedListener(new ReadScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChangedBottom() {
                // Each bottom event, while no review load is pending and more reviews remain,
                // advances the page before requesting it, and the response for any page other
                // than 1 is appended to what is shown.
                if (isEvaluateMore && !isEvaluateLoading && hasMoreEvaluate){
                    page++;
                    selectYmUserEvaluateListById(userId);
                }
            }

            @Override
            public void onScrollChangedTop() {

            }
        });

        // The image strip and its title stay hidden until selectCounselorById finds environment
        // images. The adapter is given the shared selectList, and its maximum is set to the list
        // size, which is 0 at this point.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setVisibility(View.GONE);
        recyclerTitle.setVisibility(View.GONE);
        recyclerView.setLayoutManager(manager);
        adapter = new HospitalGridImageAdapter(this, null);
        adapter.setList(selectList,1);
        adapter.setSelectMax(selectList.size());
        recyclerView.setAdapter(adapter);
        /**
         * 预览图片
         */
        adapter.setOnItemClickListener(new HospitalGridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList, the same list the adapter shows; a media type that
                // matches none of the three cases opens nothing.
                LocalMedia media = selectList.get(position);
                String pictureType = media.getPictureType();
                int mediaType = PictureMimeType.pictureToVideo(pictureType);
                switch (mediaType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(GuWenDetailActivity.this).themeStyle(R.style.picture_QQ_style).openExternalPreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(GuWenDetailActivity.this).externalPictureVideo(media.getPath());


                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(GuWenDetailActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }
        });
    }



    @Override
    protected void initData() {
        // First load of the three sections; pull to refresh re-runs the same three calls.
        selectCounselorById(userId);
        selectYmProductionListById(userId);
        selectYmUserEvaluateListById(userId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The three sections reload on start only when the stored PERSONAL_TOKEN equals the
        // consultant id. The follow state is re-read on every start, so the button matches the
        // server whenever the screen comes back.
        if (SPUtils.get(this,"PERSONAL_TOKEN","").equals(userId)){
            selectCounselorById(userId);
            selectYmProductionListById(userId);
            selectYmUserEvaluateListById(userId);
        }
        isCancel(userId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_right:
                // An empty stored token sends the user to LoginActivity. Otherwise isCancel picks
                // follow or unfollow, and the button changes only after that call succeeds.
                if (!SPUtils.get(GuWenDetailActivity.this, "PERSONAL_TOKEN","").equals("")){
                    if (!isCancel) {
                        followAdd(userId);
                    } else {
                        cancel(userId);
                    }
                }else {
                    startActivity(new Intent().setClass(GuWenDetailActivity.this,LoginActivity.class));
                }
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.send_message:
                if (!SPUtils.get(GuWenDetailActivity.this, "PERSONAL_TOKEN","").equals("")){
                    // The user-info fetch runs on every tap and sets the chat name and avatar
                    // asynchronously. The attention call and the conversation start only when
                    // isFastClick returns true. The conversation title is the text in nameTv,
                    // which holds the consultant's nickname once selectCounselorById has answered.
                    getUserInfoById(userId);
                    if (ActivityUtils.isFastClick()) {
                        setYmCounselorAttention(userId);
                        RongIM.getInstance().startConversation(GuWenDetailActivity.this, Conversation.ConversationType.PRIVATE, userId, nameTv.getText().toString());
                    }
                }else {
                    startActivity(new Intent().setClass(GuWenDetailActivity.this,LoginActivity.class));
                }
                break;
            case R.id.all_anli:
                if (ActivityUtils.isFastClick()) {
                    // Hands the consultant id to the full case list screen, because this page
                    // loads only the first page of cases.
                    startActivity(new Intent().putExtra("userId", userId).setClass(this, UserAnLiListActivity.class));
                }
                break;
            case R.id.evaluate_more:
                // Expanding restarts at page 1 with 20 per page; the page-1 answer replaces the
                // three preview rows, and isEvaluateMore then lets the scroll listener fetch page
                // 2 onward. Example: with a total of 45, the loaded rows go 20, 40, 45, and
                // hasMoreEvaluate turns false at 45.
                page = 1;
                pageSize = 20;
                selectYmUserEvaluateListById(userId);
                evaluateMore.setVisibility(View.GONE);
                isEvaluateMore = true;
                break;
        }
    }


    /**
     * Builds a chat UserInfo from the consultant's nickname and avatar and registers it for this
     * id; a null avatar gives a null portrait Uri. Failures are ignored.
     */
    private void getUserInfoById(String userId) {
        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(userId, "" + SPUtils.get(GuWenDetailActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response data is turned into a string and parsed again into UserDetail; the
                // two null checks skip a response that has no user.
                UserDetail userDetail = new Gson().fromJson("" + response.body().getData(), UserDetail.class);
                if (userDetail != null){
                    if (userDetail.getData() != null){
                        UserInfo myUserInfo =  new UserInfo(userId, userDetail.getData().getNickname(), userDetail.getData().getAvatar() == null ? null : Uri.parse(userDetail.getData().getAvatar()));
                        // This provider answers only for this consultant's id, and the cache
                        // refresh makes the open conversation pick up the nickname and avatar.
                        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                            @Override
                            public UserInfo getUserInfo(String s) {
                                return userId.equals(s) ? myUserInfo : null;
                            }
                        }, true);
                        RongIM.getInstance().refreshUserInfoCache(myUserInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }


    /**
     * Reports the consultant id with the token when a chat is opened; both callbacks are empty, so
     * the conversation opens whether or not this succeeds.
     */
    private void setYmCounselorAttention(String userId) {
        HttpUtils.getInstance().create(ApiService.class).setYmCounselorAttention(userId, "" + SPUtils.get(getApplicationContext(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }
        });
    }


    /**
     * Fetches the profile and fills the title, level badge, avatar, brief, image strip, address,
     * sex icon, skill line, institutions and score. Every view write sits inside the getData() !=
     * null check, so a response with no data leaves the header as it was and only stops the
     * spinner.
     */
    private void selectCounselorById(String userId){
          HttpUtils.getInstance().create(ApiService.class).selectCounselorById(userId,"" + SPUtils.get(GuWenDetailActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
              GuWenDetail guWenDetail = new Gson().fromJson(""+response.body().getData(), GuWenDetail.class);
              if (guWenDetail.getData() != null){
                  tvTitle.setText(guWenDetail.getData().getNickname());
                  // Levels 1 to 3 share the lv_xia_bg badge, 4 to 6 lv_zhong_bg and 7 to 10
                  // lv_shang_bg; any other level leaves the badge text and background unchanged.
                  if (guWenDetail.getData().getLevel() == 1){
                      lvTv.setText("一级");
                      lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_xia_bg));
                  }else  if (guWenDetail.getData().getLevel() == 2){
                      lvTv.setText("二级");
                      lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_xia_bg));
                  }else  if (guWenDetail.getData().getLevel() == 3){
                      lvTv.setText("三级");
                      lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_xia_bg));
                  }else  if (guWenDetail.getData().getLevel() == 4){
                      lvTv.setText("四级");
                      lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_zhong_bg));
                  }else  if (guWenDetail.getData().getLevel() == 5){
                      lvTv.setText("五级");
                      lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_zhong_bg));
                  }else  if (guWenDetail.getData().getLevel() == 6){
                      lvTv.setText("六级");
                      lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_zhong_bg));
                  }else  if (guWenDetail.getData().getLevel() == 7){
                      lvTv.setText("七级");
                      lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_shang_bg));
                  }else  if (guWenDetail.getData().getLevel() == 8){
                      lvTv.setText("八级");
                      lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_shang_bg));
                  }else  if (guWenDetail.getData().getLevel() == 9){
                      lvTv.setText("九级");
                      lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_shang_bg));
                  }else  if (guWenDetail.getData().getLevel() == 10){
                      lvTv.setText("十级");
                      lvTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.lv_shang_bg));
                  }
                  GlideLoadUtils.getInstance().glideLoadAvatar(GuWenDetailActivity.this,guWenDetail.getData().getAvatar(),avatarImg);
                  // Each profile answer installs a new listener that holds that answer, so the
                  // avatar preview opens the URL from the latest load, split on commas like the
                  // other image lists.
                  avatarImg.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          showPhoto(0, guWenDetail.getData().getAvatar());
                      }
                  });
                  nameTv.setText(guWenDetail.getData().getNickname());
                  if (StringUtil.isEmpty(guWenDetail.getData().getHospitalBrief())){
                      remarksTv.setText("暂无简介");
                  }else {
                      remarksTv.setText(guWenDetail.getData().getHospitalBrief());
                  }

                  // The brief is folded to two lines only when it needs more; isTwo is reset to
                  // true in both branches so the next tap on the arrow expands it. Before the
                  // first layout the count is 0 and the brief stays unfolded.
                  if (remarksTv.getLineCount()<=2){
                      moreImg.setVisibility(View.GONE);
                      isTwo = true;
                  }else {
                      moreImg.setVisibility(View.VISIBLE);
                      remarksTv.setMaxLines(2);
                      isTwo = true;
                  }

                  // Cleared first so a refresh doesn't add the images twice. A comma list such as
                  // "a.jpg,b.jpg" becomes two LocalMedia paths, and the strip is shown once at
                  // least one exists. A null image field skips the visibility and adapter updates.
                  selectList.clear();
                  if (guWenDetail.getData().getHospitalEnvironmentImg() != null){
                      String[] split = guWenDetail.getData().getHospitalEnvironmentImg().split(",");
                      for (String s : split) {
                          LocalMedia media = new LocalMedia();
                          media.setPath(s);
                          selectList.add(media);
                      }
                      if (selectList.size()>0){
                          recyclerView.setVisibility(View.VISIBLE);
                          recyclerTitle.setVisibility(View.VISIBLE);
                      }
                      adapter.setSelectMax(selectList.size());
                      adapter.setList(selectList, 1);
                  }



                  // Falls back to a placeholder text when the address is empty, the same way the
                  // brief does.
                  if (StringUtil.isEmpty(guWenDetail.getData().getHospitalAddress())){
                      addressTv.setText("暂无数据");
                  }else {
                      addressTv.setText(guWenDetail.getData().getHospitalAddress());
                  }
                  // Sex 1 selects user_nan; every other value, including unset, selects user_nv.
                  if (guWenDetail.getData().getSex() == 1) {
                      sexImg.setImageDrawable(getResources().getDrawable(R.mipmap.user_nan));
                  }  else{
                      sexImg.setImageDrawable(getResources().getDrawable(R.mipmap.user_nv));
                  }
                  if (guWenDetail.getData().getBeGood() != null) {
                      contextTv.setText("擅长领域:" + guWenDetail.getData().getBeGoodName());
                  }else {
                      contextTv.setText("擅长领域:暂无");
                  }
                  // The hospital field is a comma list: one name fills jigou1, and two names fill
                  // the texts of jigou1 and jigou2. Three or more names match neither branch, so
                  // jigou1 keeps its earlier text and visibility.
                  if (guWenDetail.getData().getHospital() != null && !StringUtil.isEmpty(guWenDetail.getData().getHospital()+"")){
                      if (guWenDetail.getData().getHospital().split(",").length == 1){
                          jigou1.setText(guWenDetail.getData().getHospital().split(",")[0]+"");
                          jigou1.setVisibility(View.VISIBLE);
                          jigou2.setVisibility(View.GONE);
                      }else  if (guWenDetail.getData().getHospital().split(",").length == 2){
                          jigou1.setText(guWenDetail.getData().getHospital().split(",")[0]+"");
                          jigou2.setText(guWenDetail.getData().getHospital().split(",")[1]+"");
                          jigou1.setVisibility(View.VISIBLE);
                          jigou2.setVisibility(View.GONE);
                      }

                  }else {
                      jigou1.setVisibility(View.GONE);
                      jigou2.setVisibility(View.GONE);
                  }

                  jigou2.setVisibility(View.GONE);
                  // The score string drives both the label and the stars; for example "4.5" gives
                  // the label 4.5服务分 and setStar(4.5f). An empty score leaves the previous label
                  // and stars in place.
                  if (!StringUtil.isEmpty(guWenDetail.getData().getEvaluateSum())) {
                      fenTv.setText(guWenDetail.getData().getEvaluateSum() + "服务分");
                      ratingBar.setClickable(false);
                      ratingBar.setStar(Float.parseFloat(guWenDetail.getData().getEvaluateSum()));
                      ratingBar.setStepSize(com.bellelia.yimei.view.RatingBar.StepSize.Full);
                      ratingBar.setOnRatingChangeListener(new com.bellelia.yimei.view.RatingBar.OnRatingChangeListener() {
                          @Override
                          public void onRatingChange(float ratingCount) {

                          }
                      });
                  }
              }
                // Any of the three requests can end the refresh; this one turns the spinner off
                // whether or not the profile had data.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(GuWenDetailActivity.this,t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void selectYmProductionListById(String userId){
        // Always asks for page "1" with size "3", so refreshes never page further here; the full
        // list is behind the all_anli link.
        HttpUtils.getInstance().create(ApiService.class).getProductionByUserId(userId,"1","3",""+ SPUtils.get(GuWenDetailActivity.this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                GuWenAnLi guWenAnLi = new Gson().fromJson(""+response.body().getData(),GuWenAnLi.class);
                if (guWenAnLi.getData() != null && guWenAnLi.getData().getRows() != null){
                    anliList = guWenAnLi.getData().getRows();
                    // Case views are rebuilt from scratch on each answer, so a refresh replaces
                    // rather than appends; an empty list shows the placeholder instead.
                    addAnliView.removeAllViews();
                    if (anliList.size() == 0){
                        addNoDataView(addAnliView,"正在努力发布中",R.mipmap.no_anli);
                    }else {
                        for (GuWenAnLi.DataBean.RowsBean rowsBean : anliList) {
                            anliView(rowsBean);
                        }
                    }
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(GuWenDetailActivity.this,t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void selectYmUserEvaluateListById(String userId){
         // The loading flag is set before the call and cleared in both callbacks, so the scroll
         // listener waits for this answer. requestPage keeps the page this call asked for, because
         // page can change before the answer arrives, for example when a refresh resets it to 1.
         isEvaluateLoading = true;
         final int requestPage = page;
         HttpUtils.getInstance().create(ApiService.class).selectYmUserEvaluateListById(userId,page,pageSize).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isEvaluateLoading = false;
                GuWenEvaluate guWenEvaluate = new Gson().fromJson("" + response.body().getData(), GuWenEvaluate.class);
                if (guWenEvaluate.getData() != null && guWenEvaluate.getData().getRows() != null) {
                    // The header and the expand link both show the server total; the link appears
                    // only while collapsed and only when the total exceeds the three-item preview.
                    totalNum.setText("客户评价(" + guWenEvaluate.getData().getTotal() + "条)");
                    evaluateMore.setText("展开全部(" + guWenEvaluate.getData().getTotal() + "条)");
                    if (!isEvaluateMore && guWenEvaluate.getData().getTotal() > 3){
                        evaluateMore.setVisibility(View.VISIBLE);
                    }else {
                        evaluateMore.setVisibility(View.GONE);
                    }
                    // Page 1 replaces both the list and its views, and later pages append to both.
                    // Branching on requestPage rather than page means a late page-2 answer still
                    // appends even if page has since been reset.
                    if (requestPage == 1) {
                        addEvaluateView.removeAllViews();
                        evaluateList = guWenEvaluate.getData().getRows();
                        for (GuWenEvaluate.DataBean.RowsBean rowsBean : evaluateList) {
                            evaluateView(rowsBean);
                        }
                    } else {
                        evaluateList.addAll(guWenEvaluate.getData().getRows());
                        for (GuWenEvaluate.DataBean.RowsBean rowsBean : guWenEvaluate.getData().getRows()) {
                            evaluateView(rowsBean);
                        }
                    }
                    // Only a page-1 answer can leave the list empty, since later pages add to a
                    // non-empty list; the container then shows the 暂无评价 placeholder.
                    if (evaluateList.size() == 0) {
                        addEvaluateView.removeAllViews();
                        addNoDataView(addEvaluateView,"暂无评价",R.mipmap.no_pinglun);
                    }
                    // Example: a total of 23 with pageSize 20 leaves 23 loaded after page 2, so
                    // the flag turns false and further bottom events request nothing.
                    hasMoreEvaluate = !guWenEvaluate.getData().getRows().isEmpty()
                            && evaluateList.size() < guWenEvaluate.getData().getTotal();
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                isEvaluateLoading = false;
                // A failed page is handed back so the next bottom event asks for it again; if page
                // moved on in the meantime, for example after a refresh or expand reset it, the
                // counter is left alone.
                if (requestPage > 1 && page == requestPage) page--;
                ToastUtil.ToastMsgShort(GuWenDetailActivity.this,t.getMessage());
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Inflates one case item without a parent, so the root layout params declared in the item XML
     * are not applied, and appends it to addAnliView; the caller in this class clears the
     * container first.
     */
    public void anliView(GuWenAnLi.DataBean.RowsBean rowsBean){
        View view =  LayoutInflater.from(this).inflate(R.layout.item_guwen_anli,null);
        NineGridTestLayout layout = view.findViewById(R.id.layout_nine_grid);
        TextView content = view.findViewById(R.id.content);
        TagFlowLayout records = view.findViewById(R.id.records);
        TextView time = view.findViewById(R.id.time);
        RelativeLayout videoRl = view.findViewById(R.id.video_rl);
        ImageView videoView = view.findViewById(R.id.video_view);
        ImageView playImg = view.findViewById(R.id.img_play);

        // Type 1 hides the image grid; type 2 fills the nine-grid from a comma list of image URLs;
        // type 3 loads a thumbnail from the URL into the video frame and plays that same URL on
        // tap. Any other type keeps the item layout's defaults.
        if (rowsBean.getType() == 1){
            layout.setVisibility(View.GONE);
        }else  if(rowsBean.getType() == 2) {
           // An empty URL on type 2 leaves the grid as the item layout declares it.
           if (!StringUtil.isEmpty(rowsBean.getUrl())) {
               layout.setVisibility(View.VISIBLE);
               layout.setIsShowAll(true);
               List<String> data = new ArrayList<>(Arrays.asList(rowsBean.getUrl().split(",")));

               layout.setUrlList(data);
           }
        }else  if(rowsBean.getType() == 3) {
            layout.setVisibility(View.GONE);
            videoRl.setVisibility(View.VISIBLE);
            GlideLoadUtils.getInstance().glideLoadGridImage(GuWenDetailActivity.this, rowsBean.getUrl(), videoView, 20);
            videoRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PictureSelector.create(GuWenDetailActivity.this).externalPictureVideo(rowsBean.getUrl());
                }
            });
        }
        content.setText(rowsBean.getContent());
        time.setText(rowsBean.getCreateTime());
        // Topics are a comma list shown as tags with a # prefix, so "a,b" gives #a and #b; tag
        // taps do nothing.
        if (rowsBean.getTopic() != null){

            List<String> data = new ArrayList<>(Arrays.asList(rowsBean.getTopic().split(",")));
            records.setAdapter(new TagAdapter<String>(data)
            {
                @Override
                public View getView(FlowLayout parent, int position, String s)
                {
                    TextView tv = (TextView) LayoutInflater.from(GuWenDetailActivity.this).inflate(R.layout.tv_type,
                            records, false);
                    tv.setText("#"+s);
                    return tv;
                }
            });
            records.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public void onTagClick(View view, int position, FlowLayout parent) {

                }
            });
        }
        addAnliView.addView(view);
    }
    /**
     * Builds one review row with avatar, nickname, text, time and a star rating from gradeNum that
     * can't be tapped, then appends it to addEvaluateView; on page 1 the caller clears the
     * container first.
     */
    public void evaluateView(final GuWenEvaluate.DataBean.RowsBean rowsBean){
        View view =  LayoutInflater.from(this).inflate(R.layout.item_guwen_pinglun,null);
        CircleImageView avatar = view.findViewById(R.id.avatar);
        TextView nameTv = view.findViewById(R.id.name_tv);
        TextView contentTv = view.findViewById(R.id.content);
        TextView timeTv = view.findViewById(R.id.time);
        RatingBar ratingBar = view.findViewById(R.id.rb);
        ratingBar.setClickable(false);
        ratingBar.setStar(rowsBean.getGradeNum());
        ratingBar.setStepSize(com.bellelia.yimei.view.RatingBar.StepSize.Full);
        ratingBar.setOnRatingChangeListener(new com.bellelia.yimei.view.RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {

            }
        });
        GlideLoadUtils.getInstance().glideLoadAvatar(this,rowsBean.getUserAvatar(),avatar);
        nameTv.setText(rowsBean.getNickname());
        contentTv.setText(rowsBean.getContent());
        timeTv.setText(rowsBean.getCreateTime());

        addEvaluateView.addView(view);
    }

    /**
     * Shared empty-state row for both sections. It appends rather than replaces, so each caller
     * clears its container first to avoid stacking placeholders.
     */
    public void addNoDataView(LinearLayout layout,String text,int img){
        View view =  LayoutInflater.from(this).inflate(R.layout.item_guwen_nodata,null);
        ImageView imageView = view.findViewById(R.id.img);
        TextView textView = view.findViewById(R.id.tip);
        textView.setText(text);
        imageView.setImageDrawable(getResources().getDrawable(img));
        layout.addView(view);
    }

    /**
     * Reads the follow state: data 1 makes the button offer 取消关注 and sets isCancel, and any other
     * value offers 关注. A failed call leaves the previous state.
     */
    private void isCancel(String userId) {
        HttpUtils.getInstance().create(ApiService.class).isCancel(userId,""+ SPUtils.get(GuWenDetailActivity.this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Cancel cancel = new Gson().fromJson(""+response.body().getData(), Cancel.class);
                if (cancel.getData() == 1) {
                    tvRight.setText("取消关注");
                    isCancel = true;
                } else {
                    tvRight.setText("关注");
                    isCancel = false;
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }
    /**
     * State flips only in onSuccess, so a failed call leaves the button and isCancel unchanged and
     * the next tap tries to follow again.
     */
    private void followAdd(String userId) {
        HttpUtils.getInstance().create(ApiService.class).followAdd(userId,""+ SPUtils.get(GuWenDetailActivity.this,"PERSONAL_TOKEN",""),"1").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                tvRight.setText("取消关注");
                isCancel = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }
    /**
     * Mirror of followAdd: only a successful unfollow resets the button to 关注 and clears isCancel.
     */
    private void cancel(String userId) {
        HttpUtils.getInstance().create(ApiService.class).cancel(userId,""+ SPUtils.get(GuWenDetailActivity.this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                tvRight.setText("关注");
                isCancel = false;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }
    /**
     * Builds its own local list, which hides the field of the same name, so previewing the avatar
     * leaves the environment images untouched. The url is split on commas, and position picks the
     * image shown first.
     */
    private void showPhoto(int position,String url){
        List<LocalMedia> selectList = new ArrayList<>();
        String[] split = url.split(",");
        for (String s : split) {
            LocalMedia media = new LocalMedia();
            media.setPath(s);
            selectList.add(media);
        }
        PictureSelector.create(this).themeStyle(R.style.picture_QQ_style).openExternalPreview(position, selectList);
    }
}
