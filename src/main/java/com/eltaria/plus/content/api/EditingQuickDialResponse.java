/*
 * Holds the result string of a quick-dial edit, with constants naming its OK and ERROR values.
 */
package com.eltaria.plus.content.api;

public class EditingQuickDialResponse {

    public static String RESULT_OK = "OK";
    public static String RESULT_ERROR = "ERROR";

    private String result;

    public String getResult() {

        return result;
    }
}
