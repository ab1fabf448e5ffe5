package cc.nornelia.android.apiclient.models;

/**
 * A response of which only the meta is read (errors among others).
 */
public class GenericResponse {
    private Meta meta;

    public Meta getMeta() {
        return meta;
    }

    @Override
    public String toString() {
        return "GenericResponse{meta=" + meta + "}";
    }
}
