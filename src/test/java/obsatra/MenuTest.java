/*
 * Checks the main menu by reading pixels of its six bars and of the screens behind them, each
 * reached past the full-screen ad. Every test begins on the menu, shown by showMenu. All tests
 * share one MIDlet, so job13, which ends it, must sort last by name.
 */
package obsatra;

import static game.Host.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The main menu and its screens, each behind the full-screen ad.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    /**
     * Exact RGB of the menu background, a selected bar, an unselected bar and the ad.
     */
    static final int BACKGROUND = 0x1e3c64, SELECTED = 0x203040, BAR = 0xd0d8e0, BLACK = 0x000000;
    /**
     * The first bar starts at y 71 and each next bar 43 px lower: bar 3 at 200, probed at 205.
     */
    static final int TOP = 71, PITCH = 43;

    @Before
    public void showMenu() throws Exception {
        menu();
    }

    /** Which menu bar is drawn selected, -1 for none. */
    static int selected() throws Exception {
        int[] s = screen();
        int found = -1;
        // Exactly one bar may read SELECTED, the rest BAR; any other colour fails.
        for (int i = 0; i < 6; i++) {
            int rgb = pixel(s, 30, TOP + PITCH * i + 5);
            if (rgb == SELECTED) {
                assertEquals(-1, found);
                found = i;
            } else {
                assertEquals(BAR, rgb);
            }
        }
        return found;
    }

    /** Selects a menu item by keys, from above the first item. */
    static void select(int item) throws Exception {
        // Seven UPs go above the first of six items from anywhere, so the first DOWN selects item
        // 0.
        keys(UP, UP, UP, UP, UP, UP, UP);
        for (int i = 0; i <= item; i++) {
            keys(DOWN);
        }
        assertEquals(item, selected());
    }

    /** Opens the selected item: its ad can't be skipped at once, but after three seconds. */
    static int[] openThroughAd() throws Exception {
        keys(FIRE);
        // Skip is not shown yet, so this tap on its corner leaves the black ad up.
        tap(230, 10);
        assertEquals(BLACK, pixel(screen(), 120, 200));
        Thread.sleep(3300);
        // After three seconds the same tap skips it.
        tap(230, 10);
        return screen();
    }

    static int darkRows(int[] s, int fromY, int toY) {
        int rows = 0;
        for (int y = fromY; y < toY; y++) {
            for (int x = 10; x < 230; x++) {
                // A pixel counts as dark when its blue byte is below 0x20; one per row is enough.
                if ((pixel(s, x, y) & 0xff) < 0x20) {
                    rows++;
                    break;
                }
            }
        }
        return rows;
    }

    @Test
    public void job01StartShowsTheMenuOverTheWholeScreen() throws Exception {
        selected();
        int[] s = screen();
        assertEquals(BACKGROUND, pixel(s, 5, 5));
        assertEquals(BACKGROUND, pixel(s, 5, 395));
    }

    @Test
    public void job02MenuMovesByKeysAndOpensBySecondTap() throws Exception {
        select(0);
        // UP from item 0 clears the selection; DOWN, DOWN from none selects item 1, five more run
        // past item 5.
        keys(UP);
        assertEquals(-1, selected());
        keys(DOWN, DOWN);
        assertEquals(1, selected());
        keys(DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals(-1, selected());
        // One tap inside bar 3 only selects it; the menu is still shown.
        tap(120, TOP + PITCH * 3 + 35);
        assertEquals(3, selected());
        int[] s = openThroughAd();
        assertTrue(darkRows(s, 85, 120) > 0);
        keys(SOFT_RIGHT);
        // Back from the item leaves it selected.
        assertEquals(3, selected());
    }

    @Test
    public void job10ScoreShowsEachLevelsStoredBest() throws Exception {
        game.LiquidDB db = midlet().game.db;
        db.Updat_Score(4321, 1);
        select(1);
        int[] before = openThroughAd();
        db.Updat_Score(0, 1);
        int[] after = screen();
        // The first level's row at y 100 changes when its stored score changes, while the row at
        // 125 does not.
        assertFalse(same(before, after, 100));
        assertTrue(same(before, after, 125));
        keys(SOFT_RIGHT);
    }

    static boolean same(int[] a, int[] b, int rowY) {
        for (int y = rowY; y < rowY + 14; y++) {
            for (int x = 120; x < 230; x++) {
                if (pixel(a, x, y) != pixel(b, x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void job11DisclaimerAndHelpShowTheirText() throws Exception {
        // Text starts at y 85 and steps one font height a row.
        int row = midlet().mainCanvas.font.getHeight();
        select(2);
        int[] disclaimer = openThroughAd();
        keys(SOFT_RIGHT);
        select(3);
        int[] help = openThroughAd();
        keys(SOFT_RIGHT);
        assertTrue(darkRows(disclaimer, 85, 85 + row) > 0);
        // The disclaimer has no eleventh row; the longer help text does.
        assertEquals(0, darkRows(disclaimer, 85 + 10 * row, 85 + 11 * row));
        assertTrue(darkRows(help, 85 + 10 * row, 85 + 11 * row) > 0);
    }

    @Test
    public void job12AboutOpensThePrivacyPolicyByKeyAndTap() throws Exception {
        select(4);
        int[] s = openThroughAd();
        // The About screen's bottom bar uses the theme colour.
        assertEquals(Constants.appThemeColorCode, pixel(s, 120, 395));
        boolean text = false;
        for (int x = 0; x < 240; x++) {
            // Text is found where the red byte exceeds 0xc0, on a row two font heights above the
            // middle, plus 5 px.
            text |= pixel(s, x, 200 - midlet().mainCanvas.font.getHeight() * 2 + 5) >> 16 > 0xc0;
        }
        assertTrue(text);
        keys(SOFT_LEFT);
        requested(Constants.privacy_Policy);
        tap(10, 395);
        requested(Constants.privacy_Policy);
        keys(SOFT_RIGHT);
        assertEquals(4, selected());
    }

    @Test
    public void job13ExitEndsTheMidlet() throws Exception {
        select(5);
        assertSame(ApplicationMidlet.midlet, MIDletBridge.getCurrentMIDlet());
        // No key release follows, since the MIDlet ends on the press.
        access().keyPressed(FIRE);
        waitFor("the MIDlet to end", 5000, () -> MIDletBridge.getCurrentMIDlet() != ApplicationMidlet.midlet);
    }
}
