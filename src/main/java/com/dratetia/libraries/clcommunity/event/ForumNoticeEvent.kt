/*
 * Declares a stateless class with an explicit empty primary constructor.
 */
package com.dratetia.libraries.clcommunity.event

class ForumNoticeEvent()
