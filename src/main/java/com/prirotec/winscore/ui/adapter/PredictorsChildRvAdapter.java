/*
 * Feeds a RecyclerView of prediction rows, each showing two teams, the recommended side with its
 * odds, a score, a time or status label, result and VIP badges, and sometimes an in-list banner,
 * plus an optional top banner row at adapter position 0. The constructor takes both banner sources
 * from a PredictorsFragment, assigns in-list banners to data indices in mBannerList, and starts a
 * 10-second ticker. createItemView, bindItemView and getItemType override hooks of
 * BaseLoadMoreRecyclerAdapter. Binding shifts the adapter position by one when the top banner
 * exists, and every position-keyed lookup (banners, timer rows, click callbacks) uses that shifted
 * data index. getTimeStatusText and the ticker share mTimeHolderList, which holds only rows whose
 * label is a running minute.
 */
package com.prirotec.winscore.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prirotec.winscore.base.StatusType;
import com.prirotec.winscore.R;
import com.prirotec.winscore.banner.AdAlertViewModel;
import com.prirotec.winscore.banner.view.FullScreenView;
import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.ResourceUtils;
import com.prirotec.winscore.base.UserType;
import com.prirotec.winscore.bean.PrejectListBean;
import com.prirotec.winscore.ui.fragment.predictors.PredictorsFragment;
import com.prirotec.winscore.utils.ActivityJumpUtils;
import com.prirotec.winscore.utils.BannerUtils;
import com.prirotec.winscore.utils.DateUtils;
import com.prirotec.winscore.utils.RecyclerViewUtils;
import com.prirotec.winscore.utils.TimeUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses must supply the row and share click callbacks; mDataBean and isShowLoadMoreItem are
 * not declared here and come from the base adapter.
 */
public abstract class PredictorsChildRvAdapter extends BaseLoadMoreRecyclerAdapter<PrejectListBean.DataBean.ProjectListBean, RecyclerView.ViewHolder> {

    /**
     * getItemType returns ITEM_TYPE_TOP_BANNER only for position 0 while a top banner model
     * exists, and createItemView branches on these values.
     */
    private final int ITEM_TYPE_TOP_BANNER = 1;
    private final int ITEM_TYPE_NORMAL = 2;
    /**
     * The Activity passed in, used for inflation, Glide loads, resources and banner click
     * navigation.
     */
    private final Context mContext;
    /**
     * Both banner models are read from the fragment only when it is a PredictorsFragment;
     * otherwise they stay null, which means no in-list banners and no top row.
     */
    private AdAlertViewModel mBannerModel;
    private AdAlertViewModel.DataBean mBannerTopModel;
    /**
     * Supplies the first and last visible adapter positions that the ticker compares against.
     */
    private final RecyclerViewUtils recyclerViewUtils;
    private Disposable mTimeDisposable;
    /**
     * Keyed by data index, not adapter position; written only by getTimeStatusText and read only
     * by the ticker.
     */
    private SparseArray<TimeHolderModel> mTimeHolderList;
    /**
     * Keyed by data index and filled once in the constructor, so items appended later show a
     * banner only if their index already holds one.
     */
    private SparseArray<AdAlertViewModel.DataBean> mBannerList = new SparseArray<>();

    /**
     * Order matters: mTimeHolderList must exist before initTime starts the ticker, and banner
     * placement reads mDataBean after super has run.
     */
    public PredictorsChildRvAdapter(Fragment fragment, Activity context, RecyclerView recyclerView, List<PrejectListBean.DataBean.ProjectListBean> data) {
        super(context, data);
        mContext = context;

        recyclerViewUtils = new RecyclerViewUtils(recyclerView);
        if (fragment instanceof PredictorsFragment) {
            mBannerModel = ((PredictorsFragment) fragment).getBanner();
            mBannerTopModel = ((PredictorsFragment) fragment).getBannerTopModel();
        }
        mTimeHolderList = new SparseArray<>();

        initTime(recyclerView);
        if (mBannerModel != null && mBannerModel.getData() != null) {
            // In-list banners: placed in order when there are enough of them, otherwise at random free positions
            int size = 0;
            for (AdAlertViewModel.DataBean model : mBannerModel.getData()) {
                if (model.getPosition() == 2) {
                    size++;
                }
            }
            // The threshold is one less than the item count. With 5 items and 4 banners of
            // position 2, 4 >= 4, so they take keys 0 to 3; with 6 such banners keys 0 to 4 are
            // filled and the sixth fails the tempIndex check and is dropped. An empty list gives
            // -1, so this branch runs and stores nothing.
            if (size >= mDataBean.size() - 1) {
                int tempIndex = 0;
                for (AdAlertViewModel.DataBean model : mBannerModel.getData()) {
                    if (model.getPosition() == 2) {
                        if (tempIndex < mDataBean.size()) {
                            mBannerList.put(tempIndex, model);
                        }
                        tempIndex++;
                    }
                }
            } else if (size > 0) {
                for (AdAlertViewModel.DataBean model : mBannerModel.getData()) {
                    if (model.getPosition() == 2) {
                        putBannerRandomIndex(model);
                    }
                }
            }
        }
    }

    /**
     * Draws keys from 0 to size-2 (Math.random() times size-1, truncated), so the last data index
     * never gets a random banner. It redraws until it hits an empty key, so no banner replaces
     * another. With 5 items the candidates are 0, 1, 2 and 3.
     */
    private void putBannerRandomIndex(AdAlertViewModel.DataBean model) {
        int index = (int) (Math.random() * (mDataBean.size() - 1));
        while (mBannerList.get(index) != null) {
            index = (int) (Math.random() * (mDataBean.size() - 1));
            if (mBannerList.get(index) == null) {
                break;
            }
        }
        mBannerList.put(index, model);
    }

    /**
     * Only the constructor calls this, and there mTimeDisposable is still null, so the dispose
     * check matters only if the method is ever called a second time.
     */
    private void initTime(RecyclerView recyclerView) {
        recyclerView.smoothScrollBy(0, 1);
        if (mTimeDisposable != null) {
            mTimeDisposable.dispose();
        }
        // Ticks every 10 seconds and is observed on the main thread because it writes to
        // TextViews. Only rows whose adapter position (the key, plus one for the top banner) falls
        // between the first and last positions reported by recyclerViewUtils are refreshed. It
        // ends itself once the list has left the window (its screen is closed) or shows another
        // adapter.
        mTimeDisposable = Observable.interval(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (!recyclerView.isAttachedToWindow() || recyclerView.getAdapter() != PredictorsChildRvAdapter.this) {
                    mTimeDisposable.dispose();
                    return;
                }
                for (int i = 0; i < mTimeHolderList.size(); i++) {
                    // With a top banner, data index 3 is compared as adapter position 4.
                    int key = mTimeHolderList.keyAt(i) + (mBannerTopModel != null ? 1 : 0);
                    TimeHolderModel model = mTimeHolderList.valueAt(i);
                    if (key >= recyclerViewUtils.getFirstItemPosition() && key <= recyclerViewUtils.getLastItemPosition()) {
                        // Writes straight to the holder stored at bind time, using the snapshot
                        // values in the model rather than the current item.
                        model.holder.mTvTime.setText(TimeUtils.getTimeStatusText(model.matchTime, model.matchStatus, model.startTime, model.gameStatus));
                    }
                }
            }
        });
    }

    /**
     * The top banner row is built in code, not inflated: one full-width ImageView of height y220
     * with a y20 bottom margin. Its picture is loaded here because bindItemView returns early for
     * that row, so this holder is never bound.
     */
    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_TOP_BANNER) {
            RelativeLayout layout = new RelativeLayout(mContext);
            ImageView iv = new ImageView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.y220));
            params.setMargins(0, 0, 0, (int) mContext.getResources().getDimension(R.dimen.y20));
            layout.addView(iv, params);
            BannerViewHolder holder = new BannerViewHolder(layout);
            holder.mIv = iv;
            if (mBannerTopModel != null) {
                Glide.with(mContext).load(mBannerTopModel.getPic()).into(iv);
            } else {
                iv.setImageResource(R.mipmap.predictors_top_banner);
            }
            return holder;
        } else {
            // attachToRoot is false because RecyclerView adds the view to the parent itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_predictors_child, parent, false);
            return new NormalViewHolder(view);
        }
    }

    /**
     * Finds each child view once per inflated row, so binding never calls findViewById; the last
     * three views are the in-list banner slots that initBanner switches on and off.
     */
    class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvVipCorwn;
        TextView mTvLeagueName;
        TextView mTvRecommend;
        RelativeLayout mLayoutShare;
        ImageView mIvGoing;
        TextView mTvTime;
        TextView mTvHostName;
        TextView mTvHostOdds;
        TextView mTvScore;
        TextView mTvGuestName;
        TextView mTvGuestOdds;
        LinearLayout mLayoutResult;
        ImageView mIvResult;
        ImageView mIvVipTop;
        RelativeLayout mLayoutVipBg;
        RelativeLayout mLayoutMain;
        LinearLayout mLayoutContent;
        LinearLayout mLayoutBottom;
        LinearLayout mLayoutHost;
        LinearLayout mLayoutGust;
        ImageView mIvBanner;
        FullScreenView mBannerVideo;
        AdView mBannerAdView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            mIvVipCorwn = itemView.findViewById(R.id.item_predictors_iv_vip_corwn);
            mTvLeagueName = itemView.findViewById(R.id.item_predictors_tv_league);
            mTvRecommend = itemView.findViewById(R.id.item_predictors_tv_recommend);
            mLayoutShare = itemView.findViewById(R.id.item_predictors_btn_share);
            mIvGoing = itemView.findViewById(R.id.item_predictors_iv_going);
            mTvTime = itemView.findViewById(R.id.item_predictors_tv_time);
            mTvHostName = itemView.findViewById(R.id.item_predictors_tv_host_name);
            mTvHostOdds = itemView.findViewById(R.id.item_predictors_tv_host_odds);
            mTvScore = itemView.findViewById(R.id.item_predictors_tv_score);
            mTvGuestName = itemView.findViewById(R.id.item_predictors_tv_guest_name);
            mTvGuestOdds = itemView.findViewById(R.id.item_predictors_tv_guest_odds);
            mLayoutResult = itemView.findViewById(R.id.item_predictors_layout_result);
            mIvResult = itemView.findViewById(R.id.item_predictors_iv_result);
            mIvVipTop = itemView.findViewById(R.id.item_predictors_iv_vip_top);
            mLayoutVipBg = itemView.findViewById(R.id.item_predictors_layout_vip);
            mLayoutMain = itemView.findViewById(R.id.item_predictors_layout_main);
            mLayoutContent = itemView.findViewById(R.id.item_predictors_layout_content);
            mLayoutBottom = itemView.findViewById(R.id.item_predictors_layout_content_bottom);
            mLayoutHost = itemView.findViewById(R.id.item_predictors_tv_host_layout);
            mLayoutGust = itemView.findViewById(R.id.item_predictors_tv_gust_layout);
            mIvBanner = itemView.findViewById(R.id.item_scores_child_iv_banner);
            mBannerVideo = itemView.findViewById(R.id.item_scores_child_video);
            mBannerAdView = itemView.findViewById(R.id.item_scores_child_banner_adview);
        }
    }


    /**
     * Both callbacks receive the data index, already shifted past the top banner, not the adapter
     * position.
     */
    public abstract void onItemClickListener(int position);

    public abstract void onItemClickShare(int position);

    /**
     * Wires both click callbacks to this row's data index, then sets the heights that can only be
     * known after layout.
     */
    private void onBindNormalItem(NormalViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener(position);
            }
        });
        holder.mLayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickShare(position);
            }
        });
        // Resetting to MATCH_PARENT first clears any pixel height pinned for the item this
        // recycled holder showed before, so the new item is measured on its own content.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mLayoutVipBg.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.mLayoutVipBg.requestLayout();
        // Posted so it runs after the row has been laid out and getHeight returns the real height
        // instead of 0. Example: a 300 px row with x15 resolving to 15 px gives the VIP background
        // 300 px and the content 285 px. The casts need mLayoutVipBg and mLayoutContent to sit in
        // a RelativeLayout and the other four views in LinearLayouts, or a ClassCastException is
        // thrown.
        holder.itemView.post(new Runnable() {
            @Override
            public void run() {
                ((RelativeLayout.LayoutParams) holder.mLayoutVipBg.getLayoutParams()).height = holder.itemView.getHeight();
                holder.mLayoutVipBg.requestLayout();
                ((RelativeLayout.LayoutParams) holder.mLayoutContent.getLayoutParams()).height = holder.itemView.getHeight() - (int) mContext.getResources().getDimension(R.dimen.x15);
                holder.mLayoutContent.requestLayout();
                ((LinearLayout.LayoutParams) holder.mLayoutBottom.getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.mLayoutBottom.requestLayout();
                ((LinearLayout.LayoutParams) holder.mTvTime.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
                holder.mTvTime.requestLayout();
                // Both team blocks are centred vertically with zero margins so they line up within
                // the new content height.
                LinearLayout.LayoutParams hostParams = (LinearLayout.LayoutParams) holder.mLayoutHost.getLayoutParams();
                hostParams.gravity = Gravity.CENTER_VERTICAL;
                hostParams.setMargins(0, 0, 0, 0);
                holder.mLayoutHost.requestLayout();
                LinearLayout.LayoutParams guestParams = (LinearLayout.LayoutParams) holder.mLayoutGust.getLayoutParams();
                guestParams.gravity = Gravity.CENTER_VERTICAL;
                guestParams.setMargins(0, 0, 0, 0);
                holder.mLayoutGust.requestLayout();
            }
        });
    }


    /**
     * Turns the adapter position into a data index: with a top banner, position 0 is the banner
     * row and returns at once, and position 3 reads item 2. Because holders are recycled, every
     * branch below sets each property it touches in both states.
     */
    @Override
    protected void bindItemView(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        int position = adapterPosition;
        if (mBannerTopModel != null) {
            if (adapterPosition <= 0) {
                return;
            }
            position = adapterPosition - 1;
        }
        PrejectListBean.DataBean.ProjectListBean item = mDataBean.get(position);
        if (viewHolder instanceof NormalViewHolder) {
            NormalViewHolder holder = (NormalViewHolder) viewHolder;


            // Called first because it also adds or removes this data index in the ticker's
            // registry.
            holder.mTvTime.setText(getTimeStatusText(item.getMatchTime(), item.getMatchStatus(), item.getStartTime(), item.getGameStatus(), position, holder));
            initNameOdds(holder, position, item);

            if (item.getMatchStatus() == StatusType.MATCH_STATUS_ONGOING
                    || item.getMatchStatus() == StatusType.MATCH_STATUS_FINISHED
                    || item.getMatchStatus() == StatusType.MATCH_STATUS_FINISHED_OT
                    || item.getMatchStatus() == StatusType.MATCH_STATUS_FINISHED_PEN
            ) {
                //正式开始、正式结束、加时结束
                holder.mTvScore.setVisibility(View.VISIBLE);
                // Example: host 2 and guest 1 give the text "2:1".
                holder.mTvScore.setText(String.format("%s:%s", item.getHostScore(), item.getGuestScore()));
                holder.mTvScore.setTextColor(0xFFFFFFFF);
                // The 14193d background is used only while the match is running with no result
                // yet; every other state in this block gets the 22284f background.
                if (item.getResult() == UserType.PROJECT_RESULT_INIT
                        && item.getMatchStatus() == StatusType.MATCH_STATUS_ONGOING) {
                    holder.mTvScore.setBackgroundResource(R.drawable.shape_14193d_radius_y5);
                } else {
                    holder.mTvScore.setBackgroundResource(R.drawable.shape_22284f_radius_y5);
                    // A host pick tints only the host figure: for "2:1", "2" stays white and ":1",
                    // from the colon on, takes #485086. The format above always puts a ':' in the
                    // text, so indexOf never returns -1 here.
                    if (item.getRecommend() == UserType.PROJECT_RECOMMEND_HOST) {
                        String scoreText = holder.mTvScore.getText().toString();
                        SpannableString ss = new SpannableString(scoreText);
                        ss.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, scoreText.indexOf(":"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#485086")), scoreText.indexOf(":"), scoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.mTvScore.setText(ss);
                    }
                }

            } else {
                // INVISIBLE rather than GONE keeps the score's space so the team columns don't
                // shift.
                holder.mTvScore.setVisibility(View.INVISIBLE);
            }

            if (item.getMatchStatus() == StatusType.MATCH_STATUS_ONGOING) {
                holder.mIvGoing.setVisibility(View.VISIBLE);
            } else {
                holder.mIvGoing.setVisibility(View.GONE);
            }
            // String.format turns whatever getStars returns into plain text.
            holder.mTvRecommend.setText(String.format("%s", item.getStars()));
            holder.mTvLeagueName.setText(item.getLeagueName());
            // Shown first so a recycled row that hid the time for a win or loss shows it again; a
            // decided result then hides it with INVISIBLE, which keeps its space.
            holder.mTvTime.setVisibility(View.VISIBLE);
            if (item.getResult() == UserType.PROJECT_RESULT_LOST) {
                holder.mLayoutResult.setVisibility(View.VISIBLE);
                holder.mTvTime.setVisibility(View.INVISIBLE);
                holder.mIvResult.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.predictors_list_icon_lost));
            } else if (item.getResult() == UserType.PROJECT_RESULT_WIN) {
                holder.mLayoutResult.setVisibility(View.VISIBLE);
                holder.mTvTime.setVisibility(View.INVISIBLE);
                holder.mIvResult.setImageDrawable(ResourceUtils.hcMipmap(R.mipmap.predictors_list_icon_win));
            } else {
                holder.mLayoutResult.setVisibility(View.INVISIBLE);
            }

            // Paid and temporary free types both get the full VIP look: background, crown and top
            // mark.
            if (item.getFreeType() == UserType.VIP_TYPE_PAY || item.getFreeType() == UserType.VIP_TYPE_TEMPORARY) {
                holder.mLayoutVipBg.setVisibility(View.VISIBLE);
                holder.mIvVipCorwn.setVisibility(View.VISIBLE);
                holder.mIvVipTop.setVisibility(View.VISIBLE);
            } else {
                holder.mLayoutVipBg.setVisibility(View.INVISIBLE);
                holder.mIvVipCorwn.setVisibility(View.INVISIBLE);
                holder.mIvVipTop.setVisibility(View.INVISIBLE);
            }

            // Listeners and banner both use the shifted data index, matching the keys in
            // mBannerList.
            onBindNormalItem(holder, position);
            initBanner(holder, position);
        }

    }


    /**
     * All three slots are hidden first so a recycled row never keeps a banner from another index,
     * and at most one is shown again. The size comes from the banner's width and height scaled by
     * BaseApplication and is applied, centred horizontally, to the video and image slots only.
     */
    private void initBanner(final NormalViewHolder holder, int position) {
        holder.mBannerVideo.setVisibility(View.GONE);
        holder.mIvBanner.setVisibility(View.GONE);
        holder.mBannerAdView.setVisibility(View.GONE);
        if (mBannerList.size() > 0 && mBannerList.get(position) != null) {
            final AdAlertViewModel.DataBean bannerModel = mBannerList.get(position);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BaseApplication.pxScreenToWidth(bannerModel.getWidth()),
                    BaseApplication.pxScreenToHeight(bannerModel.getHeight()));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The AdView branch ignores layoutParams and uses the fixed BANNER size; loadAd runs
            // again on every bind of the row.
            if (bannerModel.getType() == 9) {
                holder.mBannerAdView.setVisibility(View.VISIBLE);
                // Size and unit can each be set once on an AdView (the layout's adSize is not
                // applied without a unit there), so a holder bound again keeps its first ones.
                if (holder.mBannerAdView.getAdUnitId() == null) {
                    holder.mBannerAdView.setAdSize(AdSize.BANNER);
                    holder.mBannerAdView.setAdUnitId(bannerModel.getGoogleAdIdentifier());
                }
                holder.mBannerAdView.loadAd(new AdRequest.Builder().build());
            } else if (bannerModel.getType() == 2) {
                String url = BannerUtils.getBannerVideoUrl(mContext, bannerModel.getPic());
                if (BannerUtils.bannerVideoFileExists(url)) {
                    holder.mBannerVideo.setVisibility(View.VISIBLE);
                    holder.mBannerVideo.setVideoPath(url);
                    holder.mBannerVideo.start();
                    holder.mBannerVideo.requestFocus();
                    holder.mBannerVideo.setLayoutParams(layoutParams);
                    holder.mBannerVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityJumpUtils.jump(mContext, bannerModel.getClickType(), bannerModel.getClickValueInt(), bannerModel.getClickValueString(), false);
                        }
                    });
                } else {
                    BannerUtils.saveBannerVideo(mContext, bannerModel.getPic());
                }

            } else {
                holder.mIvBanner.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(bannerModel.getPic()).into(holder.mIvBanner);
                holder.mIvBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityJumpUtils.jump(mContext, bannerModel.getClickType(), bannerModel.getClickValueInt(), bannerModel.getClickValueString(), false);
                    }
                });
                holder.mIvBanner.setLayoutParams(layoutParams);
            }
        }
    }

    private void initNameOdds(final NormalViewHolder holder, int position, PrejectListBean.DataBean.ProjectListBean item) {
        holder.mTvGuestName.setText(item.getGuestName());
        holder.mTvHostName.setText(item.getHostName());
        if (item.getRecommend() == UserType.PROJECT_RECOMMEND_HOST) {
            holder.mTvHostOdds.setText(String.format("@%s", item.getRecommendOdd()));
            holder.mTvHostOdds.setVisibility(View.VISIBLE);
            holder.mTvGuestOdds.setVisibility(View.GONE);
            // Emphasised style while the result or the project status is still initial: bold x36
            // name, odds as a filled 0eff96 pill with horizontal x10 padding and dark x24 text,
            // and the other team in 8797ff at x26.
            if (item.getResult() == UserType.PROJECT_RESULT_INIT || item.getStatus() == StatusType.PROJECT_STATUS_INIT) {
                holder.mTvHostName.setTextColor(mContext.getResources().getColor(R.color.text_color_0eff96));
                holder.mTvHostName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x36));
                holder.mTvHostName.setTypeface(Typeface.DEFAULT_BOLD);
                holder.mTvHostOdds.setBackgroundResource(R.drawable.shape_0eff96_radius_y15);
                holder.mTvHostOdds.setPadding((int) mContext.getResources().getDimension(R.dimen.x10), 0, (int) mContext.getResources().getDimension(R.dimen.x10), (int) mContext.getResources().getDimension(R.dimen.x2));
                holder.mTvHostOdds.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x24));
                holder.mTvHostOdds.setTextColor(mContext.getResources().getColor(R.color.text_color_191e3f));
                holder.mTvGuestName.setTextColor(mContext.getResources().getColor(R.color.text_color_8797ff));
                holder.mTvGuestName.setTypeface(Typeface.DEFAULT);
                holder.mTvGuestName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x26));
            } else {
                holder.mTvHostName.setTextColor(mContext.getResources().getColor(R.color.text_color_0eff96));
                holder.mTvHostName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x30));
                holder.mTvHostName.setTypeface(Typeface.DEFAULT);
                holder.mTvHostOdds.setBackground(null);
                holder.mTvHostOdds.setPadding(0, 0, 0, 0);
                holder.mTvHostOdds.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x20));
                holder.mTvHostOdds.setTextColor(mContext.getResources().getColor(R.color.text_color_0eff96));
                holder.mTvGuestName.setTextColor(mContext.getResources().getColor(R.color.text_color_485086));
                holder.mTvGuestName.setTypeface(Typeface.DEFAULT);
                holder.mTvGuestName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x26));
            }
        } else if (item.getRecommend() == UserType.PROJECT_RECOMMEND_GUEST) {
            holder.mTvGuestOdds.setText(String.format("@%s", item.getRecommendOdd()));
            holder.mTvGuestOdds.setVisibility(View.VISIBLE);
            holder.mTvHostOdds.setVisibility(View.GONE);
            if (item.getResult() == UserType.PROJECT_RESULT_INIT || item.getStatus() == StatusType.PROJECT_STATUS_INIT) {
                holder.mTvGuestName.setTextColor(mContext.getResources().getColor(R.color.text_color_0eff96));
                holder.mTvGuestName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x36));
                holder.mTvGuestName.setTypeface(Typeface.DEFAULT_BOLD);
                holder.mTvGuestOdds.setBackgroundResource(R.drawable.shape_0eff96_radius_y15);
                holder.mTvGuestOdds.setPadding((int) mContext.getResources().getDimension(R.dimen.x10), 0, (int) mContext.getResources().getDimension(R.dimen.x10), 0);
                holder.mTvGuestOdds.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x24));
                holder.mTvGuestOdds.setTextColor(mContext.getResources().getColor(R.color.text_color_191e3f));
                holder.mTvHostName.setTextColor(mContext.getResources().getColor(R.color.text_color_8797ff));
                holder.mTvHostName.setTypeface(Typeface.DEFAULT);
                holder.mTvHostName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x26));
            } else {
                holder.mTvGuestName.setTextColor(mContext.getResources().getColor(R.color.text_color_0eff96));
                holder.mTvGuestName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x30));
                holder.mTvGuestName.setTypeface(Typeface.DEFAULT);
                holder.mTvGuestOdds.setBackground(null);
                holder.mTvGuestOdds.setPadding(0, 0, 0, 0);
                holder.mTvGuestOdds.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x20));
                holder.mTvGuestOdds.setTextColor(mContext.getResources().getColor(R.color.text_color_0eff96));
                holder.mTvHostName.setTextColor(mContext.getResources().getColor(R.color.text_color_485086));
                holder.mTvHostName.setTypeface(Typeface.DEFAULT);
                holder.mTvHostName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x26));
            }
        } else {
            holder.mTvHostOdds.setVisibility(View.GONE);
            holder.mTvGuestOdds.setVisibility(View.GONE);
            holder.mTvGuestName.setTypeface(Typeface.DEFAULT);
            holder.mTvGuestName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x26));
            holder.mTvHostName.setTypeface(Typeface.DEFAULT);
            holder.mTvHostName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.x26));
            if (item.getResult() == UserType.PROJECT_RESULT_INIT) {
                holder.mTvHostName.setTextColor(mContext.getResources().getColor(R.color.text_color_8797ff));
                holder.mTvGuestName.setTextColor(mContext.getResources().getColor(R.color.text_color_8797ff));
            } else {
                holder.mTvHostName.setTextColor(mContext.getResources().getColor(R.color.text_color_485086));
                holder.mTvGuestName.setTextColor(mContext.getResources().getColor(R.color.text_color_485086));
            }
        }
    }

    private String getTimeStatusText(int matchTime, int matchStatus, int startTime, int gameStatus, int position, NormalViewHolder holder) {
        // Match status codes: 0 shows the kickoff time, 1 is live with the half given by
        // gameStatus, 2–4 are finished, and the negative codes are the abandoned, cancelled and
        // postponed labels. Only a running minute keeps the row registered for the ticker.
        mTimeHolderList.remove(position);
        switch (matchStatus) {
            case StatusType.MATCH_STATUS_WAIT:
                // 1000L makes the multiply long, so a seconds timestamp cannot overflow int before
                // DateUtils formats it.
                return DateUtils.getTime(matchTime * 1000L, "HH:mm");
            case StatusType.MATCH_STATUS_ONGOING: {
                long currentTime = BaseApplication.getCurrentTime() / 1000;
                // Whole minutes since startTime plus one, with the millisecond clock brought down
                // to seconds. Example: 600 s after start gives 600/60+1 = 11, shown as 11′ in the
                // first half, 56′ in the second and 101′ in overtime.
                long time = (currentTime - startTime) / 60 + 1;
                switch (gameStatus) {
                    case StatusType.GAME_STAUTS_INIT:
                    case StatusType.GAME_STAUTS_FIRST_HALF:
                        // Past the half's length the label sticks at a "+" form and the row is not
                        // registered, so the ticker stops refreshing it; 46 minutes into the first
                        // half shows "45+".
                        if (time > 45) {
                            return "45+";
                        }
                        mTimeHolderList.put(position, new TimeHolderModel(holder, startTime, matchTime, matchStatus, gameStatus));
                        return String.format("%s′", time);
                    case StatusType.GAME_STAUTS_MIDFIEDLD:
                        return "HT";
                    case StatusType.GAME_STAUTS_SECOND_HALF:
                        if (time > 45) {
                            return "90+";
                        }
                        mTimeHolderList.put(position, new TimeHolderModel(holder, startTime, matchTime, matchStatus, gameStatus));
                        return String.format("%s′", time + 45);
                    case StatusType.GAME_STAUTS_FIRST_HALF_OT:
                    case StatusType.GAME_STAUTS_SECOND_HALF_OT:
                        // Each overtime period allows 30 minutes, so 31 minutes in shows "120+".
                        if (time > 30) {
                            return "120+";
                        }
                        mTimeHolderList.put(position, new TimeHolderModel(holder, startTime, matchTime, matchStatus, gameStatus));
                        return String.format("%s′", time + 90);
                    case StatusType.GAME_STAUTS_PENALTY:
                        return "AP";
                    case StatusType.GAME_STATUS_FINISHED:
                        mTimeHolderList.remove(position);
                        return "FT";
                    default:
                        return "";
                }
            }
            case StatusType.MATCH_STATUS_FINISHED:
            case StatusType.MATCH_STATUS_FINISHED_OT:
            case StatusType.MATCH_STATUS_FINISHED_PEN:
                mTimeHolderList.remove(position);
                return "FT";
            case StatusType.MATCH_STATUS_SCRAP:
            case StatusType.MATCH_STATUS_SUSPEND:
                return "Aband";
            case StatusType.MATCH_STATUS_CANCEL:
                return "Canc.";
            case StatusType.MATCH_STATUS_POSTPONE:
                return "Postp.";
            default:
                return "";
        }
    }

    /**
     * Snapshot of one running row: the holder to write and the item's timing values as they were
     * at bind time. The ticker reads these copies, so a change to the item reaches the label only
     * on its next bind.
     */
    public class TimeHolderModel {
        public NormalViewHolder holder;
        public int startTime;
        public int matchTime;
        public int matchStatus;
        public int gameStatus;
        public int addTime;

        public TimeHolderModel(NormalViewHolder holder, int startTime, int matchTime, int matchStatus, int gameStatus) {
            this.holder = holder;
            this.startTime = startTime;
            this.matchTime = matchTime;
            this.matchStatus = matchStatus;
            this.gameStatus = gameStatus;
        }
    }

    /**
     * Holder for the code-built top banner row; createItemView assigns mIv after constructing it.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv;

        public BannerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Null data gives no rows. Example with 10 items: load-more shown with a top banner gives 12,
     * every other case gives 11.
     */
    @Override
    public int getItemCount() {
        if (mDataBean != null) {
            if (isShowLoadMoreItem) {
                //有广告加上底部的加载位置多出的两个位置
                if (mBannerTopModel != null) {
                    return mDataBean.size() + 2;
                }
                return mDataBean.size() + 1;
            } else {
                return mDataBean.size() + 1;
            }
        }
        return 0;
    }

    /**
     * Only adapter position 0, and only while a top banner model exists, is the banner type; every
     * other position, including any trailing slot that getItemCount adds, is reported as normal.
     */
    @Override
    protected int getItemType(int position) {
        if (position == 0 && mBannerTopModel != null) {
            return ITEM_TYPE_TOP_BANNER;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }
}
