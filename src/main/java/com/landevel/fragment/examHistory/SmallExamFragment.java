/*
 * Lists the user's exam history of one type in a list that supports pull-to-refresh and load-more.
 * onCreateView reads the type, sets up the list with setViews, and asks for the first page with
 * getData. A refresh asks for page 1 and replaces the data. Reaching the end asks for the next
 * page until isEnd is set. The listeners and the response subscriber share page, isEnd and
 * needClear; the subscriber appends each answer to data and then shows it through setAdapter.
 */
package com.landevel.fragment.examHistory;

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

import com.landevel.adapter.examHistory.ExamHistoryAdapter;
import com.landevel.entity.request.examHistory.ExamHistoryParam;
import com.landevel.entity.response.examHistory.ExamHistory;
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

public class SmallExamFragment extends Fragment {
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    /**
     * Read from the arguments and sent as the request's type.
     */
    private String type ;
    private List<ExamHistory> data;
    private ExamHistoryAdapter adapter;
    /**
     * The next page number to request. It starts at 1 and goes up by one after each page that is
     * appended.
     */
    private int page = 1;
    /**
     * Set by a non-100 answer. While it is true, load-more sends no request.
     */
    private Boolean isEnd = false;
    /**
     * Marks the next request as a refresh, which asks for page 1 and replaces data instead of
     * appending to it.
     */
    private Boolean needClear = false;

    public static SmallExamFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type",type);
        SmallExamFragment fragment = new SmallExamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_small_exam, container, false);
        ButterKnife.bind(this, view);

        // getArguments is expected to be non-null, which holds when the fragment was made through
        // newInstance.
        type = getArguments().getString("type");

        setViews();
        getData();

        return view;
    }

    private void setViews() {
        data = new ArrayList<>();
        // A new view lists again from the first page.
        page = 1;
        isEnd = false;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needClear = true;
                getData();
            }
        });
        // needClear is reset here so that the next page's answer is appended, not used to replace
        // the list.
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if (!isEnd){
                    needClear = false;
                    getData();
                }
            }
        }, 1);
    }

    /**
     * Sends the service name, the user id and token from MyApplication, the work status as exam
     * type, and the type. The param goes through Utils.getSign and then getExamHistory, and the
     * answer comes back to the subscriber below.
     */
    private void getData() {
        ExamHistoryParam param = new ExamHistoryParam();
        param.setService("user.info.exam");
        param.setUserId(MyApplication.getInstance().getUserIdStr());
        param.setUserToken(MyApplication.getInstance().getUserToken());
        param.setExamType(MyApplication.getInstance().getWorkStatus());
        param.setType(type);
        // Example: after two pages have loaded, page is 3. A load-more sends "3", while a refresh
        // sends "1" and leaves page alone until the answer comes.
        if (needClear){
            param.setPageNo("1");
        }else{
            param.setPageNo(page + "");
        }
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // Shows the list even when no data came back, so the empty list state is shown.
                if (data.size() == 0){
                    setAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list is still given its adapter, so whatever data holds is shown.
                // page and isEnd keep their values.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                // resultCode 100 counts as success. A refresh answer clears data and sets page to
                // 1 before the append, so page ends at 2. Any other code sets isEnd, which stops
                // load-more until a refresh succeeds.
                if (response.resultCode == 100) {
                    if (needClear) {
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }
                    // resultData is cast to a list of ExamHistory before it is appended.
                    data.addAll((List<ExamHistory>) response.resultData);
                    page++;
                }else{
                    isEnd = true;
                }
                // The load-more progress is stopped after every answer, whether it succeeded or
                // not.
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                setAdapter();
            }
        };
        HttpMethods.getInstance().getExamHistory(subscriber, Utils.getSign(param));
    }

    private void setAdapter() {
        // A view gets its adapter on its first load; later loads notify it of the change, so the
        // list keeps its place.
        if (recyclerView.getAdapter() == null) {
            adapter = new ExamHistoryAdapter(data);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
