/*
 * Shows a list of question-and-answer pairs, with one text view in each row for the question and
 * one for the answer, prefixed by Q and A.
 */
package com.prirotec.winscore.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.FaqBean;

import java.util.List;

public class FaqRvAdapter extends RecyclerView.Adapter<FaqRvAdapter.ViewHolder> {

    private final Context mContext;
    private final List<FaqBean> mDataList;

    public FaqRvAdapter(Context context, List<FaqBean> dataList) {
        this.mContext = context;
        this.mDataList = dataList;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_faq, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The prefix uses a full-width colon. A null field appears as the text null, because
        // String.format prints it that way.
        holder.mTvA.setText(String.format("A：%s", mDataList.get(position).A));
        holder.mTvQ.setText(String.format("Q：%s", mDataList.get(position).Q));
    }

    @Override
    public int getItemCount() {
        // The list passed in must not be null, since its size is read here without a check.
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvA, mTvQ;

        public ViewHolder(View view) {
            super(view);
            mTvA = view.findViewById(R.id.item_faq_a);
            mTvQ = view.findViewById(R.id.item_faq_q);
        }
    }
}
