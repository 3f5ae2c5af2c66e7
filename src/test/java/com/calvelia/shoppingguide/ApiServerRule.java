package com.calvelia.shoppingguide;

import com.calvelia.shoppingguide.network.ApiClient;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stub.api.ShoppingApiServer;

/**
 * Starts the shopping API stand-in on a free local port and points ApiClient at it.
 */
public class ApiServerRule extends ExternalResource {

    private ShoppingApiServer server;

    @Override
    protected void before() throws Throwable {
        server = ShoppingApiServer.start(0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    public ShoppingApiServer server() {
        return server;
    }

    /** Stops the server, keeping ApiClient pointed at its now closed port. */
    public void stopServer() {
        server.stop();
    }

    /** Starts the server again on the port it had. */
    public void restartServer() throws Exception {
        server = ShoppingApiServer.start(server.getPort());
    }

    /** Runs the main looper until the condition holds (requests finish on their own threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
