package com.dratetia.libraries.clui.adapter.holder.divider;

/**
 * Item class under which adapters draw their section markers as a divider row.
 */
public class DividerModel {
}
