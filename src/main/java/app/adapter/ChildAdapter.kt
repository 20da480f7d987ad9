/*
 * Lists children, showing each child's name, level and avatar. For the CHILD role it also shows
 * the name of the child's center, read from Firestore. Each bind stores the child as the row's
 * tag. The shared click listener reads that tag back and hands the child to the callback. The
 * asynchronous center lookup checks the same tag before writing to the row. The avatar is a single
 * profile image taken from the app helpers and decoded from Base64 on each bind. It is shown only
 * when the child has a non-empty image string; otherwise a bundled drawable is shown, and Glide
 * circle-crops both.
 */
package app.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot

import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.model.Child

import app.listener.ChildCallback
import app.model.AppConstants
import app.model.AppUtils
import app.resources.ViewIds

/**
 * Binds each Child to a row. Center names are only fetched while currentViewType, the role passed
 * in, is CHILD.
 */
class ChildAdapter(private val mValues: List<Child>, private val context: Context?, private val listener: ChildCallback?, viewType: AppConstants.UserRole)
    : RecyclerView.Adapter<ChildAdapter.ChildViewHolder>() {
    private val logTag = "Child Fragment"
    /**
     * Starts as the role passed to the constructor. The click listener assigns it that same role
     * again after each tap.
     */
    private var currentViewType: AppConstants.UserRole = viewType

    private val itemClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            val child = view.tag as Child
            listener?.onChildSelected(child)
            currentViewType = viewType
        }
    }


    override fun getItemCount(): Int = mValues.size

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val child = mValues[position]
        holder.nameTextView.text = child.name
        holder.levelTextView.text = child.levelName
        // Needs a non-null context, or the !! throws. The helper's image is fetched and
        // Base64-decoded again for every row that is bound.
        val profileImage = AppUtils.helpers.getProfileImage(context!!)
        profileImage.let {
            val imageBytes = Base64.decode(profileImage, Base64.DEFAULT)
            val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            // Both null and an empty string count as having no image, so the bundled drawable is
            // loaded instead.
            if (child.image != null && child.image != "") {
                Glide.with(holder.avatarImageView).load(decodedImage).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(holder.avatarImageView)
            } else {
                Glide.with(holder.avatarImageView).load(R.drawable.avatar_boy_smile4).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(holder.avatarImageView)
            }
        }
        // For any other role, the center text is never set by this adapter, so the row keeps the
        // layout's own text.
        if (this.currentViewType == AppConstants.UserRole.CHILD) {
            if (!TextUtils.isEmpty(child.centerId)) {
                // The document path is organisations/{orgId}/centers/{centerId}. TextUtils.isEmpty
                // is true for both null and "", so either value skips the lookup.
                val docRef = AppUtils.helpers.getFirestore().collection("organisations")
                        .document(child.orgId).collection("centers").document(child.centerId)
                // The fetch finishes after bind returns, so the row is cleared now and only filled
                // if it still shows this child.
                holder.centerTextView.text = ""
                docRef.get().addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                    override fun onSuccess(documentSnapshot: DocumentSnapshot?) {
                        if (documentSnapshot != null) {
                            // A missing center or name, like a stored name of "None", is treated
                            // the same as having no center.
                            val centerName = documentSnapshot.get("name") as String?
                            if (holder.mView.tag === child)
                                holder.centerTextView.setText(if (centerName == null || centerName == "None") "No Center Registered" else centerName)

                        } else {
                            // Only logs, so the center text stays empty.
                            Log.d(logTag, "No such document")

                        }
                    }
                })
                        .addOnFailureListener(object : OnFailureListener {
                            // A failed read only logs, which also leaves the center text empty.
                            override fun onFailure(exception: Exception) {
                                Log.d(logTag, "get failed with ", exception)
                            }
                        })
            } else {
                holder.centerTextView.setText("No Center Registered")
            }
        }

        // The tag is set after the fetch starts, but still before its callback can run. Task
        // listeners added without an executor run on the main thread, which is why the tag check
        // in onSuccess sees this child.
        with(holder.mView) {
            tag = child
            setOnClickListener(itemClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.fragment_child, parent, false)
        return ChildViewHolder(v)
    }


    /**
     * The name view is looked up through mView and the others through itemView. Both refer to the
     * same view, the one passed to the base class.
     */
    inner class ChildViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val nameTextView: TextView = mView.findViewById(ViewIds.kids_name_tv)
        val centerTextView: TextView = itemView.findViewById(ViewIds.center_tv)
        val levelTextView: TextView = itemView.findViewById(ViewIds.level_tv)
        val avatarImageView: ImageView = itemView.findViewById(ViewIds.kids_photo_avatar_iv)

        /**
         * Includes the row's current text, which can show an empty center while a lookup is still
         * pending.
         */
        override fun toString(): String {
            return super.toString() + " '" + nameTextView.text + "'" + centerTextView.text + "'" + levelTextView.text + "'"
        }
    }


}
