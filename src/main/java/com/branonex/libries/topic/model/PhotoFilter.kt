/*
 * Names a GPUImage filter with a selection flag; resId defaults to -1 and duration to 200.
 */
package com.branonex.libries.topic.model

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

data class PhotoFilter(var name:String,var filter: GPUImageFilter,var select:Boolean,val resId:Int = -1,val duration: Long = 200L)
{

}
