/*
 * One page of credit history. result holds the page number, whether another page exists, and the
 * entries. Each entry holds the rule item, the creation time as text, an incrDecrType code and an
 * int credit amount.
 */
package com.megvii.alfar.data.model.credit;

import java.util.List;

public class CoinListData {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int number;
        private boolean hasNext;
        private List<ContentBean> content;

        public int getNumber() {
            return number;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private CreditTaskEntity.CreditRuleItemBean creditRuleItem;
            private String createdAt;
            /**
             * incrDecrType is kept as a raw int; this class does not map its values.
             */
            private int incrDecrType;
            private int credit;

            public CreditTaskEntity.CreditRuleItemBean getCreditRuleItem() {
                return creditRuleItem;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public int getIncrDecrType() {
                return incrDecrType;
            }

            public int getCredit() {
                return credit;
            }
        }
    }
}
