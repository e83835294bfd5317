/*
 * result holds two AuthBean entries whose upper-case names must match the JSON keys, since Gson
 * maps field names as written; either entry is null when absent. Each AuthBean holds an auth flag
 * and an int level.
 */
package com.megvii.alfar.data.model.me;

public class AuthStatusResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private AuthBean IDCARD_AUTH;
        private AuthBean INFO_AUTH;

        public AuthBean getIDCARD_AUTH() {
            return IDCARD_AUTH;
        }

        public AuthBean getINFO_AUTH() {
            return INFO_AUTH;
        }
    }

    public static class AuthBean {
        private boolean auth;
        private int authLevel;

        public boolean isAuth() {
            return auth;
        }

        public int getAuthLevel() {
            return authLevel;
        }
    }
}
