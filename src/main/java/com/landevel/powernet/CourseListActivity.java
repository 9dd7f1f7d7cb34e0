/*
 * Loads the course list from the server and shows it in a RecyclerView. Tapping a row returns that
 * course's title to the caller under the extra "name" and closes the screen. getData fills the
 * data list, and setAdapter then builds the adapter on success and failure alike.
 */
package com.landevel.powernet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.CourseListAdapter;
import com.landevel.entity.request.SchoolParam;
import com.landevel.entity.response.BookRes;
import com.landevel.entity.response.Course;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * 预约上课选择课程
 */
public class CourseListActivity extends BaseActivity {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CourseListAdapter adapter;
    /**
     * Created empty in setViews before getData runs, so the subscriber can add to it; an error or
     * a non-100 code leaves it empty, and an empty list is shown.
     */
    private ArrayList<Course> data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        ButterKnife.bind(this);
        setViews();
        getData();
    }

    private void setViews() {
        titleName.setText("选择课程");
        data = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    private void getData() {
        SchoolParam schoolParam = new SchoolParam();
        // The request uses the app.branchlist service, and the courses are read from the BookRes
        // carried in its reply.
        schoolParam.setService("app.branchlist");
        schoolParam.setUserId(MyApplication.getInstance().getUserIdStr());
        schoolParam.setUserToken(MyApplication.getInstance().getUserToken());


        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                if (response.resultCode == 100) {
                    // resultData is cast to BookRes, so this depends on getSchoolList delivering
                    // that type for this service.
                    BookRes bookRes = (BookRes) response.resultData;
                    data.addAll(bookRes.getCourses());
                }
                setAdapter();
            }
        };
        HttpMethods.getInstance().getSchoolList(subscriber, Utils.getSign(schoolParam));
    }

    private void setAdapter() {
        adapter = new CourseListAdapter(data, this, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The row's adapter position indexes data directly, because the adapter was built
                // from this same list.
                int pos = recyclerView.getChildAdapterPosition(view);
                Intent intent = new Intent();
                intent.putExtra("name", data.get(pos).getTitle());
                // Result code 0 is passed; BookActivity checks only the request code and that an
                // Intent came back.
                setResult(0, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
