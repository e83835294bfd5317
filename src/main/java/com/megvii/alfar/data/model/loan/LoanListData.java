/*
 * One page of loans with its page number, total pages, hasNext flag and content. The fields are
 * independent, and nothing derives hasNext from number and totalPages.
 */
package com.megvii.alfar.data.model.loan;

import java.util.List;

public class LoanListData {
    private Page result;

    public Page getResult() {
        return result;
    }

    public static class Page {
        private int number;
        private int totalPages;
        private boolean hasNext;
        private List<Loan> content;

        public int getNumber() {
            return number;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public List<Loan> getContent() {
            return content;
        }
    }
}
