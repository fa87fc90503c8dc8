/*
 * Wraps one shared AsyncHttpClient with a 10-second timeout for the app's JSON calls. The callback
 * variants of get and post parse each successful body into BaseEntity and show a Toast for error
 * codes, using either the fixed text in CODE_DESCRIPTION_MAP or the server's msg. They pass the
 * original JSONObject to the HttpJsonCallBack only for the codes each variant treats as data. In
 * the map-based get and in post, code 401 logs the user out and posts a LogoutEvent on EventBus
 * instead of calling back. Map parameters become RequestParams through MakeURL.
 */
package com.talderix.student.newxihastudent.CommonClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talderix.student.newxihastudent.CommonClass.event.LogoutEvent;
import com.talderix.student.newxihastudent.Src.My.Model.User;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 通信控制类
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * Timeout in milliseconds: 10000 ms is 10 seconds.
     */
    private final static int TIMEOUT_CONNECTION = 10000;
    /**
     * One static client, so every request made through this class shares its timeout and other
     * settings.
     */
    private static AsyncHttpClient httpclient = new AsyncHttpClient();
    private static int REFRESH_COUNT = 0; // 刷新次数
    /**
     * Keys are server codes as strings. When the parsed code matches a key, the mapped fixed text
     * replaces the server's msg in the Toast. The map is public and mutable, so other classes can
     * add entries.
     */
    public static final HashMap<String,String> CODE_DESCRIPTION_MAP = new HashMap<String, String>();
    static {
        // Runs once when the class loads, before any request can be sent.
        httpclient.setTimeout(TIMEOUT_CONNECTION);
        //请求方式不对
        CODE_DESCRIPTION_MAP.put("405","请求方式不对");
    }

    /**
     * 自定义的get请求回调，使用这个方法可以得到code msg以及其他结果内容
     * @param url
     * @param httpBack
     */
    public static void get(String url, final HttpJsonCallBack httpBack) {
        httpclient.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode,headers,response);
                // Parsed only to read code and msg; the callback still receives the original
                // JSONObject.
                BaseEntity result = GsonUtil.Json2Bean(response.toString(), BaseEntity.class);
                //接口有报错
                if(CODE_DESCRIPTION_MAP.containsKey(result.getCode())){
                    // A code found in the map shows its fixed text, and the 1/5 branch below is
                    // skipped.
                    Toast.makeText(
                                ComApplication.retainApplication.getApplicationContext(),
                                CODE_DESCRIPTION_MAP.get(result.getCode()),
                                Toast.LENGTH_LONG).show();
                }else if(result.getCode().startsWith("1") || result.getCode().startsWith("5")){
                    // Codes starting with 1 or 5, such as "101" or "500", show the server's msg.
                    Toast.makeText(
                            ComApplication.retainApplication.getApplicationContext(),
                            result.getMsg(),
                            Toast.LENGTH_LONG).show();
                }
                //返回正常数据
                if(result.getCode().equals("200") || result.getCode().equals("400")){
                    // Only 200 and 400 reach the caller here. Any other code, for example "500" or
                    // "401", ends with no callback at all, so the caller must not wait on one.
                    httpBack.onComplete(statusCode,response,"");
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The error text is the throwable's message, which can be null.
                httpBack.onComplete(statusCode, null, throwable.getMessage());
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No answer (timeout, unreachable host) or a JSON error body arrives here.
                httpBack.onComplete(statusCode, null, throwable.getMessage());
            }
        });
    }

    /**
     * 自定义的get请求回调，使用这个方法可以得到code msg以及其他结果内容
     * @param url
     * @param params
     * @param httpBack
     */
    public static void get(String url, Map<String, Object> params, final HttpJsonCallBack httpBack) {
        // MakeURL turns the map into query parameters.
        httpclient.get(url, MakeURL(params), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A null body returns before parsing, so the caller gets no callback.
                if(response  == null) return;
                super.onSuccess(statusCode,headers,response);
                BaseEntity result = GsonUtil.Json2Bean(response.toString(), BaseEntity.class);
                //接口有报错
                if(CODE_DESCRIPTION_MAP.containsKey(result.getCode())){
                    Toast.makeText(
                                ComApplication.retainApplication.getApplicationContext(),
                                CODE_DESCRIPTION_MAP.get(result.getCode()),
                                Toast.LENGTH_LONG).show();
                }else if(result.getCode().startsWith("5") && !result.getMsg().equals("没有查询结果")){
                    // A 5-prefixed code shows the server's msg unless that msg is exactly
                    // "没有查询结果", which stays silent.
                    Toast.makeText(
                            ComApplication.retainApplication.getApplicationContext(),
                            result.getMsg(),
                            Toast.LENGTH_LONG).show();
                }else if(result.getCode().equals("500")){

                }
                //返回正常数据
                if(result.getCode().equals("200") || result.getCode().equals("400") || result.getCode().startsWith("1")){
                    // Here codes starting with 1 also count as data, so "101" reaches the caller
                    // while "500" does not.
                    httpBack.onComplete(statusCode,response,"");
                }else if(result.getCode().equals("401")){
                    // User.logout runs before LogoutEvent is posted, so subscribers react after it
                    // has returned; the callback is not invoked.
                    User.logout();
                    EventBus.getDefault().post(new LogoutEvent());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                httpBack.onComplete(statusCode, null, t.getMessage());
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
                httpBack.onComplete(statusCode, null, t.getMessage());
            }
        });
    }
    /**
     * Unfiltered variant: the caller's handler sees the raw response, with no code checks, Toasts
     * or logout handling.
     */
    public static void get(String url, Map<String, Object> params, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        httpclient.get(url, MakeURL(params), asyncHttpResponseHandler);
    }

    /**
     * 自定义的post请求回调，使用这个方法可以得到code msg以及其他结果内容,结果会得到json
     * @param url
     * @param httpBack 回调接口
     */
    public static void post(String url, Map<String,Object> params, final HttpJsonCallBack httpBack) {

        // The map is sent as RequestParams with the POST request.
        httpclient.post(url, MakeURL(params), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode,headers,response);
                // A body whose msg field is missing or null skips all code handling and goes
                // straight to the caller, whatever its code.
                if (response.isNull("msg")){
                    super.onSuccess(statusCode,headers,response);
                    httpBack.onComplete(statusCode, response, "");
                    return;
                }
                BaseEntity result = GsonUtil.Json2Bean(response.toString(), BaseEntity.class);
                //接口有报错
                if(CODE_DESCRIPTION_MAP.containsKey(result.getCode())){
                    Toast.makeText(
                                ComApplication.retainApplication.getApplicationContext(),
                                CODE_DESCRIPTION_MAP.get(result.getCode()),
                                Toast.LENGTH_LONG).show();
                }else if(result.getCode().startsWith("5")){
                    // Unlike the map-based get, post shows a Toast for every 5-prefixed code not
                    // found in the map, with no exception for any msg text.
                    Toast.makeText(
                            ComApplication.retainApplication.getApplicationContext(),
                            result.getMsg(),
                            Toast.LENGTH_LONG).show();
                }
                //返回正常数据
                if(result.getCode().equals("200") || result.getCode().equals("400") || result.getCode().startsWith("1")){
                    // As in the map-based get, codes 200, 400 and any code starting with 1 are
                    // passed on as data.
                    httpBack.onComplete(statusCode, response, "");
                }else if(result.getCode().equals("401")){
                    User.logout();
                    EventBus.getDefault().post(new LogoutEvent());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                httpBack.onComplete(statusCode, null, throwable.getMessage());
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                httpBack.onComplete(statusCode, null, throwable.getMessage());
            }
        });
    }



    /**
     * Exposes the shared client, so any setting changed on it applies to every request made
     * through this class.
     */
    public static AsyncHttpClient getClient(){
        return httpclient;
    }


    /**
     * 判断网络是否已经连接
     * @param context  当前 context
     * @return true 网络已经连接  false 网络未连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context counts as no network.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null result means there is no active network, which falls through to false.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // isAvailable reports whether connectivity is possible on the active network.
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * 根据map传入的参数生成请求参数
     * @param params
     */
    private static RequestParams MakeURL(Map<String, Object> params) {
        // A null map returns null rather than an empty RequestParams.
        if (params==null){
            return null;
        }
        RequestParams requestParams= new RequestParams();
        for (Object key:params.keySet())
        {
            // Each key goes through toString. Values are put as Object, so RequestParams chooses
            // how to encode each one from its runtime type.
            requestParams.put(key.toString(),params.get(key));
        }
        return requestParams;
    }

}
