/*
 * Mutable bean for a task entry, with a nested CreditRuleItemBean of rule limits. It has plain
 * getters and setters and no validation. Every numeric-looking value, including sortWeight,
 * creditQuota and the day and total maxima, is held as a String. CreditTaskModel has the same
 * outer shape but uses int limits and an int creditIncrDecr instead of incrDecrType, so converting
 * between the two classes needs explicit mapping.
 */
package com.megvii.alfar.data.model.credit;

import java.util.List;

public class CreditTaskEntity {

    private String id;
    private String title;
    private String description;
    private String linkItemId;
    private String linkedType;
    private String iconUrl;
    private String opStatus;
    /**
     * A String, so sorting on it directly is lexicographic: "10" sorts before "9" unless both are
     * parsed to numbers first.
     */
    private String sortWeight;
    /**
     * Primitive, so it is false until setAllowReport(true) is called.
     */
    private boolean allowReport;
    /**
     * Null until set; code reading rule limits must check getCreditRuleItem for null first.
     */
    private CreditRuleItemBean creditRuleItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkItemId() {
        return linkItemId;
    }

    public void setLinkItemId(String linkItemId) {
        this.linkItemId = linkItemId;
    }

    public String getLinkedType() {
        return linkedType;
    }

    public void setLinkedType(String linkedType) {
        this.linkedType = linkedType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOpStatus() {
        return opStatus;
    }

    public void setOpStatus(String opStatus) {
        this.opStatus = opStatus;
    }

    public String getSortWeight() {
        return sortWeight;
    }

    public void setSortWeight(String sortWeight) {
        this.sortWeight = sortWeight;
    }

    public boolean isAllowReport() {
        return allowReport;
    }

    public void setAllowReport(boolean allowReport) {
        this.allowReport = allowReport;
    }

    public CreditRuleItemBean getCreditRuleItem() {
        return creditRuleItem;
    }

    public void setCreditRuleItem(CreditRuleItemBean creditRuleItem) {
        this.creditRuleItem = creditRuleItem;
    }

    /**
     * Nested rule record; each field starts null, and the getters return the stored references
     * unchanged.
     */
    public static class CreditRuleItemBean {
        private String id;
        private String itemName;
        private String itemCode;
        private String creditType;
        /**
         * Text here, where CreditTaskModel keeps an int creditIncrDecr, so moving data between the
         * two requires converting this value.
         */
        private String incrDecrType;
        /**
         * Quota and limit fields are Strings, so null means unset and any arithmetic needs parsing
         * first, e.g. Integer.parseInt("5") before comparing a count against dayMaxNum.
         */
        private String creditQuota;
        private String dayMaxNum;
        private String dayMaxQuota;
        private String totalMaxNum;
        private String totalMaxQuota;
        private String opStatus;
        /**
         * Wildcard list, so each element is read back as Object and must be cast; setLadders keeps
         * the caller's list without copying.
         */
        private List<?> ladders;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public String getCreditType() {
            return creditType;
        }

        public void setCreditType(String creditType) {
            this.creditType = creditType;
        }

        public String getIncrDecrType() {
            return incrDecrType;
        }

        public void setIncrDecrType(String incrDecrType) {
            this.incrDecrType = incrDecrType;
        }

        public String getCreditQuota() {
            return creditQuota;
        }

        public void setCreditQuota(String creditQuota) {
            this.creditQuota = creditQuota;
        }

        public String getDayMaxNum() {
            return dayMaxNum;
        }

        public void setDayMaxNum(String dayMaxNum) {
            this.dayMaxNum = dayMaxNum;
        }

        public String getDayMaxQuota() {
            return dayMaxQuota;
        }

        public void setDayMaxQuota(String dayMaxQuota) {
            this.dayMaxQuota = dayMaxQuota;
        }

        public String getTotalMaxNum() {
            return totalMaxNum;
        }

        public void setTotalMaxNum(String totalMaxNum) {
            this.totalMaxNum = totalMaxNum;
        }

        public String getTotalMaxQuota() {
            return totalMaxQuota;
        }

        public void setTotalMaxQuota(String totalMaxQuota) {
            this.totalMaxQuota = totalMaxQuota;
        }

        public String getOpStatus() {
            return opStatus;
        }

        public void setOpStatus(String opStatus) {
            this.opStatus = opStatus;
        }

        public List<?> getLadders() {
            return ladders;
        }

        public void setLadders(List<?> ladders) {
            this.ladders = ladders;
        }
    }
}
