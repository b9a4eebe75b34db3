/*
 * Sends a JSON login request with the AQuery library and hands the reply to Main. post builds a
 * callback, encodes the body and starts the request; the inner callback passes the status and
 * parsed JSON on to onLoginResponse.
 */
package com.example.eschool.eschoolgrades.Login;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.eschool.eschoolgrades.Main;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class LoginWebService extends AQuery {

    private Main context;

    public LoginWebService(Main context) {
        super(context);
        this.context = context;
    }

    /**
     * Sends the JSON text by POST as a UTF-8 string entity with a JSON content type, and parses
     * the reply as a JSONObject.
     */
    public void post(String url, JSONObject params) {
        LogInCallback callback = new LogInCallback();
        callback.url(url).type(JSONObject.class).method(AQuery.METHOD_POST)
                .header("Content-Type", "application/json")
                .param(AQuery.POST_ENTITY, new StringEntity(params.toString(), "UTF-8"));
        ajax(callback);
    }

    private class LogInCallback extends AjaxCallback<JSONObject> {
        @Override
        public void callback(String url, JSONObject jsonObject, AjaxStatus status) {
            // The base callback handling runs first; then Main receives the status together with
            // the parsed object.
            super.callback(url, jsonObject, status);
            context.onLoginResponse(status, jsonObject);
        }
    }
}
