/*
 * Calls Advertisements.refresh on the ads passed in every 15 seconds, forever, until an interrupt
 * during the sleep ends the loop.
 */
package obsatra;

final class AdRefreshTask implements Runnable {

    private final Advertisements ads;

    AdRefreshTask(Advertisements ads) {
        this.ads = ads;
    }

    public final void run() {
        try {
            while (true) {
                Thread.sleep(15000);
                Advertisements.refresh(this.ads);
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
