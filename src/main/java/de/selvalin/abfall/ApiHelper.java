/*
 * Wraps Volley so each screen reaches the district server with one call per endpoint and gets the
 * answers through its IResult. The public methods only choose an HTTP method and a path relative
 * to the static serverUrl. The four GET and DELETE calls go through requestList, which hands the
 * raw answer text to notifySuccess. The POST and PUT calls go through requestObject, which sends a
 * JSON body and hands the parsed JSONObject to notifySuccessJSON. Both share one error listener
 * and one request queue that is created on first use.
 */
package de.selvalin.abfall;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

//Talks to the district's server. List answers reach notifySuccess as text, object answers
//notifySuccessJSON, failures notifyError.
public class ApiHelper {

    /**
     * The server's address; tests point it at the server they start.
     */
    public static String serverUrl = "http://127.0.0.1:8080/";

    /**
     * Fixed in the constructor, so a single IResult gets every answer of this helper, text and
     * JSON alike; a screen that uses both kinds must handle both in that one callback.
     */
    IResult mResultCallback;
    Context mContext;
    /**
     * Stays null until the first request, when queue() creates it.
     */
    RequestQueue mQueue;

    public interface IResult {
        void notifySuccess(String response);

        void notifySuccessJSON(JSONObject response);

        void notifyError(VolleyError error);
    }

    public ApiHelper(IResult resultCallback, Context context) {
        mResultCallback = resultCallback;
        mContext = context;
    }

    public void getCities() {
        requestList(Request.Method.GET, "cities");
    }

    public void getCollections() {
        requestList(Request.Method.GET, "collections");
    }

    public void getNotifications() {
        requestList(Request.Method.GET, "notifications");
    }

    // The server answers with the remaining notifications.
    public void deleteNotification(String id) {
        // The id is simply appended to the path, e.g. id "7" gives serverUrl + "notifications/7".
        requestList(Request.Method.DELETE, "notifications/" + id);
    }

    public void postOrderBag(JSONObject json) {
        requestObject(Request.Method.POST, "orderbag", json);
    }

    public void postBulkGarbage(JSONObject json) {
        requestObject(Request.Method.POST, "bulkgarbage", json);
    }

    public void createNotification(JSONObject json) {
        requestObject(Request.Method.POST, "notifications", json);
    }

    public void replaceNotification(JSONObject json, String id) {
        requestObject(Request.Method.PUT, "notifications/" + id, json);
    }

    /**
     * serverUrl is read when the request is built, so a change to it affects every later request.
     * The body is handed on unparsed, and the callback parses it.
     */
    private void requestList(int method, String path) {
        StringRequest request = new StringRequest(method, serverUrl + path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mResultCallback.notifySuccess(response);
            }
        }, errorListener(path));
        queue().add(request);
    }

    private void requestObject(int method, String path, JSONObject json) {
        JsonObjectRequest request = new JsonObjectRequest(method, serverUrl + path, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mResultCallback.notifySuccessJSON(response);
            }
        }, errorListener(path));
        queue().add(request);
    }

    /**
     * path is captured only for the log line, so failures of different endpoints can be told
     * apart; the error itself goes to the callback unchanged.
     */
    private Response.ErrorListener errorListener(final String path) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ApiHelper", "request " + path + " failed: " + error);
                mResultCallback.notifyError(error);
            }
        };
    }

    /**
     * Volley.newRequestQueue starts its own worker threads, so the queue is made once per
     * ApiHelper and reused by every later request on it.
     */
    private RequestQueue queue() {
        if (mQueue == null)
            mQueue = Volley.newRequestQueue(mContext);
        return mQueue;
    }
}
