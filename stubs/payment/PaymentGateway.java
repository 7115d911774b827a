// Stand-in for the online payment gateway's SDK, for this project. It takes no payment: every
// transaction is answered unpaid.
package payment;

import android.os.Bundle;

public class PaymentGateway {
    /** Answers one transaction request (ORDER_ID, CUST_ID, TXN_AMOUNT, CHECKSUMHASH). */
    public static Bundle startTransaction(Bundle order) {
        Bundle res = new Bundle();
        res.putString("ORDERID", order.getString("ORDER_ID"));
        res.putString("TXNAMOUNT", order.getString("TXN_AMOUNT"));
        res.putString("STATUS", "TXN_FAILURE");
        res.putString("RESPMSG", "Payment not completed");
        return res;
    }
}
