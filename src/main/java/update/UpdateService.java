/*
 * Retrofit interface for the update check. It sends a form-encoded POST to app/release with
 * os=Android in the query and package, versionCode and appVersion fields; the release and test
 * hosts are given through BaseUrl.
 */
package update;

import androidx.annotation.RestrictTo;

import network.BaseUrl;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@RestrictTo(RestrictTo.Scope.LIBRARY)
@BaseUrl(releaseUrl = "https://update.example/",
        testUrl = "https://update-test.example/")
interface UpdateService {

    @FormUrlEncoded
    @POST("app/release?os=Android")
    Call<UpdateResponse> checkUpdate(@Field("package") String packageName, @Field("versionCode") int versionCode, @Field("appVersion") String appVersion);
}
