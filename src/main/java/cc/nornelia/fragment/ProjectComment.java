/*
 * Holds a comment fragment result: a required __typename, a nullable id and body, a nullable owner
 * object and a nullable list of child comments. Owner and each child Comment keep their own
 * __typename plus a Fragments holder with exactly one fragment: Author for the owner,
 * ProjectReplyComment for a child. That fragment is read from, and written to, the same object
 * level as the holder's __typename rather than a nested key. ProjectComment.Mapper reads the
 * scalars by index, then delegates the owner to Owner.Mapper and each list element to
 * Comment.Mapper. Each of those reads __typename and then hands the same reader to its
 * Fragments.Mapper. The marshaller follows the same path in reverse, and equals, hashCode and
 * toString recurse through these nested types.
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

public class ProjectComment implements GraphqlFragment {
  /**
   * The ...Author and ...ProjectReplyComment spreads are why Owner and Comment hold a Fragments
   * object instead of their own plain fields.
   */
  public static final String FRAGMENT_DEFINITION = "fragment ProjectComment on Comment {\n"
      + "  __typename\n"
      + "  id\n"
      + "  body\n"
      + "  owner {\n"
      + "    __typename\n"
      + "    ...Author\n"
      + "  }\n"
      + "  comments {\n"
      + "    __typename\n"
      + "    ...ProjectReplyComment\n"
      + "  }\n"
      + "}";

  /**
   * Both map and marshal use positions 0 to 4. id is declared with forInt but is carried as a
   * boxed Integer, so a null id stays null rather than becoming 0.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("id", "id", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("body", "body", null, true, Collections.<Condition>emptyList()),
      ResponseField.forObject("owner", "owner", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("comments", "comments", null, true, Collections.<Condition>emptyList())
  };

  final String __typename;

  final Integer id;

  final String body;

  final ProjectComment.Owner owner;

  final List<ProjectComment.Comment> comments;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Only __typename is checked; owner and comments may be null.
   */
  public ProjectComment(String __typename, Integer id, String body, ProjectComment.Owner owner, List<ProjectComment.Comment> comments) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.id = id;
    this.body = body;
    this.owner = owner;
    this.comments = comments;
  }

  public String __typename() {
    return this.__typename;
  }

  public Integer id() {
    return this.id;
  }

  public String body() {
    return this.body;
  }

  public ProjectComment.Owner owner() {
    return this.owner;
  }

  public List<ProjectComment.Comment> comments() {
    return this.comments;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], id);
        writer.writeString($responseFields[2], body);
        // The null check keeps marshaller() from being called on a missing owner; in that case
        // null is written for the owner field.
        writer.writeObject($responseFields[3], owner != null ? owner.marshaller() : null);
        // Each child Comment writes its __typename and its fragment's fields through its own
        // marshaller.
        writer.writeList($responseFields[4], comments, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (ProjectComment.Comment $item : (List<ProjectComment.Comment>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "ProjectComment{"
        + "__typename=" + __typename + ", "
        + "id=" + id + ", "
        + "body=" + body + ", "
        + "owner=" + owner + ", "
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
    if (o instanceof ProjectComment) {
      ProjectComment that = (ProjectComment) o;
      // Comparing owner and the comments list recurses into Owner.equals and Comment.equals, which
      // in turn compare their Fragments and so the wrapped fragment objects.
      return this.__typename.equals(that.__typename)
       && (this.id == null ? that.id == null : this.id.equals(that.id))
       && (this.body == null ? that.body == null : this.body.equals(that.body))
       && (this.owner == null ? that.owner == null : this.owner.equals(that.owner))
       && (this.comments == null ? that.comments == null : this.comments.equals(that.comments));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as the other fragments: multiply by 1000003, XOR in the next field's hash, and
    // use 0 for null. With every nullable field null, the result is (1000003 ^ t) multiplied by
    // 1000003 four more times, where t is the __typename hash.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (id == null) ? 0 : id.hashCode();
      h *= 1000003;
      h ^= (body == null) ? 0 : body.hashCode();
      h *= 1000003;
      h ^= (owner == null) ? 0 : owner.hashCode();
      h *= 1000003;
      h ^= (comments == null) ? 0 : comments.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * The comment's owner object. Both __typename and fragments are required and are checked in the
   * constructor.
   */
  public static class Owner {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    private final ProjectComment.Owner.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Owner(String __typename, ProjectComment.Owner.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public ProjectComment.Owner.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // __typename is written first, then the fragment writes its fields into this same
          // writer. The Author fields therefore sit beside __typename in the owner object, not
          // under a separate key.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Owner{"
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
      if (o instanceof ProjectComment.Owner) {
        ProjectComment.Owner that = (ProjectComment.Owner) o;
        // fragments is non-null by construction, so it is compared directly without a null guard.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The result is (1000003 ^ t) multiplied by 1000003 and then XORed with the fragments hash,
      // where t is the __typename hash.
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

    public static final class Mapper implements ResponseFieldMapper<ProjectComment.Owner> {
      final ProjectComment.Owner.Fragments.Mapper fragmentsFieldMapper = new ProjectComment.Owner.Fragments.Mapper();

      @Override
      public ProjectComment.Owner map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final ProjectComment.Owner.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new ProjectComment.Owner(__typename, fragments);
      }
    }

    /**
     * Wraps the Author fragment read for an owner; author must be non-null.
     */
    public static class Fragments {
      final Author author;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(Author author) {
        this.author = Utils.checkNotNull(author, "author == null");
      }

      public Author author() {
        return this.author;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment writes the Author fields into the enclosing owner object rather than
            // into a new nested object.
            writer.writeFragment(author.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "author=" + author
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof ProjectComment.Owner.Fragments) {
          ProjectComment.Owner.Fragments that = (ProjectComment.Owner.Fragments) o;
          return this.author.equals(that.author);
        }
        return false;
      }

      @Override
      public int hashCode() {
        // Equals 1000003 ^ author.hashCode(), cached after the first call.
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= author.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<ProjectComment.Owner.Fragments> {
        /**
         * The type condition limits the Author fragment to owners whose type is Person.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<Condition>asList(Condition.typeCondition(new String[]{"Person"})))
        };

        final Author.Mapper authorFieldMapper = new Author.Mapper();

        @Override
        public ProjectComment.Owner.Fragments map(ResponseReader reader) {
          // readFragment applies the type condition before calling authorFieldMapper. Whatever it
          // returns goes to the Fragments constructor, which throws if the value is null.
          final Author author = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<Author>() {
            @Override
            public Author read(ResponseReader reader) {
              return authorFieldMapper.map(reader);
            }
          });
          return new ProjectComment.Owner.Fragments(author);
        }
      }
    }
  }

  /**
   * One element of the comments list, built like Owner but carrying a ProjectReplyComment fragment
   * instead of Author.
   */
  public static class Comment {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    private final ProjectComment.Comment.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Comment(String __typename, ProjectComment.Comment.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public ProjectComment.Comment.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Same flattening as Owner: __typename is written, then the ProjectReplyComment fields
          // are written into this same element object.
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
      if (o instanceof ProjectComment.Comment) {
        ProjectComment.Comment that = (ProjectComment.Comment) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same two-step hash as Owner, over __typename and fragments.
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
     * Holds no state of its own apart from the child mapper, so one instance serves every list
     * element read by ProjectComment.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<ProjectComment.Comment> {
      final ProjectComment.Comment.Fragments.Mapper fragmentsFieldMapper = new ProjectComment.Comment.Fragments.Mapper();

      @Override
      public ProjectComment.Comment map(ResponseReader reader) {
        // Reads __typename, then reads the fragment from the same reader positioned on this list
        // element.
        final String __typename = reader.readString($responseFields[0]);
        final ProjectComment.Comment.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new ProjectComment.Comment(__typename, fragments);
      }
    }

    /**
     * Wraps the ProjectReplyComment fragment read for a child comment; that value must be
     * non-null.
     */
    public static class Fragments {
      final ProjectReplyComment projectReplyComment;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(ProjectReplyComment projectReplyComment) {
        this.projectReplyComment = Utils.checkNotNull(projectReplyComment, "projectReplyComment == null");
      }

      public ProjectReplyComment projectReplyComment() {
        return this.projectReplyComment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Writes the ProjectReplyComment fields into the enclosing element object.
            writer.writeFragment(projectReplyComment.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "projectReplyComment=" + projectReplyComment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof ProjectComment.Comment.Fragments) {
          ProjectComment.Comment.Fragments that = (ProjectComment.Comment.Fragments) o;
          return this.projectReplyComment.equals(that.projectReplyComment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= projectReplyComment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<ProjectComment.Comment.Fragments> {
        /**
         * The type condition limits the ProjectReplyComment fragment to elements whose type is
         * Comment.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<Condition>asList(Condition.typeCondition(new String[]{"Comment"})))
        };

        final ProjectReplyComment.Mapper projectReplyCommentFieldMapper = new ProjectReplyComment.Mapper();

        @Override
        public ProjectComment.Comment.Fragments map(ResponseReader reader) {
          // Whatever readFragment returns goes to the Fragments constructor, which throws if the
          // value is null.
          final ProjectReplyComment projectReplyComment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<ProjectReplyComment>() {
            @Override
            public ProjectReplyComment read(ResponseReader reader) {
              return projectReplyCommentFieldMapper.map(reader);
            }
          });
          return new ProjectComment.Comment.Fragments(projectReplyComment);
        }
      }
    }
  }

  /**
   * Builds a ProjectComment. The Owner and Comment mappers are created once per Mapper and reused
   * for the owner and for every list element.
   */
  public static final class Mapper implements ResponseFieldMapper<ProjectComment> {
    final ProjectComment.Owner.Mapper ownerFieldMapper = new ProjectComment.Owner.Mapper();

    final ProjectComment.Comment.Mapper commentFieldMapper = new ProjectComment.Comment.Mapper();

    @Override
    public ProjectComment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // Kept as a boxed Integer, so a null id reaches the constructor as null.
      final Integer id = reader.readInt($responseFields[1]);
      final String body = reader.readString($responseFields[2]);
      // The owner entry is marked optional, and whatever readObject returns is stored unchanged.
      final ProjectComment.Owner owner = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<ProjectComment.Owner>() {
        @Override
        public ProjectComment.Owner read(ResponseReader reader) {
          return ownerFieldMapper.map(reader);
        }
      });
      // readList calls this once per element, and each element goes through commentFieldMapper. A
      // list of two replies therefore runs Comment.Mapper.map twice, and each run reads one
      // ProjectReplyComment.
      final List<ProjectComment.Comment> comments = reader.readList($responseFields[4], new ResponseReader.ListReader<ProjectComment.Comment>() {
        @Override
        public ProjectComment.Comment read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<ProjectComment.Comment>() {
            @Override
            public ProjectComment.Comment read(ResponseReader reader) {
              return commentFieldMapper.map(reader);
            }
          });
        }
      });
      // The constructor's argument order, not the order of the reads above, decides which value
      // goes to which field.
      return new ProjectComment(__typename, id, body, owner, comments);
    }
  }
}
