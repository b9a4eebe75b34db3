/*
 * Sends JSON POST requests carrying a Bearer token through android-query and hands each reply back
 * to the Main object. Both public methods set the Authorization header and then share postJson,
 * which adds the body, the method and the content type. The callback class decides how the reply
 * is labelled. WebServiceCallback carries the SERVICE_TYPE given by the caller, while
 * GetUserProfileCallback always reports userProfile. Each reply reaches
 * Main.onCustomServiceResponse with its AjaxStatus and the parsed object.
 */
package com.example.eschool.eschoolgrades;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class CustomWebService extends AQuery {

    private Main main;

    /**
     * Main serves both as the AQuery context and as the receiver of every response.
     */
    public CustomWebService(Main activity) {
        super(activity);
        this.main = activity;
    }

    public void post(String url, JSONObject params, String jwt,
                     CONSTANTS.SERVICE_TYPE service_type) {
        WebServiceCallback callback = new WebServiceCallback(service_type);
        // The header goes on the callback before postJson, which adds Content-Type to the same
        // callback and then starts the request.
        callback.header("Authorization", "Bearer "+jwt);
        postJson(url, params, callback);
    }

    public void postGetUserProfile(String url, JSONObject params, String jwt) {
        GetUserProfileCallback callback = new GetUserProfileCallback();
        callback.header("Authorization", "Bearer "+jwt);
        postJson(url, params, callback);
    }

    /**
     * Sends params as a JSON body (Content-Type application/json) through android-query's own
     * request API.
     */
    private void postJson(String url, JSONObject params, AjaxCallback<JSONObject> callback) {
        // type(JSONObject.class) makes android-query parse the reply into the JSONObject handed to
        // callback().
        callback.url(url).type(JSONObject.class).method(AQuery.METHOD_POST)
                .header("Content-Type", "application/json")
                .param(AQuery.POST_ENTITY, new StringEntity(params.toString(), "UTF-8"));
        ajax(callback);
    }

    // ###################################################
    // #################### CALLBACK CLASSES #############
    // ###################################################
    private class WebServiceCallback extends AjaxCallback<JSONObject> {

        private CONSTANTS.SERVICE_TYPE service_type;

        public WebServiceCallback(CONSTANTS.SERVICE_TYPE type) {
            super();
            service_type = type;
        }

        @Override
        public void callback(String url, JSONObject object, AjaxStatus status) {
            // The base handling runs first, then the result is forwarded with the type fixed at
            // construction.
            super.callback(url, object, status);
            main.onCustomServiceResponse(status, object, service_type);
        }
    }

    private class GetUserProfileCallback extends AjaxCallback<JSONObject> {

        @Override
        public void callback(String url, JSONObject object, AjaxStatus status) {
            super.callback(url, object, status);

            // The service type is fixed here rather than passed in, so profile replies always
            // arrive labelled userProfile.
            main.onCustomServiceResponse(status, object, CONSTANTS.SERVICE_TYPE.userProfile);
        }
    }

}
