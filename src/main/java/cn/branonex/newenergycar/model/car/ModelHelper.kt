/*
 * Declares ModelHelper as an empty sealed class with no members.
 */
package cn.branonex.newenergycar.model.car

sealed class ModelHelper
