/*
 * Wraps one NotifyConfigBean that carries a force-quit flag, notification text, a notify switch
 * and an integer trigger mode. Both classes have getters and setters, and the booleans are read
 * through get-prefixed methods rather than is-prefixed ones.
 */
package com.branoro.vm.washer.entity;

public class NotifyConfigInfo {

    /**
     * Null until setNotifyConfig runs or the field is filled from outside, so getNotifyConfig()
     * may return null.
     */
    private NotifyConfigBean notifyConfig;

    public NotifyConfigBean getNotifyConfig() {
        return notifyConfig;
    }

    public void setNotifyConfig(NotifyConfigBean notifyConfig) {
        this.notifyConfig = notifyConfig;
    }

    public static class NotifyConfigBean {

        private boolean forceQuit;
        private String notifyContent;
        private boolean notifySwitch;
        /**
         * An int code defaulting to 0; its values are not defined here.
         */
        private int triggerMode;

        public int getTriggerMode() {
            return triggerMode;
        }

        public void setTriggerMode(int triggerMode) {
            this.triggerMode = triggerMode;
        }

        public String getNotifyContent() {
            return notifyContent;
        }

        public void setNotifyContent(String notifyContent) {
            this.notifyContent = notifyContent;
        }

        public boolean getForceQuit() {
            return forceQuit;
        }

        public void setForceQuit(boolean forceQuit) {
            this.forceQuit = forceQuit;
        }

        public boolean getNotifySwitch() {
            return notifySwitch;
        }

        public void setNotifySwitch(boolean notifySwitch) {
            this.notifySwitch = notifySwitch;
        }
    }
}
