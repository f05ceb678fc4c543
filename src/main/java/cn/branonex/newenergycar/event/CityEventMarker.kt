/*
 * Declares an empty class with no members, distinguishable only by type.
 */
package cn.branonex.newenergycar.event

class CityEventMarker
