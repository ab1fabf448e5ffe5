/*
 * Gson maps the JSON "results" key into this list of library entries. The list starts empty, so it
 * is non-null until setProducts or deserialization replaces it.
 */
package cc.nornelia.android.apiclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserLibraryResponse {
    @Expose
    @SerializedName("results")
    private List<UserLibraryProduct> products = new ArrayList<>();

    public List<UserLibraryProduct> getProducts() {
        return products;
    }

    public void setProducts(List<UserLibraryProduct> products) {
        this.products = products;
    }
}
