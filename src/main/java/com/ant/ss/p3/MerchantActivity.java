package com.ant.ss.p3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import payment.PaymentGateway;

/**
 * Hands an order (ORDER_ID, CUST_ID, CHECKSUMHASH, TXN_AMOUNT) to the payment gateway and returns
 * frm "mercahantActivity", ORDER_ID and the gateway's status as res to its caller.
 */
public class MerchantActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle order = getIntent().getExtras();
        Bundle response = PaymentGateway.startTransaction(order);
        Intent result = new Intent();
        result.putExtra("frm", "mercahantActivity");
        result.putExtra("ORDER_ID", order.getString("ORDER_ID"));
        result.putExtra("res", response.getString("STATUS"));
        setResult(RESULT_OK, result);
        finish();
    }
}
