package com.eltaria.plus.content.api;

public class GetCountryResponse {

    private String country;

    public String getCountry() {

        return country;
    }
}
