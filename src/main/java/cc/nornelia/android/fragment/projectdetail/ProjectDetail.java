/*
 * Holds a project's header, id, slug and top-level comments, and builds from them one flat list in
 * which each comment is followed directly by its replies. getFlattenedComments returns null until
 * generateFlattenedCommentsList has run. Because that list is a snapshot, it must be rebuilt
 * whenever the comment list changes.
 */
package cc.nornelia.android.fragment.projectdetail;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetail {

    private ProjectDetailHeader projectDetailHeader;
    private List<ProjectDetailComment> comments;
    private List<ProjectDetailComment> flattenComments;
    private int id;
    private String slug;

    public ProjectDetail(ProjectDetailHeader header, int id, String slug, List<ProjectDetailComment> comments) {
        this.projectDetailHeader = header;
        this.id = id;
        this.slug = slug;
        this.comments = comments;
    }

    public ProjectDetailHeader getProjectDetailHeader() {
        return projectDetailHeader;
    }

    public int getId() {
        return id;
    }

    public String getSlug() {
        return slug;
    }

    public List<ProjectDetailComment> getFlattenedComments() {
        return flattenComments;
    }

    /**
     * Replies are flattened one level deep. For example, comments A (replies a1, a2) and B (no
     * replies) give [A, a1, a2, B]. A null or empty comment list gives an empty list, not null.
     */
    public void generateFlattenedCommentsList() {
        List<ProjectDetailComment> flattenedList = new ArrayList<>();
        if (this.comments != null && !this.comments.isEmpty()) {
            for (ProjectDetailComment comment : this.comments) {
                flattenedList.add(comment);
                if (comment.getReplies() != null && !comment.getReplies().isEmpty()) {
                    flattenedList.addAll(comment.getReplies());
                }
            }
        }
        // The new list replaces the previous one in one assignment, so a caller holding the old
        // list keeps the old contents.
        flattenComments = flattenedList;
    }

    public List<ProjectDetailComment> getComments() { return comments; }
}
