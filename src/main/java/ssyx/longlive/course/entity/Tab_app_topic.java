/*
 * Saves downloaded topics into the local table reached through Tab_app_topic_dao, and also serves
 * as a plain holder for one topic and a reply's status, message and maxpage. Three parsers accept
 * a server reply: json takes raw text, while jsonlarge and jsonlargePairing read a downloaded file
 * through Gson into DownloadTopicResp. Each opens a TableBase on PublicFinals.DB_SIXTY and hands
 * every list item's JSON text to insert_DB. insert_DB maps one topic object to a row and replaces
 * any row with the same tid, so topic data lands in the database rather than in the returned
 * object's fields.
 */
package ssyx.longlive.course.entity;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.dao.Tab_app_topic_dao;
import ssyx.longlive.course.dao.TableBase;
import ssyx.longlive.course.models.DownloadTopicResp;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.Utils;

/**
 * Apart from the parsers, the class only stores values through getters and setters and never
 * writes them anywhere itself.
 */
public class Tab_app_topic implements Serializable {
	/**
	 * Result codes for a scored answer; nothing in this class reads them, and they are not final.
	 */
	public static int SCORE_YES = 1;// 满分
	public static int SCORE_NO = 2;// 0分
	public static int SCORE_HALF_RIGHT = 3;// 半对
	public static int SCORE_LUIDONG = 4;

	/**
	 * These topic fields share their names with the table columns, but the parsers write straight
	 * to the database and leave them unset.
	 */
	private String tid;
	private String book_id;
	private String section_id;
	private String cat_id;
	private String question;
	private String answer;
	private String resolve_txt;
	private String resolve_video;
	private String resolve_audio;
	private String pid;
	private String charpter_id;
	private String score;
	private String qtype;
	private String number;
	private String support;
	private String cat_id_2;
	private String updatetime;
	private String is_delete;
	private String juan_id;
	private String subject_id;
	private String material;

	/**
	 * status, message and maxpage are the only fields json fills; the rest here are set only
	 * through setters.
	 */
	private String status;
	private String data;
	private String message;
	private int maxpage;
	private String option;
	private String qtype_desc;
	private String annotation;
	private String is_true;

	/**
	 * Parses a raw reply, stores every list item when status is "200", and returns an object
	 * holding only the reply's status, message and maxpage.
	 */
	public static Tab_app_topic json(String json) {
		Tab_app_topic info = new Tab_app_topic();
		// A substring search over the whole unparsed text, done before any parsing; a match
		// returns null.
		if (json.indexOf("error") > -1) {
			info = null;
		} else {
			try {
				JSONObject root = new JSONObject(json);
				info.setStatus(root.getString("status"));
				info.setMessage(root.getString("message"));
				// Any other status returns with just status and message set and writes nothing.
				if (info.getStatus().equals("200")) {
					// data is taken as text and parsed again, and list is handled the same way
					// below.
					JSONObject dataObj = new JSONObject(root.getString("data"));
					info.setMaxpage(dataObj.getInt("maxpage"));
					JSONArray db_array = new JSONArray(dataObj.getString("list"));
					TableBase tb = new Tab_app_topic_dao();
					tb.init(PublicFinals.DB_SIXTY);
					for (int i = 0; i < db_array.length(); i++) {
						// A JSONException from one item ends the loop, and the remaining items are
						// not stored.
						insert_DB(tb, db_array.get(i).toString());
					}
					tb.Release();
				}
			} catch (JSONException e) {
			}
		}
		// Null only in the "error" case; after a JSONException the object keeps whatever fields
		// were set before it.
		return info;
	}

	/**
	 * Parses a downloaded JSON file and inserts each topic on a pool thread, all sharing one
	 * TableBase. Returns null if the file cannot be read or an insert fails, and the parsed
	 * response otherwise.
	 */
	public static DownloadTopicResp jsonlargePairing(File JsonFile) {
		Utils.Log_i(PublicFinals.LOG,"info", "成批保存试题:"+JsonFile.getAbsolutePath());
		DownloadTopicResp info = null;
		// Declared final so the tasks built below can capture it; all of them write through this
		// one instance.
		final TableBase tb = new Tab_app_topic_dao();
		try {
			tb.init(PublicFinals.DB_SIXTY);
			// Raises SQLite's per-connection page cache to 12000 pages for this bulk load.
			tb.execSQL("PRAGMA cache_size=12000;");
			// Only fields marked with Gson's @Expose in DownloadTopicResp and its nested types are
			// read from the file.
			Gson gs = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation()
					.create();
			FileReader fr = new FileReader(JsonFile);
			info = gs.fromJson(fr, DownloadTopicResp.class);
			 // The queue is unbounded, so the pool never grows past its 30 core threads; every
			 // topic becomes one queued task. The executor is shut down once all tasks are submitted.
			 ThreadPoolExecutor executor=new ThreadPoolExecutor(30, 60, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());;
			List<Future<Boolean>> insertTasks=new ArrayList<>();
			// Other statuses submit nothing and keep the file, but the parsed response is still
			// returned.
			if (info.getStatus().equals("200")) {
				List<JsonElement> datalist = info.getData().getList();
				for (final JsonElement topicjsonElement : datalist) {
					final TableBase tbincall=tb;
					Callable<Boolean> insertcall=new Callable<Boolean>() {
						@Override
						public Boolean call() throws Exception {
							insert_DB(tbincall, topicjsonElement.toString());
							// The Boolean result is never used; the futures are kept only to wait
							// for each task and to surface its exception.
							return false;
						}
					};
					// An exception thrown by insert_DB inside call is held by the future and
					// rethrown by get as an ExecutionException.
					Future<Boolean> fu= executor.submit(insertcall);
					insertTasks.add(fu);

				}
				// shutdown still runs every queued task; it only stops new submissions.
				executor.shutdown();
				// The file is closed before the inserts finish and deleted only after all of them
				// succeed.
				fr.close();
				// 等待所有插入任务完成
				ExecutionException failure = null;
				for (Future<Boolean> future : insertTasks) {
					// A failed task is remembered and the wait continues, so the table is released
					// only after every task has ended.
					try {
						// Blocks until that task ends; an InterruptedException leaves the loop and
						// is caught below, with info kept.
						future.get();
					} catch (ExecutionException e) {
						if (failure == null) failure = e;
					}
				}
				// Rethrown so that the catch below clears info and the file is kept; rows from
				// tasks that succeeded stay stored.
				if (failure != null) throw failure;
				// Reached only when every insert succeeded.
				JsonFile.delete();
			}
		} catch (FileNotFoundException e) {
			// The file could not be opened; info is still null at this point, so null is returned.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
			info = null;
		} finally {
			// Runs on every exit; on the normal path it follows the wait loop, so no task is still
			// writing.
			tb.Release();
		}
		return info;
	}
	/**
	 * Does the same load as jsonlargePairing but on the calling thread, with every insert placed
	 * between one beginTransaction and the endTransaction in finally.
	 */
	public static DownloadTopicResp jsonlarge(File JsonFile) {
		Utils.Log_i(PublicFinals.LOG,"info", "成批保存试题:"+JsonFile.getAbsolutePath());
		DownloadTopicResp info = null;
		TableBase tb = new Tab_app_topic_dao();
		try {
			tb.init(PublicFinals.DB_SIXTY);
			Gson gs = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation()
					.create();
			FileReader fr = new FileReader(JsonFile);
			info = gs.fromJson(fr, DownloadTopicResp.class);
			// All inserts below share this one transaction.
			tb.beginTransaction();
			if (info.getStatus().equals("200")) {
				List<JsonElement> datalist = info.getData().getList();
				for (JsonElement topicjsonElement : datalist) {
					// The first failing item throws JSONException and stops the loop, so fr.close
					// and the delete are skipped.
					insert_DB(tb, topicjsonElement.toString());
				}
				fr.close();
				// The file is removed only after every item has gone through insert_DB without
				// error.
				JsonFile.delete();
			}

		} catch (JSONException e) {
			// A bad item makes the whole call return null, even though earlier items were already
			// passed to insert_DB.
			info = null;
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			// Paired with beginTransaction above, and runs before Release on every exit.
			tb.endTransaction();
			tb.Release();
		}
		return info;
	}
	/**
	 * Maps one topic object to a row. The typed getters throw JSONException for a missing key, or
	 * for a non-numeric value where a number is read, so one bad field rejects the whole topic
	 * before anything is written.
	 */
	public static void insert_DB(TableBase tb, String json) throws JSONException {
		// 初始化读取
		JSONObject db = new JSONObject(json);
		ContentValues values = new ContentValues();
		// Numeric columns are stored as numbers through getInt, and text columns through
		// getString.
		values.put("tid", db.getInt("tid"));
		values.put("cat_id", db.getInt("cat_id"));
		values.put("question", db.getString("question"));
		values.put("option", db.getString("option"));
		values.put("answer", db.getString("answer"));
		values.put("resolve_txt", db.getString("resolve_txt"));
		values.put("resolve_video", db.getString("resolve_video"));
		values.put("resolve_audio", db.getString("resolve_audio"));
		values.put("pid", db.getInt("pid"));
		values.put("charpter_id", db.getInt("charpter_id"));
		values.put("score", db.getInt("score"));
		values.put("qtype", db.getInt("qtype"));
		values.put("number", db.getInt("number"));
		values.put("support", db.getInt("support"));
		values.put("book_id", db.getInt("book_id"));
		values.put("section_id", db.getInt("section_id"));
		values.put("annotation", db.getInt("annotation"));
		values.put("juan_id", db.getInt("juan_id"));
		values.put("cat_id_2", db.getInt("cat_id_2"));
		// Read as a long, unlike the other numbers, so values beyond the int range are kept.
		values.put("updatetime", db.getLong("updatetime"));
		values.put("is_delete", db.getInt("is_delete"));
		values.put("subject_id", db.getInt("subject_id"));
		values.put("material", db.getString("material"));
		// A key lookup on the object; an absent qtype_desc is not stored.
		if (db.has("qtype_desc"))
			values.put("qtype_desc", db.getString("qtype_desc"));
		// Deleting and then inserting acts as an upsert by tid: a topic with tid 42 first runs
		// delete("tid=42"), so downloading it again replaces the row instead of adding a second
		// one.
		tb.delete("tid=" + db.getInt("tid"));
		tb.insert(values);
	}

	public String getIs_true() {
		return is_true;
	}

	public void setIs_true(String is_true) {
		this.is_true = is_true;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getResolve_txt() {
		return resolve_txt;
	}

	public void setResolve_txt(String resolve_txt) {
		this.resolve_txt = resolve_txt;
	}

	public String getResolve_video() {
		return resolve_video;
	}

	public void setResolve_video(String resolve_video) {
		this.resolve_video = resolve_video;
	}

	public String getResolve_audio() {
		return resolve_audio;
	}

	public void setResolve_audio(String resolve_audio) {
		this.resolve_audio = resolve_audio;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCharpter_id() {
		return charpter_id;
	}

	public void setCharpter_id(String charpter_id) {
		this.charpter_id = charpter_id;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getQtype() {
		return qtype;
	}

	public void setQtype(String qtype) {
		this.qtype = qtype;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public String getCat_id_2() {
		return cat_id_2;
	}

	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getJuan_id() {
		return juan_id;
	}

	public void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMaxpage() {
		return maxpage;
	}

	public void setMaxpage(int maxpage) {
		this.maxpage = maxpage;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getQtype_desc() {
		return qtype_desc;
	}

	public void setQtype_desc(String qtype_desc) {
		this.qtype_desc = qtype_desc;
	}

	public String getAnnotation() {
		return annotation;
	}

	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}

}
