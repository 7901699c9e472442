/*
 * Holds a single integer remove value with a getter and setter.
 */
package com.eltaria.plus.content.api;

public class UpdateDateResponse {

    private int remove;

    public int getRemove() {

        return remove;
    }

    public void setRemove(int remove) {

        this.remove = remove;
    }
}
