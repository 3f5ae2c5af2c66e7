/*
 * Builds a Retrofit proxy of Api, with Gson parsing the JSON bodies and the RxJava2 adapter
 * returning Observables. Every endpoint is a GET of the base URL itself with a query map the
 * caller builds, so only that map tells the server which operation to run. The methods differ only
 * in the type Gson parses the reply into. getApi builds a new Retrofit instance and proxy on each
 * call, so nothing is cached between requests.
 */
package com.calvelia.shoppingguide.network;

import com.calvelia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.calvelia.shoppingguide.page.index.category.bean.ResponseCategoryProNew;
import com.calvelia.shoppingguide.page.index.nine.bean.ResponseNineGoods;
import com.calvelia.shoppingguide.page.index.nine.bean.ResponseNineNew;
import com.calvelia.shoppingguide.page.index.home.bean.HomeGoodsPage;
import com.calvelia.shoppingguide.page.index.home.bean.HomeLink;
import com.calvelia.shoppingguide.page.favorite.bean.CollectGoods;
import com.calvelia.shoppingguide.page.index.personal.bean.PersonalModules;
import com.calvelia.shoppingguide.page.index.personal.bean.UserInfo;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * 购物API客户端; 路由由参数 r 指定. 系统属性 shopping.api.url 给出时替换调用方的地址
 * (运行与测试据此指向本机的 API 替身).
 */
public class ApiClient {

    /**
     * Key of the JVM system property that overrides whatever base URL callers pass to getApi.
     */
    public static final String BASE_URL_PROPERTY = "shopping.api.url";

    public interface Api {

        /**
         * "./" resolves to the base URL itself, so the request path never changes and the query
         * map alone selects the route.
         */
        @GET("./")
        Observable<ResponseCategoryProNew> getCategoryList(@QueryMap Map<String, String> params);

        @GET("./")
        Observable<ResponseNineNew> getNineNew(@QueryMap Map<String, String> params);

        @GET("./")
        Observable<ResponseNineGoods> getNineGoodsList(@QueryMap Map<String, String> params);

        /**
         * The endpoints from here on return the ApiResponse envelope and can go through
         * ApiResponse.unwrap; the three above return their own reply classes.
         */
        @GET("./")
        Observable<ApiResponse<List<HomeLink>>> getHomeTabs(@QueryMap Map<String, String> params);

        @GET("./")
        Observable<ApiResponse<List<Goods_Search_Hot_New>>> getHotSearch(@QueryMap Map<String, String> params);

        @GET("./")
        Observable<ApiResponse<HomeLink>> getHomeLink(@QueryMap Map<String, String> params);

        @GET("./")
        Observable<ApiResponse<HomeGoodsPage>> getPickGoods(@QueryMap Map<String, String> params);

        @GET("./")
        Observable<ApiResponse<List<CollectGoods>>> getCollectList(@QueryMap Map<String, String> params);

        // ids 逗号分隔, 返回删除条数
        @GET("./")
        Observable<ApiResponse<Integer>> deleteCollect(@QueryMap Map<String, String> params);

        @GET("./")
        Observable<ApiResponse<UserInfo>> getUserInfo(@QueryMap Map<String, String> params);

        @GET("./")
        Observable<ApiResponse<PersonalModules>> getPersonalModules(@QueryMap Map<String, String> params);
    }

    public static Api getApi(String baseUrl) {
        // The system property wins when it is set; only when it is absent is the caller's baseUrl
        // used.
        String url = System.getProperty(BASE_URL_PROPERTY, baseUrl);
        // Retrofit's baseUrl throws IllegalArgumentException unless the URL ends with "/", and
        // that applies to the overriding property value too.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }
}
