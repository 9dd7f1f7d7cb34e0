/*
 * Shows the branch list from the server in a vertical RecyclerView and hands the picked branch
 * name back to the caller. onCreate binds views, setViews creates the empty list and the layout,
 * then getData sends a signed request. Both the success and the error callbacks of its subscriber
 * call setAdapter, so the list is attached either way; it is empty when the first call fails or
 * the result code is not 100. Tapping a row returns the branch name and closes the screen, while
 * the second click callback opens the dialer for that row's phone number.
 */
package com.landevel.powernet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.SchoolListAdapter;
import com.landevel.entity.request.SchoolParam;
import com.landevel.entity.response.BookRes;
import com.landevel.entity.response.School;
import com.landevel.listener.MyItemClickListener;
import com.landevel.listener.MyItemClickListener2;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;

import java.util.ArrayList;

import rx.Subscriber;

public class SchoolListActivity extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created empty in setViews and filled only in onNext; the adapter and both click callbacks
     * index into this same list, so adapter positions map directly to entries here.
     */
    private ArrayList<School> data; //列表数据
    private SchoolListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        ButterKnife.bind(this);
        setViews();
        getData();
    }

    private void setViews() {
        titleName.setText("选择分校");
        data = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,  LinearLayoutManager.VERTICAL));
    }


    //获取分校列表数据
    private void getData() {
        // The service name plus the stored user id and token make up the request, which is passed
        // through Utils.getSign before getSchoolList sends it.
        SchoolParam params = new SchoolParam();
        params.setService("app.branchlist");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The adapter is still attached on failure, showing whatever data holds (nothing
                // on a first load), and then the snackbar asks the user to retry later.
                setAdapter();
                Utils.showSnackBar(SchoolListActivity.this, titleName, "请稍后再试");
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                // Only result code 100 appends branches; any other code leaves data unchanged but
                // still falls through to build the adapter.
                if (baseResponse.resultCode == 100) {
                    BookRes bookRes = (BookRes) baseResponse.resultData;
                    data.addAll(bookRes.getBranchs());
                }
                setAdapter();
            }
        };
        HttpMethods.getInstance().getSchoolList(subscriber, Utils.getSign(params));
    }

    private void setAdapter() {
        adapter = new SchoolListAdapter(data, this, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The position comes from the tapped child view, so it indexes the same data list
                // the adapter was built from.
                int pos = recyclerView.getChildAdapterPosition(v);
                Intent intent = new Intent();
                intent.putExtra("name", data.get(pos).getBranchName());
                setResult(0, intent);
                finish();
            }
        }, new MyItemClickListener2() {
            @Override
            public void onItemClick (int parent, int child) {
                Intent dialIntent =  new Intent(Intent.ACTION_DIAL);
                // parent is used as the row index into data; child is not read by this callback.
                Uri telUri = Uri.parse("tel:" + data.get(parent).getTelPhone());
                dialIntent.setData(telUri);
                startActivity(dialIntent);
            }
        });
        recyclerView.setAdapter(adapter);
    }




}
