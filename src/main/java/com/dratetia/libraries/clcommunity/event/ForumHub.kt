/*
 * Declares an empty class with no fields or methods.
 */
package com.dratetia.libraries.clcommunity.event

class ForumHub
