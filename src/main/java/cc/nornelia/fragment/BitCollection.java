/*
 * Holds one Bit from a GraphQL response: its id, name, description, type, slug and a list of
 * images, each with a URL. BitCollection.Mapper reads the fields in the order of $responseFields,
 * mapping each list entry through one shared Image.Mapper, and the marshaller writes them back in
 * the same order, with each image writing itself through its own marshaller. The constructor
 * throws for a null __typename or slug; every other field, the images list included, may be null.
 * Both classes compute toString and hashCode on first use and cache them, relying on their fields
 * being final.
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

public class BitCollection implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment BitCollection on Bit {\n"
      + "  __typename\n"
      + "  norneliaId\n"
      + "  name\n"
      + "  description\n"
      + "  bitType\n"
      + "  images {\n"
      + "    __typename\n"
      + "    url\n"
      + "  }\n"
      + "  slug\n"
      + "}";

  /**
   * The marshaller and the mapper both use these indices; index 1 is the ID custom scalar and
   * index 5 is the images list, so reordering the entries would read or write the wrong fields.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
    ResponseField.forCustomType("norneliaId", "norneliaId", null, true, CustomType.ID, Collections.<Condition>emptyList()),
    ResponseField.forString("name", "name", null, true, Collections.<Condition>emptyList()),
    ResponseField.forString("description", "description", null, true, Collections.<Condition>emptyList()),
    ResponseField.forString("bitType", "bitType", null, true, Collections.<Condition>emptyList()),
    ResponseField.forList("images", "images", null, true, Collections.<Condition>emptyList()),
    ResponseField.forString("slug", "slug", null, false, Collections.<Condition>emptyList())
  };

  final String __typename;

  final String norneliaId;

  final String name;

  final String description;

  final String bitType;

  /**
   * May be null when the response has no images; equals, hashCode and toString handle that case.
   */
  final List<BitCollection.Image> images;

  final String slug;

  /**
   * Transient volatile caches, filled on the first call.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public BitCollection(String __typename, String norneliaId, String name, String description, String bitType, List<BitCollection.Image> images, String slug) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.norneliaId = norneliaId;
    this.name = name;
    this.description = description;
    this.bitType = bitType;
    this.images = images;
    this.slug = Utils.checkNotNull(slug, "slug == null");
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

  public String bitType() {
    return this.bitType;
  }

  public List<BitCollection.Image> images() {
    return this.images;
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
        // The id is written as the ID custom type, so its field entry is cast to CustomTypeField
        // to reach writeCustom.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], norneliaId);
        writer.writeString($responseFields[2], name);
        writer.writeString($responseFields[3], description);
        writer.writeString($responseFields[4], bitType);
        // Each image is written as a nested object by its own marshaller, in list order.
        writer.writeList($responseFields[5], images, new ResponseWriter.ListWriter() {
          @Override
          public void write(List value, ResponseWriter.ListItemWriter listItemWriter) {
            for (BitCollection.Image $item : (List<BitCollection.Image>) value) {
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
    if ($toString == null) {
      $toString = "BitCollection{"
        + "__typename=" + __typename + ", "
        + "norneliaId=" + norneliaId + ", "
        + "name=" + name + ", "
        + "description=" + description + ", "
        + "bitType=" + bitType + ", "
        + "images=" + images + ", "
        + "slug=" + slug
        + "}";
    }
    return $toString;
  }

  /**
   * Compares all seven fields, treating two nulls as equal for the five optional ones; __typename
   * and slug are compared directly because the constructor rules out null for them.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BitCollection) {
      BitCollection that = (BitCollection) o;
      return this.__typename.equals(that.__typename)
       && (this.norneliaId == null ? that.norneliaId == null : this.norneliaId.equals(that.norneliaId))
       && (this.name == null ? that.name == null : this.name.equals(that.name))
       && (this.description == null ? that.description == null : this.description.equals(that.description))
       && (this.bitType == null ? that.bitType == null : this.bitType.equals(that.bitType))
       && (this.images == null ? that.images == null : this.images.equals(that.images))
       && this.slug.equals(that.slug);
    }
    return false;
  }

  /**
   * Same scheme as in Image over seven fields: multiply by 1000003, then XOR in the field's hash,
   * with null counting as 0.
   */
  @Override
  public int hashCode() {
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
      h ^= (bitType == null) ? 0 : bitType.hashCode();
      h *= 1000003;
      h ^= (images == null) ? 0 : images.hashCode();
      h *= 1000003;
      h ^= slug.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * One image entry of a Bit; only __typename is required, and the URL may be null.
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
      if (o instanceof Image) {
        Image that = (Image) o;
        return this.__typename.equals(that.__typename)
         && (this.url == null ? that.url == null : this.url.equals(that.url));
      }
      return false;
    }

    /**
     * With two fields, h starts at 1, becomes 1000003 XOR the type name's hash, then that product
     * times 1000003, wrapping on int overflow, XOR the URL's hash, or XOR 0 for a null URL.
     */
    @Override
    public int hashCode() {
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

    public static final class Mapper implements ResponseFieldMapper<BitCollection.Image> {
      @Override
      public BitCollection.Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String url = reader.readString($responseFields[1]);
        return new BitCollection.Image(__typename, url);
      }
    }
  }

  public static final class Mapper implements ResponseFieldMapper<BitCollection> {
    /**
     * One Image.Mapper is created per BitCollection.Mapper and reused for every list entry.
     */
    final BitCollection.Image.Mapper imageFieldMapper = new BitCollection.Image.Mapper();

    @Override
    public BitCollection map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // The ID custom type is returned as an Object and cast to String.
      final String norneliaId = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final String description = reader.readString($responseFields[3]);
      final String bitType = reader.readString($responseFields[4]);
      // Each list item is read as a nested object and turned into an Image by the shared
      // imageFieldMapper.
      final List<BitCollection.Image> images = reader.readList($responseFields[5], new ResponseReader.ListReader<BitCollection.Image>() {
        @Override
        public BitCollection.Image read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<BitCollection.Image>() {
            @Override
            public BitCollection.Image read(ResponseReader reader) {
              return imageFieldMapper.map(reader);
            }
          });
        }
      });
      final String slug = reader.readString($responseFields[6]);
      // The constructor rejects a null __typename or slug, so a response missing either fails
      // here.
      return new BitCollection(__typename, norneliaId, name, description, bitType, images, slug);
    }
  }
}
