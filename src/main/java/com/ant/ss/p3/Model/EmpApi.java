/*
 * Gets a RetrofitClient client for the base config.Enquiry and lets Retrofit create an
 * ApiInterface implementation on each call.
 */
package com.ant.ss.p3.Model;

import com.ant.ss.p3.config.config;

public class EmpApi {

    public static ApiInterface getRetroService() {
        return RetrofitClient.getClient(config.Enquiry).create(ApiInterface.class);
    }
}
