/*
 * Installs a JVM-wide default uncaught-exception handler when the test run starts. It prints the
 * thread name and stack trace, and the run goes on.
 */
package com.cyreza.vpn;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Android always has a default uncaught-exception handler, and SensorsData's crash handler hands on to it. A plain JVM
 * has none, so SensorsData exits the test JVM when a thread left over from an earlier test throws (each test starts the
 * application again, and BaseApplication's Logger.addLogAdapter can meet such a thread's logging). This one prints the
 * exception, as the JVM itself does; surefire registers it before the first test.
 */
public class UncaughtExceptions extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        // This replaces any default handler already set, for every thread, for the rest of the
        // run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        });
    }
}
