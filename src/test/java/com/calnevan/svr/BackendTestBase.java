package com.calnevan.svr;

import org.junit.After;
import org.junit.Before;

import stubserver.BackendServer;

/** A test that runs the app against a fresh stand-in backend (see AppHarness). */
public abstract class BackendTestBase {

    protected BackendServer server;

    @Before
    public void startBackend() {
        server = AppHarness.startServer();
    }

    @After
    public void stopBackend() {
        AppHarness.stopServer(server);
    }
}
