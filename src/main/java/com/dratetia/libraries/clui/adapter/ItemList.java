/*
 * Plain ArrayList of Object with no added behaviour.
 */
package com.dratetia.libraries.clui.adapter;

import java.util.ArrayList;

public class ItemList extends ArrayList<Object> {
}
