/*
 * Carries no data; it marks the position where ViewAdapter's shared view appears.
 */
package com.dratetia.libraries.clui.loadmore.model;

public class ViewItem {
}
