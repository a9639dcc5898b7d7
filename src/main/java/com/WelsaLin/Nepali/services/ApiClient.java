package com.WelsaLin.Nepali.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.WelsaLin.Nepali.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the app's ApiService against the base_url resource. Plain answers (Call<String>) go through
 * the scalars converter, JSON ones through Gson. Callbacks run on the main thread.
 */
public class ApiClient {

    public static ApiService getApiService(Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }
}
