/*
 * Lists the user's favorite matches, read from the local database, as league groups in a
 * RecyclerView with sticky group headers. A presenter fetches scores for those matches and hands
 * them back through updateData. initData then turns each group into a title row followed by its
 * match rows, and either builds the adapter or updates it. Tapping a match row, a title row or the
 * top header button climbs to the enclosing FavoriteMainFragment and switches it to the match or
 * league child. The database is read again when the fragment is shown, and whenever refresh is
 * called.
 */
package com.prirotec.winscore.ui.fragment.favorite;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.GroupInfo;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.db.DataBaseUtils;
import com.prirotec.winscore.impl.ItemClickListener;
import com.prirotec.winscore.presenter.FavoriteMatchesPresenter;
import com.prirotec.winscore.ui.BaseChildFragment;
import com.prirotec.winscore.ui.adapter.ScoresChildRvAdapter;
import com.prirotec.winscore.utils.RecyclerViewUtils;
import com.prirotec.winscore.views.AwardListStickyDecoration;

import java.util.ArrayList;
import java.util.List;

public class FavoriteMatchesFragment extends BaseChildFragment {
    @BindView(R.id.fragment_scores_child_rv)
    RecyclerView mRv;
    @BindView(R.id.include_state_layout)
    RelativeLayout mStateLayout;
    private FavoriteMatchesPresenter mPresenter;
    private List<ScoresBean.GroupListBean> mGroupListBeans;
    /**
     * Time in milliseconds of the last ItemDecoration reset; zero means no decoration has been
     * added yet.
     */
    private long mLastAddItemDecorationTime=0;
    Unbinder unbinder;
     private  DataBaseUtils dataBaseUtils;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_scores_child,container,false);
        unbinder = ButterKnife.bind(this, v);
        // Changes the shared empty-state layout for this screen: the icon is hidden, the block
        // gets margins of x30 on the left, top and right and none at the bottom, and it shows the
        // favorites hint text centered.
        mStateLayout.findViewById(R.id.include_empty_iv_icon).setVisibility(View.GONE);
        LinearLayout emptyLayout=mStateLayout.findViewById(R.id.include_empty_layout);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) getResources().getDimension(R.dimen.x30),(int) getResources().getDimension(R.dimen.x30),(int) getResources().getDimension(R.dimen.x30),0);
        emptyLayout.setLayoutParams(params);
        TextView hint= mStateLayout.findViewById(R.id.include_empty_tv_hint);
        hint.setGravity(Gravity.CENTER);
        hint.setText(getResources().getString(R.string.favorite_matches_empty_hint));
        // This must be created before loadData, which reads the favorites through it.
        dataBaseUtils=new DataBaseUtils(getActivity());
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mRecyclerViewUtils and mRvAdapter are not declared here and come from BaseChildFragment;
        // initData reads the visible row range through this helper.
        mRecyclerViewUtils=new RecyclerViewUtils(mRv);
        loadData();
        return v;
    }

    private void loadData() {
        mGroupListBeans = dataBaseUtils.getFavoriteMatch();
        // A new presenter is built on each call and the first fetch is not a refresh, so initData
        // will notify the whole list.
        mPresenter = new FavoriteMatchesPresenter(this, mStateLayout, mRv,dataBaseUtils);
        mPresenter.getScoresData(mGroupListBeans, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden&&null!=mPresenter){
            mGroupListBeans = dataBaseUtils.getFavoriteMatch();
            // The refresh flag is true only once an adapter exists, so the first time the fragment
            // is shown it still takes the full first-load path.
            mPresenter.getScoresData(mGroupListBeans, null != mRvAdapter);
        }
    }

    @Override
    protected void onItemClickListener(ScoresBean.GroupListBean itemData) {
        // Match rows open the match child with the row bean. Title rows open the league child with
        // the league id, which FavoriteMainFragment passes to the country child only when it is
        // above zero.
        if(!itemData.isTitle){
            if(getParentFragment() instanceof FavoriteFragment){
                if(getParentFragment().getParentFragment() instanceof FavoriteMainFragment){
                    FavoriteMainFragment favoriteMainFragment=(FavoriteMainFragment)getParentFragment().getParentFragment();
                    favoriteMainFragment.selectorFragment(FavoriteMainFragment.FAVORITE_MAIN_FRAGMENT_TAG_MATCH,itemData.getMatchId(),itemData);
                }
            }
        }else{
            if(getParentFragment() instanceof FavoriteFragment ){
                if(getParentFragment().getParentFragment() instanceof FavoriteMainFragment) {
                    FavoriteMainFragment favoriteMainFragment = (FavoriteMainFragment) getParentFragment().getParentFragment();
                    favoriteMainFragment.selectorFragment(FavoriteMainFragment.FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE, itemData.getLeagueId(),itemData);
                }
            }
        }
    }

    public void refresh(){
        if(null!=mPresenter) {
            // The database is read again so that favorites added or removed elsewhere are included
            // in the refresh.
            mGroupListBeans = dataBaseUtils.getFavoriteMatch();
            mPresenter.getScoresData(mGroupListBeans, true);
        }
    }

    private void initData(ScoresBean scoresBean) {
        // A null or empty result returns early and leaves the current list on screen unchanged.
        if(null==scoresBean||null==scoresBean.getGroupList() || scoresBean.getGroupList().size()<1){
            return;
        }
        int startPosition=0,refreshCount=0;
        if(mPresenter.getIsRefresh()){
            // Only a refresh limits the notify to the rows on screen; for example, first visible 4
            // and last visible 9 give startPosition 4 and refreshCount 6.
            startPosition=mRecyclerViewUtils.getFirstItemPosition();
            refreshCount=mRecyclerViewUtils.getLastItemPosition()-startPosition+1;
        }

        // Each group becomes one inner list made of a new title row, which copies the head row's
        // match id, time, country, league id and name, followed by the group's rows. Every row
        // gets parentPosition i and the head's country id, so a group of 3 matches becomes 4
        // entries.
        List<List<ScoresBean.GroupListBean>> scoresList=new ArrayList<>();
        for (int i = 0; i < scoresBean.getGroupList().size(); i++) {
            List<ScoresBean.GroupListBean> childScoreList=new ArrayList<>();
            ScoresBean.GroupListBean headBean=scoresBean.getGroupList().get(i).get(0);
            ScoresBean.GroupListBean titleBean=new ScoresBean.GroupListBean();
            titleBean.setMatchId(headBean.getMatchId());
            titleBean.setMatchTime(headBean.getMatchTime());
            titleBean.setCountryId(headBean.getCountryId());
            titleBean.setLeagueId(headBean.getLeagueId());
            titleBean.setLeagueName(headBean.getLeagueName());
            titleBean.isTitle=true;
            titleBean.parentPosition=i;
            childScoreList.add(titleBean);

            for(ScoresBean.GroupListBean bean:scoresBean.getGroupList().get(i)){
                bean.parentPosition=i;
                bean.setCountryId(headBean.getCountryId());
                childScoreList.add(bean);
            }
            scoresList.add(childScoreList);
        }
        if(mRvAdapter==null) {
            // The adapter and its click listener are created only on the first non-empty result;
            // later results go through updateData.
            mRvAdapter=new ScoresChildRvAdapter(getActivity(), scoresList,null,mRv);
            mRv.setAdapter(mRvAdapter);
            mRvAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    ScoresBean.GroupListBean bean=mRvAdapter.getItem(position);

                    if(!bean.isTitle){
                        if(getParentFragment() instanceof FavoriteFragment){
                            if(getParentFragment().getParentFragment() instanceof FavoriteMainFragment) {
                                FavoriteMainFragment favoriteMainFragment = (FavoriteMainFragment) getParentFragment().getParentFragment();
                                favoriteMainFragment.selectorFragment(FavoriteMainFragment.FAVORITE_MAIN_FRAGMENT_TAG_MATCH, bean.getMatchId(),bean);
                            }
                        }
                    }else{
                        if(getParentFragment() instanceof FavoriteFragment) {
                            if(getParentFragment().getParentFragment() instanceof FavoriteMainFragment){
                                FavoriteMainFragment favoriteMainFragment=(FavoriteMainFragment)getParentFragment().getParentFragment();
                                favoriteMainFragment.selectorFragment(FavoriteMainFragment.FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE, bean.getLeagueId(),bean);
                            }
                        }
                    }

                }
            });
        }else{
            mRvAdapter.updateData(scoresList);
            // A startPosition of 0 covers both a first load and a refresh with the list at its
            // top, and either way the whole data set is redrawn.
            if (startPosition!=0) {
                mRvAdapter.notifyItemRangeChanged(startPosition,refreshCount );
            } else {
                mRvAdapter.notifyDataSetChanged();
            }
        }


        // 非刷新、首次添加、间隔超过1分钟或位于顶部时重置ItemDecoration，先移除旧的，避免多次叠加
        if(!mPresenter.getIsRefresh()||mLastAddItemDecorationTime==0||(System.currentTimeMillis()-mLastAddItemDecorationTime)>1000*60||startPosition==0) {
            mLastAddItemDecorationTime=System.currentTimeMillis();
            for (int j = 0; j < mRv.getItemDecorationCount(); j++) {
                mRv.removeItemDecorationAt(j);
            }

            mRv.addItemDecoration(new AwardListStickyDecoration(getActivity(), new AwardListStickyDecoration.GroupInfoCallback() {
                @Override
                public GroupInfo getGroupInfo(int position) {
                    int groupIndex = mRvAdapter.getItem(position).parentPosition;
                    // The length includes the group's title row, so it is one more than the number
                    // of matches in the group.
                    int groupLength = scoresList.get(groupIndex).size();
                    int num = 0;
                    // num counts the adapter rows before this group: each earlier group adds its
                    // size plus one title row. With groups of 2 and 3, position 5 gives num 3,
                    // length 4 and positionInGroup 2.
                    if (groupIndex != 0) {
                        for (int k = 0; k < groupIndex; k++) {
                            int size = scoresBean.getGroupList().get(k).size();
                            num += size + 1;
                        }
                    }

                    // The offset inside the group, from 0 to groupLength-1, with the title at 0.
                    int positionInGroup = (position - num) % groupLength;


                    // Appending "" gives a String label even when the league name is null.
                    GroupInfo groupInfo = new GroupInfo(groupIndex, mRvAdapter.getItem(position).getLeagueName() + "");
                    groupInfo.scoresBean = mRvAdapter.getItem(position);
                    groupInfo.setGroupLength(groupLength);
                    groupInfo.setPosition(positionInGroup);
                    return groupInfo;
                }
            }));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears mRv and mStateLayout. mPresenter was set by loadData during
        // onCreateView, so it is non-null by the time the view is destroyed.
        unbinder.unbind();
        mPresenter.destory();
    }

    @Override
    public void updateData(ScoresBean bean) {
        initData( bean,mPresenter,mRv);
    }

    @OnClick(R.id.fragment_btn_top_head)
    public void onViewClicked() {
        if(null!=mRvAdapter) {
            // The header button opens the league of the first visible row.
            int position = mRecyclerViewUtils.getFirstItemPosition();
            ScoresBean.GroupListBean item = mRvAdapter.getItem(position);
            if(getParentFragment() instanceof FavoriteFragment){
                if(getParentFragment().getParentFragment() instanceof FavoriteMainFragment) {
                    FavoriteMainFragment favoriteMainFragment = (FavoriteMainFragment) getParentFragment().getParentFragment();
                    favoriteMainFragment.selectorFragment(FavoriteMainFragment.FAVORITE_MAIN_FRAGMENT_TAG_LEAGUE, item.getLeagueId(),item);
                }
            }
        }
    }

    public void goalNotice(ScoresBean.GroupListBean bean) {
        if(null!=mRvAdapter){
            mRvAdapter.setGoalNoticeItemPosition(bean);
            // The adapter is always told about the notice, but the row is redrawn and scrolled to
            // only when its adapterPosition is below the item count.
            if(mRvAdapter.getItemCount()>bean.adapterPosition){
                mRvAdapter.notifyItemChanged(bean.adapterPosition);
                mRv.smoothScrollToPosition(bean.adapterPosition);
            }
        }
    }
}
