/*
 * Shows forum categories in a pull-to-refresh list and opens a child category's post list when it
 * is tapped. Creating the view sets up the list, requests the categories and, if no user info is
 * held yet, requests that as well. Category responses fill the shared data list and rebuild the
 * adapter. A tapped child opens BBSListActivity for a result, and the number of new posts it
 * returns is added to that child's post count in the same list.
 */
package com.landevel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.BBSTypeParentAdapter;
import com.landevel.entity.request.BBSTypeParam;
import com.landevel.entity.request.UserInfoParam;
import com.landevel.entity.response.BBSType;
import com.landevel.entity.response.UserInfo;
import com.landevel.listener.MyItemClickListener2;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.BBSListActivity;
import com.landevel.powernet.R;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class Fragment3 extends Fragment {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    
    private View view;
    private List<BBSType> data;
    private BBSTypeParentAdapter adapter;
    /**
     * Next page number, starting at 1 and advanced after each successful response.
     */
    private int page = 1;
    /**
     * Set when the server answers with any code other than 100, and cleared again when the list is
     * reset.
     */
    private Boolean isEnd = false;
    private Boolean needClear = false;
    private UserInfo userInfo;

    public static Fragment3 newInstance() {
        Bundle args = new Bundle();
        Fragment3 fragment = new Fragment3();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view creation re-inflates, rebinds and refetches with needClear set, so the list
        // is rebuilt rather than appended to.
        view = inflater.inflate(R.layout.fragment3, container, false);
        ButterKnife.bind(this, view);
        setViews();
        needClear = true;
        getData();
        // userInfo outlives the view, so it is only requested while nothing has been stored yet.
        if (userInfo == null) {
            getUserInfo();
        }
        return view;
    }

    private void setViews() {
        titleName.setText("论坛");
        data = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull marks the next response as a replacement of the whole list.
                needClear = true;
                getData();
            }
        });
    }

    private void getData() {
        BBSTypeParam params = new BBSTypeParam();
        params.setService("forum.category.list");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // If no categories were added, an adapter is still attached so the list reflects
                // the empty data.
                if (data.size() == 0) {
                    setAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request still attaches an adapter over whatever categories are already
                // held.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                if (baseResponse.resultCode == 100) {
                    // needClear is set to true before every fetch in this class and nothing here
                    // sets it back to false. Each successful response therefore replaces the list,
                    // resets page to 1, then advances it to 2.
                    if (needClear) {
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }
                    data.addAll((List<BBSType>) baseResponse.resultData);
                    page++;
                } else {
                    isEnd = true;
                }
                // The load-more progress is hidden before the adapter is rebuilt for both success
                // and non-100 codes.
                recyclerView.hideMoreProgress();
                setAdapter();
            }
        };
        HttpMethods.getInstance().getBBSType(subscriber, Utils.getSign(params));

    }

    private void setAdapter() {
        // A new adapter is built on every call; its click listener receives the parent category
        // index and the child index within it.
        adapter = new BBSTypeParentAdapter(data, getActivity(), new MyItemClickListener2() {
            @Override
            public void onItemClick(int parent, int child) {
                // A null permission counts as allowed, and only an explicit false shows the
                // no-permission toast.
                if (data.get(parent).getChilds().get(child).getPermission() == null||data.get(parent).getChilds().get(child).getPermission()) {
                    Intent intent = new Intent(getActivity(), BBSListActivity.class);
                    // parent and child travel with the intent so that they come back in
                    // onActivityResult to locate the entry. Request code 0 matches the check
                    // there.
                    intent.putExtra("parent",parent);
                    intent.putExtra("child",child);
                    intent.putExtra("cateId",data.get(parent).getChilds().get(child).getCateId());
                    startActivityForResult(intent,0);
                } else{
                    Toast.makeText(getActivity(), "您没有进入这个模块的权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (data != null) {
                // Example: a child with postCount 12 and newBBSCount 3 becomes 15, while a missing
                // or zero count changes nothing. Missing parent or child extras default to 0, and
                // only the row at the parent index is redrawn.
                int newBBSCount = data.getIntExtra("newBBSCount",0);
                if (newBBSCount > 0) {
                    int parent = data.getIntExtra("parent",0);
                    int child = data.getIntExtra("child",0);

                    int count = this.data.get(parent).getChilds().get(child).getPostCount();
                    this.data.get(parent).getChilds().get(child).setPostCount(count+newBBSCount);
                    adapter.notifyItemChanged(parent);
                }
            }
        }
    }

    /**
     * Fetches the current user's info and keeps it only if none was stored in the meantime, so a
     * value given through setUserInfo wins over a late response. Errors are ignored.
     */
    private void getUserInfo() {
        UserInfoParam params = new UserInfoParam();
        params.setService("user.info.mine");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpResult.BaseResponse baseResponse) {
                if (baseResponse.resultCode == 100) {
                    if (userInfo == null) {
                        userInfo = (UserInfo) baseResponse.resultData;
                    }
                }
            }
        };
        HttpMethods.getInstance().getUserInfo(subscriber, Utils.getSign(params));
    }

    /**
     * A value set before onCreateView runs makes it skip the user info request.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

}
