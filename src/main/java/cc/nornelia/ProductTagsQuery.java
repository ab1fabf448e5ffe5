/*
 * Describes one GraphQL query that fetches the kits list, with each kit's type name and KitTag
 * fragment fields, and turns the JSON reply into immutable value objects. The library parser
 * reaches Data.Mapper through responseFieldMapper(). Data.Mapper reads the kits list and hands
 * each element to one shared Kit.Mapper. Kit.Mapper reads __typename, then passes the same reader
 * to Fragments.Mapper to build the KitTag. The marshallers walk the same tree in the same order to
 * write a Data back out, and each value class caches its toString text and hash code on first use.
 */
package cc.nornelia;

import cc.nornelia.fragment.KitTag;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.internal.QueryDocumentMinifier;
import com.apollographql.apollo.response.ScalarTypeAdapters;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okio.BufferedSource;

public final class ProductTagsQuery implements Query<ProductTagsQuery.Data, ProductTagsQuery.Data, Operation.Variables> {
  /**
   * Returned unchanged by operationId(); nothing in this class computes it or checks it against
   * QUERY_DOCUMENT.
   */
  public static final String OPERATION_ID = "7ea744d3a8447fc429c3336936fa53d6af53201c3629e146174edaeb4c8198c9";

  /**
   * Minified once when the class loads. The fragment definition must travel in the same document
   * because the query spreads ...KitTag, and the fragment's name and slug fields come back inside
   * each kit object next to __typename.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query ProductTags {\n"
        + "  kits {\n"
        + "    __typename\n"
        + "    ...KitTag\n"
        + "  }\n"
        + "}\n"
        + "fragment KitTag on Kit {\n"
        + "  __typename\n"
        + "  name\n"
        + "  slug\n"
        + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ProductTags";
    }
  };

  private final Operation.Variables variables;

  /**
   * The query takes no arguments, so variables() always returns the library's shared empty
   * variables.
   */
  public ProductTagsQuery() {
    this.variables = Operation.EMPTY_VARIABLES;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ProductTagsQuery.Data wrapData(ProductTagsQuery.Data data) {
    return data;
  }

  @Override
  public ResponseFieldMapper<ProductTagsQuery.Data> responseFieldMapper() {
    return new ProductTagsQuery.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<ProductTagsQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<ProductTagsQuery.Data> parse(BufferedSource source) throws IOException {
    // Same as the two-argument form, using the library's default scalar adapters.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  public static class Data implements Operation.Data {
    /**
     * The only top-level field. The fourth argument of forList marks kits as optional, so Data can
     * hold a null list, and equals and hashCode allow for that.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forList("kits", "kits", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<ProductTagsQuery.Kit> kits;

    /**
     * Caches for toString and hashCode. Transient keeps them out of Java serialization, and
     * volatile makes a value written by one thread visible to others; a race at worst computes the
     * same value twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<ProductTagsQuery.Kit> kits) {
      this.kits = kits;
    }

    public List<ProductTagsQuery.Kit> kits() {
      return this.kits;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes kits under the same ResponseField used for reading, and writes each element as
          // a nested object through its own Kit marshaller, mirroring Data.Mapper.
          writer.writeList($responseFields[0], kits, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (ProductTagsQuery.Kit $item : (List<ProductTagsQuery.Kit>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Built once from the list's own toString and then reused, so the text reflects the list as
      // it was at the first call.
      if ($toString == null) {
        $toString = "Data{"
          + "kits=" + kits
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ProductTagsQuery.Data) {
        ProductTagsQuery.Data that = (ProductTagsQuery.Data) o;
        // Two Data are equal when both lists are null or the lists match element by element
        // through Kit.equals.
        return (this.kits == null ? that.kits == null : this.kits.equals(that.kits));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked value with kits null: h becomes 1 * 1000003 = 1000003, then 1000003 ^ 0 = 1000003.
      // The flag is written after $hashCode, so a thread that sees it true also sees the stored
      // hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (kits == null) ? 0 : kits.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ProductTagsQuery.Data> {
      /**
       * One Kit.Mapper is created per Data.Mapper and reused for every list element; it keeps no
       * per-element state.
       */
      final ProductTagsQuery.Kit.Mapper kitFieldMapper = new ProductTagsQuery.Kit.Mapper();

      @Override
      public ProductTagsQuery.Data map(ResponseReader reader) {
        // readList calls the ListReader once per element, and each element is opened as a nested
        // object whose fields Kit.Mapper reads through the inner reader.
        final List<ProductTagsQuery.Kit> kits = reader.readList($responseFields[0], new ResponseReader.ListReader<ProductTagsQuery.Kit>() {
          @Override
          public ProductTagsQuery.Kit read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<ProductTagsQuery.Kit>() {
              @Override
              public ProductTagsQuery.Kit read(ResponseReader reader) {
                return kitFieldMapper.map(reader);
              }
            });
          }
        });
        return new ProductTagsQuery.Data(kits);
      }
    }
  }

  public static class Kit {
    /**
     * Entry 0 is the one Kit.Mapper and the Kit marshaller use; forString's false marks __typename
     * as required.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final ProductTagsQuery.Kit.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are required, and a null is rejected with a NullPointerException carrying the
     * given message. This is why equals and hashCode below dereference both fields without null
     * checks.
     */
    public Kit(String __typename, ProductTagsQuery.Kit.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public ProductTagsQuery.Kit.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Same order as Kit.Mapper: __typename first, then the fragment's fields written into
          // this same object rather than a nested one.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Kit{"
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
      if (o instanceof ProductTagsQuery.Kit) {
        ProductTagsQuery.Kit that = (ProductTagsQuery.Kit) o;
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
        // Each step multiplies by 1000003 and XORs in the next field, and int overflow wraps
        // silently. With field hashes t and f the result is ((1000003 ^ t) * 1000003) ^ f.
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ProductTagsQuery.Kit> {
      final ProductTagsQuery.Kit.Fragments.Mapper fragmentsFieldMapper = new ProductTagsQuery.Kit.Fragments.Mapper();

      @Override
      public ProductTagsQuery.Kit map(ResponseReader reader) {
        // __typename is read before the fragment, and the same reader is passed on because the
        // fragment's fields sit in this kit object.
        final String __typename = reader.readString($responseFields[0]);
        final ProductTagsQuery.Kit.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new ProductTagsQuery.Kit(__typename, fragments);
      }
    }

    public static class Fragments {
      final KitTag kitTag;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(KitTag kitTag) {
        this.kitTag = Utils.checkNotNull(kitTag, "kitTag == null");
      }

      public KitTag kitTag() {
        return this.kitTag;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment puts KitTag's fields into the enclosing kit object, not under a key of
            // their own.
            writer.writeFragment(kitTag.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "kitTag=" + kitTag
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof ProductTagsQuery.Kit.Fragments) {
          ProductTagsQuery.Kit.Fragments that = (ProductTagsQuery.Kit.Fragments) o;
          return this.kitTag.equals(that.kitTag);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= kitTag.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<ProductTagsQuery.Kit.Fragments> {
        /**
         * A fragment pseudo-field on __typename whose type condition limits the KitTag spread to
         * objects typed Kit.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<ResponseField.Condition>asList(ResponseField.Condition.typeCondition(new String[]{"Kit"})))
        };

        final KitTag.Mapper kitTagFieldMapper = new KitTag.Mapper();

        @Override
        public ProductTagsQuery.Kit.Fragments map(ResponseReader reader) {
          // Should the reader yield null here, the Fragments constructor rejects it with a
          // NullPointerException.
          final KitTag kitTag = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<KitTag>() {
            @Override
            public KitTag read(ResponseReader reader) {
              return kitTagFieldMapper.map(reader);
            }
          });
          return new ProductTagsQuery.Kit.Fragments(kitTag);
        }
      }
    }
  }
}
