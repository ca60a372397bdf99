/*
 * Lets a signed-in user change the password through a form with old, new and repeated password
 * fields. A click on button1 checks connectivity and the form, then doPost sends the old and new
 * passwords with the stored user token from a worker thread. The worker stores the raw reply in
 * returnStr before posting a code to Handler. Handler reads returnStr on the UI thread, toasts the
 * server message and closes the screen when the status is 200. All user feedback goes through the
 * centred Toast helper.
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

public class SetPassWordActivity extends BaseActivity implements View.OnClickListener {

    TextView title_name_textview;
        EditText editText1;
        EditText editText2;
        EditText editText3;

        /**
         * Written by the doPost worker thread and read by Handler for code 200; the write happens
         * before the message is sent, so the reply is in place when it is read.
         */
        private String returnStr;
        /**
         * Filled by ViewUtils.inject in onCreate, which must run after setContentView so that the
         * view exists.
         */
        @ViewInject(R.id.shang_text)
        TextView shang_text;private SharePreferenceUtil spUtil;

        /**
         * Created while the activity is built, so handleMessage runs on that thread rather than
         * the worker. Code 200 means a reply without "error", 444 covers failures, and 999 shows
         * msg.obj as it is.
         */
        Handler Handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                                case 200: {   //发送成功
                                        try {
                                                // Parses returnStr, not msg.obj, which is empty for
                                                // this code; a reply that is not JSON or lacks
                                                // message or status only prints a stack trace.
                                                final JSONObject root = new JSONObject(returnStr );
                                                Toast(root.getString("message"));
                                                // Status is compared as a string, so the screen
                                                // closes only for "200"; any other status leaves the
                                                // form open after its message is shown.
                                                if (root.getString("status").equals("200")){
                                                        SetPassWordActivity.this.finish();
                                                }

                                        } catch (JSONException e) {
                                                e.printStackTrace();
                                        }
                                }
                                break;

                                case 444: {     //网络错误
                                        // A fixed text is shown; the error string carried in
                                        // msg.obj is not displayed for this code.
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
                setContentView(R.layout.activity_user_set_pass);
                ViewUtils.inject(this);

                title_name_textview = (TextView) findViewById(R.id.title_name_textview);
                title_name_textview.setText("修改密码");

                editText1 = (EditText) findViewById(R.id.editText1);
                editText2 = (EditText) findViewById(R.id.editText2);
                editText3 = (EditText) findViewById(R.id.editText3);
                findViewById(R.id.button1).setOnClickListener(this);
                findViewById(R.id.title_back_btn).setOnClickListener(this);
                spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");

        }

        /**
         * Returns true only when all three fields are non-blank after trimming and the new and
         * repeated values match; otherwise it toasts the first problem found and returns false.
         * Example: "a", "b", "c" fails the match and toasts the consistency message, while "a",
         * "b", "b" passes.
         */
        private boolean isNull(){
                if (editText1.getText().toString().trim().equals("")){
                        Toast("“密码”不应为空");
                }else if (editText2.getText().toString().trim().equals("")){
                        Toast("“新密码”不应为空");
                }else if (editText3.getText().toString().trim().equals("")){
                        Toast("“重复密码”不应为空");
                }else if (editText3.getText().toString().trim().equals(editText2.getText().toString().trim())){
                        return true;
                }else{
                        Toast("“新密码”要与“重复密码”一致");
                }
                return false;

        }

        @Override
        public void onClick(View v) {
                switch (v.getId()){
                        case R.id.title_back_btn:
                                SetPassWordActivity.this.finish();
                                break;
                        case R.id.button1:
                                NetworkState networkState = new NetworkState();
                                // Connectivity is checked first, so an offline click toasts
                                // without validating the form.
                                if (networkState.isNetworkConnected(getApplicationContext())) {
                                        // doPost starts only when validation returns true; each
                                        // such click starts its own request thread.
                                        if (isNull())
                                        doPost();
                                }else{
                                        Toast("没有网络，无法修改密码。请连接WIFI或开启数据连接");
                                }
                                break;
                }
        }
        private void doPost() {
                final Http http = new Http();
                new Thread(new Runnable(){
                        @Override
                        public void run() {
                                try {
                                        //发送POST请求
                                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                                        // Field values are read on the worker thread at send time
                                        // and trimmed the same way isNull trims them.
                                        params.add(new BasicNameValuePair("oldpassword",editText1.getText().toString().trim()));
                                        params.add(new BasicNameValuePair("newpassword",editText2.getText().toString().trim()));
                                        // The token saved under user_token is appended to the URL
                                        // as a query parameter rather than added to params.
                                        String url=PublicFinals.WEB_IP+"update/password?token="+spUtil.getData("user_token");
                                        // Blocks only this worker thread until the reply arrives.
                                        returnStr = http.doPost(url, params);
                                        //判断返回结果
                                        if(returnStr.indexOf("error")>-1){
                                                // A reply containing the substring "error" anywhere
                                                // is routed to 444, for example a JSON message that
                                                // mentions an error.
                                                sendMessage(444,returnStr);
                                        }else{
                                                sendMessage(200,"");
                                        }
                                } catch (ClientProtocolException e) {
                                        // Both exception kinds map to 444, so the user sees the
                                        // same network text in every failure case.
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
                // what selects the Handler branch and obj carries the text; the Handler queues the
                // message for its own thread, so the worker never touches views.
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
                // Centred with Gravity.CENTER and zero x and y offsets.
                Toast toast=Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);	//设置Toast居中
                toast.show();
        }



}
