/*
 * Builds and holds the app's Retrofit client, creates API service proxies from it, and wraps
 * strings and files as OkHttp request bodies and multipart parts. getInstance creates the instance
 * lazily, and its constructor runs updateRetrofit, which sets up the OkHttp client and clears the
 * static service cache so that create builds fresh proxies. uploadHost reads the same base URL so
 * uploads target the API host.
 */
package com.bellelia.yimei.http;

import com.bellelia.yimei.http.convert.GsonConverterFactory;
import com.bellelia.yimei.http.interceptor.BasicParamsInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class HttpUtils {
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";

    private static TreeMap<String, Object> mServiceMap;
    private Retrofit retrofit;
    private static HttpUtils instance = null;//单例
    private static long DEFAULT_TIME_OUT = 100;//超时时间默认100秒

    static {
        // Qiniu's upload statistics go to Qiniu's own host: off.
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
    }

    /** host:port of the base URL; the Qiniu UploadManager's zone, so uploads go where the API is. */
    public static String uploadHost() {
        okhttp3.HttpUrl url = getInstance().retrofit.baseUrl();
        return url.host() + ":" + url.port();
    }


    private static class SingleHolder {
        static HttpUtils INSTANCE = new HttpUtils();
    }

    private HttpUtils() {
        updateRetrofit();//初始化retrofit
    }

    public static HttpUtils getInstance() {
        if (instance==null){
            instance = new HttpUtils();
        }
        return instance;



    }

    /**
     * 更新retrofit配置，使用新生成的备用配置
     */
    public void updateRetrofit() {

        BasicParamsInterceptor     basic = new BasicParamsInterceptor.Builder()
                .build();


        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIME_OUT,TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT,TimeUnit.SECONDS);

                httpClientBuilder.addInterceptor(basic);

        // The base URL comes from the yimei.baseUrl system property when set, otherwise from the
        // built-in default.
        retrofit = new Retrofit.Builder()
                //切记BASE_URL 必须以 / 结束，否则会抛出异常
                .baseUrl(System.getProperty("yimei.baseUrl", "http://api.example/"))
                .client(httpClientBuilder.build())
                //添加GsonconvertFactory 指定使用Gson 来作为解析库
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The map is static and shared, so clearing it drops proxies tied to the old Retrofit; the
        // next create call rebuilds them.
        mServiceMap = getServiceMap();
        mServiceMap.clear();
    }

    private static TreeMap<String, Object> getServiceMap() {
        if (mServiceMap == null) {
            mServiceMap = new TreeMap<>();
        }
        return mServiceMap;
    }

    /**
     * 代理方法，按类名缓存创建的服务
     */
    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        // The cache key is the interface's simple name, not its fully qualified name.
        if (getServiceMap().containsKey(service.getSimpleName())) {
            return (T) getServiceMap().get(service.getSimpleName());
        } else {
            T t = HttpUtils.getInstance().retrofit.create(service);
            getServiceMap().put(service.getSimpleName(), t);
            return t;
        }
    }



    /**
     * 将字符串包装为multipart/form-data类型的请求体
     */
    public static RequestBody createPartFromString(String requestBody) {
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), requestBody);
    }

    //上传单个文件//(参数名,文件路径)
    public static MultipartBody.Part prepareFilePart(String requestKey, String filePath) {
        File file = null;
        try {
            file = new File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), file);
        // The part uses requestKey as field name and the file's last path segment as filename.
        return MultipartBody.Part.createFormData(requestKey, file.getName(), requestFile);
    }

    //上传多个文件
    public static List<MultipartBody.Part> prepareFileParts(String requestKey, String[] imgArr) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        try {
            // Parts are named requestKey plus the index, so key img with two paths gives img0 and
            // img1; an exception ends the loop and returns the parts built so far.
            for(int i=0; i < imgArr.length; i++){
                File file = new File(imgArr[i]);
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), file);
                MultipartBody.Part bodyPart=  MultipartBody.Part.createFormData(requestKey+i, file.getName(), requestFile);
                parts.add(bodyPart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parts;
    }

    //上传文本(其他类型 text/plain)
    public static RequestBody parseRequestBody(String msg) {
        MediaType mediaType = MediaType.parse("text/plain");
        return RequestBody.create(mediaType, msg);
    }

    public static RequestBody parseListRequestBody(String msg) {
        // Marks the body as UTF-8 JSON, unlike the plain text of parseRequestBody.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(mediaType, msg);
    }


    public static RequestBody parseImageRequestBody(String path) {
        File file = null;
        try {
            file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("image/*"), file);
    }

    public static String parseImageMapKey(String keyName, String path) {
        // Closes the quoted name and appends a filename, so file and /sdcard/a.jpg give file";
        // filename="a.jpg. A path with no slash keeps the whole path, since lastIndexOf returns
        // -1.
        return keyName + "\"; filename=\"" + path.substring(path.lastIndexOf("/") + 1, path.length());
    }

}
