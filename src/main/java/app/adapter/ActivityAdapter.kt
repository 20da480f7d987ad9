/*
 * Shows a list of dictation activities for one level, one row per activity. onCreateViewHolder
 * inflates the row layout, and the holder finds its five text views once. onBindViewHolder fills
 * those views from the item and stores the item as the row's tag. A tap passes that activity and
 * the adapter's level to the listener, but only when the action type is STARTDICTATION.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.model.Level
import `in`.ralvatra.dictationapp.model.LevelConfigSingleton

import app.callbacks.ActivityListFragment
import app.model.AppConstants
import app.resources.ViewIds

class ActivityAdapter(private val mValues: List<LevelConfigSingleton.DictationActivity>,
                      private val level: Level, private val listener: ActivityListFragment.ActivitySelectListener?, private val actionType: AppConstants.ActionType)
    : RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder>() {

    /**
     * One listener object serves every row. It finds the tapped activity through the tag set in
     * onBindViewHolder. For any action type other than STARTDICTATION, a tap does nothing.
     */
    private val itemClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            val activity = view.tag as LevelConfigSingleton.DictationActivity
            if (actionType == AppConstants.ActionType.STARTDICTATION) {
                listener?.onActivitySelected(activity, level)
            }

        }
    }


    override fun getItemCount(): Int = mValues.size

    /**
     * The digits, rows and count fields are read with !!, so a null in any field that the chosen
     * branch reads throws during bind. For example, rows 3 and count 10 show "3 ROWS" and "10
     * SUMS".
     */
    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        val item = mValues[position]
        holder.shortNameTextView.text = item.shortName
        holder.activityTypeTextView.text = item.activityType.toString()


        when (item.activityType) {
            AppConstants.ActivityType.MULTIPLICATION -> {
                // Throws if digits is null. Multiplication shows no rows, so a recycled holder's
                // rows text is cleared.
                holder.typeTextView.text = item.digits!!.displayName + " X " + item.digits2nd.displayName + " " + "DIGITS"
                holder.rowsTextView.text = ""
            }
            else -> {
                // Every activity type other than MULTIPLICATION shows a single digit width plus a
                // row count.
                holder.typeTextView.text = item.digits!!.displayName + " " + "DIGITS"
                holder.rowsTextView.text = item.rows!!.rows.toString() + " " + "ROWS"
            }
        }

        holder.qnTextView.text = item.count!!.count.toString() + " " + "SUMS"

        // The tag is set on every bind because holders are recycled. Without this, a tap would
        // report the item the view showed before.
        with(holder.mView) {
            tag = item
            setOnClickListener(itemClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.fragment_newselectactivity, parent, false)
        return ActivityViewHolder(v)
    }


    /**
     * Each lookup runs once per inflated row, not once per bind, so it requires the layout to
     * contain all five ids.
     */
    inner class ActivityViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val shortNameTextView: TextView = mView.findViewById(ViewIds.short_name_tv)
        val activityTypeTextView: TextView = mView.findViewById(ViewIds.activity_type_tv)
        val qnTextView: TextView = mView.findViewById(ViewIds.qn_tv)
        val typeTextView: TextView = mView.findViewById(ViewIds.type_tv)
        val rowsTextView: TextView = mView.findViewById(ViewIds.rows_tv)


        override fun toString(): String {
            return super.toString() + " '" + activityTypeTextView.text + "'"
        }
    }


}
