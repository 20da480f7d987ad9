/*
 * Shows the dictation-complete screen: it hides the up arrow, sets the action bar title and keeps
 * the child and profile it was given. The home button and the home menu item both call
 * showHomeFragment. That method clears the back stack and adds a HomeFragment carrying the same
 * child and profile.
 */
package app.callbacks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import `in`.ralvatra.dictationapp.R
import `in`.ralvatra.dictationapp.model.Child
import `in`.ralvatra.dictationapp.model.Profile

class CompletedFragment : Fragment() {

    private var homeButton: Button?=null
    private var child: Child = Child()
    private var profile: Profile = Profile()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        super.onAttach(activity!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_activity_completed, container, false)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.title = getString(R.string.literal_screen_title_dictation_complete)
            actionBar.show()
        }
        val arguments = this.arguments
        if (arguments != null){
            // When arguments are present, both "child" and "profile" are required, and the !!
            // throws if either is missing.
            child = arguments.getParcelable("child")!!
            profile = arguments.getParcelable("profile")!!
        }

        homeButton = rootView.findViewById(R.id.go_to_home_btn)
        homeButton!!.setOnClickListener{
            showHomeFragment()
        }

        return rootView
    }

    /**
     * Builds a HomeFragment whose bundle uses the same "profile" and "child" keys this fragment
     * reads.
     */
    private fun showHomeFragment() {
        val transaction = fragmentManager!!.beginTransaction()
        val homeFragment = HomeFragment()

        val bundle = Bundle()
        bundle.putParcelable("profile",profile);
        bundle.putParcelable("child",child);

        homeFragment.arguments = bundle

        // The transaction is not added to the back stack, so pressing back from the home screen
        // does not return here.
        transaction.add(R.id.container, homeFragment)
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
        fragmentManager!!.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        transaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle arrow click here
        if (item.itemId == android.R.id.home) {
            showHomeFragment()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
    }
}
