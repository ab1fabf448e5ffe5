/*
 * Holds the data for the top of a project detail screen: name, description, like and comment
 * counts, whether the current user liked it, the author, images, a plain tag string and structured
 * context tags. Only the like count and the liked flag have setters, so a like toggle can update
 * this object in place. The other fields are fixed at construction.
 */
package cc.nornelia.android.fragment.projectdetail;

import cc.nornelia.android.apiclient.models.Image;
import cc.nornelia.android.apiclient.models.ProjectUser;
import cc.nornelia.fragment.GraphLessonTags;

import java.util.List;

public class ProjectDetailHeader {
    private Integer id;
    private String name;
    private String description;
    /**
     * The counts are boxed and may be null, so callers that unbox them must check for null first.
     */
    private Integer likeCount;
    private Integer commentCount;
    private boolean likedByUser;
    private ProjectUser author;
    private List<Image> images;
    /**
     * Tags come in two forms: a plain string, and a GraphLessonTags object grouped into subjects,
     * grades and difficulties.
     */
    private String tags;
    private GraphLessonTags tagsByContext;

    /**
     * Parameter order matters: commentCount comes before likedByUser here, although the fields are
     * assigned in a different order.
     */
    public ProjectDetailHeader(Integer id, String name,
                               String description, Integer likeCount,
                               Integer commentCount, boolean likedByUser,
                               ProjectUser author, List<Image> images,
                               String tags,
                               GraphLessonTags tagsByContext) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.likeCount = likeCount;
        this.likedByUser = likedByUser;
        this.commentCount = commentCount;
        this.author = author;
        this.images = images;
        this.tags = tags;
        this.tagsByContext = tagsByContext;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    /**
     * Changes only local state. The comment count and other fields stay as they were built.
     */
    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public ProjectUser getAuthor() {
        return author;
    }

    public List<Image> getImages() {
        return images;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public String getTags() {
        return tags;
    }

    public GraphLessonTags getTagsByContext() {
        return tagsByContext;
    }

    /**
     * True only when the context tags and their inner tags object exist and at least one of
     * subjects, grades or difficulties is non-null and non-empty. For example, empty subjects, one
     * grade and null difficulties give true. All three empty or null give false.
     */
    public boolean isTagsByContextNotEmpty() {
        return getTagsByContext() != null &&
               getTagsByContext().tags() != null &&
               (
                       (getTagsByContext().tags().subjects() != null && getTagsByContext().tags().subjects().size() > 0)
                    || (getTagsByContext().tags().grades() != null && getTagsByContext().tags().grades().size() > 0)
                    || (getTagsByContext().tags().difficulties() != null && getTagsByContext().tags().difficulties().size() > 0)
               );
    }
}
