/*
 * Plain holder for two string lists, which AdminPrefs serializes to JSON.
 */
package com.dratetia.support.clchelun.model;

import java.util.List;

public class AdminInfo {

    public List<String> manager;
    public List<String> operator;

}
