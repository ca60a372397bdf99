/*
 * Shows the signed-in user's profile from the "user_info" preferences: nickname, bio, city (or the
 * province as a fallback) and a rounded avatar image. Taps on its rows open other screens.
 * Changing the avatar goes through a camera or gallery pick, then onActivityResult fills myBitmap,
 * and a worker thread writes it to a JPEG file and posts it Base64-encoded. Results return to the
 * UI thread as handler messages 200, 444 or 999. On 200 the new avatar value is stored, downloaded
 * into the avatar folder and shown, and the loading dialog is closed. myBitmap, returnStr and
 * mDialog are shared between the UI thread, the worker threads and the handler.
 */
package ssyx.longlive.course;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.core.BaseActivity;
import ssyx.longlive.course.service.UserRoleService;
import ssyx.longlive.course.util.Http;
import ssyx.longlive.course.util.ImageUtils;
import ssyx.longlive.course.util.LoggerUtils;
import ssyx.longlive.course.util.NetworkState;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.util.Yasuo_tu;

public class UserInformationActivity extends BaseActivity implements View.OnClickListener{

	
	private UserRoleService us = new UserRoleService(this);
	private FinalBitmap fb;
	private ImageView imageView1;
	private TextView tv_nicheng,tv_city,tv_jianjie;
	private TextView title_name_textview ;

	/**
	 * Preference store named "user_info"; every value shown on this screen, and the upload token,
	 * are read from it.
	 */
	private SharePreferenceUtil spUtil ;
	private HttpUtils httpDown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_myinformation);
		this.fb = FinalBitmap.create(this);
		spUtil = new SharePreferenceUtil(this.getApplicationContext(),"user_info");
		
		this.title_name_textview=(TextView) this.findViewById(R.id.title_name_textview);
		this.title_name_textview.setText("个人信息");
		this.imageView1 = (ImageView) this.findViewById(R.id.imageView1);
		// The local avatar path is SD_PATH plus a fixed folder plus the stored user_avatar value;
		// the same concatenation is repeated in showTouXiang, isFileTouXiang and the download
		// callback, so they must change together.
		fb.display(this.imageView1, PublicFinals.SD_PATH+"/YaTiBang/"+spUtil.getData("user_avatar")); //获取用户头像
		this.tv_nicheng = (TextView)this.findViewById(R.id.tv_nicheng); 
		Utils.Log("mylog", "user_nickname========="+spUtil.getData("user_nickname"), PublicFinals.LOG);
		
		
		
		this.tv_jianjie = (TextView)this.findViewById(R.id.tv_jianjie);
		this.tv_city = (TextView)this.findViewById(R.id.tv_city);
		
		
		// The literal text "null" is treated like an empty value, so a stored "null" shows a blank
		// bio instead of the word.
		if(StringUtils.isNotEmpty(spUtil.getData("user_jianjie"))){
			if(!spUtil.getData("user_jianjie").equals("null"))
			  this.tv_jianjie.setText(spUtil.getData("user_jianjie"));
			else
			  this.tv_jianjie.setText("");
		}else
			this.tv_jianjie.setText("");
		
		// City falls back to the value under the key spelled user_provience when it is empty or
		// "null"; for example, city "null" with a stored province shows that province.
		if(StringUtils.isNotEmpty(spUtil.getData("user_city"))){
			if(!spUtil.getData("user_city").equals("null"))
			   this.tv_city.setText(spUtil.getData("user_city"));
			else
			   this.tv_city.setText(spUtil.getData("user_provience"));
		}else
			this.tv_city.setText(spUtil.getData("user_provience"));
				
		this.tv_nicheng.setText(spUtil.getData("user_nickname"));
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		
		findViewById(R.id.linear1).setOnClickListener(this);
		findViewById(R.id.linear2).setOnClickListener(this);
		findViewById(R.id.linear3).setOnClickListener(this);
		findViewById(R.id.linear_note).setOnClickListener(this);
		findViewById(R.id.linear_city).setOnClickListener(this);
		this.imageView1.setOnClickListener(this);
		
		// Runs after the FinalBitmap display of the same file; it replaces the image with a
		// rounded copy and sets hastou when the file exists.
		showTouXiang();
		showStudentId();
		
	}
	
	private void showStudentId() {
		 
		try {
			String user_id=spUtil.getData("user_uid");
			AQuery aq= new AQuery(this);
		} catch (Exception e) {
			
		}
				
	}
	
	/**
	 * 显示目前头像
	 */
	private void showTouXiang(){

    String imageFile=PublicFinals.SD_PATH+"/YaTiBang/"+spUtil.getData("user_avatar");
    showTouXiang(imageFile);
	}
/**
 * Set to true once a local avatar file is found and never reset; it decides whether tapping the
 * image opens BigIvActivity.
 */
private	Boolean hastou=false;
/**
 * Picked or captured image: set on the UI thread, read by the save thread, and recycled before a
 * new gallery pick or on destroy.
 */
private	Bitmap myBitmap;
	/**
	 * Decodes at half size per side (inSampleSize 2 turns 800x600 into 400x300) and sets a rounded
	 * copy; a missing file leaves the image as it was, and on an exception both bitmaps are
	 * recycled.
	 */
	private void showTouXiang(String imageFile){
	     File file=new File(imageFile);
	     Bitmap toubit = null;
	     Bitmap touround = null;
	     try {
			  if (file.exists())
			   {
				  hastou=true;
				  String fulePath = "/m/sity.jpg";
				  File fileo = new File(fulePath);
				  BitmapFactory.Options opts = new BitmapFactory.Options(); 
			  //设置缩放比例
				  opts.inSampleSize = 2;
				  
				  toubit = BitmapFactory.decodeFile(imageFile,opts);
			      touround = ImageUtils.getRoundedCornerBitmap(toubit);
			      imageView1.setImageBitmap(touround);
			   }
			} catch (Exception e) {
				if (toubit != null && !toubit.isRecycled()) {
					  toubit.recycle();
				}
			  if (touround != null && !touround.isRecycled()) {
				  touround.recycle();
			  }
				LoggerUtils.logError("处理头像失败", e);
			}
	}

	/**
	 * Decodes the bundled drawable at a quarter of its size per side (inSampleSize 4) and shows it
	 * rounded.
	 */
	private	void showGuestTouXiang(){
		try {
			
			BitmapFactory.Options opts = new BitmapFactory.Options(); 
			  //设置缩放比例
			opts.inSampleSize = 4;
			
			Bitmap  touround = ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_whats_hot,  opts));

		     imageView1.setImageBitmap(touround);
		} catch (Exception e) {
			LoggerUtils.logError("处理头像失败", e);
		}
	}
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myBitmap != null) {
			myBitmap.recycle();
			myBitmap = null;
		}
	}
	
	/**
	 * The stored user_avatar value is used both as the download URL and as the file name under the
	 * avatar folder.
	 */
	private void isFileTouXiang(){
		String imageURL=spUtil.getData("user_avatar");
		String imageFile=PublicFinals.SD_PATH+"/YaTiBang/"+spUtil.getData("user_avatar");
		 
		 downTouXiang(imageURL,imageFile); //下载头像
	}
	
	private void downTouXiang(String imageURL,String imageFile){

		 httpDown = new HttpUtils();
		 
		 // The two flags are xUtils' autoResume and autoRename; on success the image is reloaded
		 // from the path, and on failure the current image stays.
		 httpDown.download(imageURL, imageFile, true, true, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
            	Utils.Log("下载头像返回", responseInfo.result + "_",PublicFinals.LOG);
            	fb.display(imageView1, PublicFinals.SD_PATH+"/YaTiBang/"+spUtil.getData("user_avatar")); //获取用户头像
            }
            @Override
            public void onFailure(HttpException error, String msg) {
            }

        });

}
	 
	/**
	 * Refreshes the text fields with the same fallbacks as onCreate when returning from screens
	 * such as nickname or city, which edit these preferences; the avatar is not refreshed here.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			/*学习简介*/
			if(StringUtils.isNotEmpty(spUtil.getData("user_jianjie"))){
				if(!spUtil.getData("user_jianjie").equals("null"))
				   this.tv_jianjie.setText(spUtil.getData("user_jianjie"));
				else
				   this.tv_jianjie.setText("");
			}else
				this.tv_jianjie.setText("");
			/*所在城市*/
			if(StringUtils.isNotEmpty(spUtil.getData("user_city"))){
				if(!spUtil.getData("user_city").equals("null"))
				    this.tv_city.setText(spUtil.getData("user_city"));
				else
				    this.tv_city.setText(spUtil.getData("user_provience"));
			}else
				this.tv_city.setText(spUtil.getData("user_provience"));

			//显示用户昵称而不是用户ID
			this.tv_nicheng.setText(spUtil.getData("user_nickname"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	@Override
	public void onClick(View v) {
		final UserRoleService us= new UserRoleService(this);
		
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
			
		case R.id.imageView1: //头像
			if (hastou) {
				Intent intent = new Intent(UserInformationActivity.this, BigIvActivity.class);
				startActivity(intent);
			} 
			break;
			
		case R.id.linear1: //设置头像
			// Without a connection the method returns before the picker dialog, so no upload can
			// start.
			if (!NetworkState.isNetworkConnected(getApplicationContext())) {
				Toast("修改头像失败："+"请联接WIFI或打开数据连接");
				return;
	        }
				
			addpic();
			break;
		case R.id.linear2: //设置昵称
			Intent intent = new Intent(UserInformationActivity.this, SystemSetUserNickNameActivity.class);
			startActivity(intent);
			break;
		case R.id.linear3: //修改密码
			intent = new Intent(UserInformationActivity.this, SetPassWordActivity.class);
			startActivity(intent);
			break;
		case R.id.linear_note: //记笔记
			intent = new Intent(UserInformationActivity.this, MyNoteActivity.class);
			startActivity(intent);
			break;
		case R.id.linear_city: //修改地址
			intent = new Intent(this,ChooseCityActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	/**
	 * 添加图片
	 */
	protected void addpic() {
		// Request codes 1 (camera) and 2 (gallery) must match the cases in onActivityResult.
		new AlertDialog.Builder(this)
				.setItems(new String[]{"拍照", "从手机相册选择"}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:// 拍照
							// 调用系统相机拍摄
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra("return-data", true);
							startActivityForResult(intent, 1);
							break;
						case 1:// 从手机相册选择
							Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(photoPickerIntent, 2);
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
    private Dialog mDialog;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	
	// A successful camera or gallery result shows the saving dialog when myBitmap is non-null and
	// starts an upload thread, so the dialog is closed only by a later handler message.
	if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				 try {
					    // The camera returns a small bitmap in the "data" extra; it is also
					    // compressed at JPEG quality 10 into mContent.
					    myBitmap = (Bitmap) data.getExtras().get("data");  
					    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
					    myBitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
					    mContent  = baos.toByteArray();
				} catch (Exception e) {
					 
					e.printStackTrace();
				}	

			break;
			
			case 2:
					 try {
							
						    Uri selectedImage = data.getData();            
						    String[] filePathColumn = {MediaStore.Images.Media.DATA};
						    // Resolves the gallery URI to a file path through the DATA column,
						    // then the path is loaded through Yasuo_tu.yasuo.
						    Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
						    cursor.moveToFirst();
						    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						    String picturePath  = cursor.getString(columnIndex);
						    cursor.close();
						    
						    // The previous bitmap is recycled first so that two full images are
						    // not held at once.
						    if (myBitmap != null) {
								myBitmap.recycle();
								myBitmap = null;
							}
						    
						    myBitmap = Yasuo_tu.yasuo(100, picturePath) ;
					} catch (Exception e) {
						 
						e.printStackTrace();
					}
				
			break;
			default:
				// Unknown request codes return here, before the saving dialog is shown.
				return;
			}
	
			//myBitmap 为返回的的bitmap图片
			 if (myBitmap != null) {
				 mDialog = Utils.createLoadingDialog(UserInformationActivity.this,"正在保存...");
				 mDialog.show();
				 // File writing and the network post are run off the UI thread; the dialog is
				 // closed only by a later handler message.
				 new Thread(new Runnable() {
					 public void run() {
						 saveBitmap();	
					 }
				   }).start();	
			 }

	}
}
	
private  byte[] mContent;   
/**
 * Sends code 444, which shows the network-failure toast and closes the dialog.
 */
private void safeCloseProgressDialog(){
	try {
	  
	  sendMessage(444,"uploadImage Fail"); 
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}
	
	/**
	 * Runs on the worker thread. It overwrites "sity.jpg" under an "m" folder in external storage,
	 * then uploads that file on another thread. File errors send code 999.
	 */
	public void saveBitmap(){
		Utils.Log("保存图片", "保存图片", PublicFinals.LOG);
	    //将结果存到一个文件里，名字叫做sity.jpg      
		try {
		File tempdir = new File(Environment.getExternalStorageDirectory(), "/m/");
		if(!tempdir.exists()){
		  tempdir.mkdirs();;
		}
		File f = new File(tempdir, "sity.jpg");
		if(f.exists()){
		  f.delete();
		}else{
		  f.createNewFile();
		}
		FileOutputStream out = new FileOutputStream(f);
				  
			// Quality 10 out of 100 keeps the file, and so the Base64 upload, small.
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 10, out);
			out.flush();
			out.close();
			Utils.Log("保存图片", "已经保存", PublicFinals.LOG);
			 
			 upImageDoPost(f);

			} catch (FileNotFoundException e) {

				sendMessage(999,"读取头像图片失败");
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				sendMessage(999,"读取头像图片失败");
			}
				
	}
	
	/**
	 * Posts to the field named Handler so that toasts and dialog changes run on the main thread;
	 * called from worker threads.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}
	/**
	 * Written by the upload thread before it posts code 200, and parsed by the handler.
	 */
	String returnStr;

	/**
	 * Created in a field initializer on the UI thread, so it handles messages on the main looper.
	 */
	Handler Handler = new Handler() {
    public void handleMessage(android.os.Message msg) {
    	switch (msg.what) {
		case 200:
			try {
				// A status of 200 stores the returned avatar under two keys and starts its
				// download; any other status shows the server's message. In every case the image
				// is refreshed and the dialog is closed.
				JSONObject all = new JSONObject(returnStr);
				if(all.getInt("status") == 200 ){
					JSONObject data = all.getJSONObject("data");
					Utils.Log("修改头像成功", data.getString("avatar"),PublicFinals.LOG);
					
					spUtil.addStringData("user_avatar", data.getString("avatar"));
					spUtil.addStringData("user_avatar_name", data.getString("avatar"));
					
					isFileTouXiang();//下载图片
					
				}else{
					Toast("头像修改失败："+all.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Runs at once, before the download finishes, so it shows whatever file already exists
			// at the new path.
			showTouXiang();
			 if (mDialog != null) {
	    		mDialog.dismiss();
	    	}
			break;
		case 444:
			Toast("网络连接失败，请检查网络设置");
			 if (mDialog != null) {
	    		mDialog.dismiss();
	    	}
			break;
		case 999:
			String str =(String) msg.obj;
			Toast(str);
			 if (mDialog != null) {
	    		mDialog.dismiss();
	    	}
			break;
		default:
			break;
		}
	
	
	    super.handleMessage(msg);
    }
};
/**
 *	弹出提示框
 * @param str
 */
private void Toast(String str) {
	// Here Toast.makeText resolves to the android.widget.Toast class, not to this method, because
	// it is a static call on the type name.
	Toast toast = Toast.makeText(UserInformationActivity.this.getApplicationContext(), str, Toast.LENGTH_SHORT);
	toast.setGravity(Gravity.CENTER, 0, 0);
	toast.show();
}
	


	/**
	 * Reads the whole file into a buffer sized by its length and returns Base64 with DEFAULT
	 * flags, which insert line breaks into the output.
	 */
	@SuppressLint("NewApi")
	public String encodeBase64File(String path) throws Exception
	{
		File file = new  File(path);
		FileInputStream inputFile = new FileInputStream(file);
		byte[] buffer = new byte[(int)file.length()];
		inputFile.read(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer, Base64.DEFAULT);
	}
    /**
     * Posts the Base64 JPEG with ext=jpg, with the user token as a query parameter. Any reply
     * containing "error" sends code 999 with a failure message.
     */
    private void upImageDoPost(final File touxiangfile) {
		 // The post runs on a second thread, started from the save thread.
		 final Http http = new Http();
		 new Thread(new Runnable() {
			  public void run() {
					try {
						List<NameValuePair> params = new ArrayList<NameValuePair>(); 
						  params.add(new BasicNameValuePair("avatar", encodeBase64File(touxiangfile.getAbsolutePath()))); 
						  params.add(new BasicNameValuePair("ext", "jpg"));
						  returnStr = http.doPost(PublicFinals.WEB_IP+"update/avatar" + "?token="+ spUtil.getData("user_token"), params) ;
						  
							Utils.Log("上传图片返回", returnStr, PublicFinals.LOG);
				    		if(returnStr.indexOf("error") > -1)
				    		{
				    		  sendMessage(999,"头像修改失败");
				    		} else {
				    		  sendMessage(200,"");//成功
				    		}
					} catch (ClientProtocolException e) {
						 
						  // Protocol and I/O failures send 444; the exception text is passed along
						  // but the handler shows a fixed message.
						  sendMessage(444,e.toString()); 
						  
					} catch (IOException e) {
						
						 sendMessage(444,e.toString()); 
					} catch (Exception e) {
						
					}
			 
	      }

	    }).start();

	}

	
	
}
