/*
 * A model with no fields, so any JSON object maps onto it.
 */
package com.dratetia.libraries.clcommunity.model;

public class EmptyForumModel {
}
