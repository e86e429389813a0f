package com.cyvalor.stjp.student;

import backend.BackendServer;

/**
 * The backend stand-in for the tests of this JVM: started once on a free port of 127.0.0.1, and
 * HttpConstant.BASE_URL pointed at it through its system property before the app reads it.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("stjp.base_url", server.baseUrl());
        }
        return server;
    }
}
