package com.cyreza.vpn.splash;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.function.Predicate;

import com.cyreza.vpn.Waits;

import org.robolectric.RuntimeEnvironment;

/** The activities the app starts meanwhile. */
final class Wait {
    /** The next started activity intent that matches (others started meanwhile are passed over). */
    static Intent started(Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        Waits.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && match.test(next)) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    static Intent started(Class<?> cls) {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
    }
}
