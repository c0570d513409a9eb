/*
 * Waits three seconds, then marks the ads' skip button as shown and asks the ads' listener to
 * repaint; an interrupt during the wait skips both steps.
 */
package obsatra;

final class SkipButtonTask implements Runnable {

    private final Advertisements ads;

    SkipButtonTask(Advertisements ads) {
        this.ads = ads;
    }

    public final void run() {
        try {
            Thread.sleep(3000);
            Advertisements.setSkipShown(ads, true);

            Advertisements.getListener(ads).doRepaint();
            System.out.println("show skip button");
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
