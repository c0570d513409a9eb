package obsatra;

import game.Game;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the loading screen while the menu and a game are built, then the menu.
 */
public class ApplicationMidlet extends MIDlet {

    public static ApplicationMidlet midlet;
    /**
     * Which canvas painted last: 1 the menu, 2 the game.
     */
    public static int shownCanvas = 0;
    public static boolean isRFWP = false;
    public MainCanvas mainCanvas;
    public Game game;

    public ApplicationMidlet() {
        midlet = this;
    }

    /**
     * MIDP calls this again on every resume; the screens are built on the first call only, so a
     * resume leaves the shown screen as it is.
     */
    protected void startApp() {
        // Only mainCanvas is checked: once it is set, the screens stay as they are and no second
        // Game is built.
        if (mainCanvas != null) {
            return;
        }
        LoadingCanvas loadingCanvas = new LoadingCanvas();
        Display.getDisplay(this).setCurrent(loadingCanvas);
        Timer timer = new Timer();
        // Repaints the loading screen every 100 ms while the slow constructors below run on this
        // thread.
        timer.schedule(new RepaintTask(loadingCanvas), 0, 100);
        mainCanvas = new MainCanvas(this);
        // Built at start, since the menu's Score screen reads its db.
        game = new Game(this);
        timer.cancel();
        callMainCanvas();
    }

    protected void pauseApp() {
        if (game != null) {
            // The paused game stays current. On resume startApp returns at once, so nothing here
            // restarts it.
            game.threadstop = true;
        }
    }

    protected void destroyApp(boolean unconditional) {
    }

    /**
     * A new game each time: its splash counts from its construction.
     */
    public void callGameCanvas() {
        // Replaces the Game built in startApp, so every Start gets a fresh one.
        game = new Game(this);
        Display.getDisplay(this).setCurrent(game);
        new Thread(game).start();
    }

    public void callMainCanvas() {
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    public void midpStop() {
        destroyApp(true);
        notifyDestroyed();
    }

    public void iOpenUrl(String url) {
        try {
            // A failed request is dropped and the shown screen stays.
            platformRequest(url);
        } catch (Exception e) {
        }
    }
}
