/*
 * A list of auth items. Each item has a name, a logo, a linked URL, a type, and status held in
 * several forms: boolean auth, int authLevel and authenStatus, and string authType and authStatus.
 */
package com.megvii.alfar.data.model.loan;

import java.util.List;

public class LoanAuthData {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        private String logoUrl;
        private String linkedItemUrl;
        private String type;
        private boolean auth;
        private int authLevel;
        /**
         * authenStatus is an int and authStatus a string; they are separate fields with no
         * conversion between them.
         */
        private int authenStatus;
        private String authType;
        private String authStatus;

        public String getName() {
            return name;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getLinkedItemUrl() {
            return linkedItemUrl;
        }

        public String getType() {
            return type;
        }

        public boolean isAuth() {
            return auth;
        }

        /**
         * Only auth, authLevel and authStatus have setters, so only these can change after
         * parsing, and the change is local to this object.
         */
        public void setAuth(boolean auth) {
            this.auth = auth;
        }

        public int getAuthLevel() {
            return authLevel;
        }

        public void setAuthLevel(int authLevel) {
            this.authLevel = authLevel;
        }

        public int getAuthenStatus() {
            return authenStatus;
        }

        public String getAuthType() {
            return authType;
        }

        public String getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(String authStatus) {
            this.authStatus = authStatus;
        }
    }
}
