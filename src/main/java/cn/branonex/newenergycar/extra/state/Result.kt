/*
 * Declares an empty abstract base type with no members.
 */
package cn.branonex.newenergycar.extra.state

abstract class Result
