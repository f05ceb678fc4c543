/*
 * Wraps one mutable Int so several holders can read and update it.
 */
package cn.branonex.newenergycar.event

class IntHolder(var value: Int)
