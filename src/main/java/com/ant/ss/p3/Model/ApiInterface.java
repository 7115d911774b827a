/*
 * Retrofit endpoint that POSTs a ReqDelar as the request body to the relative path enquiry and
 * returns a ResDelar.
 */
package com.ant.ss.p3.Model;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {

    @POST("enquiry")
    Call<ResDelar> createDelar(@Body ReqDelar reqDelar);
}
