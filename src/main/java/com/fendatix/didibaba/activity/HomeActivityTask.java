package com.fendatix.didibaba.activity;

/**
 * Runnable that calls anchorPanel on the given HomePanelSlideListener. It holds the panel, not
 * the activity.
 */
final class HomeActivityTask implements Runnable {

    /**
     * AnchorPanel.
     */
    private final HomePanelSlideListener owner;

    /**
     * Constructor for HomeActivityTask.
     * @param paramAnchorPanel
     * AnchorPanel
     */
    private HomeActivityTask(final HomePanelSlideListener
                                 paramAnchorPanel) {
        this.owner = paramAnchorPanel;
    }

    public static Runnable create(HomePanelSlideListener
                                       paramAnchorPanel){
        return (new HomeActivityTask(paramAnchorPanel));
    }

    /**
     * Method obtain.
     * @param paramAnchorPanel AnchorPanel
     * @return Runnable
     */
    private static Runnable obtain(HomePanelSlideListener paramAnchorPanel) {
        return (new HomeActivityTask(paramAnchorPanel));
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
