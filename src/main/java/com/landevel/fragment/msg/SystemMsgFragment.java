/*
 * Lists the user's messages of type "1" from the user.info.message service, with pull-to-refresh
 * and load-more, in the same layout as the type "2" list. A refresh asks for page 1 and replaces
 * data. Load-more asks for the next page while isEnd is false. getData sends the signed request,
 * and its subscriber appends each answer to data. Every answer, failure or empty result then sets
 * a new SystemMsgAdapter over data through setAdapter.
 */
package com.landevel.fragment.msg;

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

import com.landevel.adapter.msg.SystemMsgAdapter;
import com.landevel.entity.request.msg.MsgParam;
import com.landevel.entity.response.msg.MsgRes;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.R;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SystemMsgFragment extends Fragment {
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    private List<MsgRes> data;
    private SystemMsgAdapter adapter;

    /**
     * isEnd stops load-more after a non-100 answer. page is the next page to request. needClear
     * marks the next request as a refresh.
     */
    private Boolean isEnd = false;
    private int page = 1;
    private Boolean needClear = false;
    public static SystemMsgFragment newInstance() {
        Bundle args = new Bundle();
        SystemMsgFragment fragment = new SystemMsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bbs_msg, container, false);
        ButterKnife.bind(this, view);

        setViews();
        getData();

        return view;
    }

    private void setViews() {
        data = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for page 1, and its answer replaces data.
                needClear = true;
                getData();
            }
        });
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Asks only while isEnd is false. needClear is reset so that the answer is
                // appended.
                if (!isEnd){
                    needClear = false;
                    getData();
                }
            }
        }, 1);
    }

    private void getData() {
        MsgParam param = new MsgParam();
        // Message type "1" is sent with the user id and token. The param is passed through
        // Utils.getSign before getMsgList.
        param.setService("user.info.message");
        param.setUserId(MyApplication.getInstance().getUserIdStr());
        param.setUserToken(MyApplication.getInstance().getUserToken());
        param.setType("1");
        // Example: with two pages loaded, page is 3, so a load-more sends "3" and a refresh sends
        // "1".
        if (needClear){
            param.setPageNo("1");
        }else{
            param.setPageNo(page + "");
        }
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                if (data.size() == 0){
                    setAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure a new adapter still shows whatever data holds. page and isEnd keep
                // their values.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                // resultCode 100 counts as success. The refresh flag is read when the answer
                // arrives, and a refresh answer clears data and sets page to 1 before the append,
                // so page ends at 2.
                if (response.resultCode == 100) {
                    if (needClear) {
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }
                    data.addAll((List<MsgRes>) response.resultData);
                    page++;
                }else{
                    // Any non-100 code ends paging until a refresh succeeds.
                    isEnd = true;
                }
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                // Each answer replaces the list's adapter with a new one over the same data.
                setAdapter();
            }
        };
        HttpMethods.getInstance().getMsgList(subscriber, Utils.getSign(param));
    }

    private void setAdapter() {
        adapter = new SystemMsgAdapter(data);
        recyclerView.setAdapter(adapter);
    }
}
