/*
 * Password login tab: it collects a phone number and password, checks them and hands them to a
 * TabLoginOnClickListener, which is also called when the user switches to the other login tab. The
 * login button's background takes the active drawable only while the phone has 11 characters and
 * the password is not empty, and showButtonBg runs again after each edit of either field. The
 * forgot-password link opens LoginForgetPasswordActivity. Every tap first asks
 * ActivityUtils.isFastClick and is dropped when it returns false.
 */
package com.bellelia.yimei.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.LoginForgetPasswordActivity;
import com.bellelia.yimei.listener.TabLoginOnClickListener;
import com.bellelia.yimei.utils.ActivityUtils;

public class TabLoginFragment1 extends Fragment {


    /**
     * context and clickListener are set only by the two-argument constructor; context is used for
     * the toasts.
     */
    Context context;
    EditText phoneEt;
    EditText psdEt;
    TextView tvLogin;
    TextView forgetPasswordTv;
    TabLoginOnClickListener clickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_login1, container, false);
        initView(view);


        return view;
    }

    private void initView(View view) {
        phoneEt = view.findViewById(R.id.phone_et);
        psdEt = view.findViewById(R.id.psd_et);
        // In this layout the login button carries the tv_get_code id.
        tvLogin = view.findViewById(R.id.tv_get_code);
        forgetPasswordTv = view.findViewById(R.id.forget_password_tv);
        forgetPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), LoginForgetPasswordActivity.class));
            }
        });
        view.findViewById(R.id.switch_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                // Passes the switch to the other login tab on to the listener.
                clickListener.onClick();
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ActivityUtils.isFastClick()) {
                    return;
                }
                // Checks run in order: a phone that is not exactly 11 characters shows a format
                // toast, then an empty password shows a prompt, and the two values go to
                // getPhoneAndCode only when both pass.
                if (phoneEt.getText().toString().length() != 11) {
                    Toast.makeText(context, "手机格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    if (psdEt.getText().toString().equals("")) {
                        Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else {
                        clickListener.getPhoneAndCode(phoneEt.getText().toString(), psdEt.getText().toString());
                    }
                }
            }
        });
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                showButtonBg();
            }
        });
        psdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                showButtonBg();
            }
        });
    }

    /**
     * Counts characters only, so any 11-character phone plus a non-empty password gives the solid
     * look; e.g. 10 characters keeps the faded drawable. Only the background changes; the button
     * can still be tapped.
     */
    void showButtonBg() {
        if (phoneEt.getText().length() == 11 && !psdEt.getText().toString().equals("")) {
            tvLogin.setBackgroundResource(R.drawable.shape_white_bg_25);
        } else {
            tvLogin.setBackgroundResource(R.drawable.shape_white_tou60_bg_25);
        }

    }

    public TabLoginFragment1(Context context, TabLoginOnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public TabLoginFragment1() {
        super();
    }

    private void getAttentionProduction() {
    }


}
