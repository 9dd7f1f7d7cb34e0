/*
 * Shows the categories under one question bank as a refreshable list. From a chosen category the
 * user can practise, take an exam, or review wrong or collected questions, and a separate button
 * starts an exam on the whole bank. onCreate reads the launch extras in setViews, then getData
 * loads the list, and its subscriber rebuilds the adapter through setAdapter. A tapped row stores
 * its index in pos, which every action of the dialog built by showDialog reads. startExam fetches
 * exam data and opens the exam screen, while practice progress comes back through onActivityResult
 * and updates that row in place.
 */
package com.landevel.powernet.practise;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landevel.adapter.QuestionTypeAdapter;
import com.landevel.entity.request.QuesTypeParam;
import com.landevel.entity.request.exam.StartExamParam;
import com.landevel.entity.response.QuesType;
import com.landevel.entity.response.exam.StartExamResponse;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.powernet.BaseActivity;
import com.landevel.powernet.LoginActivity;
import com.landevel.powernet.R;
import com.landevel.powernet.exam.StartExamActivity;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;
import com.landevel.view.dialog.ChooseExamTypeDialog;
import com.landevel.view.recyclerview.DividerItemDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class QuestionTypeActivity extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.exam)
    TextView exam;

    /**
     * Categories shown in the list; created in setViews and filled by getData, then read by index
     * in the click handlers, so it must exist before any response arrives.
     */
    private List<QuesType> data;
    private QuestionTypeAdapter adapter;
    private Intent intent;
    /**
     * Bank id from the "pId" extra, defaulting to 0; sent as the list request's parent id and used
     * as the majorId when the whole bank is examined.
     */
    private int pId; //用来获取题目类型
    private String type; //用来区分试题库的类型
    /**
     * Read from the "isBuy" extra (default false); both exam entry points refuse to start while it
     * is false, and it is forwarded to PractiseActivity.
     */
    private Boolean isBuy;
    /**
     * Adapter position of the last tapped row; set in the item click listener before showDialog
     * runs, and every dialog callback indexes data with it.
     */
    int pos;

    private int page = 1;
    private Boolean isEnd = false;
    /**
     * Set by pull-to-refresh so that the next code-100 response empties data and resets paging
     * before adding rows, instead of appending to the old ones.
     */
    private Boolean needClear = false;
    /**
     * Progress dialog for startExam, created on first use and reused afterwards; each callback of
     * the exam request dismisses it.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_type);
        ButterKnife.bind(this);
        intent = getIntent();

        // setViews must run first, because it reads the extras that getData sends and creates the
        // data list the response handler writes into.
        setViews();
        getData();
    }

    private void setViews(){
        titleName.setText(intent.getStringExtra("name"));
        pId = intent.getIntExtra("pId",pId);
        type = intent.getStringExtra("type");
        isBuy = intent.getBooleanExtra("isBuy",false);

        data = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.blue);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                needClear = true;
                getData();
            }
        });
    }

    /**
     * Requests the category list for the current user, work status, bank type and pId; the
     * parameter object goes through Utils.getSign before HttpMethods sends it, and all list
     * updates happen in the subscriber.
     */
    private void getData(){
        QuesTypeParam params = new QuesTypeParam();
        params.setService("question.major.list");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setExamType(MyApplication.getInstance().getWorkStatus());
        params.setUnityType(type);
        params.setPId(pId+"");

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // onNext already rebuilds the adapter, so this only covers the case where nothing
                // was added, giving the list an empty adapter.
                if (data.size()==0){
                    setAdapter();
                }
            }

            @Override
            public void onError(Throwable e) {
                // An adapter is attached even on failure, so the list still gets an adapter when
                // the request fails.
                setAdapter();
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                if (response.resultCode == 100) {
                    if (needClear) {
                        data.clear();
                        page = 1;
                        isEnd = false;
                    }
                    // resultData is cast unchecked; the response for this service is expected to
                    // carry a List of QuesType.
                    data.addAll((List<QuesType>) response.resultData);
                    page++;
                } else if (response.resultCode == 500) {
                    MyApplication.getInstance().rmUserIdAndUserToken();
                    MyApplication.getInstance().setUserName("");
                    MyApplication.getInstance().setPassWord("");
                    Intent i = new Intent(QuestionTypeActivity.this, LoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    CloseActivityClass.exitClint();
                } else {
                    isEnd = true;
                }
                recyclerView.hideMoreProgress();
                // The adapter is rebuilt after every response, whatever its code, so the list
                // always matches data.
                setAdapter();
            }
        };

        HttpMethods.getInstance().getQuestionType(subscriber, Utils.getSign(params));
    }

    private void setAdapter(){
        adapter = new QuestionTypeAdapter(data, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The index is the clicked view's adapter position in the RecyclerView, kept in
                // the field so that the dialog callbacks can read it later.
                pos = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                // A category with a question count of 0 only shows a toast; any other count opens
                // the action dialog.
                if (data.get(pos).getQuestionCount() == 0) {
                    Toast.makeText(getApplicationContext(), "类别下暂时没有题目",
                            Toast.LENGTH_SHORT).show();
                } else {
                    showDialog();
                }

            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void showDialog(){
        ChooseExamTypeDialog dialog = new ChooseExamTypeDialog(this, new ChooseExamTypeDialog.ChooseListener() {
            @Override
            public void practise() {
                Intent intent = new Intent(QuestionTypeActivity.this, PractiseActivity.class);
                intent.putExtra("name",data.get(pos).getMajorName());
                intent.putExtra("majorId",data.get(pos).getMajorId());
                intent.putExtra("total",data.get(pos).getQuestionCount());
                intent.putExtra("historyNo", data.get(pos).getHistoryNo());
                intent.putExtra("isBuy", isBuy);
                intent.putExtra("pos", pos);
                // Request code 0 and the "pos" extra let onActivityResult find which row's
                // historyNo to update when PractiseActivity returns.
                startActivityForResult(intent, 0);
            }

            @Override
            public void exam() {
                // Category exam: startExam with isParent false, which sends type "1" and opens the
                // exam screen with examType 1.
                if (isBuy) {
                    startExam(data.get(pos).getMajorId(), false);
                } else {
                    Toast.makeText(getApplicationContext(), "您尚未购买该题库", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void wrong() {
                Intent intent = new Intent(QuestionTypeActivity.this, WrongActivity.class);
                intent.putExtra("majorId",data.get(pos).getMajorId());
                startActivity(intent);
            }

            @Override
            public void collect() {
                Intent intent = new Intent(QuestionTypeActivity.this, CollectActivity.class);
                intent.putExtra("majorId",data.get(pos).getMajorId());
                startActivity(intent);
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Requests exam data for majorId and opens StartExamActivity with it. isParent sets the
     * request type and the examType extra together: true gives "2" and 2 (whole bank, called with
     * pId), false gives "1" and 1 (one category).
     */
    private void startExam(int majorId, Boolean isParent) {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("正在获取考试信息");
            dialog.setCancelable(false);
        }
        dialog.show();
        StartExamParam params = new StartExamParam();
        params.setService("exam.data.init");
        params.setUserId(MyApplication.getInstance().getUserIdStr());
        params.setUserToken(MyApplication.getInstance().getUserToken());
        params.setExamType(MyApplication.getInstance().getWorkStatus());
        if (isParent) params.setType("2");
        else params.setType("1");
        params.setMajorId(majorId+"");

        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
                // The dialog is not cancelable, so it is dismissed on completion, on error and in
                // onNext, letting no path leave it on screen.
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Utils.showSnackBar(getApplicationContext(), titleName, "请稍后再试");
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                dialog.dismiss();
                if (response.resultCode == 100) {
                    StartExamResponse startExamResponse = (StartExamResponse) response.resultData;
                    Intent intent = new Intent(QuestionTypeActivity.this, StartExamActivity.class);
                    intent.putExtra("startExamResponse", startExamResponse);
                    if (isParent) intent.putExtra("examType", 2);
                    else intent.putExtra("examType", 1);
                    startActivity(intent);
                } else {
                    // Any other code shows the server's resultMsg and stays on this screen.
                    Toast.makeText(getApplicationContext(), response.resultMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };

        HttpMethods.getInstance().startExam(subscriber, Utils.getSign(params));

    }

    /**
     * Whole-bank exam button: requires isBuy and at least one question across the loaded
     * categories.
     */
    @OnClick(R.id.exam)
    public void onClick() {
        if (isBuy) {
            int total = 0 ;
            int size = data.size();
            // Sums the question counts of the loaded rows only; for example counts 0, 0 and 3 give
            // 3, so the exam starts, while an empty or all-zero list shows a toast.
            for (int i =0; i<size;i++) {
                total += data.get(i).getQuestionCount();
            }

            if (total == 0) {
                Toast.makeText(getApplicationContext(), "类别下暂没有题目",
                        Toast.LENGTH_SHORT).show();
            } else {
                startExam(pId, true);
            }

        } else {
            Toast.makeText(getApplicationContext(), "您尚未购买该题库", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 0 with a non-null intent is handled. The returned "progress" becomes
        // that row's historyNo and only that row is redrawn; pos defaults to 0 when the extra is
        // absent.
        if (intent!=null &&requestCode == 0) {
            int progress = intent.getIntExtra("progress", 0);
            int pos = intent.getIntExtra("pos", 0);
            data.get(pos).setHistoryNo(progress);
            adapter.notifyItemChanged(pos);
        }
    }
}
