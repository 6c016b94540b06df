/*
 * Feeds a RecyclerView with rows showing a name, a mobile number and an amount, taken from a list
 * of NetworkUserItems. onCreateViewHolder inflates the row layout, and the holder looks up its
 * three text views once. onBindViewHolder then copies the item at each position into those views.
 * A tap on a row goes through the holder to the listener set with setOnItemClickListener, which
 * receives the row's adapter position.
 */
package app.jaldevex.spincashpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.jaldevex.spincashpro.R;

import java.util.ArrayList;

public class NetworkUserAdapter extends RecyclerView.Adapter<NetworkUserAdapter.ExampleViewHolder> {
    private Context mContext;
    /**
     * The caller's list is stored by reference, not copied, so later edits to it appear only once
     * the adapter is notified of them.
     */
    private ArrayList<NetworkUserItems> mTopicItem;
    /**
     * Optional and null until set; while it is null, taps on rows do nothing.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvMobile, tvAmount;

        public ExampleViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.txt_network_name);
            tvMobile = itemView.findViewById(R.id.txt_network_mobile);
            tvAmount = itemView.findViewById(R.id.txt_network_amount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        // getAdapterPosition returns NO_POSITION for a row that is being removed
                        // or whose data changed before the next layout, so such taps are dropped
                        // instead of passing a bad index.
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    public NetworkUserAdapter(Context context, ArrayList<NetworkUserItems> topicItem) {
        mContext = context;
        mTopicItem = topicItem;
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row XML's layout params, while
        // leaving RecyclerView to attach the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_network_lists, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        NetworkUserItems currentItem = mTopicItem.get(position);
        String name = currentItem.getName();
        String mobile = currentItem.getMobile();
        String amount = currentItem.getAmount();
        holder.tvName.setText(name);
        holder.tvMobile.setText(mobile);
        holder.tvAmount.setText(amount);
    }

    @Override
    public int getItemCount() {
        // The count comes from the same shared list that onBindViewHolder indexes, so positions
        // stay in range.
        return mTopicItem.size();
    }
}
