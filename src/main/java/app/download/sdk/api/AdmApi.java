package app.download.sdk.api;

import app.download.sdk.model.AdConfigResponse;
import app.download.sdk.model.AppConfigResponse;
import network.BaseUrl;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Both calls carry their payload encoded in ResponseData.dcne, not as plain fields.
 */
@BaseUrl(releaseUrl = "https://adm.example/",
        testUrl = "https://adm-test.example/")
public interface AdmApi {
    @GET("ad/config")
    Call<AdConfigResponse> getAdConfig();

    @GET("app/config")
    Call<AppConfigResponse> getAppConfig();
}
