package app.adapter

import android.view.View
import `in`.ralvatra.dictationapp.model.Level

class LevelTagClickListener : View.OnClickListener {
    /**
     * The cast throws if the tag is not a Level.
     */
    override fun onClick(view: View) {
        // Only casts the tag to a Level; the item is not used further
        val item = view.tag as Level
    }
}
