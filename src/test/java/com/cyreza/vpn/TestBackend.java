package com.cyreza.vpn;

import stub.api.BackendServer;

/** The backend stand-in, started once per test JVM on a free port; the app's outside hosts point at it. */
public final class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                server = new BackendServer().start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("vpn.standin", server.url());
        }
        return server;
    }
}
