package kotlinx.android.synthetic.main.fragment_new_select_activity_list

import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import `in`.ralvatra.dictationapp.R

/**
 * The views of fragment_new_select_activity_list, looked up in the fragment's view, as the Kotlin
 * Android Extensions plugin (no longer available) generated them.
 */
val Fragment.inst_tv: TextView get() = requireView().findViewById(R.id.inst_tv)
val Fragment.buy_btn: Button get() = requireView().findViewById(R.id.buy_btn)
val Fragment.list: RecyclerView get() = requireView().findViewById(R.id.list)
