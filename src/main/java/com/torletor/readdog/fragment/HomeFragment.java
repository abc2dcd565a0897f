/*
 * Builds the home tab: a three-column grid of book entries from the home-page response, with a
 * banner header that has three shortcut buttons. initData gives the grid a layout manager and
 * calls getData. When the response arrives, getData regroups and filters the books, gives each one
 * a view type and span width, inserts a header row before each group, installs the adapter and
 * then calls initHeadView. initHeadView adds the banner to that adapter, so it must run after the
 * adapter exists, and the banner's buttons route back to onClick.
 */
package com.torletor.readdog.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rd.pageindicatorview.view.PageIndicatorView;
import com.rd.pageindicatorview.view.animation.AnimationType;
import com.torletor.readdog.BaseApplication;
import com.torletor.readdog.R;
import com.torletor.readdog.activity.RechargeWapActivity;
import com.torletor.readdog.adapter.HomeBannerAdapter;
import com.torletor.readdog.adapter.HomeMultipleItemAdapter;
import com.torletor.readdog.adapter.base.BaseQuickAdapter;
import com.torletor.readdog.entity.BannerEntity;
import com.torletor.readdog.entity.HomeEntity;
import com.torletor.readdog.entity.RCountrEntity;
import com.torletor.readdog.entity.RecorcEntity;
import com.torletor.readdog.fragment.base.BaseFragment;
import com.torletor.readdog.jokeradd.JokerShow;
import com.torletor.readdog.jokeradd.SharePreferenceUtils;
import com.torletor.readdog.networkaccess.RequestAccessUtils;
import com.torletor.readdog.ports.Y_NetWorkSimpleResponse;
import com.torletor.readdog.widget.autoscrollviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    /**
     * Created in initHeadView from the banner list of the response.
     */
    private HomeBannerAdapter homeBannerAdapter;
    /**
     * Null until the first successful response; initHeadView calls addHeaderView on it, so it must
     * be set before the banner is built.
     */
    private HomeMultipleItemAdapter homeMultipleItemAdapter;

    @Override
    protected void initData() {
        ((RecyclerView) findViewById(R.id.recyclerView)).setLayoutManager(new GridLayoutManager(getActivity(), 3) {
            // Vertical scrolling is switched off in the layout manager itself; horizontal keeps
            // GridLayoutManager's answer, which is false for this default vertical grid.
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return super.canScrollHorizontally();
            }
        });
        getData();
    }

    private void getData() {
        RequestAccessUtils.getData("http://books-api.example/android/Home/HomePage", new Y_NetWorkSimpleResponse<HomeEntity>() {
            @Override
            public void successResponse(final HomeEntity bean, JSONObject jsonObject) {
                if (!isAdded()) return; // 已被换下的标签页，迟到的应答不再处理
                //对书籍进行排序
                for (int i = 0; i < bean.getrCountrList().size() - 1; i++) {
                    for (int j = 0; j < bean.getrCountrList().size() - 1 - i; j++) {
                        if (bean.getrCountrList().get(j).getClassid() > bean.getrCountrList().get(j + 1).getClassid()) {
                            RCountrEntity rCountrEntity = bean.getrCountrList().get(j);

                            bean.getrCountrList().set(j, bean.getrCountrList().get(j + 1));
                            bean.getrCountrList().set(j + 1, rCountrEntity);
                        }
                    }
                }

                // Rebuilds the list in the order of the recorc list: for each category id, every
                // book with that classid is appended, so books whose classid matches no id are
                // dropped and the groups follow the recorc order, e.g. ids [7,5] with books
                // [5a,5b,7] give [7,5a,5b].
                List<RCountrEntity> rCountrEntities = new ArrayList<>();
                for (int i = 0; i < bean.getRecorcList().size(); i++) {
                    for (int j = 0; j < bean.getrCountrList().size(); j++) {
                        if (bean.getrCountrList().get(j).getClassid() == bean.getRecorcList().get(i).getId()) {
                            rCountrEntities.add(bean.getrCountrList().get(j));
                        }
                    }
                }
                bean.setrCountrList(rCountrEntities);

                // Drops books with classid 44, 43 or 62; i-- makes the loop check again the slot
                // the next book shifts into, so two such books in a row are both removed.
                for (int i = 0; i < bean.getrCountrList().size(); i++) {
                    if (bean.getrCountrList().get(i).getClassid() == 44 || bean.getrCountrList().get(i).getClassid() == 43 || bean.getrCountrList().get(i).getClassid() == 62) {
                        bean.getrCountrList().remove(bean.getrCountrList().get(i));
                        i--;
                    }

                }


                // Copies rtype from the matching category onto each book, then forces it to 0 when
                // the book's tp is 1.
                for (int i = 0; i < bean.getrCountrList().size(); i++) {
                    for (int j = 0; j < bean.getRecorcList().size(); j++) {
                        if (bean.getrCountrList().get(i).getClassid() == bean.getRecorcList().get(j).getId()) {
                            bean.getrCountrList().get(i).setRtype(bean.getRecorcList().get(j).getRtype());

                            if (bean.getrCountrList().get(i).getTp() == 1) {
                                bean.getrCountrList().get(i).setRtype(0);
                            }

                            // The span comes from the category's own rtype, not the book's
                            // possibly overridden one: rtype 1 gives span 1 (three books per row),
                            // anything else a full-width row; e.g. category rtype 1 with tp 1
                            // yields rtype 0 and span 1.
                            if (bean.getRecorcList().get(j).getRtype() == 1) {
                                bean.getrCountrList().get(i).setSpanSize(1);
                            } else {
                                bean.getrCountrList().get(i).setSpanSize(3);
                            }
                        }
                    }
                }

                // Starting at 0 means a first group whose classid is 0 gets no header.
                int lastClassId = 0;

                // Inserts a full-width header (rtype 3, title from the book's name) before each
                // run of a new classid. The insert moves the current book to i+1 and the header
                // takes slot i, whose classid now equals lastClassId, so the next pass skips it, and
                // size() is read again each pass. For example, classids [5,5,7] become
                // [H5,5,5,H7,7].
                for (int i = 0; i < bean.getrCountrList().size(); i++) {
                    if (lastClassId != bean.getrCountrList().get(i).getClassid()) {
                        lastClassId = bean.getrCountrList().get(i).getClassid();
                        RCountrEntity rCountrEntity = new RCountrEntity();
                        rCountrEntity.setClassid(bean.getrCountrList().get(i).getClassid());
                        rCountrEntity.setRtype(3);
                        rCountrEntity.setSpanSize(3);
                        rCountrEntity.setTitle(bean.getrCountrList().get(i).getName());
                        bean.getrCountrList().add(i, rCountrEntity);
                    }
                }

                // The adapter and the span lookup share the same bean list, so each position's
                // span is read from the entry shown there, including the inserted headers with
                // span 3.
                homeMultipleItemAdapter = new HomeMultipleItemAdapter(getActivity(), bean.getrCountrList());
                homeMultipleItemAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                        return bean.getrCountrList().get(position).getSpanSize();
                    }
                });
                ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(homeMultipleItemAdapter);
                initHeadView(bean.getBannerList());
            }

            // Neither a failed nor a finished request changes the screen; after a failure the grid
            // has no adapter and no banner.
            @Override
            public void failResponse(JSONObject response) {

            }

            @Override
            public void endResponse() {

            }
        }, HomeEntity.class);
    }

    /**
     * Inflates the banner header, links its pager to the page indicator, adds it to the grid
     * adapter, starts auto-scrolling and sends the three shortcut buttons to this fragment.
     */
    private void initHeadView(List<BannerEntity> bannerEntities) {
        homeBannerAdapter = new HomeBannerAdapter(getActivity(), bannerEntities);
        // The indicator set up below gets one dot per banner entry.
        final View headView = View.inflate(getActivity(), R.layout.adapter_home_banner_layout, null);
        ((AutoScrollViewPager) headView.findViewById(R.id.bannerViewPager)).setAdapter(homeBannerAdapter);
        ((PageIndicatorView) headView.findViewById(R.id.pageIndicatorView)).setCount(bannerEntities.size());
        ((PageIndicatorView) headView.findViewById(R.id.pageIndicatorView)).setAnimationType(AnimationType.WORM);
        ((PageIndicatorView) headView.findViewById(R.id.pageIndicatorView)).setRadius(2);
        ((AutoScrollViewPager) headView.findViewById(R.id.bannerViewPager)).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the indicator dot on the page the pager has just selected.
            @Override
            public void onPageSelected(int position) {
                ((PageIndicatorView) headView.findViewById(R.id.pageIndicatorView)).setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Needs homeMultipleItemAdapter, which getData creates just before calling this method.
        homeMultipleItemAdapter.addHeaderView(headView);
        ((AutoScrollViewPager) headView.findViewById(R.id.bannerViewPager)).startAutoScroll();

        // The fragment itself is the listener, so taps on these three views arrive in onClick
        // below.
        headView.findViewById(R.id.signTextView).setOnClickListener(HomeFragment.this);
        headView.findViewById(R.id.shelfTextView).setOnClickListener(HomeFragment.this);
        headView.findViewById(R.id.rechargeTextView).setOnClickListener(HomeFragment.this);
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container and kept in the inherited fragmentView
        // field.
        fragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        return fragmentView;
    }

    /**
     * Handles the banner's shortcut buttons; any other id falls through the switch and does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signTextView:
                // Reads the stored "baoyue" flag: when true only a toast is shown, otherwise
                // JokerShow.showDialog is opened with null and 0 arguments.
                boolean sign = SharePreferenceUtils.getBoolean(getContext(), "baoyue");    //读取数据
                if (sign == true) {
                    Toast.makeText(getActivity(), "您已购买过全站包了~！", Toast.LENGTH_SHORT).show();
                } else {
                    JokerShow.showDialog(getActivity(), null, 0, null);
                }


                break;
            case R.id.shelfTextView:
                // Delegates to the main activity held statically on BaseApplication, which must
                // already be set.
                BaseApplication.mainActivity.clickShelf();
                break;
            case R.id.rechargeTextView:
                startActivity(new Intent(getActivity(), RechargeWapActivity.class));
                break;
        }
    }
}
