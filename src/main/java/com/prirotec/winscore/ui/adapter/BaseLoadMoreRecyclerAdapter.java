/*
 * Base for lists that load further pages by themselves when the user reaches the end, with an
 * optional footer row as the last item. The footer shows loading, end or retry text. Binding the
 * last position while more data is expected sets the state to loading, raises the page number and
 * calls loadMoreData. The caller must then pass the result to addLoadMoreData or report failure
 * through updateLoadMoreFailure. A page of exactly 20 items means another page may follow.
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

import java.util.List;

/**
 * 无缝加载更多
 * <p>
 * 复写方法<br>
 * {@link #loadMoreData(int)}<br>
 * {@link #getItemType(int)}<br>
 * {@link #createItemView(ViewGroup, int)}<br>
 * {@link #bindItemView(RecyclerView.ViewHolder, int)}<br>
 * <p>
 * 如果不需要使用方法直接附空实现<br>
 * <p>
 * <p><b>在调用该adapter的地方必须调用{@link #addLoadMoreData(List, RecyclerView)}让adapter添加数据，处理状态</b>
 */
public abstract class BaseLoadMoreRecyclerAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    /**
     * 加载中
     */
    public static final int FOOTER_LOAD_LOADING = 100;
    /**
     * 加载出错
     */
    public static final int FOOTER_LOAD_ERROR = 102;
    /**
     * 已加载到底
     */
    public static final int FOOTER_LOAD_NULL = 101;
    /**
     * 有更多数据
     */
    public static final int FOOTER_LOAD_HAVE = 103;
    /**
     * 没有更多数据
     */
    public static final int FOOTER_LOAD_NOT_HAVE = 104;
    /**
     * 更多加载出错
     */
    public static final int FOOTER_LOAD_LOAD_MORE_ERROR = 105;
    /**
     * 初始状态
     */
    private int mCurrentState = FOOTER_LOAD_NULL;
    /**
     * 页码
     */
    private int mPage = 0;

    /**
     * 数据列表
     */
    protected List<T> mDataBean;
    /**
     * 上下文
     */
    protected Context mContext;
    /**
     * item点击事件监听
     */
    protected ItemClickListener mItemClickListener;
    /**
     * 普通item的类型
     */
    protected final int ITEM_TYPE_NORMAL = 0;
    /**
     * 是否显示加载更多Item
     */
    protected boolean isShowLoadMoreItem = true;
    /**
     * 加载更多的ItemType
     */
    protected final int ITEM_TYPE_LOAD_MORE = 100;

    /**
     * Sets the first state from the initial list: exactly 20 items means more may follow. Any
     * other size, or a null list, means no more data, and the footer stays blank.
     */
    public BaseLoadMoreRecyclerAdapter(Context context, List<T> dataBean) {
        this.mContext = context;
        this.mDataBean = dataBean;
        if (mDataBean != null && mDataBean.size() == 20) {
            mCurrentState = FOOTER_LOAD_HAVE;
        } else {
            mCurrentState = FOOTER_LOAD_NOT_HAVE;
        }
    }

    /**
     * 可指定是否显示加载更多Item
     */
    public BaseLoadMoreRecyclerAdapter(Context context, List<T> dataBean, boolean isShowLoadMoreItem) {
        this(context, dataBean);
        this.isShowLoadMoreItem = isShowLoadMoreItem;
    }

    /**
     * 增加数据
     */
    public void addLoadMoreData(List<T> dataBean, RecyclerView recyclerView) {
        // dataBean must not be null. Any size other than 20, such as 7 or 0, ends paging, and the
        // footer then shows the end text.
        int size = dataBean.size();
        // 判断是否还有更多数据
        // 做了一个限定
        if (size == 20) {
            // 有更多数据
            mCurrentState = FOOTER_LOAD_HAVE;
        } else {
            // 没有更多数据
            mCurrentState = FOOTER_LOAD_NULL;
        }

        if (this.mDataBean == null) {
            this.mDataBean = dataBean;
            notifyDataSetChanged();
        } else {
            // start is read before addAll: the new rows take the footer's place when it is shown,
            // and the footer, now below them, is bound again for its new state.
            int start = getItemCount() - (isShowLoadMoreItem ? 1 : 0);
            this.mDataBean.addAll(dataBean);
            // Example with the footer shown: 20 rows plus the footer give 21 items, so start is
            // 20. Twenty new rows fill positions 20 to 39, and the footer, now at 40, is
            // refreshed.
            notifyItemRangeInserted(start, dataBean.size());
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 加载更多出错
     */
    public void updateLoadMoreFailure() {
        // Puts the footer into its retry state; a tap on it then requests the same page again.
        mCurrentState = FOOTER_LOAD_LOAD_MORE_ERROR;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Ends paging without adding data and redraws the last row, which is the footer when one is
     * shown.
     */
    public void updateNoLoadMore() {
        mCurrentState = FOOTER_LOAD_NULL;
        notifyItemChanged(getItemCount() - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.load_more, parent, false);
            LoadMoreViewHolder loadMoreHolder = new LoadMoreViewHolder(inflate);
            // 异常状态下，点击重试
            loadMoreHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the error state reacts to taps. mPage was already raised for the failed
                    // request, so the same page number is requested again.
                    if (mCurrentState == FOOTER_LOAD_LOAD_MORE_ERROR) {
                        // 异常状态下重新加载更多
                        mCurrentState = FOOTER_LOAD_LOADING;
                        loadMoreData(mPage);
                        loadMoreHolder.mTvTitle.setText("加载更多中...");
                    }
                }
            });
            return loadMoreHolder;
        }

        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 倒数第一个Item显示时，加载更多数据
        if (mCurrentState == FOOTER_LOAD_HAVE && position == getItemCount() - 1) {
            // 正在加载更多
            mCurrentState = FOOTER_LOAD_LOADING;
            // 页码增加加载更多
            mPage++;
            // This runs before the footer text is chosen, so a footer bound in the more-available
            // state always shows the loading text. Without a footer, the last data row triggers
            // the load instead. The state change stops a rebind of the same row from requesting a
            // second page.
            loadMoreData(mPage);
        }

        // FOOTER_LOAD_HAVE has no branch below, but the footer never reaches this point in that
        // state, because the check above has already switched it to loading.
        if (getItemViewType(position) == ITEM_TYPE_LOAD_MORE) {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;

            if (mCurrentState == FOOTER_LOAD_LOADING) {
                loadMoreHolder.mTvTitle.setText("加载更多中...");
            } else if (mCurrentState == FOOTER_LOAD_NULL) {
                loadMoreHolder.mTvTitle.setText("兄dei，你已经到底啦！");
            } else if (mCurrentState == FOOTER_LOAD_LOAD_MORE_ERROR) {
                loadMoreHolder.mTvTitle.setText("加载出错，点击重试！");
            } else if (mCurrentState == FOOTER_LOAD_NOT_HAVE) {
                loadMoreHolder.mTvTitle.setText("");
            }

        } else {

            // Unchecked cast: createItemView must return holders of type V for every type other
            // than the footer.
            bindItemView((V) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 判断最后一个是否是加载更多的Item
        if (isShowLoadMoreItem && (position == getItemCount() - 1)) {
            // getItemType must never return ITEM_TYPE_LOAD_MORE for a data row, or
            // onBindViewHolder would cast that row's holder to LoadMoreViewHolder.
            return ITEM_TYPE_LOAD_MORE;
        } else {
            return getItemType(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows and no footer. Otherwise the footer adds one row, so an
        // empty list still shows the footer.
        if (mDataBean != null) {
            if (isShowLoadMoreItem) {
                return mDataBean.size() + 1;
            } else {
                return mDataBean.size();
            }

        } else {
            return 0;
        }
    }

    /**
     * 加载更多数据
     *
     * @param page 页码id
     */
    protected abstract void loadMoreData(int page);

    /**
     * 获取 Item 类型
     *
     * @param position 位置
     * @return 类型
     */
    protected abstract int getItemType(int position);

    /**
     * 创建 Item
     *
     * @param viewGroup Item的容器
     * @param viewType  ItemType
     * @return V
     */
    protected abstract RecyclerView.ViewHolder createItemView(ViewGroup viewGroup, int viewType);

    /**
     * 将数据绑定到ViewHolder
     */
    protected abstract void bindItemView(V holder, int position);

    /**
     * 加载更多的ITEM布局holder
     */
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            this.mTvTitle = itemView.findViewById(R.id.load_more_title);
        }
    }

    /**
     * 获取item
     *
     * @param position
     * @return
     */
    public T getItem(int position) {
        // position must be a data row index below the list size; the footer position has no item.
        if (mDataBean != null) {
            return mDataBean.get(position);
        }
        return null;
    }

    /**
     * The listener is only stored here for subclasses to use; this class never calls it.
     */
    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * item点击事件监听
     */
    public interface ItemClickListener {
        void onItemClickListener(int position, View view);
    }

}
