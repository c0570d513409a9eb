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

    static void a(GetFullScreenAdd fullScreenAdd) {
        fullScreenAdd.loading = true;
        fullScreenAdd.counter = 0;
    }

    static boolean a_2(GetFullScreenAdd fullScreenAdd) {
        return fullScreenAdd.loading;
    }

    static void a_3(GetFullScreenAdd fullScreenAdd) {
        fullScreenAdd.counter++;
    }

    static int b(GetFullScreenAdd fullScreenAdd) {
        return fullScreenAdd.counter;
    }

    static int c(GetFullScreenAdd fullScreenAdd) {
        return fullScreenAdd.limit;
    }

    public void adsReceivedError(int code) {
        loading = false;
    }

    public void repaint() {
        Advertisements.a_2(ads).doRepaint();
    }
}
