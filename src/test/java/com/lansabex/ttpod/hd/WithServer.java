/*
 * JUnit rule that starts the online server before each test and then runs the app's delayed
 * start-up work, so that work finds the server up; the server is stopped after the test.
 */
package com.lansabex.ttpod.hd;

import org.junit.rules.ExternalResource;

import standin.OnlineServer;

/** The stand-in online service around a test, started before the app's delayed start-up work. */
public final class WithServer extends ExternalResource {
    private OnlineServer server;

    @Override
    protected void before() throws Throwable {
        server = OnlineServer.start();
        Waits.startUp();
    }

    @Override
    protected void after() {
        OnlineServer.stop();
    }

    /**
     * Gives tests the running server so they can read its request log or change its speed.
     */
    public OnlineServer server() {
        return server;
    }
}
