/*
 * Wraps one mutable Boolean so several holders can share it.
 */
package cn.branonex.newenergycar.event

class BooleanHolder(var flag: Boolean)
