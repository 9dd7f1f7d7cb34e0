/*
 * Shows a home screen with an auto-scrolling image banner, a row of page-indicator dots under it
 * and twelve shortcut buttons. On the first view creation the layout is bound, pull-to-refresh is
 * set up and getData requests the banner list. Each successful response refills the shared data
 * list, sizes the banner container, rebuilds the pager adapter and rebuilds the dots. The adapter,
 * the page-click handler and the page-change handler all index into that same list, and the dots
 * array lines up with it position for position. The shortcut buttons open other screens with an
 * integer type extra.
 */
package com.landevel.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.entity.request.HomeNewsParam;
import com.landevel.entity.response.HomeNews;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.AdvertisesActivity;
import com.landevel.powernet.HomeNewsActivity;
import com.landevel.powernet.R;
import com.landevel.powernet.WebViewActivity;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.viewpager.AutoScrollViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class Fragment0New extends Fragment {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.icon0)
    TextView icon0;
    @BindView(R.id.icon1)
    TextView icon1;
    @BindView(R.id.icon2)
    TextView icon2;
    @BindView(R.id.icon3)
    TextView icon3;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.icon4)
    TextView icon4;
    @BindView(R.id.icon5)
    TextView icon5;
    @BindView(R.id.icon6)
    TextView icon6;
    @BindView(R.id.icon7)
    TextView icon7;
    @BindView(R.id.icon8)
    TextView icon8;
    @BindView(R.id.icon9)
    TextView icon9;
    @BindView(R.id.icon10)
    TextView icon10;
    @BindView(R.id.icon11)
    TextView icon11;
    @BindView(R.id.top)
    RelativeLayout top;
    @BindView(R.id.viewpager)
    AutoScrollViewPager viewpager;
    @BindView(R.id.viewGroup)
    LinearLayout viewGroup;


    /**
     * Cached so that onCreateView inflates, binds and fetches only once per fragment instance;
     * later calls return this same view.
     */
    private View view;
    /**
     * Banner items from the last successful response. It is created once in setViews and then
     * cleared and refilled in place, so the adapter and listeners that hold on to it see the new
     * items.
     */
    private List<HomeNews> data;
    private WindowManager wm;
    private int width;
    private LayoutInflater inflater;
    private ImageView dot;
    /**
     * One indicator per banner item, indexed like data; it is assigned only when a response holds
     * at least two items.
     */
    private ImageView[] dots;

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static Fragment0New newInstance() {
        Bundle args = new Bundle();
        Fragment0New fragment = new Fragment0New();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds and starts a fetch. Later calls hand back the
        // existing view without requesting the banner again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment0_new, container, false);
            ButterKnife.bind(this, view);
            setViews();
            getData();
        }
        return view;
    }

    private void setViews() {
        data = new ArrayList<>();
        // The banner stays hidden until a response with code 100 arrives, so an empty or failed
        // load shows no blank area.
        top.setVisibility(View.GONE);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
        // A pull starts another fetch; the subscriber in getData stops the spinner when the
        // request ends either way.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    private void getData() {

        HomeNewsParam homeNewsParam = new HomeNewsParam();
        // The service name and the current user's id and token go into the request object, which
        // is passed through Utils.getSign before HttpMethods.getHomeNews sends it and reports back
        // through the subscriber.
        homeNewsParam.setService("advertised.list");
        homeNewsParam.setUserId(MyApplication.getInstance().getUserIdStr());
        homeNewsParam.setUserToken(MyApplication.getInstance().getUserToken());

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // Both completion and error end the refresh spinner, so a failed request does not
                // leave it running.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                // Only result code 100 updates the banner; any other code leaves the previous
                // items and views as they are.
                if (baseResponse.resultCode == 100) {
                    top.setVisibility(View.VISIBLE);
                    // Clearing and refilling the same list object keeps getCount and the click
                    // handlers reading the new items.
                    data.clear();
                    data.addAll((List<HomeNews>)baseResponse.resultData);
                    wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
                    width = wm.getDefaultDisplay().getWidth();
                    // Banner height is half the screen width at full width, e.g. a 1080-pixel-wide
                    // display gives a 540-pixel-tall banner.
                    top.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width/2));
                    // The pager is rebuilt before the dots, and both read the freshly filled data.
                    initViewPager();
                    initDot();
                }
            }
        };

        HttpMethods.getInstance().getHomeNews(subscriber, Utils.getSign(homeNewsParam));
    }

    private void initViewPager() {
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough here.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                inflater = LayoutInflater.from(getActivity());
                // Inflated without a parent so that it can be added to the pager container below.
                View view = inflater.inflate(R.layout.item_banner, null);

                // The image address is PIC_URL followed by the item's thumb path; the parsed URI
                // is handed to the SimpleDraweeView to load.
                String url = HttpMethods.PIC_URL + data.get(position).getThumbPath();
                Uri uri = Uri.parse(url);
                SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.icon);
                icon.setImageURI(uri);

                (container).addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                (container).removeView((View) object);
            }
        });

        viewpager.setScrollFactgor(5);
        viewpager.setOffscreenPageLimit(4);  // 设置缓存的页面数量。未来在页面切换时使用。默认是1
        viewpager.startAutoScroll(2000);  // 开始自动滚动。传入滚动的时间间隔（毫秒）为单位

        viewpager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager autoScrollPager, int currentitem) {

                // currentitem indexes data directly, so the opened page belongs to the tapped
                // banner. The detail address is BASE_URL plus the gateway path with the detail
                // service name and the item's adId as query parameters.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title",data.get(currentitem).getTitle());
                intent.putExtra("content",data.get(currentitem).getTitle());
                String url = HttpMethods.BASE_URL + "gateway.do?service=advertised.detail&adId="+data.get(currentitem).getAdId();
                intent.putExtra("url",url);
                startActivity(intent);

            }
        });

        // 设置 viewpager 的 OnPageChangeListener
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the dot at the selected position gets the selected image and every other
                // one is reset, e.g. moving to page 2 of 4 leaves dots 0, 1 and 3 unselected.
                for (int i = 0; i < dots.length; i++) {
                    if (position != i) {
                        dots[i].setBackgroundResource(R.mipmap.ic_banner_unselect);
                    } else {
                        dots[position].setBackgroundResource(R.mipmap.ic_banner_selected);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds one 25-by-25-pixel indicator per banner item, with 10 pixels of horizontal and 3 of
     * vertical margin. The first dot starts selected to match the pager's first page.
     */
    private void initDot() {
        // A single banner item gets no dots. Old dots are removed first, so that a refresh neither
        // keeps a stale row nor stacks a second row next to the first.
        viewGroup.removeAllViews();
        if (data.size() > 1) {
            dots = new ImageView[data.size()];

            // A single LayoutParams object is shared by every dot, since all of them have the same
            // size and margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
            params.setMargins(10, 3, 10, 3);

            for (int i = 0; i < data.size(); i++) {
                dot = new ImageView(getActivity());
                dot.setLayoutParams(params);
                // 把圆点放入dots中
                dots[i] = dot;
                dots[i].setTag(i);

                if (i == 0) {
                    dots[i].setBackgroundResource(R.mipmap.ic_banner_selected);
                } else {
                    dots[i].setBackgroundResource(R.mipmap.ic_banner_unselect);
                }

                // 把圆点都放入容器中
                viewGroup.addView(dots[i]);
            }


        }

    }


    /**
     * One handler serves all twelve shortcuts: each id picks the target screen and the integer
     * "type" extra it is started with. icon0 and icon4 open AdvertisesActivity with types 1 and 2,
     * and the rest open HomeNewsActivity.
     */
    @OnClick({R.id.icon0, R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6, R.id.icon7,  R.id.icon8, R.id.icon9, R.id.icon10, R.id.icon11})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon0:
                Intent intent0 = new Intent(getActivity(), AdvertisesActivity.class);
                intent0.putExtra("type",1);
                startActivity(intent0);
                break;
            case R.id.icon1:
                Intent intent1 = new Intent(getActivity(), HomeNewsActivity.class);
                intent1.putExtra("type",23);
                startActivity(intent1);
                break;
            case R.id.icon2:
                Intent intent2 = new Intent(getActivity(), HomeNewsActivity.class);
                intent2.putExtra("type",24);
                startActivity(intent2);
                break;
            case R.id.icon3:
                Intent intent3 = new Intent(getActivity(), HomeNewsActivity.class);
                intent3.putExtra("type",25);
                startActivity(intent3);
                break;
            case R.id.icon4:
                Intent intent4 = new Intent(getActivity(), AdvertisesActivity.class);
                intent4.putExtra("type",2);
                startActivity(intent4);
                break;
            case R.id.icon5:
                Intent intent5 = new Intent(getActivity(), HomeNewsActivity.class);
                intent5.putExtra("type",26);
                startActivity(intent5);
                break;
            case R.id.icon6:
                Intent intent6 = new Intent(getActivity(), HomeNewsActivity.class);
                intent6.putExtra("type",27);
                startActivity(intent6);
                break;
            case R.id.icon7:
                Intent intent7 = new Intent(getActivity(), HomeNewsActivity.class);
                intent7.putExtra("type",28);
                startActivity(intent7);
                break;
            case R.id.icon8:
                Intent intent8 = new Intent(getActivity(), HomeNewsActivity.class);
                intent8.putExtra("type",1);
                startActivity(intent8);
                break;
            case R.id.icon9:
                Intent intent9 = new Intent(getActivity(), HomeNewsActivity.class);
                intent9.putExtra("type",30);
                startActivity(intent9);
                break;
            case R.id.icon10:
                Intent intent10 = new Intent(getActivity(), HomeNewsActivity.class);
                intent10.putExtra("type",31);
                startActivity(intent10);
                break;
            case R.id.icon11:
                Intent intent11 = new Intent(getActivity(), HomeNewsActivity.class);
                intent11.putExtra("type",32);
                startActivity(intent11);
                break;
        }
    }
}
