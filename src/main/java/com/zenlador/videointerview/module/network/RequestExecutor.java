package com.zenlador.videointerview.module.network;

import com.zenlador.videointerview.module.application.MApplication;
import com.zenlador.videointerview.module.error.AppException;
import com.zenlador.videointerview.util.DeviceInfo;
import com.zenlador.videointerview.util.StreamUtils;
import com.zenlador.videointerview.util.ThumbnailHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;

/**
 * Class required to send requests to the API and return the parsed response.
 *
 */
public class RequestExecutor {

    /**
     * Both timeouts are in milliseconds: 20000 allows 20 seconds to connect and 20 seconds of
     * silence between reads.
     */
    private int connectTimeout = 20000;
    private int readTimeout = 20000;

    /**
     * The action to execute.
     */
    private Action action;

    /**
     * Filled by parseStream. Stays null when no body is parsed or the response type is neither
     * BEAN nor IMAGE.
     */
    private ApiResult result;
    private HttpPost postRequest;
    private HttpGet getRequest;
    /**
     * The HTTP status code of the HTTP response of the last request.
     */
    private int statusCode;

    /**
     * Creates a new RequestExecutor for the given action object.
     *
     * @param action the action to execute
     */
    public RequestExecutor(Action action) throws UnsupportedEncodingException {
        // Only "POST" and "GET" build a request. The method must be set beforehand, since it is
        // dereferenced here.
        this.action = action;

        try{
            if(action.getMethod().equals("POST")){
                postRequest = new HttpPost(action.getUrl());
                // Each value is cast to String, so a non-String parameter throws
                // ClassCastException here.
                HashMap<String,Object> params = (HashMap<String, Object>) action.getParams();
                Set<String> keys = params.keySet();
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                for (String key : keys){
                    nvps.add(new BasicNameValuePair(key, (String)params.get(key)));
                }
                // The body is sent as UTF-8 form-encoded key=value pairs.
                postRequest.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
            }else if(action.getMethod().equals("GET")){
                getRequest = new HttpGet(action.getUrl());
            }
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Makes a server API call and returns the parsed {@link ApiResult}.
     *
     * @return A {@link ApiResult} object with the response data
     * @throws AppException if the device has no network connection
     */
    public ApiResult execute() throws AppException {
        // The connectivity check is skipped when no application instance exists.
        MApplication app = MApplication.getInstance();
        ApiResult result = null;
        if (app != null){
            if (!DeviceInfo.isNetworkConnected(app)){
                throw new AppException("Device No netWork");
            }
        }
        // Any method other than "GET" is sent as the POST request built in the constructor.
        if (this.action.getMethod().equals("GET"))
        {
           result =  executeRequest(this.getRequest);
        }
        else
        {
            result = executeRequest(this.postRequest);
        }
        return result;
    }

    /**
     * Executes the given request and parses its response according to the action's response type.
     * Any exception is rethrown unchanged.
     *
     * @param request a HttpRequest object
     * @return the parsed result
     */
    protected ApiResult executeRequest(HttpUriRequest request) {
        try {
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, this.connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParams, this.readTimeout);
            // Creates a new client for each call. Its connection manager is shut down in finally,
            // so clients are never reused.
            DefaultHttpClient client = new DefaultHttpClient(httpParams);
            try
            {
                HttpResponse response = client.execute(request);
                this.statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 is parsed. A negative content length (unknown) passes; only an
                // explicit 0 is rejected.
                if ((this.statusCode != 200) || (response.getEntity().getContentLength() == 0L))
                    throw new Exception(this.statusCode + " -- " + response.getStatusLine().getReasonPhrase());
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // The stream is fully consumed here, before finally shuts down the connection
                    // manager.
                    parseStream(entity.getContent());
                }

            }catch (ClientProtocolException e){
                e.printStackTrace();
                throw e;
            }catch (IOException e){
                e.printStackTrace();
                throw e;
            }catch (Exception e){
                e.printStackTrace();
                throw e;
            }finally {
                client.getConnectionManager().shutdown();
            }

            return result;
        } catch (Throwable t) {
            // Rethrows without wrapping. Callers can therefore receive IOException or
            // JSONException even though no throws clause declares them.
            throw sneakyThrow(t);
        }
    }

    /**
     * Stores the parsed outcome in the result field according to the action's response type.
     */
    protected void parseStream(InputStream stream) throws JSONException {
        ResponseType responseType = action.getResponseType();
        if(responseType == ResponseType.BEAN){
            result = ResponseParser.parseResponse(StreamUtils.readString(stream), action);
        }else if(responseType == ResponseType.IMAGE){
            ThumbnailHelper tHelper = ThumbnailHelper.getInstance();
            // The decoded image goes to ThumbnailHelper rather than into the result, which only
            // reports success.
            tHelper.setBitmap(tHelper.decodeStream(stream));
            result = new ApiResult<>();
            result.setSuccess(true);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable propagates unchanged. The return type
        // only lets callers write "throw".
        throw (T) thrown;
    }
}
