/*
 * Sends HTTP requests and hands back response bodies as strings, reporting most failures in-band
 * as "NETWORK_EXC", "" or null instead of throwing. get, post and postJson go through execute on
 * one lazily built, thread-shared client; userLoginPost, httpPost_login and httpPost_StringEntity
 * each build a throwaway client but share the static cookieStore, loading it before sending and
 * saving the client's store afterwards, so a session cookie set by one reaches the next. upload
 * writes a multipart body by hand over HttpURLConnection, and open, connect, getContent and
 * fetchImage read raw GET streams. Most senders add a city field from Config.APP_SELECT_CITY, and
 * the Bundle-based ones also add _v=2.
 */
package com.zy.fmc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.zy.fmc.excption.HttpException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {
	private static HttpClient client;
	/**
	 * 300000 ms is five minutes, used as both the connect and the socket timeout.
	 */
	public static final int TIMEOUT = 300000;
	public static CookieStore cookieStore;
	/**
	 * Guards the lazy creation so threads racing on the first call still end up with a single
	 * client.
	 */
	private static Object lock = new Object();
	public static HttpClient getClient() {
		synchronized (lock) {
			if (client == null) {
				// base only supplies default params and the scheme registry; the pooled
				// ThreadSafeClientConnManager lets several threads use client at once. That client
				// keeps its own cookies, separate from cookieStore.
				DefaultHttpClient base = new DefaultHttpClient();
				client = new DefaultHttpClient(new ThreadSafeClientConnManager(base.getParams(),
						base.getConnectionManager().getSchemeRegistry()), base.getParams());
				client.getParams().setParameter("http.connection.timeout", TIMEOUT);
				client.getParams().setParameter("http.socket.timeout", TIMEOUT);
			}
			return client;
		}
	}

	/**
	 * Serializes any object with Gson as a UTF-8 body; HttpException is raised only for an
	 * unsupported charset, while network or status failures come back from execute as
	 * "NETWORK_EXC".
	 */
	public static String postJson(String url, Object json) {
		HttpPost hp = new HttpPost(url);
		try {
			StringEntity entity = new StringEntity(new Gson().toJson(json), "utf-8");
			hp.setEntity(entity);
			return execute(hp);
		} catch (UnsupportedEncodingException e) {
			throw new HttpException(e);
		}
	}
	/**
	 * The form always starts with city. Each Map argument adds its non-null entries, and loose
	 * arguments are paired as key then value: post(url, "id", 5, map, "page", 2) sends city, id=5,
	 * the map's entries, page=2. A Map between a key and its value does not reset the pending key,
	 * and an unpaired trailing key is dropped.
	 */
	public static String post(String url, Object... params ) {
		
		HttpPost hp = new HttpPost(url );
		List<NameValuePair> ps = new ArrayList<NameValuePair>();
		
		BasicNameValuePair cityValPair = new BasicNameValuePair("city",Config.APP_SELECT_CITY);
		ps.add(cityValPair);
		
		String key = null;
		for (int i=0;i<params.length;i++)
		{
			if(params[i] instanceof Map)
			{
				Map kvs  = (Map) params[i];
				Set<Entry> entrySet = kvs.entrySet();
				for (Entry e:entrySet)
				{
					if (e.getValue() != null) {
						// Both sides are stringified with "" +, so numbers and other objects are
						// sent through toString.
						ps.add(new BasicNameValuePair(""+e.getKey(),""+e.getValue()));	
					}
				}			
			}else
			{
				if (key != null) {
					ps.add(new BasicNameValuePair(key,""+params[i]));		
					key = null;
				}
				else {
					key = ""+params[i];
				}
			}
		}
		
		try {
			
			L.i("url="+url+"   params="+ps.toString());
			HttpEntity entity = new UrlEncodedFormEntity(ps,"UTF-8");
			hp.setEntity(entity);		
			return execute(hp);
		} catch (UnsupportedEncodingException e) {
			throw new HttpException(e);
		}
	}
	/**
	 * Writes city and _v into the caller's bundle, so a null bundle throws NullPointerException
	 * there, before the null check below is reached.
	 */
	public static String post(String url,Bundle params) {
		params.putString("city", Config.APP_SELECT_CITY);
		params.putString("_v", "2");

		HttpPost hp = new HttpPost(url);
		String rs;
		L.i("url="+url+"   params="+params.toString());
		List<NameValuePair> ps = new ArrayList<NameValuePair>();
		if (params != null) {
			for (String key : params.keySet()) {
				// A bundle entry named url is never sent as a form field.
				if (key.equals("url")) {
					continue;
				}
				Object value = params.get(key);
				if (value != null) {
					ps.add(new BasicNameValuePair(key,"" + value));
				}
			}
		}
		try {
			HttpEntity entity =new UrlEncodedFormEntity(ps, "UTF-8");
			hp.setEntity(entity);
			rs = execute(hp);
		} catch (UnsupportedEncodingException e) {
			// Only the charset exception reaches here; network and status errors are already
			// turned into "NETWORK_EXC" inside execute.
			rs = "NETWORK_EXC" ;
			hp.abort();
		}
		
		return rs;
	}
	
	
	/**
	 * Uses a fresh client with the shared cookies. The result is the body on 200, "NETWORK_EXC" on
	 * 403 or any exception, and "" for every other status.
	 */
	public static String  userLoginPost(String url,Bundle params) {
		params.putString("city", Config.APP_SELECT_CITY);
		params.putString("_v", "2");
	
		// 登录参数含有凭据，不写入日志
		L.i("url="+url);
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = null;
		HttpPost httpPost = null;
		setHttpTimeOut(httpClient);
		String result = "";		
		try {		
			List<NameValuePair> ps = new ArrayList<NameValuePair>();					
			if (params != null) {
				for (String key : params.keySet()) {
					if (key.equals("url")) {
						continue;
					}
					Object value = params.get(key);
					if (value != null) {
						ps.add(new BasicNameValuePair(key,"" + value));
					}
				}
			}
			httpPost = new HttpPost(url);
			// The same Range header with an empty byte range goes on every request from the three
			// per-call clients.
			httpPost.setHeader("Range", "bytes=");
			HttpEntity postEntity = new UrlEncodedFormEntity(ps, "UTF-8");	
			
			if(cookieStore != null)
			{
				// Loading the stored cookies before execute lets this request carry the session
				// left by an earlier per-call request.
				httpClient.setCookieStore(cookieStore);
			}
			httpPost.setEntity(postEntity);
			httpResponse = httpClient.execute(httpPost);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			// Saved after every response whatever its status, so the next per-call request starts
			// from the cookies this one ended with.
			cookieStore = ((AbstractHttpClient) httpClient).getCookieStore();
			if (responseCode == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (responseCode == 403) {
				result = "NETWORK_EXC";
			}
		} catch (Exception e) {
			result = "NETWORK_EXC" ;
			
		} finally {
			// Shuts the connection manager down on every path, since this client is never used
			// again.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	private static void setHttpTimeOut(DefaultHttpClient httpClient)
	{
		httpClient.getParams().setParameter("http.connection.timeout",TIMEOUT);
		httpClient.getParams().setParameter("http.socket.timeout", TIMEOUT);
	}
	

	/**
	 * 上传文件
	 * @param path
	 * @param file
	 * @return
	 */
	public static String upload(String path,File file)
	{
		// One file and no form fields, so no city field is sent either.
		return upload(path, new File[]{file}, null);
	}
	/**
	 * android上传文件到服务器
	 * @param path  请求的url
	 * @param files   需要上传的文件
	 * @param params  表单参数
	 * @return 返回响应的内容
	 */
	public static String upload(String path,File[] files,Map params)
	{
		if(params != null)
		{
			params.put("city",Config.APP_SELECT_CITY);
		}
	      String result ;
	    
	      String BOUNDARY = "---------------------------7da2137580612"; //数据分隔线
	      String end = "\r\n";
	      String twoHyphens = "--";
	      URL url;
	      DataOutputStream dos;
		try {
			url = new URL(path);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();  
		    con.setDoOutput(true);
		    con.setDoInput(true);
		    con.setUseCaches(false); 
			con.setRequestMethod("POST");
			con.setRequestProperty("connection", "Keep-Alive");  
			con.setRequestProperty("Charset", "utf-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);  
		    // getOutputStream opens the connection, so every request property has to be set before
		    // this line.
		    dos = new DataOutputStream(con.getOutputStream());
		    // A null or empty map gives null here, and then no field parts are written.
		    String entryText =  bulidFormText(params,twoHyphens, BOUNDARY, end);
		    L.i("entryText", "entryText:"+entryText);
		    if(entryText != null)
		    {
		    	dos.write(entryText.getBytes());
		    }
		    StringBuffer sb = new StringBuffer("");
		    InputStream in = null;
		    if(files != null)
		    {
		    	for(File file:files)
		    	{
			    	String fName = file.getName();
			    	sb.setLength(0);
			    	sb.append(twoHyphens);
		 	        sb.append(BOUNDARY).append(end);
		 	        // The part name is the file name minus its extension: "photo.jpg" gives
		 	        // "photo". A name without a dot makes substring(0, -1) throw, and the catch
		 	        // below returns null.
		 	        sb.append("Content-Disposition: form-data; name=\"")
		 	             .append(fName.substring(0, fName.lastIndexOf(".")))
		 	             .append("\"; filename=\"").append(file.getName())
			 	         .append("\"").append(end);
		 	        sb.append("Content-Type:application/octet-stream;charset=utf-8").append(end);
		 	        sb.append(end); 
			 	    // sb is cleared for each file, so only that file's headers are sent before its
			 	    // content.
			 	    dos.write(sb.toString().getBytes());
			 	    in = new FileInputStream(file);
			 	    byte[] buffer = new byte[1024]; //缓冲区
			 	    int len = 0;
			 	    while((len = in.read(buffer))!=-1){
			 	        dos.write(buffer, 0, len);
			 	    }
			 	    in.close();
			 	    dos.write(end.getBytes());
		    	}
		    }
		 	// The final delimiter is the boundary wrapped in "--" on both sides, followed by CRLF,
		 	// and it ends the multipart body.
		 	byte[] end_data = (twoHyphens + BOUNDARY+twoHyphens+end).getBytes();  //数据结束标志
		 	dos.write(end_data);  
		 	dos.flush();  
	 	    //读取服务器返回信息
		 	int code  = con.getResponseCode();//返回结果 200 为成功
		 	if(code == 200)
		 	{
		 		 BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream())); 
			 	 result = "";
			 	 String line = null;
			 	 while((line = br.readLine()) != null)
			 	 {
			 		 // readLine drops line endings, so a multi-line reply is joined with no
			 		 // separators.
			 		 result += line;
			 	 }
			 	br.close();
			 	con.disconnect();
			 	L.i("result", "提交结果:"+result);
			 	return result;
		 	}else
		 	{
		 		con.disconnect();
		 		result = "";
		 	}
		} catch (Exception e) {
			 e.printStackTrace();
			 // getMessage may be null; the "" + keeps a string in the log call.
			 Log.e("--------上传图片错误--------", e.getMessage()+"");
		     result = null;
		}
		 return result;		
	}
	/**
	 * Builds one part per key, with the value added through append(Object), so a null value is
	 * written as "null". A null or empty map returns null. For {a: 1} the output is "--" +
	 * boundary, CRLF, Content-Disposition:form-data;name="a", a blank line, 1, CRLF.
	 */
	private static String bulidFormText(Map data,String twoHyphens,String boundary,String end)
	{
		String str = null;
		if(data != null && !data.isEmpty())
		{
			StringBuffer sb = new StringBuffer("");
			for(Object ky:data.keySet())
			{
				sb.append(twoHyphens);
				sb.append(boundary).append(end);
				sb.append("Content-Disposition:form-data;name=\""+ky+"\""+end);
				sb.append(end);
				sb.append(data.get(ky));
				sb.append(end);
			}
			str = sb.toString();
		}
		return str;
	}
	/**
	 * The declared HttpException is never thrown from here, because execute catches everything and
	 * returns "NETWORK_EXC".
	 */
	public static String get(String url) throws HttpException {
		HttpGet hg = new HttpGet(url);
		return execute(hg);
	}

	/**
	 * A status of 300 or above is thrown as HttpResponseException and caught by the same catch, so
	 * error statuses and I/O failures alike return "NETWORK_EXC". A success with no entity returns
	 * null.
	 */
	public static String execute(HttpUriRequest request)  {
		String rs = null;
		try {
			HttpResponse res = getClient().execute(request);
			StatusLine status = res.getStatusLine();
			if (status.getStatusCode() >= 300) {
				throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
			}
			HttpEntity entity = res.getEntity();
			rs = entity == null ? null :
				EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			rs = "NETWORK_EXC";
		}
		return rs;
	}
	
	/**
	 * Returns the live response stream for the caller to close, or null when the URL is null or
	 * anything fails.
	 */
	public static InputStream open(String urlstr) {
		InputStream is = null;
		if (urlstr != null) {
			try {
				HttpURLConnection c = connect(urlstr);
				is = c.getInputStream();
			} catch (Exception e) {
				Log.e("httputil", e.getMessage());
			}
		}
		return is;
	}

	/**
	 * Left as the default GET; connect() runs before returning, so the caller can read the
	 * response at once.
	 */
	public static HttpURLConnection connect(String urlstr) throws IOException {
		URL url = new URL(urlstr);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setDoInput(true);
		c.connect();
		return c;
	}

	/**
	 * Copies the whole body in 255-byte chunks; when open returned null, the first read throws
	 * NullPointerException.
	 */
	public static byte[] getContent(String url) throws IOException {
		InputStream in = open(url);
		byte[] data = new byte[255];
		int count = -1;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while ((count = in.read(data)) != -1) {
			out.write(data, 0, count);
		}
		return out.toByteArray();
	}

	public static Bitmap fetchImage(String urlstr) {
		InputStream is = open(urlstr);
		// BitmapFactory returns null for data it cannot decode, so a null result means either no
		// stream or an undecodable image.
		return is != null ? BitmapFactory.decodeStream(is) : null;
	}

	/**
	 * 动态多参数的请求方法, 参数为键值对或Map
	 * @param path 请求的url
	 * @param fs 参数的数组
	 * @return 返回结果
	 */
	public static String httpPost_login(String path,Object... fs) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = null;
		HttpPost httpPost = null;
		String result = "";
		try {
			httpPost = new HttpPost(path);
			httpPost.setHeader("Range", "bytes=");
			List<NameValuePair> ps = new ArrayList<NameValuePair>();
			String key = null;
			for (int i=0;i<fs.length;i++)
			{
				if(fs[i] instanceof Map)
				{
					Map kvs  = (Map) fs[i];
					Set<Entry> entrySet = kvs.entrySet();
					for (Entry e:entrySet)
					{
						if (e.getValue() != null) {
							ps.add(new BasicNameValuePair(""+e.getKey(),""+e.getValue()));	
						}
					}
								
				}else
				{
					if (key != null) {
						ps.add(new BasicNameValuePair(key,""+fs[i]));		
						key = null;
					}
					else {
						key = ""+fs[i];
					}
				}
			}
			HttpEntity postEntity = new UrlEncodedFormEntity(ps, "UTF-8");
			if(cookieStore != null)
				httpClient.setCookieStore(cookieStore);
			httpPost.setEntity(postEntity);
			httpResponse = httpClient.execute(httpPost);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			cookieStore = ((AbstractHttpClient) httpClient).getCookieStore();
			if (responseCode == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (responseCode == 403) {
				result = "1";
			}
		} catch (Exception e) {
			Log.e("NetHelper", "______________读取数据失败" + e.toString()
					+ "_____________");
			e.printStackTrace();
		}
		// Runs after the catch as well, since the catch logs without rethrowing.
		httpClient.getConnectionManager().shutdown();
		return result;
	}
	/**
	 * Same flow, cookie handling and result codes as userLoginPost, but the bundle, with city and
	 * _v added, is sent as one JSON object body instead of form fields.
	 */
	public static String httpPost_StringEntity(String url,Bundle params) {

		params.putString("city", Config.APP_SELECT_CITY);
		params.putString("_v", "2");
	
		L.i("url="+url+"   params="+params.toString());
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResponse = null;
		HttpPost httpPost = null;
		setHttpTimeOut(httpClient);
		String result = "";		
		try {		
			JSONObject jsonParam = new JSONObject();			
			if (params != null) {
				for (String key : params.keySet()) {
					if (key.equals("url")) {
						continue;
					}
					Object value = params.get(key);
					if (value != null) {
						// JSONObject.put rejects values such as NaN or infinite doubles with
						// JSONException, which the catch below turns into "NETWORK_EXC".
						jsonParam.put(key,value);
					}
				}
			}
			httpPost = new HttpPost(url);
			httpPost.setHeader("Range", "bytes=");
			
			if(cookieStore != null)
			{
				httpClient.setCookieStore(cookieStore);
			}
			StringEntity sEntity = new StringEntity(jsonParam.toString(),"utf-8");
			httpPost.setEntity(sEntity);
			httpResponse = httpClient.execute(httpPost);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			cookieStore = ((AbstractHttpClient) httpClient).getCookieStore();
			if (responseCode == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (responseCode == 403) {
				result = "NETWORK_EXC";
			}
		} catch (Exception e) {
			result = "NETWORK_EXC" ;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
}
