package obsatra;

/**
 * Stand-in for the ad SDK's listener (no ad server): what a canvas that shows ads is told.
 */
public interface AdvertisementsListner {

    void advertisementsCallBack(int adscode);

    void doRepaint();
}
