/*
 * Holds the header data of one Invention from a GraphQL response: name, description, like count
 * and like state, the author, the images and the InventionTags spread. Mapper reads the entries of
 * $responseFields in order. It delegates person to Person.Mapper, which reads the Author spread,
 * each image to Image.Mapper, and the tags to Fragments.Mapper using the same reader. marshaller()
 * writes the same fields in the same order, with person and each image as nested objects and both
 * fragment spreads written into their enclosing objects. Every data class caches toString and
 * hashCode on first use.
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

public class InventionDetailHeader implements GraphqlFragment {
  /**
   * Query text for this selection. person spreads Author and the Invention itself spreads
   * InventionTags, which is why there are two Fragments holders.
   */
  public static final String FRAGMENT_DEFINITION = "fragment InventionDetailHeader on Invention {\n"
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
      + "  ...InventionTags\n"
      + "}";

  /**
   * Index 0 (__typename) is non-null and indexes 1 to 6 are nullable. map and marshal address
   * these entries by index in exactly this order.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<Condition>emptyList()),
      ResponseField.forObject("person", "person", null, true, Collections.<Condition>emptyList()),
      ResponseField.forInt("likeCount", "likeCount", null, true, Collections.<Condition>emptyList()),
      ResponseField.forBoolean("likedByUser", "likedByUser", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("images", "images", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList())
  };

  /**
   * Non-null, so equals and hashCode use it without a null check.
   */
  final String __typename;

  final String name;

  final String description;

  /**
   * Null when the response carries no person.
   */
  final InventionDetailHeader.Person person;

  /**
   * Boxed so that an absent count stays null instead of becoming 0.
   */
  final Integer likeCount;

  /**
   * Boxed for the same reason: null means the response carried no value, which is distinct from
   * false.
   */
  final Boolean likedByUser;

  /**
   * Null when absent; each element is an Image read by Image.Mapper.
   */
  final List<InventionDetailHeader.Image> images;

  /**
   * Holds the InventionTags spread, whose fields sit on this same object; it is never null.
   */
  private final InventionDetailHeader.Fragments fragments;

  /**
   * Cached text. transient skips it in Java serialization, and volatile makes it visible across
   * threads once set.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Only __typename and fragments are checked for null; the other values, the list included, are
   * stored as passed.
   */
  public InventionDetailHeader(String __typename, String name, String description, InventionDetailHeader.Person person, Integer likeCount, Boolean likedByUser, List<InventionDetailHeader.Image> images, InventionDetailHeader.Fragments fragments) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.name = name;
    this.description = description;
    this.person = person;
    this.likeCount = likeCount;
    this.likedByUser = likedByUser;
    this.images = images;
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

  public InventionDetailHeader.Person person() {
    return this.person;
  }

  public Integer likeCount() {
    return this.likeCount;
  }

  public Boolean likedByUser() {
    return this.likedByUser;
  }

  public List<InventionDetailHeader.Image> images() {
    return this.images;
  }

  public InventionDetailHeader.Fragments fragments() {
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
        // A null person is written as a null object; otherwise Person writes its own fields and
        // its Author spread.
        writer.writeObject($responseFields[3], person != null ? person.marshaller() : null);
        writer.writeInt($responseFields[4], likeCount);
        writer.writeBoolean($responseFields[5], likedByUser);
        // Each Image is written as a nested object through its own marshaller, so every element
        // must be an Image instance.
        writer.writeList($responseFields[6], images, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (InventionDetailHeader.Image $item : (List<InventionDetailHeader.Image>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
        // Written last into the same writer, so the tags fields appear on this object after the
        // listed fields.
        fragments.marshaller().marshal(writer);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      // Built once and reused. It calls toString on person, images and fragments, so it reflects
      // their state at the first call.
      $toString = "InventionDetailHeader{"
        + "__typename=" + __typename + ", "
        + "name=" + name + ", "
        + "description=" + description + ", "
        + "person=" + person + ", "
        + "likeCount=" + likeCount + ", "
        + "likedByUser=" + likedByUser + ", "
        + "images=" + images + ", "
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
    if (o instanceof InventionDetailHeader) {
      InventionDetailHeader that = (InventionDetailHeader) o;
      // Nullable fields compare equal when both sides are null. __typename and fragments skip that
      // check because the constructor forbids null.
      return this.__typename.equals(that.__typename)
       && (this.name == null ? that.name == null : this.name.equals(that.name))
       && (this.description == null ? that.description == null : this.description.equals(that.description))
       && (this.person == null ? that.person == null : this.person.equals(that.person))
       && (this.likeCount == null ? that.likeCount == null : this.likeCount.equals(that.likeCount))
       && (this.likedByUser == null ? that.likedByUser == null : this.likedByUser.equals(that.likedByUser))
       && (this.images == null ? that.images == null : this.images.equals(that.images))
       && this.fragments.equals(that.fragments);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Eight rounds, one per field in constructor order: multiply by 1000003, then XOR the field's
    // hash, with a null field adding 0 and the product wrapping on int overflow. For example, with
    // every nullable field null, those rounds only multiply, so the result depends on __typename
    // and fragments alone.
    if (!$hashCodeMemoized) {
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
      h ^= fragments.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * The invention's author object: its __typename plus the Author spread, read from the same
   * object level.
   */
  public static class Person {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    private final InventionDetailHeader.Person.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both values are required; a null in either fails here.
     */
    public Person(String __typename, InventionDetailHeader.Person.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public InventionDetailHeader.Person.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Author's fields are written after __typename, into the same writer.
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
      if (o instanceof InventionDetailHeader.Person) {
        InventionDetailHeader.Person that = (InventionDetailHeader.Person) o;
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
     * Builds a Person from a reader positioned on the person object. The same reader goes to the
     * fragment mapper, so Author is read from this object.
     */
    public static final class Mapper implements ResponseFieldMapper<InventionDetailHeader.Person> {
      final InventionDetailHeader.Person.Fragments.Mapper fragmentsFieldMapper = new InventionDetailHeader.Person.Fragments.Mapper();

      @Override
      public InventionDetailHeader.Person map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final InventionDetailHeader.Person.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new InventionDetailHeader.Person(__typename, fragments);
      }
    }

    /**
     * Holds the Author spread, which the constructor requires.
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
        if (o instanceof InventionDetailHeader.Person.Fragments) {
          InventionDetailHeader.Person.Fragments that = (InventionDetailHeader.Person.Fragments) o;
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

      public static final class Mapper implements ResponseFieldMapper<InventionDetailHeader.Person.Fragments> {
        /**
         * The type condition names Person, the type on which the Author spread is read.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<Condition>asList(Condition.typeCondition(new String[]{"Person"})))
        };

        final Author.Mapper authorFieldMapper = new Author.Mapper();

        @Override
        public InventionDetailHeader.Person.Fragments map(ResponseReader reader) {
          // A null result here makes the constructor below fail, which stops the mapping of this
          // person.
          final Author author = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<Author>() {
            @Override
            public Author read(ResponseReader reader) {
              return authorFieldMapper.map(reader);
            }
          });
          return new InventionDetailHeader.Person.Fragments(author);
        }
      }
    }
  }

  /**
   * One entry of images: a non-null __typename and a nullable url.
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

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Written in the same order as $responseFields: __typename, then url.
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
      if (o instanceof InventionDetailHeader.Image) {
        InventionDetailHeader.Image that = (InventionDetailHeader.Image) o;
        return this.__typename.equals(that.__typename)
         && (this.url == null ? that.url == null : this.url.equals(that.url));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // For a null url the second round adds 0, giving (1000003 ^ __typename.hashCode()) *
        // 1000003 with int wrap-around.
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
     * Reads __typename and url from one image object. It keeps no state, so one instance serves
     * every element.
     */
    public static final class Mapper implements ResponseFieldMapper<InventionDetailHeader.Image> {
      @Override
      public InventionDetailHeader.Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String url = reader.readString($responseFields[1]);
        return new InventionDetailHeader.Image(__typename, url);
      }
    }
  }

  /**
   * Top-level reader; its three sub-mappers are created once and reused across calls and list
   * items.
   */
  public static final class Mapper implements ResponseFieldMapper<InventionDetailHeader> {
    final InventionDetailHeader.Person.Mapper personFieldMapper = new InventionDetailHeader.Person.Mapper();

    final InventionDetailHeader.Image.Mapper imageFieldMapper = new InventionDetailHeader.Image.Mapper();

    final InventionDetailHeader.Fragments.Mapper fragmentsFieldMapper = new InventionDetailHeader.Fragments.Mapper();

    @Override
    public InventionDetailHeader map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String name = reader.readString($responseFields[1]);
      final String description = reader.readString($responseFields[2]);
      // person is a nested object, so an object reader hands its contents to Person.Mapper.
      final InventionDetailHeader.Person person = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<InventionDetailHeader.Person>() {
        @Override
        public InventionDetailHeader.Person read(ResponseReader reader) {
          return personFieldMapper.map(reader);
        }
      });
      final Integer likeCount = reader.readInt($responseFields[4]);
      final Boolean likedByUser = reader.readBoolean($responseFields[5]);
      // Each list item is read as an object by Image.Mapper; the constructor accepts a null list.
      final List<InventionDetailHeader.Image> images = reader.readList($responseFields[6], new ResponseReader.ListReader<InventionDetailHeader.Image>() {
        @Override
        public InventionDetailHeader.Image read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<InventionDetailHeader.Image>() {
            @Override
            public InventionDetailHeader.Image read(ResponseReader reader) {
              return imageFieldMapper.map(reader);
            }
          });
        }
      });
      // Reads the InventionTags spread from this same reader after the plain fields, matching the
      // marshal order.
      final InventionDetailHeader.Fragments fragments = fragmentsFieldMapper.map(reader);
      return new InventionDetailHeader(__typename, name, description, person, likeCount, likedByUser, images, fragments);
    }
  }

  /**
   * Holds the invention's InventionTags spread, which must be present.
   */
  public static class Fragments {
    final InventionTags inventionTags;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Fragments(InventionTags inventionTags) {
      this.inventionTags = Utils.checkNotNull(inventionTags, "inventionTags == null");
    }

    public InventionTags inventionTags() {
      return this.inventionTags;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeFragment(inventionTags.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Fragments{"
          + "inventionTags=" + inventionTags
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof InventionDetailHeader.Fragments) {
        InventionDetailHeader.Fragments that = (InventionDetailHeader.Fragments) o;
        return this.inventionTags.equals(that.inventionTags);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= inventionTags.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<InventionDetailHeader.Fragments> {
      /**
       * The type condition names Invention, the type the InventionTags spread is declared on.
       */
      static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.<Condition>asList(Condition.typeCondition(new String[]{"Invention"})))
      };

      final InventionTags.Mapper inventionTagsFieldMapper = new InventionTags.Mapper();

      @Override
      public InventionDetailHeader.Fragments map(ResponseReader reader) {
        // If the reader yields null here, the constructor below fails and the header cannot be
        // built.
        final InventionTags inventionTags = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<InventionTags>() {
          @Override
          public InventionTags read(ResponseReader reader) {
            return inventionTagsFieldMapper.map(reader);
          }
        });
        return new InventionDetailHeader.Fragments(inventionTags);
      }
    }
  }
}
