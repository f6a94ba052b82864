/*
 * Static builders for the app's dialogs: confirms, pick lists, small form dialogs and wheel
 * pickers. Each method builds, shows and wires one dialog and reports the user's choice to a
 * listener, while confirm and builder hold the shared setup. Form dialogs replace the positive
 * button's listener after show so that invalid input keeps them open. The city picker fills the
 * static province and city lists once and reuses them afterwards.
 */
package com.bellelia.yimei.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.WebActivity;
import com.bellelia.yimei.listener.MyCallbackListener;
import com.bellelia.yimei.listener.MyCancelAttentionReportCallbackListener;
import com.bellelia.yimei.listener.MyOnClickListener;
import com.bellelia.yimei.listener.MySetAccountCallbackListener;
import com.bellelia.yimei.listener.OnPayOrderListener;
import com.bellelia.yimei.listener.OnSendOrderListener;
import com.bellelia.yimei.listener.OutListener;
import com.bellelia.yimei.listener.RefundListener;
import com.bellelia.yimei.view.PsdEditText;
import com.bellelia.yimei.view.pickerview.ProvinceBean;
import com.bellelia.yimei.view.pickerview.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's dialogs, all android.app.AlertDialog (plain lists, confirms, or a small layout as the
 * view). Confirm buttons are BUTTON_POSITIVE, cancels BUTTON_NEGATIVE.
 */
public class DialogUtil {

    /**
     * Opened by the agreement link in xieyi through WebActivity, with more set to 0 and the title
     * 用户协议.
     */
    public static final String AGREEMENT_URL = "https://help.example/help_center//wangye.html";

    /** Provinces and, per province, its cities, read from R.array.utils_city_data by alertCity. */
    public static List<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * Parallel to options1Items: entry i is the city list of province i, the same list object that
     * the ProvinceBean holds.
     */
    public static List<List<String>> options2Items = new ArrayList<>();

    private static AlertDialog.Builder builder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * Shared by the simple confirms: the positive button runs onOk, and the dialog dismisses
     * itself on either button.
     */
    private static AlertDialog confirm(Context context, String msg, String ok, final Runnable onOk) {
        AlertDialog dialog = builder(context)
                .setMessage(msg)
                .setPositiveButton(ok, (d, w) -> onOk.run())
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        return dialog;
    }

    /** First-run agreement: 同意 closes it and calls listener.out(); 不同意 closes the activity. */
    public static void xieyi(final Activity activity, final OutListener listener) {
        String link = "《用户协议与隐私政策》";
        String text = "欢迎使用1美！请您仔细阅读" + link + "，了解我们如何收集和使用您的信息。点击“同意”即表示您已阅读并同意全部条款。";
        // The click handler passed with text and link opens the agreement in WebActivity.
        SpannableString ss = StringUtil.generateAreaClickString(v -> activity.startActivity(new Intent(activity, WebActivity.class)
                .putExtra("url", AGREEMENT_URL).putExtra("more", 0).putExtra("title", "用户协议")), text, link, activity, true);
        // Not cancelable, so back and outside taps do nothing: the user must agree, which calls
        // out(), or refuse, which finishes the activity.
        AlertDialog dialog = builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage(ss)
                .setCancelable(false)
                .setPositiveButton("同意", (d, w) -> listener.out())
                .setNegativeButton("不同意", (d, w) -> activity.finish())
                .create();
        dialog.show();
        // The message view exists only after show(), so the link is made tappable here; without
        // LinkMovementMethod the span would not react to taps.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) message.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Update notice with the server's note (msg). 立即更新 opens msg when it is a web address (the
     * download page), else the app's store page.
     */
    public static void aboutEasyReport(final Activity activity, final String msg, String version, ProgressDialog progressDialog, Handler handler) {
        // matches needs the whole note to be a single http or https address with no spaces, so a
        // note that only contains an address inside other text is shown as the message.
        final boolean isUrl = msg != null && msg.matches("(?i)https?://\\S+");
        builder(activity)
                .setTitle("发现新版本 " + (version == null ? "" : version))
                .setMessage(isUrl ? "是否下载新版本？" : msg)
                .setPositiveButton("立即更新", (d, w) -> {
                    try {
                        // When no app can open the address or the store page, startActivity throws
                        // ActivityNotFoundException, which becomes a toast.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(isUrl ? msg : "market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.ToastMsgShort(activity, "未找到应用市场");
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /** Logout confirm. */
    public static void out(Context context, String msg, final OutListener listener) {
        confirm(context, msg, "确定", listener::out);
    }

    /** Delete confirm. */
    public static void delete(Context context, String msg, final OutListener listener) {
        confirm(context, msg, "删除", listener::out);
    }

    /** Confirms the payment of an order. */
    public static void pay(Context context, String msg, final MyOnClickListener listener) {
        confirm(context, msg, "确认付款", listener::onClick);
    }

    /** Asks before calling; the caller places the call in listener.onClick(). */
    public static void callPhone(Context context, String msg, final MyOnClickListener listener) {
        confirm(context, msg, "呼叫", listener::onClick);
    }

    /** After a video is saved to the gallery: offers to open WeChat to share it. */
    public static void share(final Activity activity) {
        builder(activity)
                .setMessage("视频已保存到相册，去微信分享给好友吧")
                .setPositiveButton("去分享", (d, w) -> {
                    // A null launch intent means the package is not installed or has no launcher
                    // entry, hence the toast.
                    Intent i = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    if (i == null) {
                        ToastUtil.ToastMsgShort(activity, "请先安装微信");
                    } else {
                        activity.startActivity(i);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** 拍照 / 从相册选择. */
    public static void photo(Context context, final MyCallbackListener listener) {
        builder(context)
                .setItems(new String[]{"拍照", "从相册选择"}, (d, which) -> {
                    // which is the list index: 0 is 拍照, and anything else is 从相册选择.
                    if (which == 0) listener.photograph();
                    else listener.album();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** New withdrawal account: 银行卡 / 支付宝. */
    public static void addAccount(Context context, final MySetAccountCallbackListener listener) {
        builder(context)
                .setTitle("添加提现账户")
                .setItems(new String[]{"银行卡", "支付宝"}, (d, which) -> {
                    if (which == 0) listener.bank();
                    else listener.alipay();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** User menu: 取消关注 (when followed) or 关注, then 举报. */
    public static void CancelAttentionAndReport(Context context, final MyCancelAttentionReportCallbackListener listener, final boolean isFollowed) {
        builder(context)
                .setItems(new String[]{isFollowed ? "取消关注" : "关注", "举报"}, (d, which) -> {
                    // Index 1 is always 举报; index 0 means unfollow or follow depending on
                    // isFollowed, matching the label built above.
                    if (which == 1) listener.report();
                    else if (isFollowed) listener.cancelAttention();
                    else listener.attention();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Refund request with a reason; an empty reason keeps the dialog open. */
    public static void applyForRefund(final Context context, final RefundListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_refund, null);
        final EditText reason = view.findViewById(R.id.refund_et);
        // The positive button gets a null listener here and is rewired after show, because
        // getButton returns null before then and the stock listener would always dismiss.
        final AlertDialog dialog = builder(context).setTitle("申请退款").setView(view)
                .setPositiveButton("提交", null).setNegativeButton("取消", null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String msg = reason.getText().toString().trim();
            // The text is trimmed first, so a reason made only of spaces is also refused.
            if (msg.isEmpty()) {
                ToastUtil.ToastMsgShort(context, "请输入退款原因");
                return;
            }
            dialog.dismiss();
            listener.refund(msg);
        });
    }

    /** Order card sent in a chat: project name, price and remarks; name and price are required. */
    public static void sendOrder(final Context context, final String targetId, final OnSendOrderListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_order, null);
        final EditText title = view.findViewById(R.id.order_title_et);
        final EditText price = view.findViewById(R.id.order_price_et);
        final EditText remarks = view.findViewById(R.id.order_remarks_et);
        final AlertDialog dialog = builder(context).setTitle("发送订单").setView(view)
                .setPositiveButton("发送", null).setNegativeButton("取消", null).create();
        dialog.show();
        // Same rewiring as applyForRefund; the checks run in order, so with both fields empty only
        // the name toast shows.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String t = title.getText().toString().trim();
            String p = price.getText().toString().trim();
            if (t.isEmpty()) {
                ToastUtil.ToastMsgShort(context, "请输入项目名称");
            } else if (p.isEmpty()) {
                ToastUtil.ToastMsgShort(context, "请输入价格");
            } else {
                dialog.dismiss();
                // Remarks may be empty; they are passed on as trimmed text.
                listener.send(t, p, remarks.getText().toString().trim(), targetId);
            }
        });
    }

    /** Pay password for a withdrawal: six digits, handed over as their MD5 (as stored by ConfirmPasswordActivity). */
    public static void payPassword(Context context, final String price, final OnPayOrderListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_password, null);
        ((TextView) view.findViewById(R.id.pay_price_tv)).setText("¥" + price);
        PsdEditText psd = view.findViewById(R.id.pay_psd_et);
        psd.initStyle(R.drawable.shape_white_ash_line_2, 6, 0.33f, R.color.black2, R.color.black2, 20);
        final AlertDialog dialog = builder(context).setTitle("请输入支付密码").setView(view)
                .setNegativeButton("取消", null).create();
        // The dialog has no positive button, so the box's finish callback is the only path to pay,
        // and the text is hashed before it leaves.
        psd.setOnTextFinishListener(text -> {
            dialog.dismiss();
            listener.pay(price, MD5Utils.MD5Encode(text, "utf-8"));
        });
        // The forget link closes the dialog and calls wjmm instead of pay.
        view.findViewById(R.id.pay_forget_tv).setOnClickListener(v -> {
            dialog.dismiss();
            listener.wjmm();
        });
        // Set before show so that the keyboard opens together with the dialog.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        dialog.show();
    }

    /** One-column picker over items. */
    public static void alertBottomWheelOption(Context context, ArrayList<String> items, final Util.OnWheelViewClick listener) {
        // Null or empty items return without a dialog; otherwise setValues would set a maximum of
        // -1.
        if (items == null || items.isEmpty()) return;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel, null);
        final NumberPicker wheel = view.findViewById(R.id.wheel1);
        setValues(wheel, items);
        // The layout holds two wheels, and hiding the second leaves a single column.
        view.findViewById(R.id.wheel2).setVisibility(View.GONE);
        // The listener gets the wheel and the index of the picked item in items, for example 2 for
        // the third entry.
        builder(context).setView(view)
                .setPositiveButton("确定", (d, w) -> listener.onClick(wheel, wheel.getValue()))
                .setNegativeButton("取消", null)
                .show();
    }

    /** Province and city picker over options1Items/options2Items. */
    public static void alertCity(Context context, final Util.OnCityViewClick listener) {
        // Fills the static lists on first use only.
        loadCities(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wheel, null);
        final NumberPicker province = view.findViewById(R.id.wheel1);
        final NumberPicker city = view.findViewById(R.id.wheel2);
        List<String> names = new ArrayList<>();
        for (ProvinceBean p : options1Items) names.add(p.getName());
        setValues(province, names);
        // The city wheel starts on the first province's cities, matching the province wheel's
        // start at 0.
        setValues(city, options2Items.get(0));
        // Each province change swaps in that province's cities and resets the city wheel to 0, so
        // its index always points into options2Items.get(province.getValue()).
        province.setOnValueChangedListener((picker, oldVal, newVal) -> setValues(city, options2Items.get(newVal)));
        // The listener gets the province index and the city index within that province; the last
        // argument is always 0.
        builder(context).setView(view)
                .setPositiveButton("确定", (d, w) -> listener.onClick(province, province.getValue(), city.getValue(), 0))
                .setNegativeButton("取消", null)
                .show();
    }

    private static void setValues(NumberPicker picker, List<String> values) {
        // Labels are cleared before the range changes so that the picker never pairs the new range
        // with the old label array, for example when moving from a province of 12 cities to one of
        // 3.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setValue(0);
        // Wrapping is off, so scrolling stops at the first and last entries.
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the inner text field from taking focus and raising the
        // keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /** Each R.array.utils_city_data item is "province:city,city,…". */
    private static synchronized void loadCities(Context context) {
        // Runs once per process: later calls find the lists filled and return, and synchronized
        // keeps two first calls from filling them twice.
        if (!options1Items.isEmpty()) return;
        for (String row : context.getResources().getStringArray(R.array.utils_city_data)) {
            // For example, "A:b,c" gives province A with cities b and c; both static lists grow in
            // step, so index i matches in each.
            String[] parts = row.split(":");
            List<String> cities = new ArrayList<>(Arrays.asList(parts[1].split(",")));
            options1Items.add(new ProvinceBean(parts[0], cities));
            options2Items.add(cities);
        }
    }
}
