/*
 * Loads the signed-in user's list of pressed questions for the selected category and shows it in a
 * list. It also rebuilds JuanCache from each row's tid and support count. onCreateView must create
 * spUtil before doWeb, since the request URL reads the token and both category ids from it. The
 * shared dialog field is created in the request's onStart and dismissed in onSuccess or onFailure.
 * Tapping a row runs a background update check on the question bank. If an update is needed, the
 * user is asked whether to download it, and on success ZuoYaZhenti_Cache_Activity opens at the
 * tapped row.
 */
package ssyx.longlive.course.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import ssyx.longlive.course.R;
import ssyx.longlive.course.ZuoYaZhenti_Cache_Activity;
import ssyx.longlive.course.adapter.MyYaTiList_Adapter;
import ssyx.longlive.course.entity.JuanCache;
import ssyx.longlive.course.entity.SelectTopicModel;
import ssyx.longlive.course.entity.TopicModel;
import ssyx.longlive.course.exceptions.DownloadCategoryFailException;
import ssyx.longlive.course.service.DownCategoryJob;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 我压的正真题
 */
public class TabYaTi_1_Fragment extends Fragment {

    SharePreferenceUtil spUtil;

    ListView listView1;

    MyYaTiList_Adapter adapter;

    private Dialog dialog;

    /**
     * Filled by operationJSON and passed to the adapter; it is only ever appended to, so each
     * successful load adds its rows after any earlier ones.
     */
    private List<Map<String, Object>> list_woya;

    private Spinner spinner1;
    private Spinner spinner2;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("onCreate");
    }

    private LinearLayout linear_tishi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("onCreateView");
        View view = inflater.inflate(R.layout.activity_ya_ti_list, container,
                false);
        spUtil = new SharePreferenceUtil(getActivity(), "user_info");

        spinner1 = (Spinner) view.findViewById(R.id.spinner1);
        spinner2 = (Spinner) view.findViewById(R.id.spinner2);
        // Both category spinners in the shared layout are hidden, since this list is always
        // filtered by the stored category ids.
        spinner1.setVisibility(View.GONE);
        spinner2.setVisibility(View.GONE);

        linear_tishi = (LinearLayout) view.findViewById(R.id.linear_tishi);
        list_woya = new ArrayList<Map<String, Object>>();
        listView1 = (ListView) view.findViewById(R.id.listView1);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The tid argument is always an empty string here; only the row position arg2 is
                // used later, as the index passed to the question screen.
                checkQuestionBankUpdate("", arg2);
            }
        });

        // When offline, no request is made and the list stays empty; only a toast is shown.
        if (NetworkState.isNetworkConnected(getActivity())) {
            doWeb();
        } else {
            Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", getActivity());
        }
        return view;
    }

    private void doWeb() {

        HttpUtils http = new HttpUtils();
        // Values are appended without URL encoding; for example token "abc", cat_id "3" and
        // cat_id2 "12" give URL_GET_MY_YA_ZT + "?token=abc&cat_id=3&cat_id_2=12".
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.URL_GET_MY_YA_ZT);
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=");
        url.append(spUtil.getData("cat_id"));
        url.append("&cat_id_2=");
        url.append(spUtil.getData("cat_id2"));
        http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    operationJSON(responseInfo.result);
                } finally {
                    // The dialog is dismissed once parsing returns, and also if operationJSON
                    // throws, for example on a non-JSON body.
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
                // Guarded because dialog is only assigned in onStart.
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(), "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * 开始解析JSON数据。
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void operationJSON(String json) {
        Utils.Log("我呀真题，返回json ", json, PublicFinals.LOG);

        // A body that is not a JSON object throws here, and the exception propagates to onSuccess,
        // whose finally block still dismisses the dialog.
        JSONObject root = JSONObject.fromObject(json);

        int status = root.getInt("status");

        if (status == 200) {

            JSONObject data = JSONObject.fromObject(root.getString("data"));
            // The adapter gets list_woya itself, so the rows added below appear once it is
            // attached.
            adapter = new MyYaTiList_Adapter(getActivity(), true, list_woya);
            try {
                // Any exception inside this loop, such as a row missing a key, stops it; rows
                // already added stay in list_woya and are still cached and shown.
                JSONArray ja = data.getJSONArray("list");
                int size = ja.size();
                Map yatimemap;
                for (int i = 0; i < size; i++) {
                    yatimemap = new HashMap();
                    JSONObject jo = ja.getJSONObject(i);

                    String tid = jo.getString("tid");
                    String question = jo.getString("question");
                    String support = jo.getString("support");
                    yatimemap.put("tid", tid);
                    yatimemap.put("question", question);
                    yatimemap.put("support", support);
                    list_woya.add(yatimemap);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The cache is cleared and rebuilt from the whole of list_woya, so its contents match
            // the list being displayed.
            JuanCache.initCache(getActivity());
            JuanCache.clearCache();
            int size = list_woya.size();
            for (int i = 0; i < size; i++) {
                TopicModel tm = new TopicModel();
                // tid and support must be integer strings; a non-numeric value throws
                // NumberFormatException, which is not caught here.
                tm.tid = Integer.parseInt(list_woya.get(i).get("tid").toString());
                tm.number = Integer.parseInt(list_woya.get(i).get("support").toString());

                JuanCache.putTopicToCache(tm);
            }

            listView1.setAdapter(adapter);

            listView1.getCount();

        } else {
            // On any status other than 200, the server's message is shown and the list and cache
            // are left untouched.
            Utils.Toast(root.getString("message"), getActivity());
        }
    }

    /**
     * The tapped row index travels as SelectTopicModel.select_ada_index inside a Bundle stored
     * under "bundle". The cancel-pressed-question flag is sent as the string "true", and the
     * screen title is passed alongside. Exceptions while starting the activity are only printed.
     */
    void zuoZhenTi(int pos) {
        try {
            Intent intent = new Intent(getActivity(), ZuoYaZhenti_Cache_Activity.class);
            SelectTopicModel st_info = new SelectTopicModel();
            st_info.select_ada_index = pos;
            Bundle bundle = new Bundle();
            bundle.putSerializable("st_info", st_info);
            intent.putExtra(PublicFinals.EXTRA_ACTION_CANEL_YATI, "true");
            intent.putExtra("bundle", bundle);
            intent.putExtra(ZuoYaZhenti_Cache_Activity.BUNDLE_KEY_ZUOTI_TITLE, "我押的题");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The tid parameter is not used by the check itself; it is only forwarded to
     * askForDownlaodQuestionBank.
     */
    public void checkQuestionBankUpdate(final String tid, final int postion) {
        AsyncTask<Void, Void, Boolean> checkUpdateTask = new AsyncTask<Void, Void, Boolean>() {

            Dialog pd = null;

            @Override
            protected void onPreExecute() {
                pd = Utils.createLoadingDialog(getActivity(), "正在检查试题是否有更新.");
                pd.show();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                try {
                    pd.dismiss();
                    // true means an update is needed and leads to the download prompt; false,
                    // including offline or a failed check, opens the questions right away.
                    if (result) {
                        askForDownlaodQuestionBank(tid, postion);
                    } else {
                        zuoZhenTi(postion);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean needupdate = false;
                try {
                    // Offline returns false, so the user goes straight to the cached questions
                    // without a check.
                    if (!NetworkState.isNetworkConnected(getActivity().getApplicationContext())) {
                        return false;
                    }
                    DownCategoryJob dj = DownCategoryJob.createFormView(getActivity());
                    dj.init();
                    // The check uses the stored category ids, not the tapped row, so the answer is
                    // the same for every row.
                    needupdate = dj.checkNeedUpdate(spUtil.getData("cat_id"), spUtil.getData("cat_id2"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return needupdate;
            }
        };
        checkUpdateTask.execute();
    }

    private void askForDownlaodQuestionBank(final String tid, final int postion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setIcon(R.drawable.logo_course_final);
        builder.setMessage("下载试题需要较长时间,是否现在就开始?");
        // The positive button, labelled 取消, only closes the dialog; the download starts only from
        // the neutral 确定 button.
        builder.setPositiveButton("取消", (dialog, whichButton) -> dialog.dismiss());
        builder.setNeutralButton("确定", (dialog, whichButton) -> {
            dialog.dismiss();
            downloadQuestionBank(tid, postion);
        });
        builder.show();
    }

    private void downloadQuestionBank(final String tid, final int postion) {
        AsyncTask<Void, Void, Boolean> downloadTask = new AsyncTask<Void, Void, Boolean>() {

            Dialog downloadProcessDialog = null;

            @Override
            protected void onPreExecute() {
                try {
                    downloadProcessDialog = Utils.createLoadingDialog(getActivity(), "正在下载试题");
                    downloadProcessDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                try {
                    downloadProcessDialog.dismiss();
                    if (result) {
                        Toast.makeText(getActivity(), "真题更新成功", Toast.LENGTH_LONG).show();
                        // After a successful download, the questions open at the row originally
                        // tapped; on failure the user stays on this list.
                        zuoZhenTi(postion);
                    } else {
                        Toast.makeText(getActivity(), "职业试题下载失败", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // Success means executeDownload returned without throwing
                // DownloadCategoryFailException; that exception is logged and yields false, while
                // other exceptions are not caught here.
                boolean downloadSuccess = false;
                try {
                    DownCategoryJob job = new DownCategoryJob(getActivity().getApplicationContext());
                    job.executeDownload();
                    downloadSuccess = true;
                } catch (DownloadCategoryFailException de) {
                    de.printStackTrace();
                    LoggerUtils.logError("题库下载失败", de);
                }
                return downloadSuccess;
            }
        };
        downloadTask.execute();
    }

}
