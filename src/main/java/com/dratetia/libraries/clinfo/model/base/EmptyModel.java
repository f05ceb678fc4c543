/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.dratetia.libraries.clinfo.model.base;

public class EmptyModel {
}
