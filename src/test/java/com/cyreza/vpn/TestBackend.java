/*
 * Keeps one BackendServer for the whole test JVM and writes its URL into the vpn.standin property,
 * so the app sends its requests there. signIn makes an account on that server and stores it in
 * Prefs, exactly as a login would, so the app treats the user as signed in.
 */
package com.cyreza.vpn;

import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;

import java.util.UUID;

import stub.api.BackendServer;

/** The backend stand-in, started once per test JVM on a free port; the app's outside hosts point at it. */
public final class TestBackend {
    private static BackendServer server;

    /**
     * synchronized makes sure that tests racing on first use start only one server. Port 0 lets
     * the OS choose a free port, and an IOException becomes an unchecked failure.
     */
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

    /** A new stand-in account, held as a login leaves it. */
    public static UserInfo signIn() {
        // Every test in the JVM shares one server, so a random address keeps the accounts from
        // colliding.
        String email = UUID.randomUUID() + "@example.com";
        UserInfo user = new UserInfo();
        // addUser returns the account's invite code. Level "0" is passed as the third argument.
        user.inviteCode = get().addUser(email, "secret1", "0");
        user.userEmail = email;
        user.token = get().issueToken(email);
        Prefs.setUserInfo(user);
        return user;
    }
}
