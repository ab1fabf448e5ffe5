/*
 * Holds one challenge record and exposes its nested Values through getters that tolerate nulls.
 * Each Challenge getter checks values first. A record with no Values therefore yields "", 0, null
 * or a fresh empty list instead of throwing. Values getters add their own defaults for null
 * fields, plus some formatting.
 */
package cc.nornelia.android.apiclient.models;

import java.util.ArrayList;
import java.util.List;

public class Challenge {
    private String key;
    private String name;
    /**
     * All display data sits in this object; when it is null, every getter below falls back to its
     * default.
     */
    private Values values;

    public String getImage() {
        return values == null ? null : values.image;
    }

    public String getLevel() {
        return values == null ? "" : values.getLevel();
    }

    public String getTime() {
        return values == null ? "" : values.getTime();
    }

    public int getPeoples() {
        return values == null ? 0 : values.getPeoples();
    }

    public String getIntro() {
        return values == null ? "" : values.getIntro();
    }

    public String getTitle() {
        // The "!" is appended even when Values has no title, so that case yields just "!".
        return values == null ? "" : values.getTitle() + "!";
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public List<String> getSkills() {
        // A new list is made on each call when values is null; otherwise the stored list is
        // returned as is and may itself be null.
        return values == null ? new ArrayList<String>() : values.getSkills();
    }

    public List<String> getRecommended() {
        return values == null ? new ArrayList<String>() : values.getRecommended();
    }

    public List<Step> getSteps() {
        return values == null ? new ArrayList<Step>() : values.getSteps();
    }

    public String getTag() {
        return values == null ? "" : values.getTag();
    }

    public String getMedia() {
        // Unlike the text getters, image and media stay null when absent, so callers must check
        // them.
        return values == null ? null : values.getMedia();
    }

    public static final class Values {
        private String level;
        private String time;
        private String image;
        private List<String> recommended;
        private List<String> skills;
        private int peoples;
        private String intro;
        private List<Step> steps;
        private String tag;
        private String title;
        private String media;

        public String getLevel() {
            return level == null ? "" : level;
        }

        public String getTime() {
            return time == null ? "" : time;
        }

        public int getPeoples() {
            return peoples;
        }

        public String getIntro() {
            return intro == null ? "" : intro;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public List<String> getSkills() {
            return skills;
        }

        public List<String> getRecommended() {
            return recommended;
        }

        public String getTag() {
            // Lower-cases the tag and prefixes it, e.g. "Music" becomes "#music"; a null tag gives
            // "" without the prefix.
            return tag == null ? "" : "#" + tag.toLowerCase();
        }

        public List<Step> getSteps() {
            // Among the lists, only steps gets an empty-list default at this level.
            return steps == null ? new ArrayList<Step>() : steps;
        }

        public String getMedia() { return media; }
    }
}
