package `in`.ralvatra.dictationapp.activity

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * Reminder time picker opened by ChildActivity.showTimePickerDialog; the chosen time goes to the
 * ChildActivity's onTimeSet.
 */
class TimePickerFragment : DialogFragment() {

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        return TimePickerDialog(activity, activity as TimePickerDialog.OnTimeSetListener,
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(activity))
    }
}
