package cc.nornelia.android.apiclient.models;

public class ProductVariant {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
