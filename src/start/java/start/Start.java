package start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The app's start under Robolectric, its host here (not a test: the test command does not run it).
 * It launches the manifest's launcher activity on a Device and prints each screen the app reaches;
 * commands, one per line on standard input, drive it as a user would (see Device and the README).
 */
public final class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("The app stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h2000dp")
    public static final class Session {

        @Test
        public void run() throws Exception {
            Device device = new Device().launch();
            print(device);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
                System.out.println("> " + line.trim());
                try {
                    device.command(line);
                } catch (IllegalArgumentException e) {
                    System.out.println("  ? " + e.getMessage());
                    continue;
                }
                print(device);
            }
        }

        private static void print(Device device) {
            for (String event : device.events()) {
                System.out.println("  (" + event + ")");
            }
            String screen = device.screen();
            System.out.print(screen.endsWith("\n") ? screen : screen + "\n");
        }
    }
}
