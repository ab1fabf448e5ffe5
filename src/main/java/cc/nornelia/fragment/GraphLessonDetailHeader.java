/*
 * Holds the lesson data read with the GraphQL fragment in FRAGMENT_DEFINITION: name, description,
 * author, like data, an ordered list of images, duration, and the tags of the GraphLessonTags
 * fragment. Mapper reads the plain fields and nested objects from an Apollo ResponseReader in
 * $responseFields order and maps each image through Image.Mapper. It then reads the tags from the
 * same lesson object through Fragments.Mapper. In the other direction, marshaller writes the same
 * data back in the same order. Every class here sets its fields once in the constructor and caches
 * its toString text and hash code on first use in volatile fields.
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

public class GraphLessonDetailHeader implements GraphqlFragment {
  /**
   * The query text for this fragment; the fields selected by the GraphLessonTags spread at its end
   * are read and written by Fragments, not by the main field list.
   */
  public static final String FRAGMENT_DEFINITION = "fragment GraphLessonDetailHeader on GraphLesson {\n"
      + "  __typename\n"
      + "  name\n"
      + "  description\n"
      + "  person {\n"
      + "    __typename\n"
      + "    ...Author\n"
      + "  }\n"
      + "  likeCount\n"
      + "  likedByUser\n"
      + "  images {\n"
      + "    __typename\n"
      + "    url\n"
      + "  }\n"
      + "  duration\n"
      + "  ...GraphLessonTags\n"
      + "}";

  /**
   * Mapper and marshaller use indexes 0 to 7 by position, with 3 for the nested person and 6 for
   * the images list; of these, only __typename is declared required.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<Condition>emptyList()),
      ResponseField.forObject("person", "person", null, true, Collections.<Condition>emptyList()),
      ResponseField.forInt("likeCount", "likeCount", null, true, Collections.<Condition>emptyList()),
      ResponseField.forBoolean("likedByUser", "likedByUser", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("images", "images", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("duration", "duration", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList())
  };

  final String __typename;

  final String name;

  final String description;

  final GraphLessonDetailHeader.Person person;

  final Integer likeCount;

  final Boolean likedByUser;

  /**
   * Kept in response order; the list as a whole may be null, and its items are built by
   * Image.Mapper.
   */
  final List<GraphLessonDetailHeader.Image> images;

  /**
   * Duration is read and stored as a string, exactly as the response gives it, with no parsing
   * into a number.
   */
  final String duration;

  /**
   * Holds the GraphLessonTags data read from this same lesson object; required, unlike the other
   * fields.
   */
  private final GraphLessonDetailHeader.Fragments fragments;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Only __typename and fragments are checked for null here, each throwing through
   * Utils.checkNotNull; images is stored as passed.
   */
  public GraphLessonDetailHeader(String __typename, String name, String description, GraphLessonDetailHeader.Person person, Integer likeCount, Boolean likedByUser, List<GraphLessonDetailHeader.Image> images, String duration, GraphLessonDetailHeader.Fragments fragments) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.name = name;
    this.description = description;
    this.person = person;
    this.likeCount = likeCount;
    this.likedByUser = likedByUser;
    this.images = images;
    this.duration = duration;
    this.fragments = Utils.checkNotNull(fragments, "fragments == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public String name() {
    return this.name;
  }

  public String description() {
    return this.description;
  }

  public GraphLessonDetailHeader.Person person() {
    return this.person;
  }

  public Integer likeCount() {
    return this.likeCount;
  }

  public Boolean likedByUser() {
    return this.likedByUser;
  }

  /**
   * Returns the stored list itself, so the caller gets the same list object the constructor was
   * given.
   */
  public List<GraphLessonDetailHeader.Image> images() {
    return this.images;
  }

  public String duration() {
    return this.duration;
  }

  public GraphLessonDetailHeader.Fragments fragments() {
    return this.fragments;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], name);
        writer.writeString($responseFields[2], description);
        // A null person is written as a null object; the check avoids calling marshaller on a
        // missing value.
        writer.writeObject($responseFields[3], person != null ? person.marshaller() : null);
        writer.writeInt($responseFields[4], likeCount);
        writer.writeBoolean($responseFields[5], likedByUser);
        // writeList runs the callback with the images, and each item is written as an object
        // through its own marshaller; the cast is needed because the callback receives a raw List.
        writer.writeList($responseFields[6], images, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (GraphLessonDetailHeader.Image $item : (List<GraphLessonDetailHeader.Image>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
        writer.writeString($responseFields[7], duration);
        // The tag fields go into the same writer after duration, mirroring Mapper, which reads
        // them from the same reader after duration.
        fragments.marshaller().marshal(writer);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      // The text includes the images list and nested objects through their own toString, which
      // also fills their caches.
      $toString = "GraphLessonDetailHeader{"
        + "__typename=" + __typename + ", "
        + "name=" + name + ", "
        + "description=" + description + ", "
        + "person=" + person + ", "
        + "likeCount=" + likeCount + ", "
        + "likedByUser=" + likedByUser + ", "
        + "images=" + images + ", "
        + "duration=" + duration + ", "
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
    if (o instanceof GraphLessonDetailHeader) {
      GraphLessonDetailHeader that = (GraphLessonDetailHeader) o;
      // images is compared with List.equals, so two headers match only if their images are equal
      // in the same order.
      return this.__typename.equals(that.__typename)
       && (this.name == null ? that.name == null : this.name.equals(that.name))
       && (this.description == null ? that.description == null : this.description.equals(that.description))
       && (this.person == null ? that.person == null : this.person.equals(that.person))
       && (this.likeCount == null ? that.likeCount == null : this.likeCount.equals(that.likeCount))
       && (this.likedByUser == null ? that.likedByUser == null : this.likedByUser.equals(that.likedByUser))
       && (this.images == null ? that.images == null : this.images.equals(that.images))
       && (this.duration == null ? that.duration == null : this.duration.equals(that.duration))
       && this.fragments.equals(that.fragments);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Each step is h = h * 1000003 ^ fieldHash with silent int overflow; a null images list adds
      // 0, while an empty list adds its List hash of 1, so the two give different results.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (name == null) ? 0 : name.hashCode();
      h *= 1000003;
      h ^= (description == null) ? 0 : description.hashCode();
      h *= 1000003;
      h ^= (person == null) ? 0 : person.hashCode();
      h *= 1000003;
      h ^= (likeCount == null) ? 0 : likeCount.hashCode();
      h *= 1000003;
      h ^= (likedByUser == null) ? 0 : likedByUser.hashCode();
      h *= 1000003;
      h ^= (images == null) ? 0 : images.hashCode();
      h *= 1000003;
      h ^= (duration == null) ? 0 : duration.hashCode();
      h *= 1000003;
      h ^= fragments.hashCode();
      // The hash is stored before the volatile flag is set, so a thread that sees the flag also
      // sees the hash.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * The lesson's author object: a plain __typename plus an Author fragment read from the same
   * fields, with the same shape and rules as the person of GraphLessonCollection but a separate
   * type.
   */
  public static class Person {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    private final GraphLessonDetailHeader.Person.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Person(String __typename, GraphLessonDetailHeader.Person.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // fragments is required, so the Author must be present for a person to be built at all.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public GraphLessonDetailHeader.Person.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The Author fields land in this same object beside __typename, not under a key of their
          // own.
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
      if (o instanceof GraphLessonDetailHeader.Person) {
        GraphLessonDetailHeader.Person that = (GraphLessonDetailHeader.Person) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same fold as the outer hashCode over __typename and fragments, both required, so no step
      // falls back to 0.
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

    public static final class Mapper implements ResponseFieldMapper<GraphLessonDetailHeader.Person> {
      /**
       * Built once per Person mapper and reused for every person read.
       */
      final GraphLessonDetailHeader.Person.Fragments.Mapper fragmentsFieldMapper = new GraphLessonDetailHeader.Person.Fragments.Mapper();

      @Override
      public GraphLessonDetailHeader.Person map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Reads from the same reader as __typename, since the Author fields belong to this same
        // person object.
        final GraphLessonDetailHeader.Person.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GraphLessonDetailHeader.Person(__typename, fragments);
      }
    }

    public static class Fragments {
      /**
       * Required, so equals and hashCode use it without a null check.
       */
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
        if (o instanceof GraphLessonDetailHeader.Person.Fragments) {
          GraphLessonDetailHeader.Person.Fragments that = (GraphLessonDetailHeader.Person.Fragments) o;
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

      public static final class Mapper implements ResponseFieldMapper<GraphLessonDetailHeader.Person.Fragments> {
        /**
         * Carries a type condition naming Person for readFragment; a null result makes the
         * Fragments constructor throw.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<Condition>asList(Condition.typeCondition(new String[]{"Person"})))
        };

        final Author.Mapper authorFieldMapper = new Author.Mapper();

        @Override
        public GraphLessonDetailHeader.Person.Fragments map(ResponseReader reader) {
          final Author author = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<Author>() {
            @Override
            public Author read(ResponseReader reader) {
              return authorFieldMapper.map(reader);
            }
          });
          return new GraphLessonDetailHeader.Person.Fragments(author);
        }
      }
    }
  }

  /**
   * One entry of the images list; it has the same fields as the image in GraphLessonCollection,
   * but the two classes never compare equal because each equals checks its own type.
   */
  public static class Image {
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

    /**
     * Writes __typename then url, the order in which Image.Mapper reads them.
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
      if (o instanceof GraphLessonDetailHeader.Image) {
        GraphLessonDetailHeader.Image that = (GraphLessonDetailHeader.Image) o;
        return this.__typename.equals(that.__typename)
         && (this.url == null ? that.url == null : this.url.equals(that.url));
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
        // As in the other hashes, a null url adds 0 after the multiply, so an image with no url
        // hashes to (1000003 ^ typenameHash) * 1000003 with int wrap.
        h ^= (url == null) ? 0 : url.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GraphLessonDetailHeader.Image> {
      @Override
      public GraphLessonDetailHeader.Image map(ResponseReader reader) {
        // A null __typename makes the constructor throw; a null url is kept.
        final String __typename = reader.readString($responseFields[0]);
        final String url = reader.readString($responseFields[1]);
        return new GraphLessonDetailHeader.Image(__typename, url);
      }
    }
  }

  /**
   * Turns a lesson object of the response into a GraphLessonDetailHeader; its three sub-mappers
   * are built once and reused for every lesson it maps.
   */
  public static final class Mapper implements ResponseFieldMapper<GraphLessonDetailHeader> {
    final GraphLessonDetailHeader.Person.Mapper personFieldMapper = new GraphLessonDetailHeader.Person.Mapper();

    final GraphLessonDetailHeader.Image.Mapper imageFieldMapper = new GraphLessonDetailHeader.Image.Mapper();

    final GraphLessonDetailHeader.Fragments.Mapper fragmentsFieldMapper = new GraphLessonDetailHeader.Fragments.Mapper();

    @Override
    public GraphLessonDetailHeader map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String name = reader.readString($responseFields[1]);
      final String description = reader.readString($responseFields[2]);
      // readObject hands the callback a reader for the nested person object, which the shared
      // person mapper then reads.
      final GraphLessonDetailHeader.Person person = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<GraphLessonDetailHeader.Person>() {
        @Override
        public GraphLessonDetailHeader.Person read(ResponseReader reader) {
          return personFieldMapper.map(reader);
        }
      });
      final Integer likeCount = reader.readInt($responseFields[4]);
      final Boolean likedByUser = reader.readBoolean($responseFields[5]);
      // readList calls the callback once per element; each element is read as an object by the
      // shared image mapper, and the list keeps response order.
      final List<GraphLessonDetailHeader.Image> images = reader.readList($responseFields[6], new ResponseReader.ListReader<GraphLessonDetailHeader.Image>() {
        @Override
        public GraphLessonDetailHeader.Image read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<GraphLessonDetailHeader.Image>() {
            @Override
            public GraphLessonDetailHeader.Image read(ResponseReader reader) {
              return imageFieldMapper.map(reader);
            }
          });
        }
      });
      final String duration = reader.readString($responseFields[7]);
      // Called last with the same reader, so the tag fields are taken from this lesson object
      // rather than a nested one.
      final GraphLessonDetailHeader.Fragments fragments = fragmentsFieldMapper.map(reader);
      // A null __typename makes the constructor throw here; a missing tags fragment already throws
      // in Fragments.Mapper.
      return new GraphLessonDetailHeader(__typename, name, description, person, likeCount, likedByUser, images, duration, fragments);
    }
  }

  /**
   * Wraps the GraphLessonTags fragment spread on the lesson; the value is required, so equality
   * and hashing use it without null checks.
   */
  public static class Fragments {
    final GraphLessonTags graphLessonTags;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Fragments(GraphLessonTags graphLessonTags) {
      this.graphLessonTags = Utils.checkNotNull(graphLessonTags, "graphLessonTags == null");
    }

    public GraphLessonTags graphLessonTags() {
      return this.graphLessonTags;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // writeFragment lets the GraphLessonTags marshaller write its fields into the lesson's
          // own writer.
          writer.writeFragment(graphLessonTags.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Fragments{"
          + "graphLessonTags=" + graphLessonTags
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GraphLessonDetailHeader.Fragments) {
        GraphLessonDetailHeader.Fragments that = (GraphLessonDetailHeader.Fragments) o;
        return this.graphLessonTags.equals(that.graphLessonTags);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds the single tags value: h = 1 * 1000003 ^ tagsHash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= graphLessonTags.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GraphLessonDetailHeader.Fragments> {
      /**
       * Carries a type condition naming GraphLesson, the type this fragment is defined on, for
       * readFragment; a null result makes the constructor below throw.
       */
      static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.<Condition>asList(Condition.typeCondition(new String[]{"GraphLesson"})))
      };

      /**
       * Built once and reused for each lesson read.
       */
      final GraphLessonTags.Mapper graphLessonTagsFieldMapper = new GraphLessonTags.Mapper();

      @Override
      public GraphLessonDetailHeader.Fragments map(ResponseReader reader) {
        final GraphLessonTags graphLessonTags = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GraphLessonTags>() {
          @Override
          public GraphLessonTags read(ResponseReader reader) {
            return graphLessonTagsFieldMapper.map(reader);
          }
        });
        return new GraphLessonDetailHeader.Fragments(graphLessonTags);
      }
    }
  }
}
