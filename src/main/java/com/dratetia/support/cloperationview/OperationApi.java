/*
 * Retrofit endpoints for the operation slot, each keyed by icon id; the HOST annotation picks the
 * base URL per environment under a dynamic key.
 */
package com.dratetia.support.cloperationview;

import com.dratetia.support.cldata.HOST;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

@HOST(dynamicHostKey = "car_owners_service", releaseUrl = "https://release.api.example/", testUrl = "http://test.api.example/", preUrl = "http://pre.api.example/")
interface OperationApi {
    @GET(value = "entranceIcon/geticon")
    Call<ClOperationAdModel> fetchIcon(@Query("iconId") String iconId);

    @GET(value = "entranceIcon/report")
    Call<Void> reportIcon(@Query("iconId") String iconId);

    /**
     * Sent when the user taps the dialog's disable area; like the report call, it returns no body.
     */
    @GET(value = "EntranceIcon/reported")
    Call<Void> queryReported(@Query("iconId") String iconId);
}
