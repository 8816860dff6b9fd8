/*
 * Collects feedback text and a contact entry and posts them to a feedback endpoint. Clicking the
 * commit button reads and trims both fields and validates them with checkInput. Only after that
 * passes does it build an HTTP request carrying the general environment parameters plus the two
 * arguments. The request's success or failure is reported with a toast. A failed validation shows
 * its own toast and sends nothing.
 */
package com.lansabex.ttpod.hd.app.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.RequestCallback;
import com.lansabex.android.sdk.lib.util.EnvironmentUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.library.cache.UiHelper;

import java.util.regex.Pattern;

public class SettingFeedbackFragment extends SettingFragment implements View.OnClickListener {

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.setting_feedback, container, false);
        ((Button) view.findViewById(R.id.setting_feedback_commit)).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.setting_feedback_commit:
                // The fields are read from getView at click time, so the layout from
                // initContentView must still be attached; trimming makes whitespace-only input
                // count as empty.
                String editFeedbackContent = ((EditText) getView().findViewById(R.id.setting_feedback_edit_content))
                        .getText().toString().trim();
                String editFeedbackContact = ((EditText) getView().findViewById(R.id.setting_feedback_edit_contact))
                        .getText().toString().trim();
                if (checkInput(editFeedbackContent, editFeedbackContact)) {
                    // The fields are sent as entered under the names proposalContent and qqNum.
                    new HttpRequest<BaseResult>(BaseResult.class, "http://feedback.example/m.do").
                        addParams(EnvironmentUtils.Parameters.general()).
                        addArgument("proposalContent", editFeedbackContent).
                        addArgument("qqNum", editFeedbackContact).
                        execute(new RequestCallback<BaseResult>() {
                        
                        // The callback only shows a toast and leaves the form fields unchanged.
                        @Override
                        public void onRequestSuccess(BaseResult result) {
                            UiHelper.showToastResource(R.string.setting_feedback_success);
                        }
                        
                        @Override
                        public void onRequestFailure(BaseResult result) {
                            UiHelper.showToastResource(R.string.network_connect_fail);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private boolean checkInput(String content, String number) {
        if (StringUtils.isEmpty(number) || StringUtils.isEmpty(content)) {
            UiHelper.showToastResource(R.string.setting_feedback_need_input);
            return false;
        }
        // Accepts optional surrounding whitespace, a word-character local part with dot- or
        // hyphen-joined segments, and a domain that ends in a letters-only suffix.
        String emailRegEx =
                "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        // A contact that matches the email pattern returns true here; only a non-matching one goes
        // on to the digit check.
        if (!(StringUtils.isEmpty(number) || java.util.regex.Pattern.matches(emailRegEx, number))) {
            // Used with matches(), so the whole string must be digits; "123a" fails.
            Pattern qqNum = Pattern.compile("[0-9]*");
            if (!qqNum.matcher(number).matches()) {
                UiHelper.showToastResource(R.string.setting_feedback_contact_type_error);
                return false;
            }
        }
        return true;
    }

}
