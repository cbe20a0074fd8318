/*
 * Shows a list of countries from the menu reply and lets the user filter it by name. MenuPresenter
 * loads the data and hands it back through updateData, which flattens every group into mDataList;
 * that one list backs the main RecyclerView and is scanned on each keystroke to build the search
 * RecyclerView. Only one of the two lists is visible at a time, chosen by whether the search text
 * is empty. A tap on a row of either list asks the parent MenuMainFragment to show the country
 * screen for that row's id.
 */
package com.prirotec.winscore.ui.fragment.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.bean.MenuBean;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.impl.ItemClickListener;
import com.prirotec.winscore.presenter.MenuPresenter;
import com.prirotec.winscore.ui.activity.MainActivity;
import com.prirotec.winscore.ui.adapter.MenuRvAdapter;
import com.prirotec.winscore.utils.AppsFlyerEventUtil;
import com.prirotec.winscore.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment implements BaseNormalView {
    @BindView(R.id.fragment_menu_edt_search)
    EditText mEdtSearch;
    @BindView(R.id.fragment_menu_tv_search_cancel)
    TextView mTvSearchCancel;
    @BindView(R.id.fragment_menu_rv_main)
    RecyclerView mRvMain;
    @BindView(R.id.fragment_menu_rv_search)
    RecyclerView mRvSearch;
    @BindView(R.id.fragment_menu_layout_succeed)
    LinearLayout mLayoutSucceed;
    @BindView(R.id.include_state_layout)
    RelativeLayout includeStateLayout;
    @BindView(R.id.fragment_menu_iv_search_close)
    ImageView mIvSearchClose;
    @BindView(R.id.fragment_scores_layout_banner_top)
    RelativeLayout mLayoutBannerTop;
    @BindView(R.id.fragment_scores_layout_banner_bottom)
    RelativeLayout mLayoutBannerBottom;

    /**
     * Set by ButterKnife.bind in onCreateView and used once in onDestroyView; each newly created
     * view gets its own binder.
     */
    Unbinder unbinder;
    private MenuPresenter mPresenter;
    private MenuBean mMenuBean;
    /**
     * Filled only by updateData, so it stays empty until the first reply arrives.
     */
    private List<MenuBean.DataBean.CountryListBean> mDataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Both lists get a layout manager before any adapter is set; a RecyclerView without one
        // lays out no rows.
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvSearch.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Fills the bottom and top banner containers of this layout.
        BannerUtils.showBanner(getActivity(), 3, mLayoutBannerBottom, mLayoutBannerTop);

        // The presenter gets this fragment as its view plus the state and content layouts, and its
        // replies arrive in updateData; the first load passes false, while refresh passes true.
        mPresenter = new MenuPresenter(this, includeStateLayout, mLayoutSucceed);
        mPresenter.getMenuInfo(false);

        // The cancel text is shown only while the field has focus, so each place that drops focus
        // also hides it.
        mEdtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvSearchCancel.setVisibility(View.VISIBLE);
                } else {
                    mTvSearchCancel.setVisibility(View.GONE);
                }
            }
        });

        // The search event is logged on each click of the field, not on typing.
        mEdtSearch.setOnClickListener(v -> AppsFlyerEventUtil.eventAppsFlyer(getContext(), AppsFlyerEventUtil.COUNTRY_SEARCH));

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, including the setText("") calls in onViewClicked, brings back the
                // full list and hides the close icon.
                if (s.length() == 0) {
                    mRvMain.setVisibility(View.VISIBLE);
                    mRvSearch.setVisibility(View.GONE);
                    mIvSearchClose.setVisibility(View.GONE);
                } else {
                    mRvMain.setVisibility(View.GONE);
                    mRvSearch.setVisibility(View.VISIBLE);
                    mIvSearchClose.setVisibility(View.VISIBLE);

                    // With no data yet, the search list is shown but keeps whatever adapter it
                    // had.
                    if (mDataList.size() > 0) {
                        List<MenuBean.DataBean.CountryListBean> matches = new ArrayList<>();
                        for (MenuBean.DataBean.CountryListBean bean : mDataList) {

                            // Matching is a case-insensitive substring test: typing "GER" is
                            // lowered to "ger" and keeps both "Germany" and "Algeria".
                            final String text = bean.getCountryName().toLowerCase();
                            final String filterText = s.toString().toLowerCase();


                            if (text.contains(filterText)) {
                                matches.add(bean);
                            }
                        }
                        // A new adapter is built on every text change. Positions in its click
                        // callback refer to matches, not mDataList.
                        MenuRvAdapter adapter = new MenuRvAdapter(getActivity(), matches);
                        adapter.setItemClickListener(new ItemClickListener() {
                            @Override
                            public void onItemClickListener(int position) {
                                // The tap only does something when this fragment sits inside
                                // MenuMainFragment.
                                if (getParentFragment() instanceof MenuMainFragment) {
                                    ((MenuMainFragment) getParentFragment()).selectorFragment(MenuMainFragment.MENU_FRAGMENT_YAG_COUNTRY, adapter.getItem(position).getCountryId(), null);
                                }
                            }
                        });
                        mRvSearch.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is handled; returning false for other actions
                // leaves them to default handling. Dropping focus hides the cancel text through
                // the focus listener, and setFocusableInTouchMode(true) lets the next touch focus
                // the field again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    mEdtSearch.setFocusable(false);
                    mEdtSearch.setFocusableInTouchMode(true);
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and detaches their click listeners; a second unbind throws,
        // so there must be exactly one call per bind.
        unbinder.unbind();
    }

    @OnClick({R.id.fragment_menu_tv_search_cancel, R.id.fragment_menu_iv_search_close, R.id.main_top_btn_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Clearing the text fires onTextChanged with empty text, which swaps back to the main
            // list; focus is then dropped so the cancel text hides.
            case R.id.fragment_menu_tv_search_cancel:
                mEdtSearch.setText("");
                hideKeyboard();
                mEdtSearch.setFocusable(false);
                mEdtSearch.setFocusableInTouchMode(true);
                break;
            // The close icon always clears the text; the keyboard is hidden and focus dropped only
            // when the field is not focusable at the time of the tap.
            case R.id.fragment_menu_iv_search_close:
                if (mEdtSearch.isFocusable()) {
                    mEdtSearch.setText("");
                } else {
                    mEdtSearch.setText("");
                    hideKeyboard();
                    mEdtSearch.setFocusable(false);
                    mEdtSearch.setFocusableInTouchMode(true);
                }
                break;
            case R.id.main_top_btn_menu:
                // The drawer opens only when the host activity is MainActivity; anywhere else the
                // tap does nothing.
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openDrawer();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left empty: an HTTP error, a failed load-more or a failed refresh changes nothing in this
     * fragment's views.
     */
    @Override
    public void onHttpException(String message) {

    }

    @Override
    public void loadMoreFailure() {

    }

    @Override
    public void onRefreshFailure(String message) {

    }

    @Override
    public void updateData(BaseBean data) {
        // A reply that comes after onDestroyView (the views are unbound) is dropped; a view made
        // again asks for the menu again.
        if (null == mRvMain) {
            return;
        }
        // Any BaseBean other than a MenuBean makes this cast throw ClassCastException.
        mMenuBean = (MenuBean) data;

        // Groups are flattened in response order into the one list that backs both the main list
        // and the search filter; a refresh replaces what an earlier load put there.
        mDataList.clear();
        // For groups [A, B] and [C] the list becomes A, B, C, so main-list position 2 is C.
        for (MenuBean.DataBean dataBean : mMenuBean.getData()) {
            mDataList.addAll(dataBean.getCountryList());
        }

        // The main list gets a new adapter on every reply; a tap passes that row's country id,
        // with no league bean, to the parent's country screen.
        MenuRvAdapter adapter = new MenuRvAdapter(getActivity(), mDataList);
        mRvMain.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                if (getParentFragment() instanceof MenuMainFragment) {
                    ((MenuMainFragment) getParentFragment()).selectorFragment(MenuMainFragment.MENU_FRAGMENT_YAG_COUNTRY, adapter.getItem(position).getCountryId(), null);
                }
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Needs an attached activity, since getActivity() is null once the fragment is detached.
        // toggleSoftInput flips the keyboard's state, and HIDE_NOT_ALWAYS hides it unless it was
        // shown with SHOW_FORCED.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        // Does nothing before onCreateView has created the presenter.
        if (null != mPresenter) {
            mPresenter.getMenuInfo(true);
        }
    }
}
