/*
 * Announcement reply; its nested data holds the title and content that TwConnectSDK shows in a
 * dialog.
 */
package com.eltator.gamesdk.net.model;

public class AnnouncementBean extends BaseDataV2 {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
