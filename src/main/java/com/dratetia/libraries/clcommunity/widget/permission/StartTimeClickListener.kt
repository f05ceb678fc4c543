/*
 * Lets the user pick the admire start time through a date picker and then a time picker, then
 * displays it and saves it on the dialog.
 */
package com.dratetia.libraries.clcommunity.widget.permission

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import android.widget.TextView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.support.clutils.util.DateUtils
import java.util.Calendar

//开始时间点击监听器
internal class StartTimeClickListener(private val dialog: AddAdmireDialog, private val textView: TextView) : View.OnClickListener {

    /**
     * Both pickers start at the current date and time. Dismissing the date picker never opens the
     * time step, so startTime stays as it was.
     */
    override fun onClick(v: View) {
        //准备
        val calendar = Calendar.getInstance()
        //第一步 日期选择器
        DatePickerDialog(dialog.context, DatePickerDialog.THEME_HOLO_LIGHT, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            // 第二步 时间选择器
            TimePickerDialog(dialog.context, R.style.cc_custom_compatibility_dialog_style, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, monthOfYear)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(Calendar.MINUTE, minute)
                // Zeroing the seconds puts the stored start exactly on the chosen minute.
                calendar.set(Calendar.SECOND, 0)
                textView.text = DateUtils.formatDefault(calendar.time)
                // Integer division turns millis into epoch seconds and drops the remainder; for
                // example, 1700000040123 gives 1700000040.
                dialog.startTime = calendar.timeInMillis / 1000
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).also { it.setTitle("选择时间") }.show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}
