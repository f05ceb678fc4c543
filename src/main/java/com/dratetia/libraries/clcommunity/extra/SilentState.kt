package com.dratetia.libraries.clcommunity.extra

/**
 * Marks a list state that is shown without a message: a screen that gets such a state passes no
 * text to its status view.
 */
interface SilentState
