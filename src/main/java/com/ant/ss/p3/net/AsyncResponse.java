package com.ant.ss.p3.net;

/**
 * Callback pair for HttpAsyncTask_webcall; both methods run on the UI thread.
 */
public interface AsyncResponse {


    /**
     * Receives the text from GET, passed through from onPostExecute.
     */
    void processFinish(String output);

    /**
     * Executing this when the request starts
     */
    void preexecute();
}
