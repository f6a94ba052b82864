/*
 * Phone-only login tab: it passes the typed phone number to TabLoginOnClickListener.getCode when
 * the get-code button is tapped, or calls onClick for the tab switch. Both buttons share this
 * class's onClick, which dispatches on the view id. The get-code button's background shows whether
 * the phone has 11 characters.
 */
package com.bellelia.yimei.fragment;

import android.content.Context;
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
import com.bellelia.yimei.listener.TabLoginOnClickListener;

public class TabLoginFragment2 extends Fragment implements View.OnClickListener {

    EditText phoneEt;
    TextView switchTv;
    TextView tvGetCode;
    Context context;
    TabLoginOnClickListener clickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tab_login2, container, false);
        initView(view);


        return view;
    }

    private void initView(View view) {
        phoneEt = view.findViewById(R.id.phone);
        switchTv = view.findViewById(R.id.switch_tv);
        tvGetCode = view.findViewById(R.id.tv_get_code);
        switchTv.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that is not exactly 11 characters gets the faded drawable and exactly 11
                // gets the solid one; e.g. typing the 11th digit switches the button to solid.
                if (editable.toString() != null) {
                    if (editable.toString().length() != 11) {
                        tvGetCode.setBackgroundResource(R.drawable.shape_white_tou60_bg_25);
                    } else {
                        tvGetCode.setBackgroundResource(R.drawable.shape_white_bg_25);
                    }
                } else {
                    tvGetCode.setBackgroundResource(R.drawable.shape_white_bg_25);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Unlike the password tab, these taps are not passed through ActivityUtils.isFastClick, so
        // each repeated tap reaches the listener.
        switch (view.getId()) {
            case R.id.switch_tv:
                clickListener.onClick();
                break;
            case R.id.tv_get_code:
                String phone = phoneEt.getText().toString();
                // Only the length is checked; an 11-character phone goes to getCode, and any other
                // length shows the format toast and sends nothing.
                if (phone.length() != 11 ){
                    Toast.makeText(context,"手机格式错误",Toast.LENGTH_SHORT).show();
                }else {
                    clickListener.getCode(phone);

                }

                break;
        }
    }

    /**
     * Only this constructor sets context and clickListener, which the toast and both buttons use.
     */
    public TabLoginFragment2(Context context, TabLoginOnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public TabLoginFragment2() {
        super();
    }


}
