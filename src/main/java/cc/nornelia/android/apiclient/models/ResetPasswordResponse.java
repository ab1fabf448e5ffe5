/*
 * Carries only meta; isSuccess is false when meta is missing.
 */
package cc.nornelia.android.apiclient.models;

public class ResetPasswordResponse {
    public Meta meta;

    public boolean isSuccess() {
        return meta != null && meta.isSuccess();
    }
}
