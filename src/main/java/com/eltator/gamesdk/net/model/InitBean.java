/*
 * Reply to sdk/init. Only the user privacy URL is exposed, two levels down under data.uiConfig.
 */
package com.eltator.gamesdk.net.model;

public class InitBean extends BaseDataV2 {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private UiConfig uiConfig;

        public UiConfig getUiConfig() {
            return uiConfig;
        }
    }

    public static class UiConfig {
        private String userPrivacyUrl;

        public String getUserPrivacyUrl() {
            return userPrivacyUrl;
        }
    }
}
