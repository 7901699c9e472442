package com.eltaria.plus.content.api;

public class LoginResponse {

    private String expiration;

    public String getExpiration() {

        return expiration;
    }
}
