/*
 * Lists the membership purchase options as tappable cards, each with a title, a large formatted
 * price and a subtitle, and marks one card as selected. The selection is the single index
 * mSelectorPosition, which starts at the first card. Tapping a card moves the selection there and
 * redraws every card. getSelectorItem reads the chosen option back for the caller.
 */
package com.prirotec.winscore.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.RechargeListBean;
import com.prirotec.winscore.views.NoPaddingTextView;

import java.util.List;
import java.util.Locale;

public class BuyVipRvAdapter extends RecyclerView.Adapter<BuyVipRvAdapter.ViewHolder> {

    private final Context mContext;
    private final List<RechargeListBean.DataBean> mDataList;
    private int mSelectorPosition = 0;

    public BuyVipRvAdapter(Context context, List<RechargeListBean.DataBean> dataList) {
        this.mDataList = dataList;
        this.mContext = context;
    }

    /**
     * Returns null when the list is shorter than the index, for example an empty list with the
     * default index 0. The list itself must not be null.
     */
    public RechargeListBean.DataBean getSelectorItem() {
        if (mDataList.size() > mSelectorPosition) {
            return mDataList.get(mSelectorPosition);
        }

        return null;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_buy_vip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RechargeListBean.DataBean dataBean = mDataList.get(position);
        holder.mTvTitle.setText(dataBean.getTitle());
        // Locale.US fixes '.' as the decimal point, and the span offsets below rely on it. The
        // first two characters are always the '$ ' prefix.
        String text = String.format(Locale.US, "$ %.2f", Double.valueOf(dataBean.getMoney()));

        Spannable textSpanR = new SpannableString(text);

        // 设置字号
        textSpanR.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(R.dimen.x26), false),
                0, 2
                , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // 设置整数部分字号
        if (text.contains(".00")) {
            // A whole amount keeps its '.00' small. For '$ 10.00', which has length 7, characters
            // 2 to 4 ('10') are large and 4 to 7 are small. Other amounts, such as '$ 9.90', show
            // everything after the prefix in the large size.
            textSpanR.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(R.dimen.x56), false),
                    2, text.length() - 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // 设置小数部分字号
            textSpanR.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(R.dimen.x26), false),
                    text.length() - 3, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            textSpanR.setSpan(new AbsoluteSizeSpan((int) mContext.getResources().getDimension(R.dimen.x56), false),
                    2, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Bold covers the whole number after the prefix, cents included.
        textSpanR.setSpan(new StyleSpan(Typeface.BOLD), 2, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        holder.mTvPrice.setText(textSpanR);
        holder.mTvHint.setText(dataBean.getSubTitle());

        // Every bind sets both the text colour and the background, so a recycled card never keeps
        // the selected look of another position.
        if (mSelectorPosition == position) {
            holder.mTvHint.setTextColor(Color.parseColor("#2b0000"));
            holder.mLayout.setBackgroundResource(R.mipmap.join_in_vip_item_bg_sel);
        } else {
            holder.mTvHint.setTextColor(Color.parseColor("#8797ff"));
            holder.mLayout.setBackgroundResource(R.mipmap.join_in_vip_item_bg_nor);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. notifyDataSetChanged rebinds all cards,
                // so both the old and the new selection redraw.
                mSelectorPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle, mTvHint;
        NoPaddingTextView mTvPrice;
        RelativeLayout mLayout;

        public ViewHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.item_buy_vip_tv_title);
            mTvPrice = view.findViewById(R.id.item_buy_vip_tv_price);
            mTvHint = view.findViewById(R.id.item_buy_vip_tv_hint);
            mLayout = view.findViewById(R.id.item_buy_vip_layout);
        }
    }
}
