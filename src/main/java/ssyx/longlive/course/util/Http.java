/*
 * Runs blocking HTTP calls, creating a new DefaultHttpClient per call, and returns a result
 * object, a string or a temporary file. Status 200 yields the body. Any other status yields
 * "error:" plus the code, except in doGetLargeResponse, which returns null. The two POST methods
 * add a shadow_id query parameter from PublicFinals. doPost and doGet also send a User-Agent
 * holding the current time in seconds and a value PublicMethod.encrypt derives from it. Network
 * failures reach the caller as IOException.
 */
package ssyx.longlive.course.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Http {

	/**
	 * Always appends "&shadow_id=...", so url must already contain a query string; the body comes
	 * from the caller's builder. The result keeps both the status code and the body or error text.
	 */
	public HttpCallResponse doPostWithBody(String url,
			HttpRequestEntiyBuilder entiyBuilder) throws ClientProtocolException, IOException
	{
		HttpPost httpRequest = new HttpPost(url+"&shadow_id="+PublicFinals.shadow_id);  
        /* 添加请求参数到请求对象*/  
        httpRequest.setEntity(entiyBuilder.buildEntiy());  
        DefaultHttpClient dhc = new DefaultHttpClient();
        //客户端连接超时
		dhc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		//服务端读取超时
		dhc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,20000);
		HttpResponse httpResponse =  dhc.execute(httpRequest); 
		int statusCode =   httpResponse.getStatusLine().getStatusCode();
		String strResult;
		if(statusCode == 200)    
		{    
			strResult= EntityUtils.toString(httpResponse.getEntity());//请求成功返回结果
			Utils.Log("POST服务器返回", strResult, PublicFinals.LOG);
		}
		else 
		{    
		  // A non-200 reply stores "error:" plus the code as content, e.g. 404 gives "error:404".
		  strResult= "error:" + statusCode;
		}
		HttpCallResponse callresponse=new HttpCallResponse();
		callresponse.setCode(statusCode);
		callresponse.setReponseContent(strResult);
		
		return callresponse;
	 
	}
	
	/***
	 * 
	 * @param url 请求网址
	 * @param params 键值对结合
	 * @return 返回请求结果
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public String doPost(String url,List<NameValuePair> params) throws ClientProtocolException, IOException
	{
		HttpPost httpRequest;
		// Picks '&' or '?' so shadow_id joins an existing query or starts one; "a/b?x=1" becomes
		// "a/b?x=1&shadow_id=...", while "a/b" becomes "a/b?shadow_id=...".
		if(url.contains("?")){
			httpRequest = new HttpPost(url + "&shadow_id="+PublicFinals.shadow_id);
		}else{
			httpRequest = new HttpPost(url + "?shadow_id="+PublicFinals.shadow_id);
		}
		/* 添加请求参数到请求对象*/  
		httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));//post
		// Seconds since the epoch, sent once in plain text and once inside the encrypted part. For
		// 1000 the User-Agent is "YatibangApp,1000," followed by encrypt("YatibangApp1000", key).
		long time_Stemp=System.currentTimeMillis()/1000;
		DefaultHttpClient dhc = new DefaultHttpClient();
		HttpParams header=dhc.getParams();
        //设置连接超时和 Socket 超时
		header.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		header.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		header.setParameter(CoreProtocolPNames.USER_AGENT, "YatibangApp,"+time_Stemp+","+PublicMethod.encrypt("YatibangApp"+time_Stemp,"ENCRYPT_KEY_PLACEHOLDER"));
		HttpResponse httpResponse =  dhc.execute(httpRequest); 
		int statusCode =   httpResponse.getStatusLine().getStatusCode();
		String strResult;
		if(statusCode == 200)    
		{    
			strResult= EntityUtils.toString(httpResponse.getEntity());//请求成功返回结果
			// Only a successful body goes through PublicMethod.transformation; error text is
			// returned unchanged.
			strResult = PublicMethod.transformation(strResult);
			
			Utils.Log("POST服务器返回", strResult+"post200", PublicFinals.LOG);
		}
		else 
		{    
		  strResult= "error:" + statusCode;
		  Utils.Log("POST服务器返回不是200", strResult+"post500", PublicFinals.LOG);
		}
		
		return strResult;
	}
	
	
	/* 
	 * 用GET方式处理HTTP请求 
	 * @param Url 需要处理的地址 
	 * @return 返回处理结果 
	 */  
	public String  doGet(String url) throws ClientProtocolException, IOException{  
		String strResult;
		
		Utils.Log("GET请求：", url, PublicFinals.LOG);
	    int statusCode=0;
	    long time_Stemp=System.currentTimeMillis()/1000;
		// The url is sent unchanged with no shadow_id, and the 10 s timeouts are half those of the
		// POST methods.
		HttpGet httpGet = new HttpGet (url);
		DefaultHttpClient dhc = new DefaultHttpClient();
		HttpParams header=dhc.getParams();
        //设置连接超时和 Socket 超时
		header.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		header.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		header.setParameter(CoreProtocolPNames.USER_AGENT, "YatibangApp,"+time_Stemp+","+PublicMethod.encrypt("YatibangApp"+time_Stemp,"ENCRYPT_KEY_PLACEHOLDER"));
		HttpResponse httpResponse = dhc.execute (httpGet);
		statusCode = httpResponse. getStatusLine (). getStatusCode ();
		if (statusCode == 200)
		{    
			strResult= EntityUtils.toString(httpResponse.getEntity());//请求成功返回结果
			Utils.Log("GET服务器返回", strResult, PublicFinals.LOG);
		}
		else{    
			  strResult= "error:" + statusCode;
			}
		return strResult; 
	}  
	
	
	/**
	 * On status 200, streams the body into a new temp file named "http_response_*.bin" and returns
	 * it; on any other status it returns null. Nothing here deletes the file, so the caller must.
	 */
	public File doGetLargeResponse(String url) throws ClientProtocolException, IOException{  
		File respoutput = null;
		
		Utils.Log("GET请求：", url, PublicFinals.LOG);

		HttpGet httpGet = new HttpGet (url);
		DefaultHttpClient dhc = new DefaultHttpClient();
		dhc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		dhc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		HttpResponse httpResponse = dhc.execute (httpGet);
		int statusCode = httpResponse. getStatusLine (). getStatusCode ();
		if (statusCode == 200)
		{
			File largeCacheFile = File.createTempFile("http_response_", ".bin");
			FileOutputStream fout = new FileOutputStream(largeCacheFile);
			httpResponse.getEntity().writeTo(fout);
			fout.flush();
			fout.close();
			respoutput = largeCacheFile;
		}
		return respoutput; 
	}  
	
}
