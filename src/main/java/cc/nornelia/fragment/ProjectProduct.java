/*
 * Holds an immutable product read from a GraphQL response: a name, an optional shop image and an
 * optional list of images, each image with a type name and url. ProjectProduct.Mapper reads the
 * top-level fields through a ResponseReader and hands the nested objects to ShopImage.Mapper and
 * Image.Mapper. marshaller() writes the same fields through a ResponseWriter. Both directions
 * index into the shared $responseFields arrays, so each array's order must stay aligned with the
 * reads and writes. Each object caches its toString and hashCode after the first call, which
 * relies on its data fields being final.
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

import java.util.Collections;
import java.util.List;

public class ProjectProduct implements GraphqlFragment {
  /**
   * Query text matching $responseFields: every selection here, including the nested __typename and
   * url, has an entry in one of the three field arrays. Adding a field therefore means changing
   * the text, the array, the constructor, the Mapper and the marshaller together.
   */
  public static final String FRAGMENT_DEFINITION = "fragment ProjectProduct on Product {\n"
      + "  __typename\n"
      + "  name\n"
      + "  shopImage {\n"
      + "    __typename\n"
      + "    url\n"
      + "  }\n"
      + "  images {\n"
      + "    __typename\n"
      + "    url\n"
      + "  }\n"
      + "}";

  /**
   * Positions matter, because the marshaller and Mapper address these entries by index 0 to 3. The
   * fourth argument is false only for __typename, the one field the constructor rejects when null.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<Condition>emptyList()),
      ResponseField.forObject("shopImage", "shopImage", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("images", "images", null, true, Collections.<Condition>emptyList())
  };

  final String __typename;

  final String name;

  final ProjectProduct.ShopImage shopImage;

  final List<ProjectProduct.Image> images;

  /**
   * transient keeps these caches out of Java serialization, and volatile makes a value cached by
   * one thread visible to others.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * A separate flag is needed because 0 is a legitimate hash and cannot itself mark the cache as
   * empty.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * Only __typename is required, and a null there throws with the given message. The images list
   * is stored by reference, so later changes to the caller's list show through images() and leave
   * the cached hash and text out of date.
   */
  public ProjectProduct(String __typename, String name, ProjectProduct.ShopImage shopImage, List<ProjectProduct.Image> images) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.name = name;
    this.shopImage = shopImage;
    this.images = images;
  }

  public String __typename() {
    return this.__typename;
  }

  public String name() {
    return this.name;
  }

  public ProjectProduct.ShopImage shopImage() {
    return this.shopImage;
  }

  public List<ProjectProduct.Image> images() {
    return this.images;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], name);
        // A null shopImage has no marshaller to call, so null is passed in its place.
        writer.writeObject($responseFields[2], shopImage != null ? shopImage.marshaller() : null);
        writer.writeList($responseFields[3], images, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            // The writer hands back a raw List, so it is cast to the element type. Elements must
            // be non-null, since marshaller() is called on each one.
            for (ProjectProduct.Image $item : (List<ProjectProduct.Image>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
      }
    };
  }

  @Override
  public String toString() {
    // Built on the first call and reused. Because the fields never change, two threads that both
    // build it just produce equal strings.
    if ($toString == null) {
      $toString = "ProjectProduct{"
        + "__typename=" + __typename + ", "
        + "name=" + name + ", "
        + "shopImage=" + shopImage + ", "
        + "images=" + images
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ProjectProduct) {
      ProjectProduct that = (ProjectProduct) o;
      // __typename is compared directly because the constructor guarantees it is non-null. The
      // other fields are compared null-safely, so two null names count as equal. images uses
      // List.equals, which checks elements in order through Image.equals.
      return this.__typename.equals(that.__typename)
       && (this.name == null ? that.name == null : this.name.equals(that.name))
       && (this.shopImage == null ? that.shopImage == null : this.shopImage.equals(that.shopImage))
       && (this.images == null ? that.images == null : this.images.equals(that.images));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in the next field, with a null field contributing
    // 0; int overflow simply wraps. The hash is stored before the flag is set, so any thread that
    // sees the flag as true also sees the stored value.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (name == null) ? 0 : name.hashCode();
      h *= 1000003;
      h ^= (shopImage == null) ? 0 : shopImage.hashCode();
      h *= 1000003;
      h ^= (images == null) ? 0 : images.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Nested shop image with only a type name and an optional url, using the same field-array,
   * caching and equality scheme as the outer class.
   */
  public static class ShopImage {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("url", "url", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String url;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ShopImage(String __typename, String url) {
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
        $toString = "ShopImage{"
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
      if (o instanceof ProjectProduct.ShopImage) {
        ProjectProduct.ShopImage that = (ProjectProduct.ShopImage) o;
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
        h ^= (url == null) ? 0 : url.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the two fields in array order. A null __typename from the reader makes the constructor
     * throw.
     */
    public static final class Mapper implements ResponseFieldMapper<ProjectProduct.ShopImage> {
      @Override
      public ProjectProduct.ShopImage map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String url = reader.readString($responseFields[1]);
        return new ProjectProduct.ShopImage(__typename, url);
      }
    }
  }

  /**
   * Element type of images. It has the same shape as ShopImage but is a distinct class, so an
   * Image never equals a ShopImage holding the same values.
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
      if (o instanceof ProjectProduct.Image) {
        ProjectProduct.Image that = (ProjectProduct.Image) o;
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
        h ^= (url == null) ? 0 : url.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ProjectProduct.Image> {
      @Override
      public ProjectProduct.Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String url = reader.readString($responseFields[1]);
        return new ProjectProduct.Image(__typename, url);
      }
    }
  }

  /**
   * Holds one instance of each nested mapper and reuses it for every object and list element it
   * reads.
   */
  public static final class Mapper implements ResponseFieldMapper<ProjectProduct> {
    final ProjectProduct.ShopImage.Mapper shopImageFieldMapper = new ProjectProduct.ShopImage.Mapper();

    final ProjectProduct.Image.Mapper imageFieldMapper = new ProjectProduct.Image.Mapper();

    @Override
    public ProjectProduct map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String name = reader.readString($responseFields[1]);
      // readObject hands the nested shopImage object to ShopImage.Mapper through this callback.
      final ProjectProduct.ShopImage shopImage = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<ProjectProduct.ShopImage>() {
        @Override
        public ProjectProduct.ShopImage read(ResponseReader reader) {
          return shopImageFieldMapper.map(reader);
        }
      });
      // Each list element is read as an object and mapped by the shared Image.Mapper. The
      // resulting list goes to the constructor unchanged.
      final List<ProjectProduct.Image> images = reader.readList($responseFields[3], new ResponseReader.ListReader<ProjectProduct.Image>() {
        @Override
        public ProjectProduct.Image read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<ProjectProduct.Image>() {
            @Override
            public ProjectProduct.Image read(ResponseReader reader) {
              return imageFieldMapper.map(reader);
            }
          });
        }
      });
      return new ProjectProduct(__typename, name, shopImage, images);
    }
  }
}
