/*
 * Shows a flat list of match rows built from grouped lists, and marks a match as favorite when the
 * local database holds a record for its match id. The constructor assigns promotional entries
 * whose position is 2 to row positions, and onBindViewHolder fills each row with its teams, score,
 * colors, favorite toggle, any banner (Google ad, local video or picture) and a blinking goal
 * notice. getTimeStatusText returns the time label and also registers rows whose minute is
 * counting in mTimeHolderList. A 10-second timer on the main thread reads that registry and
 * rewrites the time text of registered rows in the visible range. mMatchingList indexes ongoing,
 * unfinished matches by match id together with their adapter positions, for callers of
 * getMatchingList.
 */
package com.prirotec.winscore.ui.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prirotec.winscore.base.StatusType;
import com.prirotec.winscore.R;
import com.prirotec.winscore.banner.AdAlertViewModel;
import com.prirotec.winscore.banner.view.FullScreenView;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.bean.ScoresBean;
import com.prirotec.winscore.db.DataBaseUtils;
import com.prirotec.winscore.impl.ItemClickListener;
import com.prirotec.winscore.model.FavoriteModel;
import com.prirotec.winscore.utils.ActivityJumpUtils;
import com.prirotec.winscore.utils.AppsFlyerEventUtil;
import com.prirotec.winscore.utils.BannerUtils;
import com.prirotec.winscore.utils.DateUtils;
import com.prirotec.winscore.utils.PopupWindowHintUtils;
import com.prirotec.winscore.utils.RecyclerViewUtils;
import com.prirotec.winscore.utils.TimeUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ScoresChildRvAdapter extends RecyclerView.Adapter<ScoresChildRvAdapter.ViewHolder> {
    /**
     * Maps adapter position to the holder and match values needed to recompute its minute;
     * getTimeStatusText adds and removes entries per position, updateData empties it, and the
     * timer only reads it.
     */
    private final SparseArray<TimeHolderModel> mTimeHolderList;
    /**
     * Maps a row position to the banner drawn inside that row; only the constructor fills it, so
     * updateData leaves placements keyed to the same positions.
     */
    private SparseArray<AdAlertViewModel.DataBean> mBannerList = new SparseArray<>();
    /**
     * Keyed by match id, not by position; each value also carries its index in mDataList in
     * adapterPosition.
     */
    private SparseArray<ScoresBean.GroupListBean> mMatchingList = new SparseArray<>();

    private final DataBaseUtils databaseUtils;
    private List<ScoresBean.GroupListBean> mDataList = new ArrayList<>();
    private final Activity mContext;
    /**
     * Match whose row shows the goal blink; matched by match id at bind time and set back to null
     * when the blink animation ends.
     */
    private ScoresBean.GroupListBean mGoalNoticeScoresItem;

    private final RecyclerViewUtils recyclerViewUtils;
    /**
     * Kept so initTime can dispose an earlier timer and the tick can stop its own subscription.
     */
    private Disposable mTimeDisposable;

    /**
     * The constructor flattens the groups into mDataList in order, flags favorites, places banners
     * and then starts the timer, so initTime runs with rows and banners already in place.
     */
    public ScoresChildRvAdapter(Activity context, List<List<ScoresBean.GroupListBean>> data, AdAlertViewModel banners, RecyclerView recyclerView) {
        mContext = context;
        recyclerViewUtils = new RecyclerViewUtils(recyclerView);
        mTimeHolderList = new SparseArray<>();
        databaseUtils = new DataBaseUtils(context);
        for (List<ScoresBean.GroupListBean> groupListBeans : data) {
            for (ScoresBean.GroupListBean match : groupListBeans) {
                // A non-null database record means favorited; the flag is only ever set to true
                // here, so a match with no record keeps whatever favorite value it already
                // carries.
                if (null != databaseUtils.getFavoriteMatchByMatchId(match.getMatchId())) {
                    match.favorite = true;
                }
            }
            mDataList.addAll(groupListBeans);
            // Runs after each group is appended and rebuilds the map over the whole list so far,
            // so after the last group it covers every row.
            checkMatching();
        }
        // Counts only the entries meant for this list, those whose position is 2.
        int count = 0;
        if (null != banners && null != banners.getData()) {
            for (AdAlertViewModel.DataBean dataBean : banners.getData()) {
                if (dataBean.getPosition() == 2) {
                    count += 1;
                }
            }
            // With at least as many banners as rows minus one, banners go to rows 0, 1, 2 and so
            // on in order, and any past the last row are dropped; for example 5 rows and 6 banners
            // gives 6 >= 4, so rows 0 to 4 get the first five and the sixth is skipped.
            if (count >= mDataList.size() - 1) {
                int i = 0;
                for (AdAlertViewModel.DataBean dataBean : banners.getData()) {
                    if (dataBean.getPosition() == 2) {
                        if (i < mDataList.size()) {
                            mBannerList.put(i, dataBean);
                        }
                        i += 1;
                    }
                }
            } else if (count > 0) {
                for (AdAlertViewModel.DataBean dataBean : banners.getData()) {
                    if (dataBean.getPosition() == 2) {
                        putBannerRandomIndex(dataBean);
                    }
                }
            }
        }
        initTime(recyclerView);
    }

    public void setGoalNoticeItemPosition(ScoresBean.GroupListBean item) {
        mGoalNoticeScoresItem = item;
    }

    private void checkMatching() {
        mMatchingList.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            ScoresBean.GroupListBean item = mDataList.get(i);
            if (item.getMatchStatus() == StatusType.MATCH_STATUS_ONGOING && item.getGameStatus() != StatusType.GAME_STATUS_FINISHED) {
                item.adapterPosition = i;
                mMatchingList.put(item.getMatchId(), item);
            }
        }
    }

    public SparseArray<ScoresBean.GroupListBean> getMatchingList() {
        return mMatchingList;
    }

    /**
     * Disposes any earlier subscription so only one timer ticks. The first tick comes 10 seconds
     * after subscribing, on the main thread. The timer ends itself once the list has left the
     * window (its screen is closed) or shows another adapter.
     */
    private void initTime(RecyclerView recyclerView) {
        recyclerView.smoothScrollBy(0, 1);
        //时间轮训
        if (null != mTimeDisposable) {
            mTimeDisposable.dispose();
        }
        mTimeDisposable = Observable
                .interval(10L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!recyclerView.isAttachedToWindow() || recyclerView.getAdapter() != ScoresChildRvAdapter.this) {
                            mTimeDisposable.dispose();
                            return;
                        }
                        for (int i = 0; i < mTimeHolderList.size(); i++) {
                            int position = mTimeHolderList.keyAt(i);
                            TimeHolderModel model = mTimeHolderList.valueAt(i);
                            // Only positions between the first and last visible item reported by
                            // RecyclerViewUtils are rewritten; off-screen entries stay registered
                            // until their position is bound again or updateData clears the map.
                            if (position >= recyclerViewUtils.getFirstItemPosition() && position <= recyclerViewUtils.getLastItemPosition()) {
                                // Uses the values stored at bind time, so the text follows the
                                // clock but not newer match data; a status change shows only after
                                // the row is bound again.
                                model.holder.mTvTime.setText(TimeUtils.getTimeStatusText(
                                        model.matchTime, model.matchStatus, model.startTime, model.gameStatus));
                            }
                        }
                    }
                });
    }

    private void putBannerRandomIndex(AdAlertViewModel.DataBean dataBean) {
        // Math.random() is below 1 and the cast truncates, so the index falls in 0 to size minus
        // 2; with 10 rows it is 0 to 8, and the last row is never picked.
        int index = (int) (Math.random() * (mDataList.size() - 1));
        // Draws again until it finds a row with no banner, so two banners never share a row.
        while (mBannerList.get(index) != null) {
            index = (int) (Math.random() * (mDataList.size() - 1));
            if (mBannerList.get(index) == null) {
                break;
            }
        }
        mBannerList.put(index, dataBean);
    }

    /**
     * Null or empty input leaves the current rows as they are; otherwise rows and favorite flags
     * are rebuilt the same way as in the constructor, and the time registry is emptied because its
     * positions referred to the old rows.
     */
    public void updateData(List<List<ScoresBean.GroupListBean>> data) {
        if (null != data && data.size() > 0) {
            mDataList = new ArrayList<>();
            mTimeHolderList.clear();
            for (List<ScoresBean.GroupListBean> groupListBeans : data) {
                for (ScoresBean.GroupListBean match : groupListBeans) {
                    if (null != databaseUtils.getFavoriteMatchByMatchId(match.getMatchId())) {
                        match.favorite = true;
                    }
                }
                mDataList.addAll(groupListBeans);
                checkMatching();
            }
        }
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A negative position is clamped to 0; a position at or past the size, or any call on an empty
     * list, throws from List.get.
     */
    public ScoresBean.GroupListBean getItem(int position) {
        if (position < 0) {
            position = 0;
        }
        return mDataList.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scores_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ScoresBean.GroupListBean data = mDataList.get(position);
        holder.mTvHName.setText(data.getHName());
        holder.mTvAName.setText(data.getAName());
        // Besides returning text, this registers the holder for timer refresh when the match
        // minute is running, and drops the row's registration otherwise.
        holder.mTvTime.setText(getTimeStatusText(data.getMatchTime()
                , data.getMatchStatus(), data.getStartTime(), data.getGameStatus(), position, holder));
        // Matches that have not been played (waiting, cancelled or postponed) show a placeholder
        // score instead of the numbers.
        if (data.getMatchStatus() == StatusType.MATCH_STATUS_WAIT || data.getMatchStatus() == StatusType.MATCH_STATUS_CANCEL || data.getMatchStatus() == StatusType.MATCH_STATUS_POSTPONE) {
            holder.mTvScore.setText("-:-");
            holder.mTvScore.setTextColor(mContext.getResources().getColor(R.color.text_color_485086));
        } else {
            holder.mTvScore.setText(String.format("%s:%s", data.getHScore(), data.getAScore()));
            holder.mTvScore.setTextColor(mContext.getResources().getColor(R.color.text_color_3663fe));
        }
        if (data.getMatchStatus() == StatusType.MATCH_STATUS_ONGOING) {
            holder.mOngoing.setVisibility(View.VISIBLE);
        } else {
            holder.mOngoing.setVisibility(View.GONE);
        }
        holder.mOngoing.setVisibility(data.getMatchStatus() == StatusType.MATCH_STATUS_ONGOING ? View.VISIBLE : View.GONE);

        // Title rows get the fixed y110 dimension as their height; match rows wrap their content,
        // which also resets a recycled holder that last showed a title.
        ViewGroup.LayoutParams lp = holder.mLayout.getLayoutParams();
        if (data.isTitle) {
            lp.height = (int) mContext.getResources().getDimension(R.dimen.y110);
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.mLayout.setLayoutParams(lp);
        // Posted so it runs after layout, when mLayout has its measured height; the ongoing
        // overlay and the blink image are then stretched to the full row height.
        holder.mLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mOngoing.getLayoutParams();
                lp.height = holder.mLayout.getHeight();
                holder.mOngoing.setLayoutParams(lp);

                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.mIvGoalNoticeBlink.getLayoutParams();
                lp2.height = holder.mLayout.getHeight();
                lp2.setMargins(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.y3));
                holder.mIvGoalNoticeBlink.setLayoutParams(lp2);
            }
        });
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Reports the position captured when this row was bound, not the holder's
                    // current adapter position.
                    itemClickListener.onItemClickListener(position);
                }
            }
        });

        holder.mIvFavourites.setImageResource(data.favorite ? R.mipmap.icon_favourites_sel : R.mipmap.icon_favourites_nor);
        // Cleared first, so a title row does not keep the listener of a match row this holder
        // showed before.
        holder.mIvFavourites.setOnClickListener(null);
        if (!data.isTitle)
            holder.mIvFavourites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Carries the action type for the AppsFlyer event, which is sent even when the
                    // database call reports failure.
                    Map<String, Object> map = new HashMap<>();
                    if (data.favorite) {
                        map.put("type", "cancel_favourites");
                        // The icon, the favorite flag and the hint change only when the database
                        // call reports success, so on failure the row keeps showing its old state.
                        if (databaseUtils.removeFavoriteMatch(data.getMatchId())) {
                            FavoriteModel.favoriteRemoveMatch(data.getMatchId());
                            holder.mIvFavourites.setImageResource(R.mipmap.icon_favourites_nor);
                            data.favorite = false;
                            PopupWindowHintUtils.showHint(mContext, "Is_Hide_Favorite_Match_Hint",
                                    mContext.getResources().getString(R.string.remove_favorite_match_hint));
                        }
                    } else {
                        map.put("type", "favourites");
                        if (databaseUtils.insertFavoriteMatch(data)) {
                            FavoriteModel.favoriteAddMatch(data.getMatchId());
                            holder.mIvFavourites.setImageResource(R.mipmap.icon_favourites_sel);
                            data.favorite = true;
                            PopupWindowHintUtils.showHint(mContext, "Is_Hide_Favorite_Match_Hint",
                                    mContext.getResources().getString(R.string.add_favorite_match_hint));
                        }
                    }
                    AppsFlyerEventUtil.eventAppsFlyer(mContext, AppsFlyerEventUtil.CLICK_FAVORITES, map);
                }
            });

        // All three banner views are hidden first because holders are reused; only the one
        // matching this row's banner type is shown again below.
        holder.mBannerVideo.setVisibility(View.GONE);
        holder.mIvBanner.setVisibility(View.GONE);
        holder.mBannerAdView.setVisibility(View.GONE);
        if (mBannerList.size() > 0 && null != mBannerList.get(position)) {
            final AdAlertViewModel.DataBean bannerModel = mBannerList.get(position);
            // Width and height come from the banner's own values scaled by BaseApplication, and
            // the view is centered horizontally.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BaseApplication.pxScreenToWidth(bannerModel.getWidth()), BaseApplication.pxScreenToHeight(bannerModel.getHeight()));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            if (bannerModel.getType() == 9) {       // Google Banner
                holder.mBannerAdView.setVisibility(View.VISIBLE);
                // Size and unit can each be set once on an AdView (the layout's adSize is not
                // applied without a unit there), so a holder bound again keeps its first ones.
                if (holder.mBannerAdView.getAdUnitId() == null) {
                    holder.mBannerAdView.setAdSize(AdSize.BANNER);
                    holder.mBannerAdView.setAdUnitId(bannerModel.getGoogleAdIdentifier());
                }
                // Requests a fresh ad on every bind of a row that has a Google banner.
                holder.mBannerAdView.loadAd(new AdRequest.Builder().build());
            } else if (bannerModel.getType() == 2) {   // video
                String url = BannerUtils.getBannerVideoUrl(mContext, bannerModel.getPic());
                // The video plays only once its file exists locally; until then the download is
                // started and the row shows no banner, so a later bind can play it.
                if (BannerUtils.bannerVideoFileExists(url)) {
                    holder.mBannerVideo.setVisibility(View.VISIBLE);
                    holder.mBannerVideo.setVideoPath(url);
                    holder.mBannerVideo.start();
                    holder.mBannerVideo.requestFocus();
                    holder.mBannerVideo.setLayoutParams(layoutParams);
                    holder.mBannerVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityJumpUtils.jump(mContext, bannerModel.getClickType(), bannerModel.getClickValueInt(), bannerModel.getClickValueString(), false);
                        }
                    });
                } else {
                    BannerUtils.saveBannerVideo(mContext, bannerModel.getPic());
                }
            } else {        // Picture
                holder.mIvBanner.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(bannerModel.getPic()).into(holder.mIvBanner);
                holder.mIvBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityJumpUtils.jump(mContext, bannerModel.getClickType(), bannerModel.getClickValueInt(), bannerModel.getClickValueString(), false);
                    }
                });
                holder.mIvBanner.setLayoutParams(layoutParams);
            }
        }

        // Hidden first so a recycled holder does not keep a blink meant for another match.
        holder.mIvGoalNoticeBlink.setVisibility(View.GONE);
        if (null != mGoalNoticeScoresItem && mGoalNoticeScoresItem.getMatchId() == data.getMatchId()) {
            holder.mIvGoalNoticeBlink.setVisibility(View.VISIBLE);
            // The first blink on a holder creates a fade from 0.1 to 0.8 alpha lasting 400 ms and
            // repeated 5 times, which gives 6 runs, about 2.4 s; later binds restart the animation
            // already attached to the view.
            if (null == holder.mIvGoalNoticeBlink.getAnimation()) {
                final AlphaAnimation animation = new AlphaAnimation(0.1f, 0.8f);
                animation.setDuration(400);
                animation.setRepeatCount(5);
                holder.mIvGoalNoticeBlink.startAnimation(animation);
            } else {
                holder.mIvGoalNoticeBlink.getAnimation().start();
            }
            // Attached on every bind; when the animation ends it hides the image and clears
            // mGoalNoticeScoresItem, so later binds no longer blink.
            holder.mIvGoalNoticeBlink.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.mIvGoalNoticeBlink.setVisibility(View.GONE);
                    mGoalNoticeScoresItem = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Finished matches show all text in one color; in the other branch the score keeps the
        // color set earlier from the match status.
        if (data.getMatchStatus() == StatusType.MATCH_STATUS_FINISHED || data.getMatchStatus() == StatusType.MATCH_STATUS_FINISHED_OT || data.getMatchStatus() == StatusType.MATCH_STATUS_FINISHED_PEN || data.getGameStatus() == StatusType.GAME_STATUS_FINISHED) {
            holder.mTvTime.setTextColor(mContext.getResources().getColor(R.color.text_color_3663fe));
            holder.mTvHName.setTextColor(mContext.getResources().getColor(R.color.text_color_3663fe));
            holder.mTvAName.setTextColor(mContext.getResources().getColor(R.color.text_color_3663fe));
            holder.mTvHName.setTextColor(mContext.getResources().getColor(R.color.text_color_3663fe));
            holder.mTvScore.setTextColor(mContext.getResources().getColor(R.color.text_color_3663fe));
        } else {
            holder.mTvTime.setTextColor(mContext.getResources().getColor(R.color.text_color_485086));
            holder.mTvHName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTvAName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.mTvHName.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Removes this position's registration first, so a recycled row whose match no longer counts
     * stops being refreshed; only first, second and extra-time halves still under their cap are
     * added back.
     */
    private String getTimeStatusText(int matchTime, int matchStatus, int startTime,
                                     int gameStatus, int position, ViewHolder holder) {
        mTimeHolderList.remove(position);
        switch (matchStatus) {
            case StatusType.MATCH_STATUS_CANCEL:
                return "Canc.";
            case StatusType.MATCH_STATUS_SCRAP:
            case StatusType.MATCH_STATUS_SUSPEND:
                return "Aband";
            case StatusType.MATCH_STATUS_POSTPONE:
                return "Postp.";
            case StatusType.MATCH_STATUS_WAIT:
                // matchTime holds seconds, so it is multiplied by 1000 before being formatted as
                // the kick-off time.
                return DateUtils.getTime(matchTime * 1000L, "HH:mm");
            case StatusType.MATCH_STATUS_ONGOING:
                // The minute is whole minutes since startTime plus one, so a half shows 1 right at
                // its start; for example 600 s elapsed gives 600 / 60 + 1 = 11.
                long currentTime = BaseApplication.getCurrentTime() / 1000;
                long time = (currentTime - startTime) / 60 + 1;
                switch (gameStatus) {
                    case StatusType.GAME_STAUTS_INIT:
                    case StatusType.GAME_STAUTS_FIRST_HALF:
                        // In the first half, 11 shows as 11′; past 45 the label is fixed at 45+
                        // and the row is not registered, so the timer leaves it alone.
                        if (time > 45) {
                            return "45+";
                        }
                        mTimeHolderList.put(position, new TimeHolderModel(holder, startTime, matchTime, matchStatus, gameStatus));
                        return String.format("%s′", time);
                    case StatusType.GAME_STAUTS_MIDFIEDLD:
                        return "HT";
                    case StatusType.GAME_STAUTS_SECOND_HALF:
                        // The second half counts from its own startTime and adds 45; for example
                        // time 11 shows 56′, and time 46 shows 90+.
                        if (time > 45) {
                            return "90+";
                        }
                        mTimeHolderList.put(position, new TimeHolderModel(holder, startTime, matchTime, matchStatus, gameStatus));
                        return String.format("%s′", time + 45);
                    case StatusType.GAME_STAUTS_FIRST_HALF_OT:
                    case StatusType.GAME_STAUTS_SECOND_HALF_OT:
                        // Both extra-time halves add 90 and are capped at 30; for example time 10
                        // shows 100′, and time 31 shows 120+.
                        if (time > 30) {
                            return "120+";
                        }
                        mTimeHolderList.put(position, new TimeHolderModel(holder, startTime, matchTime, matchStatus, gameStatus));
                        return String.format("%s′", time + 90);
                    case StatusType.GAME_STAUTS_PENALTY:
                        return "AP";
                    case StatusType.GAME_STATUS_FINISHED:
                        return "FT";
                    default:
                        return "";
                }
            case StatusType.MATCH_STATUS_FINISHED:
            case StatusType.MATCH_STATUS_FINISHED_OT:
            case StatusType.MATCH_STATUS_FINISHED_PEN:
                return "FT";
        }
        // Any match status not listed above gives an empty label.
        return "";
    }

    /**
     * Looks up the row's child views from item_scores_child once, when the holder is created, so
     * binding reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mLayout;
        TextView mTvTime;
        TextView mTvHName;
        TextView mTvScore;
        TextView mTvAName;
        ImageView mIvFavourites;
        RelativeLayout mOngoing;
        ImageView mIvBanner;
        FullScreenView mBannerVideo;
        RelativeLayout mLayoutBanner;
        AdView mBannerAdView;
        ImageView mIvGoalNoticeBlink;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.item_scores_child_layout);
            mTvTime = itemView.findViewById(R.id.item_scores_child_tv_time);
            mTvHName = itemView.findViewById(R.id.item_scores_child_tv_hname);
            mTvScore = itemView.findViewById(R.id.item_scores_child_tv_score);
            mTvAName = itemView.findViewById(R.id.item_scores_child_tv_aname);
            mIvFavourites = itemView.findViewById(R.id.item_scores_child_iv_favourites);
            mOngoing = itemView.findViewById(R.id.item_scores_child_ongoing);
            mIvBanner = itemView.findViewById(R.id.item_scores_child_iv_banner);
            mBannerVideo = itemView.findViewById(R.id.item_scores_child_video);
            mLayoutBanner = itemView.findViewById(R.id.item_scores_child_layout_banner);
            mBannerAdView = itemView.findViewById(R.id.item_scores_child_banner_adview);
            mIvGoalNoticeBlink = itemView.findViewById(R.id.item_scores_child_iv_goal_notice_blink);
        }
    }

    /**
     * Values from a bound row that the timer passes to TimeUtils to recompute the minute text; the
     * holder reference is what the timer writes to.
     */
    public class TimeHolderModel {
        public ViewHolder holder;
        public int startTime;
        public int matchTime;
        public int matchStatus;
        public int gameStatus;
        public int addTime;

        public TimeHolderModel(ViewHolder holder, int startTime, int matchTime, int matchStatus, int gameStatus) {
            this.holder = holder;
            this.startTime = startTime;
            this.matchTime = matchTime;
            this.matchStatus = matchStatus;
            this.gameStatus = gameStatus;
        }
    }
}
