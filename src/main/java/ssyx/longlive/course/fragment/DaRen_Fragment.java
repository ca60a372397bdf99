/*
 * Shows a paged ranking list fetched from the server for the categories stored in the user_info
 * preferences. onCreateView resets paging and calls updateRecord. updateRecord opens a loading
 * dialog and runs an HTTP GET on a worker thread, which stores the body in returnStr and posts a
 * status code to Handler. Handler parses the body on the main thread, appends the new rows to
 * initlistdata and rebuilds the adapter. Pulling down resets paging and reloads from the start,
 * while pulling up asks for the next page; nextpage and totalpage carry the paging state between
 * these calls.
 */
package ssyx.longlive.course.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;

import net.sf.json.JSONObject;

import org.apache.http.client.ClientProtocolException;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.DaRen_Adapter;
import ssyx.longlive.course.models.DaRenBang_List_JSON;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 达人榜列表
 */
public class DaRen_Fragment extends Fragment {
    PullToRefreshListView pulllist = null;
    ListView list;
    private TextView textView1;
    Dialog dialog;
    /**
     * nextpage is the page the next request asks for and totalpage is the server's last page; both
     * at zero means nothing has been loaded yet.
     */
    private int nextpage = 0;
    private int totalpage = 0;
    /**
     * Holds every row loaded since the last clearPageRoll; each reply's rows are appended here and
     * the whole list is given to a new adapter.
     */
    DaRenBang_List_JSON initlistdata = new DaRenBang_List_JSON();
    /**
     * Written by the worker thread before it posts 200; the handler reads the body from here
     * because the 200 message itself carries an empty string.
     */
    private String returnStr;
    SharePreferenceUtil spUtil;
    private String cat_id;
    private String cat_id2;
    android.os.Handler Handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the fragment left its activity has no activity to toast on
            // or build the adapter with; onCreateView loads again when it comes back.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 444:
                    Toast("网络连接失败，请检查网络设置");
                    dialog.dismiss();
                    break;
                case 999:
                    Toast(msg.obj.toString());
                    dialog.dismiss();
                    break;
                case 200://list数据成功
                    // A null result means the body did not parse or its status was not 200, and in
                    // that second case safeParseJson has already toasted the server's message.
                    DaRenBang_List_JSON listjson = safeParseJson(returnStr);
                    if (listjson == null) {
                        dialog.dismiss();
                        return;
                    }
                    //成功则写入新的分页信息
                    nextpage = listjson.getPage() + 1;
                    totalpage = listjson.getMaxpage();
                    //更新最新达人榜的更新时间
                    String updatetime = listjson.getUpdatetime();
                    textView1.setText("最新榜单时间" + updatetime);

                    // Appending rather than replacing keeps earlier pages on screen; only
                    // clearPageRoll empties the list.
                    initlistdata.getList().addAll(listjson.getList());

                    DaRen_Adapter adapter = new DaRen_Adapter(getActivity(), initlistdata.getList());
                    list.setAdapter(adapter);
                    showLastItemInList();
                    dialog.dismiss();
                    break;
            }
            // 444 and 999 show a toast and close the loading dialog.
            super.handleMessage(msg);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_da_ren_bang, null);
        spUtil = new SharePreferenceUtil(getActivity(), "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");

        pulllist = (PullToRefreshListView) view.findViewById(R.id.listView1);
        pulllist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                boolean pullfromTop = pulllist.hasPullFromTop();
                refreshList(pullfromTop);
            }
        });
        list = pulllist.getRefreshableView();

        textView1 = (TextView) view.findViewById(R.id.textView1);
        //初始化加载达人榜
        NetworkState ns = new NetworkState();
        boolean isConnect = ns.isNetworkConnected(getActivity());
        if (isConnect) {
            // Loading needs at least one of the two category ids; when both are empty only a hint
            // is shown and no request is made.
            if (cat_id.equals("") && cat_id2.equals("")) {
                Toast.makeText(getActivity(), "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
            } else {
                // Resetting first means the first request leaves out the page parameter and starts
                // from an empty list.
                clearPageRoll();
                updateRecord();//更新列表
            }
        } else {
            Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接");
        }
        return view;
    }

    private void updateRecord() {
        //分3种状态  1 初始加载， 2.加载记录，3.没有更多了
        if (nextpage <= totalpage || (nextpage + totalpage <= 0)) {
            dialog = Utils.createLoadingDialog(getActivity(), "正在加载...");//开启遮罩
            dialog.show();
            final Http http = new Http();
            new Thread(new Runnable() {//子线程

                @Override
                public void run() {
                    try {

                        // The request carries the stored token and both category ids; page is
                        // added only after a reply has set nextpage above zero.
                        String relstr = PublicFinals.URL_DaRenBang + "?token=" + spUtil.getData("user_token");
                        relstr += "&cat_id=" + cat_id;
                        relstr += "&cat_id_2=" + cat_id2;
                        if (nextpage > 0) {
                            relstr += "&page=" + nextpage;
                        }
                        returnStr = http.doGet(relstr);
                        // Any body that contains the text error counts as a failure and is
                        // reported with 444, which shows the generic network message rather than
                        // the body.
                        if (returnStr.indexOf("error") > -1) {
                            sendMessage(444, returnStr);
                        } else {
                            sendMessage(200, "");
                        }


                    } catch (ClientProtocolException e) {
                        // Protocol and I/O failures also post 444, so the loading dialog on screen
                        // still gets dismissed.
                        sendMessage(444, e.toString());
                    } catch (IOException e) {
                        sendMessage(444, e.toString());
                    }
                }
            }).start();
        }
    }

    /**
     * 刷新
     *
     * @param pullfromTop
     */
    private void refreshList(boolean pullfromTop) {
        try {
            // The pull indicator closes at once; the loading dialog that updateRecord opens shows
            // the progress instead.
            pulllist.onRefreshComplete();
            if (pullfromTop == false) { //上拉加载更多
                // Pulling up continues from nextpage and does nothing once the last page has been
                // passed.
                updateRecord();
            } else {
                pulllist.onRefreshComplete();
                // Pulling down drops the paging state and the loaded rows, so the list loads again
                // from its first page.
                clearPageRoll();
                updateRecord();
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Results go through Handler so that the dialog, toasts and adapter are touched on the main
     * thread, not on the worker thread.
     */
    private void sendMessage(int what, String str) {
        Message mes = new Message();
        mes.what = what;
        mes.obj = str;
        Handler.sendMessage(mes);
    }

    private void Toast(String text) {
        Toast toast = Toast.makeText(getActivity(), text,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void clearPageRoll() {
        nextpage = 0;
        totalpage = 0;
        // Emptied together with the paging values so a fresh load does not append its rows after
        // rows from an earlier one.
        initlistdata.setList(new ArrayList<>());//清空数据
    }

    private DaRenBang_List_JSON safeParseJson(String text)//约定这个函数尽量不要出现异常，所以把try..catch写在这里
    {
        try {
            DaRenBang_List_JSON listjson = null;
            JSONObject rootobj = JSONObject.fromObject(text);
            GsonBuilder gsonb = new GsonBuilder();// 配置生成gson builder 所用
            gsonb.excludeFieldsWithoutExposeAnnotation();//只解析注解是exploy的字段
            Gson gson = gsonb.create();
            Utils.Log("mylog", "rootobj.getInt" + rootobj.getInt("status"), PublicFinals.LOG);
            // Only status 200 leads to parsing the data member; any other status toasts the
            // server's message and returns null.
            if (rootobj.getInt("status") == 200) {
                listjson = gson.fromJson(rootobj.getString("data"), new TypeToken<DaRenBang_List_JSON>() {
                }.getType());
            } else {
                Utils.Toast(rootobj.getString("message"), getActivity());
            }
            return listjson;
        } catch (Exception ex) {
            // Any parse failure is printed and turned into null, which the 200 handler treats like
            // a failed reply.
            ex.printStackTrace();
            return null;
        }
    }

    private void showLastItemInList() {
        try {
            // Moves the selection after the list is rebuilt; exceptions are ignored so a failed
            // scroll does not undo the load.
            list.setSelection(list.getBottom());
        } catch (Exception ex) {
        }

    }
}
