/*
 * Captures List<JsonPostFloors> for Gson; used when parsing the post's "answer" array.
 */
package com.dratetia.libries.clvideolist.helper

import com.dratetia.libries.clvideolist.model.JsonPostFloors
import com.google.gson.reflect.TypeToken

internal class AnswerListTypeToken : TypeToken<List<JsonPostFloors>>()
