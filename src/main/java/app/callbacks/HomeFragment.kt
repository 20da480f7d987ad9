/*
 * Builds a child's home screen: greeting, profile photo, practice counters, a motivation line and
 * buttons to the history and level-selection screens. onCreateView reads the child and profile
 * from the arguments, wires every button, then calls loadAttempts, which fetches the child's
 * attempts at the current level from the server. Attempt dates are reduced to distinct days,
 * counted for the last 7 days, the last 30 days and the whole level, and bindCounts writes them
 * out and picks the message. The counters are fields that loadAttempts adds to, so they must be
 * zeroed by onDestroyView or onDestroy before the next load.
 */
package app.callbacks

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source

import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.activity.HomeActivity
import `in`.ralvatra.dictationapp.model.Child
import `in`.ralvatra.dictationapp.model.DictationAttempt
import `in`.ralvatra.dictationapp.model.Profile

import app.model.AppConstants.PeriodType
import app.model.AppUtils

import java.util.Calendar
import java.util.Date
import java.util.TreeSet

class HomeFragment : Fragment() {
    /**
     * This field hides Fragment's activity property inside the class, which is why other lines
     * call getActivity() explicitly; it is set in onAttach.
     */
    private var activity: FragmentActivity? = null
    /**
     * Distinct practice days whose date falls after the start of the week or month window.
     */
    private var weekCount = 0
    private var monthCount = 0
    private var levelCount = 0

    private val TAG = "HomeFragment"
    private var child: Child = Child()
    private var profile: Profile = Profile()


    private fun showMotivationMessage(completelabel: TextView) {
        // Percent of the window practiced, e.g. 4 days gives 4/7*100 ≈ 57.1 and 18 days gives
        // 18/30*100 = 60, which selects the push message.
        val weekPercent = weekCount.toFloat() / 7 * 100
        val monthPercent = monthCount.toFloat() / 30 * 100

        // Branches are tried in order and bounds are strict, so a pair falling in none of the
        // bands, such as week 85 with month 40, ends in the last branch.
        val message = if (weekPercent == 0f) {
            R.string.messsage_start_practice
        } else if (weekPercent > 70 && monthPercent > 70) {
            R.string.messsage_going_strong
        } else if (weekPercent > 50 && weekPercent < 70 && monthPercent > 50 && monthPercent < 70) {
            R.string.messsage_push
        } else if (weekPercent > 30 && weekPercent < 50 && monthPercent > 30 && monthPercent < 50) {
            R.string.messsage_catchup
        } else {
            R.string.messsage_practice
        }
        // Needs the fragment attached, because activity!! throws once the field is null.
        completelabel.text = activity!!.getString(message)
    }

    private fun loadAttempts(view: View) {

        // Get the end day for this week and go back 7 days to see number of days practiced within the week
        // Get the end day for this month and go back 30 days to see number of days practiced within the month
        // Same for levels

        val weekStart = AppUtils.helpers.getEndOfToday()
        // Window starts are the end of today moved back 7 and 30 days; a day counts only if it is
        // strictly after that instant.
        weekStart.add(Calendar.DATE, -7)
        val monthStart = AppUtils.helpers.getEndOfToday()
        monthStart.add(Calendar.DATE, -30)

        val db: FirebaseFirestore = AppUtils.helpers.getFirestore()

        val attemptsRef: CollectionReference = db.collection("children").document(child.getId())
                .collection("attempts")

        // Only attempts whose levelId equals the child's current level are read, so all three
        // counts cover that level alone.
        attemptsRef.whereEqualTo("levelId", child.getCurrentLevel()).get(Source.SERVER)
                .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                    override fun onSuccess(documents: QuerySnapshot) {
                        if (!documents.isEmpty) {
                            // The set holds each Date once, so several attempts that stripTime
                            // maps to the same Date count as one day.
                            val attempt_dates_set_level: TreeSet<Date> = TreeSet()
                            for (document in documents) {
                                Log.d(TAG, document.id + " => " + document.data)
                                val attempt: DictationAttempt = document.toObject(DictationAttempt::class.java)

                                // An attempt stored without a date throws here and stops the whole
                                // count.
                                attempt_dates_set_level.add(AppUtils.helpers.stripTime(attempt.date!!))
                            }

                            // Counters are added to, not reset, so they rely on onDestroyView
                            // having zeroed them before the next load.
                            for (date in attempt_dates_set_level) {
                                if (date.after(weekStart.getTime())) {
                                    weekCount++
                                }

                                if (date.after(monthStart.getTime())) {
                                    monthCount++
                                }
                            }
                            // Level count is assigned, not added, so it stays correct even without
                            // a reset.
                            levelCount = attempt_dates_set_level.size
                        } else {
                            Log.d(TAG, " Not able to fetch attempts ")
                        }
                        // Called for both empty and non-empty results, so the labels always show
                        // the current counters; a failed query binds nothing.
                        bindCounts(view)
                    }
                })
    }

    /**
     * Looks views up in the view passed in instead of the fragment's, since it runs from the async
     * callback after onCreateView has returned it.
     */
    private fun bindCounts(view: View) {
        val weeklylabel: TextView = view.findViewById(R.id.week_count_tv)
        weeklylabel.text = weekCount.toString()

        val monthlylabel: TextView = view.findViewById(R.id.month_count_tv)
        monthlylabel.text = monthCount.toString()

        val levellabel: TextView = view.findViewById(R.id.level_count_tv)
        levellabel.text = levelCount.toString()

        val completelabel: TextView = view.findViewById(R.id.good_job_tv)
        showMotivationMessage(completelabel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view loads the attempts again, so the counts start over.
        weekCount = 0
        monthCount = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_home, container, false)

        val startButton: Button = view.findViewById(R.id.start_btn)
        val weeklyButton: LinearLayout = view.findViewById(R.id.current_week_ll)
        val monthlyButton: LinearLayout = view.findViewById(R.id.current_month_ll)
        val levelButton: LinearLayout = view.findViewById(R.id.current_level_ll)

        val bundle: Bundle? = arguments
        if (bundle != null) {
            // With arguments present both keys are required and !! throws if either is missing;
            // without arguments the empty defaults are kept.
            child = bundle.getParcelable("child")!!
            profile = bundle.getParcelable<Profile>("profile")!!
        }


        val actionBar: ActionBar? = (getActivity() as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp)
            actionBar.setTitle(getString(R.string.app_name))
            actionBar.show()
        }

        setHasOptionsMenu(true)

        // The stored profile image is Base64 text; decodeByteArray returns null when the bytes are
        // not a decodable image, and that null is what reaches Glide.
        val imageBytes: ByteArray = Base64.decode(AppUtils.helpers.getProfileImage(activity!!), Base64.DEFAULT)
        val bitmap: Bitmap? = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

        val profileImage: ImageView = view.findViewById(R.id.profile_photo_iv)
        Glide.with(activity!!)
                .load(bitmap)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.avatar_boy_smile4)
                .into(profileImage)

        val namelabel: TextView = view.findViewById(R.id.hi_name_tv)
        namelabel.text = "Hi , " + child.getName()

        // The three history buttons differ only in the data-range period and the title passed to
        // DictationHistoryFragment.
        weeklyButton.setOnClickListener(View.OnClickListener {
            val fragment: Fragment = DictationHistoryFragment()

            val bundle: Bundle = Bundle()
            bundle.putParcelable("child", child)
            bundle.putParcelable("profile", profile)
            bundle.putString("data-range", PeriodType.WEEK.toString())
            bundle.putString("title", getString(R.string.literal_screen_title_dictation_practice_this_week))
            fragment.setArguments(bundle)

            val fragmentManager: FragmentManager = activity!!.supportFragmentManager
            // Replacing with addToBackStack lets back return here; this view is rebuilt then, so
            // loadAttempts runs again and the counter reset matters.
            fragmentManager.beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.container, fragment)
                    .commit()
        })

        monthlyButton.setOnClickListener(View.OnClickListener {
            val fragment: Fragment = DictationHistoryFragment()

            val bundle: Bundle = Bundle()
            bundle.putParcelable("child", child)
            bundle.putParcelable("profile", profile)
            bundle.putString("data-range", PeriodType.MONTH.toString())
            bundle.putString("title", getString(R.string.literal_screen_title_dictation_practice_this_month))
            fragment.setArguments(bundle)

            val fragmentManager: FragmentManager = activity!!.supportFragmentManager
            fragmentManager.beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.container, fragment)
                    .commit()
        })

        levelButton.setOnClickListener(View.OnClickListener {
            val fragment: Fragment = DictationHistoryFragment()

            val bundle: Bundle = Bundle()
            bundle.putParcelable("child", child)
            bundle.putParcelable("profile", profile)
            bundle.putString("data-range", PeriodType.LEVEL.toString())
            bundle.putString("title", getString(R.string.literal_screen_title_dictation_practice_current_level))
            fragment.setArguments(bundle)

            val fragmentManager: FragmentManager = activity!!.supportFragmentManager
            fragmentManager.beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.container, fragment)
                    .commit()
        })



        // Starting a dictation goes to level selection with a single-column list.
        startButton.setOnClickListener(View.OnClickListener {

            val fragment: Fragment = SelectLevelFragment()
            val bundle: Bundle = Bundle()
            bundle.putParcelable("child", child)
            bundle.putParcelable("profile", profile)
            bundle.putInt("column-count", 1)
            fragment.setArguments(bundle)

            val fragmentManager: FragmentManager = activity!!.supportFragmentManager
            fragmentManager.beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.container, fragment)
                    .commit()
        })

        // The query is asynchronous, so the labels hold layout defaults until bindCounts runs.
        loadAttempts(view)
        return view
    }

    override fun onAttach(activity: Activity) {
        // The cast throws if the host is not a FragmentActivity; every click handler relies on
        // this field.
        this.activity = activity as FragmentActivity
        super.onAttach(activity)
    }

    /**
     * Counts are cleared here and in onDestroyView rather than in loadAttempts.
     */
    override fun onDestroy() {
        weekCount = 0
        monthCount = 0
        // Unlike onDestroyView, this also zeroes levelCount.
        levelCount = 0
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()
        // Since the home icon is a menu icon here, it opens HomeActivity's drawer from the start
        // edge instead of going back.
        if (id == android.R.id.home) {
            (getActivity() as HomeActivity).getDrawerLayout().openDrawer(Gravity.START)
        }
        return super.onOptionsItemSelected(item)
    }
}
