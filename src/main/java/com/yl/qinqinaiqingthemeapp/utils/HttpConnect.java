/*
 * Offers a connectivity check and a blocking form POST built on Apache HttpClient. myPost folds
 * every outcome into a string: the response body on success, or one of the three codes held in the
 * static fields when the request times out on connect, fails, or returns too little.
 */
package com.yl.qinqinaiqingthemeapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * httpclient访问网络
 */
public class HttpConnect {
    // 连接超时
    public static String connect_timeout = "0";
    // 连接错误
    public static String connect_error = "1";
    // 返回数据限制
    public static String connect_limit = "2";

    /**
     * 判断网络是否可用
     * 
     * @param context
     * @return
     */
    public static boolean isNetWorkAvailable(Context context) {
        // True only when an active network exists and reports connected; no active network yields
        // false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = connectivity.getActiveNetworkInfo();
        // 判断网络是否联通
        if (net != null && net.isConnected()) {
            return true;
        }
        return false;

    }

    /**
     * post请求方式
     * 
     * @param url
     * @param param
     * @return
     */
    public static String myPost(String url, Map param) {
        String result = "";
        String value = "";
        try {
            // 提交表单
            value = "?" + param.toString().replace("{", "").replace("}", "").replace(",", "&");
            Log.e("xmf", "url--" + url + value.trim());
            HttpPost httpRequest = new HttpPost(url);
            List params = new ArrayList();
            if (param != null && param.size() > 0) {
                Set set = param.entrySet();
                for (Iterator it = set.iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String name = entry.getKey().toString();
                    String key_value = entry.getValue().toString();
                    params.add(new BasicNameValuePair(name, key_value));
                }
            }
            // 设置POST参数信息
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            DefaultHttpClient httpclient = new DefaultHttpClient();
            // 设置超时
            httpclient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
            httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10000);
            // 获得http相应结果
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            Log.e("xmf", "response.getStatusLine().getStatusCode()--" + httpResponse.getStatusLine().getStatusCode());
            // A non-200 status leaves result empty, which the length check below turns into
            // connect_limit.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity());
            }
            httpclient.getConnectionManager().shutdown();

        } catch (ConnectTimeoutException e) {
            // Only a connect timeout maps to connect_timeout; a read timeout falls to the general
            // catch and returns connect_error.
            return connect_timeout;
        } catch (Exception e) {
            e.printStackTrace();
            return connect_error;
        }
        Log.e("xmf", "result--" + result);
        if (result == null) {
            result = connect_limit;
        } else {
            // Any body under 5 characters, such as "" or "ok", is reported as connect_limit, so
            // callers cannot tell it from a real short reply.
            if (result.length() < 5) {
                result = connect_limit;
            }
        }
        return result;
    }

}
