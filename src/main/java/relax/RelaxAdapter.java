/*
 * Binds the chooser's server list to rows. onCreateViewHolder inflates chose_item_layout into a
 * Holder, which finds the flag and name views once. onBindViewHolder fills in the name and flag
 * and hands a tap to itemListener. The listener can be set after construction, because the click
 * reads the field only when the row is tapped.
 */
package relax;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarotec.happyness.cc.R;

import java.util.List;

/** The chooser's server rows: flag and name; a tap goes to itemListener. */
public class RelaxAdapter extends RecyclerView.Adapter<RelaxAdapter.Holder> {

    public final Activity activity;
    public final List<RelaxItem> items;
    /**
     * While this is null, taps on rows do nothing.
     */
    public RelaxItemListener itemListener;

    public RelaxAdapter(Activity activity, List<RelaxItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chose_item_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RelaxItem item = items.get(position);
        holder.name.setText(item.name);
        // The same flags Home shows for the current server.
        if (item.type == 1) {
            holder.flag.setImageResource(R.mipmap.chose_flag_us);
        } else if (item.type == 2) {
            holder.flag.setImageResource(R.mipmap.chose_flag_ca);
        } else {
            // Holders are reused, so any other type clears the image; otherwise a recycled row
            // would keep the previous server's flag.
            holder.flag.setImageDrawable(null);
        }
        // A new click listener is set on every bind, so a reused row reports the item it shows now
        // and not the one it showed before.
        holder.itemView.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(activity, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView flag;
        public final TextView name;

        /**
         * The views are looked up once per holder rather than on every bind.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.chose_item_flag);
            name = itemView.findViewById(R.id.chose_item_name);
        }
    }
}
