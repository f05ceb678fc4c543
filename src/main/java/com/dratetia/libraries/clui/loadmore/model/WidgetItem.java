/*
 * Carries no data; it marks the position where WidgetAdapter's shared view appears.
 */
package com.dratetia.libraries.clui.loadmore.model;

public class WidgetItem {
}
