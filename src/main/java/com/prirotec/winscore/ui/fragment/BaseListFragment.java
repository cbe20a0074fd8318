package com.prirotec.winscore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.winscore.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Base of the plain list fragments: a vertical list inside a pull-to-refresh container, with the
 * shared loading/error/empty state layout over it. The three views are set before initView runs,
 * so subclasses can hand them straight to their presenters.
 */
public abstract class BaseListFragment extends Fragment {

    protected View mStateView;
    protected RecyclerView mRv;
    protected SmartRefreshLayout mPullToRefreshView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        mStateView = view.findViewById(R.id.include_state_layout);
        mRv = view.findViewById(R.id.fragment_base_list_rv);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPullToRefreshView = view.findViewById(R.id.fragment_base_list_refresh_layout);
        // Pulling down refreshes only in lists that ask for it.
        mPullToRefreshView.setEnableRefresh(isPullRefresh());
        initView(inflater, container, savedInstanceState);
        return view;
    }

    protected abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Whether pulling the list down refreshes it.
     */
    protected abstract boolean isPullRefresh();
}
