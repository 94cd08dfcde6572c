/*
 * Posts account, review and purchase data to a fixed HTTP server, each request on its own new
 * thread. Each outcome goes to the caller's Handler as an empty message whose what code is mapped
 * from the server's text reply. Registration, review upload and purchase calls all go through
 * sendRegisterPostRequest, which form-encodes the pairs, adds an Accept-Language header from the
 * app locale and returns the body or null. Login goes through sendLoginPostRequest, which returns
 * a boolean. Every call shares the Handler and Context given to the constructor, and each public
 * method returns before any reply arrives.
 */
package com.app.service;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.app.base.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Implementing Constant brings message codes such as RESUME_SUCCESS, SYSTEM_ERROR and the
 * REGISTER_ ones into scope unqualified.
 */
public class SendDataToServer implements Constant{

	/**
	 * Receives every result message; messages are sent from worker threads and delivered on the
	 * thread of the Handler's looper.
	 */
	private Handler handler;
	/**
	 * Base for the registration and login paths, which each append their own path to it.
	 */
	private String url = "http://shop.example:81/APPStore/";
	/**
	 * Read only to find the app's configured language for the Accept-Language header.
	 */
	private Context context;
	/**
	 * These what codes are used by the login path: SEND_SUCCESS when the server answers "1",
	 * SEND_FAIL for any other answer or an exception.
	 */
	public static final int SEND_SUCCESS = 1;
	public static final int SEND_FAIL = 17;
	/**
	 * Target of review uploads; sendRegisterPostRequest appends "pos" to it before posting.
	 */
	private String resumeUrl = "http://shop.example:81/APPStore/uploadanyremark";
	
	public SendDataToServer(Handler handler,Context context){
		this.handler = handler;
		this.context = context;
	}
	
	/**
	 * Uploads a star rating, nickname and remark keyed by the device UUID on a new thread.
	 */
	public void sendResumeDataToServer(String username ,String uuid,String starNum,String name,String remark){
		
		final List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		
		requestParams.add(new BasicNameValuePair("UUID", uuid));
		requestParams.add(new BasicNameValuePair("mystar", starNum));
		requestParams.add(new BasicNameValuePair("nickname", name));
		requestParams.add(new BasicNameValuePair("remark", remark));
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = null;
				try {
					// Because "pos" is appended, the request path ends in uploadanyremarkpos.
					result = sendRegisterPostRequest(requestParams, resumeUrl, "utf-8");
					// Null covers both exceptions and non-200 statuses, since
					// sendRegisterPostRequest catches them and returns null. A reply not matched
					// below sends no message at all.
					if(result == null){
						handler.sendEmptyMessage(1);
					}else if(result.equals("99")){
						handler.sendEmptyMessage(99);
					}else if(result.equals("0")){
						handler.sendEmptyMessage(RESUME_SUCCESS);
					}else if(result.equals("false")){
						handler.sendEmptyMessage(1);
					}else if(result.equals("100")){
						handler.sendEmptyMessage(100);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	
	/**
	 * Posts an order or query for productNo. The req value selects how the reply is read, and
	 * paypwd is added only when paypassword is non-null.
	 */
	public void sendIsBuyDataToServer(String productNo,String uuid,String pwd,final String req,String paypassword){
		
		final List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("productNo", productNo));
		requestParams.add(new BasicNameValuePair("UUID", uuid));
		requestParams.add(new BasicNameValuePair("regpwd", pwd));
		requestParams.add(new BasicNameValuePair("req", req));
		if(paypassword != null){
			requestParams.add(new BasicNameValuePair("paypwd", paypassword));
		}
		
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					result = sendRegisterPostRequest(requestParams, "http://shop.example:81/APPStore/orderapp", "utf-8");
					// For an account query the reply is a decimal amount that becomes the what
					// code itself, so the receiver gets hundredths rather than a status.
					if(req.equals("queryaccount")){
						if(result == null || result.equals("-1")){
							handler.sendEmptyMessage(-1);
						}else{
							// For example, "12.345" gives 1234.5, which rounds to 1235. A
							// non-numeric reply makes parseDouble throw; the catch below logs it
							// and no message is sent.
							double intValue = Double.parseDouble(result)*100;
							Double double1 = new Double(intValue);
							int money = (int) Math.round(double1);
							handler.sendEmptyMessage(money);
						}
					}else{
						// Other requests map null to SYSTEM_ERROR and pass the listed numeric
						// replies through unchanged as the what code. An unlisted reply sends
						// nothing.
						if(result == null){
							handler.sendEmptyMessage(SYSTEM_ERROR);
						}else if(result.equals("0")){
							handler.sendEmptyMessage(0);
						}else if(result.equals("102")){
							handler.sendEmptyMessage(102);
						}else if(result.equals("600")){
							handler.sendEmptyMessage(600);
						}else if(result.equals("601")){
							handler.sendEmptyMessage(601);
						}else if(result.equals("602")){
							handler.sendEmptyMessage(602);
						}else if(result.equals("603")){
							handler.sendEmptyMessage(603);
						}else if(result.equals("604")){
							handler.sendEmptyMessage(604);
						}else if(result.equals("605")){
							handler.sendEmptyMessage(605);
						}else if(result.equals("606")){
							handler.sendEmptyMessage(606);
						}else if(result.equals("607")){
							handler.sendEmptyMessage(607);
						}else if(result.equals("608")){
							handler.sendEmptyMessage(608);
						}else if(result.equals("609")){
							handler.sendEmptyMessage(609);
						}
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	/**
	 * 向服务器发送登录或注册数据
	 * email为null则是登陆，否则为注册
	 * @param name
	 * @param pwd
	 * @param email
	 */
	public void sendDataToServer(final String name, final String pwd, final String email) {
		// The map feeds the login path and the pair list feeds the registration path; both carry
		// the same name and pwd.
		final Map<String, String> param = new HashMap<String, String>();
		param.put("name", name);
		param.put("pwd", pwd);
		final List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("name", name));
		requestParams.add(new BasicNameValuePair("pwd", pwd));
		if (email != null) { // 注册
			param.put("email", email);
			requestParams.add(new BasicNameValuePair("email", email));
			// With the "pos" suffix added later, registration posts to APPStore/RegistDevice/2pos.
			final String url = this.url +"RegistDevice"+"/"+"2";
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = null;
					try {
						result = sendRegisterPostRequest(requestParams, url, "utf-8");
						
						// A null result, from a network failure or a non-200 status, is reported
						// as code 99. Replies not listed below send nothing.
						if(result == null){
							handler.sendEmptyMessage(99);
						}else if(result.equals("0")){
							handler.sendEmptyMessage(REGISTER_SUCCESS);
						}else if(result.equals("99")){
							handler.sendEmptyMessage(REGISTER_ILLEGAL);
						}else if(result.equals("501")){
							handler.sendEmptyMessage(REGISTER_RE_UASENAME);
						}else if(result.equals("502")){
							handler.sendEmptyMessage(REGISTER_NO_DEVICE);
						}else if(result.equals("503")){
							handler.sendEmptyMessage(REGISTER_ERROR_PASSWORD);
						}
					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			).start();
			
		} else { // 登录
			// Login targets APPStore/login with no "pos" suffix, since it does not go through
			// sendRegisterPostRequest.
			final String url = this.url + "login";
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (sendLoginPostRequest (param, url, "utf-8")) {
							handler.sendEmptyMessage(SendDataToServer.SEND_SUCCESS);
						} else {
							handler.sendEmptyMessage(SendDataToServer.SEND_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Success, failure and exception each send a message, so a login caller
						// hears back in every case.
						handler.sendEmptyMessage(SendDataToServer.SEND_FAIL);
					}
				}
			}).start();
		}
	}
	
	/**
	 * 编码后向服务器发送登录信息的post请求
	 * @param param 存放登录或注册的用户数据的map，key为"name" 和 "pwd"
	 * @param url 地址
	 * @param encoding 编码方式
	 * @return 服务器返回"1"时为true，否则为false
	 */
	private boolean sendLoginPostRequest(Map<String, String> param, String url, String encoding) throws Exception {
		// The body is the url followed by each URL-encoded map value as a path segment, in HashMap
		// iteration order. For example, name "a b" and pwd "x" give url/a+b/x or url/x/a+b.
		StringBuffer sb = new StringBuffer(url);
		if (!url.equals("") & !param.isEmpty()) {
			sb.append("/");
			for (Map.Entry<String, String> entry : param.entrySet()) {
				sb.append(URLEncoder.encode(entry.getValue(), encoding));
				sb.append("/");
			}
			// Drops the trailing slash left by the loop.
			sb.deleteCharAt(sb.length() - 1);
		}
		byte[] data = sb.toString().getBytes();
		// The connection opens the bare url; the built string is only written as the POST body.
		URL url1 = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		OutputStream outputStream = conn.getOutputStream();
		outputStream.write(data);
		outputStream.flush();
		// A second request, with name and password as Uri-encoded path segments, goes out only
		// after the POST answers 200. Any other status returns false without it.
		if (conn.getResponseCode() == 200) {
			String name = param.get("name");
			String pass = param.get("pwd");
			String mail = param.get("email");
			URL url2 = null;
			// An email, when present, is placed between name and password with its @ replaced by
			// &.
			if (mail != null) {
				mail = mail.replace("@", "&");
				url2 = new URL(url+"/"+Uri.encode(name)+"/"+mail+"/"+Uri.encode(pass));
			} else {
				url2 = new URL(url+"/"+Uri.encode(name)+"/"+Uri.encode(pass));
			}
			HttpURLConnection conn1 = (HttpURLConnection) url2.openConnection();
			conn1.connect();
	        InputStream is = conn1.getInputStream();
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	        StringBuilder datasb = new StringBuilder();
	        try {
	        	for (String str; (str = reader.readLine()) != null;) {
	        		datasb.append(str + "\n");
	        	}
	        } catch (Exception e) {
	        	e.printStackTrace();
	        } finally {
	        	try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	        // Login succeeds only when the whole reply, read line by line and trimmed, is exactly
	        // "1".
	        if (datasb.toString().trim().equals("1")) {
	        	return true;
	        } else {
	        	return false;	
	        }
		}
		return false;
	}
	
	
	/**
	 * 编码后向服务器发送用户注册信息的post服务
	 * @param params 存入注册信息的租
	 * @param url 地址
	 * @param encoding 编码方式
	 * @return 服务器返回的内容，请求失败或发生异常时为null
	 * @throws Exception
	 */
	private String sendRegisterPostRequest(List<NameValuePair> params,
			String url, String encoding) throws Exception {
		// Every caller's url gets "pos" appended directly, with no slash in between.
		url = url+"pos";
		HttpPost httpPost = new HttpPost(url);
		try {
			UrlEncodedFormEntity entity  = new UrlEncodedFormEntity(params, "UTF-8");
			httpPost.setEntity(entity);
			// The language comes from the resources' configuration, but the country comes from the
			// JVM default locale, and the two can differ.
			String language = context.getResources().getConfiguration().locale.getLanguage();
			Locale locale = context.getResources().getConfiguration().locale;
			String country = Locale.getDefault().getCountry();
			// Chinese is sent as zh-CN when the default country is CN and as zh-TW for any other
			// country. Other languages are sent bare, for example "en".
			if(language.equals("zh")){
				if(country.equals("CN")){
					language += ("-" + country);
				}else{
					language += ("-" + "TW");
				}
			}
			httpPost.addHeader("Accept-Language", language);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only a 200 status returns the body; other statuses, and any exception the catch
			// logs, end in null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				return strResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
