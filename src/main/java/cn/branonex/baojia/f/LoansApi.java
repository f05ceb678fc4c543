/*
 * Declares the one call that fetches loan platforms as PlatformGroup items.
 */
package cn.branonex.baojia.f;

import cn.branonex.baojia.model.LoansListResponse;
import cn.branonex.baojia.model.PlatformGroup;

import com.dratetia.support.cldata.HOST;

import retrofit2.http.GET;

@HOST(releaseUrl = "https://loans.example/"
        , testUrl = "https://loans-test.example/"
        , dynamicHostKey = "upload_loan_data")
public interface LoansApi {
    /**
     * No leading slash, so Retrofit resolves this under the base address's path, which ends in a
     * slash.
     */
    @GET("LoansPlatform/getList")
    retrofit2.Call<LoansListResponse<PlatformGroup>> getLoanList();
}
