/*
 * Builds one Retrofit proxy for Api on the first get() and reuses it afterwards. Gson turns the
 * JSON arrays into lists of Wall or Category.
 */
package com.DradaZa.Free4KSuperHD.network;

import com.DradaZa.Free4KSuperHD.BuildConfig;
import com.DradaZa.Free4KSuperHD.model.Category;
import com.DradaZa.Free4KSuperHD.model.Wall;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The wall API at BuildConfig.API_URL, created on first use. Answers arrive on the main thread.
 */
public class RestClient {

    private static Api api;

    public static Api get() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(BuildConfig.API_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }

    public interface Api {
        /**
         * Example: getWalls("new", 2) requests walls/new?page=2 relative to the base URL. Path
         * values are URL-encoded, so a slash inside one does not add a segment.
         */
        @GET("walls/{path}")
        Call<List<Wall>> getWalls(@Path("path") String path, @Query("page") int page);

        /**
         * The action fills the whole first path segment, so one method serves any endpoint that
         * takes query and page.
         */
        @GET("{action}")
        Call<List<Wall>> getSearch(@Path("action") String action, @Query("query") String query,
                @Query("page") int page);

        @GET("categories/{folder}/{path}")
        Call<List<Category>> getCategories(@Path("folder") String folder, @Path("path") String path);
    }
}
