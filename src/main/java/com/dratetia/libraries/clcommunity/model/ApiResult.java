/*
 * Pairs an int code with a message string, both public.
 */
package com.dratetia.libraries.clcommunity.model;

public class ApiResult {
    public int code;
    public String msg;
}
