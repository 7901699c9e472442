/*
 * Carries a current and an expiration string; AddingQuickDialEntityFragment reads only the
 * expiration and treats an empty value or "0" as failure.
 */
package com.eltaria.plus.content.api;

public class GetExpirationDateResponse {

    private String current;
    private String expiration;

    public String getCurrent() {

        return current;
    }

    public String getExpiration() {

        return expiration;
    }

    public void setCurrent(String current) {

        this.current = current;
    }

    public void setExpiration(String expiration) {

        this.expiration = expiration;
    }
}
