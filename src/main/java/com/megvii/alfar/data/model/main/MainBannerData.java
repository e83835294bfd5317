/*
 * The outer class has no fields. Only the nested ResultBean carries data: an image URL, a title,
 * and a linked item type and identifier, all strings.
 */
package com.megvii.alfar.data.model.main;

public class MainBannerData {

    public static class ResultBean {
        private String cfUrl;
        private String cfTitle;
        private String linkedItemType;
        private String linkedItemIdentifier;

        public String getCfUrl() {
            return cfUrl;
        }

        public String getCfTitle() {
            return cfTitle;
        }

        public String getLinkedItemType() {
            return linkedItemType;
        }

        public String getLinkedItemIdentifier() {
            return linkedItemIdentifier;
        }
    }
}
