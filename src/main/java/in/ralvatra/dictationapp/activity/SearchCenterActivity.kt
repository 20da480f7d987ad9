/*
 * Shows the centers stored under one organisation in Firestore as a list and hands back the one
 * the user picks to the activity that started it. onCreate sets up the toolbar and an empty list,
 * then fills the list once the one-time query for the organisation's centers succeeds. A tap on a
 * row reaches onCenterClick, which puts the center into the result and finishes.
 */
package `in`.ralvatra.dictationapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CenterAdapter
import app.model.AppUtils
import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.model.Center
import `in`.ralvatra.dictationapp.model.CenterDetails
import `in`.ralvatra.dictationapp.model.Profile

/**
 * Lists the centers of the organisation that ChildActivity hands over as "org_id"; Register returns
 * the center's "center_id" and "center_name".
 */
class SearchCenterActivity : AppCompatActivity(), CenterAdapter.OnCenterClickListener {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_search_center)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
        supportActionBar?.title = getString(R.string.literal_screen_title_search_center)

        // The list starts empty so the screen can show before the query answers; updateCenters
        // fills it later.
        val adapter = CenterAdapter(ArrayList(), this)
        val list = findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter

        // The caller must pass "org_id", since the !! throws when the extra is missing. Only
        // success is handled, so a failed query leaves the list empty.
        AppUtils.helpers.getFirestore().collection("organisations").document(intent.getStringExtra("org_id")!!)
            .collection("centers").get().addOnSuccessListener { qss ->
                val centers = ArrayList<CenterDetails>()
                for (document in qss) {
                    val center = document.toObject(Center::class.java)
                    // The document id is set by hand and is what onCenterClick returns as
                    // "center_id".
                    center.id = document.id
                    // Each center is wrapped with a blank Profile to fit the adapter's
                    // CenterDetails rows.
                    centers.add(CenterDetails(center, Profile()))
                }
                adapter.updateCenters(centers)
            }
    }

    override fun onCenterClick(center: CenterDetails) {
        setResult(Activity.RESULT_OK, Intent().putExtra("center_id", center.center.id).putExtra("center_name", center.center.name))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow leaves like back, with no setResult call, so the caller gets
            // RESULT_CANCELED.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
