/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.dratetia.libraries.clcommunity.ui.reply

class Placeholder
