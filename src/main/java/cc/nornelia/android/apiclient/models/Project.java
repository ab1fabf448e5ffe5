package cc.nornelia.android.apiclient.models;

/**
 * An invention or a lesson in a list.
 */
public class Project {
    private Integer id;
    private String name;
    private String slug;
    private String description;
    private Integer likeCount;
    private Boolean likedByUser;
    private int commentCount;
    private String icon;
    private ProjectUser projectUser;
    private TagsByContext tagsByContext;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public boolean getLikedByUser() {
        return likedByUser != null && likedByUser;
    }

    public void setLikedByUser(Boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ProjectUser getProjectUser() {
        return projectUser;
    }

    public void setProjectUser(ProjectUser projectUser) {
        this.projectUser = projectUser;
    }

    public TagsByContext getTagsByContext() {
        return tagsByContext;
    }

    @Override
    public String toString() {
        return "Project{id=" + id + ", slug=" + slug + ", likeCount=" + likeCount + ", likedByUser=" + likedByUser + "}";
    }
}
