/*
 * Holds the redirect URL that the order response returns, and nothing else.
 */
package com.megvii.alfar.data.model.loan;

public class PostOrderData {
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
