/*
 * Uploads one image as a multipart POST, together with an integer type part.
 */
package cn.branonex.newenergycar.api;

import com.dratetia.support.cldata.HOST;

import okhttp3.RequestBody;

import cn.branonex.newenergycar.model.DataResponse;
import cn.branonex.newenergycar.model.PhotoInfo;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

@HOST(
        dynamicHostKey = "photo_upload",
        releaseUrl = "http://upload.app.example/",
        testUrl = "http://upload.app.example/"
)
public interface PhotoUploadApi {

    /**
     * The part name embeds quotes, so Retrofit writes form-data; name="temp"; filename="temp.jpg".
     * The body is then sent as a file named temp.jpg.
     */
    @Multipart
    @POST("upload3.php")
    retrofit2.Call<DataResponse<PhotoInfo>> uploadPhoto(@Part("type") int type, @Part("temp\"; filename=\"temp.jpg") RequestBody body);
}
