/*
 * Holds the string fields of a SIP call response, each exposed through a getter only: login
 * credentials, network values, a form hash, a PIN, a user price, an expiration and a result. The
 * tag constants name special values the expiration and result strings may hold, such as FAKE, NA
 * or update for the expiration and GO, NSF, NOINT or ERRNUM for the result.
 */
package com.eltaria.plus.content.api;

public class SipCallResponse {

    public static final String EXPIRATION_FAKE_TAG = "FAKE";
    public static final String EXPIRATION_NA_TAG = "NA";
    public static final String EXPIRATION_UPDATE_TAG = "update";

    public static final String RESULT_GO_TAG = "GO";
    public static final String RESULT_NSF_TAG = "NSF";
    public static final String RESULT_NOINT_TAG = "NOINT";
    public static final String RESULT_ERRNUM_TAG = "ERRNUM";

    /**
     * All fields are strings, including the price, so any numeric use needs parsing by the caller.
     */
    private String expiration;
    private String login;
    private String password;
    private String apn;
    private String form_hash;
    private String ip;
    private String pin;
    private String userprice;
    private String result;

    public String getApn() {

        return apn;
    }

    public String getExpiration() {

        return expiration;
    }

    public String getForm_hash() {

        return form_hash;
    }

    public String getIp() {

        return ip;
    }

    public String getLogin() {

        return login;
    }

    public String getPassword() {

        return password;
    }

    public String getPin() {

        return pin;
    }

    public String getResult() {

        return result;
    }

    public String getUserprice() {

        return userprice;
    }
}
