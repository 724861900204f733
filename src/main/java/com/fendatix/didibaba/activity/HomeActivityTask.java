package com.fendatix.didibaba.activity;

/**
 * Runnable that calls anchorPanel on the given HomePanelSlideListener. It holds the panel, not
 * the activity.
 */
final class HomeActivityTask implements Runnable {

    /**
     * HomePanelSlideListener.
     */
    private final HomePanelSlideListener owner;

    /**
     * Constructor for HomeActivityTask.
     * @param owner
     * HomePanelSlideListener
     */
    private HomeActivityTask(final HomePanelSlideListener
                                 owner) {
        this.owner = owner;
    }

    public static Runnable create(HomePanelSlideListener
                                       owner){
        return (new HomeActivityTask(owner));
    }

    /**
     * Method obtain.
     * @param owner HomePanelSlideListener
     * @return Runnable
     */
    private static Runnable obtain(HomePanelSlideListener owner) {
        return (new HomeActivityTask(owner));
    }


    /**
     * Method run.
     */
    @Override
    public void run() {
        // Runs on whatever thread or handler it is posted to.
        this.owner.anchorPanel();
    }
}
