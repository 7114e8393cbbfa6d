package com.android.client.apibulder.utils.toolbox;

import com.android.client.apibulder.utils.APIConstants;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Custom GsonRequest extension for Volley Request
 *
 * @param <T>
 */
public class GsonRequest<T> extends Request<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * The gson object to handle all the JSON parsing as per the given type.
     */
    private final Gson gson = new Gson();

    /**
     * URL of the request
     */
    private final String url;

    /**
     * A template object to hold the JSON type.
     */
    private final Class<T> clazz;

    /**
     * The headers parameters to be used with the HTTP call.
     */
    private final Map<String, String> headers;

    /**
     * Listener to receive the JSON target object
     */
    private final Response.Listener<T> listener;

    /**
     * Form parameters. Null unless the method-and-params constructor set them.
     */
    private final Map<String, String> params;


    /**
     * Raw JSON body. When set, getBody sends it instead of anything built from params.
     */
    private final String mRequestBody;

    /**
     * Make a GET request, or a POST request when headers are given, and return a parsed object from JSON.
     *
     * @param url           URL of the request to make
     * @param clazz         Relevant class object, for Gson's reflection
     * @param headers       Map of request headers
     * @param listener      Listener for the response
     * @param errorListener Error listener, or null to ignore errors
     */
    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       boolean shouldCache, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Only whether headers is null picks the method. Null gives a GET with Volley's default
        // headers. Any map gives a POST with no JSON body and no params, so no body is sent.
        super(headers == null ? Method.GET : Method.POST, url, errorListener);
        setShouldCache(shouldCache);
        this.url = url;
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        this.params = null;
        mRequestBody = null;

        // Volley adds timeout × multiplier on each retry, so the attempts wait 3000 ms, then 9000
        // ms, then 27000 ms. That is three attempts in all.
        setRetryPolicy(new DefaultRetryPolicy(APIConstants.REQUEST_TIMEOUT, APIConstants.REQUEST_RETRIES, APIConstants.REQUEST_BACKOFF_MULT));
    }

    /**
     * Make a GET request and return a parsed object from JSON.
     *
     * @param url           URL of the request to make
     * @param clazz         Relevant class object, for Gson's reflection
     * @param listener      Listener for the response
     * @param errorListener Error listener, or null to ignore errors
     */
    public GsonRequest(String url, Class<T> clazz, boolean shouldCache, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        setShouldCache(shouldCache);
        this.url = url;
        this.clazz = clazz;
        // Shares the static APIConstants.map, so headers added there go with this request too.
        this.headers = APIConstants.map;
        this.listener = listener;
        this.params = null;
        mRequestBody = null;

        setRetryPolicy(new DefaultRetryPolicy(APIConstants.REQUEST_TIMEOUT, APIConstants.REQUEST_RETRIES, APIConstants.REQUEST_BACKOFF_MULT));
    }


    /**
     * Make a POST request and return a parsed object from JSON.
     *
     * @param url           URL of the request to make
     * @param jsonString    JSON in string representation
     * @param clazz         Relevant class object, for Gson's reflection
     * @param listener      Listener for the response
     * @param errorListener Error listener, or null to ignore errors
     */
    public GsonRequest(String url, Class<T> clazz, String jsonString, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        // A POST with a JSON body built here is never cached.
        setShouldCache(false);
        this.url = url;
        this.clazz = clazz;
        this.headers = APIConstants.map;
        this.listener = listener;
        params = null;
        mRequestBody = jsonString;

        setRetryPolicy(new DefaultRetryPolicy(APIConstants.REQUEST_TIMEOUT, APIConstants.REQUEST_RETRIES, APIConstants.REQUEST_BACKOFF_MULT));
    }


    /**
     * Make a request with form parameters and return a parsed object from JSON.
     *
     * @param method        either GET or POST
     * @param url           URL of the request to make
     * @param clazz         Relevant class object, for Gson's reflection
     * @param params        Map of request parameters
     * @param shouldCache   value associated to whether should cache response or not.
     * @param listener      Listener for the response
     * @param errorListener Error listener, or null to ignore errors
     */
    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params, boolean shouldCache, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        setShouldCache(shouldCache);
        this.url = url;
        this.clazz = clazz;
        // Null headers make getHeaders fall back to Volley's defaults. The params become the body
        // through super.getBody.
        this.headers = null;
        this.listener = listener;
        this.params = params;
        mRequestBody = null;

        setRetryPolicy(new DefaultRetryPolicy(APIConstants.REQUEST_TIMEOUT, APIConstants.REQUEST_RETRIES, APIConstants.REQUEST_BACKOFF_MULT));
    }


    /**
     * Works like the JSON POST constructor but takes any method and a caching choice, and also
     * sends the shared header map.
     */
    public GsonRequest(int method, String url, Class<T> clazz, String jsonString, boolean shouldCache, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        setShouldCache(shouldCache);
        this.url = url;
        this.clazz = clazz;
        this.headers = APIConstants.map;
        this.listener = listener;
        params = null;
        this.mRequestBody = jsonString;

        setRetryPolicy(new DefaultRetryPolicy(APIConstants.REQUEST_TIMEOUT, APIConstants.REQUEST_RETRIES, APIConstants.REQUEST_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null map is returned as it is, including the shared APIConstants.map.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        // The listener may be null, and then the parsed result is dropped.
        if (listener != null)
            listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> returnResponse;

        try {

            // Decodes using the charset named in the response headers.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty body makes Gson return null, which is delivered as a success with a null
            // result. The cache entry comes from the response's own cache headers.
            returnResponse = Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            returnResponse = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            returnResponse = Response.error(new ParseError(e));
        }

        return returnResponse;
    }

    /**
     * Returns the parameters to be sent with this request, or null if none were given.
     */
    @Override
    public Map<String, String> getParams() {
        // When this is null, Volley's default getBody builds no form body.
        return this.params;
    }


    @Override
    public String getBodyContentType() {
        // A JSON string body is declared as UTF-8 JSON; a body built from params keeps Volley's
        // form content type.
        return mRequestBody == null ? super.getBodyContentType() : PROTOCOL_CONTENT_TYPE;
    }

    @Override
    protected String getParamsEncoding() {
        return super.getParamsEncoding();
    }

    @Override
    public byte[] getBody() {
        try {
            // A JSON string takes priority. Without one, Volley builds the body from getParams().
            return mRequestBody == null ? super.getBody() : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, PROTOCOL_CHARSET);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        // Reached only when building the body failed, so the request goes out with no body.
        return null;
    }
}
