/*
 * Holds one Invention's comments as read from a GraphQL response and writes them back out. The
 * outer Mapper reads __typename and the comments list using the shared $responseFields table, and
 * builds each list item through Comment.Mapper. Comment.Mapper reads the item's own __typename and
 * then hands the same reader to Fragments.Mapper, which reads the ProjectComment spread.
 * marshaller() walks the same tree in the same order, so reading and writing stay symmetric. Each
 * data class computes toString and hashCode on first use and caches them, which relies on its
 * values not changing after construction.
 */
package cc.nornelia.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseField.Condition;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InventionComments implements GraphqlFragment {
  /**
   * GraphQL text of this selection. The entries and order of $responseFields below mirror it, so a
   * change here needs matching changes there and in the mapper and marshaller.
   */
  public static final String FRAGMENT_DEFINITION = "fragment InventionComments on Invention {\n"
      + "  __typename\n"
      + "  comments {\n"
      + "    __typename\n"
      + "    ...ProjectComment\n"
      + "  }\n"
      + "}";

  /**
   * Index 0 is the non-null __typename and index 1 the nullable comments list. The mapper and
   * marshaller address entries by index, so reordering breaks both.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forList("comments", "comments", null, true, Collections.<Condition>emptyList())
  };

  final String __typename;

  /**
   * May be null when the response carries no comments; equals and hashCode treat null as a value
   * of its own.
   */
  final List<InventionComments.Comment> comments;

  /**
   * Built on the first toString call. transient keeps it out of Java serialization, and volatile
   * makes the stored string visible to other threads.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Set after $hashCode is stored, so a thread that reads true also sees the hash; a racing thread
   * at worst computes the same value again.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * __typename must be non-null, and checkNotNull fails with the given message otherwise; comments
   * is stored as passed, null included.
   */
  public InventionComments(String __typename, List<InventionComments.Comment> comments) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.comments = comments;
  }

  public String __typename() {
    return this.__typename;
  }

  public List<InventionComments.Comment> comments() {
    return this.comments;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // Writes __typename, then the list, with each comment written as a nested object through its
    // own marshaller.
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeList($responseFields[1], comments, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            // The raw list handed to writeList is cast back; every element must be a Comment, or
            // the loop throws ClassCastException.
            for (InventionComments.Comment $item : (List<InventionComments.Comment>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
      }
    };
  }

  @Override
  public String toString() {
    // Built only once; later calls return the same string even if the list was changed in between.
    if ($toString == null) {
      $toString = "InventionComments{"
        + "__typename=" + __typename + ", "
        + "comments=" + comments
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InventionComments) {
      InventionComments that = (InventionComments) o;
      // __typename is compared directly because the constructor forbids null; comments needs the
      // null branch.
      return this.__typename.equals(that.__typename)
       && (this.comments == null ? that.comments == null : this.comments.equals(that.comments));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs that field's hash, letting
    // int overflow wrap. A null comments list contributes 0, so the result is then (1000003 ^
    // __typename.hashCode()) * 1000003.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (comments == null) ? 0 : comments.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * One element of the comments list: its __typename plus the ProjectComment data, which sits at
   * the same object level rather than under a key of its own.
   */
  public static class Comment {
    /**
     * Entry 0 describes the non-null __typename that Mapper reads and marshaller writes.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    private final InventionComments.Comment.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are required; a null in either fails here.
     */
    public Comment(String __typename, InventionComments.Comment.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public InventionComments.Comment.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // __typename goes first; the fragment then writes its fields into the same writer,
          // flattening them into this object.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Comment{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof InventionComments.Comment) {
        InventionComments.Comment that = (InventionComments.Comment) o;
        // Neither field can be null after construction, so no null branches are needed.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads one list element. Its fragment mapper is created once per Mapper and reused for every
     * element.
     */
    public static final class Mapper implements ResponseFieldMapper<InventionComments.Comment> {
      final InventionComments.Comment.Fragments.Mapper fragmentsFieldMapper = new InventionComments.Comment.Fragments.Mapper();

      @Override
      public InventionComments.Comment map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Passes the same reader along, so ProjectComment's fields are read from this comment's
        // object, not from a nested one.
        final InventionComments.Comment.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new InventionComments.Comment(__typename, fragments);
      }
    }

    /**
     * Wraps the ProjectComment spread, which must be present because the constructor rejects null.
     */
    public static class Fragments {
      final ProjectComment projectComment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(ProjectComment projectComment) {
        this.projectComment = Utils.checkNotNull(projectComment, "projectComment == null");
      }

      public ProjectComment projectComment() {
        return this.projectComment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment lets ProjectComment's own marshaller emit its fields into the
            // enclosing comment object.
            writer.writeFragment(projectComment.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "projectComment=" + projectComment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof InventionComments.Comment.Fragments) {
          InventionComments.Comment.Fragments that = (InventionComments.Comment.Fragments) o;
          return this.projectComment.equals(that.projectComment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= projectComment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<InventionComments.Comment.Fragments> {
        /**
         * The single entry carries a type condition naming Comment, which tells the reader which
         * concrete type the spread applies to.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<Condition>asList(Condition.typeCondition(new String[]{"Comment"})))
        };

        final ProjectComment.Mapper projectCommentFieldMapper = new ProjectComment.Mapper();

        @Override
        public InventionComments.Comment.Fragments map(ResponseReader reader) {
          // If readFragment yields null, the constructor below fails, so a comment that cannot be
          // read as ProjectComment stops the whole mapping.
          final ProjectComment projectComment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<ProjectComment>() {
            @Override
            public ProjectComment read(ResponseReader reader) {
              return projectCommentFieldMapper.map(reader);
            }
          });
          return new InventionComments.Comment.Fragments(projectComment);
        }
      }
    }
  }

  /**
   * Entry point for reading this fragment from a response; one Comment.Mapper serves every list
   * item.
   */
  public static final class Mapper implements ResponseFieldMapper<InventionComments> {
    final InventionComments.Comment.Mapper commentFieldMapper = new InventionComments.Comment.Mapper();

    @Override
    public InventionComments map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // Each list item is read as an object and mapped by Comment.Mapper. The field is declared
      // nullable, and the constructor accepts a null list.
      final List<InventionComments.Comment> comments = reader.readList($responseFields[1], new ResponseReader.ListReader<InventionComments.Comment>() {
        @Override
        public InventionComments.Comment read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<InventionComments.Comment>() {
            @Override
            public InventionComments.Comment read(ResponseReader reader) {
              return commentFieldMapper.map(reader);
            }
          });
        }
      });
      return new InventionComments(__typename, comments);
    }
  }
}
