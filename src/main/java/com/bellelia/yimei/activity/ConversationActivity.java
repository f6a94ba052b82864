package com.bellelia.yimei.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.Cancel;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.fragment.rong.ConversationFragmentX;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.MyCancelAttentionReportCallbackListener;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class ConversationActivity extends BaseActivity {

    /**
     * Parsed from the URI path in loadContentView and used again to rebuild the fragment URI.
     */
    Conversation.ConversationType conversationType;
    /**
     * The other party's id as text; the "" concatenation turns a missing targetId into the string
     * "null" rather than a null reference.
     */
    String userId;
    /**
     * Badge for the other user, found in initView with findViewById rather than through Butter
     * Knife.
     */
    TextView lvTv;

    @Override
    protected void loadContentView() {
        // mContext is set first because the follow and unfollow calls read the token through it.
        mContext = this;
        setContentView(R.layout.activity_conversation);
        // The intent must carry data, since a null getData() throws here. The title comes from the
        // title query parameter, with a back icon on the left and a more icon on the right.
        initTitlebar(getIntent().getData().getQueryParameter("title"),R.mipmap.nav_btn_back,R.mipmap.top_more,"");
        ButterKnife.bind(ConversationActivity.this);
        // Upper-casing with a fixed locale turns a segment such as private into PRIVATE, so
        // valueOf can match the enum constant without locale-specific casing; an unknown segment
        // makes valueOf throw IllegalArgumentException.
        String type = getIntent().getData().getLastPathSegment().toUpperCase(Locale.US);
        conversationType = Conversation.ConversationType.valueOf(type);
        userId =""+ getIntent().getData().getQueryParameter("targetId");

    }

    @Override
    protected void initView() {
        lvTv = (TextView) findViewById(R.id.lv_tv);


        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is declared in the layout under R.id.conversation, so it is looked up
        // rather than created; a null result would throw at setUri.
        ConversationFragmentX fragment = (ConversationFragmentX) fragmentManager.findFragmentById(R.id.conversation);
        String packageName = getApplicationInfo().packageName;

        Uri uri = Uri.parse("rong://" + packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", ""+getIntent().getData().getQueryParameter("targetId")).build();

        // The URI is given to the fragment before the replace, so it already holds the URI when
        // the transaction is committed.
        fragment.setUri(uri);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.conversation,fragment);
        // commit is asynchronous: the replace takes effect when the fragment manager runs its
        // pending transactions.
        fragmentTransaction.commit();

    }

    @Override
    protected void initData() {
        // Both requests run at the same time. isCancel stays false until the status reply arrives,
        // so a menu opened before that receives false.
        findUserByIdFromServer(userId);
        isCancel(userId);
    }

    @Override
    public void onClick(View v) {
        // img_left and img_right are the title bar icons set up in loadContentView.
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.img_right:
                // The dialog receives isCancel and calls back into cancel, followAdd or the report
                // screen, depending on the user's choice.
                DialogUtil.CancelAttentionAndReport(ConversationActivity.this, new MyCancelAttentionReportCallbackListener() {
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
                        // ReportActivity receives the other user's id, a productionId of 0 and a
                        // type of 1.
                        startActivity(new Intent().putExtra("toUserId", userId).putExtra("productionId", 0).putExtra("type",1).setClass(ConversationActivity.this, ReportActivity.class));
                    }

                },isCancel);
                break;
            default:
                break;
        }
    }

    public void findUserByIdFromServer(String userId) {

        HttpUtils.getInstance().create(ApiService.class).getUserInfoById(userId, "" + SPUtils.get(ConversationActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The payload is turned into text with "" + and parsed again as UserDetail; a null
                // body throws here.
                UserDetail userDetail = new Gson().fromJson("" + response.body().getData(), UserDetail.class);
                if (userDetail != null && userDetail.getData() != null) {
                    // The badge is made visible first, and each branch that should not show it
                    // hides it again.
                    lvTv.setVisibility(View.VISIBLE);
                    // Ids 66 and 666 get the fixed 官方 text and background, whatever their level.
                    if (userDetail.getData().getId() == 66 || userDetail.getData().getId() == 666) {
                        lvTv.setText("官方");
                        lvTv.setBackground(getDrawable(R.mipmap.guanwang));
                    } else {
                        // Levels 1 to 10 show a badge only when userRole is 2, and the background
                        // goes in three bands: lv_xia_bg for 1–3, lv_zhong_bg for 4–6 and
                        // lv_shang_bg for 7–10. For example, level 5 with role 2 shows 五级 on
                        // lv_zhong_bg, level 5 with role 1 hides the badge, and level 0 or 11
                        // hides it for any role.
                        switch (userDetail.getData().getLevel()) {
                            case 1:
                                if (userDetail.getData().getUserRole() == 2) {
                                    lvTv.setText("一级");
                                    lvTv.setBackground(getDrawable(R.mipmap.lv_xia_bg));
                                } else {
                                    lvTv.setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                if (userDetail.getData().getUserRole() == 2) {
                                    lvTv.setText("二级");
                                    lvTv.setBackground(getDrawable(R.mipmap.lv_xia_bg));
                                } else {
                                    lvTv.setVisibility(View.GONE);
                                }
                                break;
                            case 3:
                                if (userDetail.getData().getUserRole() == 2) {
                                    lvTv.setText("三级");
                                    lvTv.setBackground(getDrawable(R.mipmap.lv_xia_bg));
                                } else {
                                    lvTv.setVisibility(View.GONE);
                                }
                                break;
                            case 4:
                                if (userDetail.getData().getUserRole() == 2) {
                                    lvTv.setText("四级");
                                    lvTv.setBackground(getDrawable(R.mipmap.lv_zhong_bg));
                                } else {
                                    lvTv.setVisibility(View.GONE);
                                }
                                break;
                            case 5:
                                if (userDetail.getData().getUserRole() == 2) {
                                    lvTv.setText("五级");
                                    lvTv.setBackground(getDrawable(R.mipmap.lv_zhong_bg));
                                } else {
                                    lvTv.setVisibility(View.GONE);
                                }
                                break;
                            case 6:
                                if (userDetail.getData().getUserRole() == 2) {
                                    lvTv.setText("六级");
                                    lvTv.setBackground(getDrawable(R.mipmap.lv_zhong_bg));
                                } else {
                                    lvTv.setVisibility(View.GONE);
                                }
                                break;
                            case 7:
                                if (userDetail.getData().getUserRole() == 2) {
                                    lvTv.setText("七级");
                                    lvTv.setBackground(getDrawable(R.mipmap.lv_shang_bg));
                                } else {
                                    lvTv.setVisibility(View.GONE);
                                }
                                break;
                            case 8:
                                if (userDetail.getData().getUserRole() == 2) {
                                    lvTv.setText("八级");
                                    lvTv.setBackground(getDrawable(R.mipmap.lv_shang_bg));
                                } else {
                                    lvTv.setVisibility(View.GONE);
                                }
                                break;
                            case 9:
                                if (userDetail.getData().getUserRole() == 2) {
                                    lvTv.setText("九级");
                                    lvTv.setBackground(getDrawable(R.mipmap.lv_shang_bg));
                                } else {
                                    lvTv.setVisibility(View.GONE);
                                }
                                break;
                            case 10:
                                if (userDetail.getData().getUserRole() == 2) {
                                    lvTv.setText("十级");
                                    lvTv.setBackground(getDrawable(R.mipmap.lv_shang_bg));
                                } else {
                                    lvTv.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                lvTv.setVisibility(View.GONE);
                                break;
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }


    /**
     * True when the status request returns data 1 or after a follow succeeds; false after an
     * unfollow succeeds. It is read when the menu dialog opens.
     */
    private boolean isCancel;

    //是否已经关注
    private void isCancel(String userId) {
        HttpUtils.getInstance().create(ApiService.class).isCancel(userId,"" + SPUtils.get(ConversationActivity.this, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // A data value of 1 sets the flag and any other value clears it. A payload of null
                // parses to a null Cancel, which then throws at getData.
                Cancel cancel = new Gson().fromJson("" + response.body().getData(), Cancel.class);
                if (cancel.getData() == 1) {
                    isCancel = true;
                } else {
                    isCancel = false;
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // On failure a short toast shows the error message and isCancel is left unchanged.
                ToastUtil.ToastMsgShort(ConversationActivity.this, t.getMessage());
            }
        });
    }


    //添加关注
    private void followAdd(String userId) {
        // Sends "1" as the third argument; on success isCancel becomes true, so the next dialog
        // receives true.
        HttpUtils.getInstance().create(ApiService.class).followAdd(userId, "" + SPUtils.get(mContext, "PERSONAL_TOKEN", ""), "1").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isCancel = true;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });

    }

    //取消关注
    private void cancel(String userId) {
        // On success isCancel becomes false. Failures of follow and unfollow are silent and leave
        // the flag as it was.
        HttpUtils.getInstance().create(ApiService.class).cancel(userId,"" + SPUtils.get(mContext, "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                isCancel = false;
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {

            }
        });
    }




}
