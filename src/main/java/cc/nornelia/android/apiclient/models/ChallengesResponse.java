/*
 * Wraps a challenge list; getContent yields it only when meta reports success and results exist,
 * otherwise null.
 */
package cc.nornelia.android.apiclient.models;

import java.util.List;

public class ChallengesResponse {
    public Meta meta;
    public Results results;

    public boolean isSuccess() {
        return meta != null && meta.isSuccess();
    }

    public List<Challenge> getContent() {
        return isSuccess() && results != null ? results.values : null;
    }

    public static class Results {
        public List<Challenge> values;
    }
}
