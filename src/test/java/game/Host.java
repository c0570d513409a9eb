package game;

import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import obsatra.ApplicationMidlet;

/**
 * Runs the real MIDlet once, in MicroEmulator's Headless host, and drives it through the host's
 * own input path: keys and taps go to the shown canvas as events, paints run on the event thread.
 */
public final class Host {

    /**
     * These are raw key codes as the canvas gets them. The ad placeholder skips only on -7.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static ApplicationMidlet midlet;
    private static volatile String request;

    private Host() {
    }

    /**
     * The host starts once in the whole JVM. Every test shares this MIDlet and its stores, so what
     * one test stores is there for the next.
     */
    public static synchronized ApplicationMidlet midlet() throws Exception {
        if (midlet == null) {
            // Stores are kept in memory, on a 240 x 400 screen. Every pixel coordinate in the
            // tests assumes that size.
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "400",
                    "obsatra.ApplicationMidlet"});
            long end = System.currentTimeMillis() + 30000;
            // Waits until startApp has built both screens and shown the menu.
            while (ApplicationMidlet.midlet == null || ApplicationMidlet.midlet.mainCanvas == null
                    || current() != ApplicationMidlet.midlet.mainCanvas) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the menu did not show");
                }
                Thread.sleep(50);
            }
            midlet = ApplicationMidlet.midlet;
            // The tests expect each platform request to reach the host as a message ending in its
            // URL. Only the latest text is kept.
            Message.addListener((level, title, text, throwable) -> request = text);
        }
        return midlet;
    }

    /** Shows the menu, as the game does when it hands back. */
    public static void menu() throws Exception {
        final ApplicationMidlet midlet = midlet();
        ui(midlet::callMainCanvas);
        waitFor("the menu", 2000, () -> current() == midlet.mainCanvas);
    }

    public static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(ApplicationMidlet.midlet).getDisplayAccess();
    }

    public static Displayable current() {
        return Display.getDisplay(ApplicationMidlet.midlet).getCurrent();
    }

    /**
     * Runs r on the event thread, after every event queued before it, and waits for it.
     */
    public static void ui(final Runnable r) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        // callSerially runs after the events already queued, so r sees every key and tap sent
        // before it.
        Display.getDisplay(ApplicationMidlet.midlet).callSerially(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
            done.countDown();
        });
        // A stuck event thread fails the test instead of hanging it.
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("the event thread did not answer");
        }
        // Assertion failures are rethrown as they are. Anything else is wrapped, so the test
        // thread sees it.
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        }
        if (failure[0] != null) {
            throw new RuntimeException(failure[0]);
        }
    }

    public static void keys(int... codes) throws InterruptedException {
        for (int code : codes) {
            access().keyPressed(code);
            access().keyReleased(code);
        }
        // Returns only once the event thread has handled the keys.
        ui(() -> { });
    }

    public static void tap(int x, int y) throws InterruptedException {
        access().pointerPressed(x, y);
        access().pointerReleased(x, y);
        ui(() -> { });
    }

    public static int[] frames(int n) throws InterruptedException {
        return after(null, n);
    }

    /**
     * Runs the action, if any, then paints the shown canvas n times, as n frames, with nothing
     * between them; returns the last one's pixels.
     */
    public static int[] after(final Runnable action, final int n) throws InterruptedException {
        // One int for each pixel, row by row, as pixel() reads them: (x, y) is at y * 240 + x.
        final int[] rgb = new int[240 * 400];
        ui(() -> {
            if (action != null) {
                action.run();
            }
            Image image = Image.createImage(240, 400);
            // One paint is one frame. Nothing else runs on the event thread between them.
            for (int i = 0; i < n; i++) {
                access().paint(image.getGraphics());
            }
            image.getRGB(rgb, 0, 240, 0, 0, 240, 400);
        });
        return rgb;
    }

    public static int[] screen() throws InterruptedException {
        return frames(1);
    }

    /** Waits for the MIDlet to ask the host to open the URL. */
    public static void requested(String url) throws Exception {
        waitFor(url, 5000, () -> request != null && request.endsWith(url));
        // Cleared, so the next call waits for a new request.
        request = null;
    }

    public static int pixel(int[] screen, int x, int y) {
        // The mask drops alpha, so values compare with plain RGB constants.
        return screen[y * 240 + x] & 0xffffff;
    }

    public static void waitFor(String what, long millis, Check check) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    public interface Check {
        boolean holds() throws Exception;
    }

    /**
     * A random source that fills a level's grid from a picture: one string a row, a digit a colour.
     * The fill asks two numbers a cell, column by column: the colour, then an animation frame.
     * Past the picture it is an ordinary generator.
     */
    public static final class Picture extends Random {

        private final String[] rows;
        private int calls;

        public Picture(String... rows) {
            this.rows = rows;
        }

        public int nextInt() {
            int call = calls++;
            if (call >= 200) {
                return super.nextInt();
            }
            // Cells run down each column: call 2 is cell 1, column 0, row 1, and call 20 is column
            // 1, row 0. 200 calls cover all 100 cells.
            int cell = call / 2, x = cell / 10, y = cell % 10;
            if (call % 2 == 1 || y >= rows.length) {
                return 0;
            }
            // Digit '1' gives colour 0 and '2' gives 1. Rows past the picture also get 0.
            return rows[y].charAt(x) - '1';
        }
    }
}
