/*
 * Shows a form for changing the phone number, with old, new and repeated number fields. A click on
 * button1 checks connectivity and the form, and when both pass it only shows a toast. doPost,
 * sendMessage and Handler form a worker-to-UI-thread path: a worker posts the old and new values
 * with the stored token and keeps the reply in returnStr. Handler then reads that reply to toast
 * the server message and close on status 200. All feedback goes through the centred Toast helper.
 */
package ssyx.longlive.course;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;

public class SetPhoneNumActivity extends BaseActivity implements View.OnClickListener {

    TextView title_name_textview;
        EditText editText1;
        EditText editText2;
        EditText editText3;

        /**
         * Written by the doPost worker before it sends code 200 and read afterwards in Handler, so
         * the write must stay ahead of sendMessage.
         */
        private String returnStr;
        /**
         * Non-null only after ViewUtils.inject runs in onCreate.
         */
        @ViewInject(R.id.shang_text)
        TextView shang_text;private SharePreferenceUtil spUtil;

        /**
         * Built together with the activity, so handleMessage runs on the UI thread. Code 200
         * parses returnStr, 444 shows a fixed network text, and 999 shows msg.obj directly.
         */
        Handler Handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                                case 200: {   //发送成功
                                        try {
                                                // msg.obj is empty for code 200, so the reply is
                                                // taken from returnStr; any JSONException, such as a
                                                // missing message key, only prints a stack trace.
                                                final JSONObject root = new JSONObject(returnStr );
                                                Toast(root.getString("message"));
                                                // Closes only when status is exactly the string
                                                // "200"; other statuses keep the form open after the
                                                // message toast.
                                                if (root.getString("status").equals("200")){
                                                        SetPhoneNumActivity.this.finish();
                                                }

                                        } catch (JSONException e) {
                                                e.printStackTrace();
                                        }
                                }
                                break;

                                case 444: {     //网络错误
                                        Toast("网络连接失败，请检查网络设置");
                                }
                                break;
                                case 999: {     //直接显示错误内容
                                        Toast(msg.obj.toString());
                                }
                                break;
                        }
                        super.handleMessage(msg);
                }
        };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_user_set_phone);
                ViewUtils.inject(this);
                // shang_text is set only by ViewUtils.inject above, so this call must stay below
                // it.
                shang_text.setText("个人设置");
                title_name_textview = (TextView) findViewById(R.id.title_name_textview);
                title_name_textview.setText("修改手机号");

                editText1 = (EditText) findViewById(R.id.editText1);
                editText2 = (EditText) findViewById(R.id.editText2);
                editText3 = (EditText) findViewById(R.id.editText3);
                findViewById(R.id.button1).setOnClickListener(this);
                findViewById(R.id.title_back_btn).setOnClickListener(this);
                spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");

        }

        /**
         * True only when all three trimmed fields are non-empty and the new and repeated numbers
         * are equal. Example: "1", "2", "" toasts the empty repeat field and returns false; "1",
         * "2", "2" returns true. Only the first failing check produces a toast.
         */
        private boolean isNull(){
                if (editText1.getText().toString().trim().equals("")){
                        Toast("“手机号”不应为空");
                }else if (editText2.getText().toString().trim().equals("")){
                        Toast("“新手机号”不应为空");
                }else if (editText3.getText().toString().trim().equals("")){
                        Toast("“重复手机号”不应为空");
                }else if (editText3.getText().toString().trim().equals(editText2.getText().toString().trim())){
                        return true;
                }else{
                        Toast("“新手机号”要与“重复手机号”一致");
                }
                return false;

        }

        @Override
        public void onClick(View v) {
                switch (v.getId()){
                        case R.id.title_back_btn:
                                SetPhoneNumActivity.this.finish();
                                break;
                        case R.id.button1:
                                NetworkState networkState = new NetworkState();
                                // Without a network the form is not validated at all; only the
                                // offline toast is shown.
                                if (networkState.isNetworkConnected(getApplicationContext())) {
                                        if (isNull()) {
                                                // A valid form ends here with a toast; doPost is not
                                                // invoked from this branch.
                                                Toast("没有“修改手机号的接口”");
                                        }
                                }else{
                                        Toast("没有网络，无法修改手机号。请连接WIFI或开启数据连接");
                                }
                                break;
                }
        }
        /**
         * Runs the request on a new thread so the blocking Http call stays off the UI thread, and
         * reports back only through sendMessage.
         */
        private void doPost() {
                final Http http = new Http();
                new Thread(new Runnable(){
                        @Override
                        public void run() {
                                try {
                                        //发送POST请求
                                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                                        // The phone values are sent under the oldpassword and
                                        // newpassword keys to the update/password endpoint built
                                        // below.
                                        params.add(new BasicNameValuePair("oldpassword",editText1.getText().toString().trim()));
                                        params.add(new BasicNameValuePair("newpassword",editText2.getText().toString().trim()));
                                        // The stored user_token is attached as a URL query
                                        // parameter.
                                        String url=PublicFinals.WEB_IP+"update/password?token="+spUtil.getData("user_token");
                                        returnStr = http.doPost(url, params);
                                        //判断返回结果
                                        if(returnStr.indexOf("error")>-1){
                                                // Any reply containing "error" goes to 444, so the
                                                // user sees the generic network text, not the reply
                                                // itself.
                                                sendMessage(444,returnStr);
                                        }else{
                                                sendMessage(200,"");
                                        }
                                } catch (ClientProtocolException e) {
                                        // Both exception types become code 444; the exception text
                                        // rides in obj but the 444 branch does not display it.
                                        sendMessage(444,e.toString());
                                } catch (IOException e) {
                                        sendMessage(444,e.toString());
                                }
                        }
                }).start();

        }

        /**
         * 调用发送Message
         * @param what
         * @param str
         */
        private void sendMessage(int what, String str){
                // Packs the code and text into a new Message and queues it on Handler, which moves
                // the result onto the UI thread.
                Message mes = new Message();
                mes.what = what;
                mes.obj=str;
                Handler.sendMessage(mes);
        }

        /**
         * 调用Toast
         * @param str
         */
        private void Toast(String str){
                // Centred on screen with zero offsets; uses the application context.
                Toast toast=Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);	//设置Toast居中
                toast.show();
        }



}
