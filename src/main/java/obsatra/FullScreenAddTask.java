/*
 * Starts a full-screen ad load, then polls every 100 ms while it is loading, counting polls,
 * reporting adsReceivedError(0) once the count exceeds the limit, and repainting each time.
 */
package obsatra;

final class FullScreenAddTask implements Runnable {

    private final GetFullScreenAdd fullScreenAdd;

    FullScreenAddTask(GetFullScreenAdd fullScreenAdd) {
        this.fullScreenAdd = fullScreenAdd;
    }

    public final void run() {
        GetFullScreenAdd.startLoading(this.fullScreenAdd);
        while (GetFullScreenAdd.isLoading(this.fullScreenAdd)) {

            try {
                Thread.sleep(100L);
                GetFullScreenAdd.countPoll(this.fullScreenAdd);
                if (GetFullScreenAdd.getCounter(this.fullScreenAdd) > GetFullScreenAdd.getLimit(this.fullScreenAdd)) {
                    this.fullScreenAdd.adsReceivedError(0);
                }
                this.fullScreenAdd.repaint();
            } catch (InterruptedException interruptedexception) {
                interruptedexception.printStackTrace();
            }
        }
    }
}
