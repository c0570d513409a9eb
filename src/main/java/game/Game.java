/*
 * Runs a ball-shooting puzzle on a MIDP canvas: coloured balls hang in a grid from the top, the
 * player aims a shot along the bottom and fires it upward, and the new ball removes its
 * same-coloured group when that group has at least four balls. A background thread calls repaint
 * every 40 ms, and paint both draws and advances everything (splash timer, bubbles, ball
 * animation, shot flight, collisions), while keyPressed, pointerPressed and pointerReleased only
 * change fields such as screenState, gunX and the highlight flags. screenState picks the screen;
 * the end of a level passes through the full-screen ad state 15, and advertisementsCallBack then
 * moves on to game over, level cleared or the final screen. mygamereset allocates the grids and
 * must run before startLevel or showLevelIntro, which only refill them; best scores and the
 * unlocked level are kept in a LiquidDB.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import obsatra.Advertisements;
import obsatra.AdvertisementsListner;
import obsatra.ApplicationMidlet;
import obsatra.MainCanvas;

/*
 * Main game state and logic. Handles all screens (menu, play, level select,
 * game over, instructions, score, etc.), loads and draws all images, manages
 * the ball grid, shooter, animations, sounds, level progression, and user
 * input. Also provides DrawRactengle, withinRadius, overlaps, check_touch, and
 * all game control logic.
 */
public class Game extends Canvas implements Runnable, AdvertisementsListner

{

    /**
     * Set by the constructor to the latest instance, so other code can reach the running game
     * without a reference.
     */
    public static Game gameInstance;
    private MIDlet midlet;
    private Image background;

    private Image bigBarSelect;

    private Image newGameImage, exitImage;

    /**
     * Indexed [colour - 1][frame]: loadImages gives rows 0 to 7 five frames each, so ball colours
     * run from 1 to 8 and frame indexes are taken modulo 5 for grid balls and modulo 4 for the
     * shot.
     */
    private Image[][] ballImages;
    private Image[] blastImages;
    private Image gameOverImage, gameOverSelect, stageImage, stage1Image, touchSelect, touchImage;
    private Image gunImage, scoreImage, ballIcon, downImage;

    private Image bubbleImage, bubbleImage1;

    private Image fontStrip;
    private Image[] soundImages;
    private Image[] backImages, backButtons;
    private Image backSmall, backSelect, splashImage, smallBackground;

    /**
     * currentLevel is the zero-based level being played, 0 to 9; levelScore is the points earned
     * in it so far and is what DB_Update compares with the stored best.
     */
    private int currentLevel, levelScore;

    /**
     * backSelected, touchSelectFlag, gameOverSelectFlag and stageSelectFlag are set to 1 by
     * pointerPressed so paint draws the pressed image, and pointerReleased puts them back to 0.
     * resetFlag is 1 after a return to level select and stops paint from attaching a shot until
     * startLevel or showLevelIntro clears it.
     */
    private int backSelected = 0, menuSelection = 0, muteToggle = 0, resetFlag = 0, touchSelectFlag = 0,
            gameOverSelectFlag = 0, stageSelectFlag = 0;
    /**
     * screenWidth and screenHeight start at 240 by 320, but the constructor replaces them with the
     * canvas size; worldWidth and worldHeight are copies taken in mygamereset and used for most of
     * the layout.
     */
    private int worldWidth, worldHeight, screenWidth = 240, screenHeight = 320;

    /**
     * cellW and cellH are set in mygamereset to one less than the ball image size, so the cell
     * pitch cellW + 1 equals the image size; shotFired is 1 while a shot is flying and 0 while it
     * waits on the gun.
     */
    private int cellW = 25, cellH = 25, shotFired = 0;

    /**
     * shooter is the ball on the gun or in flight; nextShot holds the colour the following shot
     * will get and copies the shooter's position and animation frame.
     */
    private Score shooter, nextShot;

    /**
     * Colours of every ball still on the grid, colorCount entries long, rebuilt by
     * updateColorGrid; resetShooter draws the next colour from it, so a colour with more balls on
     * the grid comes up more often.
     */
    private byte[] colorBuf = new byte[Constant.rows * Constant.columns];
    private byte colorCount;

    /**
     * connectedCount is the cell count from the last counting floodFill; gridX and gridY are the
     * grid's top-left pixel; frameCount counts paints, and ball animation steps on every fourth;
     * gunX is the gun's left edge in pixels.
     */
    private int connectedCount = 0, gridX = 50, gridY = 50, frameCount = 0, animTick = 0, spareTick = 0, gunX;

    public Player[] soundplay;

    /**
     * 0 for sound on and 1 for off; each toggle in this class sets muteToggle to the same value at
     * the same time.
     */
    private int muteState;

    public Random mRand = new Random();

    /**
     * Grid indexed [column][row] with row 0 at the top; color 0 is an empty cell, and visited is
     * the floodFill mark.
     */
    private Ball[][] balls;

    /**
     * popScores[x][y] shows a rising points label for a removed cell while its y is above 0;
     * fallingBalls[x][y] animates a ball dropping from that cell while its y is below worldHeight.
     * Both are one object per cell, reused rather than made per event.
     */
    private Score[][] popScores, fallingBalls;

    /**
     * Ten background bubbles that paint moves up the screen and respawns at the bottom.
     */
    private Score[] bubbles;

    private TimerPuzzle timer = new TimerPuzzle();
    /**
     * screenState selects the screen: 2 play, 3 game over, 4 level cleared, 5 level intro, 6 best
     * scores, 7 and 8 pages with only a back button, 10 level select, 11 after the last level, 15
     * full-screen ad; in 1 paint hands control to the main canvas. loadTime holds the splash
     * timer's seconds until it reaches 8.
     */
    private int screenState = 10, loadTime;

    private Image[] levelLockImages;
    public boolean threadstop = false;
    private Image lockScreen, circleImage, congratsImage;  
    /**
     * The highlighted level on the select screen, 1 to 10, or 0 for none, which every pointer
     * release sets.
     */
    public int levelmenu;
    /**
     * Zero-based index of the highest playable level, read from the database in DBCheck and
     * DB_Update; levels 0 up to this index are open.
     */
    private int unlockedLevel = 10;
    
    public LiquidDB db;
    private Image level1Image;
    /**
     * Counts paints on the intro screen to blink the level label: the label shows while the count
     * is below 30, and the count restarts after reaching 32.
     */
    private int introTimer;

    private Image[] stageImages;
    private Image stage22Image;
    public boolean is_run = false;
    
    /**
     * Which half of the best-score table state 6 shows: 1 for levels 1 to 5, 2 for levels 6 to 10.
     */
    private int levelPage = 1;
    private Image[] pageArrows;

    private Advertisements advertisements;
    
    /**
     * These record which screen follows the full-screen ad of state 15: resetShooter sets them,
     * and advertisementsCallBack turns them into states 3, 4 or 11 and clears them. resetAfterAd
     * asks for a full reset and a return to level select instead.
     */
    private boolean gameOverPending;
    private boolean levelClearedPending;
    private boolean gameClearedPending;
    private int resetAfterAd = 0;

    /**
     * Builds the ads, images, database and grid in an order that matters: the grid is sized from
     * the screen and the ball images, so both must be ready before mygamereset runs.
     */
    public Game(MIDlet v) {
        gameInstance = this;

        
          // Full-screen mode is set before the ad object is built, so the width and height passed
          // to it are those of the full-screen canvas.
          this.setFullScreenMode(true);
        advertisements = Advertisements.getInstanse(v, getWidth(), getHeight(), this, this, ApplicationMidlet.isRFWP);

        midlet = v;

        // Images must load first, because mygamereset takes the cell size from ballImages[0][0]
        // and resetShooter places the shot using gunImage.
        loadImages();
        menuSelection = 1;
        DBCheck();

        screenWidth = getWidth();

        screenHeight = getHeight();

        // This must run before mygamereset(), which sizes the ball grid from Constant.columns. On a
        // 240-pixel-wide screen it gives 240 / 24 = 10 columns.
        Constant.columns = screenWidth / 24;

        // Starts the clock that paint reads as loadTime to time the splash screen.
        timer.resetTime();

        mygamereset();

       
    }

    /**
     * When READ_db returns 0 the store is seeded with "1", a level value of "0" and writeScore
     * before anything is read; in every case unlockedLevel is then read back from the store.
     */
    public void DBCheck() {

        db = new LiquidDB();

        int var = db.READ_db();

        if (var == 0) {
            db.INSERT_db("1");
            db.INSERT_LEVEL("0");
            db.writeScore();
        }
        unlockedLevel = db.READ_LEVEL();

    }

    /**
     * Creates the shooter, the per-cell arrays and the bubbles, fills the top rows for
     * currentLevel and readies the first shot; startLevel and showLevelIntro later refill these
     * same arrays.
     */
    public void mygamereset() {
        // The clock value seeds both the first preview colour and the colours of the starting
        // rows.
        long t = System.currentTimeMillis();
        worldWidth = screenWidth;
        worldHeight = screenHeight;

        shooter = new Score(worldWidth / 2, worldHeight);

        nextShot = new Score(worldWidth / 2, worldHeight);
        // t % 3 + 1 gives a first preview colour of 1, 2 or 3.
        nextShot.color = (int) (t % 3) + 1;

        // For level 0 (or below) screenState becomes 0, which paint draws no overlay for; the
        // splash then switches to state 10 at its first second.
        if (currentLevel <= 0) {
            screenState = 0;
        }

        // Cells are spaced by the ball image size: a 24-pixel ball gives cellW 23 and a step of
        // cellW + 1 = 24 pixels between columns.
        cellW = ballImages[0][0].getWidth() - 1;
        cellH = ballImages[0][0].getHeight() - 1;
        gridX = 0;

        // Sized from Constant.columns and Constant.rows at this moment; startLevel and
        // showLevelIntro reuse the arrays, so both constants must not change after this call.
        balls = new Ball[Constant.columns][Constant.rows];
        popScores = new Score[Constant.columns][Constant.rows];
        fallingBalls = new Score[Constant.columns][Constant.rows];
        // Bubbles start spread along x at 20, 40, up to 200, with speeds growing in the same
        // steps, and alternate between the two bubble images through extra.
        bubbles = new Score[10];
        for (int i = 0; i < 10; i++) {
            bubbles[i] = new Score((i + 1) * 20, worldWidth + i * 10);
            bubbles[i].speed = (i + 1) * 20;
            bubbles[i].extra = (i + 1) % 2;
        }

        // ii is the last row index that gets balls and colorRange the number of colours; levels
        // outside the switch keep 3 and 4. Level 0 fills rows 0 to 2 from colours 1 to 4, level 9
        // fills rows 0 to 7 from colours 1 to 8.
        int ii = 3;
        int colorRange = 4;

        switch (currentLevel) {
            case 0:
                ii = 2;
                colorRange = 4;
                break;
            case 1:
                ii = 3;
                colorRange = 5;
                break;
            case 2:
                ii = 4;
                colorRange = 5;
                break;
            case 3:
                ii = 4;
                colorRange = 6;
                break;
            case 4:
                ii = 5;
                colorRange = 6;
                break;
            case 5:
                ii = 5;
                colorRange = 7;
                break;
            case 6:
                ii = 6;
                colorRange = 7;
                break;
            case 7:
                ii = 6;
                colorRange = 8;
                break;
            case 8:
            case 9:
                ii = 7;
                colorRange = 8;
                break;
        }

        for (int x = 0; x < Constant.columns; x++) {
            balls[x] = new Ball[Constant.rows];
            popScores[x] = new Score[Constant.rows];
            fallingBalls[x] = new Score[Constant.rows];
            for (int y = 0; y < Constant.rows; y++) {
                popScores[x][y] = new Score(0, 0);

                fallingBalls[x][y] = new Score(worldWidth, worldHeight);
                int n = mRand.nextInt();
                if (y > ii) {
                    balls[x][y] = new Ball(0);
                } else {
                    // Colours come from successive decimal digits of the clock value: t1 is the
                    // lowest digit and t drops it, and once only one digit is left t is read
                    // again. With colorRange 4, a digit 7 gives 7 % 4 + 1 = colour 4.
                    long t1 = (t % 10);
                    t /= 10;
                    if (t < 10) {
                        t = System.currentTimeMillis();
                    }
                    n = (int) t1;
                    n %= colorRange;
                    balls[x][y] = new Ball(n + 1);

                }
                // Random start frames keep the balls from animating in step; abs keeps the frame
                // between 0 and 99.
                balls[x][y].frame = abs(mRand.nextInt() % 100);
            }
        }
        
        // Records the starting colours so resetShooter can pick a preview from them, and clears
        // every visited mark.
        updateColorGrid();
        levelScore = 0;
        shooter.x = worldWidth / 2;
        resetShooter();
    }

    /**
     * Starts play of currentLevel at once (state 2) by refilling the arrays mygamereset allocated,
     * with mRand for colours and the same per-level row and colour table; score, resetFlag and the
     * gun position are reset too.
     */
    private void startLevel() {
        screenState = 2;

        // The gun starts five ball widths from the left edge.
        gunX = ballIcon.getWidth() * 5;

        resetFlag = 0;
        levelScore = 0;

        int ii = 3;
        int colorRange = 4;

        switch (currentLevel) {
            case 0:
                ii = 2;
                colorRange = 4;
                break;
            case 1:
                ii = 3;
                colorRange = 5;
                break;
            case 2:
                ii = 4;
                colorRange = 5;
                break;
            case 3:
                ii = 4;
                colorRange = 6;
                break;
            case 4:
                ii = 5;
                colorRange = 6;
                break;
            case 5:
                ii = 5;
                colorRange = 7;
                break;
            case 6:
                ii = 6;
                colorRange = 7;
                break;
            case 7:
                ii = 6;
                colorRange = 8;
                break;
            case 8:
            case 9:
                ii = 7;
                colorRange = 8;
                break;
        }

        for (int x = 0; x < Constant.columns; x++) {
            for (int y = 0; y < Constant.rows; y++) {
                // Clearing pop labels and parking falling balls at worldHeight hides what is left
                // from the last level, since paint draws them only while y is above 0 or below
                // worldHeight.
                popScores[x][y].set(0, 0);
                fallingBalls[x][y].set(worldWidth, worldHeight);
                // abs makes n non-negative so n % colorRange is a valid offset: n = 13 with
                // colorRange 5 gives colour 13 % 5 + 1 = 4.
                int n = abs(mRand.nextInt());
                if (y > ii) {
                    balls[x][y].color = 0;
                } else {

                    n %= colorRange;
                    balls[x][y].color = n + 1;

                }
                balls[x][y].frame = abs(mRand.nextInt() % 100);
            }
        }
        
        updateColorGrid();
        shooter.x = worldWidth / 2;
        resetShooter();
    }

    /**
     * Same refill as startLevel, but it enters state 5, the intro screen, so play begins only when
     * the player confirms; the new grid is already drawn behind the intro.
     */
    private void showLevelIntro() {
        screenState = 5;

        gunX = ballIcon.getWidth() * 5;

        resetFlag = 0;
        levelScore = 0;

        int ii = 3;
        int colorRange = 4;

        switch (currentLevel) {
            case 0:
                ii = 2;
                colorRange = 4;
                break;
            case 1:
                ii = 3;
                colorRange = 5;
                break;
            case 2:
                ii = 4;
                colorRange = 5;
                break;
            case 3:
                ii = 4;
                colorRange = 6;
                break;
            case 4:
                ii = 5;
                colorRange = 6;
                break;
            case 5:
                ii = 5;
                colorRange = 7;
                break;
            case 6:
                ii = 6;
                colorRange = 7;
                break;
            case 7:
                ii = 6;
                colorRange = 8;
                break;
            case 8:
            case 9:
                ii = 7;
                colorRange = 8;
                break;
        }

        for (int x = 0; x < Constant.columns; x++) {
            for (int y = 0; y < Constant.rows; y++) {
                popScores[x][y].set(0, 0);
                fallingBalls[x][y].set(worldWidth, worldHeight);
                int n = abs(mRand.nextInt());
                if (y > ii) {
                    balls[x][y].color = 0;
                } else {

                    n %= colorRange;
                    balls[x][y].color = n + 1;

                }
                balls[x][y].frame = abs(mRand.nextInt() % 100);
            }
        }
        updateColorGrid();
        shooter.x = worldWidth / 2;
        resetShooter();
    }

    /**
     * Every image loads inside one try, so a failing resource stops the loading of the images
     * after it, and the exception is only printed.
     */
    private void loadImages() {
        try {
            background = Image.createImage("/gamebg.png");

            background = CommanFunctions.scale(background, getWidth(), getHeight());

            fontStrip = Image.createImage("/fontstrip.png");


            // Rows 0 to 7 are replaced by eight-slot arrays, and each gets the five frames loaded
            // below, one file letter per colour.
            ballImages = new Image[10][5];

            ballImages[0] = new Image[8];
            ballImages[1] = new Image[8];
            ballImages[2] = new Image[8];
            ballImages[3] = new Image[8];
            ballImages[4] = new Image[8];
            ballImages[5] = new Image[8];
            ballImages[6] = new Image[8];
            ballImages[7] = new Image[8];

            lockScreen = Image.createImage("/lock_Screen.png");
            circleImage = Image.createImage("/circle.png");

            congratsImage = Image.createImage("/congsalect.png");

            level1Image = Image.createImage("/level1.png");

            stageImages = new Image[2];
            stageImages[0] = Image.createImage("/stage1.png");
            stageImages[1] = Image.createImage("/stage.png");

            levelLockImages = new Image[2];
            levelLockImages[0] = Image.createImage("/levellock.png");
            levelLockImages[1] = Image.createImage("/levelse.png");
            backButtons = new Image[1];
            backButtons[0] = Image.createImage("/back.png");
            stage22Image = Image.createImage("/stage22.png");
            pageArrows = new Image[2];
            pageArrows[0] = Image.createImage("/down.png");
            pageArrows[1] = Image.createImage("/up.png");
            
            for (int i = 0; i < 5; i++) {
                ballImages[0][i] = Image.createImage("/A0" + i + ".png");
            }

            for (int i = 0; i < 5; i++) {
                ballImages[1][i] = Image.createImage("/B0" + i + ".png");
            }

            for (int i = 0; i < 5; i++) {
                ballImages[2][i] = Image.createImage("/C0" + i + ".png");
            }


            for (int i = 0; i < 5; i++) {
                ballImages[3][i] = Image.createImage("/D0" + i + ".png");
            }


            for (int i = 0; i < 5; i++) {
                ballImages[4][i] = Image.createImage("/E0" + i + ".png");
            }


            for (int i = 0; i < 5; i++) {
                ballImages[5][i] = Image.createImage("/F0" + i + ".png");
            }


            for (int i = 0; i < 5; i++) {
                ballImages[6][i] = Image.createImage("/G0" + i + ".png");
            }


            for (int i = 0; i < 5; i++) {
                ballImages[7][i] = Image.createImage("/H0" + i + ".png");
            }

            smallBackground = Image.createImage("/smallbg.PNG");
            // On screens not 240 pixels wide the bar is stretched to the screen width and keeps
            // its own height.
            if (getWidth() != 240) {
                smallBackground = CommanFunctions.scale(smallBackground, getWidth(), smallBackground.getHeight());
                System.out.println("  img_smallbg " + smallBackground.getWidth());
            }
            backSmall = Image.createImage("/back_.png");
            backSelect = Image.createImage("/back.png");

            splashImage = Image.createImage("/Splash.png");
            if (getWidth() != 240) {
                splashImage = CommanFunctions.scale(splashImage, getWidth(), getHeight());
                System.out.println("  img_smallbg " + smallBackground.getWidth());
            }
            Image.createImage("/about.png");
            Image.createImage("/about_.png");
            Image.createImage("/help_.png");
            Image.createImage("/help.png");

            blastImages = new Image[5];

            blastImages[0] = Image.createImage("/blast00.png");
            blastImages[1] = Image.createImage("/blast01.png");
            blastImages[2] = Image.createImage("/blast02.png");
            blastImages[3] = Image.createImage("/blast03.png");
            blastImages[4] = Image.createImage("/blast04.png");



            bigBarSelect = Image.createImage("/bigbaronselect.png");
            Image.createImage("/bigbar.png");
            Image.createImage("/menu.png");
            newGameImage = Image.createImage("/newgame.png");
            Image.createImage("/new_g.png");

            exitImage = Image.createImage("/exit.png");
            Image.createImage("/exit_.png");
            Image.createImage("/timetaken.png");
            Image.createImage("/high_.png");

            gameOverImage = Image.createImage("/gameover.png");

            gameOverSelect = Image.createImage("/gameoverselect.png");

            stageImage = Image.createImage("/stage.png");
            stage1Image = Image.createImage("/stage1.png");
            touchSelect = Image.createImage("/touchsalect.png");
            touchImage = Image.createImage("/touch1.png");
            gunImage = Image.createImage("/gun.png");
            scoreImage = Image.createImage("/score.png");
            downImage = Image.createImage("/downimg.png");
            if (getWidth() != 240) {
                downImage = CommanFunctions.scale(downImage, getWidth(), downImage.getHeight());
                System.out.println("  Img_mulBall " + downImage.getWidth());
            }
            bubbleImage = Image.createImage("/bubble.png");

            bubbleImage1 = Image.createImage("/bubble1.png");


            // ballIcon is read only for its width, which sets the gun's step and start position.
            ballIcon = Image.createImage("/A00.png");

            soundImages = new Image[4];
            soundImages[0] = Image.createImage("/soundxon.png");
            soundImages[1] = Image.createImage("/soundsalect.png");
            soundImages[2] = Image.createImage("/soundxoff.png");
            soundImages[3] = Image.createImage("/soundoff.png");


            backImages = new Image[2];
            backImages[0] = Image.createImage("/back_.png");
            backImages[1] = Image.createImage("/back.png");



            // The players sit in their own try, so a sound failure leaves the images loaded;
            // soundplay[0] plays when attachShooter pops a group and soundplay[1] when it does
            // not.
            try {
                soundplay = new Player[2];
                soundplay[0] = Manager.createPlayer(getClass().getResourceAsStream("/g1.wav"), "audio/x-wav");
                soundplay[1] = Manager.createPlayer(getClass().getResourceAsStream("/g2.wav"), "audio/x-wav");
            } catch (Exception ex) {
                System.out.println("h ah ah" + ex);
            }
        } catch (Exception ex) {
            System.out.println("" + ex);
        }
    }

    /**
     * Turns random ints non-negative before a modulo; 0 gives 0.
     */
    private static int abs(int a) {
        if (a > 0) {
            return a;
        } else {
            return -a;
        }
    }

    /**
     * Draws score in decimal by cutting each digit out of fontStrip, which holds the glyphs 0 to 9
     * in ten equal slots left to right. With a 100-pixel strip, digit 7 is the 10-pixel slice
     * starting at x 70, and each digit is drawn one slice width right of the one before. A new
     * sub-image is made per digit on every call.
     */
    private void drawNumber(Graphics g, int score, int x, int y) {

        String str = score + "";
        Image scr;
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            scr = Image.createImage(fontStrip, (ch - '0') * fontStrip.getWidth() / 10, 0,
                    fontStrip.getWidth() / 10, fontStrip.getHeight(), 0);
            g.drawImage(scr, x + i * scr.getWidth(), y, 0);
        }
    }

    /**
     * Called once per frame through run's repaint; it advances the game (bubbles, animation, shot
     * flight, collisions) as well as drawing it, so the game only moves while paints happen.
     */
    protected void paint(Graphics g) {
        // Marks this canvas as the one shown, which advertisementsCallBack checks.
        ApplicationMidlet.shownCanvas = 2;
        int h;
        // The timer is read until loadTime equals 8; from then on the value stays 8, which the
        // game branch below requires.
        if (loadTime != 8) {
            loadTime = timer.elapsedSeconds();
        }

        // During the first eight seconds only the splash and a loading message are drawn.
        if (loadTime >= 0 && loadTime < 8) {
            g.drawImage(splashImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0xffffff);
            g.fillRect(0, screenHeight / 2, screenWidth, 50);
            g.setColor(0x000000);
            g.drawString("Please Wait", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Loading...", screenWidth / 2, screenHeight / 2 + ApplicationMidlet.midlet.mainCanvas.font.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
            // At the first second the starting screen becomes level select with level 1
            // highlighted.
            if (loadTime == 1) {
                screenState = 10;
                levelmenu = 1;
            }
            return;
        }

        // From here the grid is drawn behind every screen, and each state adds its own overlay
        // after it.
        if (loadTime == 8) {
            g.drawImage(background, 0, 0, 0);
            // Banner ads are drawn over the background and the full-screen ad is switched off;
            // state 15 switches it back on.
            advertisements.drawAdds(g, 0, 0);
            advertisements.setShowFullScreenAdd(false);
            for (int i = 0; i < 10; i++) {

                if (bubbles[i].extra % 2 == 0) {
                    g.drawImage(bubbleImage, bubbles[i].x, bubbles[i].y, 0);
                } else {
                    g.drawImage(bubbleImage1, bubbles[i].x, bubbles[i].y, 0);
                }

                // Each bubble rises by its own speed every frame. Once above -100 it
                // respawns at the bottom with a random x, speed and image.
                bubbles[i].y -= bubbles[i].speed;
                if (bubbles[i].y < -100) {
                    int n = abs(mRand.nextInt() % worldWidth);
                    bubbles[i].x = n;
                    bubbles[i].y = worldHeight;
                    bubbles[i].speed = n % 10;
                    bubbles[i].extra = n % 2;
                }
            }
            frameCount++;
            if (frameCount % 4 == 0) {
                animTick++;
            }
            // Each cell's frame steps every fourth paint and wraps above 100, and frame % 5 picks
            // one of five images. An empty cell with blast above 0 plays the blast images 4 down
            // to 0 instead, one per paint, centred in the cell, because blast is decremented
            // before it is drawn.
            for (int x = 0; x < Constant.columns; x++) {
                for (int y = 0; y < Constant.rows; y++) {
                    if (balls[x][y].frame > 100) {
                        balls[x][y].frame = 0;
                    }
                    if (frameCount % 4 == 0) {
                        balls[x][y].frame++;
                    }
                    if (balls[x][y].color > 0) {
                        g.drawImage(ballImages[balls[x][y].color - 1][balls[x][y].frame % 5], x * (cellW + 1) + gridX,
                                y * (cellH + 1) + gridY, 0);
                    } else if (balls[x][y].blast > 0) {
                        balls[x][y].blast--;
                        g.drawImage(blastImages[balls[x][y].blast % 5],
                                x * (cellW + 1) + gridX + (cellW - blastImages[balls[x][y].blast % 5].getWidth()) / 2,
                                y * (cellH + 1) + gridY
                                + (cellH - blastImages[balls[x][y].blast % 5].getHeight()) / 2, 0);
                    }
                }
            }
            for (int x = 0; x < Constant.columns; x++) {
                for (int y = 0; y < Constant.rows; y++) {
                    // A pop label is drawn while its y is above 0 and rises 25 pixels per paint,
                    // so one starting at y 150 shows for six frames.
                    if (popScores[x][y].y > 0) {
                        drawNumber(g, popScores[x][y].extra, popScores[x][y].x, popScores[x][y].y);
                        popScores[x][y].y -= 25;

                    }

                    // Falling balls start at worldHeight, so they stay hidden until floodFill
                    // places one. Its speed grows by 25 each frame, so it falls faster
                    // until it leaves the screen.
                    if (fallingBalls[x][y].y < worldHeight) {

                        g.drawImage(ballImages[fallingBalls[x][y].color][balls[x][y].frame % 5],
                                fallingBalls[x][y].x, fallingBalls[x][y].y, 0);

                        // The speed is added before it grows, so from speed 0 a ball moves 0, 25,
                        // 50 and 75 pixels on its first frames, 150 in total after four.
                        fallingBalls[x][y].y += fallingBalls[x][y].speed;
                        fallingBalls[x][y].speed += 25;
                    }
                }
            }
            // A flying shot moves up 20 pixels per paint and returns to the gun once it passes the
            // top. A ball it overlaps makes it stick in the cell below that ball; the break leaves
            // only the inner loop, and attachShooter also puts the shot back on the gun and clears
            // shotFired.
            if (shotFired == 1) {
                if (shooter.y > 0) {
                    shooter.speed = -20;
                    shooter.y += shooter.speed;
                } else {
                    resetShooter();
                }
                for (int x = 0; x < Constant.columns; x++) {
                    for (int y = 0; y < Constant.rows; y++) {
                        if (balls[x][y].color > 0) {
                            if (overlaps(x * (cellW + 1) + gridX, y * (cellH + 1) + gridY,
                                    cellW, cellH, shooter.x, shooter.y, cellW, cellH)) {
                                if (resetFlag == 0) {
                                    attachShooter(x, y);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Once the shot reaches the grid's top edge without hitting a ball, it sticks in
                // row 0 of the column it overlaps; attachShooter is given -1 because it fills row
                // y + 1.
                if (gridY >= shooter.y) {
                    for (int x = 0; x < Constant.columns; x++) {
                        if (overlaps(x * (cellW + 1) + gridX,
                                0 * (cellH + 1) + gridY, cellW, cellH, shooter.x, shooter.y,
                                cellW, cellH)) {
                            if (resetFlag == 0) {
                                attachShooter(x, -1);
                                break;
                            }
                        }
                    }
                }
            }
            // The shot uses only the first four frames of its colour, chosen by shooter.extra.
            if (shooter.color > 0) {
                g.drawImage(ballImages[(shooter.color - 1) % 8][shooter.extra % 4], shooter.x, shooter.y, 0);
            }
            // h is the bottom bar's height plus the bottom ad's height, so the bar sits just above
            // the ad.
            h = downImage.getHeight() + advertisements.getBottomAddHeight();
            g.drawImage(downImage, 0, worldHeight - h, 0);
            
            // Waiting on the gun, the shot animates every fourth paint; in flight it animates
            // every paint, and nextShot copies its frame.
            if (shotFired == 0 && shooter.color > 0) {
                if (frameCount % 4 == 0) {
                    shooter.extra++;
                    nextShot.extra = shooter.extra;
                }
            } else {
                shooter.extra++;
                nextShot.extra = shooter.extra;
            }

            // During play the gun is drawn at gunX with the current ball above it, and the level
            // score is drawn at the bottom left.
            if (screenState == 2) {
                g.drawImage(smallBackground, 0, screenHeight - backSmall.getHeight() + 1, 0);
                g.drawImage(ballImages[(shooter.color - 1) % 8][shooter.extra % 4], gunX, worldHeight - (h + gunImage.getHeight() - 11), Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(gunImage, gunX - 2, worldHeight - (h + 5), Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(scoreImage, 0, worldHeight - scoreImage.getHeight() - 5, 0);
                drawNumber(g, levelScore, scoreImage.getWidth() + 3, worldHeight - scoreImage.getHeight() - 7);
            }

            // State 1 has no drawing of its own here; each paint while it is set hands control to
            // the main canvas.
            if (screenState == 1) {
                ApplicationMidlet.midlet.callMainCanvas();
        }
            
            // States 8 and 7 cover the grid with the background and show only a back button, drawn
            // pressed while backSelected is 1.
            if (screenState == 8) {
                g.drawImage(background, 0, 0, 0);
                g.drawImage(backSmall, worldWidth / 2 - backSmall.getWidth() / 2,
                        worldHeight - backSmall.getHeight(), 0);
                switch (backSelected) {
                    case 1:
                        g.drawImage(backSelect, worldWidth / 2 - backSmall.getWidth() / 2,
                                worldHeight - backSmall.getHeight(), 0);
                        break;
                }
            }
            if (screenState == 7) {

                g.drawImage(background, 0, 0, 0);
                g.drawImage(backSmall, worldWidth / 2 - backSmall.getWidth() / 2,
                        worldHeight - backSmall.getHeight(), 0);
                switch (backSelected) {
                    case 1:
                        g.drawImage(backSelect, worldWidth / 2 - backSmall.getWidth() / 2, worldHeight - backSmall.getHeight(), 0);
                        break;
                        
                }

            }
            if (screenState == 3) {
                // (worldHeight << 1) / 3 is two thirds of the height; the game-over image's bottom
                // edge sits there, at 213 on a 320-pixel screen.
                g.drawImage(gameOverImage, (worldWidth - gameOverImage.getWidth()) / 2, (worldHeight << 1) / 3 - gameOverImage.getHeight(), 0);
                switch (gameOverSelectFlag) {
                    case 1:
                        g.drawImage(gameOverSelect, (worldWidth - gameOverImage.getWidth()) / 2,
                                (worldHeight << 1) / 3 - gameOverImage.getHeight(), 0);
                        break;
                }
                  g.drawImage(smallBackground, 0, screenHeight - backSmall.getHeight() + 1, 0);
            }

            // The level-cleared screen shows stage22Image centred and stageImage on the two-thirds
            // line, swapped for stage1Image while it is pressed.
            if (screenState == 4) {
                g.drawImage(stage22Image, worldWidth / 2 - stage22Image.getWidth() / 2, worldHeight / 2 - stage22Image.getHeight() / 2, 0);

               
                g.drawImage(stageImage, (worldWidth - stageImage.getWidth()) / 2, (worldHeight << 1) / 3 - stageImage.getHeight(), 0);
                switch (stageSelectFlag) {
                    case 1:
                        g.drawImage(stage1Image, (worldWidth - stageImage.getWidth()) / 2,
                                (worldHeight << 1) / 3 - stageImage.getHeight(), 0);
                        break;
                }
                 g.drawImage(smallBackground, 0, screenHeight - backSmall.getHeight() + 1, 0);
            }
            // The intro shows the touch prompt and a blinking label with currentLevel + 1, since
            // levels are counted from 0 inside the code.
            if (screenState == 5) {
                g.drawImage(touchSelect, (worldWidth - touchSelect.getWidth()) / 2, (worldHeight - touchSelect.getHeight()) / 2, 0);
                 if(introTimer<30){
                     g.drawImage(level1Image, worldWidth/2-level1Image.getWidth()/2-20, worldHeight/2+level1Image.getHeight()+20, 0);
                drawNumber(g, currentLevel+1,worldWidth/2-level1Image.getWidth()/2+level1Image.getWidth(),worldHeight/2+level1Image.getHeight()+20);
                 }else if(introTimer==32){
                     introTimer=0;
                 }
                 introTimer++;
                switch (touchSelectFlag) {
                    case 1:
                        g.drawImage(touchImage, (worldWidth - touchSelect.getWidth()) / 2,
                                (worldHeight - touchSelect.getHeight()) / 2, 0);
                        break;
                }
                 g.drawImage(smallBackground, 0, screenHeight - backSmall.getHeight() + 1, 0);
            }
            
            // Levels and their stored best scores are listed in rows 30 pixels apart starting at y
            // 80; on page 2 the two-digit 10 is moved 5 pixels further left. Page 1 shows the down
            // arrow and page 2 the up arrow.
            if(screenState==6){
                g.drawImage(background, 0, 0, 0);
                g.drawImage(level1Image, worldWidth/2/2-level1Image.getWidth()/2, 50, 0);
                g.drawImage(scoreImage, worldWidth/2+10, 50, 0);
                
                switch(levelPage){
                    case 1:
                        for(int i=1;i<=5;i++){
                            drawNumber(g, i, (worldWidth/2)/2-10, 50+(i)*30);
                        }
                        for(int i=1;i<=5;i++){
                            drawNumber(g, db.Read_Score(i), worldWidth/2+10, 50+(i)*30);
                        }                    
                         g.drawImage(pageArrows[0], worldWidth / 2 - pageArrows[0].getWidth() / 2, worldHeight / 2 + pageArrows[0].getHeight()*3, 0);
                        break;
                    case 2:
                         for(int i=6;i<=10;i++){
                            if(i==10){
                            drawNumber(g, i, (worldWidth/2)/2-15, 50+(i-5)*30);                                
                            }else{
                            drawNumber(g, i, (worldWidth/2)/2-10, 50+(i-5)*30);
                            }
                        }
                        for(int i=6;i<=10;i++){
                            drawNumber(g, db.Read_Score(i), worldWidth/2+10, 50+(i-5)*30);
                        }                    
                          g.drawImage(pageArrows[1], worldWidth / 2 - pageArrows[0].getWidth() / 2, worldHeight / 2 + pageArrows[0].getHeight()*3, 0);
                        break;
                }
                g.drawImage(backSmall, worldWidth / 2 - backSmall.getWidth() / 2, worldHeight - backSmall.getHeight(), 0);
                switch (backSelected) {
                    case 1:
                        g.drawImage(backSelect, worldWidth / 2 - backSmall.getWidth() / 2,
                                worldHeight - backSmall.getHeight(), 0);
                        break;
                }
                               
            }
             // If drawFullScreenAdd returns false the ad counts as skipped at once, so the pending
             // screen follows without waiting for the ad library's callback.
             if (screenState == 15) {
                advertisements.setShowFullScreenAdd(true);
                if (!advertisements.drawFullScreenAdd(g)) {
                    advertisementsCallBack(Advertisements.skipAddCode);
                }

            }
             if (screenState == 10) // select leveles
            {
                g.drawImage(background, 0, 0, 0);
                g.drawImage(lockScreen, getWidth() / 2 - lockScreen.getWidth() / 2, getHeight() / 2 - lockScreen.getHeight() / 2  - 5, 0);

                // Level cells sit in two columns 80 pixels apart and five rows 53 apart: cell i is
                // at column i % 2, row i / 2, so level 6 (i = 5) is 80 right and 106 down from the
                // first. Cells up to unlockedLevel get the open image and a number, later ones the
                // lock image.
                int lockScreenX = screenWidth / 2 - lockScreen.getWidth() / 2 + 65;
                int lockScreenY = advertisements.getTopAddHeight() + 40;

                for (int i = 0; i < 10; i++) {
                    if (unlockedLevel >= i) {

                        g.drawImage(levelLockImages[1], lockScreenX + (i % 2) * 80, lockScreenY + 53 * (i / 2), Graphics.HCENTER | Graphics.VCENTER);
                                  
                        if (levelmenu != 0) {
                            g.drawImage(circleImage, lockScreenX + ((levelmenu - 1) % 2) * 80, lockScreenY + 53 * ((levelmenu - 1) / 2), Graphics.HCENTER | Graphics.VCENTER);
                            if (levelmenu <= 9) {
                                drawNumber(g, levelmenu, lockScreenX - 5 + ((levelmenu - 1) % 2) * 80 - 2, lockScreenY-10 + 53 * ((levelmenu - 1) / 2));
                            } else {
                                drawNumber(g, levelmenu, lockScreenX - 10 + ((levelmenu - 1) % 2) * 80 - 2, lockScreenY-10+ 53 * ((levelmenu - 1) / 2));
                            }
                        }
                        if (i < 9) {
                            if (i + 1 <= 9) {

                                drawNumber(g, i + 1, lockScreenX - 5 + (i % 2) * 80 - 2, lockScreenY - 10 + 53 * (i / 2));
                            }
                        } else {

                            drawNumber(g, i + 1, lockScreenX - 10 + (i % 2) * 80 - 2, lockScreenY - 10 + 53 * (i / 2));
                        }
                    } else {
                        g.drawImage(levelLockImages[0], lockScreenX + (i % 2) * 80, lockScreenY + 53 * (i / 2), Graphics.HCENTER | Graphics.VCENTER);

                        if (levelmenu != 0) {
                            if (levelmenu > i) {
                                g.drawImage(circleImage, lockScreenX + ((levelmenu - 1) % 2) * 80, lockScreenY + 53 * ((levelmenu - 1) / 2), Graphics.HCENTER | Graphics.VCENTER);
                            }
                        }
                     

                    }

                    advertisements.drawAdds(g, 0, 0);
                    advertisements.setShowFullScreenAdd(false);
                    g.drawImage(backSmall, worldWidth - backSmall.getWidth(), worldHeight - backSmall.getHeight(), 0);
                    switch (backSelected) {
                        case 1:
                            g.drawImage(backSelect, worldWidth - backSmall.getWidth(), worldHeight - backSmall.getHeight(), 0);
                            break;
                    }
                }

            }
             // The last-level screen shows congratsImage centred and a back button one button
             // height above the bottom edge.
             if(screenState==11){
                 g.drawImage(background, 0, 0, 0);
                 g.drawImage(congratsImage, screenWidth / 2 - congratsImage.getWidth() / 2, screenHeight / 2 - congratsImage.getHeight() / 2, 0);
                  g.drawImage(backSmall,  worldWidth/3+15, worldHeight - backSmall.getHeight()-backSmall.getHeight(), 0);
                                   switch (backSelected) {
                                       case 1:
                         g.drawImage(backSelect, worldWidth/3+15, worldHeight- backSmall.getHeight()-backSmall.getHeight(), 0);
                         break;
                    }             
             }
            
             // Play, intro, level-cleared and game-over screens also get a back button in the
             // bottom-right corner.
             if (screenState == 2 || screenState == 5 || screenState == 4 || screenState == 3) {
                g.drawImage(backButtons[0], screenWidth - backButtons[0].getWidth(), screenHeight - backButtons[0].getHeight(), 0);
                switch (backSelected) {
                    case 1:
                        g.drawImage(backButtons[0], screenWidth - backButtons[0].getWidth(), screenHeight - backButtons[0].getHeight(), 0);
                        break;
                }

            }
        }
       
    }

    /**
     * Rebuilds colorBuf column by column from the grid and clears every visited mark; each
     * floodFill relies on this reset before it starts.
     */
    private void updateColorGrid() {

        for (int i = 0; i < Constant.rows * Constant.columns; i++) {
            colorBuf[i] = 0;
        }
        colorCount = 0;
        for (int x = 0; x < Constant.columns; x++) {
            for (int y = 0; y < Constant.rows; y++) {
                if (balls[x][y].color > 0) {
                    // colorBuf needs room for every cell, Constant.rows * Constant.columns, because each
                    // ball adds one entry.
                    colorBuf[colorCount] = (byte) balls[x][y].color;
                    colorCount++;

                }
                balls[x][y].visited = false;
            }
        }

    }

    /**
     * Sticks the shot into cell (x, y + 1), then counts its same-coloured group with a first
     * floodFill that only marks cells. connectedCount ends at the group size minus one, since each
     * neighbour entered adds one, so the group is removed when it holds four or more balls; the
     * new ball plus three touching ones gives 3. Otherwise only the second sound plays. In both
     * cases resetShooter readies the next shot and checks for the end of the level.
     */
    private void attachShooter(int x, int y) {
        balls[x][y + 1].color = shooter.color;
        connectedCount = 0;
        floodFill(x, y + 1, balls[x][y + 1].color, false);
        // This clears the visited marks left by the counting pass. Without it, the second
        // floodFill would return at once on the start cell and pop nothing.
        updateColorGrid();
        if (connectedCount > 2) {
            if (muteState == 0) {
                // Any exception from the player is caught here, so a sound problem does not stop
                // the pop.
                try {
                    mp3play(0);
        } catch (Exception m) {
        }
    }

            // The second pass walks the same group again with clear set, and this time it clears
            // the balls.
            floodFill(x, y + 1, balls[x][y + 1].color, true);
            updateColorGrid();

        } else {
            if (muteState == 0) {
                try {

                    mp3play(1);
                } catch (Exception m) {
                }
            }

        }
        resetShooter();

    }

    /**
     * This is a recursive four-way fill over balls whose color equals c. The visited mark stops a
     * cell from being entered twice, so it must be cleared (updateColorGrid) before each new fill.
     * Recursion depth can reach the size of the same-coloured group.
     */
    private boolean floodFill(int x, int y, int c, boolean clear) {
        if (balls[x][y].visited) {
            return true;
        }
        balls[x][y].visited = true;
        // In the clearing pass each group cell also clears every ball below it in its column:
        // balls of the group's colour pop for 100 points, others become falling balls worth 200. A
        // popped red at row 2 above blues at rows 3 and 4 scores 100 + 200 + 200 = 500.
        if (clear) {

            for (int Y = y; Y < Constant.rows; Y++) {
                if (balls[x][Y].color > 0) {
                    // This starts the 5-frame blast countdown that paint plays once a cell is
                    // empty. The branch for other colours below cancels it again for balls that fall.
                    balls[x][Y].blast = 5;
                    popScores[x][Y].x = x * (cellW + 1) + gridX;
                    popScores[x][Y].y = Y * (cellH + 1) + gridY;
                    if (balls[x][Y].color != c) {
                        fallingBalls[x][Y].x = x * (cellW + 1) + gridX;
                        fallingBalls[x][Y].y = Y * (cellH + 1) + gridY;
                        // Falling balls store colour - 1, the ballImages row paint draws them
                        // with.
                        fallingBalls[x][Y].color = balls[x][Y].color - 1;
                        fallingBalls[x][Y].speed = 0;
                        if (fallingBalls[x][Y].color < 0) {
                            fallingBalls[x][Y].color = 0;
                        }

                        balls[x][Y].blast = 0;
                        popScores[x][Y].extra = 200;
                    } else {
                        popScores[x][Y].extra = 100;
                    }
                    balls[x][Y].color = 0;
                    levelScore += popScores[x][Y].extra;
                }
            }
        }

        // connectedCount grows by one per neighbour entered, after its recursion returns, so a
        // pass counts each group cell except the start. In the clearing pass the step down never
        // fires, because the column below the current cell was just emptied.
        if (x > 0 && balls[x - 1][y].color == c && !balls[x - 1][y].visited) {

            floodFill(x - 1, y, c, clear);
            connectedCount++;
        }

        if (x < Constant.columns - 1 && balls[x + 1][y].color == c && !balls[x + 1][y].visited) {
            floodFill(x + 1, y, c, clear);
            connectedCount++;
        }

        if (y > 0 && balls[x][y - 1].color == c && !balls[x][y - 1].visited) {

            floodFill(x, y - 1, c, clear);
            connectedCount++;
        }

        if (y < Constant.rows - 1 && balls[x][y + 1].color == c && !balls[x][y + 1].visited) {
            floodFill(x, y + 1, c, clear);
            connectedCount++;
        }
        return true;
    }

    /**
     * Puts the shot back on the gun, hands it the preview colour, draws a new preview, then scans
     * the grid for the end of the level.
     */
    private void resetShooter() {
        shooter.extra = shooter.speed = 0;
        // The ball is centred inside the gun image, and the gun is centred horizontally at the
        // bottom of the screen.
        nextShot.x = shooter.x = (worldWidth - gunImage.getWidth()) / 2 + ((gunImage.getWidth() - ballImages[0][0].getWidth()) / 2);
        nextShot.y = shooter.y = (worldHeight) - gunImage.getHeight() + ((gunImage.getHeight() - ballImages[0][0].getHeight()) / 2);

        shotFired = 0;
        shooter.color = 1;
        if (colorCount > 0) {
            Random rand = new Random();
            // (random & 0xffff) * 500 >> 16 scales 16 random bits to 0 to 499, so 32768 gives 250;
            // the modulo then picks an entry, 250 % 8 = 2 when eight balls remain.
            int n = ((rand.nextInt()) & 0xffff) * 500 >> 16;
            n = abs(n);
            n %= colorCount;
            // The shooter takes the previewed colour, and a new preview is drawn. When the grid is
            // empty, shooter.color stays 1 and the preview is left unchanged.
            shooter.color = nextShot.color;
            nextShot.color = colorBuf[n];
        }
        // 0: grid empty, 1: balls left, 2: a ball reached the bottom row
        int r = 0;
        // The scan stops at the first ball found in the bottom row, since nothing further can
        // change the result.
        for (int x = 0; x < Constant.columns && r != 2; x++) {
            for (int y = 0; y < Constant.rows && r != 2; y++) {
                if (balls[x][y].color > 0) {
                    r = 1;
                    if (y == Constant.rows - 1) {
                        r = 2;
                    }
                }
            }
        }
        // A ball in the bottom row ends the game; an empty grid clears the level, or the whole
        // game after level index 9. Each case first shows the full-screen ad (state 15) and leaves
        // a pending flag for advertisementsCallBack.
        if (r == 2) {
            gameOverPending = true;
            screenState = 15;
            return;
        }
        if (r == 0) {
            if (currentLevel == 9) {
                gameClearedPending = true;
                screenState = 15;
            } else {
                levelClearedPending = true;
                screenState = 15;
            }
            // Score and unlock are saved only when the level is cleared, not on game over.
            DB_Update();
        }


    }

    /**
     * Saves levelScore as the best for this level, keyed 1 to 10 as currentLevel + 1, when it
     * beats the stored value, and raises the unlocked level to currentLevel + 1 when this was the
     * highest open level. Clearing index 3 with unlockedLevel 3 stores "4", opening index 4;
     * unlockedLevel is then read back.
     */
    public void DB_Update() {

        if (db.Read_Score(currentLevel + 1) < levelScore) {
            db.Updat_Score(levelScore, currentLevel + 1);
        }

        if (currentLevel >= unlockedLevel) {

            db.Updat_Level(currentLevel + 1 + "");
        } // level change

        unlockedLevel = db.READ_LEVEL();

    }

    /**
     * Starts a shot from pixel x, snapped to the left edge of the column x falls in; a call while
     * a shot is flying is ignored. With gridX 0 and a 24-pixel step, x 50 first matches at m = 3
     * (50 < 72), so the shot starts in column 2 at x 48; an x beyond the last column's left edge
     * stays in the last column.
     */
    private void launchShooter(int x) {

        if (shotFired == 1) {
            return;
        }
        for (int m = 0; m < Constant.columns; m++) {

            shotFired = 1;
            if (x < gridX) {
                shooter.x = gridX;
                break;
            } else if (x < m * (cellW + 1) + gridX) {
                shooter.x = (m - 1) * (cellW + 1) + gridX;
                break;
            } else if (m == Constant.columns - 1) {
                shooter.x = m * (cellW + 1) + gridX;
            }

        }


    }

    /**
     * Each key first resumes repainting, then raw codes -1 to -4 move the ad selection, then the
     * current screen handles the key's game action; finally the ads receive every key, except
     * after the menu's exit choice.
     */
    public void keyPressed(int keyCode) {

        if (threadstop) {
            threadstop = false;

        }
        switch (keyCode) {
            case -3:
            case -4:
                advertisements.selectAdds(false, false);
                break;
            case -1:
                advertisements.selectAdds(true, false);
                break;
            case -2:
                advertisements.selectAdds(false, true);
        }

        final int gameAction = getGameAction(keyCode);

        switch (screenState) {
            case 1:
                switch (gameAction) {
                    // Menu choices 1 to 5 wrap at both ends.
                    case UP:
                        if (this.menuSelection == 1) {
                            this.menuSelection = 5;
                        } else {
                            this.menuSelection--;
                        }
                        break;
                    case DOWN:
                        if (this.menuSelection == 5) {
                            this.menuSelection = 1;
                        } else {
                            this.menuSelection++;
                        }
                        break;
                    // On FIRE choice 1 opens level select with level 1 highlighted, 2 the score
                    // table at page 1, 3 and 4 the two back-button pages, and 5 stops the MIDlet
                    // and returns at once.
                    case FIRE:
                        if (this.menuSelection == 1) {
                            resetFlag = 0;
                            levelmenu = 1;
                            screenState = 10;
                            

                            }
                        if (this.menuSelection == 2) {
                            levelPage = 1;
                            screenState = 6;

                        }
                        if (this.menuSelection == 3) {
                            screenState = 8;
                        }
                        if (this.menuSelection == 4) {
                            screenState = 7;
                            }
                        if (this.menuSelection == 5) {
                            ApplicationMidlet.midlet.midpStop();

                            return;
                                }
                                }

                // Key -6 and the star key both toggle sound, setting muteToggle and muteState
                // together.
                if (keyCode == -6) {
                    if (muteToggle == 0) {
                        muteToggle = 1;
                        muteState = 1;

                    } else {
                        muteToggle = 0;
                        muteState = 0;
                    }
                }
                if (keyCode == KEY_STAR) {
                    if (muteToggle == 0) {
                        muteToggle = 1;
                        muteState = 1;

                    } else {
                        muteToggle = 0;
                        muteState = 0;
                                }
                            }

                break;
            case 2:

                switch (gameAction) {

                    case LEFT:

                        // The gun steps one ball width per press and stops at the screen's edges.
                        if (gunX > 0) {
                            gunX = gunX - ballIcon.getWidth();
                        }

                        break;
                    case RIGHT:

                        if (gunX < worldWidth - ballIcon.getWidth()) {
                            gunX = gunX + ballIcon.getWidth();
                        }
                        break;

                    case FIRE:

                        launchShooter(gunX);
                        break;
                }
                // Key -7 during play passes through the full-screen ad; resetAfterAd makes
                // advertisementsCallBack reset the grid and open level select afterwards.
                if (keyCode == -7) {
                    screenState = 15;
                    resetAfterAd = 1;
                    }

                break;

            case 3:
                switch (gameAction) {
                    case FIRE:
                        // FIRE after a game over replays the same level with a new random grid.
                        startLevel();

                        break;
                            }
                // Key -7 resets the grid and returns to level select; resetFlag keeps paint from
                // attaching a shot until a level is started again.
                if (keyCode == -7) {

                    gunX = 0;
                    resetFlag = 1;

                    mygamereset();
                    screenState = 10;
                    levelmenu = 1;
                    menuSelection = 1;
                    }

                break;
            case 4:
                switch (gameAction) {
                    case FIRE:                          
                        // After the last level, index 9, FIRE shows state 11 instead of starting
                        // another level.
                        if (currentLevel == 9) {
                            screenState = 11;
                        } else {
                            screenState = 2;
                            currentLevel++;
                            startLevel();

                        }
                        break;
                        }
                        if (keyCode == -7) {

                    gunX = 0;
                    resetFlag = 1;

                    mygamereset();
                    screenState = 10;
                    levelmenu = 1;
                    menuSelection = 1;
                }
                break;

            case 5:
                switch (gameAction) {
                    case FIRE:
                        screenState = 2;
                        break;
                            }
                // Leaving the intro returns to level select without mygamereset; choosing a level
                // refills the grid anyway.
                if (keyCode == -7) {

                    screenState = 10;
                    menuSelection = 1;
                    levelmenu = 1;

                            }
                            break;
            case 6:
                // UP and DOWN pick the page; FIRE or key -7 hands control back to the main canvas.
                switch (gameAction) {
                    case UP:
                    levelPage=1;
                        break;
                    case DOWN:
                    levelPage=2;
                        break;
                    case FIRE:
                        ApplicationMidlet.midlet.callMainCanvas();
                        break;
                }
                if (keyCode == -7) {
                    ApplicationMidlet.shownCanvas=1;
                        ApplicationMidlet.midlet.callMainCanvas();

                    }
                 break;
            case 7:
               switch (gameAction) {
                    case FIRE:
                        screenState = 1;
                        menuSelection = 1;
                    break;
                        }
                if (keyCode == -7) {
                    screenState = 1;
                    menuSelection = 1;

                            }
                            break;

            case 8:
               

                switch (gameAction) {
                    case FIRE:
                        screenState = 1;
                        menuSelection = 1;
                        break;
                        }
                  if (keyCode == -7) {

                    screenState = 1;
                    menuSelection = 1;

                }
                break;

            case 10:
               switch (gameAction) {
                    // Odd levels sit in the left column and even ones in the right, so UP and DOWN
                    // move by 2 and wrap inside a column: UP from 1 goes to 9 and from 2 to 10,
                    // DOWN from 9 to 1 and from 10 to 2. The second if sees what the first may
                    // have changed, but the first only yields odd values and the second only acts
                    // on even ones.
                    case UP:                  
                        if (levelmenu == 1) {
                            levelmenu = 9;
                        } else if (levelmenu == 3 || levelmenu == 5 || levelmenu == 7
                                || levelmenu == 9) {
                            levelmenu = levelmenu - 2;
                        }

                        if (levelmenu == 2) {
                            levelmenu = 10;
                }

                        else if (levelmenu == 4 || levelmenu == 6 || levelmenu == 8
                                || levelmenu == 10) {
                            levelmenu = levelmenu - 2;
                            }
                        break;

                    case LEFT:
                       
                        // Left and right step through 1..10 in order and wrap at both ends; with
                        // no highlight (0, after a tap) left goes to 10 and right to 1.
                        if (levelmenu > 1) {
                            levelmenu--;
                        } else {
                            levelmenu = 10;
                            }
                        break;

                    case RIGHT:
                        if (levelmenu != 10) {
                            levelmenu++;
                        } else {
                            levelmenu = 1;
                            }
                        break;
                    case DOWN:
                        if (levelmenu == 9) {
                            levelmenu = 1;
                        } else if (levelmenu == 3 || levelmenu == 5 || levelmenu == 7
                                || levelmenu == 1) {
                            levelmenu = levelmenu + 2;
                            }
                        if (levelmenu == 10) {
                            levelmenu = 2;
                            }

                        else if (levelmenu == 4 || levelmenu == 6 || levelmenu == 8
                                || levelmenu == 2) {
                            levelmenu = levelmenu + 2;
                        }
                        break;

                    case FIRE:
                        // levelmenu is 1-based, 0 with no highlight, while unlockedLevel is a
                        // zero-based index, hence the minus one.
                        if (levelmenu > 0 && levelmenu - 1 <= unlockedLevel) {
                            currentLevel = levelmenu - 1;

                            showLevelIntro();

                        }
                        break;
                            }
 
                 // Key -6 asks the platform to open a fixed web address; any exception is ignored.
                 if (keyCode == -6) {

                    try {

                        midlet.platformRequest("http://store.ovi.com/publisher/Example%20Publisher");

                    } catch (Exception e) {
                    }
                        }
                if (keyCode == -7) {

                    ApplicationMidlet.midlet.callMainCanvas();
                            }
                        break;
            case 11:
                switch (gameAction) {
                    case FIRE:
                        screenState = 1;
                        menuSelection = 1;
                        break;
                        }
                if (keyCode == -7) {
                    screenState = 1;
                    menuSelection = 1;
                        }
                break;

                    }

        // Ads see every key last, after the screen has handled it.
        advertisements.keyPressed(keyCode);

                }

    /**
     * Presses only set highlight flags and menuSelection for paint; the actions run in
     * pointerReleased. A press inside the screen also resumes repainting.
     */
    public void pointerPressed(int x, int y) {
       
        if (check_touch(x, y, 0, 0, getWidth(), getHeight()) && threadstop) {

            threadstop = false;
        }


        switch (screenState) {
            case 1:

                // Menu buttons share the left edge worldWidth / 9 + 6 and the size of
                // bigBarSelect; each box must match the one pointerReleased tests.
                if (check_touch(x, y, worldWidth / 9 + 6, worldHeight / 5 - 12, bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 1;
                    resetFlag = 0;

                }
                if (check_touch(x, y, worldWidth / 9 + 6, worldHeight / 4 + scoreImage.getHeight() + 3, bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 2;
                }
                if (check_touch(x, y, worldWidth / 9 + 6, (worldHeight / 2) + (exitImage.getHeight()) - newGameImage.getHeight() - 5, bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 3;

                }
                if (check_touch(x, y, worldWidth / 9 + 6, (worldHeight / 2) + blastImages[0].getHeight() + ((exitImage.getHeight()) + newGameImage.getHeight()) - soundImages[0].getHeight() - 6, bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 4;
                }

                if (check_touch(x, y, worldWidth / 9 + 6, worldHeight - gunImage.getHeight() - 2, bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 5;
        }


                if (check_touch(x, y, 0, worldHeight - soundImages[0].getHeight(), soundImages[0].getWidth(), soundImages[0].getHeight())) {

                }

                break;
            case 2:

            if(check_touch(x, y, screenWidth-backSmall.getWidth(), screenHeight-backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight()))
            {
                backSelected=1;

            }
                
                break;
            case 3:
                if (check_touch(x, y, (worldWidth - gameOverImage.getWidth()) / 2, (worldHeight << 1) / 3 - gameOverImage.getHeight(), gameOverImage.getWidth(), gameOverImage.getHeight())) {
                    gameOverSelectFlag = 1;
                }               

            if(check_touch(x, y, screenWidth-backSmall.getWidth(), screenHeight-backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight()))
            {
                backSelected=1;

            }

                break;

            case 4:
                if (check_touch(x, y, (worldWidth - stageImage.getWidth()) / 2, (worldHeight << 1) / 3 - stageImage.getHeight(), stageImage.getWidth(), stageImage.getHeight())) {
                    stageSelectFlag = 1;
                }                

            if(check_touch(x, y, screenWidth-backSmall.getWidth(), screenHeight-backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight()))
            {
                backSelected=1;

            }
               
                break;


            case 5:
                if (check_touch(x, y, (worldWidth - touchSelect.getWidth()) / 2, (worldHeight - touchSelect.getHeight()) / 2,
                        touchSelect.getWidth(), touchSelect.getHeight())) {
                    touchSelectFlag = 1;
                }                
                
            if(check_touch(x, y, screenWidth-backSmall.getWidth(), screenHeight-backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight()))
            {
                backSelected=1;

            }
                
                break;
           
             case 6:
                 if (check_touch(x, y, worldWidth/2-pageArrows[0].getWidth()/2, (worldHeight)/2+(pageArrows[0].getHeight()*3), pageArrows[0].getWidth(), pageArrows[0].getHeight())) {
                 if(levelPage==1){
                    levelPage=2; 
                 }else{
                    levelPage=1;  
                 }                 }
                 
                 if (check_touch(x, y, worldWidth/2-backSmall.getWidth()/2, worldHeight-backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight())) {
                   backSelected=1; 
                 }
                 
                 break;
             case 7:
                if (check_touch(x, y, worldWidth / 2 - backSmall.getWidth() / 2, worldHeight - backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight())) {
                    backSelected = 1;

                }
                
                
                break;
                case 8:

                if (check_touch(x, y, worldWidth / 2 - backSmall.getWidth() / 2, worldHeight - backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight())) {
                    backSelected = 1;

                }  
               
                break;



            case 10:

                int lockScreenX = screenWidth / 2 - lockScreen.getWidth() / 2 + 65;
                int lockScreenY = screenHeight / 2 - lockScreen.getHeight() / 2 + 70;

                // A press within half the lock image's width plus 2 of a cell centre highlights
                // that level; centres follow paint's 80 by 53 layout but take their y origin from
                // the lock screen image's position.
                for (int m = 0; m < 10; m++) {
                    if (withinRadius(lockScreenX + (m % 2) * 80, lockScreenY + 53 * (m / 2), levelLockImages[0].getWidth() / 2, x, y, 2)) {
                        levelmenu = m + 1;
                }
                }

                if (check_touch(x, y, worldWidth - backSmall.getWidth(), worldHeight - backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight())) {
                    backSelected = 1;
                }
                break;
            case 11:
               if (check_touch(x, y, worldWidth / 3 + 15, worldHeight - backSmall.getHeight() - backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight())) {
                  backSelected = 1;

            }

    }
       advertisements.pointerPressed(x, y);
    }

    /**
     * Every release first clears all highlights and levelmenu, then acts on what lies under the
     * finger for the current screen.
     */
    public void pointerReleased(int x, int y) {
        backSelected = 0;
        touchSelectFlag = 0;
        gameOverSelectFlag = 0;

        levelmenu = 0;
        stageSelectFlag = 0;
       

        switch (screenState) {
            case 1:

                menuSelection = 0;
                if (check_touch(x, y, worldWidth / 9 + 6, worldHeight / 5 - 12, bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 0;
                    screenState = 10;
                }

                if (check_touch(x, y, worldWidth / 9 + 6, worldHeight / 4 + scoreImage.getHeight() + 3, bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 0;
                    levelPage = 1;
                    screenState = 6;

                }

                if (check_touch(x, y, worldWidth / 9 + 6, (worldHeight / 2) + (exitImage.getHeight()) - newGameImage.getHeight() - 5, bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 0;
                    screenState = 8;

                }
                if (check_touch(x, y, worldWidth / 9 + 6, (worldHeight / 2) + blastImages[0].getHeight() + ((exitImage.getHeight()) + newGameImage.getHeight()) - soundImages[0].getHeight() - 6, bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 0;
                    screenState = 7;


                }
                if (check_touch(x, y, worldWidth / 9 + 6, worldHeight - gunImage.getHeight() - 2, bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 0;

                    ApplicationMidlet.midlet.midpStop();
                    return;
                }



                // The sound icon in the bottom-left corner toggles mute.
                if (check_touch(x, y, 0, worldHeight - soundImages[0].getHeight(), soundImages[0].getWidth(), soundImages[0].getHeight())) {


                    if (muteToggle == 0) {
                        muteToggle = 1;
                        muteState = 1;

                    } else {

                        muteToggle = 0;
                        muteState = 0;
                    }

                }

                break;
            case 2:

                // The back button during play resets the grid and opens level select.
                if(check_touch(x, y, screenWidth-backSmall.getWidth(), screenHeight-backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight()))
                        {
                backSelected=0;
                resetFlag = 1;
                gunX = 0;
                mygamereset();
                screenState=10;

            }
                // A touch above the bottom strip (the splash image's size less the back image's
                // height) aims and fires: gunX snaps to the left edge of its 24-pixel slot, so x
                // 100 gives 96, while the shot itself starts from the touched x.
                if (check_touch(x, y, 0, 0, splashImage.getWidth(), (splashImage.getHeight() - backSmall.getHeight()-2))) {
                    
                if (x >= 0 && x <= 23) {
                    gunX = 0;
                     }

                    if (x >= 24 && x <= 47) {
                    gunX = 24;

                                }
                    if (x >= 48 && x <= 71) {
                        gunX = 48;

                    }
                    if (x >= 72 && x <= 95) {
                        gunX = 72;

                    }
                    if (x >= 96 && x <= 119) {
                            gunX = 96;

                    }
                    if (x >= 120 && x <= 143) {
                        gunX = 120;
                    }
                    if (x >= 144 && x <= 167) {
                        gunX = 144;
                    }
                    if (x >= 168 && x <= 191) {
                        gunX = 168;
                        }
                    if (x >= 192 && x <= 215) {
                        gunX = 192;
                    }
                    if (x >= 216 && x <= 239) {
                            gunX = 216;
                    }

                    if (x >= 240 && x <= 263) {
                            gunX = 240;
                    }
                    if (x >= 264 && x <= 287) {
                            gunX = 264;
                    }
                    if (x >= 288 && x <= 311) {
                            gunX = 288;
            }

                    if (x >= 312 && x <= 335) {
                        gunX = 312;
                    }

                    if (x >= 336 && x <= 359) {
                        gunX = 336;
                    }

                    System.out.println("arr" + gunX);

                    launchShooter(x);

                }
                break;

            case 3:

                // Tapping the game-over image replays the level.
                if (check_touch(x, y, (worldWidth - gameOverImage.getWidth()) / 2, (worldHeight << 1) / 3 - gameOverImage.getHeight(), gameOverImage.getWidth(), gameOverImage.getHeight())) {
                   gameOverSelectFlag = 1;
                   startLevel();
                   

        }


            if (check_touch(x, y, screenWidth - backSmall.getWidth(), screenHeight - backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight()))
            {
                backSelected = 0;
                resetFlag = 1;
                gunX = 0;

                mygamereset();
                screenState = 10;

                return;
            }

            break;
            case 4:
                
                // Tapping the stage image opens the next level, or state 11 after index 9.
                if (check_touch(x, y, (worldWidth - stageImage.getWidth()) / 2, (worldHeight << 1) / 3 - stageImage.getHeight(), stageImage.getWidth(), stageImage.getHeight())) {
                    stageSelectFlag = 1;
                   

                    if (currentLevel == 9) {
                        screenState = 11;
                    } else {
                    screenState=2;
                        currentLevel++;
                    startLevel();

                }                   

                 }
                 if(check_touch(x, y, screenWidth-backSmall.getWidth(), screenHeight-backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight()))
                 {
                    backSelected=0;
                    resetFlag = 1;
                    gunX = 0;

                    mygamereset();
                    screenState=10;

                    return;
        
                        } break;
            case 5:

                // Tapping the prompt starts play; the back button returns to level select.
                if (check_touch(x, y, (worldWidth - touchSelect.getWidth()) / 2, (worldHeight - touchSelect.getHeight()) / 2,
                        touchSelect.getWidth(), touchSelect.getHeight())) {
                    touchSelectFlag = 0;
                    screenState = 2;
                    
                }
                 if(check_touch(x, y, screenWidth-backSmall.getWidth(), screenHeight-backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight()))
                {
                   backSelected=0;
                   screenState=10;
                   return;
                 }
                
                break;
            
             case 6:
                
                 // The back buttons of states 6, 7 and 8 hand control to the main canvas.
                 if (check_touch(x, y, worldWidth/2-backSmall.getWidth()/2, worldHeight-backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight())) {
                 ApplicationMidlet.midlet.callMainCanvas();
                 return;
                 }
                 break;
              case 7:
                 if (check_touch(x, y, worldWidth / 2 - backSmall.getWidth() / 2, worldHeight - backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight())) {
                     ApplicationMidlet.midlet.callMainCanvas();
                     return;

    }
                 break;

            case 8:
                
               if (check_touch(x, y, worldWidth/2-backSmall.getWidth()/2, worldHeight-backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight())) {
                ApplicationMidlet.midlet.callMainCanvas(); 
                return;
                }  
                    break;

            
                
            case 10:
             
                int lockScreenX = screenWidth / 2 - lockScreen.getWidth() / 2 + 65;
                int lockScreenY = screenHeight / 2 - lockScreen.getHeight() / 2 + 70;

                for (int m = 0; m < 10; m++) {

                    // currentLevel takes the touched index before the lock test; only an index up
                    // to unlockedLevel opens the intro.
                    if (withinRadius(lockScreenX + (m % 2) * 80, lockScreenY + 53 * (m / 2), levelLockImages[0].getWidth() / 2, x, y, 2)) {

                        currentLevel = m;
                        if (currentLevel <= unlockedLevel) {
                            showLevelIntro();
                            }

                    }

                }


                if (check_touch(x, y, worldWidth - backSmall.getWidth(), worldHeight - backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight())) {
                    ApplicationMidlet.midlet.callMainCanvas();
                    return;
                    }
                break;
                case 11:
                    // Back on state 11 hands control to the main canvas.
                    if (check_touch(x, y, worldWidth/3+15, worldHeight- backSmall.getHeight()-backSmall.getHeight(), backSmall.getWidth(), backSmall.getHeight())) {
                     ApplicationMidlet.midlet.callMainCanvas();
                    }

                break;
        }
    }

    /**
     * Fills the given rectangle with g's current colour.
     */
    public void DrawRactengle(Graphics g, int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    /**
     * Rectangle overlap test in which boxes that only share an edge do not overlap: a box at x 0
     * with width 23 and one at x 23 give 0 + 23 <= 23, so the result is false.
     */
    private static boolean overlaps(int ax, int ay, int aw, int ah, int bx, int by,
            int bw, int bh) {
        if (((ax + aw) <= bx) || ((ay + ah) <= by) || ((bx + bw) <= ax) || ((by + bh) <= ay)) {
            return false;
        }
        return true;
    }

    /**
     * True only when (x, y) lies strictly inside the box, so its border pixels do not count: with
     * x1 0 and w 10, x 1 to 9 match. A line is printed on every call.
     */
    public boolean check_touch(int x, int y, int x1, int y1, int w, int h) {
        System.out.println("inside check touch ");
        if (x > x1 && x < (x1 + w)) {
            if (y > y1 && y < (y1 + h)) {
                return true;

            }
            return false;
        }
        return false;
    }

    /**
     * True when the straight-line distance between the two points is below radius + 2. Centre
     * (100, 100), radius 20 and touch (115, 110) give about 18.0, under 22, so true.
     */
    private static boolean withinRadius(double x1, double y1, double radius, double x2,
            double y2, double block_width) {
        double dx;
        double dy;
        float dist;
        dx = x1 - x2;
        dy = y1 - y2;
        dist = (float) Math.sqrt((dx * dx) + (dy * dy));
        if (dist < radius + 2) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Starts the player for sound 0 or 1 when sound is on, and stops both players when muted;
     * start may throw MediaException, which callers catch.
     */
    public void mp3play(int sound) throws MediaException {
        if (muteState == 0) {
            soundplay[sound].start();
        }
        if (muteState == 1) {
            soundplay[0].stop();
            soundplay[1].stop();
        }

    }

    /**
     * Sleeps a frame's time, 40 ms, each turn, and repaints unless threadstop is set.
     */
    public void run() {
        while (true) {
            try {

                Thread.sleep(40);
                // threadstop pauses repainting without ending the loop; keyPressed and
                // pointerPressed clear it.
                if (threadstop) {
                } else {

                    repaint();
                }
            } catch (Exception e) {
            }
        }
    }



    /**
     * When the main canvas is the one active (shownCanvas 1), it is told about the ad result as well.
     */
    public void advertisementsCallBack(int value) {
        if(ApplicationMidlet.shownCanvas==1){
    MainCanvas.mainCanvas.advertisementsCallBack(value);
}
        // Only the skip code leaves the ad screen: each pending flag sends the game to its screen
        // and is cleared, and resetAfterAd resets the grid and opens level select; other codes
        // change nothing here.
        if (value == Advertisements.skipAddCode) {
            if (gameOverPending) {
                screenState = 3;
                gameOverPending = false;
            }
            if (levelClearedPending) {
                screenState = 4;
                levelClearedPending = false;
            }
            if (gameClearedPending) {
                screenState = 11;
                gameClearedPending = false;
            }
            if (resetAfterAd == 1) {
                resetAfterAd = 0;
                gunX = 0;
                resetFlag = 1;
                mygamereset();
                screenState = 10;
                levelmenu = 1;
                menuSelection = 1;
            }
            repaint();
        }

    }

    /**
     * Public way to request a repaint of this canvas.
     */
    public void doRepaint() {
        repaint();
    }

}
