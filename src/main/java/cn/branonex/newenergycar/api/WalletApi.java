/*
 * Reads the user's wallet summary and a paged wallet list from the pay proxy. Its @HOST names no
 * dynamic host key.
 */
package cn.branonex.newenergycar.api;

import com.dratetia.support.cldata.HOST;

import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.wallet.WalletInfo;
import cn.branonex.newenergycar.model.wallet.WalletResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

@HOST(
        preUrl = "https://payproxy-pre.app.example/",
        releaseUrl = "https://payproxy.app.example/",
        testUrl = "http://payproxy-test.app.example/",
        signMethod = 2
)
public interface WalletApi {

    @GET("Trade/GetUserWallet")
    retrofit2.Call<DataResponse<WalletInfo>> getUserWallet();

    /**
     * Unlike getUserWallet, this response is WalletResponse itself, not wrapped in DataResponse.
     * pos and limit go out as strings.
     */
    @GET("Trade/GetWalletList")
    retrofit2.Call<WalletResponse> getWalletList(@Query("pos") String pos, @Query("limit") String limit);
}
