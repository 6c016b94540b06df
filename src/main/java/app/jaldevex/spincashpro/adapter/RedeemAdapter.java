/*
 * Fills a RecyclerView with redeem records, each row showing a mobile number, a value, a date and
 * a status taken from a list of RedeemItems. Each row's holder finds its four text views once, and
 * onBindViewHolder copies one item's strings into them by position. A click on a row is passed, as
 * its current adapter position, to the listener set through setOnItemClickListener. While no
 * listener is set, clicks are ignored.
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

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.ExampleViewHolder> {
    private Context mContext;
    /**
     * The caller's list is kept by reference, so additions or removals show only after the adapter
     * is notified.
     */
    private ArrayList<RedeemItems> mTopicItem;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvMobile, tvCpc, tvDate, tvStatus;

        public ExampleViewHolder(View itemView) {
            super(itemView);
            tvMobile = itemView.findViewById(R.id.redeem_txt_mobile);
            // The cpc value is shown in the view with the redeem_txt_amount id, so it appears as
            // the row's amount.
            tvCpc = itemView.findViewById(R.id.redeem_txt_amount);
            tvDate = itemView.findViewById(R.id.redeem_txt_date);
            tvStatus = itemView.findViewById(R.id.redeem_txt_status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        // Rows that are being removed, or whose data changed before layout, report
                        // NO_POSITION, and such clicks are skipped so the listener never receives
                        // an invalid index.
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    public RedeemAdapter(Context context, ArrayList<RedeemItems> topicItem) {
        mContext = context;
        mTopicItem = topicItem;
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is used only for layout params, with attachToRoot false, because RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_redeem_records, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        RedeemItems currentItem = mTopicItem.get(position);
        String mobile = currentItem.getMobile();
        String cpc = currentItem.getCpc();
        String date = currentItem.getDate();
        String status = currentItem.getStatus();
        holder.tvMobile.setText(mobile);
        holder.tvCpc.setText(cpc);
        holder.tvDate.setText(date);
        // Every field is set on every bind, so a recycled row never shows text left over from an
        // earlier item.
        holder.tvStatus.setText(status);
    }

    @Override
    public int getItemCount() {
        // This reads the same list that onBindViewHolder indexes, keeping positions within bounds.
        return mTopicItem.size();
    }
}
