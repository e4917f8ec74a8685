package com.dravero.youxiaobang.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;

/**
 * Function: 银行转账开通VIP（只显示收款信息，不发起支付）
 */

public class BankTransferActivity extends BaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_bank_transfer;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            default:
                break;
        }
    }
}
