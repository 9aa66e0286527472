package com.cyreza.vpn.share;



import com.cyreza.vpn.TestBackend;
import com.cyreza.vpn.Waits;
import com.cyreza.vpn.data.bean.UserInfo;
import com.cyreza.vpn.data.local.Prefs;

import io.reactivex.Single;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/** Waits for a request; signs stand-in users in. */
public final class Idle {
    @SuppressWarnings("unchecked")
    public static <T> T get(Single<T> single) {
        AtomicReference<Object> out = new AtomicReference<>();
        single.subscribe(out::set, out::set);
        Waits.until(() -> out.get() != null);
        if (out.get() instanceof Throwable) throw new AssertionError((Throwable) out.get());
        return (T) out.get();
    }

    /** A new stand-in account, held as a login leaves it. */
    public static UserInfo signIn() {
        String email = UUID.randomUUID() + "@example.com";
        UserInfo user = new UserInfo();
        user.inviteCode = TestBackend.get().addUser(email, "secret1", "0");
        user.userEmail = email;
        user.token = TestBackend.get().issueToken(email);
        Prefs.setUserInfo(user);
        return user;
    }
}
