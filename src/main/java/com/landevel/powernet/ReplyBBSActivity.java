/*
 * Lets the user write a comment on a forum post, optionally addressed to another user, and posts
 * it. onCreate reads postId and an optional User from the launching Intent. setViews labels the
 * screen, wires the reply button and attaches a watcher that strips emoji as they are typed and
 * updates the character counter. reply builds a "forum.posts.comment" BBSReplyParam with the
 * stored token and user id, then shows a blocking dialog. On resultCode 100 it returns a success
 * extra to the caller and finishes.
 */
package com.landevel.powernet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.request.BBSReplyParam;
import com.landevel.entity.response.User;
import com.landevel.network.HttpMethods;
import com.landevel.network.HttpResult;
import com.landevel.util.CloseActivityClass;
import com.landevel.util.MyApplication;
import com.landevel.util.Utils;

import rx.Subscriber;

/**
 * 发表
 */

public class ReplyBBSActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.titleName)
    TextView titleName;

    @BindView(R.id.count)
    TextView count;

    @BindView(R.id.reply)
    TextView reply;
    @BindView(R.id.content)
    EditText content;

    private Intent intent;
    private int postId;
    private User user;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_bbs);
        ButterKnife.bind(this);
        intent = getIntent();
        // postId falls back to 0 when the extra is missing; user may be null, and then no user id
        // is sent as the target.
        postId = intent.getIntExtra("postId", 0);
        user = intent.getParcelableExtra("user");
        setViews();
        CloseActivityClass.list.add(this);
    }

    private void setViews() {
        titleName.setText("回复");
        reply.setOnClickListener(this);
        if (user != null) {
            content.setHint("@" + user.getUserName() + " 说点什么吧...");
        }
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Looks at the character just before the cursor, which is the one most recently
                // typed; at the start of the text the index is -1 and nothing is checked.
                int selectionStart = content.getSelectionStart() - 1;
                if (selectionStart >= 0) {
                    if (isEmojiCharacter(editable.charAt(selectionStart))) {
                        Editable text = content.getText();
                        // Deleting from the Editable fires this watcher again, which then checks
                        // the new character before the cursor and refreshes the counter.
                        text.delete(selectionStart, selectionStart + 1);
                    }
                }
                // Display only: 12 characters show as "12/140 字", and nothing in this watcher
                // stops typing past 140.
                count.setText(editable.toString().length() + "/" + "140 字");
            }
        });
    }

    // Control characters (other than NUL, tab, LF, CR), surrogate halves and the private use area
    // 0xE000-0xF8FF count as emoji; full-width punctuation such as ，and ！ (0xFF00-0xFFEF) does not
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || ((codePoint > 0xD7FF) && (codePoint < 0xE000))) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xF8FF)) || ((codePoint >= 0x10000) &&
                (codePoint <= 0x10FFFF));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reply:
                // Only empty text is refused; content made only of whitespace is still sent.
                if (TextUtils.isEmpty(content.getText().toString())) {
                    Utils.showSnackBar(getApplicationContext(), titleName, "说点什么吧");
                } else {
                    reply();
                }
                break;
        }
    }

    /**
     * 帖子评论
     */
    private void reply() {
        // Created once and reused on later replies; it is not cancelable, so the screen stays
        // blocked until the request ends.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.loading));
            dialog.setCancelable(false);
        }
        dialog.show();
        BBSReplyParam bbsReplyParam = new BBSReplyParam();
        bbsReplyParam.setPostId(postId + "");
        bbsReplyParam.setUserToken(MyApplication.getInstance().getUserToken());
        bbsReplyParam.setService("forum.posts.comment");
        bbsReplyParam.setContent(content.getText().toString());
        bbsReplyParam.setUserId(MyApplication.getInstance().getUserIdStr());
        if (user != null) {
            bbsReplyParam.setTargetId(user.getUserId());
        } else {
            // Sent as an empty string rather than left unset when no user was passed in.
            bbsReplyParam.setTargetId("");
        }
        Subscriber<HttpResult.BaseResponse> subscriber = new Subscriber<HttpResult.BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Utils.showSnackBar(getApplicationContext(), titleName, "评论失败");
            }

            @Override
            public void onNext(HttpResult.BaseResponse response) {
                dialog.dismiss();
                if (response.resultCode == 100) {
                    // Returns result code 0 with the extra success=true. Only this branch finishes
                    // the activity; other codes keep the typed text on screen for another try.
                    setResult(0, new Intent().putExtra("success",true));
                    finish();
                } else {
                    Utils.showSnackBar(getApplicationContext(), titleName, response.resultMsg);
                }
            }
        };
        HttpMethods.getInstance().commentBBs(subscriber, Utils.getSign(bbsReplyParam));
    }


}
