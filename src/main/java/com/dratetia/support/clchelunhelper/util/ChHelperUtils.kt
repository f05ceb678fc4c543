/*
 * An empty class with no members, so it holds no state and no behavior.
 */
package com.dratetia.support.clchelunhelper.util

class ChHelperUtils {

}
