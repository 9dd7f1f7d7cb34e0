/*
 * Lists the user's messages of type "2" from the user.info.message service, with pull-to-refresh
 * and load-more. setViews makes a refresh ask for page 1 and replace the data, and makes load-more
 * ask for the next page while isEnd is false. getData sends the signed request, and its subscriber
 * appends each answer to data. The listeners and subscribers share page, isEnd and needClear. The
 * first answer on a view, a failure, or an empty result goes through setAdapter, which sets a new
 * adapter; later answers only notify the existing one.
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

import com.landevel.adapter.msg.BBSMsgAdapter;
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

public class BBSMsgFragment extends Fragment {
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    private List<MsgRes> data;
    private BBSMsgAdapter adapter;

    /**
     * isEnd stops load-more after a non-100 answer. page is the next page to request. needClear
     * marks the next request as a refresh.
     */
    private Boolean isEnd = false;
    private int page = 1;
    private Boolean needClear = false;
    public static BBSMsgFragment newInstance() {
        Bundle args = new Bundle();
        BBSMsgFragment fragment = new BBSMsgFragment();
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
        // Message type "2" is sent with the user id and token. The param is passed through
        // Utils.getSign before getMsgList.
        param.setService("user.info.message");
        param.setUserId(MyApplication.getInstance().getUserIdStr());
        param.setUserToken(MyApplication.getInstance().getUserToken());
        param.setType("2");
        // Example: with two pages loaded, page is 3, so a load-more sends "3" and a refresh sends
        // "1".
        if (needClear){
            param.setPageNo("1");
        }else{
            param.setPageNo(page + "");
        }
        // The answer is handled with its own request's flag: a refresh and a load-more may overlap.
        final Boolean clear = needClear;
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // An empty result still gets an adapter, so the empty list is shown.
                if (data.size() == 0){
                    setAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                // resultCode 100 counts as success. A refresh answer clears data and sets page to
                // 1 before the append, so page ends at 2. Any other code sets isEnd, which blocks
                // load-more until a refresh succeeds.
                if (response.resultCode == 100) {
                    if (clear) {
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }
                    // resultData is cast to a list of MsgRes before it is appended.
                    data.addAll((List<MsgRes>) response.resultData);
                    page++;
                }else{
                    isEnd = true;
                }
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                // A view with no adapter yet gets one. Later answers notify the existing adapter,
                // which keeps the list in place.
                if (recyclerView.getAdapter() == null) {
                    setAdapter();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        HttpMethods.getInstance().getMsgList(subscriber, Utils.getSign(param));
    }

    private void setAdapter() {
        // The view's first answer, a failed load or an empty list sets a new adapter over the list.
        adapter = new BBSMsgAdapter(data);
        recyclerView.setAdapter(adapter);
    }
}
