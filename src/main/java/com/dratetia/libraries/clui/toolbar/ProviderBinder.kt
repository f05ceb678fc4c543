/*
 * Declares an internal class with no members, built from a ViewActionProvider.
 */
package com.dratetia.libraries.clui.toolbar

internal class ProviderBinder(provider: ViewActionProvider) {

}
