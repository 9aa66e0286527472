package com.cyreza.vpn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper while the app's background work (HTTP, coroutines) answers. */
public final class Waits {
    public static void until(BooleanSupplier done) {
        until(Duration.ZERO, done);
    }

    /** The same, moving the main looper's clock a frame on at each turn. */
    public static void until(Duration frame, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(frame);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Requests that an earlier test left unanswered (Robolectric drops their answers) must not hold back new ones. */
    public static void forgetPendingRequests() {
        for (String flag : new String[]{"isRequestingUserInfo", "isRequestingRouteInfo", "isRequestingAds"}) requestFlag(flag, false);
    }

    /** Runs the main looper until ApplicationModel's user and route requests are answered. */
    public static void untilRoutesAnswered() {
        until(() -> !requestFlag("isRequestingUserInfo", null) && !requestFlag("isRequestingRouteInfo", null));
    }

    /** ApplicationModel's request flag, first set to value unless that is null. */
    private static boolean requestFlag(String name, Boolean value) {
        try {
            java.lang.reflect.Field field = ApplicationModel.class.getDeclaredField(name);
            field.setAccessible(true);
            if (value != null) field.setBoolean(null, value);
            return field.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
