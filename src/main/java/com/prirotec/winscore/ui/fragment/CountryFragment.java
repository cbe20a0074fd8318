package com.prirotec.winscore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirotec.winscore.R;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.SocketCommandCMD;
import com.prirotec.winscore.bean.CountryBean;
import com.prirotec.winscore.bean.EventBusScoresBean;
import com.prirotec.winscore.bean.GroupInfo;
import com.prirotec.winscore.bean.LeaguesListBean;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.db.DataBaseUtils;
import com.prirotec.winscore.impl.BaseView;
import com.prirotec.winscore.impl.CountryLeagueView;
import com.prirotec.winscore.impl.ItemClickListener;
import com.prirotec.winscore.model.FavoriteModel;
import com.prirotec.winscore.presenter.CountryPresenter;
import com.prirotec.winscore.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.prirotec.winscore.ui.adapter.LeaguesRvAdapter;
import com.prirotec.winscore.ui.adapter.ScoresChildRvAdapter;
import com.prirotec.winscore.ui.fragment.favorite.FavoriteLeaguesFragment;
import com.prirotec.winscore.ui.fragment.favorite.FavoriteMainFragment;
import com.prirotec.winscore.ui.fragment.live.LiveMainFragment;
import com.prirotec.winscore.ui.fragment.menu.MenuMainFragment;
import com.prirotec.winscore.ui.fragment.scores.ScoresMainFragment;
import com.prirotec.winscore.utils.BitampUtils;
import com.prirotec.winscore.utils.RecyclerViewUtils;
import com.prirotec.winscore.views.AwardListStickyDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * The country and league page. With cmd 1005 it lists the leagues of a country (TCP reply
 * CountryBean); with cmd 1003 it lists the matches of a league (TCP reply ScoresBean) grouped
 * under league title rows, with a star to keep the league in the favourites.
 */
public class CountryFragment extends Fragment implements CountryLeagueView, BaseView<CountryBean> {

    private TextView mTvTitle;
    private ImageView mIvFavourites;
    private RecyclerView mRv;
    private RelativeLayout mStateLayout;

    private CountryPresenter mPresenter;
    private DataBaseUtils mDataBaseUtils;
    private RecyclerViewUtils mRecyclerViewUtils;
    private ScoresChildRvAdapter mRvAdapter;//联赛赛事
    private LeaguesRvAdapter mLeaguesRvAdapter;//国家联赛

    /**
     * The country id (cmd 1005) or league id (cmd 1003) shown; 0 until load is called.
     */
    private int mId;
    private int mCmd;
    private boolean mIsFavorite;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_country, container, false);
        mTvTitle = view.findViewById(R.id.fragment_country_tv_title);
        mIvFavourites = view.findViewById(R.id.fragment_country_iv_favourites);
        mRv = view.findViewById(R.id.fragment_country_rv);
        mStateLayout = view.findViewById(R.id.include_state_layout);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerViewUtils = new RecyclerViewUtils(mRv);
        mDataBaseUtils = new DataBaseUtils(getActivity());
        view.findViewById(R.id.fragment_country_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        mIvFavourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteLeague();
            }
        });
        mPresenter = new CountryPresenter(this, this, mStateLayout, mRv);
        // load can come before the view exists (the hosts call it right after showFragment); the
        // id it stored is requested here.
        if (mId > 0) {
            mPresenter.getCountryInfo(String.valueOf(mId), false, mCmd);
        }
        initHead();
        return view;
    }

    /**
     * @param id        country id for cmd 1005, league id for cmd 1003
     * @param isRefresh false shows the loading state and replaces the list
     * @param cmd       SocketCommandCMD.SOCKET_COMMAND_COUNTRY_LEAGUE or SOCKET_COMMAND_LOCATION_LEAGUE
     */
    public void load(int id, boolean isRefresh, int cmd) {
        mId = id;
        mCmd = cmd;
        // Without a view the id waits for onCreateView. While the new data loads, the presenter
        // hides the list of the previous id.
        if (mPresenter != null) {
            mPresenter.getCountryInfo(String.valueOf(id), isRefresh, cmd);
            initHead();
        }
    }

    public void refresh() {
        if (mPresenter != null && mId > 0) {
            mPresenter.getCountryInfo(String.valueOf(mId), true, mCmd);
        }
    }

    /**
     * Back returns to the page this one is opened from: the host's list, or in the Menu tab the
     * country page (league page) and the countries (country page). The host's countryBack() would
     * return to the match opened from here.
     */
    public void onBack() {
        if (getParentFragment() instanceof ScoresMainFragment) {
            ((ScoresMainFragment) getParentFragment()).selectorFragment(ScoresMainFragment.ScoresMain_FRAGMENT_TYPE_SCORES, 0, null);
        } else if (getParentFragment() instanceof MenuMainFragment) {
            ((MenuMainFragment) getParentFragment()).selectorFragment(mCmd == SocketCommandCMD.SOCKET_COMMAND_LOCATION_LEAGUE
                    ? MenuMainFragment.MENU_FRAGMENT_YAG_COUNTRY : MenuMainFragment.MENU_FRAGMENT_YAG_MENU, 0, null);
        } else if (getParentFragment() instanceof LiveMainFragment) {
            ((LiveMainFragment) getParentFragment()).selectorFragment(LiveMainFragment.LIVE_MAIN_FRAGMENT_TAG_LIVE, 0, null);
        } else if (getParentFragment() instanceof FavoriteMainFragment) {
            ((FavoriteMainFragment) getParentFragment()).selectorFragment(FavoriteMainFragment.FAVORITE_MAIN_FRAGMENT_TAG_FAVORITE, 0, null);
        }
    }

    /**
     * The star is shown only on a league page; the title waits for the data.
     */
    private void initHead() {
        mTvTitle.setText(mCmd == SocketCommandCMD.SOCKET_COMMAND_COUNTRY_LEAGUE ? "Leagues" : "");
        if (mCmd == SocketCommandCMD.SOCKET_COMMAND_LOCATION_LEAGUE && mId > 0) {
            mIsFavorite = mDataBaseUtils.isContainsFavoriteLeagues(mId);
            mIvFavourites.setImageResource(mIsFavorite ? R.mipmap.main_menu_tab_favourites_sel : R.mipmap.main_menu_tab_favourites_nor);
            mIvFavourites.setVisibility(View.VISIBLE);
        } else {
            mIvFavourites.setVisibility(View.GONE);
        }
    }

    /**
     * 收藏联赛: the local table, the server and the favourite leagues list follow the star.
     */
    private void favoriteLeague() {
        if (mIsFavorite) {
            if (mDataBaseUtils.removeFavoriteLeagues(mId)) {
                FavoriteModel.favoriteRemoveLeague(mId);
                mIsFavorite = false;
                mIvFavourites.setImageResource(R.mipmap.main_menu_tab_favourites_nor);
                EventBus.getDefault().post(new EventBusScoresBean(FavoriteLeaguesFragment.FAVORITE_LEAGUES_ACTION_DELETE_ITEM, mId));
            }
        } else {
            if (mDataBaseUtils.insterFavoriteLeagues(mId)) {
                FavoriteModel.favoriteAddLeague(mId);
                mIsFavorite = true;
                mIvFavourites.setImageResource(R.mipmap.main_menu_tab_favourites_sel);
                EventBus.getDefault().post(new EventBusScoresBean(FavoriteLeaguesFragment.FAVORITE_LEAGUES_ACTION_ADD_ITEM, mId));
            }
        }
    }

    /**
     * 国家联赛列表: every league met in the country's matches, in the order first met.
     */
    @Override
    public void onGetDataSucceedByCountry(CountryBean data) {
        // Every CountryFragment hears every reply; a league page ignores country replies.
        if (mCmd != SocketCommandCMD.SOCKET_COMMAND_COUNTRY_LEAGUE) {
            return;
        }
        List<LeaguesListBean.DataBean> leagues = new ArrayList<>();
        Set<Integer> leagueIds = new HashSet<>();
        for (List<List<ScoresBean.GroupListBean>> groups : data.getGroupList()) {
            for (List<ScoresBean.GroupListBean> matches : groups) {
                for (ScoresBean.GroupListBean match : matches) {
                    if (leagueIds.add(match.getLeagueId())) {
                        JsonObject league = new JsonObject();
                        league.addProperty("id", match.getLeagueId());
                        league.addProperty("name", match.getLeagueName());
                        league.addProperty("flag", String.format("android.resource://%s/%s",
                                getActivity().getPackageName(), BitampUtils.getCountryId(match.getCountryId())));
                        leagues.add(BaseApplication.getGson().fromJson(league, LeaguesListBean.DataBean.class));
                    }
                }
            }
        }
        removeItemDecorations();
        mLeaguesRvAdapter = new LeaguesRvAdapter(getActivity(), leagues);
        mRv.setAdapter(mLeaguesRvAdapter);
        mLeaguesRvAdapter.setItemClickListener(new BaseLoadMoreRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position, View view) {
                // A league of the country opens on the host's league page.
                if (getParentFragment() instanceof MenuMainFragment) {
                    ((MenuMainFragment) getParentFragment()).selectorFragment(MenuMainFragment.MENU_FRAGMENT_YAG_LEAGUE,
                            mLeaguesRvAdapter.getItem(position).getId(), null);
                }
            }
        });
    }

    /**
     * 联赛赛事列表: each group gets a league title row in front, as on the scores list.
     */
    @Override
    public void onGetDataSucceedByLeague(final ScoresBean scoresBean) {
        // A country page ignores league replies that happen to carry its id.
        if (mCmd != SocketCommandCMD.SOCKET_COMMAND_LOCATION_LEAGUE) {
            return;
        }
        mTvTitle.setText(scoresBean.getGroupList().get(0).get(0).getLeagueName());
        int firstPosition = 0;
        int refreshCount = 0;
        // On a refresh only the rows on screen are redrawn.
        if (mPresenter.getIsRefresh() && mRvAdapter != null) {
            firstPosition = mRecyclerViewUtils.getFirstItemPosition();
            refreshCount = mRecyclerViewUtils.getLastItemPosition() - firstPosition;
        }
        final List<List<ScoresBean.GroupListBean>> scoresList = new ArrayList<>();
        for (int i = 0; i < scoresBean.getGroupList().size(); i++) {
            List<ScoresBean.GroupListBean> groupList = new ArrayList<>();
            ScoresBean.GroupListBean headBean = scoresBean.getGroupList().get(i).get(0);
            ScoresBean.GroupListBean title = new ScoresBean.GroupListBean();
            title.setMatchId(headBean.getMatchId());
            title.setMatchTime(headBean.getMatchTime());
            title.setCountryId(headBean.getCountryId());
            title.setLeagueId(headBean.getLeagueId());
            title.setLeagueName(headBean.getLeagueName());
            title.isTitle = true;
            title.parentPosition = i;
            groupList.add(title);
            for (ScoresBean.GroupListBean bean : scoresBean.getGroupList().get(i)) {
                bean.parentPosition = i;
                bean.setCountryId(headBean.getCountryId());
                groupList.add(bean);
            }
            scoresList.add(groupList);
        }
        if (mRvAdapter == null) {
            mRvAdapter = new ScoresChildRvAdapter(getActivity(), scoresList, null, mRv);
            mRv.setAdapter(mRvAdapter);
            mRvAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    ScoresBean.GroupListBean item = mRvAdapter.getItem(position);
                    if (!item.isTitle) {
                        showMatch(item);
                    }
                }
            });
        } else {
            mRvAdapter.updateData(scoresList);
            if (firstPosition == 0) {
                mRvAdapter.notifyDataSetChanged();
                // A first load (another league, or the same one again) starts at the top.
                if (!mPresenter.getIsRefresh()) {
                    mRv.scrollToPosition(0);
                }
            } else {
                mRvAdapter.notifyItemRangeChanged(firstPosition, refreshCount);
            }
        }
        // The sticky league header is rebuilt for the new groups.
        removeItemDecorations();
        mRv.addItemDecoration(new AwardListStickyDecoration(getActivity(), new AwardListStickyDecoration.GroupInfoCallback() {
            @Override
            public GroupInfo getGroupInfo(int position) {
                if (position >= mRvAdapter.getItemCount()) {
                    position = mRvAdapter.getItemCount() - 1;
                }
                int headPosition = mRvAdapter.getItem(position).parentPosition;
                int count = scoresList.get(headPosition).size();
                // Rows before this group: each earlier group's matches plus its title row.
                int groupPosition = 0;
                for (int i = 0; i < headPosition; i++) {
                    groupPosition += scoresList.get(i).size();
                }
                GroupInfo groupInfo = new GroupInfo(headPosition, mRvAdapter.getItem(position).getLeagueName() + "");
                groupInfo.scoresBean = mRvAdapter.getItem(position);
                groupInfo.setGroupLength(count);
                groupInfo.setPosition((position - groupPosition) % count);
                return groupInfo;
            }
        }));
    }

    /**
     * A match opens on the host's match page, the way the host's own lists open it.
     */
    private void showMatch(ScoresBean.GroupListBean item) {
        if (getParentFragment() instanceof ScoresMainFragment) {
            ((ScoresMainFragment) getParentFragment()).selectorFragment(ScoresMainFragment.ScoresMain_FRAGMENT_TYPE_MATCH, item.getMatchId(), item);
        } else if (getParentFragment() instanceof MenuMainFragment) {
            ((MenuMainFragment) getParentFragment()).selectorFragment(MenuMainFragment.MENU_FRAGMENT_YAG_MATCH, item.getMatchId(), item);
        } else if (getParentFragment() instanceof LiveMainFragment) {
            ((LiveMainFragment) getParentFragment()).selectorFragment(LiveMainFragment.LIVE_MAIN_FRAGMENT_TAG_MATCH, item.getMatchId(), item);
        } else if (getParentFragment() instanceof FavoriteMainFragment) {
            ((FavoriteMainFragment) getParentFragment()).selectorFragment(FavoriteMainFragment.FAVORITE_MAIN_FRAGMENT_TAG_MATCH, item.getMatchId(), item);
        }
    }

    private void removeItemDecorations() {
        while (mRv.getItemDecorationCount() > 0) {
            mRv.removeItemDecorationAt(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new presenter comes with the next view; this one stops listening to the TCP replies.
        mPresenter.destory();
        mPresenter = null;
        // The next view gets its own adapter.
        mRvAdapter = null;
    }

    @Override
    public void updateData(CountryBean countryBean) {

    }

    @Override
    public void onHttpException(String message) {

    }

    @Override
    public void onRefreshFailure(String message) {

    }

    @Override
    public void loadMoreFailure() {

    }
}
