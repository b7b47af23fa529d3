/*
 * Reply to sdk/update; data gives the update type, the text to show and a download URL.
 */
package com.eltator.gamesdk.net.model;

public class VersionUpdateBean extends BaseDataV2 {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /** 0 不更新，1 可选更新，2 强制更新 */
        private int updateType;
        private String content;
        private String downloadUrl;

        public int getUpdateType() {
            return updateType;
        }

        public String getContent() {
            return content;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
