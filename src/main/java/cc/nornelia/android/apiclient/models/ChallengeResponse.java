/*
 * Wraps a single challenge result with its meta block; getContent returns it without checking
 * meta.
 */
package cc.nornelia.android.apiclient.models;

public class ChallengeResponse {
    public Meta meta;
    public Challenge results;

    public Challenge getContent() {
        return results;
    }
}
