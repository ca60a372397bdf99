/*
 * Shows a paged leaderboard for the category ids stored in preferences. On creation, if online and
 * a category is set, it resets paging and runs a background task. That task uploads exercise logs,
 * then requests the first page. Each response is parsed with Gson, its rows are appended to
 * initlistdata, and a new adapter over the whole accumulated list is attached. nextpage and
 * totalpage are shared between updateRecord, Json and clearPageRoll. Pulling from the top resets
 * them and reloads from the start, while pulling from the bottom requests the next page.
 */
package ssyx.longlive.course.fragment;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;

import net.sf.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.adapter.XueBa_Adapter;
import ssyx.longlive.course.models.XueBaBang_List_JSON;
import ssyx.longlive.course.service.ExerciseRecordService;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 学霸榜
 */
public class XueBa_Fragment extends Fragment {

    PullToRefreshListView pulllist = null;

    private String cat_id;

    private String cat_id2;

    ListView list;

    /**
     * Page number to request next; 0 means no page has been loaded yet, and the request then
     * carries no page parameter.
     */
    private int nextpage = 0;

    /**
     * Maximum page count reported by the last response; 0 until a page has been loaded.
     */
    private int totalpage = 0;

    Dialog dialog;

    private TextView textView1;

    private String returnStr;

    SharePreferenceUtil spUtil;

    /**
     * Both paths first end the pull animation. A top pull clears the paging state and accumulated
     * rows before reloading, while a bottom pull just fetches the next page. Exceptions are
     * swallowed.
     */
    private void refreshList(boolean pullfromTop) {
        try {
            pulllist.onRefreshComplete();
            if (pullfromTop == false) {
                updateRecord();
            } else {
                pulllist.onRefreshComplete();
                clearPageRoll();
                updateRecord();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xueba_bang, null);
        spUtil = new SharePreferenceUtil(getActivity(), "user_info");
        cat_id = spUtil.getData("cat_id");
        cat_id2 = spUtil.getData("cat_id2");
        pulllist = (PullToRefreshListView) view.findViewById(R.id.listView1);
        pulllist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshList(pulllist.hasPullFromTop());
            }
        });
        list = pulllist.getRefreshableView();
        textView1 = ((TextView) view.findViewById(R.id.textView1));
        NetworkState ns = new NetworkState();
        if (ns.isNetworkConnected(getActivity())) {

            // The warning is shown only when both ids are empty; if either one is set, loading
            // proceeds.
            if (cat_id.equals("") && cat_id2.equals("")) {
                Toast.makeText(getActivity(), "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
            } else {
                clearPageRoll();
                uploadExerciseRecord();
            }

        } else {
            String str = "获取列表失败：没有连接互联网，请连接WIFI或打开数据连接";
            Toast(str);
        }
        return view;
    }

    public void uploadExerciseRecord() {
        AsyncTask<Void, Void, Boolean> uploadTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean success = false;
                try {
                    ExerciseRecordService es = new ExerciseRecordService(getActivity());
                    // Both logs are submitted before updateRecord, so if either submission throws,
                    // the leaderboard request is skipped.
                    es.submitLog();
                    es.submitLog_mo();
                    updateRecord();
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return success;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
            }
        };
        uploadTask.execute();
    }

    private void updateRecord() {
        // Stops paging past the end. For example, after page 3 of maxpage 3, nextpage is 4 and
        // totalpage 3, so 4 > 3 and 7 > 0 make it return. After clearPageRoll both are 0, so 0 > 0
        // fails and the first page is requested.
        if (nextpage > totalpage && nextpage + totalpage > 0) {
            return;
        }
        String url = PublicFinals.URL_XueBaBang + "?token=" + spUtil.getData("user_token")
                + "&cat_id=" + cat_id + "&cat_id_2=" + cat_id2;
        if (nextpage > 0) {
            url = url + "&page=" + nextpage;
        }

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Any body containing "error" anywhere is skipped without parsing, but the loading
                // dialog is still dismissed.
                if (responseInfo.result.indexOf("error") <= -1) {
                    Json(responseInfo.result);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                dialog = Utils.createLoadingDialog(getActivity(), "正在加载...");
                dialog.show();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Toast.makeText(getActivity(), "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Holds every row loaded since the last clearPageRoll; each new page's rows are appended to
     * its list.
     */
    XueBaBang_List_JSON initlistdata = new XueBaBang_List_JSON();

    private void Json(String josn) {
        XueBaBang_List_JSON listjson = safeParseJson(josn);
        if (listjson == null) {
            return;
        }
        // If the response reports page 1, nextpage becomes 2, so the next bottom pull adds
        // "&page=2" to the URL.
        nextpage = listjson.getPage() + 1;
        totalpage = listjson.getMaxpage();
        textView1.setText("最新榜单时间" + listjson.getUpdatetime());
        initlistdata.getList().addAll(listjson.getList());
        // A new adapter is built over the full accumulated list on every page rather than being
        // updated in place.
        XueBa_Adapter adapter = new XueBa_Adapter(getActivity(), initlistdata.getList());
        list.setAdapter(adapter);
        showLastItemInList();
    }

    private void Toast(String str) {
        Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void clearPageRoll() {
        nextpage = 0;
        totalpage = 0;
        // The list is replaced rather than cleared, so rows from earlier loads are dropped from
        // the next adapter.
        initlistdata.setList(new ArrayList<>());
    }

    private XueBaBang_List_JSON safeParseJson(String jsonStr) {
        XueBaBang_List_JSON listjson = null;
        try {
            JSONObject rootobj = JSONObject.fromObject(jsonStr);
            GsonBuilder builder = new GsonBuilder();
            builder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = builder.create();
            Utils.Log("mylog", "rootobj.getInt" + rootobj.getInt("status"), PublicFinals.LOG);
            if (rootobj.getInt("status") == 200) {
                listjson = gson.fromJson(rootobj.getString("data"), new TypeToken<XueBaBang_List_JSON>() {
                }.getType());
            } else {
                Utils.Toast(rootobj.getString("message"), getActivity());
                listjson = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listjson;
    }

    private void showLastItemInList() {
        try {
            // Exceptions from the scroll are ignored so that the list already set stays displayed.
            list.setSelection(list.getBottom());
        } catch (Exception e) {
        }
    }

}
