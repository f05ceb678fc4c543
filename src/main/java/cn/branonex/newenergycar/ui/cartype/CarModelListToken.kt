/*
 * Gson type token for parsing JSON into a mutable CarTypeSeriesModel list.
 */
package cn.branonex.newenergycar.ui.cartype

import cn.branonex.newenergycar.model.car.CarTypeSeriesModel

import com.google.gson.reflect.TypeToken

class CarModelListToken : TypeToken<MutableList<CarTypeSeriesModel>>()
