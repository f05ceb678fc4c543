/*
 * Declares ItemTypes, an empty sealed class with no members.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter

sealed class ItemTypes
