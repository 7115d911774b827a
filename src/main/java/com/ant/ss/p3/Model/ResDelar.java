/*
 * Response body for the enquiry POST. DelarPresenter reads success to choose between showing
 * message plus responseMessage and reporting message as an error.
 */
package com.ant.ss.p3.Model;

import java.util.ArrayList;

public class ResDelar {
    private boolean success ;

    private String message ;

    private boolean responseSatus ;

    private String responseMessage ;

        /**
         * Has no accessors here and package access only, so classes outside this package never see
         * it; it starts as an empty list.
         */
        ArrayList<Object> data = new ArrayList<>() ;

    public boolean getSuccess ( ) { return success ; }

    public String getMessage ( ) { return message ; }

    public boolean getResponseSatus ( ) { return responseSatus ; }

    public String getResponseMessage ( ) { return responseMessage ; }

    public void setSuccess ( boolean success ) { this.success = success ; }

    public void setMessage ( String message ) { this.message = message ; }

    public void setResponseSatus ( boolean responseSatus ) { this.responseSatus = responseSatus ; }

    public void setResponseMessage ( String responseMessage ) { this.responseMessage = responseMessage ; }

}
