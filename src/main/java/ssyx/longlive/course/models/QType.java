/*
 * Keeps question-type numbers as static ints, and keeps a map from the text form of each number to
 * a display label. getQtypeDescById looks up a label in that map.
 */
package ssyx.longlive.course.models;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量类
 * 
 */
public class QType {

	public static int QTYPE_DANXUAN = 1;
	public static int QTYPE_DUOXUAN = 2;
	public static int QTYPE_PANDUAN = 3;
	public static int QTYPE_TIANKONG = 4;
	public static int QTYPE_WENDA = 5;
	public static int QTYPE_IMAGE = 0; //图片
	
	public static Map<String, String> QTYPE_ID_DESC_MAP = new HashMap<String, String>();
	
	static{
		QTYPE_ID_DESC_MAP.put("1", "单选题");
		QTYPE_ID_DESC_MAP.put("2", "多选题");
		QTYPE_ID_DESC_MAP.put("3", "判断题");
		QTYPE_ID_DESC_MAP.put("4", "填空题");
		QTYPE_ID_DESC_MAP.put("5", "主观题");
		QTYPE_ID_DESC_MAP.put("0", "图片题");	
	}
	
	/**
	 * The map keys are Strings, so an int constant must be converted first. For example,
	 * String.valueOf(QTYPE_DUOXUAN) gives "2", which maps to its label. An unknown id or null
	 * returns null.
	 */
	public static String getQtypeDescById(String id){
		String qtype_desc = QTYPE_ID_DESC_MAP.get(id);
		
		return qtype_desc;
	}
}
