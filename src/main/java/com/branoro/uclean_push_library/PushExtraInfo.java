/*
 * Mutable holder for extra fields carried with a push message, read and written through plain
 * getters and setters with no checks.
 */
package com.branoro.uclean_push_library;

public class PushExtraInfo {
    private String title;
    private String impression;
    private String clicked;
    private String landingURL;
    /**
     * showSplash is kept as text, so callers must interpret its value themselves.
     */
    private String showSplash;

    /**
     * All fields stay null until their setters are called.
     */
    public PushExtraInfo() {
    }

    /**
     * title is not a parameter here and stays null unless setTitle is called.
     */
    public PushExtraInfo(String impression, String clicked, String landingURL, String showSplash) {
        this.impression = impression;
        this.clicked = clicked;
        this.landingURL = landingURL;
        this.showSplash = showSplash;
    }

    public String getImpression() {
        return impression;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public String getClicked() {
        return clicked;
    }

    public void setClicked(String clicked) {
        this.clicked = clicked;
    }

    public String getLandingURL() {
        return landingURL;
    }

    public void setLandingURL(String landingURL) {
        this.landingURL = landingURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowSplash() {
        return showSplash;
    }

    public void setShowSplash(String showSplash) {
        this.showSplash = showSplash;
    }
}
