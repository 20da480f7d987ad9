/*
 * Shows a form for creating, viewing or editing one child record and saves it to Firestore.
 * onCreate reads the mode, profile and child from the intent. It then sets the title and which
 * inputs are enabled, and loads the organisations into the org spinner. Selecting an organisation
 * loads its centers, and the photo, center search, date and time pickers all write straight into
 * the shared child field. On save the name is validated and buildChild fills the remaining fields:
 * a new child first gets the organisation's lowest-seq level through LevelQueryListener and is
 * added to the children collection, while an edited child overwrites its own document.
 */
package `in`.ralvatra.dictationapp.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot

import io.fabric.sdk.android.Fabric

import app.resources.ViewIds
import app.model.AppConstants
import app.model.AppUtils
import app.model.NotificationHelper
import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.model.Batch
import `in`.ralvatra.dictationapp.model.Center
import `in`.ralvatra.dictationapp.model.Child
import `in`.ralvatra.dictationapp.model.Level
import `in`.ralvatra.dictationapp.model.Organization
import `in`.ralvatra.dictationapp.model.Profile
import `in`.ralvatra.dictationapp.model.Teacher

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class ChildActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    /**
     * Filled by the organisations query in onCreate in the same order as the org spinner names, so
     * a spinner position indexes straight into it.
     */
    private var organizations: ArrayList<Organization>? = null
    /**
     * Rebuilt from scratch each time an organisation is selected in onItemSelected.
     */
    private var centers: ArrayList<Center>? = null
    private var teachers: ArrayList<Teacher>? = null
    /**
     * Indexed by the days spinner position in onItemSelected; the !! there throws while it is
     * still null.
     */
    private var batches: ArrayList<Batch>? = null
    private lateinit var orgSpinner: AppCompatSpinner
    private lateinit var levelSpinner: AppCompatSpinner
    private lateinit var daysSpinner: AppCompatSpinner
    private var orgNameAdapter: ArrayAdapter<String>? = null
    private var selectedOrganization: Organization? = null
    /**
     * Set by the days spinner branch and read by the time spinner branch, so a time slot resolves
     * only after a day has been chosen.
     */
    private var selectedBatch: Batch? = null
    private lateinit var reminderTimeView: TextView
    private lateinit var startDateView: TextView
    private lateinit var modes: Array<String>
    /**
     * Kept from onCreateOptionsMenu so the edit action can reveal the save item later.
     */
    private var menu: Menu? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var mainCard: CardView
    /**
     * Holds one of the three strings of R.array.modes: index 0 is new, 1 is view and 2 is edit, as
     * the titles set in onCreate show. It is null when the intent has no mode extra, and then none
     * of the mode branches run.
     */
    private var mode: String? = null
    /**
     * Taken from the intent, or a fresh Profile when the extra is absent; buildChild reads its
     * userId.
     */
    private var profile: Profile? = null
    /**
     * The three request codes differ so onActivityResult can tell camera, gallery and
     * center-search results apart.
     */
    private val captureRequestCode = 1
    private val pickRequestCode = 2
    val centerRequestCode = 3
    /**
     * Passed to scaleBitmap for both camera and gallery photos.
     */
    private val imageSize = 300f
    private val dateFormatPattern = "dd-MMM-yyyy"
    /**
     * Single instance that every picker and callback writes into. onCreate replaces it with the
     * intent's child, and buildChild mutates and returns this same object.
     */
    private var child: Child = Child()


    /**
     * Toggles every input of the form together; the search button also swaps between two circle
     * drawables, one for each state.
     */
    private fun setFormEnabled(enabled: Boolean) {

        findViewById<ImageView>(ViewIds.child_image_avatar_iv).isEnabled = enabled
        findViewById<TextInputEditText>(ViewIds.name_et).isEnabled = enabled
        findViewById<TextView>(ViewIds.date_of_birth).isEnabled = enabled
        findViewById<ImageButton>(ViewIds.search_center_btn).isEnabled = enabled
        findViewById<ImageButton>(ViewIds.search_center_btn).background = if(enabled) resources.getDrawable(R.drawable.circle_primarydark) else resources.getDrawable(R.drawable.circle_grey)
        findViewById<AppCompatSpinner>(ViewIds.levelSpinner).isEnabled = enabled
        findViewById<TextView>(ViewIds.date_of_practice_start).isEnabled = enabled
        findViewById<AppCompatSpinner>(ViewIds.daysSpinner).isEnabled = enabled
        findViewById<AppCompatSpinner>(ViewIds.timeSpinner).isEnabled = enabled
        findViewById<AppCompatSpinner>(ViewIds.teacherSpinner).isEnabled = enabled
        findViewById<TextView>(ViewIds.reminder_time).isEnabled = enabled
        findViewById<AppCompatSpinner>(ViewIds.orgSpinner).isEnabled = enabled
    }

    /**
     * Shows at most one snackbar: an empty name gives the mandatory error, and a name of 1 or 2
     * characters such as "Al" gives the size error. "Ali", with 3 characters, passes.
     */
    private fun validateName(): Boolean {
        var valid = true

        when {
            findViewById<TextInputEditText>(ViewIds.name_et).text == null ||
            findViewById<TextInputEditText>(ViewIds.name_et).text.toString() == "" -> {
                Snackbar.make(findViewById<View>(ViewIds.main_cl), getString(R.string.error_name_mandatory), Snackbar.LENGTH_SHORT).show()
                valid =  false
            }
            findViewById<TextInputEditText>(ViewIds.name_et).text!!.length < 3 -> {
                Snackbar.make(findViewById<View>(ViewIds.main_cl), getString(R.string.error_name_size), Snackbar.LENGTH_SHORT).show()
                valid = false
            }
        }

        return valid
    }

    /**
     * Requires profile and its userId to be non-null, otherwise the !! throws. default is set to
     * true for both new and edited children.
     */
    private fun buildChild(): Child {
        child.name = findViewById<TextInputEditText>(ViewIds.name_et).text.toString()
        // A new child starts its level now; an edited child keeps its stored start date.
        if (mode == modes[0]) child.dateOfCurrentLevelStart = Date()
        child.profileId = profile!!.userId!!
        child.default = true
        return child
    }

    /**
     * Index 0 launches the camera and 1 the gallery picker; any other index does nothing. When no
     * app can handle the camera intent, the method returns without starting anything.
     */
    fun openImageSource(which: Int) {
        val intent: Intent
        val requestCode: Int

        when (which) {
            0 -> {
                intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (intent.resolveActivity(this.packageManager) == null) {
                    return
                } else {
                    requestCode = captureRequestCode
                }

            }

            1 -> {
                intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                requestCode = pickRequestCode
            }

            else -> {
            return
            }
        }

        startActivityForResult(intent, requestCode)
    }

    fun showContent() {

        progressBar.visibility = View.GONE
        mainCard.visibility = View.VISIBLE


    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker, are ignored, and child keeps its
     * previous image and center.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (resultCode == Activity.RESULT_OK) {
            when {
                requestCode == captureRequestCode -> {
                    val extras = intent!!.extras!!
                    // The camera result is read from the "data" extra, which carries a bitmap when
                    // no output file was requested; a missing intent or extras throws via !!.
                    val bitmap = extras.get("data") as Bitmap
                    val scaledBitmap = AppUtils.helpers.scaleBitmap(bitmap, imageSize, true)
                    Glide.with(findViewById<ImageView>(ViewIds.child_image_avatar_iv)).load(scaledBitmap).apply(RequestOptions.circleCropTransform()).into(findViewById<ImageView>(ViewIds.child_image_avatar_iv))
                    // The scaled photo is kept on the child as a Base64 encoded JPEG
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                    child.image = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                }
                requestCode == pickRequestCode -> {
                    val uri = intent!!.data
                    var bitmap: Bitmap? = null
                    try {
                        // An IOException leaves bitmap null, and the method then returns without
                        // changing the avatar or child.image.
                        bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)

                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    if (bitmap == null) return
                    val scaledBitmap = AppUtils.helpers.scaleBitmap(bitmap, imageSize, true)
                    Glide.with(findViewById<ImageView>(ViewIds.child_image_avatar_iv)).load(scaledBitmap).apply(RequestOptions.circleCropTransform()).into(findViewById<ImageView>(ViewIds.child_image_avatar_iv))
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                    child.image = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                }
                requestCode == centerRequestCode -> {
                    // Both extras must be present or !! throws; only the id is stored on the
                    // child, while the name just fills the center field.
                    child.centerId = intent!!.getStringExtra("center_id")!!
                    findViewById<EditText>(ViewIds.center_et).setText(intent.getStringExtra("center_name")!!)

                }
            }

        }
    }

    /**
     * Lists the photo sources and hands the tapped index to the hosting activity's
     * openImageSource; the cast requires the host to be a ChildActivity.
     */
    class PhotoSourceDialog : DialogFragment() {

        override fun onCreateDialog(bundle: Bundle?): Dialog {
            return activity?.let { activity ->
                val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.literal_dialog_heading_select_activity)
                builder.setItems(R.array.photosources) { dialogInterface, i ->
                    (this@PhotoSourceDialog.activity as ChildActivity).openImageSource(i)
                }
                builder.create()
            } ?: throw IllegalStateException("Activity cannot be null")
        }
    }

    /**
     * Receives the result of the first-level query for a new child. It holds the activity, child,
     * children collection and reminder calendar so that ChildSaveListener can reach them once the
     * add completes.
     */
    class LevelQueryListener(private val activity: ChildActivity, private val child: Child, private val childrenRef: CollectionReference, private val calendar: Calendar) : OnSuccessListener<QuerySnapshot> {

        override fun onSuccess(querySnapshot: QuerySnapshot) {
            var level: Level? = null

            // Only the first level of the query is used
            for (document in querySnapshot) {
                level = document.toObject(Level::class.java)
                level!!.id = document.id
                break
            }

            // With an empty levels collection the child is still added, just without currentLevel
            // or levelName.
            if (level != null) {
                child.currentLevel = level.id
                child.levelName = level.name
            }

            // The add starts only after the level query succeeds, so the stored document already
            // carries the level.
            childrenRef.add(child).addOnSuccessListener(ChildSaveListener(this))
        }

        /**
         * Runs after the new child document exists. It schedules the reminder, stores the image
         * locally, opens HomeActivity with the child and profile, and finishes this screen.
         */
        class ChildSaveListener(private val queryListener: LevelQueryListener): OnSuccessListener<DocumentReference> {

            override fun onSuccess(documentReference: DocumentReference) {
                Toast.makeText(queryListener.activity, queryListener.activity.getString(R.string.message_child_saved), Toast.LENGTH_SHORT).show()

                if(queryListener.child.reminderTime != null)
                    // Hour and minute come from the calendar filled from reminderTime; a reminder
                    // picked at 18:30 schedules with 18 and 30.
                    NotificationHelper.scheduleReminder(queryListener.activity, queryListener.calendar.get(Calendar.HOUR_OF_DAY), queryListener.calendar.get(Calendar.MINUTE))

                AppUtils.helpers.saveProfileImage(queryListener.activity, queryListener.child.image)
                // The Firestore add was already issued with the image; clearing it here keeps the
                // Base64 string out of the intent extras sent to HomeActivity.
                queryListener.child.image = ""
                val intent = Intent(queryListener.activity, HomeActivity::class.java)
                // The id generated by Firestore is copied onto the child so HomeActivity receives
                // the stored document's id.
                queryListener.child.id = documentReference.id
                intent.putExtra("child", queryListener.child)
                intent.putExtra("profile", queryListener.activity.profile)
                queryListener.activity.startActivity(intent)
                queryListener.activity.finish()
            }
        }
    }



    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        Fabric.with(this, Crashlytics())
        setContentView(R.layout.activity_child)
        // modes must be loaded before mode is compared below or in the menu and selection
        // callbacks.
        modes = resources.getStringArray(R.array.modes)
        val db = AppUtils.helpers.getFirestore()


        if (intent.hasExtra("mode")) {
            mode = intent.getStringExtra("mode")
        }

        this.profile = if (intent.hasExtra("profile")) {

            intent.getParcelableExtra("profile")
        } else {
            Profile()
        }


        if (intent.hasExtra("child")) {
            // A child passed in replaces the blank default, and view and edit mode read their
            // values from it.
            child = intent.getParcelableExtra("child")

        }



        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val actionBar = supportActionBar

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)

            // With a null or unknown mode no title is set.
            when (mode) {
                modes[0] -> actionBar.setTitle(getString(R.string.literal_screen_title_new_child))
                modes[1] -> actionBar.setTitle(getString(R.string.literal_screen_title_child))
                modes[2] -> actionBar.setTitle(getString(R.string.literal_screen_title_edit_child))
            }
        }

        progressBar = findViewById<ProgressBar>(R.id.progressBar)
        mainCard = findViewById<CardView>(R.id.main_cv)
        orgSpinner = findViewById<AppCompatSpinner>(R.id.orgSpinner)
        styleMaterial(orgSpinner)

        findViewById<ImageButton>(ViewIds.search_center_btn).setOnClickListener { v ->

            startActivityForResult(Intent(this, SearchCenterActivity::class.java).putExtra("org_id", child.orgId), centerRequestCode)
        }


        levelSpinner = findViewById<AppCompatSpinner>(R.id.levelSpinner)
        levelSpinner.onItemSelectedListener = this
        styleMaterial(levelSpinner)

        daysSpinner = findViewById<AppCompatSpinner>(R.id.daysSpinner)

        daysSpinner.onItemSelectedListener = this
        styleMaterial(daysSpinner)

        reminderTimeView = findViewById<TextView>(R.id.reminder_time)
        styleMaterial(reminderTimeView)


        startDateView = findViewById<TextView>(R.id.date_of_practice_start)
        // The practice start date shows today's date on opening.
        startDateView.text = SimpleDateFormat(dateFormatPattern).format(Date())

        styleMaterial(findViewById<TextView>(ViewIds.date_of_practice_start))

        findViewById<ImageView>(ViewIds.child_image_avatar_iv).setOnClickListener { v ->

            PhotoSourceDialog().show(supportFragmentManager.beginTransaction(), "CHOOSE IMAGE")
        }



        when (mode) {
            (modes[0]) -> {
                setFormEnabled(true)
            }
            (modes[1]) -> {
                setFormEnabled(false)
                // The picture shown in view mode is decoded from AppUtils' stored profile image,
                // not from child.image; child.image only decides whether that picture or the
                // default child drawable is loaded.
                val imageByteArray = Base64.decode(AppUtils.helpers.getProfileImage(this), Base64.DEFAULT);
                val decodedImage = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.size);
                (if (child.image != null && child.image != "") Glide.with(findViewById<ImageView>(ViewIds.child_image_avatar_iv)).load(decodedImage) else Glide.with(findViewById<ImageView>(ViewIds.child_image_avatar_iv)).load(R.drawable.child)).apply(RequestOptions.circleCropTransform())
                    .into(findViewById<ImageView>(ViewIds.child_image_avatar_iv))
                findViewById<TextInputEditText>(ViewIds.name_et).setText(child.name)

                // Without a centerId a placeholder text is shown; otherwise the center's name is
                // fetched from organisations/orgId/centers/centerId.
                if(TextUtils.isEmpty(child.centerId))
                    findViewById<EditText>(ViewIds.center_et).setText(getString(R.string.no_center))
                else {
                    db.collection("organisations")
                        .document(child.orgId)
                        .collection("centers")
                        .document(child.centerId).get()
                        .addOnSuccessListener {
                            findViewById<EditText>(ViewIds.center_et).setText(it.toObject(Center::class.java)!!.name)
                        }
                }

                if(child.reminderTime != null)
                    // The hh:mm a pattern gives 12-hour time, so 18:30 shows as 06:30 PM.
                    reminderTimeView.text = SimpleDateFormat("hh:mm a").format(child.reminderTime!!)
            }
            (modes[2]) -> {
                // Edit mode unlocks only the photo, name, center search and reminder time;
                // organisation, level and schedule stay locked.
                setFormEnabled(false)
                findViewById<ImageView>(ViewIds.child_image_avatar_iv).isEnabled = true
                findViewById<ImageButton>(ViewIds.search_center_btn).isEnabled = true
                findViewById<ImageButton>(ViewIds.search_center_btn).background = resources.getDrawable(R.drawable.circle_primarydark)
                findViewById<TextInputEditText>(ViewIds.name_et).isEnabled  = true
                findViewById<TextView>(ViewIds.reminder_time).isEnabled = true
            }
        }

        db.collection("organisations").get().addOnSuccessListener { qss ->

            val orgList = arrayOfNulls<String>(qss.size())
            organizations = ArrayList()
            var i = 0
            var index = 0

            for (queryDocumentSnapshot in qss) {
                val org = Organization()
                org.id = queryDocumentSnapshot.id
                // A missing or non-string name field makes this cast throw.
                org.name = queryDocumentSnapshot.get("name") as String
                organizations!!.add(org)
                orgList[i] = queryDocumentSnapshot.get("name") as String

                // The index stays 0 unless the screen shows a stored child (view or edit mode)
                // and this organisation matches the child's orgId, so a new child gets the first
                // organisation preselected.
                if ((mode.equals(modes[1]) || mode.equals(modes[2])) && org.id.equals(child.orgId)) {
                    index = i
                }

                i++
            }

            orgNameAdapter = ArrayAdapter(this, R.layout.custom_simple_spinner_item, orgList)
            orgSpinner.adapter = orgNameAdapter
            orgSpinner.onItemSelectedListener = this
            // Setting the adapter and selection reports the chosen organisation to onItemSelected,
            // which sets child.orgId and loads that organisation's centers.
            orgSpinner.setSelection(index)
        }
    }

    /**
     * In new and edit mode the item at index 1 is hidden, in view mode the item at index 0; with a
     * null mode both stay visible.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.child_details_screen_menu, menu)
        this.menu = menu

        when (mode) {
            modes[0], modes[2] -> {
                menu!!.getItem(1).isVisible = false
            }
            modes[1] -> {
                menu!!.getItem(0).isVisible = false
                return super.onCreateOptionsMenu(menu)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // The date is read from the picker view through AppUtils rather than from the year, month
        // and day parameters.
        val dob = AppUtils.helpers.getDateFromPicker(view)
        child.dateOfBirth = dob
        findViewById<TextView>(ViewIds.date_of_birth).text = SimpleDateFormat(dateFormatPattern).format(dob)
    }

    /**
     * Dispatches on the spinner's id, so one listener serves the org, days, time and teacher
     * spinners; the !! on parent throws for a null parent.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val spinner: AppCompatSpinner

        when (parent!!.id) {

            R.id.daysSpinner -> {
                selectedBatch = batches!![position]
                // valueOf throws IllegalArgumentException when the batch's day string matches no
                // Weekday constant name, and the !! calls throw on a null day.
                child.batchDay = AppConstants.Weekday.valueOf(selectedBatch!!.day!!)
                spinner = findViewById(R.id.timeSpinner)
                // Refills the time spinner with the chosen batch's times, so any time previously
                // picked from another day is replaced.
                val timeSpinnerAdapter = ArrayAdapter(this, R.layout.custom_simple_spinner_item, selectedBatch!!.times as MutableList<String>)
                spinner.adapter = timeSpinnerAdapter
                spinner.onItemSelectedListener = this
                styleMaterial(spinner)
                // In view mode the stored batchTimeSlotId is searched for among the batch times
                // and selected; a time not in the list leaves the spinner's default position.
                if (mode.equals(modes[1])) {
                    var timeIndex = 0
                    for (time in selectedBatch!!.times!!) {
                        if (time == child.batchTimeSlotId)
                            spinner.setSelection(timeIndex)

                        timeIndex++
                    }
                }
            }

            R.id.orgSpinner -> {
                selectedOrganization = organizations!![position]
                child.orgId = selectedOrganization!!.id!!
                // Centers are read from the organisations/id/centers subcollection of the newly
                // selected organisation.
                AppUtils.helpers.getFirestore().collection("organisations").document(selectedOrganization!!.id!!).collection("centers").get()
                    .addOnSuccessListener { qss ->
                        val centerNames = arrayOfNulls<String>(qss.size())
                        centers = ArrayList()
                        var i = 0

                        for (queryDocumentSnapshot in qss) {
                            val center = Center()
                            center.id = queryDocumentSnapshot.id
                            center.name = queryDocumentSnapshot.get("name") as String
                            // A missing or non-string name, address or franchiseId field makes
                            // these casts throw.
                            center.address = queryDocumentSnapshot.get("address") as String
                            center.franchiseId = queryDocumentSnapshot.get("franchiseId") as String
                            centers!!.add(center)
                            centerNames[i] = queryDocumentSnapshot.get("name") as String

                            if(mode.equals(modes[1]) && center.id.equals(child.centerId)) {
                            }

                            i++
                        }
                    }
            }

            // Teacher and time selections are stored directly by position, so their lists must
            // match the spinner adapters' order.
            R.id.teacherSpinner -> child.teacherId = teachers!![position].id

            R.id.timeSpinner -> child.batchTimeSlotId = selectedBatch!!.times!![position]
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {

    }

    /**
     * Returns true for every item, including those not handled below.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        when (item.itemId) {

            R.id.action_edit -> {

                // Switching mode to edit makes the next save take the update branch instead of
                // creating a new document.
                mode = modes[2]
                setFormEnabled(false)
                findViewById<ImageView>(ViewIds.child_image_avatar_iv).isEnabled = true
                findViewById<TextInputEditText>(ViewIds.name_et).isEnabled  = true
                findViewById<ImageButton>(ViewIds.search_center_btn).isEnabled = true
                findViewById<ImageButton>(ViewIds.search_center_btn).background = resources.getDrawable(R.drawable.circle_primarydark)
                findViewById<TextView>(ViewIds.reminder_time).isEnabled = true

                item.isVisible = false
                this.menu?.findItem(R.id.action_save)?.isVisible = true
                return true
            }

            R.id.action_save -> {

                // Save acts only when validateName passes; an invalid name just shows its snackbar
                // and leaves the form as is.
                if(validateName()) {
                    showProgress()
                    // Hiding the save item keeps it from being pressed again while the write runs.
                    item.isVisible = false
                    val builtChild = buildChild()
                    val calendar: Calendar = Calendar.getInstance()
                    // Without a reminder the calendar keeps the current time, but it is read only
                    // when reminderTime is set.
                    if(builtChild.reminderTime != null) calendar.time = builtChild.reminderTime!!
                    val db = AppUtils.helpers.getFirestore()
                    val childrenRef = db.collection("children")

                    when {
                        // A new child starts at the organisation's first level
                        mode == modes[0] -> db.collection("organisations").document(selectedOrganization!!.id!!).collection("levels").orderBy("seq").limit(1L).get().addOnSuccessListener(LevelQueryListener(this, builtChild, childrenRef, calendar))
                        mode == modes[2] -> {
                            // set overwrites the whole document at the child's id, so builtChild
                            // must carry the id it was loaded with.
                            childrenRef.document(builtChild.id).set(builtChild).addOnSuccessListener(object : OnSuccessListener<Void> {
                                override fun onSuccess(v: Void?) {
                                    Toast.makeText(this@ChildActivity, getString(R.string.message_child_updated), Toast.LENGTH_SHORT).show()

                                    if(builtChild.reminderTime != null)
                                        NotificationHelper.scheduleReminder(this@ChildActivity, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))

                                    AppUtils.helpers.saveProfileImage(this@ChildActivity, builtChild.image)
                                    finish()
                                }
                            })
                        }
                    }
                }

            }
            android.R.id.home -> {
                // The toolbar's up arrow behaves like the back button.
                onBackPressed()
                return true
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate as well, so the form is revealed on each resume, even while the
        // Firestore queries are still loading.
        showContent()
    }

    /**
     * Only hour and minute are set on the current date and time, so picking 18:30 stores today at
     * 18:30 with the current seconds. The save handlers later read back hour 18 and minute 30 from
     * it.
     */
    override fun onTimeSet(timePicker: TimePicker?, hour: Int, minute: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        child.reminderTime = calendar.time
        reminderTimeView.text = SimpleDateFormat("hh:mm a").format(calendar.time)
    }

    fun showDatePickerDialog(v: View) {
        // The view parameter is not used; the fragment is shown under the tag dateofBirthPicker.
        val newFragment = DatePickerFragment()
        newFragment.show(supportFragmentManager, "dateofBirthPicker")
    }

    fun showTimePickerDialog(v: View) {
        val newFragment = TimePickerFragment()
        newFragment.show(supportFragmentManager, "timePicker")
    }

    /**
     * Gives spinners and text views the edit-text underline background, tinted with colorAccent.
     */
    fun styleMaterial(view: View) {
        view.background = ContextCompat.getDrawable(this, R.drawable.abc_edit_text_material)
        ViewCompat.setBackgroundTintList(view, ContextCompat.getColorStateList(this, R.color.colorAccent))
    }

    fun showProgress() {
        // Inverse of showContent; called when a save starts so the form is hidden during the
        // write.
        mainCard.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }
}
