/*
 * Defines a GraphQL query for the Apollo runtime that fetches a paged list of inventions filtered
 * by tags and free text, and maps the JSON reply into value objects. Callers build it through
 * Builder or the constructor, which packs the three optional arguments into Variables. The runtime
 * sends QUERY_DOCUMENT or OPERATION_ID together with the marshalled Variables, and parse hands the
 * reply to SimpleOperationResponseParser, which drives Data.Mapper. That mapper reads the
 * inventionSearch list, InventionSearch.Mapper reads each item's __typename, and Fragments.Mapper
 * delegates the remaining fields to the InventionCollection fragment mapper; the marshallers walk
 * the same tree to write it back out.
 */
package cc.nornelia;

import cc.nornelia.fragment.InventionCollection;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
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
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.internal.QueryDocumentMinifier;
import com.apollographql.apollo.response.ScalarTypeAdapters;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;

public final class InventionListQuery implements Query<InventionListQuery.Data, InventionListQuery.Data, InventionListQuery.Variables> {
  /**
   * Returned by operationId(); the runtime can use it to identify this operation's document.
   */
  public static final String OPERATION_ID = "ed6ca38bed1c34284f7318c59be9a98c019ac901051ec52aa3b043a5e7cd5a29";

  /**
   * The two fragment definitions are appended because the query spreads InventionCollection, which
   * in turn spreads Author, and all three must travel in one document. tags and query declare
   * defaults here, so leaving them absent lets the server apply those defaults, while page has
   * none.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query InventionList($page: Int, $tags: String = \"\", $query: String = \"\") {\n"
        + "  inventionSearch(page: $page, tags: $tags, q: $query) {\n"
        + "    __typename\n"
        + "    ...InventionCollection\n"
        + "  }\n"
        + "}\n"
        + "fragment InventionCollection on Invention {\n"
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
        + "}\n"
        + "fragment Author on Person {\n"
        + "  __typename\n"
        + "  username\n"
        + "  avatar\n"
        + "}"
  );

  /**
   * Must match the operation name written in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "InventionList";
    }
  };

  /**
   * Built once in the constructor and shared by variables() and every marshal call.
   */
  private final InventionListQuery.Variables variables;

  /**
   * The Input wrappers themselves must be non-null; to leave an argument unset, pass
   * Input.absent() rather than null.
   */
  public InventionListQuery(Input<Integer> page, Input<String> tags,
                            Input<String> query) {
    Utils.checkNotNull(page, "page == null");
    Utils.checkNotNull(tags, "tags == null");
    Utils.checkNotNull(query, "query == null");
    variables = new InventionListQuery.Variables(page, tags, query);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public InventionListQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<InventionListQuery.Data> responseFieldMapper() {
    // A fresh mapper per call; each one builds its own child mappers and reuses them across list
    // items.
    return new InventionListQuery.Data.Mapper();
  }

  /**
   * The builder starts with every argument absent, so build() with no setters sends no variables
   * at all.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public Response<InventionListQuery.Data> parse(final BufferedSource source,
                                                 final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Passing this lets the parser obtain responseFieldMapper() and wrapData() for the reply.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<InventionListQuery.Data> parse(final BufferedSource source) throws IOException {
    // Uses the default scalar adapters; call the two-argument overload when custom scalar adapters
    // are registered.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public InventionListQuery.Data wrapData(InventionListQuery.Data data) {
    // Data serves as both the operation data and the wrapped result type, so it is returned
    // unchanged.
    return data;
  }

  public static class Data implements Operation.Data {
    /**
     * The field's arguments refer to variables rather than literal values; note that the server
     * argument "q" is fed from the variable named "query". The true flag marks the field optional,
     * so the list may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("inventionSearch", "inventionSearch", new UnmodifiableMapBuilder<String, Object>(3)
        .put("page", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "page")
          .build())
        .put("tags", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "tags")
          .build())
        .put("q", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "query")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the server returns null for the optional field.
     */
    final List<InventionListQuery.InventionSearch> inventionSearch;

    /**
     * Lazily cached by toString; transient and volatile so that racing threads at worst compute
     * the same string twice.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a valid hash and cannot serve as the "not yet
     * computed" marker.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(List<InventionListQuery.InventionSearch> inventionSearch) {
      this.inventionSearch = inventionSearch;
    }

    public List<InventionListQuery.InventionSearch> inventionSearch() {
      return this.inventionSearch;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each list item writes its own marshaller as a nested object, mirroring how Mapper
          // reads it.
          writer.writeList($responseFields[0], inventionSearch, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // The ListWriter receives a raw List, so the cast restores the element type that was
              // passed to writeList.
              for (InventionListQuery.InventionSearch $item : (List<InventionListQuery.InventionSearch>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Computed once; later changes to the list's contents are not reflected in the cached
      // string.
      if ($toString == null) {
        $toString = "Data{"
          + "inventionSearch=" + inventionSearch
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof InventionListQuery.Data) {
        InventionListQuery.Data that = (InventionListQuery.Data) o;
        // Null-safe comparison, since inventionSearch may be null.
        return ((this.inventionSearch == null) ? (that.inventionSearch == null) : this.inventionSearch.equals(that.inventionSearch));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: h starts at 1, becomes 1000003, then is XORed with the list hash, so a null list
      // always hashes to 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (inventionSearch == null) ? 0 : inventionSearch.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<InventionListQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every element of the list.
       */
      final InventionListQuery.InventionSearch.Mapper inventionSearchFieldMapper = new InventionListQuery.InventionSearch.Mapper();

      public InventionListQuery.Data map(ResponseReader reader) {
        // readList calls the ListReader once per element; each element is read as an object and
        // handed to the item mapper.
        final List<InventionListQuery.InventionSearch> inventionSearch = reader.readList($responseFields[0], new ResponseReader.ListReader<InventionListQuery.InventionSearch>() {
          @Override
          public InventionListQuery.InventionSearch read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<InventionListQuery.InventionSearch>() {
              @Override
              public InventionListQuery.InventionSearch read(ResponseReader reader) {
                return inventionSearchFieldMapper.map(reader);
              }
            });
          }
        });
        return new InventionListQuery.Data(inventionSearch);
      }
    }
  }

  public static class InventionSearch {
    /**
     * Index 0 is the entry that Mapper reads and marshaller writes.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final InventionListQuery.InventionSearch.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public InventionSearch(String __typename,
                          InventionListQuery.InventionSearch.Fragments fragments) {
      // A reply lacking __typename or a matching fragment fails here with a NullPointerException
      // carrying the given message.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public InventionListQuery.InventionSearch.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes its fields into the same writer, so they appear at the same level
          // as __typename rather than nested.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "InventionSearch{"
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
      if (o instanceof InventionListQuery.InventionSearch) {
        InventionListQuery.InventionSearch that = (InventionListQuery.InventionSearch) o;
        // No null checks are needed because the constructor rejects null for both fields.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: 1 times 1000003 gives 1000003, XOR the typename hash, multiply by 1000003 again
      // (int overflow wraps silently), then XOR the fragments hash.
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

    public static final class Mapper implements ResponseFieldMapper<InventionListQuery.InventionSearch> {
      final InventionListQuery.InventionSearch.Fragments.Mapper fragmentsFieldMapper = new InventionListQuery.InventionSearch.Fragments.Mapper();

      public InventionListQuery.InventionSearch map(ResponseReader reader) {
        // __typename is read first; the fragment mapper then reads from the same reader, so both
        // draw on one JSON object.
        final String __typename = reader.readString($responseFields[0]);
        final InventionListQuery.InventionSearch.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new InventionListQuery.InventionSearch(__typename, fragments);
      }
    }

    public static class Fragments {
      final InventionCollection inventionCollection;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(InventionCollection inventionCollection) {
        this.inventionCollection = Utils.checkNotNull(inventionCollection, "inventionCollection == null");
      }

      public InventionCollection inventionCollection() {
        return this.inventionCollection;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment merges the fragment's fields into the enclosing object instead of
            // creating a nested one.
            writer.writeFragment(inventionCollection.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "inventionCollection=" + inventionCollection
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof InventionListQuery.InventionSearch.Fragments) {
          InventionListQuery.InventionSearch.Fragments that = (InventionListQuery.InventionSearch.Fragments) o;
          return this.inventionCollection.equals(that.inventionCollection);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= inventionCollection.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<InventionListQuery.InventionSearch.Fragments> {
        /**
         * The type condition limits the fragment to objects whose __typename is Invention; if the
         * reader yields null for another type, the Fragments constructor rejects it.
         */
        final static ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Arrays.asList(ResponseField.Condition.typeCondition(new String[] {
          "Invention"
        })))};

        /**
         * Created once per Fragments.Mapper and reused for every item it maps.
         */
        final InventionCollection.Mapper inventionCollectionFieldMapper = new InventionCollection.Mapper();

        @Override
        public InventionListQuery.InventionSearch.Fragments map(ResponseReader reader) {
          final InventionCollection inventionCollection = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<InventionCollection>() {
            @Override
            public InventionCollection read(ResponseReader reader) {
              return inventionCollectionFieldMapper.map(reader);
            }
          });
          return new InventionListQuery.InventionSearch.Fragments(inventionCollection);
        }
      }
    }
  }

  /**
   * Each Input is tri-state: absent (omitted from the request), defined with null (sent as
   * explicit null), or defined with a value.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<Integer> page;

    private final Input<String> tags;

    private final Input<String> query;

    /**
     * A LinkedHashMap keeps the order page, tags, query; transient so it is not serialized with
     * the object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<Integer> page, Input<String> tags, Input<String> query) {
      this.page = page;
      this.tags = tags;
      this.query = query;
      // Only defined inputs get a key; for example Builder.page(null) yields a defined Input, so
      // "page" maps to null, while an untouched builder leaves "page" out entirely.
      if (page.defined) {
        this.valueMap.put("page", page.value);
      }
      if (tags.defined) {
        this.valueMap.put("tags", tags.value);
      }
      if (query.defined) {
        this.valueMap.put("query", query.value);
      }
    }

    public Input<Integer> page() {
      return this.page;
    }

    public Input<String> tags() {
      return this.tags;
    }

    public Input<String> query() {
      return this.query;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view, so callers cannot alter the variables the query will send.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Mirrors the constructor's rules so the request body carries exactly the keys present
          // in valueMap, with page written as an int.
          if (page.defined) {
            writer.writeInt("page", page.value);
          }
          if (tags.defined) {
            writer.writeString("tags", tags.value);
          }
          if (query.defined) {
            writer.writeString("query", query.value);
          }
        }
      };
    }
  }

  public static final class Builder {
    /**
     * Absent by default, so an unset argument is omitted and the server-side default, if any,
     * applies.
     */
    private Input<Integer> page = Input.absent();

    private Input<String> tags = Input.absent();

    private Input<String> query = Input.absent();

    Builder() {
    }

    public Builder page(Integer page) {
      // fromNullable turns null into an explicit null value, not an absent one; to omit the
      // argument, leave it unset or pass Input.absent() to pageInput.
      this.page = Input.fromNullable(page);
      return this;
    }

    public Builder tags(String tags) {
      this.tags = Input.fromNullable(tags);
      return this;
    }

    public Builder query(String query) {
      this.query = Input.fromNullable(query);
      return this;
    }

    public Builder pageInput(Input<Integer> page) {
      // Rejects a null Input object; Input.absent() is the way to clear a value set earlier.
      this.page = Utils.checkNotNull(page, "page == null");
      return this;
    }

    public Builder tagsInput(Input<String> tags) {
      this.tags = Utils.checkNotNull(tags, "tags == null");
      return this;
    }

    public Builder queryInput(Input<String> query) {
      this.query = Utils.checkNotNull(query, "query == null");
      return this;
    }

    public InventionListQuery build() {
      // Each call creates a new query from the current settings, so one builder can produce
      // several queries.
      return new InventionListQuery(page, tags, query);
    }
  }
}
