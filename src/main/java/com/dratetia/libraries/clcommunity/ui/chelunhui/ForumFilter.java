/*
 * Declares a single availability check for whatever type implements it.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

public interface ForumFilter {
    public boolean isAvailable();
}
