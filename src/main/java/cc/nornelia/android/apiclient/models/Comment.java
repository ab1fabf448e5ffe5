package cc.nornelia.android.apiclient.models;

public class Comment {
    private int id;
    private String body;

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }
}
