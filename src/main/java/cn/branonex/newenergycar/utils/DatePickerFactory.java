/*
 * Builds a platform DatePickerDialog preset to the given date (month zero-based, as the dialog
 * expects), which reports the picked date to the listener.
 */
package cn.branonex.newenergycar.utils;

import android.app.DatePickerDialog;
import android.content.Context;

public class DatePickerFactory {
    public static DatePickerDialog createDatePicker(Context context,
                                                    DatePickerDialog.OnDateSetListener listener,
                                                    int year, int month, int day) {
        return new DatePickerDialog(context, listener, year, month, day);
    }
}
