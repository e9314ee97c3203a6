/*
 * Collects a feedback message and a category from the user and posts them to the server. The radio
 * group keeps the chosen category in a field, and a text watcher caps the message at 1000
 * characters and updates a counter. The submit button sends the trimmed text through
 * submitFeedback. The button is disabled while a request is pending and re-enabled when either
 * callback runs.
 */
package com.torrevan.collectcard.activity.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.torrevan.collectcard.R;
import com.torrevan.collectcard.base.BaseActivity;

import user.UserManager;

import network.ApiHolder;
import network.ApiService;
import network.StringCallback;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {


    /**
     * Category sent with the feedback. It starts as the default label and is replaced by the text
     * of whichever radio button gets checked, so the server receives the visible label rather than
     * an id.
     */
    private String type = "产品建议";
    @BindView(R.id.iv_back)  ImageView mBackIV;
    @BindView(R.id.toolbar_title_tv)  TextView mTitleTV;
    @BindView(R.id.et_feedback) EditText mFeedbackET;
    @BindView(R.id.tv_number) TextView mNumberTV;
    @BindView(R.id.tv_submit)  TextView mSubmitTV;
    @BindView(R.id.btn_feedback_jy)  RadioButton btnFbJy;
    @BindView(R.id.btn_feedback_kts) RadioButton  btnFbKts;
    @BindView(R.id.btn_feedback_ys) RadioButton  btnFbYs;
    @BindView(R.id.btn_feedback_qt) RadioButton btnFbQt;
    @BindView(R.id.radioGroup)  RadioGroup radioGroup;

    @Override
    public void initData() {
        mTitleTV.setText(R.string.activity_feedback_title);

        // The counter starts from the field's current text; with the usual empty field it shows 0
        // of 1000.
        if (TextUtils.isEmpty(mFeedbackET.getText().toString())) {
            mNumberTV.setText("0/1000");
        } else {
            mNumberTV.setText(mFeedbackET.getText().length() + "/20");
        }

        // Registers both the length watcher and the submit click handler, so it has to run before
        // the user can type or submit.
        initInputLimit(1000);

        radioGroup.setOnCheckedChangeListener(
                (radioGroup, radioButtonId) ->
                        setFeedbackType(radioGroup, radioButtonId));

    }

    /**
     * Sends message and type as a map through the API service; the response is parsed as JSON and
     * handled according to its numeric code.
     */
    private void submitFeedback(String s) {
        Map<String, String> map = new HashMap<>();
        map.put("message", s);
        map.put("type", type);

        ApiService apiService = ApiHolder.apiClient.create(ApiService.class);
        apiService.feedback(map)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.i("FeedbackActivity", response);
                        mSubmitTV.setClickable(true);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Code 100001 means success and closes the screen, 100101 logs the
                            // user out, and any other code shows the server's message. A response
                            // that is not valid JSON only prints the stack trace, leaving the
                            // screen open with submit re-enabled.
                            if (jsonObject.getInt("code") == 100001) {
                                ToastUtils.showShortToast(mContext, "提交成功！");
                                FeedbackActivity.this.finish();
                            } else if (jsonObject.getInt("code") == 100101) {
                                UserManager.logout(mContext);
                            } else {
                                ToastUtils.showShortToast(mContext, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        mSubmitTV.setClickable(true);
                    }
                });

    }

    private void setFeedbackType(RadioGroup group, int radioButtonId) {
        // Looks up the checked id inside the group; its label text becomes the type.
        RadioButton radioButton =  group.findViewById(radioButtonId);
        type = radioButton.getText().toString();
    }


    private void initInputLimit(final int maxNum) {
        mFeedbackET.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text as it was before the edit so that afterTextChanged can check its
                // length against the limit.
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                // The counter shows the current length against maxNum, for example 12/1000.
                mNumberTV.setText(length + "/" + maxNum);

                editStart = mFeedbackET.getSelectionStart();
                editEnd = mFeedbackET.getSelectionEnd();

                //输入的文字大于记录最大值，就不能输入了
                if (temp.length() > maxNum) {
                    // When over the limit, this removes the range from one before the selection
                    // start to the selection end (cursor at 1001 removes 1000..1001), then
                    // rewrites the field and puts the cursor back at the saved start.
                    editable.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    mFeedbackET.setText(editable);
                    mFeedbackET.setSelection(tempSelection);
                }
            }
        });
        mSubmitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is what gets sent, so input made only of spaces counts as empty
                // and shows a prompt instead.
                String s = mFeedbackET.getText().toString().trim();
                if (!AppUtils.isEmpty(s)) {
                    // Disabled before the request so repeated taps don't send duplicate feedback;
                    // both callbacks turn it back on.
                    mSubmitTV.setClickable(false);
                    submitFeedback(s);
                } else {
                    ToastUtils.showShortToast(mContext,"请输入建议与投诉");
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // The back arrow just closes the activity.
        mBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

}
