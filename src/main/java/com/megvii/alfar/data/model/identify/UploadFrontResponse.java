/*
 * Envelope for the front-side upload, whose result adds name and id_card_number to the auth key
 * and timestamps pair.
 */
package com.megvii.alfar.data.model.identify;

public class UploadFrontResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String authKey;
        private String timestamps;
        private String name;
        /**
         * Gson matches field names to JSON keys as written by default, so this snake_case name
         * must equal the key.
         */
        private String id_card_number;

        public String getAuthKey() {
            return authKey;
        }

        public String getTimestamps() {
            return timestamps;
        }

        public String getName() {
            return name;
        }

        public String getId_card_number() {
            return id_card_number;
        }
    }
}
