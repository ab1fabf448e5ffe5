/*
 * Gson model holding only the response's meta object, read from "meta".
 */
package cc.nornelia.android.apiclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateUserResponse {

    @Expose
    @SerializedName("meta")
    Meta meta;

}
