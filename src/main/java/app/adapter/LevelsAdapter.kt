/*
 * Binds each Level to a row showing its name, a status text and either a buy or a start button,
 * chosen by its purchase status. The buy button reports PURCHASE and the start button
 * STARTDICTATION to the listener, together with the bound level; when the listener is null those
 * taps do nothing. Each row view also carries its level as its tag and shares one
 * LevelTagClickListener, which reads that tag on a tap. Rows are inflated from levels_item, and
 * their views are looked up once in LevelViewHolder.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.callbacks.SelectLevelFragment
import app.model.AppConstants
import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.model.Level

/**
 * [RecyclerView.Adapter] that shows the levels with their purchase status and
 * passes buy and start clicks to the given listener.
 */
class LevelsAdapter(
    private val levels: List<Level>,
    private val listener: SelectLevelFragment.OnLevelClickListener?,
    private val context: Context
) : RecyclerView.Adapter<LevelsAdapter.LevelViewHolder>() {

    /**
     * One listener instance serves every row; it gets the level from the tapped view's tag, set in
     * onBindViewHolder.
     */
    private val onClickListener: View.OnClickListener = LevelTagClickListener()

    override fun getItemCount(): Int {
        return levels.size
    }

    override fun onBindViewHolder(holder: LevelViewHolder, position: Int) {
        val item = levels[position]
        holder.levelView.text = item.name

        // Listeners are set again on every bind, so a recycled holder reports the level now at
        // this position and not the one it showed before.
        holder.buyButton.setOnClickListener {
            listener?.onLevelSelected(item, AppConstants.ActionType.PURCHASE)
        }

        holder.startButton.setOnClickListener {
            listener?.onLevelSelected(item, AppConstants.ActionType.STARTDICTATION)
        }

        // AVAILABLE, OWNED, FREETRIAL and COMPLETE set both button visibilities: a recycled holder may carry another status.
        when (item.status) {
            Level.PurchaseStatus.AVAILABLE -> {
                holder.buyButton.visibility = View.VISIBLE
                holder.startButton.visibility = View.GONE
                holder.amountView.visibility = View.VISIBLE
                holder.buyButton.setBackgroundResource(R.drawable.rect_round_red)
                // The price is read with !!, so skuDetails must be non-null for any level in the
                // AVAILABLE state.
                holder.buyButton.text = "Buy ( ${item.skuDetails!!.price} )"
                holder.statusView.text = "Not Purchased"
            }
            Level.PurchaseStatus.OWNED -> {
                holder.buyButton.visibility = View.GONE
                holder.startButton.visibility = View.VISIBLE
                // amountView is hidden for OWNED and COMPLETE and shown again for AVAILABLE and
                // FREETRIAL, as a recycled holder may have hidden it.
                holder.amountView.visibility = View.GONE
                holder.startButton.text = context.getString(R.string.label_start)
                holder.startButton.setBackgroundResource(R.drawable.rect_round_blue2)
                holder.startButton.isEnabled = true
                holder.statusView.text = "Current Level"
            }
            Level.PurchaseStatus.FREETRIAL -> {
                holder.buyButton.visibility = View.GONE
                holder.startButton.visibility = View.VISIBLE
                holder.amountView.visibility = View.VISIBLE
                holder.startButton.text = context.getString(R.string.literal_free)    // for free trial
                holder.startButton.setBackgroundResource(R.drawable.rect_round_blue2)
                holder.startButton.isEnabled = true
                holder.statusView.text = "Trial"
            }
            Level.PurchaseStatus.COMPLETE -> {
                holder.buyButton.visibility = View.GONE
                holder.startButton.visibility = View.VISIBLE
                holder.amountView.visibility = View.GONE
                holder.startButton.text = context.getString(R.string.label_complete)
                holder.startButton.setBackgroundResource(R.drawable.rect_round_blue2)
                holder.startButton.isEnabled = true
                holder.statusView.text = "Level Completed"
            }
            else -> {
            }
        }

        // The tag must be a Level, because LevelTagClickListener casts view.tag to Level on each
        // tap.
        with(holder.itemView) {
            tag = item
            setOnClickListener(onClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.levels_item, parent, false)
        return LevelViewHolder(view)
    }

    /**
     * The !! on each lookup requires levels_item to contain all five ids.
     */
    inner class LevelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val levelView: TextView = view.findViewById(ViewIds.level_tv)!!
        val amountView: TextView = view.findViewById(ViewIds.amount_tv)!!
        val buyButton: Button = view.findViewById(ViewIds.buy_btn)!!
        val startButton: Button = view.findViewById(ViewIds.start_btn)!!
        val statusView: TextView = view.findViewById(ViewIds.status_tv)!!

        override fun toString(): String {
            return super.toString() + " '" + levelView.text + "'"
        }
    }
}
