/*
 * Holds one lesson as returned for the GraphQL fragment in FRAGMENT_DEFINITION, with a nested
 * primary image and a nested person whose fields come from the Author fragment. Mapper reads each
 * field from an Apollo ResponseReader in the order of $responseFields and passes the values to the
 * constructor. Going the other way, marshaller writes them back through a ResponseWriter in that
 * same order, so each array index must mean the same field in both directions. Every class here
 * sets its data fields once in the constructor, then computes its toString text and hash code on
 * first use and keeps them in volatile cache fields.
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

public class GraphLessonCollection implements GraphqlFragment {
  /**
   * The query text for this fragment; its fields line up with the entries of $responseFields, with
   * the person's own fields supplied by the Author spread.
   */
  public static final String FRAGMENT_DEFINITION = "fragment GraphLessonCollection on GraphLesson {\n"
      + "  __typename\n"
      + "  norneliaId\n"
      + "  name\n"
      + "  slug\n"
      + "  description\n"
      + "  likeCount\n"
      + "  likedByUser\n"
      + "  primaryImage {\n"
      + "    __typename\n"
      + "    url\n"
      + "  }\n"
      + "  person {\n"
      + "    __typename\n"
      + "    ...Author\n"
      + "  }\n"
      + "}";

  /**
   * Shared by Mapper.map and marshaller by index, 0 for __typename through 8 for person; the
   * fourth argument marks a field optional, and only __typename and slug are declared required,
   * matching the checkNotNull calls in the constructor.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forInt("norneliaId", "norneliaId", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("slug", "slug", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<Condition>emptyList()),
      ResponseField.forInt("likeCount", "likeCount", null, true, Collections.<Condition>emptyList()),
      ResponseField.forBoolean("likedByUser", "likedByUser", null, true, Collections.<Condition>emptyList()),
      ResponseField.forObject("primaryImage", "primaryImage", null, true, Collections.<Condition>emptyList()),
      ResponseField.forObject("person", "person", null, true, Collections.<Condition>emptyList())
  };

  final String __typename;

  /**
   * norneliaId, likeCount and likedByUser use boxed types so a null value from the response stays
   * null instead of turning into 0 or false.
   */
  final Integer norneliaId;

  final String name;

  final String slug;

  final String description;

  final Integer likeCount;

  final Boolean likedByUser;

  final GraphLessonCollection.PrimaryImage primaryImage;

  final GraphLessonCollection.Person person;

  /**
   * Filled by the first toString call; two threads racing here each build an equal string, so the
   * race only repeats work.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Marks the hash as computed, so a hash that happens to equal 0 is cached like any other instead
   * of being recomputed on every call.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * A null __typename or slug makes Utils.checkNotNull throw with the given message; every other
   * argument may be null.
   */
  public GraphLessonCollection(String __typename, Integer norneliaId, String name, String slug, String description, Integer likeCount, Boolean likedByUser, GraphLessonCollection.PrimaryImage primaryImage, GraphLessonCollection.Person person) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.norneliaId = norneliaId;
    this.name = name;
    this.slug = Utils.checkNotNull(slug, "slug == null");
    this.description = description;
    this.likeCount = likeCount;
    this.likedByUser = likedByUser;
    this.primaryImage = primaryImage;
    this.person = person;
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

  /**
   * Never null, since the constructor rejects a null slug.
   */
  public String slug() {
    return this.slug;
  }

  public String description() {
    return this.description;
  }

  public Integer likeCount() {
    return this.likeCount;
  }

  public Boolean likedByUser() {
    return this.likedByUser;
  }

  public GraphLessonCollection.PrimaryImage primaryImage() {
    return this.primaryImage;
  }

  public GraphLessonCollection.Person person() {
    return this.person;
  }

  /**
   * Returns a new callback on each call; fields are written in $responseFields order, the same
   * order Mapper.map reads them.
   */
  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], norneliaId);
        writer.writeString($responseFields[2], name);
        writer.writeString($responseFields[3], slug);
        writer.writeString($responseFields[4], description);
        writer.writeInt($responseFields[5], likeCount);
        writer.writeBoolean($responseFields[6], likedByUser);
        // A null image or person is written as a null object; the check avoids calling marshaller
        // on a missing nested value.
        writer.writeObject($responseFields[7], primaryImage != null ? primaryImage.marshaller() : null);
        writer.writeObject($responseFields[8], person != null ? person.marshaller() : null);
      }
    };
  }

  @Override
  public String toString() {
    // The text includes the nested objects' own toString output, so building it also fills their
    // caches.
    if ($toString == null) {
      $toString = "GraphLessonCollection{"
        + "__typename=" + __typename + ", "
        + "norneliaId=" + norneliaId + ", "
        + "name=" + name + ", "
        + "slug=" + slug + ", "
        + "description=" + description + ", "
        + "likeCount=" + likeCount + ", "
        + "likedByUser=" + likedByUser + ", "
        + "primaryImage=" + primaryImage + ", "
        + "person=" + person
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GraphLessonCollection) {
      GraphLessonCollection that = (GraphLessonCollection) o;
      // Required fields are compared directly; each nullable field counts as equal when both sides
      // are null, and nested objects are compared with their own equals.
      return this.__typename.equals(that.__typename)
       && (this.norneliaId == null ? that.norneliaId == null : this.norneliaId.equals(that.norneliaId))
       && (this.name == null ? that.name == null : this.name.equals(that.name))
       && this.slug.equals(that.slug)
       && (this.description == null ? that.description == null : this.description.equals(that.description))
       && (this.likeCount == null ? that.likeCount == null : this.likeCount.equals(that.likeCount))
       && (this.likedByUser == null ? that.likedByUser == null : this.likedByUser.equals(that.likedByUser))
       && (this.primaryImage == null ? that.primaryImage == null : this.primaryImage.equals(that.primaryImage))
       && (this.person == null ? that.person == null : this.person.equals(that.person));
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Each step computes h = h * 1000003 ^ fieldHash with silent int overflow, and a null field
      // adds 0; for example, a __typename hash of 5 after the first multiply gives 1000003 ^ 5 =
      // 1000006.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (norneliaId == null) ? 0 : norneliaId.hashCode();
      h *= 1000003;
      h ^= (name == null) ? 0 : name.hashCode();
      h *= 1000003;
      h ^= slug.hashCode();
      h *= 1000003;
      h ^= (description == null) ? 0 : description.hashCode();
      h *= 1000003;
      h ^= (likeCount == null) ? 0 : likeCount.hashCode();
      h *= 1000003;
      h ^= (likedByUser == null) ? 0 : likedByUser.hashCode();
      h *= 1000003;
      h ^= (primaryImage == null) ? 0 : primaryImage.hashCode();
      h *= 1000003;
      h ^= (person == null) ? 0 : person.hashCode();
      // The hash is stored before the flag; both fields are volatile, so a thread that sees the
      // flag set also sees the stored hash.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * The lesson's primary image, with a required __typename and a nullable url; it follows the same
   * caching and equality rules as the outer class.
   */
  public static class PrimaryImage {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("url", "url", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String url;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public PrimaryImage(String __typename, String url) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.url = url;
    }

    public String __typename() {
      return this.__typename;
    }

    public String url() {
      return this.url;
    }

    /**
     * Writes __typename then url, the same order in which Mapper reads them.
     */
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
        $toString = "PrimaryImage{"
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
      if (o instanceof GraphLessonCollection.PrimaryImage) {
        GraphLessonCollection.PrimaryImage that = (GraphLessonCollection.PrimaryImage) o;
        return this.__typename.equals(that.__typename)
         && (this.url == null ? that.url == null : this.url.equals(that.url));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same fold as the outer hashCode over two fields: h = (1 * 1000003 ^ typenameHash) *
      // 1000003 ^ urlHash, with a null url adding 0.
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

    public static final class Mapper implements ResponseFieldMapper<GraphLessonCollection.PrimaryImage> {
      @Override
      public GraphLessonCollection.PrimaryImage map(ResponseReader reader) {
        // A null __typename from the reader makes the constructor below throw, while a null url is
        // kept.
        final String __typename = reader.readString($responseFields[0]);
        final String url = reader.readString($responseFields[1]);
        return new GraphLessonCollection.PrimaryImage(__typename, url);
      }
    }
  }

  /**
   * The lesson's person: only __typename is read as a plain field, and the rest comes in through
   * Fragments as an Author read from this same object.
   */
  public static class Person {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    private final GraphLessonCollection.Person.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Person(String __typename, GraphLessonCollection.Person.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Unlike the outer lesson's nullable fields, fragments is required, so equals, hashCode and
      // marshaller use it without null checks.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public GraphLessonCollection.Person.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The Author fields are written into the same writer, so they sit beside __typename in
          // this object instead of under a key of their own.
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
      if (o instanceof GraphLessonCollection.Person) {
        GraphLessonCollection.Person that = (GraphLessonCollection.Person) o;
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

    public static final class Mapper implements ResponseFieldMapper<GraphLessonCollection.Person> {
      final GraphLessonCollection.Person.Fragments.Mapper fragmentsFieldMapper = new GraphLessonCollection.Person.Fragments.Mapper();

      @Override
      public GraphLessonCollection.Person map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Uses the same reader as __typename, since the Author fields are part of this same person
        // object.
        final GraphLessonCollection.Person.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GraphLessonCollection.Person(__typename, fragments);
      }
    }

    /**
     * Holds the Author fragment read from the person object; author is required.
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
            // writeFragment hands the Author marshaller the person's own writer rather than
            // opening a nested object.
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
        if (o instanceof GraphLessonCollection.Person.Fragments) {
          GraphLessonCollection.Person.Fragments that = (GraphLessonCollection.Person.Fragments) o;
          // author is required, so it is compared without a null check.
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

      public static final class Mapper implements ResponseFieldMapper<GraphLessonCollection.Person.Fragments> {
        /**
         * The single fragment entry carries a type condition naming Person for readFragment; if
         * readFragment returns null, the Fragments constructor throws.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<Condition>asList(Condition.typeCondition(new String[]{"Person"})))
        };

        /**
         * Created once with the Fragments mapper and reused for every person it reads.
         */
        final Author.Mapper authorFieldMapper = new Author.Mapper();

        @Override
        public GraphLessonCollection.Person.Fragments map(ResponseReader reader) {
          final Author author = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<Author>() {
            @Override
            public Author read(ResponseReader reader) {
              return authorFieldMapper.map(reader);
            }
          });
          return new GraphLessonCollection.Person.Fragments(author);
        }
      }
    }
  }

  /**
   * Turns a lesson object of the response into a GraphLessonCollection, reading fields in
   * $responseFields order and handing nested objects to the two mappers it holds, which are built
   * once and reused on every call.
   */
  public static final class Mapper implements ResponseFieldMapper<GraphLessonCollection> {
    final GraphLessonCollection.PrimaryImage.Mapper primaryImageFieldMapper = new GraphLessonCollection.PrimaryImage.Mapper();

    final GraphLessonCollection.Person.Mapper personFieldMapper = new GraphLessonCollection.Person.Mapper();

    @Override
    public GraphLessonCollection map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final Integer norneliaId = reader.readInt($responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final String slug = reader.readString($responseFields[3]);
      final String description = reader.readString($responseFields[4]);
      final Integer likeCount = reader.readInt($responseFields[5]);
      final Boolean likedByUser = reader.readBoolean($responseFields[6]);
      // Nested objects are read through callbacks, so the image and person mappers receive a
      // reader for the nested object, not for the lesson.
      final GraphLessonCollection.PrimaryImage primaryImage = reader.readObject($responseFields[7], new ResponseReader.ObjectReader<GraphLessonCollection.PrimaryImage>() {
        @Override
        public GraphLessonCollection.PrimaryImage read(ResponseReader reader) {
          return primaryImageFieldMapper.map(reader);
        }
      });
      final GraphLessonCollection.Person person = reader.readObject($responseFields[8], new ResponseReader.ObjectReader<GraphLessonCollection.Person>() {
        @Override
        public GraphLessonCollection.Person read(ResponseReader reader) {
          return personFieldMapper.map(reader);
        }
      });
      // Building the lesson is where the required checks fire: a null __typename or slug from the
      // response throws here.
      return new GraphLessonCollection(__typename, norneliaId, name, slug, description, likeCount, likedByUser, primaryImage, person);
    }
  }
}
