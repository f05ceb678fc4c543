/*
 * Declares an empty class with no members, arguments or behaviour.
 */
package com.dratetia.libries.clvideolist.follow

class VideoFollowHolder
