/*
 * AsyncTask that posts one video file as a multipart request to the server's uploadVideo endpoint,
 * with token, index and md5 fields, and returns the response body as a string. While the body is
 * written, UploadProgressListener turns byte counts into percentages through postProgress.
 * onProgressUpdate forwards each changed value to the UploadCallback on the main thread.
 * onPostExecute hands the result, null on any failure, to the callback.
 */
package com.zenlador.videointerview.module.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenlador.videointerview.module.network.NetworkConfig;
import com.zenlador.videointerview.module.network.ProgressRequestEntity;
import com.zenlador.videointerview.module.network.ServerConfig;
import com.zenlador.videointerview.module.storage.PrefsManager;
import com.zenlador.videointerview.util.NetworkUtils;

import java.io.File;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

public class UploadTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private String videoPath;
	private String index;
	private String md5;
	private UploadCallback listener;
	/**
	 * Holds the last percentage sent, so repeated values are dropped.
	 */
	private int lastProgress = 0;
	/**
	 * Holds the size of the whole multipart body, which the progress listener divides by.
	 */
	long totalLength;
	public UploadTask(Context context, String videoPath,String index,String md5, UploadCallback listener) {
		this.context = context;
		this.videoPath = videoPath;
		this.index = index;
		this.md5 = md5;
		this.listener = listener;
	}
	@Override
	protected String doInBackground(String... urls) {
		return upload(urls);
	}
	
	protected String upload(String... urls) {
		HttpParams httpParams = new BasicHttpParams();
		// 设置连接超时时间
		HttpConnectionParams.setConnectionTimeout(httpParams, 1000 * 60);
		// 设置读取超时时间(Socket时间长)
		HttpConnectionParams.setSoTimeout(httpParams, 1000 * 60);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		// A proxy is set only when a proxy host is given and the network is up.
		if (!TextUtils.isEmpty(NetworkConfig.proxyHost) && NetworkUtils.isNetworkConnected(context)) {
			HttpHost proxy = new HttpHost(NetworkConfig.proxyHost,
					NetworkConfig.proxyPort);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
		}
		BasicHttpContext localContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(ServerConfig.baseUrl+"uploadVideo");
		HttpResponse response = null;
		// Any failure, such as a timeout after 60 seconds, leaves result null.
		String result = null;
		// 准备上传key-value参数
		try {
			ProgressRequestEntity progressEntity = new ProgressRequestEntity(new UploadProgressListener(this));
			// The token is read from stored preferences under the key token.
			progressEntity.addPart("token",new StringBody(PrefsManager.getInstance().getString("token")));
			progressEntity.addPart("index",new StringBody(index));
			progressEntity.addPart("md5",new StringBody(md5));
			progressEntity.addPart("video",new FileBody(new File(videoPath)));
			// Set before execute, since progress callbacks divide by it while the body is written.
			totalLength = progressEntity.getContentLength();
			httpPost.setEntity(progressEntity);
			response = httpClient.execute(httpPost, localContext);
			result = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 供进度监听器在任务外部发布进度
	void postProgress(int progress) {
		// publishProgress is protected in AsyncTask, so this package-level wrapper lets the
		// listener call it.
		publishProgress(progress);
	}

	protected void notifyResult(String result) {
		listener.onResult(result);
	}
	
	/**
	 * After a cancel, AsyncTask calls this instead of onPostExecute, so the callback gets no
	 * result.
	 */
	@Override
	protected void onCancelled() {
	}
	
	@Override
	protected void onPostExecute(String result) {
		notifyResult(result);
	}
	
	protected void notifyProgress(Integer... progress) {
		// Only the first value is read.
		int percentage = progress[0];
		// For example, 25, 25, 26 reaches the callback as 25 then 26; a first value of 0 is
		// dropped because lastProgress starts at 0.
		if(lastProgress != percentage){
			listener.onProgress(percentage);
			lastProgress = percentage;
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
		notifyProgress(progress);
	}

}
