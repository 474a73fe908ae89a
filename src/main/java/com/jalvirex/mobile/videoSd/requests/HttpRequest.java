/*
 * Wraps one Apache HttpClient per instance to send form POSTs, query-string GETs, multipart
 * uploads and image downloads, returning the raw response bytes or small JSON error bodies. The
 * constructor reads the charset from configuration before building the client, so the client's
 * content charset follows that setting. The byte-returning post and get store the last HTTP status
 * in responseCode. Their callback overloads reset that field to -1 and read it after the call to
 * choose between the success form and the status-code form of the callback. Socket failures are
 * turned into JSON bodies with errorNo -110, -111 or -119 instead of being thrown, while a non-200
 * reply yields null.
 */
package com.jalvirex.mobile.videoSd.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.jalvirex.adf.c.a.d_2;
import com.jalvirex.adf.c.a.j;
import com.jalvirex.adf.core.h;
import com.jalvirex.adf.e.a_2;
import com.jalvirex.adf.g.b_2;
import com.jalvirex.mobile.videoSd.activities.ApplyVideoActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpRequest {
	
    /**
     * The constructor replaces this default with the configured value, so the default only matters
     * if that lookup itself fails.
     */
    private String charset = "UTF-8";//参数编码
    /**
     * -1 means no status was received. It is shared by every request made through this instance
     * and is overwritten by each call.
     */
    private int responseCode = -1;
    private HttpClient httpClient = null;
    
    public HttpRequest() {
		super();
		// The charset must be set before getHttpClient runs, because that method copies it into
		// the client parameters.
		charset = b_2.a("system", "CHARSET");
		httpClient = this.getHttpClient();
	}
    



	/**
	 * Each call builds a new client with its own connection manager, so callers that want pooling
	 * should reuse the instance created in the constructor.
	 */
	public HttpClient getHttpClient() {
    	//生成最简单的连接参数
    	HttpParams params = new BasicHttpParams();
	    // 设置http 协议 版本
	    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	    
	    // 设置客户端通信时使用的字符整集
	    HttpProtocolParams.setContentCharset(params, charset);
	    
	    // 在中间过程中是否定义 Expect请求头
	    HttpProtocolParams.setUseExpectContinue(params, true);

	    // 设置USER AGENT
	    HttpProtocolParams.setUserAgent(params, "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
	    
	    // 尝试获取一个连接的超时时间
	    ConnManagerParams.setTimeout(params, 1000);
	    
	    // 设置连接超时和 Socket 超时
	    HttpConnectionParams.setConnectionTimeout(params, 10000);
	    HttpConnectionParams.setSoTimeout(params, 50000);
	    
	    // 设置http 和https 支持
	    SchemeRegistry schemeRegistry = new SchemeRegistry();
	    // Port 80 for http and port 443 for https are used when a URL gives no explicit port.
	    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	    
	    // 使用线程安全的类替换默认的类
	    ClientConnectionManager conman = new ThreadSafeClientConnManager(params,schemeRegistry);
	    
	    // 生成httpclient
	    HttpClient client = new DefaultHttpClient(conman,params);
    	return client;
    }
    
    /***
     * POST方式调用服务端方法
     * @param url    调用请求URL
     * @param param  请求参数
     * @return body
     * */
    public byte[] post(String url, h param) {

        HttpPost post = new HttpPost(url);
        byte[] body = null;
		// The session id is read from a static field on every call, so a login that updates it
		// affects later posts without rebuilding this object.
		post.addHeader(new BasicHeader("Cookie", "JSESSIONID="+ApplyVideoActivity.jsessionid+";"));
        try {
            // Each key from param.d() is paired with param.c(key) and sent as a UTF-8 form body.
            // This body always uses UTF-8, even when the charset field holds another value.
            if (param != null && !param.b()) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                for (Iterator<String> iterator = param.d(); iterator.hasNext();) {
                    String key = iterator.next();
                    params.add(new BasicNameValuePair(key, param.c(key)));
                }
                post.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
            }
            a_2.d(HttpRequest.class,"请求URL:  "+url+"参数: "+param);
            HttpResponse response = this.httpClient.execute(post);
            
            // This status is what the callback overload of post inspects after this method
            // returns.
            responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                body = EntityUtils.toByteArray(entity);
                // Consuming the entity returns the connection to the pool. Abort on the non-200
                // path instead discards it.
                entity.consumeContent();
            }
            else {
                post.abort();
                body = null;
            }
        }
        catch (SocketException e) {
            try {
                // These catch branches do not set responseCode. A failed call therefore leaves it
                // at whatever the caller last set, which is -1 when the call comes through a
                // callback overload.
                body = "{\"errorInfo\":\"连接被重置,数据无法返回\",\"errorNo\":\"-110\"}"
                        .getBytes(charset);
            }
            catch (UnsupportedEncodingException e1) {
                a_2.d(HttpRequest.class, "", e);
            }
            post.abort();
            a_2.d(HttpRequest.class, "HttpRequest.post", e);
        }
        catch (SocketTimeoutException e) {
            try {
                body = "{\"errorInfo\":\"请求数据超时,请检查网络或服务是否运行正常.\",\"errorNo\":\"-111\"}"
                        .getBytes(charset);
            }
            catch (UnsupportedEncodingException e1) {
                a_2.d(HttpRequest.class, "", e);
            }
            post.abort();
            a_2.d(HttpRequest.class, "HttpFactory.post", e);
        }
        catch (Exception e) {
            try {
                body = "{\"errorInfo\":\"网络或系统错误!.\",\"errorNo\":\"-119\"}"
                        .getBytes(charset);
            }
            catch (UnsupportedEncodingException e1) {
                a_2.d(HttpRequest.class, "", e);
            }
            post.abort();
            a_2.d(HttpRequest.class, HttpRequest.class + "HttpFactory.post", e);
        } 
        return body;
    }
    
    /***
     * GET方式请求调用远程接口
     * */
    public byte[] get(String url, h param) {
    	
    	// Unlike post, get sends no session cookie.
    	a_2.e(HttpRequest.class.getName()+"进入同步get()");
    	
    	HttpGet get = null;
        byte[] body = null;
        
        try {
            if (param != null && !param.b()) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                for (Iterator<String> iterator = param.d(); iterator.hasNext();) {
                    String key = iterator.next();
                    params.add(new BasicNameValuePair(key, param.c(key)));
                }
                String arguments = URLEncodedUtils.format(params, charset);
                get = new HttpGet(url+"?"+arguments);
                
                a_2.e(HttpRequest.class.getName()+"["+url+"?"+arguments+"]");
                a_2.e(HttpRequest.class.getName()+"["+get.getURI()+"]");
            }
            else {
                // With null or empty parameters the URL is requested exactly as given.
                get = new HttpGet(url);
            }
            
            HttpResponse response = this.httpClient.execute(get);
        	
            // Stored for the callback overload of get, in the same way as in post.
            responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                body = EntityUtils.toByteArray(entity);
                entity.consumeContent();
                
            }
            else {
                get.abort();
                body = null;
            }
        }
        catch (SocketException e) {
		try {
		    body = "{\"errorInfo\":\"连接被重置,数据无法返回\",\"errorNo\":\"-110\"}"
		            .getBytes(charset);
		}
		catch (UnsupportedEncodingException e1) {
		    a_2.d(HttpRequest.class, "", e);
		}
            get.abort();
            a_2.d(HttpRequest.class, "HttpRequest.GET", e);
        }
        catch (SocketTimeoutException e) {
            try {
                body = "{\"errorInfo\":\"请求数据超时,请检查网络或服务是否运行正常.\",\"errorNo\":\"-111\"}"
                        .getBytes(charset);
            }
            catch (UnsupportedEncodingException e1) {
                a_2.d(HttpRequest.class, "", e);
            }
            get.abort();
            a_2.d(HttpRequest.class, "HttpFactory.GET", e);
        }
        catch (Exception e) {
            try {
                // The -119 text here differs from the one in post, so callers should branch on
                // errorNo rather than on errorInfo.
                body = "{\"errorInfo\":\"系统错误!.\",\"errorNo\":\"-119\"}"
                        .getBytes(charset);
            }
            catch (UnsupportedEncodingException e1) {
                a_2.d(HttpRequest.class, "", e);
            }
            get.abort();
            a_2.d(HttpRequest.class, HttpRequest.class + "HttpFactory.GET", e);
        } 
        return body;
    }
    
    /**
     * 异步Post请求
     * */
    public void post(String url, h param, j callback) {
    	// Resetting first means a failure that never got a status reports -1 rather than the code
    	// from an earlier call. For example, after a 200, a timed-out call passes -1 and the -111
    	// JSON body to the status-code callback.
    	responseCode = -1;
    	byte [] result = post(url, param);
    	if(responseCode == HttpStatus.SC_OK){
    		// Only a 200 reaches the single-argument callback. A non-200 passes a null result, and
    		// a caught exception passes the JSON error body.
    		callback.a(new Object[]{ result });
    	} else {
    		callback.a(responseCode, new Object[]{ result });
    	}
    }
    /***
     * 异步Get请求
     * */
    public void get(String url, h param, j callback){
    	responseCode = -1;
    	byte [] result = get(url, param);
    	if(responseCode == HttpStatus.SC_OK){
    		callback.a(new Object[]{ result });
    	} else {
    		callback.a(responseCode, new Object[]{ result });
    	}
    }
    /***
     * 上传文件方法
     * */
    public String uploadTo(String url /*服务器地址*/, 
    					   h param /*请求参数*/, 
    					   j callback /*回调函数*/){
        String result;
        HttpClient client;
        HttpPost post = null;
        try {
            // Uploads go through a separate client obtained from d_2.a instead of the httpClient
            // field, so the timeouts and cookie set above do not apply here.
            client = d_2.a(charset);
            post = new HttpPost(url);
            /*采用分部传输块*/
            MultipartEntity multiReqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            /*循环请求参数附上值*/
            for (Iterator<String> it = param.d(); it.hasNext();) {
                String key = it.next();
                // String values are trimmed and sent as text parts. Any other value is cast to
                // FileBody, so a value of another type throws ClassCastException and ends in the
                // catch branch.
                Object value = param.b(key);
                if (value instanceof String) {
                    multiReqEntity.addPart(key, new StringBody(((String) value).toString().trim()));
                } else {
                    multiReqEntity.addPart(key, (FileBody) value);
                }
            }
            post.setEntity(multiReqEntity);
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            // The body is read whatever the status, so the callback receives the server's reply on
            // both the success and failure paths.
            byte [] tmp = EntityUtils.toByteArray(response.getEntity());
            //是否设置回调
            if(callback != null){
	            if(statusCode == HttpStatus.SC_OK){
	        		callback.a(new Object[]{ tmp });
	        	} else {
	        		callback.a(statusCode, new Object[]{ tmp });
	        	}
            }
            // The success JSON is returned only on a 200 status, otherwise an error JSON.
            if (statusCode == HttpStatus.SC_OK) {
                result = "{\"errorInfo\":\"文件上传成功!\",\"errorNo\":\"0\"}";
            } else {
                result = "{\"errorInfo\":\"文件上传失败!\",\"errorNo\":\"-119\"}";
            }
            post.abort();
        } catch (Exception e) {
            // The error JSON carries the stack trace text as errorInfo, with errorNo -119.
            result = "{\"errorInfo\":\""+ Log.getStackTraceString(e) + "\",\"errorNo\":\"-119\"}";
            a_2.d(HttpRequest.class,"HttpFactory.uploadFile", e);
            post.abort();
        } 
        return result;
    }
    
    public Bitmap getBitmapFromUrl(String url) {
    	// The image is fetched with POST through the shared client, without the session cookie
    	// that post adds.
    	HttpPost httppost = new HttpPost(url); 
        Bitmap bm = null;  
        InputStream content = null;
        try {
        	
            // Execute the request 
            HttpResponse response = httpClient.execute(httppost);
            
            // This overwrites the same responseCode that post and get use.
            responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity(); 
               
                // Retrieve the contents of the entity as a InputStream 
                content = entity.getContent();
                
                // decodeStream returns null when the bytes are not a decodable image, so a 200
                // reply can still yield a null bitmap.
                bm = BitmapFactory.decodeStream(content);
            }
            else {
                httppost.abort();
            }
        }  
        catch (Exception e)  
        { 
            a_2.d(HttpRequest.class,"HttpFactory.post", e);
            httppost.abort();
        } 
        finally  
        { 
            try  
            { 
                // The stream is closed whether or not decoding succeeded.
                if(content!=null)   
                content.close(); 
                
                if(bm!=null && bm.isRecycled())  
                bm.recycle(); 
            }catch (Exception e){
            	a_2.d(HttpRequest.class,"", e);
            }
        } 
        // Null means a non-200 status, a failed request or undecodable data. The three cases are
        // not told apart here.
        return bm;

    }
    
    // 读取输入流中的全部字节
	private  byte[] getResult(InputStream inputStream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(); // 字节数组输出流

		byte[] buffer = new byte[1024]; // 定义字节数组，默认1024个字节
		int len = -1;
		// read returns -1 only at end of stream and may fill fewer than 1024 bytes, so only len
		// bytes are written each time.
		while ((len = inputStream.read(buffer)) != -1) {
			// 将读取到的数据写入输出流
			outputStream.write(buffer, 0, len);
		}
		return outputStream.toByteArray(); // 返回字节数据给byte数组
		 
	}

}
