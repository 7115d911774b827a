/*
 * Sends an enquiry asynchronously and reports the outcome to the view. The constructor gets the
 * Retrofit service once. CreateEnquiry then enqueues the POST, and Retrofit answers through
 * onResponse or onFailure, which route to showSuccess or setError. On Android, Retrofit delivers
 * these callbacks on the main thread by default, so the view can update its widgets directly.
 */
package com.ant.ss.p3.Presenter;

import android.content.Context;

import com.ant.ss.p3.MVP.DelarMVP;
import com.ant.ss.p3.Model.ApiInterface;
import com.ant.ss.p3.Model.EmpApi;
import com.ant.ss.p3.Model.ReqDelar;
import com.ant.ss.p3.Model.ResDelar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DelarPresenter implements DelarMVP.Presenter {
    private DelarMVP.Views mView;
    Context mcontext;
    ApiInterface apiInterface;

    public DelarPresenter(DelarMVP.Views mView, Context mcontext) {
        this.mView = mView;
        this.mcontext = mcontext;
        this.apiInterface = EmpApi.getRetroService();
    }

    @Override
    public void CreateEnquiry(ReqDelar reqDelar) {
        // Each call builds a new Call, because a Retrofit Call can be enqueued only once.
        Call<ResDelar> register = apiInterface.createDelar(reqDelar);
        register.enqueue(new Callback<ResDelar>() {
            @Override
            public void onResponse(Call<ResDelar> call, Response<ResDelar> response) {
               // Any non-2xx status takes the else branch, which passes the HTTP reason phrase to
               // setError; a 2xx body with success false passes its message.
               if (response.isSuccessful()){
                ResDelar resCreateDealer = response.body();
                // Only this flag picks the outcome; responseMessage goes to the view only when it
                // is true.
                if (resCreateDealer.getSuccess())
                    mView.showSuccess(resCreateDealer.getMessage(), resCreateDealer.getResponseMessage());
                else
                    mView.setError(resCreateDealer.getMessage());
             }
                else
                {
                    mView.setError(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResDelar> call, Throwable t) {
                // Reached when the request cannot complete, for example on a network error.
                // Throwable.getMessage can be null, and setError then receives null.
                mView.setError(t.getMessage());
            }
        });
    }
}
