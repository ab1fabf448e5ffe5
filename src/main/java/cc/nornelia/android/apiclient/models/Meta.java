package cc.nornelia.android.apiclient.models;

import java.util.List;

public class Meta {
    private boolean success;
    private List<String> errors;

    public boolean isSuccess() {
        return success;
    }

    public List<String> getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "Meta{success=" + success + ", errors=" + errors + "}";
    }
}
