package com.ant.ss.p3;

import android.app.Application;

import server.TrackServer;

/**
 * The application of every test (robolectric.properties). It starts the stub server before any
 * test can load config, so config points at it whichever test class runs first; Backend.start
 * then finds it running. server lets a test read an OTP or take the server down.
 */
public class TestApp extends Application {
    static TrackServer server;

    @Override
    public void onCreate() {
        super.onCreate();
        if (System.getProperty("p3.server") == null) {
            try {
                server = TrackServer.start(0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("p3.server", "http://127.0.0.1:" + server.port() + "/");
        }
    }
}
