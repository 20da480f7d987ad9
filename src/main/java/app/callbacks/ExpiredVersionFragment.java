/*
 * Shows a screen saying the installed version has expired, with two buttons. Update opens a store
 * search through an ACTION_VIEW intent, and cancel finishes the hosting activity. The activity is
 * captured when the view is created, so the cancel click can reach it later.
 */
package app.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import in.ralvatra.dictationapp.R;

/**
 * A simple {@link Fragment} subclass.
 */
public final class ExpiredVersionFragment extends Fragment {

    /**
     * Set in onCreateView; the cancel listener uses it, so it stays null until the view has been
     * created.
     */
    private FragmentActivity activity;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        activity = getActivity();
        View v = inflater.inflate(R.layout.fragment_current_version_expired, container, false);
        Button updateBtn = v.findViewById(R.id.update_btn);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No target package is set, so the system picks whichever app handles the market
                // scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pname:com.example.dictationapp"));
                startActivity(intent);
            }
        });

        Button exitBtn = v.findViewById(R.id.cancel_btn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the host activity also removes this fragment, leaving the expired
                // screen.
                activity.finish();
            }
        });
        return v;
    }
}
