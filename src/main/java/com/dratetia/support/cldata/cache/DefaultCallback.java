package com.dratetia.support.cldata.cache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A {@link Callback} for calls whose answer is not needed (reports, "fire and forget"):
 * the answer and any failure are ignored. Subclasses override what they want to handle.
 */
public class DefaultCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
