package obsatra;

/**
 * Stand-in for the ad SDK's full-screen ad loader. There is no ad server: nothing arrives, so
 * once its counter passes the limit FullScreenAddTask reports an error, which ends the loading.
 */
public class GetFullScreenAdd {

    private final Advertisements ads;
    private boolean loading;
    private int counter;
    /**
     * Polls of 100 ms before loading gives up.
     */
    private int limit = 20;

    GetFullScreenAdd(Advertisements ads) {
        this.ads = ads;
    }

    static void startLoading(GetFullScreenAdd fullScreenAdd) {
        fullScreenAdd.loading = true;
        fullScreenAdd.counter = 0;
    }

    static boolean isLoading(GetFullScreenAdd fullScreenAdd) {
        return fullScreenAdd.loading;
    }

    static void countPoll(GetFullScreenAdd fullScreenAdd) {
        fullScreenAdd.counter++;
    }

    static int getCounter(GetFullScreenAdd fullScreenAdd) {
        return fullScreenAdd.counter;
    }

    static int getLimit(GetFullScreenAdd fullScreenAdd) {
        return fullScreenAdd.limit;
    }

    public void adsReceivedError(int code) {
        loading = false;
    }

    public void repaint() {
        Advertisements.getListener(ads).doRepaint();
    }
}
