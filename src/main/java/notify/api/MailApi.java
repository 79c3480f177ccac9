/*
 * Declares Retrofit calls under two relative path groups, resolved against the base URL of the
 * Retrofit instance: three mail reads and two account-opening posts. Each method puts the given
 * string unchanged into the Authorization header. Each returns a Call that does nothing until it
 * is executed or enqueued.
 */
package notify.api;

import app.banking.model.AccountOpeningRequest;
import app.banking.model.AppointmentSlot;
import app.banking.model.BranchAccountOptions;
import app.banking.model.CustomerProfile;
import app.banking.model.MailList;
import app.banking.model.MailPage;
import app.banking.model.MailResponse;
import app.banking.model.PageRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MailApi {
    /**
     * notifCode and fcmToken in the methods below are substituted into the path and URL-encoded by
     * Retrofit, since encoded is not set.
     */
    @GET("info-api/v1/getMail/{notifCode}")
    Call<MailResponse> getMail(
            @Header("Authorization") String bearerToken,
            @Path("notifCode") String notifCode
    );

    @POST("info-api/v1/getMailPromo/{fcmToken}")
    Call<MailPage> getMailPromo(
            @Header("Authorization") String bearerToken,
            @Path("fcmToken") String fcmToken,
            @Body PageRequest request
    );

    @GET("info-api/v1/getMailList/{fcmToken}")
    Call<MailList> getMailList(
            @Header("Authorization") String bearerToken,
            @Path("fcmToken") String fcmToken
    );

    /**
     * The request bodies here are serialized by whatever converter the Retrofit instance was built
     * with.
     */
    @POST("backend-api/v1/openaccount/action1")
    Call<BranchAccountOptions> openAccount(
            @Header("Authorization") String bearerToken,
            @Body CustomerProfile request
    );

    @POST("backend-api/v1/openaccount/action2")
    Call<AppointmentSlot> openAccountConfirm(
            @Header("Authorization") String bearerToken,
            @Body AccountOpeningRequest request
    );
}
