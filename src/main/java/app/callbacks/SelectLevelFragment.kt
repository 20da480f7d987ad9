/*
 * Loads the levels of a child's organisation from Firestore and shows them in a list, each marked
 * with a purchase status taken from Google Play Billing. onAttach requires the host activity to
 * implement both the level-click and purchase-update interfaces, and onCreate reads the child from
 * the arguments. onCreateView then builds the billing client and starts its connection. When setup
 * succeeds, the levels are fetched in seq order, owned purchases are matched to them, and SKU
 * details are requested. Once the details arrive, the statuses are adjusted and the RecyclerView
 * adapter is set. The nested listeners share the levels and productIds lists with the fragment.
 */
package app.callbacks

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.model.Child
import `in`.ralvatra.dictationapp.model.Level
import app.adapter.LevelsAdapter
import app.model.AppConstants.ActionType
import app.model.AppUtils
import app.model.SpacingItemDecoration

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the
 * [SelectLevelFragment.OnLevelClickListener] interface.
 */
class SelectLevelFragment : Fragment() {

    /**
     * Makes the level query go to the server instead of the local cache. Only a success listener
     * is attached, so a failed fetch shows nothing.
     */
    private val source: Source = Source.SERVER
    private var levels: ArrayList<Level> = ArrayList()
    /**
     * A value of 1 or less gives a single-column list; larger values give a grid with that many
     * columns.
     */
    private var spanCount = 1
    /**
     * Set in onAttach and cleared in onDetach; handed to the adapter when the list is built.
     */
    private var listener: OnLevelClickListener? = null

    private var child: Child? = null
    /**
     * The host activity, passed to the billing client so that purchase updates reach it.
     */
    private var purchaseListener: PurchasesUpdatedListener? = null
    /**
     * Assigned in onCreateView and used later by the nested listeners for the purchase and SKU
     * queries.
     */
    private lateinit var billingClient: BillingClient
    private val tag = "SelectLevelFragment"
    /**
     * Gets one entry per loaded level and feeds the SKU details query.
     */
    private val productIds: ArrayList<String> = ArrayList()


    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference so the adapter callbacks no longer point at a detached
        // host.
        listener = null
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_level_list, container, false)
        (activity as AppCompatActivity).supportActionBar.let {
            it?.setDisplayHomeAsUpEnabled(true)
            it?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp)
            it?.title = getString(R.string.literal_screen_title_select_level)
            it?.show()
        }
        // Needed so that onOptionsItemSelected receives the home-arrow taps.
        setHasOptionsMenu(true)

        val builder = BillingClient.newBuilder(context!!)
        // purchaseListener is already set because onAttach runs before onCreateView.
        builder.setListener(purchaseListener)
        billingClient = builder.build()
        // Setup completes asynchronously; the inflated view is passed along so it can be filled
        // once the data arrives.
        billingClient.startConnection(BillingSetupListener(view))

        return view
    }

    inner class BillingSetupListener(private val view: View) : BillingClientStateListener {


        override fun onBillingSetupFinished(billingResponseCode: Int) {
            // On any other response code no levels are loaded and the list stays empty.
            if (billingResponseCode == BillingClient.BillingResponse.OK) {
                val db = AppUtils.helpers.getFirestore()
                // Clears earlier results so that a repeated setup does not duplicate the levels.
                levels.clear()
                // child must have been supplied via ARG_CHILD; otherwise this throws.
                db.collection("organisations")
                    .document(child!!.orgId)
                    .collection("levels")
                    .orderBy("seq")
                    .get(source).addOnSuccessListener(LevelsLoadListener())
            }
        }

        override fun onBillingServiceDisconnected() {

        }

        inner class LevelsLoadListener : OnSuccessListener<QuerySnapshot> {

            override fun onSuccess(result: QuerySnapshot?) {
                for (document in result!!) {
                    val level = document.toObject(Level::class.java)
                    level.id = document.id
                    // Every level starts as AVAILABLE and later steps may upgrade it.
                    level.status = Level.PurchaseStatus.AVAILABLE
                    levels.add(level)

                    // Each level document must have an inAppProductId, or the !! throws.
                    productIds.add(level.inAppProductId!!)
                }

                val skuDetailsParamsBuilder =
                    SkuDetailsParams.newBuilder()
                skuDetailsParamsBuilder.run {
                    setSkusList(productIds)
                    setType(BillingClient.SkuType.INAPP)
                }

                // A synchronous call that returns the in-app purchases known to the billing
                // client.
                val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)

                for (purchase in purchasesResult.purchasesList!!) {
                    for (level in levels) {
                        // The purchase is matched by product id, and each matching level becomes
                        // OWNED and records the purchase's token and order details.
                        if (purchase.sku.equals(level.inAppProductId)) {
                            level.status = Level.PurchaseStatus.OWNED
                            level.productId = purchase.sku
                            level.packageName = purchase.packageName
                            level.orderId = purchase.orderId
                            level.token = purchase.purchaseToken
                        }
                    }
                }

                // The details arrive asynchronously in SkuDetailsListener, which finishes the
                // statuses and builds the list.
                billingClient.querySkuDetailsAsync(
                    skuDetailsParamsBuilder.build(),
                    SkuDetailsListener()
                )
            }

            inner class SkuDetailsListener : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: MutableList<SkuDetails>?) {
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        for (skuDetails in skuDetailsList!!) {
                            for (level in levels) {
                                if(level.inAppProductId.equals(skuDetails.sku)){
                                    level.skuDetails = skuDetails
                                }
                                // This sits inside the SKU loop, so free_trial levels become
                                // FREETRIAL, replacing OWNED, only when at least one SkuDetails
                                // entry came back.
                                if(level.inAppProductId.equals("free_trial"))
                                    level.status = Level.PurchaseStatus.FREETRIAL
                            }
                        }

                        var freeLevelBuy = false

                        // Scanning from the last level, only the highest owned level stays OWNED
                        for(level in levels.reversed()){
                            // Example in seq order: [AVAILABLE, OWNED, OWNED, AVAILABLE]. Index 2
                            // is reached first and stays OWNED, and index 1 becomes COMPLETE.
                            if(level.status == Level.PurchaseStatus.OWNED && !freeLevelBuy){
                                freeLevelBuy = true
                                continue
                            }
                            if(level.status == Level.PurchaseStatus.OWNED){
                                level.status = Level.PurchaseStatus.COMPLETE
                            }

                        }
                        // If any level is still OWNED, the first level becomes COMPLETE. The
                        // example above ends as [COMPLETE, COMPLETE, OWNED, AVAILABLE], and a
                        // first level that was itself the single owned one also becomes COMPLETE.
                        if(freeLevelBuy)
                            levels.get(0).status = Level.PurchaseStatus.COMPLETE

                        // Only a root view that is a RecyclerView gets configured.
                        if (view is RecyclerView) {
                            with(view) {
                                layoutManager = when {
                                    spanCount <= 1 -> LinearLayoutManager(context)
                                    else -> GridLayoutManager(context, spanCount)
                                }
                                val spacingInPixels =
                                    resources.getDimensionPixelSize(R.dimen.grid_item_spacing)
                                // The spacing comes from a dimension resource, converted to
                                // pixels.
                                addItemDecoration(SpacingItemDecoration(spacingInPixels))
                                // The adapter holds the fragment's own levels list, not a copy.
                                adapter = LevelsAdapter(levels, listener, context!!)
                                adapter!!.notifyDataSetChanged()
                            }
                        }

                    } else {
                        // The failure is only logged, and no adapter is set.
                        Log.i(tag,"Issue in Fetching SKU details")
                    }
                }

            }
        }
    }

    /**
     * Called when a fragment is first attached to its activity.
     * [onCreate] will be called after this.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both interfaces are required, and failing either check throws, so the attach fails.
        if (context is OnLevelClickListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }

        if(context is PurchasesUpdatedListener){
            purchaseListener = context
        }else{
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }

    }


    /**
     * A menu item was selected. This could be the crossbutton in the upper left,
     * the back button or a menu item specified in the menu resource xml.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Makes the action-bar up arrow behave like the back button.
            android.R.id.home -> {
                (activity as AppCompatActivity).onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // child stays null when no arguments were given, which makes the level query throw
            // later.
            child = it.getParcelable(ARG_CHILD)
        }


    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnLevelClickListener {
        fun onLevelSelected(level: Level, actionType: ActionType)
    }

    companion object {
        const val ARG_CHILD = "child"
        const val ARG_ORG = "org"
        const val ARG_PROFILE = "profile"
    }

    /**
     * Returns the live list, which stays empty until the levels have loaded.
     */
    fun getProductIds(): ArrayList<String> {
        return productIds
    }
}
