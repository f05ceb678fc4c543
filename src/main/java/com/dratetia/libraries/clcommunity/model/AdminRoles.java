/*
 * Two lists of role strings, filled from JSON by AdminPrefs.
 */
package com.dratetia.libraries.clcommunity.model;

import java.util.List;

public class AdminRoles {
    public List<String> manager;
    public List<String> operator;
}
