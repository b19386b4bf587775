package fr.pcsoft.wdjava.ui.utils;

/**
 * OverlayPopup interface
 */
public interface OverlayPopup {
    /**
     * Default options mask
     */
    int DEFAULT_OPTIONS = 1;  // 0x01

    /**
     * Whether the popup has been destroyed.
     * @return true if destroyed
     */
    boolean isDestroyed();

    /**
     * Show the popup with default options.
     * @param message the message text
     */
    void show(String message);

    /**
     * Show the popup with specific options.
     * @param message   the message text
     * @param options   option flags
     */
    void show(String message, int options);

    void hide();

    void destroy();

    void updateMessage(String message);

    void updateUI();

    /**
     * Whether the popup is currently shown.
     * @return true if shown
     */
    boolean isShown();

    /**
     * Get the current options mask.
     * @return option flags
     */
    int getOptions();
}
