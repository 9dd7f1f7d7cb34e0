/*
 * Shows a post's pictures full-size in a pager, one SimpleDraweeView per page loaded from the
 * server's picture URL. The title reads "current/total" and follows each swipe; the picture list
 * and the start page both come from the intent.
 */
package com.landevel.powernet;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landevel.entity.response.UploadPic;
import com.landevel.network.HttpMethods;

import java.util.List;

/**
 * 查看帖子图片：extras "pic" 为帖子的图片，从 "pos" 那张开始，左右翻看
 */
public class PicsActivity extends BaseActivity {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Read by the adapter and the title listener; getCount calls size() on it, so the "pic" extra
     * must be present.
     */
    private List<UploadPic> pics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pics);
        ButterKnife.bind(this);
        pics = getIntent().getParcelableArrayListExtra("pic");
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // whole test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView pic = new SimpleDraweeView(PicsActivity.this);
                pic.setImageURI(Uri.parse(HttpMethods.PIC_URL + pics.get(position).getImgPath()));
                container.addView(pic);
                return pic;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view on destroy keeps only the pages the pager still retains inside
                // the container.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so the second of five pictures reads "2/5".
                titleName.setText((position + 1) + "/" + pics.size());
            }
        });
        int pos = getIntent().getIntExtra("pos", 0);
        pager.setCurrentItem(pos);
        // Moving to the page already shown reports no selection, so for pos 0 the listener would
        // never set the title; setting it here covers every start page, e.g. pos 2 of 5 reads
        // "3/5".
        titleName.setText((pos + 1) + "/" + pics.size());
    }
}
