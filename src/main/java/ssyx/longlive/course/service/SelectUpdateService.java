/*
 * Asks the server for changes to six local tables each time the service is started. onStartCommand
 * first builds spUtil, which every request builder reads, then sends GET requests for topics,
 * charpters, juan, knowledge points, subjects and per-user topic records. Each URL carries the
 * stored token, the category id or ids, and the newest updatetime found in the matching table of
 * database PublicFinals.DB_SIXTY. That timestamp is read synchronously before the request is sent.
 * The HttpUtils requests are asynchronous, so responses can arrive in any order; each success body
 * goes to operationJSON, and failure callbacks are empty.
 */
package ssyx.longlive.course.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import ssyx.longlive.course.dao.Tab_app_charpter_dao;
import ssyx.longlive.course.dao.Tab_app_juan_dao;
import ssyx.longlive.course.dao.Tab_app_knowledge_points_dao;
import ssyx.longlive.course.dao.Tab_app_subject_dao;
import ssyx.longlive.course.dao.Tab_app_topic_dao;
import ssyx.longlive.course.dao.Tab_app_usertopic_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.entity.Tab_app_charpter;
import ssyx.longlive.course.entity.Tab_app_juan;
import ssyx.longlive.course.entity.Tab_app_knowledge_points;
import ssyx.longlive.course.entity.Tab_app_subject;
import ssyx.longlive.course.entity.Tab_app_topic;
import ssyx.longlive.course.entity.Tab_app_usertopic;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 检测数据是否有更新的后台服务
 */
public class SelectUpdateService extends Service {

    /**
     * Assigned in onStartCommand rather than onCreate, so it holds a value only once a start
     * command has run; every select_ method depends on it.
     */
    SharePreferenceUtil spUtil;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Utils.Log("服务启动", "检测更新的服务启动", PublicFinals.LOG);
        // Recreated on each start, before the six builders that read user_token, cat_id and, for
        // some, cat_id2.
        spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");

        // This order fixes only when each request is sent; completion order is not fixed, because
        // each HTTP call returns before its response arrives.
        select_topic();
        select_charpter();
        select_juan();
        select_kp();
        select_subject();
        select_userTopic();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Only logs the body and returns false. No caller uses the return value, so responses do not
     * change the local tables here.
     */
    private boolean operationJSON(String json){
        Utils.Log("返回的json", "+++" + json, PublicFinals.LOG);
        return false;
    }

    /**
     * 题目表
     */
    private void select_topic() {
        // A new HttpUtils for each request; send returns at once, and the callback fires later.
        HttpUtils http = new HttpUtils();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.URL_UPDATE_TOPIC);
        // Values are appended as given. For example, token T, cat_id 3, cat_id2 7 and time X give
        // URL_UPDATE_TOPIC?token=T&cat_id=3&cat_id_2=7&updatetime=X.
        url.append("?token="); url.append(spUtil.getData("user_token"));
        url.append("&cat_id="); url.append(spUtil.getData("cat_id"));
        url.append("&cat_id_2="); url.append(spUtil.getData("cat_id2"));
        // getTopicUpdataTime queries app_topic on this thread, so a database read happens before
        // the request is sent.
        url.append("&updatetime="+getTopicUpdataTime());

        Utils.Log("select_topic url", url.toString(), PublicFinals.LOG);

        http.send(HttpRequest.HttpMethod.GET,
                url.toString(),
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                       operationJSON(responseInfo.result);
                    }

                    // Failures are dropped without a retry; another attempt happens only when the
                    // service is started again.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });

    }

    /**
     * 拉取卷表的更新
     */
    private void select_juan() {
        HttpUtils http = new HttpUtils();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.URL_UPDATE_JUAN);
        url.append("?token="); url.append(spUtil.getData("user_token"));
        url.append("&cat_id="); url.append(spUtil.getData("cat_id"));
        url.append("&cat_id_2="); url.append(spUtil.getData("cat_id2"));
        // Same pattern as select_topic, with the newest time taken from app_juan.
        url.append("&updatetime="+getJuanUpdataTime());

        Utils.Log("select_juan url", url.toString(), PublicFinals.LOG);

        http.send(HttpRequest.HttpMethod.GET,
                url.toString(),
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        operationJSON(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    /**
     *刷新科目表
     */
    private void select_subject() {
        HttpUtils http = new HttpUtils();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.URL_UPDATE_SUBJECT);
        url.append("?token="); url.append(spUtil.getData("user_token"));
        url.append("&cat_id="); url.append(spUtil.getData("cat_id"));
        // Subject requests send only cat_id, with no cat_id_2 parameter, unlike the topic, juan
        // and user topic requests.
        url.append("&updatetime="+getSubjectUpdataTime());

        Utils.Log("select_subject url", url.toString(), PublicFinals.LOG);

        http.send(HttpRequest.HttpMethod.GET,
                url.toString(),
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        operationJSON(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    /**
     * 刷新章节表
     */
    private void select_charpter() {
        HttpUtils http = new HttpUtils();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.URL_UPDATE_CHARPTER);
        url.append("?token="); url.append(spUtil.getData("user_token"));
        url.append("&cat_id="); url.append(spUtil.getData("cat_id"));
        // Like select_subject, this request carries only cat_id, plus the newest time from
        // app_charpter.
        url.append("&updatetime="+getCharpterUpdataTime());

        Utils.Log("select_charpter url", url.toString(), PublicFinals.LOG);

        http.send(HttpRequest.HttpMethod.GET,
                url.toString(),
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        operationJSON(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    /**
     * 更新知识点表
     */
    private void select_kp() {
        HttpUtils http = new HttpUtils();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.URL_UPDATE_KP);
        url.append("?token="); url.append(spUtil.getData("user_token"));
        url.append("&cat_id="); url.append(spUtil.getData("cat_id"));
        // Also sends only cat_id, with the newest time from app_knowledge_points.
        url.append("&updatetime="+getKP_UpdataTime());

        Utils.Log("select_kp url", url.toString(), PublicFinals.LOG);

        http.send(HttpRequest.HttpMethod.GET,
                url.toString(),
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        operationJSON(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    /**
     * 刷新个人做题的数据
     */
    private void select_userTopic() {
        HttpUtils http = new HttpUtils();
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.URL_UPDATE_USERTOPIC);
        url.append("?token="); url.append(spUtil.getData("user_token"));
        url.append("&cat_id="); url.append(spUtil.getData("cat_id"));
        url.append("&cat_id_2="); url.append(spUtil.getData("cat_id2"));
        // The time sent is the newest one stored in app_usertopic.
        url.append("&updatetime="+getUserTopicUpdataTime());

        Utils.Log("select_userTopic url", url.toString(), PublicFinals.LOG);

        http.send(HttpRequest.HttpMethod.GET,
                url.toString(),
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        operationJSON(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    /**
     * Opens the table on DB_SIXTY, reads every updatetime sorted descending and keeps the first
     * row. Release is called before the list is read, so the list must already hold its rows. With
     * a null or empty result, the fixed value 1000000000 is returned instead.
     */
    private String getUserTopicUpdataTime() {
        TableBase tb = new Tab_app_usertopic_dao();
        tb.init(PublicFinals.DB_SIXTY);
        String sql = "select updatetime from app_usertopic order by updatetime desc";
        // The cast requires rawQuery to return an ArrayList; any other List type would throw
        // ClassCastException.
        ArrayList<Tab_app_usertopic> list = (ArrayList<Tab_app_usertopic>) tb.rawQuery(sql, null);
        tb.Release();

        if (list != null && !list.isEmpty()) {
            return list.get(0).getUpdatetime();
        }
        else {
            return "1000000000";
        }
    }

    /**
     * Same lookup as getUserTopicUpdataTime, against app_knowledge_points.
     */
    private String getKP_UpdataTime() {
        TableBase tb = new Tab_app_knowledge_points_dao();
        tb.init(PublicFinals.DB_SIXTY);
        String sql = "select updatetime from app_knowledge_points order by updatetime desc";
        ArrayList<Tab_app_knowledge_points> list = (ArrayList<Tab_app_knowledge_points>) tb.rawQuery(sql, null);
        tb.Release();

        if (list != null && !list.isEmpty()) {
            return list.get(0).getUpdatetime();
        }
        else {
            return "1000000000";
        }
    }

    /**
     * Same lookup against app_charpter; an empty table yields the fallback 1000000000.
     */
    private String getCharpterUpdataTime() {
        TableBase tb = new Tab_app_charpter_dao();
        tb.init(PublicFinals.DB_SIXTY);
        String sql = "select updatetime from app_charpter order by updatetime desc";
        ArrayList<Tab_app_charpter> list = (ArrayList<Tab_app_charpter>) tb.rawQuery(sql, null);
        tb.Release();
        if (list != null && !list.isEmpty()) {
            return list.get(0).getUpdatetime();
        }
        else {
            return "1000000000";
        }
    }

    /**
     * Same lookup against app_subject, used only by select_subject.
     */
    private String getSubjectUpdataTime() {
        TableBase tb = new Tab_app_subject_dao();
        tb.init(PublicFinals.DB_SIXTY);
        String sql = "select updatetime from app_subject order by updatetime desc";
        ArrayList<Tab_app_subject> list = (ArrayList<Tab_app_subject>) tb.rawQuery(sql, null);
        tb.Release();

        if (list != null && !list.isEmpty()) {
            return list.get(0).getUpdatetime();
        }
        else {
            return "1000000000";
        }
    }

    /**
     * Same lookup against app_juan, used only by select_juan.
     */
    private String getJuanUpdataTime() {
        TableBase tb = new Tab_app_juan_dao();
        tb.init(PublicFinals.DB_SIXTY);
        String sql = "select updatetime from app_juan order by updatetime desc";
        ArrayList<Tab_app_juan> list = (ArrayList<Tab_app_juan>) tb.rawQuery(sql, null);
        tb.Release();

        if (list != null && !list.isEmpty()) {
            return list.get(0).getUpdatetime();
        }
        else {
            return "1000000000";
        }
    }

    /**
     * Same lookup against app_topic; with an empty table, select_topic sends the fallback
     * 1000000000.
     */
    private String getTopicUpdataTime() {
        TableBase tb = new Tab_app_topic_dao();
        tb.init(PublicFinals.DB_SIXTY);
        String sql = "select updatetime from app_topic order by updatetime desc";
        ArrayList<Tab_app_topic> list = (ArrayList<Tab_app_topic>) tb.rawQuery(sql, null);
        tb.Release();

        if (list != null && !list.isEmpty()) {
            return list.get(0).getUpdatetime();
        }
        else {
            return "1000000000";
        }
    }

}
