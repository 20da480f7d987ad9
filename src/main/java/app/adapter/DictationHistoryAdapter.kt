/*
 * Shows a list of dictation attempts, one row per attempt with its date and a stack of cards, one
 * card per activity. onCreateViewHolder inflates the row, and HistoryViewHolder finds its date
 * view and card container. onBindViewHolder formats the date, clears the container and calls
 * addActivityViews to build the cards in code. Tapping an activity card calls showAttemptDetails,
 * which builds and shows a dialog for that activity. The context must be non-null by the time rows
 * are bound or tapped.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.model.AppConstants
import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.model.DictationAttempt
import `in`.ralvatra.dictationapp.model.LevelConfigSingleton
import java.text.SimpleDateFormat

/**
 * attempts fixes the row count and order; context supplies colors, fonts, strings and the dialog,
 * and it is dereferenced with !! on every bind and tap.
 */
class DictationHistoryAdapter(
    private val attempts: List<DictationAttempt>,
    private val context: Context?
) : RecyclerView.Adapter<DictationHistoryAdapter.HistoryViewHolder>() {

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val item = attempts[position]
        // The pattern gives the day and a short month name, e.g. 05-Mar; with no locale argument
        // SimpleDateFormat uses the default locale for the month name.
        holder.dateView.text = SimpleDateFormat("dd-MMM").format(item.date)

        // A recycled holder still holds the cards of the attempt it showed before, so they are
        // cleared first or the new cards would be appended after them.
        holder.statusLayout.removeAllViewsInLayout()
        addActivityViews(item, holder.statusLayout)

        with(holder.itemView) {
            tag = item
        }
    }

    private fun addActivityViews(attempt: DictationAttempt, statusLayout: LinearLayout) {
        // The same params object is passed to both addView calls, so the line and its card both
        // fill the width and wrap their height.
        val lineParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lineParams.gravity = Gravity.CENTER

        // Converts 3 dp to pixels, rounding to nearest: density 2.0 gives 3*2+0.5 = 6.5, truncated
        // to 6; density 1.5 gives 5.0, which is 5.
        val padding = (3 * context!!.resources.displayMetrics.density + 0.5f).toInt()

        // An attempt with no activities gets a single red card saying practice was not done, and
        // that card has no click listener.
        if (attempt.activities.size == 0) {
            val lineView = LinearLayout(statusLayout.context)
            lineView.orientation = LinearLayout.VERTICAL
            lineView.setPadding(padding, 0, padding, padding)

            val cardView = CardView(lineView.context)
            cardView.radius = 50f
            cardView.setCardBackgroundColor(context.resources.getColor(R.color.colorRed20))
            cardView.setPadding(padding, 0, padding, padding)

            val labelView = TextView(statusLayout.context)
            // The label padding is five times the base horizontally and twice it vertically; with
            // a base of 6 that is 30 px and 12 px.
            labelView.setPadding(padding * 5, padding * 2, padding * 5, padding * 2)
            labelView.text = "Practice not done."

            labelView.setTextColor(context.resources.getColor(R.color.textColorWhite))
            labelView.typeface = ResourcesCompat.getFont(context, R.font.poppins)
            // Re-applies the font just loaded with a bold style, so the label is bold in that
            // font.
            labelView.setTypeface(labelView.typeface, Typeface.BOLD)
            labelView.isSingleLine = true
            labelView.ellipsize = TextUtils.TruncateAt.END

            cardView.addView(labelView)

            lineView.gravity = Gravity.CENTER

            lineView.addView(cardView, lineParams)

            statusLayout.addView(lineView, lineParams)
        } else {
            // Cards are numbered from 1 in the iteration order of the activities map, one number
            // per entry.
            var i = 1
            for (entry in attempt.activities) {
                val lineView = LinearLayout(statusLayout.context)
                lineView.orientation = LinearLayout.VERTICAL
                lineView.setPadding(padding, 0, padding, padding)

                val cardView = CardView(lineView.context)
                cardView.radius = 50f
                cardView.setPadding(padding, padding, padding, padding)

                val labelView = TextView(statusLayout.context)
                labelView.setPadding(padding * 5, padding * 2, padding * 5, padding * 2)

                // A card is green when nothing was skipped and orange when at least one sum was
                // skipped.
                val cellBgColor =
                    if (entry.value.skipped == 0) context.resources.getColor(R.color.colorGreen20)
                    else context.resources.getColor(R.color.colorOrange20)

                cardView.setCardBackgroundColor(cellBgColor)

                // Activities done at another level are always shown in orange
                if (!attempt.levelId.equals(entry.value.levelId))
                    cardView.setCardBackgroundColor(context.resources.getColor(R.color.colorOrange20))

                // For a non-multiplication entry with displayName TWO, 5 rows and 10 sums, the
                // label is built as "1. <type> , Two Digits , 5 Rows , 10 Sums"; for
                // multiplication the digits part becomes "Two X One Digits" and no rows are added.
                var activity = "$i. ${entry.value.activityType}"

                activity = if (entry.value.activityType == AppConstants.ActivityType.MULTIPLICATION)
                    "$activity , ${entry.value.digits!!.displayName.toLowerCase().capitalize()} " +
                            "X ${entry.value.digits2nd.displayName.toLowerCase().capitalize()} Digits"
                else "$activity , ${entry.value.digits!!.displayName.toLowerCase().capitalize()} " +
                        "Digits"

                // Rows are read with !! only here, so rows must be non-null for every activity
                // that is not multiplication.
                if (entry.value.activityType != AppConstants.ActivityType.MULTIPLICATION)
                    activity = "$activity , ${entry.value.rows!!.rows} Rows"

                // count is read with !! for every activity, so each entry must carry a count.
                val activityType =
                    "$activity , ${entry.value.count!!.count} Sums"

                labelView.text = activityType

                labelView.setTextColor(context.resources.getColor(R.color.textColorWhite))
                labelView.typeface = ResourcesCompat.getFont(context, R.font.montserrat)
                labelView.setTypeface(labelView.typeface, Typeface.BOLD)
                labelView.isSingleLine = true
                labelView.ellipsize = TextUtils.TruncateAt.END

                cardView.addView(labelView)

                lineView.gravity = Gravity.CENTER

                lineView.addView(cardView, lineParams)

                // The lambda captures this entry's activity and the parent attempt, so a tap opens
                // the details of the tapped card, not of the last one built.
                lineView.setOnClickListener {
                    showAttemptDetails(entry.value, entry.value.skipped, attempt)
                }

                statusLayout.addView(lineView, lineParams)
                i++
            }
        }
    }

    /**
     * Shows a dialog with the details of one activity. Requires a non-null context; rows may be
     * null for multiplication, as on the card label, and then no rows are shown.
     */
    private fun showAttemptDetails(
        activity: LevelConfigSingleton.DictationActivity,
        skipped: Int,
        dictationAttempt: DictationAttempt
    ) {
        val detailsDialog = AlertDialog.Builder(context!!)
            .setPositiveButton("OK", null).create()

        val layout = LayoutInflater.from(context)
            .inflate(R.layout.dictation_attempt_details_layout, null)

        val activityNameTV = layout.findViewById<TextView>(R.id.activity_name_tv)
        val activityTypeTV = layout.findViewById<TextView>(R.id.type_tv)

        val qnsTV = layout.findViewById<TextView>(R.id.qn_tv)
        val rowsTV = layout.findViewById<TextView>(R.id.rows_tv)
        val skippedTV = layout.findViewById<TextView>(R.id.skipped_tv)

        // The skipped count is shown in red when above zero and in the standard secondary text
        // color when zero.
        skippedTV.setTextColor(
            context.resources.getColor(
                if (skipped > 0) R.color.colorRed20
                else R.color.abc_secondary_text_material_light
            )
        )

        val levelMsgTV = layout.findViewById<TextView>(R.id.level_msg_tv)

        // The level note is hidden when the activity was done at the attempt's own level;
        // otherwise it names the activity's level.
        if (dictationAttempt.levelId.equals(activity.levelId))
            levelMsgTV.visibility = View.GONE
        else {
            levelMsgTV.visibility = View.VISIBLE
            levelMsgTV.text =
                context.getString(R.string.mesg_diff_level_attempt, activity.levelName)
        }

        activityNameTV.text = activity.activityDisplayName

        // Uses the same digits wording as the card label, without the number, rows or sums.
        val activityType =
            if (activity.activityType == AppConstants.ActivityType.MULTIPLICATION)
                "${
                    activity.digits!!.displayName.toLowerCase().capitalize()
                } X ${
                    activity.digits2nd.displayName.toLowerCase().capitalize()
                } Digits" else "${
                activity.digits!!.displayName.toLowerCase().capitalize()
            } Digits"

        activityTypeTV.text = activityType

        qnsTV.text = "${activity.count!!.count} Sums"
        rowsTV.text = activity.rows?.let { "${it.rows} Rows" }
        skippedTV.text = "$skipped Skipped"

        detailsDialog.setView(layout)

        // The window exists once create() has run, so the slide animation can be set here, before
        // show().
        detailsDialog.window!!.attributes.windowAnimations = R.style.CustomAnimations_slide

        detailsDialog.show()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        return HistoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_dictationhistory, parent, false)
        )
    }

    override fun getItemCount(): Int = attempts.size

    /**
     * Looks up the date view and the card container once per holder; the !! requires the row
     * layout to contain both ids.
     */
    inner class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val dateView: TextView = view.findViewById(ViewIds.date_tv)!!
        val statusLayout: LinearLayout = view.findViewById(ViewIds.practice_status_ll)!!

        override fun toString(): String {
            return super.toString() + " '" + dateView.text + "'"
        }
    }
}
