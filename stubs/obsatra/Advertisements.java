package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK: no ad server and no banners. The full-screen ad is a blank
 * placeholder whose "Skip" shows after 3 seconds; skipping it calls the listener back.
 */
public class Advertisements {

    public static final int skipAddCode = 1;
    private final AdvertisementsListner listener;
    private final int width, height;
    private boolean showFullScreenAdd;
    private boolean showing;
    private boolean skipShown;

    private Advertisements(int width, int height, AdvertisementsListner listener) {
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    public static Advertisements getInstanse(MIDlet midlet, int width, int height, AdvertisementsListner listener,
            Canvas canvas, boolean isRFWP) {
        Advertisements ads = new Advertisements(width, height, listener);
        new Thread(new AdRefreshTask(ads)).start();
        return ads;
    }

    /**
     * Banner refresh: with no banners, only a repaint.
     */
    static void refresh(Advertisements ads) {
        ads.listener.doRepaint();
    }

    static void setSkipShown(Advertisements ads, boolean skipShown) {
        ads.skipShown = skipShown;
    }

    static AdvertisementsListner getListener(Advertisements ads) {
        return ads.listener;
    }

    public int getTopAddHeight() {
        return 0;
    }

    public int getBottomAddHeight() {
        return 0;
    }

    public void drawAdds(Graphics g, int x, int y) {
    }

    /**
     * With no banners there is nothing to select.
     */
    public void selectAdds(boolean top, boolean bottom) {
    }

    public void setShowFullScreenAdd(boolean show) {
        showFullScreenAdd = show;
    }

    /**
     * A showing starts at the first draw after the last skip: it loads the ad and times the skip.
     */
    public boolean drawFullScreenAdd(Graphics g) {
        if (!showing) {
            showing = true;
            skipShown = false;
            new Thread(new FullScreenAddTask(new GetFullScreenAdd(this))).start();
            new Thread(new SkipButtonTask(this)).start();
        }
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        if (skipShown) {
            g.setColor(0xffffff);
            g.drawString("Skip", width, 0, Graphics.TOP | Graphics.RIGHT);
        }
        return true;
    }

    public void keyPressed(int keyCode) {
        if (keyCode == -7) {
            skip();
        }
    }

    public void pointerPressed(int x, int y) {
        if (x > width - 50 && y < 30) {
            skip();
        }
    }

    private void skip() {
        if (showFullScreenAdd && showing && skipShown) {
            showing = false;
            listener.advertisementsCallBack(skipAddCode);
        }
    }
}
