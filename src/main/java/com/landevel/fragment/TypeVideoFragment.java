/*
 * Lists video course categories for one type from the course.major.list service and opens
 * VideoTypeActivity for the tapped one. onCreateView reads type and showIcon from the arguments,
 * sets up the list and fetches, and a swipe refresh fetches again. A successful reply replaces the
 * whole list at once, and every reply rebuilds the adapter. showIcon goes to the adapter and to
 * the opened screen, and also decides whether that screen is started for a result.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.adapter.TypeVideoAdapter;
import com.landevel.entity.request.VideoTypeParam;
import com.landevel.entity.response.VideoType;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.LoginActivity;
import com.landevel.powernet.R;
import com.landevel.powernet.VideoTypeActivity;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 视频课程
 */
public class TypeVideoFragment extends Fragment {

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    private TypeVideoAdapter adapter;
    private List<VideoType> data;
    /**
     * Set true by any reply except code 500; nothing here sets it back to false.
     */
    private Boolean isEnd = false;
    private Boolean needClear = false;

    private String type;
    /**
     * Read from the arguments in onCreateView; getBoolean gives false if the key is missing.
     */
    private Boolean showIcon;
    /** The list request in flight, dropped with the view so a late reply finds no detached fragment. */
    private Subscriber<HttpResult.BaseResponse> subscriber;

    /**
     * showIcon is unboxed for putBoolean, so a null argument throws here.
     */
    public static TypeVideoFragment newInstance(String type, Boolean showIcon) {

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("showIcon", showIcon);
        TypeVideoFragment fragment = new TypeVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_type, container, false);
        // Both values come from the bundle written by newInstance and must be read before setViews
        // and getData use them.
        type = getArguments().getString("type");
        showIcon = getArguments().getBoolean("showIcon");
        ButterKnife.bind(this, view);
        setViews();
        getData();
        return view;
    }

    private void setViews() {
        // A new empty list on each onCreateView, so a re-created view has no rows until its fetch
        // returns.
        data = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needClear = true;
                getData();
            }
        });
    }

    private void getData() {
        // The request carries the service name, the stored user id and token, and the type from
        // the arguments.
        VideoTypeParam params = new VideoTypeParam();
        params.setService("course.major.list");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setUnityType(type);

        // Kept in the field for onDestroyView; each call replaces the previous subscriber.
        subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // When nothing has been loaded, an adapter is still set over the empty list.
                if (data.size() == 0) {
                    setAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request sets an adapter over whatever the list already holds, so
                // earlier rows stay on screen.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                if (response.resultCode == 100) {
                    // Clearing on every success means the list always holds just the latest
                    // returned categories, whatever needClear says.
                    data.clear();
                    data.addAll((List<VideoType>) response.resultData);
                    isEnd = true;
                } else if (response.resultCode == 500) {
                    // On code 500 the stored id, token, user name and password are wiped first,
                    // then the login screen opens, then exitClint runs.
                    MyApplication.getInstance().rmUserIdAndUserToken();
                    MyApplication.getInstance().setUserName("");
                    MyApplication.getInstance().setPassWord("");
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    CloseActivityClass.exitClint();
                } else {
                    isEnd = true;
                }
                // Every reply, whatever its code, hides the load-more spinner and rebuilds the
                // adapter from data.
                recyclerView.hideMoreProgress();
                setAdapter();
            }
        };
        HttpMethods.getInstance().getVideoType(subscriber, Utils.getSign(params));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }

    private void setAdapter() {
        // A new adapter over the same list on each call; it also receives showIcon.
        adapter = new TypeVideoAdapter(data, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The tapped row's adapter position indexes data directly, so the adapter must
                // show rows in list order.
                int pos = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                Intent intent = new Intent(getActivity(), VideoTypeActivity.class);
                intent.putExtra("pId", data.get(pos).getMajorId());
                intent.putExtra("name", data.get(pos).getMajorName());
                intent.putExtra("type", type);
                intent.putExtra("showIcon", showIcon);
                // Bought and free go as two separate extras here, not combined into one flag.
                intent.putExtra("isBuy",data.get(pos).getBuy());
                intent.putExtra("isFree",data.get(pos).getFree());
                // With showIcon false the host activity starts the screen for a result with
                // request code 0, so the result reaches the activity's onActivityResult rather
                // than this fragment's. With showIcon true it is a plain start.
                if (!showIcon) {
                    getActivity().startActivityForResult(intent, 0);
                    return;
                }
                startActivity(intent);

            }
        }, showIcon);
        recyclerView.setAdapter(adapter);
    }
}
