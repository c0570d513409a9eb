/*
 * A full-screen canvas paints black with a centred white "Loading..." label; mypaint paints it at
 * once.
 */
package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Plain loading screen shown while the app starts; RepaintTask repaints it.
 */
public class LoadingCanvas extends Canvas {

    public LoadingCanvas() {
        this.setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xffffff);
        g.drawString("Loading...", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
    }

    public void mypaint() {
        // repaint only queues a paint, so serviceRepaints follows to run it before returning.
        this.repaint();
        this.serviceRepaints();
    }
}
