/*
 * Edits the user's nickname. The current value comes from the "user_info" preferences, and the
 * title's right button sends the trimmed text to the server on a worker thread. The worker stores
 * the raw reply in returnStr and signals the handler with code 200 or 444, and the handler parses
 * the JSON status on the main thread. Status 200 saves the name, returns it with result code 20
 * and closes the screen; 8918 shows a forced-logout dialog; 500 shows the server's message.
 * initViews must run before setListener, because the listeners attach to the views it finds.
 */
package ssyx.longlive.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

public class ModifyNickName extends Activity {
    
    private TextView tvTitle, tvTitleRight;
    private EditText edtModifyName;
    
    private ImageView imgDelete;
    
    private String returnStr;
    
    private RelativeLayout rl_left_title;
    SharePreferenceUtil spUtil;
    Dialog dialog;
    
    /**
     * Created as a field while the activity is built, so it is bound to the main thread's looper
     * and does the UI work for results coming from the worker thread.
     */
    Handler handler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Shows msg.obj as a toast; doPost in this class sends only 200 and 444.
                case 999:
                    Utils.Toast(msg.obj.toString(), ModifyNickName.this);
                    break;
                case 200:
                    try
                    {
                        // For code 200 msg.obj is empty, so the reply is read from returnStr,
                        // which the worker set before sending the message. Statuses other than
                        // 200, 8918 and 500 only reach the log, and a non-JSON reply is only
                        // printed.
                        JSONObject root = new JSONObject(returnStr);
                        if (root.getInt("status") == 200) {// 上传成功
                            // Stores the field's current trimmed text, then reads it back from
                            // preferences into the result extra.
                            spUtil.addStringData("user_nickname", edtModifyName.getText()
                                    .toString().trim());
                            Intent intent = new Intent();
                            
                            intent.putExtra("nickname", spUtil.getData("user_nickname"));
                            
                            // Result code 20 with the "nickname" extra passes the new name to the
                            // caller.
                            ModifyNickName.this.setResult(20, intent);
                            
                            ModifyNickName.this.onBackPressed();
                        }
                        else if (root.getInt("status") == 8918) {// token失效
                            
                            showOffLineDialog();
                        }
                        else if (root.getInt("status") == 500) {
                            Toast.makeText(ModifyNickName.this, root.getString("message"), Toast.LENGTH_SHORT).show();
                            
                        }
                        
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    Utils.Log("返回数据", returnStr, PublicFinals.LOG);
                    
                    break;
                
                // Transport exceptions and replies containing "error" both arrive here, so they
                // show the same network message.
                case 444:
                    Utils.Toast("网络连接失败，请检查网络设置", ModifyNickName.this);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modify_nickname);
        spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
        initViews();
        setListener();
    }
    
    /**
     * 显示下线dialog
     */
    private void showOffLineDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the only way out is the button, which opens the login screen.
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                
                dialog.dismiss();
                
                Intent intent = new Intent();
                intent.setClass(ModifyNickName.this, LoginActivity.class);
                startActivity(intent);
                // 退出应用
                sendBroadQuit();
                
                finish();
            }
        });
        builder.show();
    }
    
    /**
     * 退出应用
     */
    private void sendBroadQuit()
    {
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");
        sendBroadcast(notify_change);
    }
    
    private void setListener()
    {
        imgDelete.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                
                edtModifyName.setText("");
            }
        });
        
        tvTitleRight.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // 这里处理修改昵称之后的点击事件
                
                if (NetworkState.isNetworkConnected(getApplicationContext())) { // 是否联网
                    // Counts Java chars of the untrimmed text, so six characters are rejected and
                    // five pass, whatever the script.
                    if (edtModifyName.getText().toString().length() > 5) {
                        Toast.makeText(ModifyNickName.this, "昵称不能超过5个汉字", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // 调接口修改昵称，结果保存在SharePreferenceUtil中
                        doPost();
                    }
                    
                }
                else {
                    Utils.Toast("没有网络，无法修改昵称", ModifyNickName.this);
                }
                
            }
        });
        
        rl_left_title.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                ModifyNickName.this.finish();
            }
        });
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with the call in onPause so the analytics library can time this screen.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @SuppressWarnings("unused")
    private void doPost()
    {
        final Http http = new Http();
        new Thread(new Runnable()
        {
            
            @Override
            public void run()
            {
                try
                {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("nickname", edtModifyName.getText().toString().trim()));
                    
                    params.add(new BasicNameValuePair("shadow_id", PublicFinals.shadow_id + ""));
                    
                    Utils.Log_i(PublicFinals.LOG, "**修改昵称**", PublicFinals.URL_USER_SET_NICKNAME);
                    
                    returnStr = http.doPost(PublicFinals.URL_USER_SET_NICKNAME + "?token=" + spUtil.getData("user_token"), params);
                    
                    Utils.Log_i(PublicFinals.LOG, "**修改昵称**返回数据", returnStr);
                    
                    
                    // A reply containing "error" counts as a failure; any other reply goes to the
                    // handler for the JSON status check.
                    if (returnStr.indexOf("error") > -1) {
                        sendMessage(444, returnStr);
                    }
                    else {
                        sendMessage(200, "");// 请求成功
                    }
                }
                catch (ClientProtocolException e)
                {
                    sendMessage(444, e.toString());
                }
                catch (IOException e)
                {
                    sendMessage(444, e.toString());
                }
            }
        }).start();
    }
    
    /**
     * Wraps the code and text in a Message so the handler processes it on the main thread.
     */
    private void sendMessage(int what, String obj)
    {
        Message mes = new Message();
        mes.what = what;
        mes.obj = obj;
        handler.sendMessage(mes);
    }
    
    private void initViews()
    {
        tvTitle = (TextView) findViewById(R.id.title_normal);
        tvTitle.setText("修改名称");
        
        tvTitleRight = (TextView) findViewById(R.id.title_normal_right);
        tvTitleRight.setVisibility(View.VISIBLE);
        
        edtModifyName = (EditText) findViewById(R.id.edt_modify_nickname);
        Utils.Log_i(PublicFinals.LOG, "-----", spUtil.getData("user_nickname"));
        edtModifyName.setText(spUtil.getData("user_nickname"));
        // Puts the cursor at the end of the stored nickname.
        edtModifyName.setSelection(spUtil.getData("user_nickname").length());
        
        // Warns on open when the stored name already exceeds the limit that the save button
        // enforces.
        if (edtModifyName.getText().toString().length() > 5) {
            Toast.makeText(ModifyNickName.this, "昵称不能超过5个汉字", Toast.LENGTH_SHORT).show();
        }
        
        imgDelete = (ImageView) findViewById(R.id.img_modify_delete);
        
        rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
    }
}
