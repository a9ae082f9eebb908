/*
 * Shows the pay screen and routes clicks on its button, with this activity as listener, through
 * onClick to proceedWithAliPay.
 */
package com.evvomex.zh.activities;

import android.os.Bundle;
import android.view.View;

import com.evvomex.zh.R;

public class AliPayActivity extends BaseActivity {

    private static final int START_ALIPAY_REQUEST = 1204;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_pay);
        setUI();
        setListeners();
    }

    private void setUI() {

    }

    private void setListeners() {
        // Passing this works because BaseActivity implements View.OnClickListener; onClick below
        // picks the action by view id.
        findViewById(R.id.buttonAliPay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonAliPay) {
            proceedWithAliPay();
        }
    }

    private void proceedWithAliPay() {

    }
}
