/*
 * Declares an empty class with no fields, constructor arguments or behavior.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

class PlaceholderForumModel
