/*
 * A serializable string value with a selected flag, exposed read-only through getters.
 */
package com.mivalio.filter.model;

import java.io.Serializable;

public class AllowedDataList implements Serializable {
    private String value;
    private boolean isSelected;

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
