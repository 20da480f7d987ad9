/*
 * Feeds a RecyclerView with one row per center. onCreateViewHolder inflates the row layout, and
 * the ViewHolder looks up its text views and register button once per row view. onBindViewHolder
 * copies the center's name, address, city, state, country and franchisee name into those views.
 * The row's button passes that item to the listener given at construction. updateCenters swaps in
 * a whole new list and asks for every row to be rebound.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import in.ralvatra.dictationapp.R;
import in.ralvatra.dictationapp.model.CenterDetails;

import java.util.ArrayList;

public final class CenterAdapter extends RecyclerView.Adapter<CenterAdapter.ViewHolder> {
    /**
     * Backs every row: getItemCount and binding read it directly, and it is replaced only through
     * updateCenters.
     */
    private ArrayList<CenterDetails> centers;
    /**
     * Receives the CenterDetails of the row whose register button was pressed.
     */
    private final OnCenterClickListener listener;

    public CenterAdapter(ArrayList<CenterDetails> centers, OnCenterClickListener listener) {
        this.centers = centers;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return centers.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Every field comes from the nested center object of the item at this position; because
        // holders are recycled, each text view is set on every bind to overwrite the previous
        // row's values.
        holder.getCenterName().setText(centers.get(position).getCenter().getName());

        holder.getAddress().setText(centers.get(position).getCenter().getAddress());

        holder.getCity().setText(centers.get(position).getCenter().getCity());

        holder.getState().setText(centers.get(position).getCenter().getState());

        holder.getCountry().setText(centers.get(position).getCenter().getCountry());

        // The admin row shows the franchisee name of the center.
        holder.getAdminName().setText(centers.get(position).getCenter().getFranchiseename());

        // A fresh listener is attached on every bind, replacing the one left from the holder's
        // earlier row, so a click reports the item just bound.
        holder.getRegisterButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCenterClick(centers.get(position));
            }
        });
    }

    public void updateCenters(ArrayList<CenterDetails> list) {
        // The given list is used as is; notifyDataSetChanged then rebinds all visible rows, since
        // no per-item change is reported.
        centers = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed so
        // the row root's layout params resolve.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.center_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Keeps references found once at creation, so binding avoids repeated findViewById lookups.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final TextView centerName;
        private final TextView address;
        private final TextView city;
        private final TextView state;
        private final TextView country;
        private final Button registerButton;
        private final TextView adminName;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            centerName = this.view.findViewById(ViewIds.center_name_tv);
            address = this.view.findViewById(ViewIds.address_tv);
            city = this.view.findViewById(ViewIds.city_tv);
            state = this.view.findViewById(ViewIds.state_tv);
            country = this.view.findViewById(ViewIds.country_tv);
            registerButton = this.view.findViewById(ViewIds.register_btn);
            adminName = this.view.findViewById(ViewIds.admin_name_tv);
        }

        public TextView getAddress() {
            return address;
        }

        public TextView getAdminName() {
            return adminName;
        }

        public TextView getCenterName() {
            return centerName;
        }

        public TextView getCity() {
            return city;
        }

        public TextView getCountry() {
            return country;
        }

        public Button getRegisterButton() {
            return registerButton;
        }

        public TextView getState() {
            return state;
        }

        @Override
        public String toString() {
            // Appends the displayed center name to the default description for easier logging.
            return super.toString() + " '" + centerName.getText() + "'";
        }
    }

    public interface OnCenterClickListener {
        void onCenterClick(CenterDetails center);
    }
}
