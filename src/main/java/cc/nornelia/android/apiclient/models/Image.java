package cc.nornelia.android.apiclient.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of a project or a step. GraphQL gives no caption, so it stays null.
 */
public class Image implements Parcelable {
    private String url;
    private String caption;

    public Image(String url) {
        this.url = url;
    }

    protected Image(Parcel in) {
        url = in.readString();
        caption = in.readString();
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getCaption() {
        return caption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(caption);
    }
}
