/*
 * Account reply parsed for login, register, random and device-account requests. data holds uid,
 * name, session, password and phone, but only name, session and password have getters.
 */
package com.eltator.gamesdk.net.model;

public class LoginInfoBean extends BaseDataV2 {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String uid;
        private String uname;
        private String sessionId;
        private String password;
        private String phone;

        public String getUname() {
            return uname;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getPassword() {
            return password;
        }
    }
}
