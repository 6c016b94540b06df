/*
 * Binds a list of TransctionItems to the income records row layout, each row showing a name, a cpc
 * value and a date. The holder resolves its three text views when it is created, and
 * onBindViewHolder copies the item at the bound position into them. Clicks on a row reach the
 * optional listener as the row's adapter position.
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

public class TransctionAdapter extends RecyclerView.Adapter<TransctionAdapter.ExampleViewHolder> {
    private Context mContext;
    /**
     * Kept by reference, not copied, so changes made by the caller need a notify call before they
     * appear.
     */
    private ArrayList<TransctionItems> mTopicItem;
    /**
     * Null until setOnItemClickListener is called; until then, clicks are ignored.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public class ExampleViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvCpc, tvDate;

        public ExampleViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.txt_record_name);
            tvCpc = itemView.findViewById(R.id.txt_record_cpc);
            tvDate = itemView.findViewById(R.id.txt_record_date);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION is returned while a row is being removed or is waiting for a
                        // data change to be laid out, so such clicks are skipped.
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    public TransctionAdapter(Context context, ArrayList<TransctionItems> topicItem) {
        mContext = context;
        mTopicItem = topicItem;
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // provides the layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_income_records, parent, false);
        return new ExampleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        TransctionItems currentItem = mTopicItem.get(position);
        String name = currentItem.getName();
        String cpc = currentItem.getCpc();
        String date = currentItem.getDate();
        holder.tvName.setText(name);
        holder.tvCpc.setText(cpc);
        // All three views are rewritten on every bind, so recycled rows show only the current
        // item.
        holder.tvDate.setText(date);
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list that onBindViewHolder indexes.
        return mTopicItem.size();
    }
}
