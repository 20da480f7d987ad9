/*
 * Lists the dictation activities of one level so the user can start a dictation or buy that
 * level's module. onCreate reads the column count, child, action type and level from the
 * arguments, and onAttach requires the host to implement ActivitySelectListener. onViewCreated
 * sets the action bar and purchase widgets for the action type, then fetches the level's
 * activities from the server ordered by seq. The result fills the activities list, and a new
 * ActivityAdapter is built from it with the level, listener and action type, so arguments must be
 * set before the fragment is created.
 */
package app.callbacks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source

import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.activity.HomeActivity
import `in`.ralvatra.dictationapp.model.Child
import `in`.ralvatra.dictationapp.model.Level
import `in`.ralvatra.dictationapp.model.LevelConfigSingleton.DictationActivity

import app.adapter.ActivityAdapter
import app.model.AppConstants.ActionType
import app.model.AppUtils

import kotlinx.android.synthetic.main.fragment_new_select_activity_list.*

/**
 * A fragment representing a list of Items.
 *
 *
 * Activities containing this fragment MUST implement the [ActivitySelectListener]
 * interface.
 */
class ActivityListFragment : Fragment() {
    // Contract the host must meet, checked in onAttach; the listener is handed to ActivityAdapter
    // together with each row's level.
    interface ActivitySelectListener {
        fun onActivitySelected(activity: DictationActivity, level: Level)
    }

    // Held only between onAttach and onDetach; the query callback reads it when it fires, so it
    // sees whatever value is current then.
    private var listener: ActivitySelectListener? = null
    private var child: Child? = null
    private var level: Level? = null
    private var actionType: ActionType? = null

    // Comes from the "column-count" argument; getInt gives 0 when the key is absent, which takes
    // the linear branch just like 1, while 3 gives a three-column grid.
    private var columnCount = 1
    // Refilled from the query each time the view is created.
    private var activities: ArrayList<DictationActivity> = arrayListOf()

    // Per Firestore's Source.SERVER, the read skips the local cache and fails while offline, so no
    // success callback runs and the list stays unset.
    private val source = Source.SERVER

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater,
                               container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_select_activity_list, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing fast here lets later code hand listener to the adapter without a type check.
        if (context is ActivitySelectListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val actionBar: ActionBar? = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)

            // Only these two action types change the title; any other keeps the current action bar
            // title.
            when (actionType) {
                ActionType.STARTDICTATION -> actionBar.setTitle(getString(R.string.literal_screen_title_select_activity))
                ActionType.PURCHASE -> actionBar.setTitle(getString(R.string.literal_screen_title_purchase_module))
                else -> {
                }
            }

            actionBar.show()
        }
        setHasOptionsMenu(true)

        // Null means "leave the layout's own visibility alone".
        var visibility: Int? = null

        // Start dictation hides the instructions and buy button while purchase shows them; other
        // types keep the layout default.
        when (actionType) {
            ActionType.STARTDICTATION -> visibility = View.GONE
            ActionType.PURCHASE -> visibility = View.VISIBLE
            else -> {
            }
        }

        if (visibility != null) {
            inst_tv.visibility = visibility
            buy_btn.visibility = visibility
        }

        buy_btn.setOnClickListener {
            // Buying assumes the host is HomeActivity and needs level from the arguments,
            // otherwise the cast or the !! throws.
            val homeActivity = activity as HomeActivity
            homeActivity.launchBillingFlow(level!!)
        }

        val db: FirebaseFirestore = AppUtils.helpers.getFirestore()

        // Path organisations/{orgId}/levels/{levelId}/activities; child and level must both be in
        // the arguments or the !! throws here.
        val dictationActivitiesRef: CollectionReference = db.collection("organisations")
                .document(child!!.getOrgId())
                .collection("levels")
                .document(level!!.getId()!!)
                .collection("activities")

        val queryDictationActivities: Query = dictationActivitiesRef.orderBy("seq")
        queryDictationActivities.get(source).addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
            override fun onSuccess(documents: QuerySnapshot) {
                // Clearing first stops a repeated query on the same instance from appending
                // duplicates.
                activities.clear()
                for (document in documents) {
                    val dictationActivity: DictationActivity = document.toObject(DictationActivity::class.java)
                    // The document id is not among the mapped fields, so it is copied onto the
                    // object by hand.
                    dictationActivity.id = document.id
                    activities.add(dictationActivity)

                }
                // Set the adapter
                if (list is RecyclerView) {
                    val recyclerView: RecyclerView = list
                    val context: Context = recyclerView.getContext()
                    if (columnCount <= 1) {
                        recyclerView.layoutManager = LinearLayoutManager(context)
                    } else {
                        recyclerView.layoutManager = GridLayoutManager(context, columnCount)
                    }

                    // actionType!! throws if no arguments were given, because the field is only
                    // set from the bundle.
                    recyclerView.adapter = ActivityAdapter(activities, level!!, listener, actionType!!)
                    recyclerView.adapter!!.notifyDataSetChanged()
                }

            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()
        // The up arrow set in onViewCreated acts as a back press.
        if (id == android.R.id.home) {
            (activity as AppCompatActivity).onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get the arguments from the bundle
        val bundle: Bundle? = arguments
        if (bundle != null) {
            columnCount = bundle.getInt("column-count")
            child = bundle.getParcelable("child")
            // valueOf throws if "action-type" is missing or not an exact constant name; note the
            // level key is "Level" with a capital L.
            actionType = ActionType.valueOf(bundle.getString("action-type")!!)
            level = bundle.getParcelable("Level")
        }
    }
}
