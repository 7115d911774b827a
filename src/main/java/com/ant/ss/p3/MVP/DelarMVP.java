/*
 * Contract that pairs a view, which shows an enquiry result or an error, with a presenter that
 * submits a ReqDelar.
 */
package com.ant.ss.p3.MVP;

import com.ant.ss.p3.Model.ReqDelar;

public interface DelarMVP {
    interface Views{
        void showSuccess(String message, String responseMessage);
        void setError(String error);
    }

    interface Presenter{
        void CreateEnquiry(ReqDelar reqDelar);
    }
}
