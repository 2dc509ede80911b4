/*
 * Holds what one request needs: its URL, HTTP method, form parameters, response type and the class
 * to parse data into. ApiActions fills these in, and RequestExecutor reads them back to build the
 * request and choose how to parse the reply.
 */
package com.zenlador.videointerview.module.network;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求的描述，包含所用到的URL，参数，method，返回类型等。
 */
public class Action<T> {
    public String getMethod() { return method; }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public void setResultClass(Class<T> resultClass) {
        this.resultClass = resultClass;
    }

    protected String action;
    protected String method;

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * A HashMap, so parameter order is not kept; RequestExecutor casts the map back to HashMap.
     */
    protected Map<String, Object> params = new HashMap<String, Object>();

    /**
     * A null or empty name is skipped without notice. A repeated name replaces the earlier value.
     */
    public void addParam(String paramName, Object paramValue) {
        if (paramName == null || "".equals(paramName)) {
            return;
        }

        params.put(paramName, paramValue);
    }

    // The actual action URL
    private String url;

    public String getUrl()
    {
        return this.url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * Gets the action parameters.
     *
     * @return The action parameters map.
     */
    public Map<String,Object> getParams()
    {
        // Returns the map itself, so a caller's changes alter this request.
        return params;
    }


    // The class the response data is parsed into
    private Class<T> resultClass;

    public Class<T> getResultClass() {
        return resultClass;
    }

    private ResponseType responseType;

    public ResponseType getResponseType() {
        return responseType;
    }
}
