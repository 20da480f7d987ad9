/*
 * Shows a child's day-by-day dictation record for the current level over a week, a month or the
 * whole level. onCreate reads the arguments, and onCreateView sets up the action bar and layout
 * manager before calling loadAttempts. loadAttempts fetches the child's "attempts" subcollection
 * filtered by currentLevel and stores the results in attempts. buildAttemptsForRange then makes
 * one entry per calendar day counting back from today, and createAttemptForDay marks a day as done
 * when a stored attempt falls on it. DictationHistoryAdapter shows that per-day list, not the raw
 * documents.
 */
package app.callbacks

import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DictationHistoryAdapter
import app.model.AppConstants
import app.model.AppUtils
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.model.Child
import `in`.ralvatra.dictationapp.model.DictationAttempt
import `in`.ralvatra.dictationapp.model.Profile
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class DictationHistoryFragment : Fragment() {

	var recyclerView: RecyclerView? = null
	private var context: Context? = null
	private var logTag = "DictationAttemptsFragment"
	private var dataRange: AppConstants.PeriodType? = null
	private var child: Child = Child()
	private var title: String? = null
	private var columnCount = 1
	/**
	 * Holds the stored attempts fetched by loadAttempts; createAttemptForDay scans it for each day
	 * it builds.
	 */
	val attempts: MutableList<DictationAttempt> = ArrayList()
	private var attemptList: MutableList<DictationAttempt> = ArrayList()
	private var profile: Profile = Profile()

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Inflate the layout for this fragment
		val view = inflater.inflate(R.layout.fragment_dictationhistory_list, container, false)
		recyclerView = view.findViewById(R.id.list)
		val actionBar = (activity as AppCompatActivity).supportActionBar
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true)
			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
			actionBar.title = title
			actionBar.show()
		}
		setHasOptionsMenu(true)

		// Set the layout manager
		when {
			columnCount <= 1 -> recyclerView!!.layoutManager = LinearLayoutManager(getContext())
			else -> recyclerView!!.layoutManager = GridLayoutManager(getContext(), columnCount)
		}

		// dataRange comes from the required "data-range" argument read in onCreate; the !! throws
		// if it was never set.
		loadAttempts(dataRange!!)
		return view
	}

	override fun onAttach(context: Context) {
		this.context = context
		super.onAttach(context)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// handle arrow click here
		if (item.itemId == android.R.id.home) {
			(activity as AppCompatActivity).onBackPressed()
		}
		return super.onOptionsItemSelected(item)
	}

	private fun loadAttempts(period: AppConstants.PeriodType) {

		val childRef =
			AppUtils.helpers.getFirestore()
				.collection("children")

		// child.id must be set, because the query path is children/{id}/attempts.
		val documentRef = childRef.document(child.id)

		(documentRef.collection(
			"attempts"
		).whereEqualTo("levelId", child.currentLevel).get(Source.SERVER).addOnSuccessListener(OnSuccessListener<QuerySnapshot> { documents ->
			if (!documents.isEmpty) {
				for (document in documents) {
					val attempt = document.toObject(DictationAttempt::class.java)
					attempts.add(attempt)
					Log.d(logTag, "${document.id} => ${document.data}")
				}

				// The adapter gets one entry per day in the chosen range, including days with no
				// stored attempt.
				recyclerView!!.adapter = DictationHistoryAdapter(buildAttemptsForRange(period), context)

			} else{
				Toast.makeText(
					context,
					"Dictation practice data not available.",
					Toast.LENGTH_LONG
				).show()
			}
		}))
	}

	private fun buildAttemptsForRange(period: AppConstants.PeriodType): MutableList<DictationAttempt> {
		val list = mutableListOf<DictationAttempt>()
		val today = Calendar.getInstance()
		val now = Date()
		today.time = now
		// Whole days since the level started, truncated. E.g. 2.9 days ago gives 2. A start date in
		// the future gives a negative count and an empty range for MONTH and LEVEL.
		val daysIntoCurrentLevel = ((today.time.time - child.dateOfCurrentLevelStart!!.time) / DateUtils.DAY_IN_MILLIS).toInt()

		when (period) {
			AppConstants.PeriodType.WEEK -> {
				// WEEK always gives 7 entries, today and the six days before it, whatever the
				// level start date.
				for (i in 0..6) {
					val attempt = createAttemptForDay(i)
					list.add(attempt)
				}
			}
			AppConstants.PeriodType.MONTH -> {
				// For example, 12 days into the level gives indices 0..12, which is 13 entries. At
				// 30 days or more the range is capped at 0..30, which is 31 entries.
				if (daysIntoCurrentLevel < 30) {
					for (i in 0..daysIntoCurrentLevel) {
						val attempt = createAttemptForDay(i)
						list.add(attempt)
					}
				} else {
					for (i in 0..30) {
						val attempt = createAttemptForDay(i)
						list.add(attempt)
					}
				}
			}
			AppConstants.PeriodType.LEVEL -> {
				// Maximum 90 days for the current level
				var maxDays = daysIntoCurrentLevel
				// For example, 120 days into the level is capped to 0..90, which is 91 entries; 40
				// days gives 41 entries.
				if (daysIntoCurrentLevel > 90) {
					maxDays = 90
				}
				for (i in 0..maxDays) {
					val attempt = createAttemptForDay(i)
					list.add(attempt)
				}
			}
			else -> {

			}
		}
		return list
	}

	/**
	 * Index 0 is today and index 1 is yesterday. The entry starts as not done with zero skips and
	 * takes the skippedCount, levelId and activities of the first stored attempt on the same day.
	 */
	private fun createAttemptForDay(index: Int): DictationAttempt {
		val today = Calendar.getInstance()
		today.time = Date()
		today.add(Calendar.DATE, -index)
		val targetDay = today.time
		val attempt = DictationAttempt().apply {
			this.date = targetDay
			this.skippedCount = 0
			this.status = false
			this.childId = child.id
		}
		// Days are compared as yyyyMMdd text in the device's default time zone, so attempts at
		// different times on the same local day match.
		val targetDayKey = SimpleDateFormat("yyyyMMdd").format(attempt.date)

		for (a in attempts) {
			val storedDayKey = SimpleDateFormat("yyyyMMdd").format(a.date)
			if (storedDayKey == targetDayKey) {
				attempt.status = true
				attempt.skippedCount = a.skippedCount
				attempt.levelId = a.levelId
				attempt.activities = a.activities
				break
			}
		}
		return attempt
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Arguments are required. Without them dataRange stays null and onCreateView throws, and a
		// missing child, profile or data-range key also throws here.
		arguments?.let {
			columnCount = it.getInt(ARG_COLUMN_COUNT)
			child = it.getParcelable(ARG_CHILD)!!
			profile = it.getParcelable(ARG_PROFILE)!!
			// The stored text must exactly match a PeriodType name such as WEEK, MONTH or LEVEL,
			// or valueOf throws.
			dataRange = AppConstants.PeriodType.valueOf(it.getString(ARG_DATA_RANGE)!!)
			title = it.getString(ARG_TITLE)
		}
	}

	/**
	 * Bundle keys that a caller must use when building this fragment's arguments.
	 */
	companion object {

		const val ARG_COLUMN_COUNT = "column-count"
		const val ARG_DATA_RANGE = "data-range"
		const val ARG_CHILD = "child"
		const val ARG_PROFILE = "profile"
		const val ARG_TITLE = "title"
	}
}
