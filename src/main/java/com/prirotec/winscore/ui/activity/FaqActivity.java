/*
 * Shows FAQ entries read from the bundled faq.xml asset. XmlPullUtil.PullParserChoice parses the
 * file, and FaqRvAdapter displays the entries in a vertical list. The close button finishes the
 * screen.
 */
package com.prirotec.winscore.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.BaseBean;
import com.prirotec.winscore.impl.BaseNormalView;
import com.prirotec.winscore.ui.adapter.FaqRvAdapter;
import com.prirotec.winscore.utils.XmlPullUtil;

import java.io.IOException;
import java.io.InputStream;

public class FaqActivity extends BaseActivity implements BaseNormalView {



    @BindView(R.id.faq_rv)
    RecyclerView faqRv;

    @BindView(R.id.include_state_layout)
    RelativeLayout includeStateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(getResources().getColor(R.color.background_181e3f));
        setContentView(R.layout.activity_faq);
        ButterKnife.bind(this);
        faqRv.setLayoutManager(new LinearLayoutManager(this));
        try {

            // An IOException while opening or reading the asset leaves the list without an
            // adapter; the exception is only printed.
            InputStream in = getAssets().open("faq.xml");
            FaqRvAdapter adapter = new FaqRvAdapter(this,XmlPullUtil.PullParserChoice(in));
            faqRv.setAdapter(adapter);


        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * FaqActivity_ViewBinding connects this method to the faq_btn_close view.
     */
    @OnClick(R.id.faq_btn_close)
    public void onViewClicked() {
        finish();
    }

    /**
     * The four BaseNormalView callbacks do nothing. The FAQ list comes only from the local asset,
     * and nothing in this class triggers these callbacks.
     */
    @Override
    public void loadMoreFailure() {

    }

    @Override
    public void onHttpException(String msg) {

    }

    @Override
    public void onRefreshFailure(String msg) {

    }

    @Override
    public void updateData(BaseBean baseBean) {

    }
}
