/*
 * Fetches a URL with an HTTP GET off the UI thread and hands the whole response body, as one
 * string, to an AsyncResponse delegate. AsyncTask first calls onPreExecute, which triggers
 * delegate.preexecute, then runs GET in doInBackground on a worker thread, then passes the
 * resulting string to delegate.processFinish in onPostExecute. GET is static and uses the static
 * context last stored by a constructor to check the network first. Failures reach the delegate as
 * a fixed text, "Did not work!" or log.Net_not_ava, rather than as an exception.
 */
package com.ant.ss.p3.net;

import android.content.Context;
import android.os.AsyncTask;

import com.ant.ss.p3.log.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpAsyncTask_webcall extends AsyncTask<String, Void, String> {


    public AsyncResponse delegate = null;
    /**
     * Static, so one value is shared by every instance and by the static GET, and each new task
     * overwrites it with its own context.
     */
    static Context context;
    static String tag = "Web";

    public HttpAsyncTask_webcall(AsyncResponse delegate, Context context) {
        this.delegate = delegate;
        this.context = context;
    }


    @Override
    protected String doInBackground(String... urls) {

        // Only urls[0] is fetched, and any further URLs passed to execute are ignored.
        return GET(urls[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread, so the delegate may update views with either the body or the
        // failure text.
        delegate.processFinish(result);
    }

    @Override
    protected void onPreExecute() {
        delegate.preexecute();

    }

    public static String GET(String url) {
        InputStream inputStream = null;
        // Stays the result when the entity stream is null or when any exception is thrown before
        // the body has been read.
        String result = "Did not work!";
        try {

            log.show(tag,String.valueOf(log.isNetworkAvailable(context)));

            if (log.isNetworkAvailable(context)) {
                // Only spaces and double quotes are percent-encoded: a b"c becomes a%20b%22c,
                // while every other character goes out unchanged.
                url=url.replaceAll(" ", "%20");
                url=url.replaceAll("\"", "%22");
                System.err.println("11111111" + url);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse httpResponse = httpclient.execute(new HttpGet(url));

                // receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // convert inputstream to string
                if (inputStream != null)
                    result = convertInputStreamToString(inputStream);
                else
                    result = "Did not work!";
            } else
                result = log.Net_not_ava;
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the caller still gets a string back.
            log.show(tag, e.toString());
        }
        return result;
    }

    /**
     * Lines are joined with no separator, so a body "a\nb" comes back as "ab"; the stream is
     * closed after the last line has been read.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line  = "", result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }

}
