/*
 * Queries the Firestore "children" collection for documents whose profileId matches this
 * fragment's argument, turns each document into a Child and lists them in a RecyclerView. When the
 * query returns nothing or fails, it shows an empty-state layout with an add button instead.
 * onCreate reads the arguments before onCreateView starts the query, so columnCount, profileId and
 * profile must already be set by then. The host must implement ChildCallback, which onAttach
 * checks and ChildAdapter receives. The add button opens ChildActivity with the profile and the
 * first entry of the modes string array.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ChildAdapter
import app.listener.ChildCallback
import app.model.AppConstants
import app.model.AppUtils
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.Timestamp
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.activity.ChildActivity
import `in`.ralvatra.dictationapp.model.Child
import `in`.ralvatra.dictationapp.model.Profile

class ChildListFragment : Fragment() {

    private var context: Context? = null
    /**
     * Set from the host in onAttach and cleared in onDetach; handed to ChildAdapter so item
     * interactions reach the host.
     */
    private var listener: ChildCallback? = null
    /**
     * A value of 1 or less gives a single-column linear list; a larger value gives a grid with
     * that many columns.
     */
    private var columnCount = 1
    private var profileId: String? = null
    private var children: ArrayList<Child> = ArrayList()
    /**
     * Every fetch goes to the server and not the local cache, so with no connection the failure
     * listener runs.
     */
    private val source = Source.SERVER
    private var profile: Profile = Profile()

    companion object {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement ChildCallback fails at once with an
        // exception.
        if (context is ChildCallback) {
            listener = context
            this.context = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                          savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_child_list, container, false)

        val list: RecyclerView = view.findViewById(R.id.child_lv)
        val addChildBtn: ImageButton = view.findViewById(R.id.add_child_btn2)
        val noDataLayout: LinearLayout = view.findViewById(R.id.no_data_ll)

        val childrenRef =
            AppUtils.helpers.getFirestore().collection("children").whereEqualTo("profileId", profileId)

        // Both listeners are attached to the same fetch
        val task = childrenRef.get(source)

        task.addOnSuccessListener(OnSuccessListener<QuerySnapshot> { documents ->
            children.clear()
            for (document in documents) {
                val child = Child()
                child.id = document.id
                // Fields read with a plain cast (batchDay, batchTimeSlotId, name, centerId,
                // dateOfCurrentLevelStart, teacherId, image, orgId) are required: a missing or
                // wrongly typed field throws and aborts the whole listener. valueOf also throws if
                // the stored text is not an exact Weekday name. currentLevel, reminderTime and
                // levelName may be absent.
                child.batchDay = AppConstants.Weekday.valueOf(document.get("batchDay") as String)

                child.batchTimeSlotId = document.get("batchTimeSlotId") as String
                child.name = document.get("name") as String
                child.centerId = document.get("centerId") as String
                child.currentLevel = document.get("currentLevel") as String?

                child.dateOfCurrentLevelStart = (document.get("dateOfCurrentLevelStart") as Timestamp).toDate()

                // The safe cast yields null both when the field is missing and when it is not a
                // Timestamp, leaving reminderTime null.
                val timestamp = document.get("reminderTime") as? Timestamp
                child.reminderTime = if (timestamp != null)
                    timestamp.toDate()
                else
                    null

                child.teacherId = document.get("teacherId") as String
                child.image = document.get("image") as String
                child.orgId = document.get("orgId") as String
                child.levelName = document.get("levelName") as? String

                children.add(child)
            }

            if (children.size != 0){
                list.visibility = View.VISIBLE
                noDataLayout.visibility = View.GONE

                if (list is RecyclerView) {
                    list.layoutManager = when {
                        columnCount <= 1 -> LinearLayoutManager(list.context)
                        else -> GridLayoutManager(list.context, columnCount)
                    }
                    // The adapter gets the same children list instance, together with the host
                    // callback and the CHILD role.
                    list.adapter = ChildAdapter(children, context, listener, AppConstants.UserRole.CHILD)
                }
            } else{

                list.visibility = View.GONE
                noDataLayout.visibility = View.VISIBLE

                // The click handler is only wired in the empty state, because the add button is
                // shown there.
                addChildBtn.setOnClickListener {
                    val modes = resources.getStringArray(R.array.modes)
                    val intent = Intent(activity, ChildActivity::class.java)
                    intent.putExtra("profile", profile)
                    intent.putExtra("mode", modes[0])
                    startActivity(intent)
                }
            }
        })


        // A failed fetch shows the same empty state as an empty result, so the user can still add
        // a child.
        task.addOnFailureListener(OnFailureListener {
            Log.i("Profile Activity", "Not able to fetch children")

            list.visibility = View.GONE
            noDataLayout.visibility = View.VISIBLE
            addChildBtn.setOnClickListener {
                val modes = resources.getStringArray(R.array.modes)
                val intent = Intent(activity, ChildActivity::class.java)
                intent.putExtra("profile", profile)
                intent.putExtra("mode", modes[0])
                startActivity(intent)
            }
        })


        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay in place: one column, a null profileId and an empty
        // Profile. With arguments, a missing "profile" parcelable throws because of the !!.
        arguments?.let {
            columnCount = it.getInt("column-count")
            profileId = it.getString("profile-id")
            profile = it.getParcelable("profile")!!
        }
    }

}
