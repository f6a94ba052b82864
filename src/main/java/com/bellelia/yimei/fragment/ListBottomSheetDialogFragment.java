/*
 * Shows the comments for one production in a bottom sheet half the screen tall, with the total
 * count above a RecyclerView. Typed text is trimmed and checked, then sent through addComment. A
 * successful add reloads page 1. The author of a comment can long-press it, confirm, and delete
 * it. Both network calls use the PERSONAL_TOKEN stored in SPUtils. productionId and toUserId go
 * into the instance state so a recreated sheet keeps them.
 */
package com.bellelia.yimei.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellelia.yimei.common.BaseParams;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.bean.EvaluateBean;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.EvaluteCallbackListener;
import com.bellelia.yimei.listener.OutListener;
import com.bellelia.yimei.utils.DialogUtil;
import com.bellelia.yimei.utils.GlideLoadUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.StringUtil;
import com.bellelia.yimei.view.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Bottom sheet that lists the comments for productionId and posts new ones addressed to toUserId.
 * listener, when there is one, is notified after each successful add or delete.
 */
public class ListBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private TextView confirmBtn;
    private Dialog dialog;
    RecyclerView recyclerView;
    TextView count;
    /**
     * Null until the first successful load. After each load it is the same object the adapter
     * holds.
     */
    private List<EvaluateBean.DataBeanX.DataBean> list;

    ItemAdapter adapter ;
    EditText messageTextView;
    LinearLayout massageLL;
    /**
     * The result of a load with page 1 replaces the list; any other value appends to it.
     */
    int page = 1;

    /**
     * Empty until the constructor sets them or onCreate restores them from saved state.
     */
    String productionId = "";
    String toUserId = "";
    EvaluteCallbackListener listener;

    /**
     * listener is told of each add and delete; a sheet that the system recreates keeps its ids but
     * has no listener.
     */
    public ListBottomSheetDialogFragment(String productionId, String toUserId,EvaluteCallbackListener listener) {
        this.productionId = productionId;
        this.toUserId = toUserId;
        this.listener = listener;
    }

    public ListBottomSheetDialogFragment() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A sheet recreated through the no-argument constructor reads these back in onCreate.
        outState.putString("productionId", productionId);
        outState.putString("toUserId", toUserId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current value is passed as the default, so a missing key leaves the field
            // unchanged.
            productionId = savedInstanceState.getString("productionId", productionId);
            toUserId = savedInstanceState.getString("toUserId", toUserId);
        }
        setStyle(STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // ADJUST_RESIZE shrinks the window when the keyboard opens so the input row stays visible,
        // and STATE_HIDDEN keeps the keyboard closed when the sheet appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setWindowAnimations(R.style.DialogBottomAnim);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index_pl_fg, container, false);
        int screenHeight = getScreenHeight(getActivity());
        int statusBarHeight = 0;
        // Integer arithmetic. A 1920-pixel screen gives 960 and a 1921-pixel screen also gives
        // 960. statusBarHeight is 0, so the subtraction changes nothing.
        int dialogHeight = screenHeight * 1/2 - statusBarHeight;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        count = view.findViewById(R.id.count);
        // list is still null here, so the adapter starts with zero rows until getProductionComment
        // refreshes it.
        adapter = new ItemAdapter(list);
        recyclerView.setAdapter(adapter);
        getProductionComment();

        messageTextView = view.findViewById(R.id.et_input_message);
        massageLL = view.findViewById(R.id.message_ll);
        confirmBtn = view.findViewById(R.id.confrim_btn);

        messageTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the button background changes; the button stays clickable, and onClick does
                // the real checks.
                if (editable.length() == 0){
                    confirmBtn.setBackgroundResource(R.drawable.btn_send_normal);
                }else {
                    confirmBtn.setBackgroundResource(R.drawable.shape_theme_bg_15);
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               String input = messageTextView.getText().toString().trim();
                Log.d("messageTextView",input);
               // The limit applies to the trimmed text: 201 characters are rejected with a toast
               // and the text is kept.
               if (input.length() > 200){
                   Toast.makeText(getActivity(), "超过最大字数限制", Toast.LENGTH_LONG).show();
                   return;
               }
               if (!TextUtils.isEmpty(input)) {
                   // The sheet closes without waiting for the server reply.
                   addComment(input);
                   messageTextView.setText("");
                   dismiss();
               }else {
                   Toast.makeText(getActivity(), "请输入文字", Toast.LENGTH_LONG).show();
               }
                // Also clears the field when the input was empty or only spaces.
                messageTextView.setText(null);
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    private void getProductionComment(){
        // Requests page number page with BaseParams.ROWS rows for productionId; the first argument
        // is passed as null.
        HttpUtils.getInstance().create(ApiService.class)
                .getProductionComment(null,productionId,page+"",BaseParams.ROWS)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The data field is turned into a string by concatenation and then parsed
                        // by Gson into EvaluateBean.
                        EvaluateBean bean = new Gson().fromJson(response.body().getData() + "", EvaluateBean.class);
                        if (bean.getData() != null){
                            // The count shown is the total the server reports, not the number of
                            // rows loaded.
                            count.setText(bean.getData().getCount() + "条评论");
                            if (bean.getData().getData() != null){
                                if (page == 1){
                                    // The parsed list becomes the shared list, and refresh hands
                                    // that same object to the adapter.
                                    list = bean.getData().getData();
                                    adapter.refresh(list);
                                }else {
                                    list.addAll(bean.getData().getData());
                                    adapter.refresh(list);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

    private void addComment(String input){
        HttpUtils.getInstance().create(ApiService.class)
                .addComment(productionId,input,toUserId,""+ SPUtils.get(getActivity(),"PERSONAL_TOKEN",""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Resets to the first page so the reload replaces the list and shows the
                        // new comment.
                        page = 1;
                        getProductionComment();
                        // The listener is notified as soon as the add succeeds, without waiting
                        // for the reload.
                        if (listener != null)
                            listener.add();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

    private void delComment(String id,int position){
        HttpUtils.getInstance().create(ApiService.class)
                .delComment(id,""+ SPUtils.get(getActivity(),"PERSONAL_TOKEN",""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Removes the row at the position captured when it was bound, then redraws
                        // the whole list.
                        list.remove(position);
                        adapter.refresh(list);
                        if (listener != null)
                            listener.delete();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                    }
                });
    }

    /**
     * getItemCount reads dataBean while rows are bound from the outer list. Every refresh call
     * passes list, so both refer to the same object.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder>{
        private List<EvaluateBean.DataBeanX.DataBean> dataBean;

        ItemAdapter(List<EvaluateBean.DataBeanX.DataBean> dataBean){
            this.dataBean = dataBean;
        }

        public void refresh(List<EvaluateBean.DataBeanX.DataBean> dataBean){
            this.dataBean = dataBean;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_commit, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(),list.get(position).getAvatar(),holder.avatar);
            holder.name.setText(list.get(position).getNickname());
            holder.context.setText(list.get(position).getReplyMsg());
            // createTime is formatted by StringUtil.friendly_time.
            holder.time.setText(StringUtil.friendly_time(list.get(position).getCreateTime()));

            holder.rlAll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Both ids are turned into strings before comparing, so a numeric userId 42
                    // matches a stored ID of "42".
                    if (("" + list.get(position).getUserId()).equals("" + SPUtils.get(getActivity(),"ID",""))){
                        // The comment is deleted only after the user confirms in the dialog.
                        DialogUtil.delete( getActivity(),"确定删除该评论吗?", new OutListener() {
                            @Override
                            public void out() {
                                delComment(""+list.get(position).getId(),position);
                            }
                        });
                    }
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Covers the period before the first successful load, when the list is null.
            if(dataBean == null){
                return 0;
            }
            return dataBean.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            CircleImageView avatar;
            TextView name;
            TextView context;
            TextView time;
            RelativeLayout rlAll;

            public MyViewHolder(View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.iv_icon);
                name = itemView.findViewById(R.id.tv_name);
                context = itemView.findViewById(R.id.tv_context);
                time = itemView.findViewById(R.id.tv_time);
                rlAll = itemView.findViewById(R.id.rl_all);
            }
        }
    }

    /**
     * Returns the default display's height in pixels, as WindowManager reports it.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        int height= wm.getDefaultDisplay().getHeight();
        return height;
    }
}
