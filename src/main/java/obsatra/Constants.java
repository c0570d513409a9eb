/*
 * Static, assignable fields hold the menu screens' texts, the privacy-policy link and two RGB
 * colours; the texts are single strings that the painting code splits into rows.
 */
package obsatra;

/**
 * Texts, links and colours of the menu screens. In the texts, " #" starts a new line.
 */
public class Constants {

    /**
     * The part before the first " #" is the title row; MenuTest expects this text to end before
     * its eleventh row.
     */
    public static String disclaimer = "Disclaimer #This game is provided as it is, for entertainment only. "
            + "The publisher takes no responsibility for any loss or damage that comes from its use. "
            + "Ads shown in the game are the advertisers' own.";
    /**
     * The help text runs past ten wrapped rows, which MenuTest relies on to tell it apart from the
     * disclaimer.
     */
    public static String helpText = "How to play #Left and Right move the gun, Fire shoots the ball. "
            + "On a touch screen, tap a column to shoot there. #The ball flies up and sticks to the balls above it. "
            + "Four or more balls of one colour pop: 100 points for each ball, 200 for each other ball that falls with them. "
            + "#Clear the grid to open the next level. A ball in the bottom row ends the game. "
            + "#The right soft key leaves the level.";
    /**
     * The About screen's left soft key and a tap at its bottom left both ask the host to open this
     * link.
     */
    public static String privacy_Policy = "http://example.com/privacy-policy";
    public static int appThemeColorCode = 0x333346;
    public static int appFontColorCode = 0xffffff;
}
