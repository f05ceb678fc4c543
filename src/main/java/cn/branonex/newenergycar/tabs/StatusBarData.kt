/*
 * Pairs a status bar background color with a light flag.
 */
package cn.branonex.newenergycar.tabs

data class StatusBarData(val bg: Int, val isLight: Boolean)
