/*
 * Envelope that every backend answer is read into; ResponseResolver treats status 200 as success.
 */
package com.mivalio.models;

public class BaseModel {
    public int status;
    public String message;
    public Object data;
}
