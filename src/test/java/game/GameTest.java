/*
 * Drives the real game canvas through Host as a player would, then checks the exact RGB of chosen
 * pixels of a 240x400 screen. The MIDlet and its record stores live for the whole run, so each
 * test first stores the unlocked level it needs. Grids are made predictable by swapping the game's
 * random source for a Picture just before a level opens. Cells are 24 px squares with the grid
 * starting at y 50.
 */
package game;

import static game.Host.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import obsatra.ApplicationMidlet;

/**
 * The game canvas, driven from the menu's Start as a player would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    /** Ball colours of the placeholder images A..H, colour 1..8. */
    static final int[] BALLS = {0xe02020, 0x20c020, 0x2040e0, 0xe0e020, 0xe020e0, 0x20e0e0, 0xf08020, 0x8030c0};
    /**
     * Each value must match exactly what the game paints at the probed pixel; a palette change
     * breaks the asserts.
     */
    static final int LOCK_SCREEN = 0x2a4a6a, OPEN = 0x3080c0, LOCKED = 0x606060, CIRCLE = 0xffd700;
    static final int INTRO = 0x307030, STAGE = 0x405060, GAME_OVER = 0xa03030, CONGRATS = 0x6a2a6a;
    static final int SPLASH = 0x283c50, GUN = 0x808080, WHITE = 0xffffff, BLACK = 0x000000;

    /**
     * Eight rows of colour 1 only; Picture turns digit '1' into nextInt 0.
     */
    static final String[] ALL_ONE = {"1111111111", "1111111111", "1111111111", "1111111111", "1111111111",
            "1111111111", "1111111111", "1111111111"};
    /**
     * Colours 1 and 2 alternate along each row and down each column.
     */
    static final String[] CHECKS = {"1212121212", "2121212121", "1212121212", "2121212121", "1212121212",
            "2121212121", "1212121212", "2121212121"};

    /**
     * Set by open; every helper reads the game through it.
     */
    Game game;
    /**
     * Left edge of the gun in pixels, kept by the test since it moves with each shot; 120 is the
     * centred gun.
     */
    int gunX = 120;

    /** Stores the unlocked level, then opens Menu > Start: a new game, on its splash. */
    void open(int unlocked) throws Exception {
        // The unlock is stored before the game is built, since each test expects its own value.
        midlet().game.db.Updat_Level("" + unlocked);
        menu();
        // A first tap only selects Start, so it taps until the game canvas is current.
        while (!(current() instanceof Game)) {
            tap(120, 90);
        }
        game = (Game) current();
        int[] s = screen();
        // Checked straight after construction, while the splash is still up.
        assertEquals(SPLASH, pixel(s, 5, 100));
        assertEquals(WHITE, pixel(s, 5, 210));
    }

    /** Opens a new game and waits out its splash. */
    void start(int unlocked) throws Exception {
        open(unlocked);
        // The splash lasts at least eight seconds, so up to fifteen are allowed.
        waitFor("level select", 15000, () -> pixel(screen(), 20, 380) == LOCK_SCREEN);
    }

    boolean playing(int[] screen) {
        // Play is on when the grey gun shows 10 px right of its left edge at y 340.
        return pixel(screen, gunX + 10, 340) == GUN;
    }

    /** Presses FIRE with the next grid to be filled from the picture. */
    void fireFilling(final String... picture) throws Exception {
        // Swap and FIRE run together on the event thread, so the grid built on opening the level
        // takes its colours from the picture.
        ui(() -> {
            game.mRand = new Picture(picture);
            game.keyPressed(FIRE);
        });
    }

    /** Opens the highlighted level with its grid filled from the picture, then its intro. */
    void play(final String... picture) throws Exception {
        fireFilling(picture);
        // FIRE opens the level on its intro, not straight into play.
        assertEquals(INTRO, pixel(screen(), 120, 200));
        keys(FIRE);
        gunX = 120;
    }

    /** Taps a column, then lets 30 frames pass: the shot flies, sticks and settles. */
    int[] shoot(final int column) throws Exception {
        // Columns are 24 px wide: column 5 puts the gun at x 120 and taps its middle, x 132.
        gunX = column * 24;
        // Returns the pixels of the thirtieth paint.
        return after(() -> {
            game.pointerPressed(column * 24 + 12, 200);
            game.pointerReleased(column * 24 + 12, 200);
        }, 30);
    }

    int gunColour() throws Exception {
        // The ball in the gun is read at its middle, 12 px right of its left edge, y 310.
        return pixel(screen(), gunX + 12, 310);
    }

    /** The colour (1..8) of the ball at grid cell x, y; 0 where there is none. */
    static int cell(int[] screen, int x, int y) {
        // Probes the cell's centre: cell 5, 3 reads pixel 132, 134.
        int rgb = pixel(screen, x * 24 + 12, 50 + y * 24 + 12);
        for (int i = 0; i < BALLS.length; i++) {
            // Only an exact ball colour counts; background, gun or text read as 0.
            if (BALLS[i] == rgb) {
                return i + 1;
            }
        }
        return 0;
    }

    static int digits(int[] screen) {
        int n = 0;
        // Score digits are 10 px apart from x 58 at y 386, so 0 gives 1 and 400 gives 3.
        while (pixel(screen, 58 + 10 * n, 386) == WHITE) {
            n++;
        }
        return n;
    }

    /**
     * On a grid of colour 1 alone, parks other colours one a column from the right, then shoots
     * colour 1 at column 0, which pops the whole grid. Returns how many were parked.
     */
    int clearAllOne() throws Exception {
        int parked = 0;
        // Each non-1 ball is parked in the next column from the right, 9, 8, 7 and so on, until
        // the gun holds colour 1.
        while (gunColour() != BALLS[0]) {
            shoot(9 - parked++);
        }
        // Colour 1 shot into column 0 joins the grid, so every ball of it pops.
        shoot(0);
        return parked;
    }

    /** After FIRE on a level's end screen: play goes on, the gun centred, on a new grid down to the row. */
    void assertPlayingANewGrid(int lastRow) throws Exception {
        // FIRE on an end screen recentres the gun.
        gunX = 120;
        int[] s = screen();
        assertTrue(playing(s));
        // Row lastRow filled and the row under it empty fixes the new grid's depth.
        assertNotEquals(0, cell(s, 0, lastRow));
        assertEquals(0, cell(s, 0, lastRow + 1));
    }

    void skipAd() throws Exception {
        // The ad paints black; its Skip shows only after three seconds, hence the 3.3 s wait
        // before the right soft key.
        assertEquals(BLACK, pixel(screen(), 120, 200));
        Thread.sleep(3300);
        keys(SOFT_RIGHT);
    }

    @Test
    public void job03StartShowsTheSplashForEightSecondsThenLevelSelect() throws Exception {
        long started = System.currentTimeMillis();
        start(0);
        // Measured around the whole start, so it can only be longer than the splash.
        assertTrue(System.currentTimeMillis() - started >= 8000);
    }

    @Test
    public void job04LevelSelectMovesOpensTheStoreAndGoesBack() throws Exception {
        start(1);
        int[] s = screen();
        // CIRCLE marks the highlighted level, OPEN an unlocked one and LOCKED the rest; with
        // unlock 1 the first two are open.
        assertEquals(CIRCLE, pixel(s, 95, 55));
        assertEquals(OPEN, pixel(s, 175, 55));
        assertEquals(LOCKED, pixel(s, 95, 108));
        keys(DOWN);
        s = screen();
        assertEquals(OPEN, pixel(s, 95, 55));
        assertEquals(CIRCLE, pixel(s, 95, 108));
        tap(120, 300);
        keys(FIRE);
        assertEquals(LOCK_SCREEN, pixel(screen(), 20, 380));
        keys(LEFT, FIRE);
        s = screen();
        assertEquals(CIRCLE, pixel(s, 175, 267));
        assertEquals(LOCK_SCREEN, pixel(s, 20, 380));
        keys(SOFT_LEFT);
        // The URL ends with the developer's name, "Example Publisher", its space encoded as %20.
        requested("/publisher/Example%20Publisher");
        keys(SOFT_RIGHT);
        // The right soft key leaves level select for the menu.
        waitFor("the menu", 2000, () -> current() == ApplicationMidlet.midlet.mainCanvas);
    }

    @Test
    public void job05LevelIntroBlinksItsNumberAndATapStartsPlay() throws Exception {
        start(0);
        keys(FIRE);
        assertEquals(INTRO, pixel(screen(), 120, 200));
        final boolean[] shownHidden = new boolean[2];
        ui(() -> {
            Image image = Image.createImage(240, 400);
            int[] rgb = new int[1];
            // Forty paints into one image, reading the pixel at 75, 240: white sets slot 0,
            // anything else slot 1, so both set means the number blinked.
            for (int frame = 0; frame < 40; frame++) {
                access().paint(image.getGraphics());
                image.getRGB(rgb, 0, 1, 75, 240, 1, 1);
                shownHidden[(rgb[0] & 0xffffff) == WHITE ? 0 : 1] = true;
            }
        });
        assertTrue(shownHidden[0] && shownHidden[1]);
        tap(120, 200);
        assertTrue(playing(screen()));
    }

    @Test
    public void job06PlayMovesTheGunShootsAndLeavesThroughTheAd() throws Exception {
        start(0);
        play(CHECKS);
        keys(LEFT);
        int[] s = screen();
        // After LEFT the gun sits at 96; its ball colour must differ from what now shows at 132.
        int colour = pixel(s, 96 + 12, 310);
        assertNotEquals(colour, pixel(s, 120 + 12, 310));
        keys(RIGHT, FIRE);
        // After 300 ms the shot is in flight: cell 5, 3 still empty but its colour appears
        // somewhere in column x 132, y 100 to 299.
        Thread.sleep(300);
        s = screen();
        assertEquals(0, cell(s, 5, 3));
        boolean flying = false;
        for (int y = 100; y < 300; y++) {
            flying |= pixel(s, 132, y) == colour;
        }
        assertTrue(flying);
        Thread.sleep(1500);
        // The shot sticks in row 3, below the level's three rows.
        assertEquals(colour, BALLS[cell(screen(), 5, 3) - 1]);
        keys(SOFT_RIGHT);
        skipAd();
        assertEquals(LOCK_SCREEN, pixel(screen(), 20, 380));
    }

    @Test
    public void job07ClearedLevelSavesScoreAndUnlocksThenTheStageLeadsOn() throws Exception {
        start(0);
        // A stored best of 0 lets this clear's score replace it.
        game.db.Updat_Score(0, 1);
        play(CHECKS);
        keys(SOFT_RIGHT);
        skipAd();
        // Three rows of colour 1 give a 30-ball grid.
        play(ALL_ONE[0], ALL_ONE[1], ALL_ONE[2]);
        int parked = clearAllOne();
        // 30 grid balls plus the shot pop at 100 each, and each parked ball falls at 200: with 2
        // parked, 3100 + 400 = 3500.
        assertEquals(31 * 100 + parked * 200, game.db.Read_Score(1));
        // Clearing the first level with unlock 0 raises it to 1.
        assertEquals(1, game.db.READ_LEVEL());
        skipAd();
        // After the clear's ad comes the stage screen, then FIRE plays on.
        assertEquals(STAGE, pixel(screen(), 120, 180));
        keys(FIRE);
        assertPlayingANewGrid(3);
    }

    @Test
    public void job08BallInTheBottomRowEndsTheLevelThenFireReplaysAndBackLeaves() throws Exception {
        start(8);
        keys(UP);
        play(CHECKS);
        for (int round = 0; round < 2; round++) {
            // On CHECKS no shot pops, so shots into column 0 stack: the first reaches row 8 and
            // play goes on, the second ends it.
            int[] s = shoot(0);
            assertNotEquals(0, cell(s, 0, 8));
            assertTrue(playing(s));
            shoot(0);
            skipAd();
            assertEquals(GAME_OVER, pixel(screen(), 120, 236));
            if (round == 0) {
                // FIRE on game over replays with a fresh picture, down to row 7 again.
                fireFilling(CHECKS);
                assertPlayingANewGrid(7);
            }
        }
        // The right soft key on game over goes back to level select.
        keys(SOFT_RIGHT);
        assertEquals(LOCK_SCREEN, pixel(screen(), 20, 380));
    }

    @Test
    public void job09LastLevelClearedShowsCongratulationsThenTheMenu() throws Exception {
        start(9);
        keys(LEFT);
        play(ALL_ONE);
        clearAllOne();
        skipAd();
        assertEquals(CONGRATS, pixel(screen(), 120, 200));
        keys(FIRE);
        waitFor("the menu", 2000, () -> current() == ApplicationMidlet.midlet.mainCanvas);
    }

    @Test
    public void job14StoresAreSeededOnceWhateverGamesFollow() throws Exception {
        open(1);
        LiquidDB db = game.db;
        // Every open builds a new Game, yet the counts stay one, one and ten.
        assertEquals(1, db.rsdb.getNumRecords());
        assertEquals(1, db.rsLEVEL.getNumRecords());
        assertEquals(10, db.rsScore.getNumRecords());
    }

    @Test
    public void job16PausedInALevelTheSameGameComesBackStillUntilAKey() throws Exception {
        start(0);
        play(CHECKS);
        int colour = gunColour();
        final MIDletAccess host = MIDletBridge.getMIDletAccess(ApplicationMidlet.midlet);
        ui(() -> {
            // FIRE and pause run in one event-thread call, so the shot has started but no frame
            // passes before pauseApp sets threadstop.
            game.keyPressed(FIRE);
            host.pauseApp();
        });
        Thread.sleep(500);
        // startApp returns at once because mainCanvas exists, so the paused game stays current.
        host.startApp();
        Thread.sleep(1000);
        assertSame(game, current());
        // Still frozen: the shot has not landed.
        assertEquals(0, cell(screen(), 5, 3));
        // Any key resumes play, and the shot lands in cell 5, 3.
        keys('0');
        Thread.sleep(1000);
        assertEquals(colour, BALLS[cell(screen(), 5, 3) - 1]);
    }

    @Test
    public void ruleGroupOfFourPopsAndScoresThreeDoesNot() throws Exception {
        start(0);
        // Column 0 is 2, 1, 1; column 1 is 2, 2, 2; column 2 is 1, 1, 1; columns 4 to 9 are all 1.
        play("2212111111", "1212111111", "1212111111");
        int[] s = null;
        int parked = 0;
        for (int target : new int[] {0, 2}) {
            while (gunColour() != BALLS[0]) {
                // Other colours are parked in columns 5, 7 and 9 in turn, away from columns 0 to
                // 2.
                shoot(5 + 2 * (parked++ % 3));
            }
            s = shoot(target);
            if (target == 0) {
                // Shot into column 0, colour 1 makes only three with rows 1 and 2, so nothing pops
                // and the score stays one digit.
                assertEquals(1, cell(s, 0, 3));
                assertEquals(1, cell(s, 0, 1));
                assertEquals(1, digits(s));
            }
        }
        for (int y = 0; y < 4; y++) {
            // Into column 2 it makes four of colour 1, so rows 0 to 3 empty and the score reaches
            // three digits.
            assertEquals(0, cell(s, 2, y));
        }
        assertEquals(1, cell(s, 0, 3));
        assertEquals(3, digits(s));
    }

    @Test
    public void ruleClearedLevelKeepsABetterScoreAndAHigherUnlock() throws Exception {
        start(3);
        // 100000 is above any score this three-row clear can give, so the stored best stays;
        // unlock 3 stays above what the clear would raise.
        game.db.Updat_Score(100000, 1);
        play(ALL_ONE[0], ALL_ONE[1], ALL_ONE[2]);
        clearAllOne();
        assertEquals(100000, game.db.Read_Score(1));
        assertEquals(3, game.db.READ_LEVEL());
    }

    @Test
    public void ruleLockedLevelDoesNotOpenByKeyOrTap() throws Exception {
        start(0);
        // RIGHT then FIRE lands on a locked level, which does not open.
        keys(RIGHT, FIRE);
        assertEquals(LOCK_SCREEN, pixel(screen(), 20, 380));
        tap(160, 40);
        assertEquals(LOCK_SCREEN, pixel(screen(), 20, 380));
        // A tap on the open first level opens its intro.
        tap(80, 40);
        assertEquals(INTRO, pixel(screen(), 120, 200));
    }

    @Test
    public void ruleTextRowsWrapAtTheWidthAndBreakAtHash() throws Exception {
        midlet();
        Font font = Font.getDefaultFont();
        String[] rows = CommanFunctions.getTextRows("one two three four five six seven eight nine ten", font,
                font.stringWidth("one two three") + 5);
        assertEquals(Arrays.asList("one two three", "four five six", "seven eight", "nine ten"), Arrays.asList(rows));
        // " #" ends the title row and the rest starts on a new one.
        rows = CommanFunctions.getTextRows("Title #first line of text", font, 1000);
        assertEquals(Arrays.asList("Title", "first line of text"), Arrays.asList(rows));
        rows = CommanFunctions.getTextRows("How to play #Fire shoots", font, 1000);
        assertEquals(Arrays.asList("How to play", "Fire shoots"), Arrays.asList(rows));
        rows = CommanFunctions.getTextRows("Title #one two three four", font, font.stringWidth("one two three") + 5);
        assertEquals(Arrays.asList("Title", "one two three", "four"), Arrays.asList(rows));
        rows = CommanFunctions.getTextRows("Title #one xy", font, 1000);
        assertEquals(Arrays.asList("Title", "one xy"), Arrays.asList(rows));
    }
}
