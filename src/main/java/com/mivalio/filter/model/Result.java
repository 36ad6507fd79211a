/*
 * A serializable labelled group of AllowedDataList entries; the list getter returns the stored
 * list itself, not a copy.
 */
package com.mivalio.filter.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Result implements Serializable {
    private String label;
    private ArrayList<AllowedDataList> allowedDataList;

    public String getLabel() {
        return label;
    }

    public ArrayList<AllowedDataList> getAllowedDataList() {
        return allowedDataList;
    }
}
