/*
 * Performs a blocking HTTP GET or POST with form parameters, reads the whole response body as text
 * and parses it into a JSONObject. Network and parse errors are logged and swallowed, so callers
 * see either the object or null. Both shown callers run it from doInBackground and create a fresh
 * instance for each request.
 */
package tech.zallevo.mochinhluanchuver2.common;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class JSONParser {
    InputStream ipStream = null;
    JSONObject jObj = null;
    String json = "";
    public JSONObject makeHttpRequest(String url, String method,
                                      List<NameValuePair> params) {
        // Making HTTP request
    	HttpParams httpParameters = new BasicHttpParams();
		// 2500 ms connection timeout. The GET client is built with these params, while the POST
		// branch sets the same value plus a 20000 ms read timeout on its own client.
		int timeoutConnection = 2500;
	    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        	try {
	            // Compared with ==, so this matches only the same string instance; the literals
	            // the shown callers pass are interned and match. Any other method leaves ipStream
	            // null.
	            if (method == "POST") {
	            		
		               DefaultHttpClient httpClient = new DefaultHttpClient();
		               HttpPost httpPost = new HttpPost(url);
		               httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		               
		               int timeoutSocket = 20000;
		               HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);
		               HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeoutSocket);
		               
		               HttpResponse httpResponse = httpClient.execute(httpPost);
		               
		               HttpEntity httpEntity = httpResponse.getEntity();
		               ipStream = httpEntity.getContent();
		           
	            } else if (method == "GET") {
	                //// request method is GET
	                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
	                String paramString = URLEncodedUtils.format(params, "utf-8");
	                // Parameters are URL-encoded and appended as a query string; one pair pack=abc
	                // turns url into url?pack=abc.
	                url += "?" + paramString;
	                HttpGet httpGet = new HttpGet(url);
	
	                HttpResponse httpResponse = httpClient.execute(httpGet);
	                HttpEntity httpEntity = httpResponse.getEntity();
	                ipStream = httpEntity.getContent();
	            }
	            
            }catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        } catch (ClientProtocolException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }catch (Exception ex){
				ex.printStackTrace();
			}
                try {
                    // If the request failed, ipStream is null, so building the reader throws; the
                    // error is logged and json keeps its value, which is empty for a new instance.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(ipStream));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // The newline that readLine strips is added back; JSON parsing ignores the
                        // extra whitespace.
                        sb.append(line + "\n");
                    }
                    json = sb.toString();
                } catch (Exception e) {
                    Log.d("loi 4","loi 4");
                    Log.e("Buffer Error", "Error converting result " + e.toString());
                } finally {
                    try {
                        ipStream.close();
                    } catch (Exception e) {
                    }
                }

        // try parse the string to a JSON object
        try {
            Log.e("dddd",json);
            // An empty or non-JSON body throws here and jObj stays null; callers then hit a
            // NullPointerException, which they catch.
            jObj = new JSONObject(json);
        } catch (Exception e) {
            Log.d("loi 5","loi 5");
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }

        // return the parsed JSON object
        return jObj;

    }
}
