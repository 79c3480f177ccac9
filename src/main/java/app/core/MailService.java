package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.altador.AppRuntime;
import com.altador.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Executor;

import app.banking.model.AccountOpeningRequest;
import app.banking.model.CustomerProfile;
import app.banking.model.ErrorResponse;
import app.banking.model.PageRequest;
import app.banking.model.ResponseStatus;
import app.log.DebugLog;
import notify.api.MailApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The client of the mail (info/promo) and open-account server behind MailApi. Every request runs
 * asynchronously; its reply goes on the main thread to the callback set last (the screen in front):
 * notifySuccess(code, body) on success, notifyError(code, error) with the parsed error body
 * (ResponseStatus when it lists errors, else ErrorResponse) or the Throwable of a failed call.
 * The server's address is the string resource mail_url.
 */
public class MailService {

    private final MailApi api;
    private final Gson gson = new Gson();
    private ResponseCallback callback;

    public MailService(Context context) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.mail_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build()
                .create(MailApi.class);
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    /** The info list; the type is the screen's and is not sent. */
    public void getMailList(String type, String fcmToken) {
        send("GET_MAIL_LIST", api.getMailList(bearer(), fcmToken));
    }

    public void getMailPromo(String fcmToken, int page) {
        send("GET_MAIL_PROMO", api.getMailPromo(bearer(), fcmToken, new PageRequest(page)));
    }

    /** Another page of the promo list; the reply is the same as getMailPromo's. */
    public void requestMailPage(String fcmToken, int page) {
        getMailPromo(fcmToken, page);
    }

    public void getMailDetail(String notifCode) {
        send("GET_MAIL_DETAIL", api.getMail(bearer(), notifCode));
    }

    public void openAccount2(CustomerProfile profile) {
        send("OPEN_ACCOUNT_REQUEST1", api.openAccount(bearer(), profile));
    }

    public void submitOpenAccount(AccountOpeningRequest request) {
        send("OPEN_ACCOUNT_REQUEST2", api.openAccountConfirm(bearer(), request));
    }

    /**
     * The session token of a logged-in user; without a login no Authorization header is sent.
     */
    private String bearer() {
        if (AppRuntime.userSession != null && AppRuntime.userSession.isLoggedIn()
                && AppRuntime.userSession.getSessionToken() != null) {
            return "Bearer " + AppRuntime.userSession.getSessionToken();
        }
        return null;
    }

    private <T> void send(final String code, Call<T> call) {
        DebugLog.info("MailService request " + code);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    callback.notifySuccess(code, response.body());
                } else {
                    callback.notifyError(code, readError(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                DebugLog.error("MailService " + code + " failed: " + t);
                if (callback != null) {
                    callback.notifyError(code, t);
                }
            }
        });
    }

    private Object readError(Response<?> response) {
        try {
            JsonObject json = JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
            return gson.fromJson(json, json.has("errors") ? ResponseStatus.class : ErrorResponse.class);
        } catch (Exception e) {
            // Not a JSON object: reported like a failed call.
            return new HttpException(response);
        }
    }
}
