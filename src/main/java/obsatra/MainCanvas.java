/*
 * Draws the main menu and its secondary screens (disclaimer, help, score table, about) on a
 * full-screen canvas, and shares key and touch input between the menu and the advertisement
 * banners. The screen field selects what paint draws. Choosing a menu item other than Start or
 * Exit first switches to a full-screen ad screen and stores the real target in afterAdScreen;
 * advertisementsCallBack moves to that target when the ads report a skip. Taps are turned into the
 * key codes keyPressed handles, and every key or tap is also passed on to the Advertisements
 * instance.
 */
package obsatra;

import game.CommanFunctions;
import game.Game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements AdvertisementsListner {

    private ApplicationMidlet midlet;
    /**
     * Highlighted menu row, ranging from -1 to menuCount; both ends are reached only when
     * selection is handed to the ads through selectAdds.
     */
    private int selectedIndex = 0;
    /**
     * Screen drawn by paint: 0 menu, 1 disclaimer text, 2 about, 3 help text, 4 full-screen ad, 5
     * score table.
     */
    private int screen = 0;
    /**
     * Only ever set to 1 in this class; any other value would make paint fill the screen yellow.
     */
    private int ready = 1;
    private Image bgImage;
    private Image bigBar, bigBarSelected, backImage;
    private int width, height;
    private String[] menuItems = {"Start", "Score", "Disclaimer", "Help", "About", "Exit"};
    /**
     * Top of the first menu bar, computed in the constructor so that the bars are centred
     * vertically.
     */
    private int menuY = 0;
    private String[] disclaimerRows;
    private String[] helpRows;
    public Font font;
    /**
     * Spacing in pixels between menu bars, and the text offset inside a bar on screens wider than
     * 128.
     */
    private int menuGap = 3;
    private ScrollableTextFieldExt textField = null;
    public static Image messageBox1;
    public static boolean isTimeUp = false;
    public static int hitNumber = 0;
    public static int hitCount = 0;
    /**
     * Scaled width of a menu bar; also half the width of each bar's touch area in pointerPressed.
     */
    private int barWidth = 100;
    /**
     * Set by any pointer event and never cleared in this class; once it is true, every screen
     * except the menu draws the back image.
     */
    public static boolean isTouchEnable = false;
    private int menuCount = 0;
    /**
     * Used only to size the message box on screens taller than 208.
     */
    private int margin = 40;
//score

    public String[] iFN = new String[5];
    /**
     * At the end of the constructor, iFN and iSN get "***" placeholders; iScore keeps Java's
     * default zeros.
     */
    public String[] iSN = new String[5];
    public long[] iScore = new long[5];
    public static int highScore = 0;
    private Advertisements ads;
    /**
     * Screen code to open once the full-screen ad is skipped: 1 disclaimer, 2 score, 3 help, 4
     * about; it stays -1 until a menu item sets it.
     */
    private int afterAdScreen = -1;
    /**
     * Holds the most recently constructed canvas.
     */
    public static MainCanvas mainCanvas;

    public MainCanvas(ApplicationMidlet midlet) {


        mainCanvas = this;
        this.midlet = midlet;

        // Full-screen mode is set before getWidth and getHeight are read, so the stored sizes
        // cover the whole display.
        this.setFullScreenMode(true);

        width = getWidth();
        height = getHeight();
        menuCount = menuItems.length;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        ads = Advertisements.getInstanse(midlet, width, height, this, this, ApplicationMidlet.isRFWP);
        textField = new ScrollableTextFieldExt();
        // The field is 20 pixels narrower than the screen, and paint translates it by 10 pixels,
        // which centres it horizontally.
        textField.setWidthHeight(width - 20, height - 50);
        textField.setXYCordinate(0, CommanFunctions.getPercentage(height, 15));
        textField.setText(Constants.disclaimer);

        try {
            // The bar height from getPercentage is capped at 60 pixels.
            int barHeight = CommanFunctions.getPercentage(height, 10);
            if (barHeight > 60) {
                barHeight = 60;
            }

            int messageBoxHeight;
            // With height 320 and margin 40 the box is 320 - 2 * 50 = 220 pixels; screens up to
            // 208 high use height - 18.
            if (height <= 208) {
                messageBoxHeight = height - 18;
            } else {
                messageBoxHeight = height - 2 * (margin + 10);
            }
            System.out.println("messageBoxHeight " + messageBoxHeight + " heigth  " + height);

            barWidth = CommanFunctions.getPercentage(width, 80);
            // Screens 128 wide or narrower get a fixed 120-pixel bar, and their back image is
            // shrunk to 30 pixels high.
            if (width <= 128) {
                barWidth = 120;
            }
            bgImage = Image.createImage("/gamebg.png");
            backImage = Image.createImage("/back.png");
            if (width <= 128) {
                backImage = CommanFunctions.scale(backImage, backImage.getWidth(), 30);
            }
            // The background is rescaled to the screen unless the screen is 240x320, the image's
            // own size.
            if (width != 240 || height != 320) {
                bgImage = CommanFunctions.scale(bgImage, width, height);
            }
            bigBar = Image.createImage("/bigbar.png");
            bigBar = CommanFunctions.scale(bigBar, barWidth, barHeight);
            bigBarSelected = Image.createImage("/bigbaronselect.png");
            bigBarSelected = CommanFunctions.scale(bigBarSelected, barWidth, barHeight);
        } catch (Exception e) {
        }
        // Runs before any score is stored, so highScore is taken from iScore[0], which is still 0.
        getScroeFromDB();
        // The text is wrapped to width - 20 pixels, measured with the small monospace font.
        disclaimerRows = CommanFunctions.getTextRows(Constants.disclaimer, font, width - 20);
        helpRows = CommanFunctions.getTextRows(Constants.helpText, font, width - 20);
        // Centres the six bars and their gaps: a 32-pixel bar on a 320-high screen gives (320 - 35
        // * 6) / 2 = 55.
        menuY = (height - (bigBar.getHeight() + menuGap) * menuItems.length) / 2;
        for (int i = 0; i < iFN.length; i++) {
            iFN[i] = "***";
            iSN[i] = "***";
        }
    }

    /**
     * Returns a value from minValue up to maxValue - 1, for example randam(3, 7) gives 3 to 6;
     * equal bounds divide by zero and throw ArithmeticException.
     */
    public static int randam(int minValue, int maxValue) {
        return minValue + Math.abs(new Random().nextInt()) % (maxValue - minValue);
    }

    /**
     * After a white fill, draws by screen; screens 0, 1, 2, 3 and 5 also draw the banner ads at
     * (0, 0) and turn full-screen ad mode off, while screen 4 turns it on.
     */
    public void paint(Graphics g) {

        // Marks this canvas as the one showing; advertisementsCallBack forwards to the game only
        // when shownCanvas is 2.
        ApplicationMidlet.shownCanvas = 1;

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);
        if (this.ready == 1) {
            switch (this.screen) {
                case 0:
                    drawBackground(g);
                    this.ads.drawAdds(g, 0, 0);
                    this.ads.setShowFullScreenAdd(false);
                    g.setColor(0xffffff);
                    int tempY = menuY;
                    for (int i = 0; i < menuItems.length; i++) {
                        // The selected row uses bigBar with white text, the others bigBarSelected
                        // with black text; when selectedIndex is -1 or menuCount no row matches.
                        if (i == selectedIndex) {
                            g.drawImage(this.bigBar, width / 2, tempY, Graphics.HCENTER | Graphics.TOP);
                        } else {
                            g.drawImage(this.bigBarSelected, width / 2, tempY, Graphics.HCENTER | Graphics.TOP);
                        }

                        if (i == selectedIndex) {
                            g.setColor(0xffffff);
                        } else {
                            g.setColor(0x000000);
                        }
                        // Text sits menuGap pixels into the bar on wider screens, but only 1 pixel
                        // on screens 128 wide or less.
                        if (width > 128) {
                            g.drawString(menuItems[i], width / 2, tempY + menuGap, Graphics.HCENTER | Graphics.TOP);
                        } else {
                            g.drawString(menuItems[i], width / 2, tempY + 1, Graphics.HCENTER | Graphics.TOP);
                        }

                        tempY += this.bigBar.getHeight() + menuGap;
                    }


                    break;
                case 1:
                    drawBackground(g);
                    this.ads.drawAdds(g, 0, 0);
                    this.ads.setShowFullScreenAdd(false);
                    g.setColor(0x000000);
                    // The clip is reset around the translated text field, and the translation is
                    // undone, so the back image drawn later uses absolute screen coordinates.
                    g.setClip(0, 0, width, height);
                    g.translate(10, 25);
                    textField.paint(g);
                    g.translate(-10, -25);
                    g.setClip(0, 0, width, height);
                    break;
                case 5:
                    drawBackground(g);
                    this.ads.drawAdds(g, 0, 0);
                    this.ads.setShowFullScreenAdd(false);
                    drawHighScore(g);
                    break;
                case 2:
                    drawBackground(g);
                    this.ads.drawAdds(g, 0, 0);
                    this.ads.setShowFullScreenAdd(false);
                    g.setColor(0xffffff);
                    // The four lines start two font heights above the middle, each one fontHeight
                    // + 5 pixels below the last.
                    int temp = (height / 2) - font.getHeight() * 2;
                    g.drawString(ConfigValue.appName, width / 2, temp, Graphics.HCENTER | Graphics.TOP);
                    g.drawString(ConfigValue.version, width / 2, temp + font.getHeight() + 5, Graphics.HCENTER | Graphics.TOP);
                    g.drawString("Developed By", width / 2, temp + 2 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
                    g.drawString(ConfigValue.developer, width / 2, temp + 3 * (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);

                    // The bottom strip labels two keys: Privacy Policy for the one keyPressed
                    // handles as -6, and Back for -7.
                    g.setColor(Constants.appThemeColorCode);
                    g.fillRect(0, height - font.getHeight(), width, font.getHeight());
                    g.setColor(Constants.appFontColorCode);
                    g.drawString("Privacy Policy", 0, height, Graphics.BOTTOM | Graphics.LEFT);
                    g.drawString("Back", width, height, Graphics.BOTTOM | Graphics.RIGHT);

                    break;
                case 3:
                    drawBackground(g);
                    this.ads.drawAdds(g, 0, 0);
                    this.ads.setShowFullScreenAdd(false);
                    g.setColor(0x000000);
                    g.setClip(0, 0, width, height);
                    g.translate(10, 25);
                    textField.paint(g);
                    g.translate(-10, -25);
                    g.setClip(0, 0, width, height);
                    break;
                case 4:
                    // full-screen ad shown before the chosen screen; skip straight on if none can be drawn
                    this.ads.setShowFullScreenAdd(true);
                    boolean isSuccess = this.ads.drawFullScreenAdd(g);
                    if (!isSuccess) {
                        advertisementsCallBack(Advertisements.skipAddCode);
                    }
                    break;
            }
        } else {
            g.setColor(0xffff00);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
        }



        // The back image sits in the bottom-right corner, the same area pointerPressed treats as a
        // back tap.
        if (isTouchEnable && this.screen != 0) {
            g.drawImage(backImage, this.width, this.height, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    private void drawBackground(Graphics g) {
        g.drawImage(bgImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);

    }

    /**
     * Only copies iScore[0] into highScore; the table in drawHighScore reads its scores from the
     * game's db instead.
     */
    public void getScroeFromDB() {
        highScore = (int) iScore[0];

    }

    /**
     * Rows start 30 pixels below the header: with height 320 the header is at 70 and the rows at
     * 100, 125 and so on up to 200. Screens 400 or more high list 10 ranks instead of 5.
     */
    public void drawHighScore(Graphics g) {
        int ypos = 70;
        if (height <= 220) {
            ypos = 30;
        }
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xffffff);
        int count = 5;
        if (height >= 400) {
            count = 10;
        }
        g.drawString("Name", 20, ypos, Graphics.LEFT | Graphics.TOP);
        g.drawString("Score", width - 20, ypos, Graphics.RIGHT | Graphics.TOP);
        for (int i = 0; i < count; i++) {
            g.drawString("" + (i + 1), 20, ypos + 30, Graphics.LEFT | Graphics.TOP);
            try {
                // Read_Score takes a 1-based rank; any exception shows 0 in that row.
                g.drawString(" " + ApplicationMidlet.midlet.game.db.Read_Score(i + 1), width - 20, ypos + 30, Graphics.RIGHT | Graphics.TOP);
            } catch (Exception ex) {
                g.drawString("" + 0, width - 20, ypos + 30, Graphics.RIGHT | Graphics.TOP);

            }
            if (height > 220) {
                ypos += 25;
            } else {
                ypos += font.getHeight() + 1;
            }
        }
    }

    /**
     * serviceRepaints blocks until the queued paint has run, so the screen is current when this
     * returns.
     */
    public void mypaint() {
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * -2 moves down, -1 moves up, -5 opens the highlighted item (menu only), -6 opens the privacy
     * policy on the about screen, and -7 goes back or exits; ready is reset to 1 first.
     */
    public void keyPressed(int keyCode) {
        ready = 1;


        if (keyCode == -2) {
            if (this.screen == 0) {
                this.selectedIndex++;
                // Moving past the last row parks selectedIndex at menuCount and calls
                // selectAdds(false, true); on screens other than the menu, this key always makes
                // that call.
                if (selectedIndex >= menuCount) {
                    selectedIndex = this.menuCount;
                    this.ads.selectAdds(false, true);
                } else {
                    this.ads.selectAdds(false, false);
                }
            } else {
                this.ads.selectAdds(false, true);
            }

        } else if (keyCode == -1) {
            if (this.screen == 0) {
                this.selectedIndex--;
                // Mirror case: above the first row, selectedIndex becomes -1 and selectAdds(true,
                // false) is called.
                if (selectedIndex < 0) {
                    selectedIndex = -1;
                    this.ads.selectAdds(true, false);
                } else {
                    this.ads.selectAdds(false, false);
                }
            } else {
                this.ads.selectAdds(true, false);
            }
        } else if (keyCode == -5 && this.screen == 0) {

            // Every item except Start and Exit goes to screen 4 first so that a full-screen ad
            // shows; the text field is loaded now so that screens 1 and 3 show the right text
            // after the skip.
            if (selectedIndex == 0) {

                midlet.callGameCanvas();
            } else if (selectedIndex == 2) {
                afterAdScreen = 1;
                this.screen = 4;

                textField.setText(Constants.disclaimer);
            } else if (selectedIndex == 1) {
                afterAdScreen = 2;
                this.screen = 4;
            } else if (selectedIndex == 3) {
                afterAdScreen = 3;
                this.screen = 4;
                textField.setText(Constants.helpText);
            } else if (selectedIndex == 4) {
                this.screen = 4;
                afterAdScreen = 4;
            } else if (selectedIndex == 5) {
                midlet.midpStop();

            }
        } else if (keyCode == -6) {
            // Clears ad selection on every -6 press, whatever the screen.
            this.ads.selectAdds(false, false);
            if (this.screen == 2) {
                ApplicationMidlet.midlet.iOpenUrl(Constants.privacy_Policy);
            }
        } else if (keyCode == -7) {

            // On the menu this exits; elsewhere it returns to the menu and keeps selectedIndex
            // unchanged.
            if (screen == 0) {
                midlet.midpStop();
            } else {
                screen = 0;
                this.ads.selectAdds(false, false);
            }
        }

        // Runs after the canvas's own handling, so the ads see the key with the screen already
        // switched.
        this.ads.keyPressed(keyCode);
        repaint();
    }

    /**
     * The first tap on a bar only selects it; a second tap on the already selected bar sends -5,
     * which opens it.
     */
    protected void pointerPressed(int x, int y) {
        isTouchEnable = true;

        if (this.screen == 0) {

            int tempY = this.menuY;
            // selected stays -1 if the tap misses every bar; with width 240 and barWidth 192 the x
            // test accepts -72 < x < 312, so on that screen only y decides.
            byte selected = -1;
            for (byte i = 0; i < this.menuItems.length; i++) {
                // Hit area is 2 * barWidth wide, twice the drawn bar, and as high as the bar
                // drawn from tempY downwards.
                if ((x > (this.width / 2 - barWidth)) && (x < (this.width / 2 + barWidth)) && y >= tempY && y < (tempY + this.bigBar.getHeight())) {
                    selected = i;
                    break;
                }
                tempY += (this.bigBar.getHeight() + menuGap);
            }
            if (selected != -1) {
                this.ads.selectAdds(false, false);
                // keyPressed(-5) runs before the assignment below, but selectedIndex already
                // equals selected here, so the tapped item opens.
                if (this.selectedIndex == selected) {
                    this.keyPressed(-5);
                }
                this.selectedIndex = selected;
            }
        }
        // The bottom-left strip is as wide as "privacy policy" and as high as the back image; it
        // acts only on the about screen.
        if (x < font.stringWidth("privacy policy") && (y > height - backImage.getHeight())) {
            System.out.println(" Touch On privacy policy ");
            if (this.screen == 2) {
                this.keyPressed(-6);
            }
        }
        // On any screen except the menu, the bottom-right back-image area acts as the -7 key.
        if (this.screen != 0 && x > this.width - backImage.getWidth() && (y > this.height - backImage.getHeight())) {
            System.out.println(" Touch On Back Button ");
            this.keyPressed(-7);
        }
        // The ads get every tap after the canvas has handled it, and mypaint then repaints
        // synchronously.
        this.ads.pointerPressed(x, y);
        mypaint();
    }

    /**
     * Release and drag only record that the device has touch input.
     */
    protected void pointerReleased(int x, int y) {

        isTouchEnable = true;
    }

    protected void pointerDragged(int x, int y) {

        isTouchEnable = true;
    }

    /**
     * Handles ad events. The game receives them only when shownCanvas is 2, and a skip opens the screen
     * chosen from the menu.
     */
    public void advertisementsCallBack(int adscode) {
        if (ApplicationMidlet.shownCanvas == 2) {
            Game.gameInstance.advertisementsCallBack(adscode);
        }
        // Maps the stored target to a screen code: 1 to disclaimer (1), 2 to score (5), 3 to help
        // (3), 4 to about (2); while afterAdScreen is -1 the screen stays put and only a repaint
        // happens.
        if (adscode == Advertisements.skipAddCode) {
            if (this.afterAdScreen == 1) {
                this.screen = 1;
            } else if (this.afterAdScreen == 2) {
                this.screen = 5;
            } else if (this.afterAdScreen == 3) {
                this.screen = 3;
            } else if (this.afterAdScreen == 4) {
                this.screen = 2;
            }
            this.repaint();
        }
    }

    /**
     * Called through the AdvertisementsListner interface; for example, SkipButtonTask calls
     * doRepaint on the ads' listener.
     */
    public void doRepaint() {
        this.repaint();
    }
}
