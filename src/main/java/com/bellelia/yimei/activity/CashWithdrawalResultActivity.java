/*
 * Shows the outcome of a withdrawal using the price and account extras that
 * CashWithdrawalNewActivity sends, and closes on back or confirm.
 */
package com.bellelia.yimei.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellelia.yimei.BaseActivity;
import com.bellelia.yimei.R;

public class CashWithdrawalResultActivity extends BaseActivity {
    TextView priceTv;
    TextView accountTv;
    TextView okTv;


    @Override
    protected void loadContentView() {
        mContext=this;
        setContentView(R.layout.activity_cash_withdrawal_result);
        initTitlebar("提现结果",R.mipmap.nav_btn_back,0,"");
        ButterKnife.bind(this);
        // The views can be filled only after ButterKnife.bind has assigned them; a missing price
        // extra would show ¥null through string concatenation.
        priceTv.setText("¥"+getIntent().getStringExtra("price"));
        accountTv.setText(getIntent().getStringExtra("account"));
    }

    @Override
    protected void initView() {
        // Setting the activity as listener replaces any click listener set earlier on this view.
        okTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
            // img_left falls through to ok_tv, so the back icon and the confirm button both just
            // finish the activity.
            case R.id.ok_tv:
                CashWithdrawalResultActivity.this.finish();
                break;
        }
    }
}
