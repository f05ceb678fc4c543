/*
 * Declares a memberless class whose instances carry no data or behavior.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

class EmptyForumHolder
