/*
 * Order reply; its data holds an order id, a pay URL and optional dialog data. getErrorCode and
 * getErrorMessage are aliases of ret and msg, and OrderRepository uses getErrorCode to decide
 * success.
 */
package com.eltator.gamesdk.net.model;

public class GetOrderResult extends BaseDataV2 {

    private Data data;

    public int getErrorCode() {
        return getRet();
    }

    public String getErrorMessage() {
        return getMsg();
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderId;
        private String payUrl;
        /**
         * The button and message sit two levels down, at dialogData.data.
         */
        private DialogData dialogData;

        public String getPayUrl() {
            return payUrl;
        }

        public DialogData getDialogData() {
            return dialogData;
        }
    }

    /**
     * type 为 "dialog" 时按 data 弹出限制提示
     */
    public static class DialogData {
        private String type;
        private DialogContent data;

        public String getType() {
            return type;
        }

        public DialogContent getData() {
            return data;
        }
    }

    public static class DialogContent {
        private AntiOauthContent button;
        private String msg;

        public AntiOauthContent getButton() {
            return button;
        }

        public String getMsg() {
            return msg;
        }
    }
}
