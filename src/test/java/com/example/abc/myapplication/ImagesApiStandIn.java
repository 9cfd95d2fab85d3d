package com.example.abc.myapplication;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs stubs/ImagesApi.java on a folder of its own and points the JVM's HTTP proxy at it, so the
 * app's fixed hosts reach the stand-in.
 */
public class ImagesApiStandIn extends ExternalResource {
    static final long DAY = 24 * 60 * 60 * 1000L;
    File dir;
    Process process;

    @Override
    protected void before() throws Throwable {
        dir = Files.createTempDirectory("images").toFile();
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ImagesApi.java",
                dir.getPath(), "0").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        useProxy(line.substring(line.lastIndexOf(' ') + 1));
    }

    @Override
    protected void after() {
        process.destroyForcibly();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static void useProxy(String port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    /** Holds the stand-in's answers back (STOP) or lets them go (CONT). */
    void signal(String name) throws Exception {
        new ProcessBuilder("sh", "-c", "kill -" + name + " " + process.pid()).start().waitFor();
    }

    /** Serves one of stubs/images for each value, last modified that many days ago. */
    void serve(int... daysAgo) throws Exception {
        for (File file : dir.listFiles()) {
            file.delete();
        }
        for (int i = 0; i < daysAgo.length; i++) {
            File file = new File(dir, (i + 1) + ".png");
            Files.copy(new File("stubs/images/" + file.getName()).toPath(), file.toPath());
            file.setLastModified(System.currentTimeMillis() - daysAgo[i] * DAY);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            idle(50);
        }
        assertTrue(condition.call());
    }

    /** Lets real and the looper's time pass together, as on a device. */
    static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
