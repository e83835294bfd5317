/*
 * Holds the redirect string read from the response and nothing else.
 */
package com.megvii.alfar.data.model;

public class DuibaEntity {
    private String redirect;

    public String getRedirect() {
        return redirect;
    }
}
