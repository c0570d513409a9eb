/*
 * TimerTask that forces a synchronous repaint of a LoadingCanvas through mypaint each time the
 * timer fires.
 */
package obsatra;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private LoadingCanvas canvas;

    public RepaintTask(LoadingCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        this.canvas.mypaint();
    }
}
