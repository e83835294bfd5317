/*
 * The outer class is empty. Its nested ResultBean holds the title, description, image URL,
 * opStatus, badge, and linked item type and identifier, all as strings.
 */
package com.megvii.alfar.data.model.main;

public class MainMenuData {

    public static class ResultBean {
        private String title;
        private String description;
        private String normalStatusImageUrl;
        /**
         * opStatus and badge are plain strings that this class does not interpret.
         */
        private String opStatus;
        private String badge;
        private String linkedItemType;
        private String linkedItemIdentifier;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getNormalStatusImageUrl() {
            return normalStatusImageUrl;
        }

        public String getOpStatus() {
            return opStatus;
        }

        public String getBadge() {
            return badge;
        }

        public String getLinkedItemType() {
            return linkedItemType;
        }

        public String getLinkedItemIdentifier() {
            return linkedItemIdentifier;
        }
    }
}
