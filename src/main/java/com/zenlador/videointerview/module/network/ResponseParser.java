package com.zenlador.videointerview.module.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
* Parse the Server response and turn them into Java objects
*/
public class ResponseParser {

    /**
     * Parses a JSON response into an {@link ApiResult}, filling its data with an object of the action's result class.
     *
     * @param jsonContent The JSON response body.
     * @param action The action that originated the response.
     * @return The parsed {@link ApiResult}.
     */
    public static ApiResult parseResponse(String jsonContent, Action action) throws JSONException
    {
        ApiResult result = new ApiResult<>();
        try {
            JSONObject jo = new JSONObject(jsonContent);
            // optInt gives 0 when "code" is missing, and 0 counts as success.
            result.setCode(jo.optInt("code"));
            result.setSuccess(result.getCode() == 0);
            result.setMessage(jo.optString("message"));
            if(result.isSuccess()) {
                if(action.getResultClass() != null) {
                    // Data is read only on success and only when a result class is set. A missing
                    // "data" object throws JSONException.
                    result.setData( com.zenlador.videointerview.util.JsonUtil.fromJson(action.getResultClass(), jo.getJSONObject("data")));
                }
            }
        } catch (Exception e) {
            // The error is logged and rethrown, so the caller never receives this partial result.
            result.setSuccess(false);
            e.printStackTrace();
            throw e;
        }

        return result;
    }

}
