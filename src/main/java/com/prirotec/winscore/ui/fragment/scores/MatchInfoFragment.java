/*
 * Shows the event list of one match in a RecyclerView, with banners above and below it.
 * onCreateView binds the views, then hands this fragment, the state view and the list to a
 * MatchInfoPresenter, which reports back through the BaseNormalView callbacks. updateData turns
 * each result into a new adapter. The match id comes from the arguments on creation, and a parent
 * can reload later through loadData. loadData needs onCreateView to have run first, because
 * mPresenter is set there.
 */
package com.prirotec.winscore.ui.fragment.scores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.MatchInfoBean;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.presenter.MatchInfoPresenter;
import com.prirotec.winscore.ui.adapter.MatchInfoRvAdapter;
import com.prirotec.winscore.utils.BannerUtils;

/**
 * des: 即时比分/首页 比赛开始后的比赛事件  界面
 */
public class MatchInfoFragment extends Fragment implements BaseNormalView {

    Unbinder unbinder;
    @BindView(R.id.fragment_match_info_rv)
    RecyclerView mRv;
    @BindView(R.id.include_state_layout)
    RelativeLayout mStateView;

    //Presenter
    private MatchInfoPresenter mPresenter;
    @BindView(R.id.fragment_scores_layout_banner_top)
    RelativeLayout fragmentScoresLayoutBannerTop;
    @BindView(R.id.fragment_scores_layout_banner_bottom)
    RelativeLayout fragmentScoresLayoutBannerBottom;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_info, container, false);
        // Binding must come before any use of mRv or the banner layouts, which are null until
        // then.
        unbinder = ButterKnife.bind(this, view);
        //init view
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        BannerUtils.showBanner(getActivity(),5,fragmentScoresLayoutBannerBottom,fragmentScoresLayoutBannerTop);
        //init Presenter
        mPresenter = new MatchInfoPresenter(this, mStateView, mRv);
        //getArgument
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so the first load then asks for match 0.
            int matchId = getArguments().getInt(MatchFragment.MATCH_ACTION_MATCH_ID);
            mPresenter.getMatchInfo(false, matchId);
        }
        return view;
    }

    public void loadData(int matchId, boolean isRefresh) {
        mPresenter.getMatchInfo(isRefresh, matchId);
    }

    @Override
    public void onRefreshFailure(String msg) {

    }

    @Override
    public void loadMoreFailure() {

    }

    @Override
    public void updateData(BaseBean objBean) {
        // The cast assumes the presenter delivers only a MatchInfoBean here, and each result
        // replaces the whole adapter rather than updating the old one.
        MatchInfoBean matchInfoBean = (MatchInfoBean) objBean;
        mRv.setAdapter(new MatchInfoRvAdapter(getActivity(), matchInfoBean.getData().getEventList()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so the destroyed view is not kept alive; unbind throws if called
        // twice.
        unbinder.unbind();
    }

    @Override
    public void onHttpException(String err) {

    }
}
