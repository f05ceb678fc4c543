/*
 * Keeps the generic ArrayList<PileDetail> type at runtime so that Gson can parse JSON station
 * lists.
 */
package cn.branonex.newenergycar.ui.pile

import cn.branonex.newenergycar.model.pile.PileDetail
import com.google.gson.reflect.TypeToken

class StationListTypeToken : TypeToken<ArrayList<PileDetail>>()
