/*
 * Models one Invention object returned for the InventionCollection GraphQL fragment, and converts
 * it from Apollo's response reader and back to its response writer. The outer Mapper reads each
 * field in the order of $responseFields and hands list items and the person object to the Image,
 * Comment and Person mappers, which build the nested value types. marshaller walks the same field
 * array to write the object back. Person carries the spread Author fragment through its Fragments
 * holder. Every class caches its toString and hashCode after first use, and its equals compares
 * all of its fields.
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

/**
 * Values come from Mapper.map or the public constructor. __typename and slug must be non-null;
 * every other field may be null when the response leaves it out or sets it to null.
 */
public class InventionCollection implements GraphqlFragment {
  /**
   * GraphQL text of the fragment, selecting the same fields that $responseFields describes. The
   * person selection spreads the Author fragment, which Person.Fragments reads and writes.
   */
  public static final String FRAGMENT_DEFINITION = "fragment InventionCollection on Invention {\n"
      + "  __typename\n"
      + "  norneliaId\n"
      + "  name\n"
      + "  description\n"
      + "  votes\n"
      + "  likeCount\n"
      + "  images {\n"
      + "    __typename\n"
      + "    url\n"
      + "  }\n"
      + "  comments {\n"
      + "    __typename\n"
      + "    commentsCount\n"
      + "  }\n"
      + "  person {\n"
      + "    __typename\n"
      + "    ...Author\n"
      + "  }\n"
      + "  likedByUser\n"
      + "  slug\n"
      + "}";

  /**
   * Mapper.map and marshaller both address these entries by index, so positions 0 to 10 must stay
   * in constructor order. Reordering the array without changing both users would read or write
   * values under the wrong keys. The fourth argument marks whether a field is optional; only
   * __typename and slug pass false, matching the constructor's null checks.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("norneliaId", "norneliaId", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<Condition>emptyList()),
      ResponseField.forInt("votes", "votes", null, true, Collections.<Condition>emptyList()),
      ResponseField.forInt("likeCount", "likeCount", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("images", "images", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("comments", "comments", null, true, Collections.<Condition>emptyList()),
      ResponseField.forObject("person", "person", null, true, Collections.<Condition>emptyList()),
      ResponseField.forBoolean("likedByUser", "likedByUser", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("slug", "slug", null, false, Collections.<Condition>emptyList())
  };

  final String __typename;

  final Integer norneliaId;

  final String name;

  final String description;

  final Integer votes;

  final Integer likeCount;

  final List<InventionCollection.Image> images;

  final List<InventionCollection.Comment> comments;

  final InventionCollection.Person person;

  final Boolean likedByUser;

  final String slug;

  /**
   * Cached result of toString, built on the first call; it is volatile so other threads see the
   * finished string.
   */
  private transient volatile String $toString;

  /**
   * Caches hashCode together with $hashCodeMemoized. The hash is written before the volatile flag
   * is set, so a thread that reads the flag as true also sees the stored hash. Two threads racing
   * on the first call both compute and store the same number.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Stores the lists and person as given, without copying. Because toString and hashCode are
   * cached on first use, callers should not change the passed lists afterwards, or the cached
   * results would no longer match the contents.
   */
  public InventionCollection(String __typename, Integer norneliaId, String name, String description, Integer votes, Integer likeCount, List<InventionCollection.Image> images, List<InventionCollection.Comment> comments, InventionCollection.Person person, Boolean likedByUser, String slug) {
    // The null check here lets equals and hashCode use __typename and slug directly, without null
    // checks.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.norneliaId = norneliaId;
    this.name = name;
    this.description = description;
    this.votes = votes;
    this.likeCount = likeCount;
    this.images = images;
    this.comments = comments;
    this.person = person;
    this.likedByUser = likedByUser;
    this.slug = Utils.checkNotNull(slug, "slug == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public Integer norneliaId() {
    return this.norneliaId;
  }

  public String name() {
    return this.name;
  }

  public String description() {
    return this.description;
  }

  public Integer votes() {
    return this.votes;
  }

  public Integer likeCount() {
    return this.likeCount;
  }

  public List<InventionCollection.Image> images() {
    return this.images;
  }

  public List<InventionCollection.Comment> comments() {
    return this.comments;
  }

  public InventionCollection.Person person() {
    return this.person;
  }

  public Boolean likedByUser() {
    return this.likedByUser;
  }

  public String slug() {
    return this.slug;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // Returns a new marshaller that writes the fields in $responseFields order, the same order
    // Mapper.map reads them.
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], norneliaId);
        writer.writeString($responseFields[2], name);
        writer.writeString($responseFields[3], description);
        writer.writeInt($responseFields[4], votes);
        writer.writeInt($responseFields[5], likeCount);
        // Each item is written as a nested object through that Image's own marshaller. The
        // ListWriter receives the raw list and casts it back to its element type.
        writer.writeList($responseFields[6], images, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (InventionCollection.Image $item : (List<InventionCollection.Image>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
        writer.writeList($responseFields[7], comments, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (InventionCollection.Comment $item : (List<InventionCollection.Comment>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
        // A null person is passed on as a null marshaller, so the writer records person as null
        // instead of calling marshaller on a missing object.
        writer.writeObject($responseFields[8], person != null ? person.marshaller() : null);
        writer.writeBoolean($responseFields[9], likedByUser);
        writer.writeString($responseFields[10], slug);
      }
    };
  }

  @Override
  public String toString() {
    // Built once and then reused. Later changes inside the passed lists or nested objects would
    // not show in the cached text.
    if ($toString == null) {
      $toString = "InventionCollection{"
        + "__typename=" + __typename + ", "
        + "norneliaId=" + norneliaId + ", "
        + "name=" + name + ", "
        + "description=" + description + ", "
        + "votes=" + votes + ", "
        + "likeCount=" + likeCount + ", "
        + "images=" + images + ", "
        + "comments=" + comments + ", "
        + "person=" + person + ", "
        + "likedByUser=" + likedByUser + ", "
        + "slug=" + slug
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InventionCollection) {
      InventionCollection that = (InventionCollection) o;
      // __typename and slug are compared directly, since the constructor rejects null for them.
      // Every other field uses a null-safe comparison in which two nulls count as equal. The lists
      // compare element by element through Image and Comment equals.
      return this.__typename.equals(that.__typename)
       && (this.norneliaId == null ? that.norneliaId == null : this.norneliaId.equals(that.norneliaId))
       && (this.name == null ? that.name == null : this.name.equals(that.name))
       && (this.description == null ? that.description == null : this.description.equals(that.description))
       && (this.votes == null ? that.votes == null : this.votes.equals(that.votes))
       && (this.likeCount == null ? that.likeCount == null : this.likeCount.equals(that.likeCount))
       && (this.images == null ? that.images == null : this.images.equals(that.images))
       && (this.comments == null ? that.comments == null : this.comments.equals(that.comments))
       && (this.person == null ? that.person == null : this.person.equals(that.person))
       && (this.likedByUser == null ? that.likedByUser == null : this.likedByUser.equals(that.likedByUser))
       && this.slug.equals(that.slug);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes in each field in constructor order: multiply the running value by 1000003, then XOR in
    // the field's hash, using 0 for a null field. For example, starting from 1 with __typename
    // hashing to t, two steps give (1000003 ^ t) * 1000003 before the next XOR. int overflow wraps
    // silently. The fields match those in equals, so equal objects hash alike.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (norneliaId == null) ? 0 : norneliaId.hashCode();
      h *= 1000003;
      h ^= (name == null) ? 0 : name.hashCode();
      h *= 1000003;
      h ^= (description == null) ? 0 : description.hashCode();
      h *= 1000003;
      h ^= (votes == null) ? 0 : votes.hashCode();
      h *= 1000003;
      h ^= (likeCount == null) ? 0 : likeCount.hashCode();
      h *= 1000003;
      h ^= (images == null) ? 0 : images.hashCode();
      h *= 1000003;
      h ^= (comments == null) ? 0 : comments.hashCode();
      h *= 1000003;
      h ^= (person == null) ? 0 : person.hashCode();
      h *= 1000003;
      h ^= (likedByUser == null) ? 0 : likedByUser.hashCode();
      h *= 1000003;
      h ^= slug.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * One entry of the images list, holding the object's __typename and an optional url.
   */
  public static class Image {
    /**
     * Mapper.map and marshaller index this array the same way: 0 is __typename and 1 is url.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("url", "url", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String url;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Image(String __typename, String url) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.url = url;
    }

    public String __typename() {
      return this.__typename;
    }

    public String url() {
      return this.url;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], url);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Image{"
          + "__typename=" + __typename + ", "
          + "url=" + url
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof InventionCollection.Image) {
        InventionCollection.Image that = (InventionCollection.Image) o;
        return this.__typename.equals(that.__typename)
         && (this.url == null ? that.url == null : this.url.equals(that.url));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same scheme as the outer hashCode. With url null the result is (1000003 ^ hash of
      // __typename) * 1000003, because XOR with 0 leaves the value unchanged.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (url == null) ? 0 : url.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads one images list item. The outer Mapper's list reader hands it a reader positioned on
     * that item.
     */
    public static final class Mapper implements ResponseFieldMapper<InventionCollection.Image> {
      @Override
      public InventionCollection.Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String url = reader.readString($responseFields[1]);
        return new InventionCollection.Image(__typename, url);
      }
    }
  }

  /**
   * One entry of the comments list. It carries only commentsCount, so the count sits inside each
   * list element rather than on the invention itself.
   */
  public static class Comment {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forInt("commentsCount", "commentsCount", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final Integer commentsCount;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Comment(String __typename, Integer commentsCount) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.commentsCount = commentsCount;
    }

    public String __typename() {
      return this.__typename;
    }

    public Integer commentsCount() {
      return this.commentsCount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], commentsCount);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Comment{"
          + "__typename=" + __typename + ", "
          + "commentsCount=" + commentsCount
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof InventionCollection.Comment) {
        InventionCollection.Comment that = (InventionCollection.Comment) o;
        return this.__typename.equals(that.__typename)
         && (this.commentsCount == null ? that.commentsCount == null : this.commentsCount.equals(that.commentsCount));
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
        h ^= (commentsCount == null) ? 0 : commentsCount.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<InventionCollection.Comment> {
      @Override
      public InventionCollection.Comment map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // commentsCount may be null, and the constructor accepts that. __typename has no such
        // allowance.
        final Integer commentsCount = reader.readInt($responseFields[1]);
        return new InventionCollection.Comment(__typename, commentsCount);
      }
    }
  }

  /**
   * Wraps the person object. Apart from __typename, its data comes only from the spread Author
   * fragment, held in Fragments.
   */
  public static class Person {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    /**
     * Never null after construction, so marshaller, equals and hashCode use it without checks.
     */
    private final InventionCollection.Person.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Person(String __typename, InventionCollection.Person.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public InventionCollection.Person.Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename, then lets the Author fragment write its own fields into the same writer.
     * The fragment's fields therefore sit at the same level as __typename in the person object,
     * not nested under a separate key.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Person{"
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
      if (o instanceof InventionCollection.Person) {
        InventionCollection.Person that = (InventionCollection.Person) o;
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
     * Builds a Person from the current object. It reads __typename, then runs the Fragments mapper
     * on the same reader, so the Author fields are read from that same object.
     */
    public static final class Mapper implements ResponseFieldMapper<InventionCollection.Person> {
      /**
       * Created once per Person.Mapper and reused for every person read through it.
       */
      final InventionCollection.Person.Fragments.Mapper fragmentsFieldMapper = new InventionCollection.Person.Fragments.Mapper();

      @Override
      public InventionCollection.Person map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final InventionCollection.Person.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new InventionCollection.Person(__typename, fragments);
      }
    }

    /**
     * Holds the fragments spread into person. Here that is only Author, which the constructor
     * requires to be non-null.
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
            // writeFragment hands the writer to Author's marshaller, so the fragment's fields join
            // the enclosing person object.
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
        if (o instanceof InventionCollection.Person.Fragments) {
          InventionCollection.Person.Fragments that = (InventionCollection.Person.Fragments) o;
          return this.author.equals(that.author);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= author.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<InventionCollection.Person.Fragments> {
        /**
         * A fragment entry keyed by __typename, with a type condition on Person that ties the
         * Author fragment to objects of that type. Because Fragments rejects a null author,
         * mapping succeeds only when the fragment yields a value.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<Condition>asList(Condition.typeCondition(new String[]{"Person"})))
        };

        final Author.Mapper authorFieldMapper = new Author.Mapper();

        @Override
        public InventionCollection.Person.Fragments map(ResponseReader reader) {
          // The ObjectReader passes the reader to authorFieldMapper, which is created once per
          // Fragments.Mapper, to build the Author from the same object.
          final Author author = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<Author>() {
            @Override
            public Author read(ResponseReader reader) {
              return authorFieldMapper.map(reader);
            }
          });
          return new InventionCollection.Person.Fragments(author);
        }
      }
    }
  }

  /**
   * Turns one response object into an InventionCollection. The child mappers are fields, so one
   * Mapper reuses them for every list item and person it reads.
   */
  public static final class Mapper implements ResponseFieldMapper<InventionCollection> {
    final InventionCollection.Image.Mapper imageFieldMapper = new InventionCollection.Image.Mapper();

    final InventionCollection.Comment.Mapper commentFieldMapper = new InventionCollection.Comment.Mapper();

    final InventionCollection.Person.Mapper personFieldMapper = new InventionCollection.Person.Mapper();

    @Override
    public InventionCollection map(ResponseReader reader) {
      // Reads each field by its index in $responseFields, the same positions marshaller writes.
      final String __typename = reader.readString($responseFields[0]);
      final Integer norneliaId = reader.readInt($responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final String description = reader.readString($responseFields[3]);
      final Integer votes = reader.readInt($responseFields[4]);
      final Integer likeCount = reader.readInt($responseFields[5]);
      // readList calls the ListReader once per element. Each element is read as an object and
      // mapped by imageFieldMapper, giving one Image per list entry.
      final List<InventionCollection.Image> images = reader.readList($responseFields[6], new ResponseReader.ListReader<InventionCollection.Image>() {
        @Override
        public InventionCollection.Image read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<InventionCollection.Image>() {
            @Override
            public InventionCollection.Image read(ResponseReader reader) {
              return imageFieldMapper.map(reader);
            }
          });
        }
      });
      // Works the same way as images, with commentFieldMapper building one Comment per element.
      final List<InventionCollection.Comment> comments = reader.readList($responseFields[7], new ResponseReader.ListReader<InventionCollection.Comment>() {
        @Override
        public InventionCollection.Comment read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<InventionCollection.Comment>() {
            @Override
            public InventionCollection.Comment read(ResponseReader reader) {
              return commentFieldMapper.map(reader);
            }
          });
        }
      });
      // personFieldMapper reads __typename and then the Author fragment from the person object.
      final InventionCollection.Person person = reader.readObject($responseFields[8], new ResponseReader.ObjectReader<InventionCollection.Person>() {
        @Override
        public InventionCollection.Person read(ResponseReader reader) {
          return personFieldMapper.map(reader);
        }
      });
      final Boolean likedByUser = reader.readBoolean($responseFields[9]);
      final String slug = reader.readString($responseFields[10]);
      // The constructor rejects a null __typename or slug, so a response lacking either fails here
      // rather than producing a partial object.
      return new InventionCollection(__typename, norneliaId, name, description, votes, likeCount, images, comments, person, likedByUser, slug);
    }
  }
}
