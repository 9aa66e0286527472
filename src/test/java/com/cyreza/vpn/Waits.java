/*
 * Polling helpers for tests whose answers come from other threads. until alternates a check with
 * running the main looper and a 20 ms sleep, and fails after 20 seconds of wall time. started and
 * get build on until. The request-flag helpers reach ApplicationModel's static booleans by
 * reflection.
 */
package com.cyreza.vpn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import io.reactivex.Single;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

/** Runs the main looper while the app's background work (HTTP, coroutines, started screens) answers. */
public final class Waits {
    public static void until(BooleanSupplier done) {
        // Duration.ZERO runs only the tasks already due and leaves the looper's clock where it is.
        until(Duration.ZERO, done);
    }

    /** The same, moving the main looper's clock a frame on at each turn. */
    public static void until(Duration frame, BooleanSupplier done) {
        // The 20-second limit is wall time, not the looper's clock, so it holds even when frame is
        // zero.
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

    /** The next started activity intent that matches (others started meanwhile are passed over). */
    public static Intent started(Predicate<Intent> match) {
        // A one-element array lets the lambda assign the result.
        Intent[] found = new Intent[1];
        until(() -> {
            // getNextStartedActivity removes the intent from the queue. A non-matching one is
            // lost, and each turn looks at one intent at most.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && match.test(next)) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    public static Intent started(Class<?> cls) {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
    }

    /** The request's answer; its error fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Single<T> single) {
        AtomicReference<Object> out = new AtomicReference<>();
        // Both success and error go into the same reference. A non-null value ends the wait, and
        // its type decides whether it is an answer or a failure.
        single.subscribe(out::set, out::set);
        until(() -> out.get() != null);
        if (out.get() instanceof Throwable) throw new AssertionError((Throwable) out.get());
        return (T) out.get();
    }

    /** Requests that an earlier test left unanswered (Robolectric drops their answers) must not hold back new ones. */
    public static void forgetPendingRequests() {
        // Clearing the flags lets the next request run instead of being skipped as already in
        // flight.
        for (String flag : new String[]{"isRequestingUserInfo", "isRequestingRouteInfo", "isRequestingAds"}) requestFlag(flag, false);
    }

    /** Runs the main looper until ApplicationModel's user and route requests are answered. */
    public static void untilRoutesAnswered() {
        // Only the user and route flags are awaited here. The ads flag is not.
        until(() -> !requestFlag("isRequestingUserInfo", null) && !requestFlag("isRequestingRouteInfo", null));
    }

    /** ApplicationModel's request flag, first set to value unless that is null. */
    private static boolean requestFlag(String name, Boolean value) {
        try {
            java.lang.reflect.Field field = ApplicationModel.class.getDeclaredField(name);
            field.setAccessible(true);
            // The null receiver means the fields are static. A null value only reads the flag.
            if (value != null) field.setBoolean(null, value);
            return field.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
