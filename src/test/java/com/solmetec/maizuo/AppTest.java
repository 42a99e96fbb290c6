package com.solmetec.maizuo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solmetec.maizuo.common.ConstantsHttpHeader;
import com.solmetec.maizuo.net.RetrofitClient;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import ticketserver.TicketServer;

/**
 * Shared setup for the job tests: one server replacement for the test JVM (RetrofitClient reads
 * the base-URL setting once), signed-out headers before each test, and bounded waits for replies.
 */
public abstract class AppTest {

    protected static TicketServer server;
    private static final File DATA = new File("stubs/server/data.json");

    static synchronized TicketServer server() {
        if (server == null) {
            try {
                server = TicketServer.start(0, DATA);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(RetrofitClient.BASE_URL_SETTING, server.baseUrl());
        }
        return server;
    }

    @Before
    public void signedOut() {
        server();
        ConstantsHttpHeader.app_token = "";
        ConstantsHttpHeader.user_id = "";
    }

    /**
     * Runs the step with the server's address serving another data file, or with no server there
     * (null), then starts the usual one again there (its accounts and codes start afresh).
     */
    protected static void withServer(File dataFile, Runnable step) {
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            server = dataFile == null ? null : TicketServer.start(port, dataFile);
            try {
                step.run();
            } finally {
                if (server != null) {
                    server.stop();
                }
                server = TicketServer.start(port, DATA);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper for about the given time, for what must not happen in it. */
    protected static void idle(int millis) {
        for (int i = 0; i < millis / 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds, at most about ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent waitForStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
