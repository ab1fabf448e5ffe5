/*
 * Turns a Retrofit failure into an unchecked exception and, when it can, parses the error body as
 * a GenericResponse to keep that response's meta. getLocalizedMessage prefers the meta's error
 * list and falls back to the Retrofit error's own message.
 */
package cc.nornelia.android.apiclient.models;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import retrofit.RetrofitError;

/**
 * Wrapper of a RetrofitError that makes it RuntimeException.
 */
public class NorneLiaError extends RuntimeException {

    private static final String TAG = NorneLiaError.class.getSimpleName();

    private RetrofitError retrofitError;
    private Meta meta;

    public NorneLiaError(RetrofitError retrofitError) {
        this.retrofitError = retrofitError;

        Log.i(TAG, "handleError: " + retrofitError);

        // try to parse the error body as a GenericResponse to get its meta
        Type errorGenericResponseType = new TypeToken<GenericResponse>() {
        }.getType();
        GenericResponse genericResponse = null;
        // A parse failure is only logged, so the constructor carries on and meta stays null.
        try {
            genericResponse = (GenericResponse) retrofitError.getBodyAs(errorGenericResponseType);
        } catch (Exception e) {
            Log.w(TAG, "exception: " + e);
        }

        if (genericResponse != null) {
            Log.d(TAG, genericResponse.toString());
            meta = genericResponse.getMeta();
        }
    }

    @Override
    public String getLocalizedMessage() {
        // A missing or empty error list falls through to Retrofit's message.
        if (meta != null && meta.getErrors() != null && meta.getErrors().size() > 0) {
            return meta.getErrors().toString();
        }
        return retrofitError.getLocalizedMessage();
    }
}
