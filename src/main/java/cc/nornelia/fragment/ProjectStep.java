/*
 * Holds an immutable project step read from a GraphQL response: a title, a description and an
 * optional list of images, each with a type name and url. ProjectStep.Mapper reads the scalar
 * fields and then maps each list element through Image.Mapper. marshaller() writes the same fields
 * in the same order, and both directions index into the shared $responseFields arrays. Each object
 * caches its toString and hashCode on first use, which stays accurate only while the images list
 * it was given is left unchanged.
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

public class ProjectStep implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment ProjectStep on Step {\n"
      + "  __typename\n"
      + "  title\n"
      + "  description\n"
      + "  images {\n"
      + "    __typename\n"
      + "    url\n"
      + "  }\n"
      + "}";

  /**
   * marshal and map use indices 0 to 3 by position, so reordering entries would pair values with
   * the wrong fields. Only __typename is non-optional.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("title", "title", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<Condition>emptyList()),
      ResponseField.forList("images", "images", null, true, Collections.<Condition>emptyList())
  };

  final String __typename;

  final String title;

  final String description;

  /**
   * Stored exactly as passed in, without copying.
   */
  final List<ProjectStep.Image> images;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * __typename is the only argument that may not be null. Null title, description or images are
   * kept as null.
   */
  public ProjectStep(String __typename, String title, String description, List<ProjectStep.Image> images) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.title = title;
    this.description = description;
    this.images = images;
  }

  public String __typename() {
    return this.__typename;
  }

  public String title() {
    return this.title;
  }

  public String description() {
    return this.description;
  }

  public List<ProjectStep.Image> images() {
    return this.images;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], title);
        writer.writeString($responseFields[2], description);
        // The writer hands back a raw List, so it is cast to the element type. Each element's own
        // marshaller writes its __typename and url, so elements must be non-null.
        writer.writeList($responseFields[3], images, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (ProjectStep.Image $item : (List<ProjectStep.Image>) items) {
              listItemWriter.writeObject($item.marshaller());
            }
          }
        });
      }
    };
  }

  @Override
  public String toString() {
    // Computed once and reused. The images list renders through each Image's own cached toString.
    if ($toString == null) {
      $toString = "ProjectStep{"
        + "__typename=" + __typename + ", "
        + "title=" + title + ", "
        + "description=" + description + ", "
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
    if (o instanceof ProjectStep) {
      ProjectStep that = (ProjectStep) o;
      // images is compared with List.equals, so element order matters and each pair is checked
      // with Image.equals.
      return this.__typename.equals(that.__typename)
       && (this.title == null ? that.title == null : this.title.equals(that.title))
       && (this.description == null ? that.description == null : this.description.equals(that.description))
       && (this.images == null ? that.images == null : this.images.equals(that.images));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Fields are folded in declaration order, each by multiplying by 1000003 and XORing in its
    // hash, or 0 for null; overflow wraps. With title, description and images all null, h ends as
    // (1000003 ^ typenameHash) multiplied by 1000003 three more times.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (title == null) ? 0 : title.hashCode();
      h *= 1000003;
      h ^= (description == null) ? 0 : description.hashCode();
      h *= 1000003;
      h ^= (images == null) ? 0 : images.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Element of images. It has the same shape as ProjectProduct.Image but is a separate type, so
   * instances of the two never compare equal.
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
      if (o instanceof ProjectStep.Image) {
        ProjectStep.Image that = (ProjectStep.Image) o;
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
     * Reads __typename, then url. A null __typename makes the constructor throw.
     */
    public static final class Mapper implements ResponseFieldMapper<ProjectStep.Image> {
      @Override
      public ProjectStep.Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String url = reader.readString($responseFields[1]);
        return new ProjectStep.Image(__typename, url);
      }
    }
  }

  public static final class Mapper implements ResponseFieldMapper<ProjectStep> {
    /**
     * One Image.Mapper is shared across every element of every list this mapper reads.
     */
    final ProjectStep.Image.Mapper imageFieldMapper = new ProjectStep.Image.Mapper();

    @Override
    public ProjectStep map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String title = reader.readString($responseFields[1]);
      final String description = reader.readString($responseFields[2]);
      // Each element is read as an object and built by Image.Mapper. The list is passed to the
      // constructor as returned.
      final List<ProjectStep.Image> images = reader.readList($responseFields[3], new ResponseReader.ListReader<ProjectStep.Image>() {
        @Override
        public ProjectStep.Image read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<ProjectStep.Image>() {
            @Override
            public ProjectStep.Image read(ResponseReader reader) {
              return imageFieldMapper.map(reader);
            }
          });
        }
      });
      return new ProjectStep(__typename, title, description, images);
    }
  }
}
