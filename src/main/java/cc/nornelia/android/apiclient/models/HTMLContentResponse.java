/*
 * Holds a rendered-content reply; getContent yields results.values only when meta exists and
 * reports success, and returns null otherwise.
 */
package cc.nornelia.android.apiclient.models;

/**
 * Response from calling the content renderer api.
 */

public class HTMLContentResponse {

    public Meta meta;

    public Results results;

    public boolean isSuccess() {
        return meta != null && meta.isSuccess();
    }

    public String getContent() {
        String content = null;
        if (isSuccess() && results != null) {
            content = results.values;
        }

        return content;
    }

    public static class Results {
        public String values;
    }

}
