/*
 * Synchronises exercise records between two local tables and the server: app_user_record for paper
 * exercises and app_user_record_module for chapter exercises. Rows with isupload=0 are pending;
 * the submit methods read them, post them either one by one (submitLog, submitLog_mo) or as one
 * JSON array (submitLog_1, submitLog_mokuai), and set isupload=1 once the server answers with
 * status 200. downloadLog and downloadLog_mo go the other way, replacing local rows by tid with
 * the server's copies already marked as uploaded. The only shared state is the Context, from which
 * every call rebuilds the "user_info" preferences that supply the token, category ids and uid.
 */
package ssyx.longlive.course.service;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import ssyx.longlive.course.dao.Tab_app_user_record_dao;
import ssyx.longlive.course.dao.Tab_app_user_record_module_dao;
import ssyx.longlive.course.entity.Tab_app_user_record;
import ssyx.longlive.course.entity.Tab_app_user_record_module;
import ssyx.longlive.course.models.DownloadExerciseRecorResponse;
import ssyx.longlive.course.models.ExerciseRecordList;
import ssyx.longlive.course.models.ReadReportData;
import ssyx.longlive.course.models.ReadReportResponse;
import ssyx.longlive.course.models.TopicExerciseRecord;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 * 
 * 做题记录处理类
 * 1.上传做题记录
 * 2.下载做题记录
 * 3.上传做题时间
 *
 */
public class ExerciseRecordService {

	/**
	 * The only field; every network and database method reads preferences through it, so it must
	 * be set before any of them is called.
	 */
	private Context applicationContext =null;
	
	public ExerciseRecordService(Context _context){
		applicationContext=_context;
	}
	
	/**
	 * 获得系统SharedPreferences
	 * @return
	 */
	@SuppressWarnings("unused")
	private SharePreferenceUtil getSharedPreferences(String storepath,int model){
		// Builds a new SharePreferenceUtil on each call from the current context and storepath;
		// every caller here passes "user_info".
		return new SharePreferenceUtil(getApplicationContext(),storepath);
	}
	
	
	public Context getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}


	/**
	 * Posts one exam record as form fields and returns true only when the reply's status string is
	 * "200"; a network error, unparsable body or missing status ends in the catch and returns
	 * false.
	 */
	public boolean uploadRecordToServer(Tab_app_user_record rc){
		boolean uploaded = false;
		Http http=new Http();
		try {
			SharePreferenceUtil spUtil=getSharedPreferences("user_info", 0);
			String cat_id = spUtil.getData("cat_id");
			String cat_id2 = spUtil.getData("cat_id2");
			StringBuffer sb=new StringBuffer();
			sb.append(PublicFinals.URL_SUBMIT_EXERCISE_RECORD);
			// The query string carries page, both category ids and the login token; only the form
			// body differs between records.
			sb.append("?page=1");
			sb.append("&cat_id="+cat_id);
			sb.append("&cat_id_2="+cat_id2);
			sb.append("&token="+spUtil.getData("user_token"));
			String url=sb.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(createParam("tid", rc.getTid()));
			params.add(createParam("my_answer", rc.getMy_answer()));
			params.add(createParam("score", rc.getScore()));
			params.add(createParam("is_true", rc.getIs_true()));
			params.add(createParam("juan_id", rc.getJuan_id()));
			String responseStr = http.doPost(url, params);
			LoggerUtils.logInfo("上传做题记录返回结果:"+responseStr);
			// The status is compared as a string, so {"status":"200"} gives true and
			// {"status":"500"} gives false.
			uploaded = "200".equals(JSONObject.fromObject(responseStr).getString("status"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uploaded;
	}
	/**
	 * Chapter variant of the single-record upload: it sends tid, is_true and charpter_id to its
	 * own endpoint, with the same success rule.
	 */
	public boolean uploadRecordToServer_mo(Tab_app_user_record_module rc){
		boolean uploaded = false;
		Http http=new Http();
		try {
			SharePreferenceUtil spUtil=getSharedPreferences("user_info", 0);
			String cat_id = spUtil.getData("cat_id");
			String cat_id2 = spUtil.getData("cat_id2");
			StringBuffer sb=new StringBuffer();
			sb.append(PublicFinals.URL_SUBMIT_EXERCISE_RECORD_MO);
			sb.append("?page=1");
			sb.append("&cat_id="+cat_id);
			sb.append("&cat_id_2="+cat_id2);
			sb.append("&token="+spUtil.getData("user_token"));
			String url=sb.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(createParam("tid", rc.getTid()));
			params.add(createParam("is_true", rc.getIs_true()));
			params.add(createParam("charpter_id", rc.getCharpter_id()));
			String responseStr = http.doPost(url, params);
			LoggerUtils.logInfo("上传做题记录返回结果:"+responseStr);
			uploaded = "200".equals(JSONObject.fromObject(responseStr).getString("status"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uploaded;
	}
	/**
	 * Batch upload for one chapter: the JSON array text goes in the "upload" form field and
	 * charpter_id in the query. It returns the reply's "data" string on status 200 and null
	 * otherwise or on any exception; callers treat non-null as success.
	 */
	public String uploadRecordToServer_mokuai(String loading,String charpter_id){
		Http http=new Http();
		String uploaded = null;
		try {
			SharePreferenceUtil spUtil=getSharedPreferences("user_info", 0);
			spUtil.getData("cat_id");
			spUtil.getData("cat_id2");
			StringBuffer sb=new StringBuffer();
			sb.append(PublicFinals.URL_SUBMIT_EXERCISE_RECORD_MOKUAI);
			sb.append("?token="+spUtil.getData("user_token"));
			sb.append("&charpter_id="+charpter_id);
			String url=sb.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(createParam("upload", loading));
			LoggerUtils.logInfo("上传做题记录返回结url果444444:"+params);
			String responseStr = http.doPost(url, params);
			JSONObject json =JSONObject.fromObject(responseStr);
			if("200".equals(json.getString("status"))){
				uploaded=json.getString("data");
			}
			LoggerUtils.logInfo("上传做题记uploaded录返fffffffff回结果444444:"+uploaded);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uploaded;
	}
	/**
	 * Batch upload for one paper, identical to the chapter version except for the endpoint and the
	 * juan_id query value.
	 */
	public String uploadRecordToServer_more(String loading,String year,String juan_id){
		Http http=new Http();
		String uploaded = null;
		try {
			SharePreferenceUtil spUtil=getSharedPreferences("user_info", 0);
			spUtil.getData("cat_id");
			spUtil.getData("cat_id2");
			StringBuffer sb=new StringBuffer();
			sb.append(PublicFinals.URL_SUBMIT_EXERCISE_RECORD_ZHENTI);
			sb.append("?token="+spUtil.getData("user_token"));
			sb.append("&juan_id="+juan_id);
			String url=sb.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(createParam("upload", loading));
			LoggerUtils.logInfo("上传做题记录返回结url果444444:"+params);
			String responseStr = http.doPost(url, params);
			JSONObject json =JSONObject.fromObject(responseStr);
			if("200".equals(json.getString("status"))){
				uploaded=json.getString("data");
			}
			LoggerUtils.logInfo("上传做题记uploaded录返fffffffff回结果444444:"+uploaded);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uploaded;
	}
	
	private  NameValuePair createParam(String pname,String pvalue){
		 NameValuePair param = new  BasicNameValuePair(pname,pvalue);
		 return param;
	}
	
	
	/**
	 * 上传做题记录
	 * @return
	 */
	public String submitLog_1(String year,String  juan_id){
		// The result has three meanings: null means failure, "isall" means no pending rows for
		// this juan_id, and any other value is the server's data string after a successful post.
		String  submitsuccess = null;
		try {
			getSharedPreferences("user_info", 0).getData("user_uid");
			// Selects only pending rows of this paper; juan_id is spliced into the SQL text as
			// given.
			String getallsql="select * from app_user_record where isupload=0 and juan_id="+juan_id;
			Tab_app_user_record_dao dao =new Tab_app_user_record_dao();
			dao.openDefaultDatabase();
			List<Tab_app_user_record>  userrecords=(List<Tab_app_user_record>)dao.rawQuery(getallsql, null);
			
			Utils.Log("mylog", "getallsql============="+getallsql, PublicFinals.LOG);
			Utils.Log("mylog", "userrecords============="+userrecords, PublicFinals.LOG);
			if(userrecords!=null && !userrecords.isEmpty()){
				// The whole pending list is serialised once and sent in a single request, so it
				// succeeds or fails as a unit.
				String upload=changeArrayDateToJson(userrecords);
					submitsuccess= uploadRecordToServer_more(upload,year,juan_id);
				// The null check in the loop condition means nothing is marked when the upload
				// failed. On success each row is marked by tid alone, so any other row in the
				// table sharing that tid is marked too.
				for(int i=0 ;submitsuccess!=null && i<userrecords.size();i++){
						String getallsql1="update app_user_record set isupload=1 where  tid="+userrecords.get(i).getTid();
						dao.execSQL(getallsql1);
				}
			}else{
				// Sentinel telling the caller there was nothing left to send.
				submitsuccess="isall";
			}
			dao.Release();
			LoggerUtils.logInfo("上传做题44444:"+submitsuccess);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return submitsuccess;
	}
	/**
	 * 上传做题记录
	 * @return
	 */
	public String submitLog_mokuai(String  charpter_id){
		// Same flow as submitLog_1, applied to the chapter table and filtered by charpter_id.
		String  submitsuccess = null;
		try {
			getSharedPreferences("user_info", 0).getData("user_uid");
			String getallsql="select * from app_user_record_module where isupload=0 and charpter_id="+charpter_id;
			Tab_app_user_record_module_dao dao =new Tab_app_user_record_module_dao();
			dao.openDefaultDatabase();
			List<Tab_app_user_record_module>  userrecords=(List<Tab_app_user_record_module>)dao.rawQuery(getallsql, null);
			if(userrecords!=null && !userrecords.isEmpty()){
				String upload=changeArrayDateToJson_molkuai(userrecords);
				submitsuccess= uploadRecordToServer_mokuai(upload,charpter_id);
				for(int i=0 ;submitsuccess!=null && i<userrecords.size();i++){
						String getallsql1="update app_user_record_module set isupload=1 where  tid="+userrecords.get(i).getTid();
						dao.execSQL(getallsql1);
				}
			}else{
				submitsuccess="isall";
			}
			dao.Release();
			LoggerUtils.logInfo("上传做题44444:"+submitsuccess);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return submitsuccess;
	}
	/**
	 * 上传考试做题记录
	 * @return
	 */
	public boolean submitLog(){
		// Sends every pending exam row of the current user one request at a time and returns true
		// only if all of them succeeded; with no pending rows it returns true.
		boolean  submitsuccess = false;
		try {
			SharePreferenceUtil sputil =getSharedPreferences("user_info", 0);
			Utils.Log("mylog", "sputil=================="+sputil, PublicFinals.LOG);
			String uid = sputil.getData("user_uid");
			// The uid from preferences limits the pending rows to the logged-in user.
			String getallsql="select * from app_user_record where isupload=0 and uid="+uid;
			Tab_app_user_record_dao dao =new Tab_app_user_record_dao();
			dao.openDefaultDatabase();
			Utils.Log("mylog", "getallsql=================="+getallsql, PublicFinals.LOG);
			List<Tab_app_user_record>  userrecords=(List<Tab_app_user_record>)dao.rawQuery(getallsql, null);
			boolean allsent = true;
			if(userrecords!=null && !userrecords.isEmpty()){
				// Each row is marked right after its own successful post, so a later failure does
				// not resend earlier rows. With three rows where the second fails, rows one and
				// three become isupload=1, the result is false, and row two is retried next time.
				for(int i=0 ;i<userrecords.size();i++){
					if(uploadRecordToServer(userrecords.get(i))){
						String getallsql1="update app_user_record set isupload=1 where  tid="+userrecords.get(i).getTid();
						dao.execSQL(getallsql1);
					}else{
						allsent = false;
					}
				}
			}
			dao.Release();
			// Reached only without an exception; an exception anywhere above leaves the result
			// false.
			submitsuccess = allsent;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return submitsuccess;
	}
	/**
	 * Chapter-table counterpart of submitLog with the same all-or-false result and per-row
	 * marking.
	 */
	public boolean submitLog_mo(){
		boolean  submitsuccess = false;
		try {
			SharePreferenceUtil sputil =getSharedPreferences("user_info", 0);
			String uid = sputil.getData("user_uid");
			String getallsql="select * from app_user_record_module where isupload=0 and uid="+uid;
			Tab_app_user_record_module_dao dao =new Tab_app_user_record_module_dao();
			dao.openDefaultDatabase();
			List<Tab_app_user_record_module>  userrecords=(List<Tab_app_user_record_module>)dao.rawQuery(getallsql, null);
			boolean allsent = true;
			if(userrecords!=null && !userrecords.isEmpty()){
				for(int i=0 ;i<userrecords.size();i++){
						// The update text is built before the upload but executed only when
						// uploadRecordToServer_mo reports success.
						String getallsql1="update app_user_record_module set isupload=1 where  tid="+userrecords.get(i).getTid();
						if(uploadRecordToServer_mo(userrecords.get(i))){
							dao.execSQL(getallsql1);
						}else{
							allsent = false;
						}
						
				}
			}
			dao.Release();
			submitsuccess = allsent;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return submitsuccess;
	}
	
	
	 /**
	  * Builds the batch payload for chapter rows; each element carries only tid and is_true as
	  * strings. Rows (tid "5", is_true "1") and (tid "7", is_true "0") give
	  * [{"tid":"5","is_true":"1"},{"tid":"7","is_true":"0"}], and an empty list gives [].
	  */
	 public String changeArrayDateToJson_molkuai(List<Tab_app_user_record_module> record)  throws JSONException{ 
		   JSONArray array = new JSONArray();  
		   for(int i=0,length=record.size();i<length;i++){  
			   Tab_app_user_record_module onerecord = record.get(i);
			   String tid= onerecord.getTid();
			   onerecord.getMy_answer();
			   String is_true=onerecord.getIs_true();
			   // Fully qualified because the imported JSONObject is the net.sf.json class used for
			   // parsing replies.
			   org.json.JSONObject stoneObject = new org.json.JSONObject(); 
			    stoneObject.put("tid",tid);
			    stoneObject.put("is_true",is_true);
			    array.put(stoneObject);  
		   }
		   LoggerUtils.logInfo("上传做题array:"+array.toString());
		   return array.toString();   
		
	 }
	 
	 /**
	  * Same payload shape as the chapter version, built from exam-table rows.
	  */
	 public String changeArrayDateToJson(List<Tab_app_user_record> record)  throws JSONException{ 
		   JSONArray array = new JSONArray();  
		   for(int i=0,length=record.size();i<length;i++){  
			   Tab_app_user_record onerecord = record.get(i);
			   String tid= onerecord.getTid();
			   onerecord.getMy_answer();
			   String is_true=onerecord.getIs_true();
			   org.json.JSONObject stoneObject = new org.json.JSONObject(); 
			    stoneObject.put("tid",tid);
			    stoneObject.put("is_true",is_true);
			    array.put(stoneObject);  
		   }
		   LoggerUtils.logInfo("上传做题array:"+array.toString());
		   return array.toString();   
		
	 }
	
	/**
	 * 上传考试时间
	 * @return
	 */
	public boolean submitExetime(long exetime){
		// Sends the elapsed exercise time as a GET query value; true only when the reply's status
		// equals "200" ignoring case, false on any other status or exception.
		boolean  submitsuccess = false;
		Http http=new Http();
		try {
			SharePreferenceUtil spUtil=getSharedPreferences("user_info", 0);
			StringBuffer sb=new StringBuffer();
			sb.append(PublicFinals.URL_SUBMIT_EXE_TIME);
			sb.append("?token="+spUtil.getData("user_token"));
			sb.append("&time="+exetime);
			String jsonresp=http.doGet(sb.toString());
			JSONObject json=JSONObject.fromObject(jsonresp);
			String status=json.getString("status");
			if("200".equalsIgnoreCase(status)){
				submitsuccess=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 	submitsuccess;
	}
	
	/**
	 * 从服务器获得个人统计信息
	 * @return
	 */
	public ReadReportData getPersonAudit(){
		// Fetches the personal statistics report for the current categories. Returns its data
		// object on status 200 and null otherwise; an empty body makes Gson return null, and the
		// resulting exception is caught and logged.
		Http http=new Http();
		ReadReportData data=null;
		try {
			SharePreferenceUtil spUtil=getSharedPreferences("user_info", 0);
			String cat_id = spUtil.getData("cat_id");
			String cat_id2 = spUtil.getData("cat_id2");
			StringBuffer sb=new StringBuffer();
			sb.append(PublicFinals.URL_READ_REPORT);
			sb.append("?cat_id="+cat_id);
			sb.append("&cat_id_2="+cat_id2);
			sb.append("&token="+spUtil.getData("user_token"));
			String url=sb.toString();
			// Only fields marked with Gson's @Expose annotation are read from the reply.
			Gson gs=new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			String backjson=http.doGet(url);
			ReadReportResponse resp =gs.fromJson(backjson, ReadReportResponse.class);
			if(resp.getStatus()==200){
				data=resp.getData();
				// The raw reply text is kept on the data object next to the parsed fields.
				data.setSoureJson(backjson);
			}
		} catch (Exception e) {
			LoggerUtils.logError("获取个人统计信息错误!", e);
		}
		return data;
	}
	
	/**
	 * 保存做过的题记录到本地数据库
	 * @param exelist 做题记录列表对象
	 * @return true 保存成功
	 */
	private  boolean saveLog(ExerciseRecordList exelist){
		// Writes downloaded exam records into the local table. A null list returns true without
		// writing; the finally block still releases the opened dao, because a return inside try
		// runs finally first.
		boolean saved = false;
		Tab_app_user_record_dao dao = null;
		try {
			dao = new Tab_app_user_record_dao();
			dao.openDefaultDatabase();
			if(exelist==null){
				 return true;
			}
			List<TopicExerciseRecord> topicexes = exelist.getList();
			// A null list from getList throws here and is caught, so the method returns false.
			for(TopicExerciseRecord r:topicexes){
				   // tid and the other numeric fields are parsed with Integer.valueOf. A
				   // non-numeric value throws and the method returns false, but rows written for
				   // earlier records stay in the table.
				   Integer tid = Integer.valueOf(r.getTid());
				   // Deleting by tid before the insert keeps one row per tid. A local pending row
				   // with tid 42 is replaced by the server's copy.
				   int tdel = dao.deleteAndGetDelTotal("  tid="+tid);
				   LoggerUtils.logInfo("已经删除同样做题记录:"+tdel);
				   ContentValues cv = new ContentValues();
	               cv.put("rid", r.getRid());
	               cv.put("tid", tid);
	               cv.put("uid", r.getUid());
	               cv.put("my_answer", r.getMy_answer());
	               cv.put("score", r.getScore());
	               cv.put("is_true", Integer.valueOf(r.getIs_true()));
	               cv.put("updatetime", Integer.valueOf(r.getUpdatetime()));
	               cv.put("juan_id", Integer.valueOf(r.getJuan_id()));
	               // Downloaded rows are marked as uploaded so submitLog never posts them back.
	               cv.put("isupload", "1");
	   			   dao.insert(cv);
			}
			saved = true;
		} catch (Exception e) {
			LoggerUtils.logError("保存做题记录失败", e);
		}finally{
			if(dao!=null){
				dao.Release();
			}
		}
		return saved;
	}
	
	/**
	 * 下载答题记录,并保存到App_user_record
	 * @return
	 */
	public boolean downloadLog(){
		// Requests only page 1 of the exam records and stores it through saveLog. The result
		// becomes true whenever the reply's status is 200, whatever saveLog returns.
		boolean downloaded = false;
		Http http=new Http();
		try {
			SharePreferenceUtil spUtil=getSharedPreferences("user_info", 0);
			spUtil.getData("cat_id");
			spUtil.getData("cat_id2");
			StringBuffer sb=new StringBuffer();
			sb.append(PublicFinals.URL_DOWNLOAD_EXERCISE_RECORD);
			sb.append("?page=1");
			sb.append("&token="+spUtil.getData("user_token"));
			String url=sb.toString();
			Gson gs=new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			String backjson=http.doGet(url);
			DownloadExerciseRecorResponse resp = gs.fromJson(backjson, DownloadExerciseRecorResponse.class);
			if(resp.getStatus()==200){
				ExerciseRecordList exedo = resp.getData();
				saveLog(exedo);
				downloaded = true;
			}
		} catch (Exception e) {
			LoggerUtils.logError("下载做题记录失败", e);
		}
		return downloaded;
	}
	
	/************************模块下载********************************************/
	private  boolean saveLog_mo(ExerciseRecordList exelist){
		// Chapter-table version of saveLog with the same replace-by-tid rule; it stores
		// charpter_id instead of answer, score, update time and juan_id.
		boolean saved = false;
		Tab_app_user_record_module_dao dao = null;
		try {
			dao = new Tab_app_user_record_module_dao();
			dao.openDefaultDatabase();
			if(exelist==null){
				 return true;
			}
			List<TopicExerciseRecord> topicexes = exelist.getList();
			for(TopicExerciseRecord r:topicexes){
				   Integer tid = Integer.valueOf(r.getTid());
				   int tdel = dao.deleteAndGetDelTotal("  tid="+tid);
				   LoggerUtils.logInfo("已经删除同样做题记录:"+tdel);
				   ContentValues cv = new ContentValues();
	               cv.put("rid", r.getRid());
	               cv.put("tid", tid);
	               cv.put("uid", r.getUid());
	               cv.put("is_true", Integer.valueOf(r.getIs_true()));
	               cv.put("charpter_id", Integer.valueOf(r.getCharpter_id()));
	               cv.put("isupload", "1");
	   			   dao.insert(cv);
			}
			saved = true;
		} catch (Exception e) {
			LoggerUtils.logError("保存做题记录失败", e);
		}finally{
			if(dao!=null){
				dao.Release();
			}
		}
		return saved;
	}
	
	/**
	 * 下载模块答题记录,并保存到app_user_record_module
	 * @return
	 */
	public boolean downloadLog_mo(){
		// Chapter-record counterpart of downloadLog, using its own endpoint and saveLog_mo with
		// the same page and status rules.
		boolean downloaded = false;
		Http http=new Http();
		try {
			SharePreferenceUtil spUtil=getSharedPreferences("user_info", 0);
			spUtil.getData("cat_id");
			spUtil.getData("cat_id2");
			StringBuffer sb=new StringBuffer();
			sb.append(PublicFinals.URL_DOWNLOAD_EXERCISE_RECORD_MO);
			sb.append("?page=1");
			sb.append("&token="+spUtil.getData("user_token"));
			String url=sb.toString();
			Gson gs=new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			String backjson=http.doGet(url);
			DownloadExerciseRecorResponse resp = gs.fromJson(backjson, DownloadExerciseRecorResponse.class);
			if(resp.getStatus()==200){
				ExerciseRecordList exedo = resp.getData();
				saveLog_mo(exedo);
				downloaded = true;
			}
		} catch (Exception e) {
			LoggerUtils.logError("下载做题记录失败", e);
		}
		return downloaded;
	}
	
	
}
