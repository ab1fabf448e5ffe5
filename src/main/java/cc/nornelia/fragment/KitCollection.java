/*
 * Holds one GraphQL fragment result as an immutable value: an object with a required __typename,
 * four nullable scalars and two nullable lists of small nested objects (Image and Bit). Mapper
 * builds an instance from a ResponseReader by reading each field through its entry in
 * $responseFields, and hands each list element to the Image or Bit mapper. marshaller() writes the
 * same entries back in the same order, with each list element writing itself through its own
 * marshaller. The mapper and the marshaller both pick fields from $responseFields by literal
 * position, so the array, the mapper and the marshaller must change together. equals, hashCode and
 * toString cover all seven fields, and the hash and the string are cached in volatile fields after
 * their first use.
 */
package cc.nornelia.fragment;

import cc.nornelia.type.CustomType;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseField.Condition;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;
import java.util.List;

public class KitCollection implements GraphqlFragment {
  /**
   * Query text for this fragment; each selected name matches one entry of $responseFields, and the
   * nested images and bits selections match Image.$responseFields and Bit.$responseFields.
   */
  public static final String FRAGMENT_DEFINITION = "fragment KitCollection on Kit {\n"
      + "  __typename\n"
      + "  norneliaId\n"
      + "  name\n"
      + "  description\n"
      + "  images {\n"
      + "    __typename\n"
      + "    url\n"
      + "  }\n"
      + "  bits {\n"
      + "    __typename\n"
      + "    norneliaId\n"
      + "  }\n"
      + "  slug\n"
      + "}";

  /**
   * Mapper.map and marshal read positions 0 to 6 by literal index, so inserting or reordering an
   * entry shifts every later index in both places. Only __typename has the optional flag (fourth
   * argument) set to false, which matches the constructor's null check. norneliaId is declared as
   * the custom ID type, so it is read with readCustomType and written with writeCustom rather than
   * as a plain string.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forCustomType("norneliaId", "norneliaId", null, true, CustomType.ID, Collections.<Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("images", "images", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("bits", "bits", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("slug", "slug", null, true, Collections.<Condition>emptyList())
  };

  final String __typename;

  final String norneliaId;

  final String name;

  final String description;

  final List<KitCollection.Image> images;

  final List<KitCollection.Bit> bits;

  final String slug;

  /**
   * Built on the first toString call and reused. It is transient, so it is not serialized, and
   * volatile, so a string built on one thread is visible to others.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Set only after $hashCode has been written; because both fields are volatile, a thread that
   * reads this flag as true also sees the stored hash.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * Only __typename is required, and checkNotNull throws with the given message when it is null.
   * Every other argument may be null, and the list references are stored as passed.
   */
  public KitCollection(String __typename, String norneliaId, String name, String description, List<KitCollection.Image> images, List<KitCollection.Bit> bits, String slug) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.norneliaId = norneliaId;
    this.name = name;
    this.description = description;
    this.images = images;
    this.bits = bits;
    this.slug = slug;
  }

  public String __typename() {
    return this.__typename;
  }

  public String norneliaId() {
    return this.norneliaId;
  }

  public String name() {
    return this.name;
  }

  public String description() {
    return this.description;
  }

  public List<KitCollection.Image> images() {
    return this.images;
  }

  public List<KitCollection.Bit> bits() {
    return this.bits;
  }

  public String slug() {
    return this.slug;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // The cast is valid because index 1 was built with forCustomType, and writeCustom needs
        // that CustomTypeField type.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], norneliaId);
        writer.writeString($responseFields[2], name);
        writer.writeString($responseFields[3], description);
        // Each Image writes itself through its own marshaller, so the shape of each list element
        // follows Image.$responseFields.
        writer.writeList($responseFields[4], images, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (KitCollection.Image $item : (List<KitCollection.Image>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
        // Same per-element delegation as images, using Bit's marshaller.
        writer.writeList($responseFields[5], bits, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (KitCollection.Bit $item : (List<KitCollection.Bit>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
        writer.writeString($responseFields[6], slug);
      }
    };
  }

  @Override
  public String toString() {
    // All fields are final, so the string stays tied to the same references. If two threads race
    // here, both build the same text, so the race does no harm.
    if ($toString == null) {
      $toString = "KitCollection{"
        + "__typename=" + __typename + ", "
        + "norneliaId=" + norneliaId + ", "
        + "name=" + name + ", "
        + "description=" + description + ", "
        + "images=" + images + ", "
        + "bits=" + bits + ", "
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
    if (o instanceof KitCollection) {
      KitCollection that = (KitCollection) o;
      // __typename is compared directly because the constructor never lets it be null; every other
      // field uses a null-safe comparison in which two nulls count as equal. The lists are
      // compared element by element in order, using Image.equals and Bit.equals.
      return this.__typename.equals(that.__typename)
       && (this.norneliaId == null ? that.norneliaId == null : this.norneliaId.equals(that.norneliaId))
       && (this.name == null ? that.name == null : this.name.equals(that.name))
       && (this.description == null ? that.description == null : this.description.equals(that.description))
       && (this.images == null ? that.images == null : this.images.equals(that.images))
       && (this.bits == null ? that.bits == null : this.bits.equals(that.bits))
       && (this.slug == null ? that.slug == null : this.slug.equals(that.slug));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Computed once and then reused. Starting from 1, each field multiplies the running value by
    // 1000003 and XORs in that field's hash, with null counting as 0, and int overflow wraps. When
    // all six nullable fields are null, the result is (1000003 ^ t) multiplied by 1000003 six more
    // times, where t is the hash of __typename.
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
      h ^= (images == null) ? 0 : images.hashCode();
      h *= 1000003;
      h ^= (bits == null) ? 0 : bits.hashCode();
      h *= 1000003;
      h ^= (slug == null) ? 0 : slug.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * One element of the images list: a required __typename and a nullable url, with the same
   * caching and equality scheme as the outer class.
   */
  public static class Image {
    /**
     * Index 0 and index 1 are shared by Image.Mapper and Image's marshaller, so their order must
     * stay fixed.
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
      if (o instanceof KitCollection.Image) {
        KitCollection.Image that = (KitCollection.Image) o;
        return this.__typename.equals(that.__typename)
         && (this.url == null ? that.url == null : this.url.equals(that.url));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same hash scheme: (1000003 ^ hash of __typename) multiplied by 1000003, then XORed with
      // the url hash, or with 0 when url is null.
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
     * Holds no state, so the single instance kept by KitCollection.Mapper serves every element of
     * the images list.
     */
    public static final class Mapper implements ResponseFieldMapper<KitCollection.Image> {
      @Override
      public KitCollection.Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String url = reader.readString($responseFields[1]);
        return new KitCollection.Image(__typename, url);
      }
    }
  }

  /**
   * One element of the bits list, holding a required __typename and a nullable norneliaId that is
   * declared as the custom ID type.
   */
  public static class Bit {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forCustomType("norneliaId", "norneliaId", null, true, CustomType.ID, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String norneliaId;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Bit(String __typename, String norneliaId) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.norneliaId = norneliaId;
    }

    public String __typename() {
      return this.__typename;
    }

    public String norneliaId() {
      return this.norneliaId;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], norneliaId);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Bit{"
          + "__typename=" + __typename + ", "
          + "norneliaId=" + norneliaId
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof KitCollection.Bit) {
        KitCollection.Bit that = (KitCollection.Bit) o;
        return this.__typename.equals(that.__typename)
         && (this.norneliaId == null ? that.norneliaId == null : this.norneliaId.equals(that.norneliaId));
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
        h ^= (norneliaId == null) ? 0 : norneliaId.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<KitCollection.Bit> {
      @Override
      public KitCollection.Bit map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readCustomType returns Object; the String cast throws ClassCastException if the decoded
        // ID is of some other type.
        final String norneliaId = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new KitCollection.Bit(__typename, norneliaId);
      }
    }
  }

  /**
   * Builds a KitCollection from one response object. The two child mappers are created once per
   * Mapper and shared by every list element it reads.
   */
  public static final class Mapper implements ResponseFieldMapper<KitCollection> {
    final KitCollection.Image.Mapper imageFieldMapper = new KitCollection.Image.Mapper();

    final KitCollection.Bit.Mapper bitFieldMapper = new KitCollection.Bit.Mapper();

    @Override
    public KitCollection map(ResponseReader reader) {
      // If the reader returns null here, the constructor call at the end throws.
      final String __typename = reader.readString($responseFields[0]);
      final String norneliaId = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final String description = reader.readString($responseFields[3]);
      // readList calls this ListReader once per element. Each element is read as a nested object
      // and passed to imageFieldMapper, so a list of three images makes three Image.Mapper.map
      // calls.
      final List<KitCollection.Image> images = reader.readList($responseFields[4], new ResponseReader.ListReader<KitCollection.Image>() {
        @Override
        public KitCollection.Image read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<KitCollection.Image>() {
            @Override
            public KitCollection.Image read(ResponseReader reader) {
              return imageFieldMapper.map(reader);
            }
          });
        }
      });
      // Same per-element path as images, through bitFieldMapper.
      final List<KitCollection.Bit> bits = reader.readList($responseFields[5], new ResponseReader.ListReader<KitCollection.Bit>() {
        @Override
        public KitCollection.Bit read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<KitCollection.Bit>() {
            @Override
            public KitCollection.Bit read(ResponseReader reader) {
              return bitFieldMapper.map(reader);
            }
          });
        }
      });
      final String slug = reader.readString($responseFields[6]);
      // The constructor's argument order decides which value lands in which field; the order of
      // the reads above does not matter for this.
      return new KitCollection(__typename, norneliaId, name, description, images, bits, slug);
    }
  }
}
