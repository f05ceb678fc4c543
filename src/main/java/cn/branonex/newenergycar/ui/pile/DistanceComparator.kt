/*
 * Orders stations by ascending distance, so sorting puts the nearest station first.
 */
package cn.branonex.newenergycar.ui.pile

import cn.branonex.newenergycar.model.pile.PileDetail

class DistanceComparator : Comparator<PileDetail> {
    override fun compare(o1: PileDetail, o2: PileDetail): Int = compareValues(o1.distance, o2.distance)
}
