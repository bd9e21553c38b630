package com.obtenix.zyj.handler;

/** EventBus events. */
public class Event {

    /** A new background image for the shop screen. */
    public static class ChangeBg {
        private String url;
        private String flag;

        public ChangeBg(String url, String flag) {
            this.url = url;
            this.flag = flag;
        }

        public String getUrl() {
            return url;
        }

        public String getFlag() {
            return flag;
        }
    }
}
