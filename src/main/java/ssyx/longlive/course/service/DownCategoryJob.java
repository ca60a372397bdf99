/*
 * Downloads one course category's data from a server into the local SQLite database.
 * executeDownload reads cat_id and cat_id2 from the "user_info" preferences and fetches the
 * category database as a zip, which overwrites the local db file. It then re-inserts the answer
 * records saved before the overwrite, pulls exercise logs, refreshes the VIP role and stores the
 * update time that checkNeedUpdate later compares with the server. The paged fetchers (the
 * *_doPost methods) and savers (save*) call each other recursively through shared page counters
 * and response-string fields. Failures raised through downloadCateGoryFail surface as
 * DownloadCategoryFailException, and spUtil must be set by init, executeDownload, createFormView
 * or myQuestion_doPost before any network method runs.
 */
package ssyx.longlive.course.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.dao.Tab_app_category_updatelog_dao;
import ssyx.longlive.course.dao.Tab_app_charpter_dao;
import ssyx.longlive.course.dao.Tab_app_juan_dao;
import ssyx.longlive.course.dao.Tab_app_knowledge_points_dao;
import ssyx.longlive.course.dao.Tab_app_subject_dao;
import ssyx.longlive.course.dao.Tab_app_topic_dao;
import ssyx.longlive.course.dao.Tab_app_user_record_dao;
import ssyx.longlive.course.dao.Tab_app_user_record_module_dao;
import ssyx.longlive.course.dao.Tab_app_usertopic_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.entity.Tab_app_charpter;
import ssyx.longlive.course.entity.Tab_app_juan;
import ssyx.longlive.course.entity.Tab_app_knowledge_points;
import ssyx.longlive.course.entity.Tab_app_subject;
import ssyx.longlive.course.entity.Tab_app_topic;
import ssyx.longlive.course.entity.Tab_app_user_record;
import ssyx.longlive.course.entity.Tab_app_user_record_module;
import ssyx.longlive.course.entity.Tab_app_usertopic;
import ssyx.longlive.course.exceptions.DownloadCategoryFailException;
import ssyx.longlive.course.models.CheckUpdateResponse;
import ssyx.longlive.course.models.DownloadTopicResp;
import ssyx.longlive.course.models.ISVIP_JSON;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.JsonHelper;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;

/**
 *  下载整个学科的：试题，分卷，知识点，章节信息等
 */
public class DownCategoryJob {

	/**
	 * Page counters for each paged download, all starting at 1; a saver increments its counter
	 * after a status-200 page and resets it to 1 on any other status, and the values persist
	 * across calls on the same instance.
	 */
	private int page_mytopic = 1,page_topic = 1,page_kp = 1,page_char=1,page_sub=1,page_juan=1;
	/**
	 * Raw response bodies of the latest fetch; each fetcher stores its body here and the matching
	 * saver reads it back instead of taking a parameter.
	 */
	private String sub_str,juan_str,char_str,kp_str,returnStr,userTopic_str;

	/**
	 * Category ids copied from the "user_info" preferences by init, executeDownload and
	 * myQuestion_doPost and appended to most request URLs.
	 */
	private String cat_id;
	private SharePreferenceUtil spUtil;
	private Context applicationContext = null;
	private String cat_id2;

	/**
	 * Returns true unless the server answers with status 200 and an update time not newer than the
	 * locally logged one; a non-200 status or any exception leaves the default true. Example:
	 * server updatetime 5000 gives 5,000,000 ms, and a local value of 4,999,999 means an update is
	 * needed.
	 */
	public boolean checkNeedUpdate(String p_cat_id, String p_cat_id_2) {
		boolean needupdate = true;
		Http http = new Http();
		try {
			// A blank second id is mapped to "0", the same key saveCateUpdateLog uses when it
			// writes the log.
			if (StringUtils.isEmpty(p_cat_id_2)) {
				p_cat_id_2 = "0";
			}
			// getCategoryUpdataTime yields "0" when the lookup fails, so a missing log counts as
			// never updated.
			long localupdatetime = Long.valueOf(getCategoryUpdataTime(p_cat_id,
					p_cat_id_2));
			Utils.Log("token", "***__",
					PublicFinals.LOG);
			StringBuffer sb = new StringBuffer();
			sb.append(PublicFinals.URL_CHECK_UPDATE);
			sb.append("?token=" + spUtil.getData("user_token"));
			sb.append("&cat_id=" + p_cat_id);
			sb.append("&cat_id_2=" + p_cat_id_2);
			String respjson = http.doGet(sb.toString());
			CheckUpdateResponse resp = JsonHelper.toObject(respjson,
					CheckUpdateResponse.class);
			if (resp.getStatus() == 200) {
				// The server value is in seconds and the local log is in milliseconds
				// (System.currentTimeMillis), hence the factor; the long literal keeps the product
				// in long arithmetic.
				if(resp.getData().getUpdatetime() * 1000l > localupdatetime){
					needupdate = true;
				}else{
					needupdate =false;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return needupdate;
	}

	public DownCategoryJob(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	// -------章节分卷--------//
	private void char_doPost(int page) {
		// Fetches one chapter page; on success saveChar parses it and may call this method again
		// for the next page, so the recursion depth equals the number of pages.
		int pageNo = page;
		Http http = new Http();
		try {
			Utils.Log("token", "***__",
					PublicFinals.LOG);
			Utils.Log("mylog", "job在下载章节中===============", PublicFinals.LOG);
			StringBuffer sb = new StringBuffer();
			sb.append(PublicFinals.URL_DownChar);
			sb.append("?page=" + pageNo);
			sb.append("&token=" + spUtil.getData("user_token"));
			sb.append("&cat_id=" + cat_id);
			// Sends the newest chapter updatetime already stored locally, as found by
			// getCharpterUpdataTime.
			sb.append("&updatetime=" + getCharpterUpdataTime());
			char_str = http.doGet(sb.toString());
			// Any body containing the substring "error" counts as a failure, and
			// downloadCateGoryFail throws with the URL as the message.
			if (char_str.indexOf("error") > -1) {
				downloadCateGoryFail(sb.toString());
			} else {
				saveChar();
			}
		} catch (ClientProtocolException e) {
			// Both network exception types are turned into the same DownloadCategoryFailException.
			downloadCateGoryFail(e.getMessage());

		} catch (IOException e) {
			downloadCateGoryFail(e.getMessage());
		}
	}

	/**
	 * Reads every chapter updatetime for the preference cat_id, newest first, and returns the
	 * first row's value, or "0" when the query result is null.
	 */
	private String getCharpterUpdataTime() {
		TableBase tb = new Tab_app_charpter_dao();
		tb.init(PublicFinals.DB_SIXTY);

		String sql = "select updatetime from app_charpter where  cat_id= ?"
				+ "   order by updatetime desc";
		ArrayList<Tab_app_charpter> list = (ArrayList) tb.rawQuery(sql,
				new String[] { spUtil.getData("cat_id") });
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";
	}

	/**
	 * Same as the chapter lookup, but filtered by both cat_id and cat_id2 from preferences.
	 */
	private String getJuanUpdataTime() {
		TableBase tb = new Tab_app_juan_dao();
		tb.init(PublicFinals.DB_SIXTY);

		String sql = "select updatetime from app_juan where  cat_id= ?"
				+ " and cat_id_2=?"
				+ "    order by updatetime desc";
		ArrayList<Tab_app_juan> list = (ArrayList) tb.rawQuery(sql,
				new String[] { spUtil.getData("cat_id"), spUtil.getData("cat_id2") });
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";
	}

	private String getKP_UpdataTime() {
		TableBase tb = new Tab_app_knowledge_points_dao();
		tb.init(PublicFinals.DB_SIXTY);

		String sql = "select updatetime from app_knowledge_points where cat_id= ?"
				+ "   order by updatetime desc";
		ArrayList<Tab_app_knowledge_points> list = (ArrayList) tb.rawQuery(sql,
				new String[] { spUtil.getData("cat_id") });
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";

	}

	private String getSubjectUpdataTime() {
		TableBase tb = new Tab_app_subject_dao();
		tb.init(PublicFinals.DB_SIXTY);

		String sql = "select updatetime from app_subject where  cat_id= ?"
				+ "   order by updatetime desc";
		ArrayList<Tab_app_subject> list = (ArrayList) tb.rawQuery(sql,
				new String[] { spUtil.getData("cat_id") });
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";

	}
	
	/**
	 * Returns the last logged category update time as a decimal string; the concatenation with ""
	 * converts whatever the dao returns, and any exception is logged and leaves "0".
	 */
	private String getCategoryUpdataTime(String cat_id,String cat_id_2){
		String updatetimestr = "0";
		try{
			Tab_app_category_updatelog_dao app_category_updatelog_dao = Tab_app_category_updatelog_dao.newInstance();
			 updatetimestr = app_category_updatelog_dao.getCategoryUpdateLastTime(cat_id, cat_id_2)+"";
		}catch(Exception e){
			Utils.Log("error", "获取本地职业更新时间错误", PublicFinals.LOG);
			e.printStackTrace();
		}
		return updatetimestr;
	}
	
	
	/**
	 * Uses max() instead of ordering, so the query returns a single row holding the newest topic
	 * updatetime for the two ids.
	 */
	private String getTopicUpdataTime(){
		TableBase tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);

		String sql = "select max(updatetime) as updatetime from app_topic where cat_id= ?"
				+" and cat_id_2=?";
		ArrayList<Tab_app_topic> list = (ArrayList) tb.rawQuery(sql,
				new String[] { spUtil.getData("cat_id"), spUtil.getData("cat_id2") });
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";
	}
	
	/**
	 * Latest updatetime of the user-topic rows for both ids, sent by userTopic_doPost and
	 * myQuestion_doPost as the updatetime parameter.
	 */
	private String getUserTopicUpdataTime(){
		TableBase tb = new Tab_app_usertopic_dao();
		tb.init(PublicFinals.DB_SIXTY);

		String sql = "select  updatetime from app_usertopic where cat_id= ?"
				+" and cat_id_2=?"+"   order by updatetime desc";
		ArrayList<Tab_app_usertopic> list = (ArrayList) tb.rawQuery(sql,
				new String[] { spUtil.getData("cat_id"), spUtil.getData("cat_id2") });
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";
	}
	

	// -------章节分卷--------//
	private void juan_doPost(int page) {
		// Fetches one paper (juan) page filtered by both ids but, unlike the chapter fetch,
		// without an updatetime parameter; saveJuan continues paging.
		int pageNo = page;
		Http http = new Http();
		try {
			Utils.Log("token", "***__",
					PublicFinals.LOG);
			StringBuffer sb = new StringBuffer();
			sb.append(PublicFinals.URL_DownJuan);
			sb.append("?page=" + pageNo);
			sb.append("&token=" + spUtil.getData("user_token"));
			sb.append("&cat_id=" + cat_id);
			sb.append("&cat_id_2=" + cat_id2);
			juan_str = http.doGet(sb.toString());
			if (juan_str.indexOf("error") > -1) {
				downloadCateGoryFail(sb.toString());
			} else {
				saveJuan();
			}
		} catch (ClientProtocolException e) {
			downloadCateGoryFail(e.getMessage());
		} catch (IOException e) {
			downloadCateGoryFail(e.getMessage());
		}
	}

	// -------知识点---------//
	private void kp_doPost(int page) {
		// Fetches one knowledge-point page by both ids; saveKp decides whether to request the next
		// page.
		int pageNo = page;
		Http http = new Http();
		try {
			Utils.Log("token", "***__",
					PublicFinals.LOG);
			StringBuffer sb = new StringBuffer();
			sb.append(PublicFinals.URL_DownKP);
			sb.append("?page=" + pageNo);
			sb.append("&token=" + spUtil.getData("user_token"));
			sb.append("&cat_id=" + cat_id);
			sb.append("&cat_id_2=" + cat_id2);
			kp_str = http.doGet(sb.toString());
			if (kp_str.indexOf("error") > -1) {
				downloadCateGoryFail(sb.toString());
			} else {
				saveKp();
			}

		} catch (ClientProtocolException e) {
			downloadCateGoryFail(e.getMessage());
		} catch (IOException e) {
			downloadCateGoryFail(e.getMessage());
		}
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}
	
	
	/**
	 * Guests skip the request. Otherwise the role stored in preferences becomes role_normal when
	 * expire_time is "0" and role_vip for any other value, and a non-200 status leaves the role
	 * unchanged.
	 */
	private void checkVip() {
		Http http  = new Http();
		try {
			String role = spUtil.getData("user_role");
			if("role_guest".equalsIgnoreCase(role)){
				return;
			}
			StringBuffer url = new StringBuffer();
			url.append(PublicFinals.URL_ISVIP);
			url.append("?token=");
			url.append(spUtil.getData("user_token"));
			url.append("&cat_id=");
			url.append(spUtil.getData("cat_id"));
			url.append("&cat_id_2=");
			url.append(spUtil.getData("cat_id2"));
			
			String respstr = http.doGet(url.toString());
			Utils.Log_i(PublicFinals.LOG, "-/-/*-/-/-/-/-", PublicFinals.URL_ISVIP);
			GsonBuilder builder = new GsonBuilder();
			// Only fields marked with Gson's @Expose annotation are read, so ISVIP_JSON fields
			// without it stay unset.
			builder.excludeFieldsWithoutExposeAnnotation();
			Gson gson  = builder.create();
			ISVIP_JSON vipJSON = gson.fromJson(respstr, new TypeToken<ISVIP_JSON>(){}.getType());
			Utils.Log_i(PublicFinals.LOG, "**数据**", vipJSON.toString());
			if(vipJSON.getStatus() == 200){
				if ("0".equalsIgnoreCase(vipJSON.getData().getExpire_time())) {
					spUtil.addStringData("user_role", "role_normal");
				} else {
					spUtil.addStringData("user_role", "role_vip");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Wrapping every error means a failed VIP check aborts executeDownload before
			// saveCateUpdateLog runs.
			throw new DownloadCategoryFailException(e.getMessage());
		}
	}

	/**
	 * Creates spUtil and loads the category ids; exceptions are only printed, which leaves the
	 * fields as they were.
	 */
	public void init() {
		try {
			spUtil = new SharePreferenceUtil(getApplicationContext(),
					"user_info");

			SharedPreferences s = getSharedPreferences("user_info",
					Context.MODE_PRIVATE);

			cat_id = s.getString("cat_id", "");
			cat_id2 = s.getString("cat_id2", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Writes the bytes of the zip's first entry over <SD path>/YaTiBang/<DB_SIXTY>, creating the
	 * parent directories and the file when they are missing. FileOutputStream truncates the
	 * existing database before writing.
	 */
	private void upzipdbFile(File zipDbfile){
		try{
			String dbpath = "/YaTiBang/" + PublicFinals.DB_SIXTY;
			File outdbfile = new File(PublicFinals.getSD_PATH(), dbpath);
			outdbfile.getParentFile().mkdirs();
			if (!outdbfile.exists()) {
				boolean iscreate = outdbfile.createNewFile();
				if(!iscreate){
					throw new DownloadCategoryFailException("创建数据库文件错误");
				}
			}
			ZipFile zf = new ZipFile(zipDbfile);
			Enumeration<? extends ZipEntry> en = zf.entries();
			// Only the first entry is read; any further entries in the archive are ignored.
			ZipEntry entiy = en.nextElement();
			java.io.InputStream in = zf.getInputStream(entiy);
			OutputStream fout = new FileOutputStream(outdbfile);
			byte[] buf = new byte[8192];
			// InputStream.read returns -1 at the end of the stream, which ends the copy loop.
			for (int n; (n = in.read(buf)) > 0; ) {
				fout.write(buf, 0, n);
			}
			in.close();
			fout.flush();
			fout.close();
			zf.close();
		}catch(Exception e){
			e.printStackTrace();
			throw new DownloadCategoryFailException(e.getMessage());
		}
	}
	/**
	 * The order matters: user answer records are read before the download because unzipping
	 * replaces the whole database file, and they are re-inserted afterwards. A null download or
	 * any error becomes a DownloadCategoryFailException with a generic message, and the temporary
	 * file is deleted in finally.
	 */
	public void downloadDbFromServer(String cat_id,String cat_id2){	
		File tempdbfile = null;
		try {
			Http http = new Http();
			List<Tab_app_user_record> alluserRecords = getAllExeRecord();
			List<Tab_app_user_record_module> alluserRecords_mo = getAllExeRecord_mo();
			StringBuffer sb = new StringBuffer();
			sb.append(PublicFinals.URL_DOWNLOAD_CATEGORY_DB);
			sb.append("?cat_id=" + cat_id);
			sb.append("&cat_id_2=" + cat_id2);
			// Asks for unzip=0, and the response file is then treated as a zip archive by
			// upzipdbFile.
			sb.append("&unzip=0");
			tempdbfile = http.doGetLargeResponse(sb.toString());
			if(tempdbfile != null){
				upzipdbFile(tempdbfile);
				// Restores into the freshly unzipped database the rows captured by
				// getAllExeRecord.
				recoverUserRecord(alluserRecords);
				recoverUserRecord_mo(alluserRecords_mo);
			}else{
				throw new NullPointerException("数据库文件下载失败");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new DownloadCategoryFailException("下载数据库发生了错误");
		}finally{
			cleartempFile(tempdbfile);
		}
	}
	
	/**
	 * Inserts each saved app_user_record row between the dao's beginTransaction and
	 * endTransaction. An empty or null list returns early, and the finally block still releases
	 * the dao.
	 */
	private void recoverUserRecord(List<Tab_app_user_record> records){
		Tab_app_user_record_dao ud = new Tab_app_user_record_dao();
		ud.openDefaultDatabase();

		try{
		if (records == null || records.isEmpty()) {
			return;
		}
		ud.beginTransaction();
		for (Tab_app_user_record ur : records) {
			ContentValues rowcv = new ContentValues();
			rowcv.put("rid", ur.getRid());
			rowcv.put("tid", ur.getTid());
			rowcv.put("my_answer", ur.getMy_answer());
			rowcv.put("is_true", ur.getIs_true());
			rowcv.put("score", ur.getScore());
			rowcv.put("updatetime", ur.getUpdatetime());
			rowcv.put("juan_id", ur.getJuan_id());
			rowcv.put("isupload", ur.getIsupload());
			rowcv.put("uid", ur.getUid());
			ud.insert(rowcv);
		}
		ud.endTransaction();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (ud != null) {
				ud.Release();
			}
		}
	}
	/**
	 * Same restore for app_user_record_module rows, which carry charpter_id and book_id in place
	 * of juan_id.
	 */
	private void recoverUserRecord_mo(List<Tab_app_user_record_module> records){
		Tab_app_user_record_module_dao ud = new Tab_app_user_record_module_dao();
		ud.openDefaultDatabase();

		try{
		if (records == null || records.isEmpty()) {
			return;
		}
		ud.beginTransaction();
		for (Tab_app_user_record_module ur : records) {
			ContentValues rowcv = new ContentValues();
			rowcv.put("rid", ur.getRid());
			rowcv.put("tid", ur.getTid());
			rowcv.put("my_answer", ur.getMy_answer());
			rowcv.put("is_true", ur.getIs_true());
			rowcv.put("score", ur.getScore());
			rowcv.put("updatetime", ur.getUpdatetime());
			rowcv.put("charpter_id", ur.getCharpter_id());
			rowcv.put("book_id", ur.getBook_id());
			rowcv.put("isupload", ur.getIsupload());
			rowcv.put("uid", ur.getUid());
			ud.insert(rowcv);
		}
		ud.endTransaction();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (ud != null) {
				ud.Release();
			}
		}
	}
	private void cleartempFile(File tempfile){
		try{
			tempfile.delete();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Reads every row of app_user_record from the default database; returns null if the query
	 * threw.
	 */
	public List<Tab_app_user_record> getAllExeRecord() {

		Tab_app_user_record_dao rdao = null;
		List<Tab_app_user_record> records = null;
		try {
			rdao = new Tab_app_user_record_dao();
			rdao.openDefaultDatabase();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT [app_user_record].* FROM [app_user_record]");
			records = (List) rdao.rawQuery(sb.toString(), null);

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(rdao!=null){
			rdao.Release();
			}
		}

		return records;

	}

	/**
	 * Module counterpart of getAllExeRecord, returning null on failure.
	 */
	public List<Tab_app_user_record_module> getAllExeRecord_mo() {

		Tab_app_user_record_module_dao rdao = null;
		List<Tab_app_user_record_module> records = null;
		try {
			rdao = new Tab_app_user_record_module_dao();
			rdao.openDefaultDatabase();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT [app_user_record_module].* FROM [app_user_record_module]");
			records = (List) rdao.rawQuery(sb.toString(), null);

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(rdao!=null){
			rdao.Release();
			}
		}

		return records;

	}

	/**
	 * Does nothing when no cat_id is stored. The steps run in order: database, exercise logs, VIP
	 * role, update log. Because the database download and the VIP check throw on failure, the
	 * update time is only logged when those steps completed.
	 */
	public void executeDownload() {
		
		
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		SharedPreferences s = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		cat_id = s.getString("cat_id", "");
		cat_id2 = s.getString("cat_id2", "");
		Utils.Log("cat_id,cat_id2,", s.getString("cat_id", "")+","+s.getString("cat_id2", ""), PublicFinals.LOG);
		
		if (!cat_id.equals("")) {
			
			downloadDbFromServer(cat_id, cat_id2);
			// 下载用户日志
			downloadExercisLog();
			downloadExercisLog_Mo();
			//更新vip信息
			checkVip();
			//保存职业包更新记录
			saveCateUpdateLog();
		}
	}
	
	/**
	 * Stores the current time in milliseconds under (cat_id, cat_id2 or "0"), which
	 * checkNeedUpdate compares against the server's time; errors are only printed.
	 */
	public void saveCateUpdateLog(){
		try{
			Tab_app_category_updatelog_dao td = Tab_app_category_updatelog_dao.newInstance();
		    td.saveCategoryUpdateLog(cat_id, StringUtils.isEmpty(cat_id2) ? "0" : cat_id2, System.currentTimeMillis());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to ExerciseRecordService with the same application context.
	 */
	private void downloadExercisLog() {
		ExerciseRecordService es = new ExerciseRecordService(
				getApplicationContext());
		es.downloadLog();
	}
	private void downloadExercisLog_Mo() {
		ExerciseRecordService es = new ExerciseRecordService(
				getApplicationContext());
		es.downloadLog_mo();
	}

	/**
	 * Reads preferences through the stored application context, so a context must be set before
	 * this is called.
	 */
	private SharedPreferences getSharedPreferences(String storepath,int i) {
		return getApplicationContext().getSharedPreferences(storepath, i);
	}

	/**
	 * Always throws; callers pass a URL, an exception message or null as the message.
	 */
	public void downloadCateGoryFail(String url) {
		throw new DownloadCategoryFailException(url);
	}

	/**
	 * 保存章节
	 */
	public void saveChar() {
		// Parses the last chapter page. On status "200" it moves to the next page while the
		// counter stays within maxpage; for example, maxpage 3 fetches pages 2 and 3 and then
		// stops at counter 4. A failure thrown by a nested fetch is caught here by the Exception
		// handler and only logged.
		String str = char_str;
		try {
			Tab_app_charpter cha = Tab_app_charpter.json(str);
			Utils.Log("cha_返回信息：", cha.getMessage(), PublicFinals.LOG);
			Utils.Log("cha_是否继续下载：", "bendi:" + page_char + ",web:"
							+ cha.getMaxpage(), PublicFinals.LOG);
			if (cha.getStatus().equals("200")) {
				page_char++;
				if (page_char <= cha.getMaxpage()) {// 分页下载
					Utils.Log("cha_继续下载：", "bendi:" + page_char
							+ ",web:" + cha.getMaxpage(), PublicFinals.LOG);
					char_doPost(page_char);
				} else {
					Utils.Log("cha_是否继续下载", "不继续下载", PublicFinals.LOG);
				}
			} else {
				page_char = 1;
			}
		} catch (Exception ex) {
			Utils.Log("error", "保存章节发生错误", PublicFinals.LOG);
		}
	}

	/**
	 * 保存分卷
	 */
	public void saveJuan() {
		// Same paging pattern for papers, continuing through juan_doPost.
		String str = juan_str;
		try {
			Tab_app_juan juan = Tab_app_juan.json(str);
			Utils.Log("juan_返回信息：", juan.getMessage(), PublicFinals.LOG);
			Utils.Log("juan_是否继续下载：", "bendi:" + page_juan + ",web:"
							+ juan.getMaxpage(), PublicFinals.LOG);
			if (juan.getStatus().equals("200")) {
				page_juan++;
				if (page_juan <= juan.getMaxpage()) {// 分页下载
					Utils.Log("juan_继续下载：", "bendi:" + page_juan + ",web:"
							+ juan.getMaxpage(), PublicFinals.LOG);
					juan_doPost(page_juan);
				} else {
					Utils.Log("juan_是否继续下载", "不继续下载", PublicFinals.LOG);
				}
			} else {
				page_juan = 1;
			}
		} catch (Exception ex) {
			Utils.Log("error", "保存分卷信息失败", PublicFinals.LOG);
		}
	}

	/**
	 * Same paging pattern for knowledge points, continuing through kp_doPost.
	 */
	public void saveKp() {
		String str = kp_str;
		try {
			Tab_app_knowledge_points kp = Tab_app_knowledge_points.json(str);
			Utils.Log("kp_返回信息：", kp.getMessage(), PublicFinals.LOG);
			Utils.Log("kp_是否继续下载：", "bendi:" + page_kp + ",web:"
							+ kp.getMaxpage(), PublicFinals.LOG);
			if (kp.getStatus().equals("200")) {
				page_kp++;
				if (page_kp <= kp.getMaxpage()) {// 分页下载
					Utils.Log("kp_继续下载：", "bendi:" + page_kp + ",web:"
							+ kp.getMaxpage(), PublicFinals.LOG);
					kp_doPost(page_kp);
				} else {
					Utils.Log("kp_是否继续下载", "不继续下载", PublicFinals.LOG);
				}
			} else {
				page_kp = 1;
			}
		} catch (Exception ex) {
			Utils.Log("error", "保存知识点错误", PublicFinals.LOG);
		}
	}

	/**
	 * 保存学科
	 */
	public void saveSuject() {
		// Same paging pattern for subjects, continuing through subject_doPost.
		String str = sub_str;
		try {
			Tab_app_subject sub = Tab_app_subject.json(str);
			Utils.Log("sub_返回信息：", sub.getMessage(), PublicFinals.LOG);
			Utils.Log("sub_是否继续下载：", "bendi:" + page_sub + ",web:"
							+ sub.getMaxpage(), PublicFinals.LOG);
			if (sub.getStatus().equals("200")) {
				page_sub++;
				if (page_sub <= sub.getMaxpage()) {// 分页下载
					Utils.Log("sub_继续下载：", "bendi:" + page_sub + ",web:"
							+ sub.getMaxpage(), PublicFinals.LOG);
					subject_doPost(page_sub);
				} else {
					Utils.Log("sub_是否继续下载", "不继续下载", PublicFinals.LOG);

				}
			} else {
				page_sub = 1;
			}
		} catch (Exception ex) {
			Utils.Log("error", "保存科目失败", PublicFinals.LOG);
		}
	}

	/**
	 * 保存试题
	 */
	public void saveTopic() {
		// Same paging pattern for topics, reading returnStr and continuing through topic_doPost.
		String str = returnStr;
		try {
			Tab_app_topic info = Tab_app_topic.json(str);

			Utils.Log("topic_返回信息：", info.getMessage(), PublicFinals.LOG);
			Utils.Log("topic_是否继续下载：", "bendi:" + page_topic + ",web:"
							+ info.getMaxpage(), PublicFinals.LOG);
			if (info.getStatus().equals("200")) {
				page_topic++;
				if (page_topic <= info.getMaxpage()) {// 分页下载
					Utils.Log("topic_继续下载：", "bendi:" + page_topic + ",web:"
							+ info.getMaxpage(), PublicFinals.LOG);
					topic_doPost(page_topic);
				} else {
					Utils.Log("topic_是否继续下载", "不继续下载", PublicFinals.LOG);
				}
			} else {
				page_topic = 1;
			}
		} catch (Exception ex) {
			Utils.Log("error", "保存试题错误", PublicFinals.LOG);
		}
	}
	
	/**
	 * Parses a topic page streamed to a file rather than held in a string; maxpage is nested under
	 * getData() in this response type.
	 */
	public void batchSaveTopic(File jsonfile){
		try {
			DownloadTopicResp info = Tab_app_topic.jsonlargePairing(jsonfile);

			Utils.Log("topic_返回信息：", info.getMessage(), PublicFinals.LOG);
			Utils.Log("topic_是否继续下载：", "bendi:" + page_topic + ",web:"
							+ info.getData().getMaxpage(), PublicFinals.LOG);
			if (info.getStatus().equals("200")) {
				page_topic++;
				if (page_topic <= info.getData().getMaxpage()) {// 分页下载
					Utils.Log("topic_继续下载：", "bendi:" + page_topic + ",web:"
							+ info.getData().getMaxpage(), PublicFinals.LOG);
					topic_doPost(page_topic);
				} else {
					Utils.Log("topic_是否继续下载", "不继续下载", PublicFinals.LOG);
				}
			} else {
				page_topic = 1;
			}
		} catch (Exception ex) {
			Utils.Log("error", "保存试题错误", PublicFinals.LOG);
		}
	}
	
	/*
	 * 保存用户试题
	 */
	public void saveUserTopic(){
		// Only while page_mytopic is 1 does it call the dao's delete before parsing; later pages
		// skip it. Paging uses getStatus_json and continues through userTopic_doPost.
		try{
			Tab_app_usertopic_dao ud = new Tab_app_usertopic_dao();
			ud.openDefaultDatabase();
			if (page_mytopic == 1) {
				ud.delete("");
			}
			ud.Release();
			Tab_app_usertopic usTop = Tab_app_usertopic.json(userTopic_str);
			Utils.Log("usTop_返回信息：", usTop.getMessage(), PublicFinals.LOG);
			Utils.Log("usTop_是否继续下载：", "bendi:" + page_mytopic + ",web:"
							+ usTop.getMaxpage(), PublicFinals.LOG);
			if (usTop.getStatus_json().equals("200")) {
				page_mytopic++;
				if (page_mytopic <= usTop.getMaxpage()) {// 分页下载
					Utils.Log("usTop_继续下载：", "bendi:" + page_mytopic + ",web:"
							+ usTop.getMaxpage(), PublicFinals.LOG);
					userTopic_doPost(page_mytopic);
				} else {
					Utils.Log("kp_是否继续下载", "不继续下载", PublicFinals.LOG);
				}
			} else {
				page_mytopic = 1;
			}
		}catch(Exception ex){
			Utils.Log("error", "保存用户试题失败", PublicFinals.LOG);
		}
	}

	
	/*
	 * 保存单条用户试题
	 */
	public void saveSingleUserTopic(String usertopicJson){
		// Parses and logs one user topic without touching any page counter.
		try{
			Tab_app_usertopic usTop = Tab_app_usertopic.json(usertopicJson);
			Utils.Log("usTop_返回信息：", usTop.getMessage(), PublicFinals.LOG);
			Utils.Log("usTop_是否继续下载：", "bendi:" + page_mytopic + ",web:"
							+ usTop.getMaxpage(), PublicFinals.LOG);
		}catch(Exception ex){
			Utils.Log("error", "保存单条用户试题失败", PublicFinals.LOG);
		}
	}
	
	/**
	 * Creates spUtil if it is missing, then deletes the user-topic rows whose uid matches the
	 * stored user_uid. sqlEscapeString quotes the value and doubles any single quotes, so 12
	 * becomes '12'.
	 */
	public void clearAllMyTopic(){
		try{
			if(spUtil == null){
				spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
			}
			Tab_app_usertopic_dao ud = new Tab_app_usertopic_dao();
			ud.openDefaultDatabase();
			ud.delete(" uid="+DatabaseUtils.sqlEscapeString(String.valueOf(spUtil.getData("user_uid"))));
			ud.Release();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	public void saveMyTopic(String mytopicJson){
		try{
	
			// Like saveUserTopic, but it deletes nothing and fetches further pages through
			// myQuestion_doPost; clearAllMyTopic is the separate clearing step.
			Tab_app_usertopic usTop = Tab_app_usertopic.json(mytopicJson);
			Utils.Log("usTop_返回信息：", usTop.getMessage(), PublicFinals.LOG);
			Utils.Log("usTop_是否继续下载：", "bendi:" + page_mytopic + ",web:"
							+ usTop.getMaxpage(), PublicFinals.LOG);
			if (usTop.getStatus_json().equals("200")) {
				page_mytopic++;
				if (page_mytopic <= usTop.getMaxpage()) {// 分页下载
					Utils.Log("usTop_继续下载：", "bendi:" + page_mytopic + ",web:"
							+ usTop.getMaxpage(), PublicFinals.LOG);
					myQuestion_doPost(page_mytopic);
				} else {
					Utils.Log("kp_是否继续下载", "不继续下载", PublicFinals.LOG);
				}
			} else {
				page_mytopic = 1;
			}
		}catch(Exception ex){
			Utils.Log("error", "保存用户试题失败", PublicFinals.LOG);
		}
	}

	// -------------下载学科-----------//
	private void subject_doPost(int page) {
		// Sends the newest local subject updatetime. Unlike the other fetchers,
		// ClientProtocolException and IOException are caught without any action, so a network
		// error ends the subject download without throwing.
		int pageNo = page;
		Http http = new Http();
		try {
			Utils.Log("token", "***__",
					PublicFinals.LOG);
			StringBuffer sb = new StringBuffer();
			sb.append(PublicFinals.URL_DownSub);
			sb.append("?page=" + pageNo);
			sb.append("&token=" + spUtil.getData("user_token"));
			sb.append("&cat_id=" + cat_id);
			sb.append("&updatetime=" + getSubjectUpdataTime());
			sub_str = http.doGet(sb.toString());
			if (sub_str.indexOf("error") > -1) {
				downloadCateGoryFail(sb.toString());
			} else {
				saveSuject();
			}

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}

	}

	// --------下载试题---------//
	private void topic_doPost(int page) {
		// Streams the topic page to a file with doGetLargeResponse and hands it to batchSaveTopic;
		// a null file fails with the URL as message, and network exceptions fail with a null
		// message.
		int pageNo = page;
		Http http = new Http();
		try {
			Utils.Log("token", "***__",
					PublicFinals.LOG);
			StringBuffer sb = new StringBuffer();
			sb.append(PublicFinals.URL_DownTopic);
			sb.append("?page=" + pageNo);
			sb.append("&token=" + spUtil.getData("user_token"));
			sb.append("&cat_id=" + cat_id);
			sb.append("&cat_id_2="+cat_id2);
			File respoutput = http.doGetLargeResponse(sb.toString());
			if (respoutput != null) {
				batchSaveTopic(respoutput);
			} else {
				downloadCateGoryFail(sb.toString());
			}

		} catch (ClientProtocolException e) {
			downloadCateGoryFail(null);
		} catch (IOException e) {
			downloadCateGoryFail(null);
		}

	}

	//------下载用户试题-------//
	private void userTopic_doPost(int page){
		// Fetches a user-topic page by both ids and the newest local user-topic updatetime;
		// saveUserTopic continues paging.
		int pageNo = page;
		Http http = new Http();
		try {
			Utils.Log("token", "***__",
					PublicFinals.LOG);
			StringBuffer sb = new StringBuffer();
			sb.append(PublicFinals.URL_DownUserTopic);
			sb.append("?page=" + pageNo);
			sb.append("&token=" + spUtil.getData("user_token"));
			sb.append("&cat_id=" + cat_id);
			sb.append("&cat_id_2="+cat_id2);
			sb.append("&updatetime="+getUserTopicUpdataTime());
			userTopic_str = http.doGet(sb.toString());
			if (userTopic_str.indexOf("error") > -1) {
				downloadCateGoryFail(sb.toString());
			} else {
				saveUserTopic();
			}

		} catch (ClientProtocolException e) {
			downloadCateGoryFail(e.getMessage());
		} catch (IOException e) {
			downloadCateGoryFail(e.getMessage());
		}
	}
	
	/**
	 * Returns an instance with spUtil ready but the cat_id fields not loaded; suitable for methods
	 * that read the ids from spUtil themselves, such as downloadUserTopicSync, myQuestion_doPost
	 * and clearAllMyTopic.
	 */
	public static DownCategoryJob createFormView(Context ctx) {
		DownCategoryJob dj = new DownCategoryJob(ctx);
		dj.spUtil = new SharePreferenceUtil(ctx, "user_info");
		return dj;
	}
	
	/**
	 * One worker thread shared by all instances, so single-topic downloads run one at a time in
	 * the order they are submitted.
	 */
	static ExecutorService downloadUserTopicQueue = null;
	static {
		downloadUserTopicQueue = Executors.newFixedThreadPool(1);
	}
	/**
	 * Blocks the caller for up to 90 seconds. A timeout, an interruption or any exception from the
	 * task, including a DownloadCategoryFailException wrapped in ExecutionException, yields false.
	 * A timed-out task is not cancelled and keeps running on the queue thread.
	 */
	public boolean downloadUserTopicSync(final String tid) {
		boolean callresult = false;
		try {
			Callable<Boolean> downloadCall = new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return downloadSingleUserTopic(tid);
				}
			};
			Future<Boolean> result = downloadUserTopicQueue.submit(downloadCall);
			long timeout = 90;
			callresult = result.get(timeout, TimeUnit.SECONDS);

		} catch (Exception e) {
			e.printStackTrace();
		} 
		return callresult;
	}

	/**
	 * Requests page 1 filtered by tid using the ids from preferences. Status 200 passes the body
	 * to saveSingleUserTopic, and any other status throws. A body that is not valid JSON is only
	 * printed and still returns true. The body is written to the shared userTopic_str field from
	 * the executor thread.
	 */
	private boolean downloadSingleUserTopic(String tid) {
		Http http = new Http();
		boolean topicdownload = false;
		try {
			Utils.Log("token", "***__",
					PublicFinals.LOG);
			StringBuffer sb = new StringBuffer();
			sb.append(PublicFinals.URL_DownUserTopic);
			sb.append("?page=1");
			sb.append("&token=" + spUtil.getData("user_token"));
			String cid1 = spUtil.getData("cat_id");
			String cid2 = spUtil.getData("cat_id2");
			sb.append("&cat_id=" + cid1);
			sb.append("&cat_id_2=" + cid2);
			sb.append("&tid=" + tid);
			userTopic_str = http.doGet(sb.toString());
			try {
				JSONObject userTopicJson = new JSONObject(userTopic_str);
				String status = userTopicJson.getString("status");
				if (status.equalsIgnoreCase("200")) {
					saveSingleUserTopic(userTopic_str);
				} else {
					downloadCateGoryFail(sb.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			topicdownload = true;
		} catch (ClientProtocolException e) {
			downloadCateGoryFail(e.getMessage());
		} catch (IOException e) {
			downloadCateGoryFail(e.getMessage());
		}
		return topicdownload;
	}
	
	/**
	 * Re-creates spUtil and re-reads both ids on every call, so it works on an instance from
	 * createFormView. Status 200 hands the body to saveMyTopic, which calls back here for the next
	 * page. The method returns true whenever it returns normally, and failures surface only as the
	 * thrown exception.
	 */
	public boolean myQuestion_doPost(int page){
		int pageNo = page;
		Http http = new Http();
		boolean success = true;
		try {
			spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
			cat_id = spUtil.getData("cat_id");
			cat_id2 = spUtil.getData("cat_id2");
			Utils.Log("token", "***__",
					PublicFinals.LOG);
			StringBuffer sb = new StringBuffer();
			sb.append(PublicFinals.URL_MyTopic);
			sb.append("?page=" + pageNo);
			sb.append("&token=" + spUtil.getData("user_token"));
			sb.append("&cat_id=" + cat_id);
			sb.append("&cat_id_2="+cat_id2);
			sb.append("&updatetime="+getUserTopicUpdataTime());
			userTopic_str = http.doGet(sb.toString());
			try {
				JSONObject usTop = new JSONObject(userTopic_str);
				String esTop = usTop.getString("status");
				if("200".equalsIgnoreCase(esTop)){
					saveMyTopic(userTopic_str);
				}else{
					downloadCateGoryFail(sb.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			success = true;
		} catch (ClientProtocolException e) {
			downloadCateGoryFail(e.getMessage());
		} catch (IOException e) {
			downloadCateGoryFail(e.getMessage());
		}
		return success;
	}

}
