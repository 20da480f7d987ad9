package `in`.ralvatra.dictationapp.activity

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * Date of birth picker opened by ChildActivity.showDatePickerDialog; the chosen date goes to the
 * ChildActivity's onDateSet.
 */
class DatePickerFragment : DialogFragment() {

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        return DatePickerDialog(requireActivity(), activity as DatePickerDialog.OnDateSetListener,
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }
}
