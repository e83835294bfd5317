/*
 * Mutable bean for a task entry with a nested CreditRuleItemBean, matching CreditTaskEntity field
 * for field except in the rule item. In the rule item, the quota, the count limits and
 * creditIncrDecr are ints, so they default to 0 and allow direct arithmetic. Ids, names, statuses
 * and sortWeight stay Strings. Every accessor just reads or writes its field, with no checks or
 * copying.
 */
package com.megvii.alfar.data.model.credit;

import java.util.List;

public class CreditTaskModel {

    private String id;
    private String title;
    private String description;
    private String linkItemId;
    private String linkedType;
    private String iconUrl;
    private String opStatus;
    /**
     * Still a String here even though the rule limits are ints, so ordering tasks by it needs
     * parsing first.
     */
    private String sortWeight;
    /**
     * Primitive flag, false until setAllowReport(true) is called.
     */
    private boolean allowReport;
    /**
     * Null until setCreditRuleItem runs; callers must check it before reading limits.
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
     * Nested rule record; int fields start at 0, and the String fields and ladders start at null.
     */
    public static class CreditRuleItemBean {
        private String id;
        private String itemName;
        private String itemCode;
        private String creditType;
        /**
         * Int in place of CreditTaskEntity's incrDecrType String; nothing here restricts its sign
         * or range.
         */
        private int creditIncrDecr;
        /**
         * Limits are ints, so an unset limit and an explicit 0 read the same; for example, a fresh
         * bean returns 0 from getDayMaxNum.
         */
        private int creditQuota;
        private int dayMaxNum;
        private int dayMaxQuota;
        private int totalMaxNum;
        private int totalMaxQuota;
        private String opStatus;
        /**
         * Wildcard list whose elements are read as Object; setLadders stores the caller's
         * reference rather than a copy.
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

        public int getCreditIncrDecr() {
            return creditIncrDecr;
        }

        public void setCreditIncrDecr(int creditIncrDecr) {
            this.creditIncrDecr = creditIncrDecr;
        }

        public int getCreditQuota() {
            return creditQuota;
        }

        public void setCreditQuota(int creditQuota) {
            this.creditQuota = creditQuota;
        }

        public int getDayMaxNum() {
            return dayMaxNum;
        }

        public void setDayMaxNum(int dayMaxNum) {
            this.dayMaxNum = dayMaxNum;
        }

        public int getDayMaxQuota() {
            return dayMaxQuota;
        }

        public void setDayMaxQuota(int dayMaxQuota) {
            this.dayMaxQuota = dayMaxQuota;
        }

        public int getTotalMaxNum() {
            return totalMaxNum;
        }

        public void setTotalMaxNum(int totalMaxNum) {
            this.totalMaxNum = totalMaxNum;
        }

        public int getTotalMaxQuota() {
            return totalMaxQuota;
        }

        public void setTotalMaxQuota(int totalMaxQuota) {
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
