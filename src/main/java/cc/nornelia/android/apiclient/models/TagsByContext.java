/*
 * Holds three lists of tag strings, for subject, difficulty and grade level, which Gson can fill
 * and Android can pass through a Parcel. Each list is written as a presence byte, 0x01 followed by
 * the list or 0x00 for null. The Parcel constructor reads them back in the same order: subject,
 * difficulty, then grade_level. writeToParcel and that constructor must therefore change together.
 */
package cc.nornelia.android.apiclient.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag by contexts grouped by subject, difficulty and grade level.
 */
public class TagsByContext implements Parcelable {
    @Expose
    private List<String> subject = new ArrayList<>();

    @Expose
    private List<String> difficulty = new ArrayList<>();

    @Expose
    private List<String> grade_level = new ArrayList<>();

    protected TagsByContext(Parcel in) {
        // A 0x01 flag means a list follows; any other byte restores the field as null, mirroring
        // writeToParcel.
        if (in.readByte() == 0x01) {
            subject = new ArrayList<String>();
            in.readList(subject, String.class.getClassLoader());
        } else {
            subject = null;
        }
        if (in.readByte() == 0x01) {
            difficulty = new ArrayList<String>();
            in.readList(difficulty, String.class.getClassLoader());
        } else {
            difficulty = null;
        }
        if (in.readByte() == 0x01) {
            grade_level = new ArrayList<String>();
            in.readList(grade_level, String.class.getClassLoader());
        } else {
            grade_level = null;
        }
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Parcelable.Creator<TagsByContext> CREATOR = new Parcelable.Creator<TagsByContext>() {
        @Override
        public TagsByContext createFromParcel(Parcel in) {
            return new TagsByContext(in);
        }

        @Override
        public TagsByContext[] newArray(int size) {
            return new TagsByContext[size];
        }
    };

    public List<String> getSubject() {
        return subject;
    }

    public void setSubject(List<String> subject) {
        this.subject = subject;
    }

    public List<String> getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(List<String> difficulty) {
        this.difficulty = difficulty;
    }

    public List<String> getGrade_level() {
        return grade_level;
    }

    public void setGrade_level(List<String> grade_level) {
        this.grade_level = grade_level;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The null check matters because the setters accept null and the Parcel constructor can
        // restore null lists.
        if (subject == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(subject);
        }
        if (difficulty == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(difficulty);
        }
        if (grade_level == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(grade_level);
        }
    }
}
