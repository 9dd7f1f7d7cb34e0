/*
 * Lists question categories for one type given at creation, fetched from the question.major.list
 * service, and opens QuestionTypeActivity for the tapped category. onCreateView reads the type,
 * binds and sets up the list, then fetches with needClear set; a swipe refresh fetches the same
 * way. Each reply updates the shared data list in onNext and then rebuilds the adapter over it.
 * The subscriber field holds the latest request so onDestroyView can unsubscribe it.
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

import com.landevel.adapter.TypeQuesAdapter;
import com.landevel.entity.request.QuesTypeParam;
import com.landevel.entity.response.QuesType;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.LoginActivity;
import com.landevel.powernet.R;
import com.landevel.powernet.practise.QuestionTypeActivity;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.recyclerview.DividerItemDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 试题分类列表
 */
public class TypeQuesFragment extends Fragment {

    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;

    private TypeQuesAdapter adapter;
    private List<QuesType> data;
    /**
     * Reset to 1 on a cleared load and then incremented after every successful reply, so it reads
     * 2 after the first one.
     */
    private int page = 1;
    /**
     * Set true when a reply carries any code other than 100 or 500, and back to false on a cleared
     * load.
     */
    private Boolean isEnd = false;
    /**
     * When true, a successful reply empties the list before adding. It is set before the first
     * fetch and on every refresh and not reset here, so each successful reply replaces the list.
     */
    private Boolean needClear = false;

    private String type;
    /** The list request in flight, dropped with the view so a late reply finds no detached fragment. */
    private Subscriber<HttpResult.BaseResponse> subscriber;

    /**
     * The type goes into the arguments so it survives re-creation of the fragment; onCreateView
     * reads it back.
     */
    public static TypeQuesFragment newInstance(String type) {

        Bundle args = new Bundle();
        args.putString("type", type);
        TypeQuesFragment fragment = new TypeQuesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_type, container, false);

        // getArguments() must be the bundle set by newInstance; a fragment built without it has no
        // arguments and this line throws.
        type = getArguments().getString("type");

        ButterKnife.bind(this, view);
        setViews();
        needClear = true;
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
        // The request carries the stored user id and token, the type from the arguments, and the
        // work status from MyApplication as the exam type.
        QuesTypeParam params = new QuesTypeParam();
        params.setService("question.major.list");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setUnityType(type);
        params.setExamType(MyApplication.getInstance().getWorkStatus());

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
                    // A cleared load resets paging: page goes back to 1, and the increment below
                    // then makes it 2.
                    if (needClear) {
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }
                    // The payload is cast to a list of QuesType and appended after any clearing
                    // above.
                    data.addAll((List<QuesType>) response.resultData);
                    page++;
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
        HttpMethods.getInstance().getQuestionType(subscriber, Utils.getSign(params));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }

    private void setAdapter() {
        // A new adapter is built over the same data list on each call instead of the old one being
        // notified.
        adapter = new TypeQuesAdapter(data, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The tapped row's adapter position indexes data directly, so the adapter must
                // show rows in list order.
                int pos = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                Intent intent = new Intent(getActivity(), QuestionTypeActivity.class);
                intent.putExtra("pId", data.get(pos).getMajorId());
                intent.putExtra("name", data.get(pos).getMajorName());
                // A category counts as open if it is bought or free: bought false and free true
                // gives isBuy true.
                intent.putExtra("isBuy", data.get(pos).getIsBuy() || data.get(pos).getIsFree());
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
