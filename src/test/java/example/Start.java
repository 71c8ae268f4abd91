/*
 * Replays a script of platform-channel messages against the app's handlers inside a Robolectric
 * test. main passes the script path through a system property and runs Body with JUnit. Body
 * builds an Activity and a Messenger, constructs the PlatformMessageHandler instances in a fixed
 * order, then sends each script line and prints what follows.
 */
package example;

import android.app.Activity;
import app.camera.PlatformMessageHandler;
import events.EventCallback;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import platform.FlutterHandler;

/**
 * Plays the host: an Activity under Robolectric and the engine's messenger, with the platform
 * channels on them. Sends each line of the file, a channel name and a JSON method call, and prints
 * the reply and the Activity's requested orientation.
 */
public final class Start {

    /** The sandbox loads its own copy of this class, so the file goes by a system property. */
    public static void main(String[] args) {
        // args[0] must be given; without it this throws ArrayIndexOutOfBoundsException before any
        // test runs.
        System.setProperty("example.file", args[0]);
        org.junit.runner.Result result = JUnitCore.runClasses(Body.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves a thread running that would keep Maven waiting.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Body {
        @Test
        public void run() throws Exception {
            // setup() takes the Activity through create, start and resume, so it is live before
            // any message is sent.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Messenger messenger = new Messenger();
            new PlatformMessageHandler(messenger, 8);
            // The handler built just above must already sit under "flutter/platform", because its
            // primary is read here. If that channel holds another type, the cast fails.
            FlutterHandler platform = (FlutterHandler) ((PlatformMessageHandler) messenger.handlers
                    .get("flutter/platform")).primary;
            new PlatformMessageHandler(new EventCallback(activity), platform);
            new PlatformMessageHandler(messenger, 9);
            new PlatformMessageHandler(messenger, 12);
            new PlatformMessageHandler(messenger, 0);
            new PlatformMessageHandler(messenger, activity.getPackageManager());
            for (String line : Files.readAllLines(Paths.get(System.getProperty("example.file")))) {
                if (line.isBlank()) {
                    continue;
                }
                // Splits at the first space only, so "flutter/platform {\"a\": 1}" gives the
                // channel and the whole JSON with its spaces. A line without a space leaves
                // parts[1] missing and throws.
                String[] parts = line.trim().split(" ", 2);
                System.out.println(parts[0] + " " + parts[1]);
                System.out.println("  reply: " + messenger.send(parts[0], parts[1]));
                System.out.println("  requested orientation: " + activity.getRequestedOrientation());
            }
        }
    }
}
