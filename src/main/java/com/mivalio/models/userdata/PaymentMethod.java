/*
 * A payment option: an int value, an int enabled flag and a type string, read-only once it is
 * loaded.
 */
package com.mivalio.models.userdata;

import java.io.Serializable;

public class PaymentMethod implements Serializable {
    private int value;
    private int enabled;
    private String type;

    public int getValue() {
        return value;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getType() {
        return type;
    }
}
