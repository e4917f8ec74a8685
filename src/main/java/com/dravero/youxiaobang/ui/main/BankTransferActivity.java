/*
 * A static page that differs from TermOfServiceActivity only in its layout.
 */
package com.dravero.youxiaobang.ui.main;

import com.dravero.youxiaobang.R;

/**
 * Function: 银行转账开通VIP（只显示收款信息，不发起支付）
 */

public class BankTransferActivity extends TermOfServiceActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_bank_transfer;
    }
}
