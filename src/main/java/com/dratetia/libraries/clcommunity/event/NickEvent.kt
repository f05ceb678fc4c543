/*
 * Plain class holding one String, so instances compare by reference, not by nick.
 */
package com.dratetia.libraries.clcommunity.event

class NickEvent(val nick: String) //更改昵称后的昵称
