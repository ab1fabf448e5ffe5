/*
 * Describes one GraphQL query that searches inventions by optional text, kit variant, tags and
 * page, and maps the reply into immutable value objects. Requests are assembled through Builder or
 * the constructor into a Variables object, and only its defined inputs are sent. Responses flow
 * through nested mappers: Data.Mapper reads the nullable inventionSearch list, and each element
 * goes through InventionSearch.Mapper. That mapper reads __typename and hands the same reader to
 * Fragments.Mapper for the InventionCollection fragment. Each marshaller walks that tree back into
 * a ResponseWriter in the same shape, and each value class caches its string form and hash code
 * after first use.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InventionSearchQuery
    implements Query<InventionSearchQuery.Data, InventionSearchQuery.Data, InventionSearchQuery.Variables> {
  /**
   * Returned unchanged by operationId(); it is a fixed constant and is not computed from
   * QUERY_DOCUMENT anywhere in this class.
   */
  public static final String OPERATION_ID = "568987884ec912c786defc8f1f01f66a78fd8d7c19d3cc1837c4f1e88935f75a";

  /**
   * The query selects the fragments InventionCollection and Author, so both are declared after it.
   * minify runs once when the class loads, so queryDocument() returns the same compacted string on
   * every call. The server argument kit is fed from the client variable $variant, and Data's
   * argument map repeats that renaming.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query InventionSearch($q: String, $variant: String, $tags: String, $page: Int) {\n"
        + "  inventionSearch(q: $q, page: $page, kit: $variant, tags: $tags) {\n"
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
   * One shared instance, so every query object reports the name InventionSearch, matching the
   * operation name in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "InventionSearch";
    }
  };

  /**
   * Built once in the constructor and returned by variables() on every call, so a query's
   * variables cannot change after construction.
   */
  private final InventionSearchQuery.Variables variables;

  /**
   * Each argument must be a non-null Input even when the variable should be left out; pass
   * Input.absent() for that, as Builder does for fields never set. A null Input fails the checks
   * below before any Variables is created.
   */
  public InventionSearchQuery(@NotNull Input<String> q, @NotNull Input<String> variant,
      @NotNull Input<String> tags, @NotNull Input<Integer> page) {
    Utils.checkNotNull(q, "q == null");
    Utils.checkNotNull(variant, "variant == null");
    Utils.checkNotNull(tags, "tags == null");
    Utils.checkNotNull(page, "page == null");
    variables = new InventionSearchQuery.Variables(q, variant, tags, page);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @NotNull
  @Override public InventionSearchQuery.Variables variables() {
    return variables;
  }

  @NotNull
  @Override public ResponseFieldMapper<InventionSearchQuery.Data> responseFieldMapper() {
    // A new mapper per call; it holds only nested mapper instances and keeps no per-response
    // state.
    return new InventionSearchQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  @NotNull
  @Override public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Hands the raw body to the library parser, which builds Data through responseFieldMapper();
   * scalarTypeAdapters decide how custom scalar values are converted.
   */
  @Override
  public Response<InventionSearchQuery.Data> parse(@NotNull final BufferedSource source,
      @NotNull final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Overload that uses the default adapter set, for callers with no custom scalar types
   * registered.
   */
  @Override
  public Response<InventionSearchQuery.Data> parse(@NotNull final BufferedSource source)
      throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @NotNull @Override public String operationId() {
    return OPERATION_ID;
  }

  /**
   * Data is both the raw and the wrapped type of this query, so the value passes through
   * unchanged, null included.
   */
  @NotNull @Override
  public InventionSearchQuery.Data wrapData(@Nullable InventionSearchQuery.Data data) {
    return data;
  }

  /**
   * One element of the inventionSearch list: its GraphQL type name plus the InventionCollection
   * fields, which are held in Fragments rather than on this class.
   */
  public static class InventionSearch {
    /**
     * Only index 0 is read by Mapper and written by marshaller().
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull Fragments fragments;

    /**
     * Lazily filled caches, transient so they are not serialized and volatile so a value written
     * by one thread is seen by others. Two threads may both compute on first use, but they store
     * equal results.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public InventionSearch(@NotNull String __typename, @NotNull Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes __typename first, then lets the fragment marshaller write into the same writer.
          // The fragment's fields sit at the same level of the response object, not under a nested
          // key.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call only; later calls return the cached string, which embeds the
      // fragments' own toString.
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
      if (o instanceof InventionSearch) {
        InventionSearch that = (InventionSearch) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Mixes the fields with a multiply-xor scheme in int arithmetic that wraps on overflow.
        // Example: if __typename hashes to 1 and fragments to 2, then (1000003 ^ 1) = 1000002,
        // times 1000003 wraps to -722379962, and ^ 2 gives -722379964.
        int h = 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        // The flag is written after $hashCode, so a thread that reads the flag as true also sees
        // the stored hash, by the ordering of volatile writes.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * The fragment mapper is created once per Mapper and reused for every list element it maps.
     */
    public static final class Mapper implements ResponseFieldMapper<InventionSearch> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public InventionSearch map(ResponseReader reader) {
        // The same reader goes to the fragment mapper, so the fragment fields are taken from this
        // same JSON object.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new InventionSearch(__typename, fragments);
      }
    }

    /**
     * Wraps the InventionCollection fragment data; its fields are read from the enclosing object,
     * not from a nested one.
     */
    public static class Fragments {
      final @NotNull InventionCollection inventionCollection;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull InventionCollection inventionCollection) {
        this.inventionCollection = Utils.checkNotNull(inventionCollection, "inventionCollection == null");
      }

      public @NotNull InventionCollection inventionCollection() {
        return this.inventionCollection;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment lets the fragment's marshaller write its fields directly into the
            // enclosing object.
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
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.inventionCollection.equals(that.inventionCollection);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          // With one field the hash is simply 1000003 ^ inventionCollection.hashCode(); no
          // multiply step is needed because nothing follows.
          int h = 1000003;
          h ^= inventionCollection.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Keyed on __typename with a type condition naming Invention, matching the "on Invention"
         * clause of the fragment in QUERY_DOCUMENT.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.asList(new ResponseField.Condition[] {
              ResponseField.Condition.typeCondition(new String[] {"Invention"}),
            }))
        };

        final InventionCollection.Mapper inventionCollectionFieldMapper = new InventionCollection.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The object reader passed here delegates to the shared InventionCollection mapper,
          // which reads the fragment's fields.
          InventionCollection inventionCollection = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<InventionCollection>() {
            @Override
            public InventionCollection read(ResponseReader reader) {
              return inventionCollectionFieldMapper.map(reader);
            }
          });
          // The constructor rejects null, so a fragment that reads back as null makes this call
          // throw.
          return new Fragments(inventionCollection);
        }
      }
    }
  }

  /**
   * Root of the response: one nullable list of search results.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map tells the library which variable fills each server argument: kit takes its
     * value from variant. The true flag marks the field as optional, so a null list is allowed.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forList("inventionSearch", "inventionSearch", new UnmodifiableMapBuilder<String, Object>(4)
          .put("q", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "q")
          .build())
          .put("page", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "page")
          .build())
          .put("kit", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "variant")
          .build())
          .put("tags", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "tags")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nullable List<InventionSearch> inventionSearch;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * null is stored as given and stands for a missing or null inventionSearch in the response.
     */
    public Data(@Nullable List<InventionSearch> inventionSearch) {
      this.inventionSearch = inventionSearch;
    }

    public @Nullable List<InventionSearch> inventionSearch() {
      return this.inventionSearch;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each item is written as a nested object through its own marshaller; the raw List from
          // the callback is cast back to InventionSearch elements.
          writer.writeList($responseFields[0], inventionSearch, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (InventionSearch item : (List<InventionSearch>) items) {
                listItemWriter.writeObject(item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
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
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data objects with null lists are equal, and a null list never equals a non-null one,
        // even an empty one.
        return (this.inventionSearch == null) ? (that.inventionSearch == null) : this.inventionSearch.equals(that.inventionSearch);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1000003;
        // A null list adds 0, so its hash is exactly 1000003.
        h ^= (inventionSearch == null) ? 0 : inventionSearch.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final InventionSearch.Mapper inventionSearchFieldMapper = new InventionSearch.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Every element is read as a nested object and mapped by the shared InventionSearch
        // mapper, in the order the response lists them.
        final List<InventionSearch> inventionSearch = reader.readList($responseFields[0], new ResponseReader.ListReader<InventionSearch>() {
          @Override
          public InventionSearch read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<InventionSearch>() {
              @Override
              public InventionSearch read(ResponseReader reader) {
                return inventionSearchFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(inventionSearch);
      }
    }
  }

  /**
   * Request variables. Each Input carries a defined flag that separates a variable left out from
   * one that has been set.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull Input<String> q;

    private final @NotNull Input<String> variant;

    private final @NotNull Input<String> tags;

    private final @NotNull Input<Integer> page;

    /**
     * Filled once in the constructor in the order q, variant, tags, page, so valueMap() iterates
     * in that order. It is transient, so it is not serialized with the object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull Input<String> q, @NotNull Input<String> variant,
        @NotNull Input<String> tags, @NotNull Input<Integer> page) {
      this.q = q;
      this.variant = variant;
      this.tags = tags;
      this.page = page;
      // Only defined inputs get an entry; a defined input whose value is null is still put in,
      // with a null value.
      if (q.defined) {
        valueMap.put("q", q.value);
      }
      if (variant.defined) {
        valueMap.put("variant", variant.value);
      }
      if (tags.defined) {
        valueMap.put("tags", tags.value);
      }
      if (page.defined) {
        valueMap.put("page", page.value);
      }
    }

    public @NotNull Input<String> q() {
      return this.q;
    }

    public @NotNull Input<String> variant() {
      return this.variant;
    }

    public @NotNull Input<String> tags() {
      return this.tags;
    }

    public @NotNull Input<Integer> page() {
      return this.page;
    }

    @Override public Map<String, Object> valueMap() {
      // Read-only view over the internal map; callers cannot add or remove variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the same defined variables as valueMap, sending page as an int. The names used here
     * must match the $q, $variant, $tags and $page declarations in QUERY_DOCUMENT.
     */
    @Override public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          if (q.defined) {
            writer.writeString("q", q.value);
          }
          if (variant.defined) {
            writer.writeString("variant", variant.value);
          }
          if (tags.defined) {
            writer.writeString("tags", tags.value);
          }
          if (page.defined) {
            writer.writeInt("page", page.value);
          }
        }
      };
    }
  }

  /**
   * Every field starts as Input.absent(), so a variable whose setter is never called is left out
   * of the request entirely.
   */
  public static final class Builder {
    private @NotNull Input<String> q = Input.absent();

    private @NotNull Input<String> variant = Input.absent();

    private @NotNull Input<String> tags = Input.absent();

    private @NotNull Input<Integer> page = Input.absent();

    Builder() {
    }

    /**
     * Wraps the plain value with Input.fromNullable. The ...Input setters below instead take a
     * ready-made Input, such as Input.absent() to undo an earlier call.
     */
    public @NotNull InventionSearchQuery.Builder q(@Nullable String q) {
      this.q = Input.fromNullable(q);
      return this;
    }

    public @NotNull InventionSearchQuery.Builder variant(@Nullable String variant) {
      this.variant = Input.fromNullable(variant);
      return this;
    }

    public @NotNull InventionSearchQuery.Builder tags(@Nullable String tags) {
      this.tags = Input.fromNullable(tags);
      return this;
    }

    public @NotNull InventionSearchQuery.Builder page(@Nullable Integer page) {
      this.page = Input.fromNullable(page);
      return this;
    }

    /**
     * Rejects a null Input at once, instead of waiting until build() runs.
     */
    public @NotNull InventionSearchQuery.Builder qInput(@NotNull Input<String> q) {
      this.q = Utils.checkNotNull(q, "q == null");
      return this;
    }

    public @NotNull InventionSearchQuery.Builder variantInput(
        @NotNull Input<String> variant) {
      this.variant = Utils.checkNotNull(variant, "variant == null");
      return this;
    }

    public @NotNull InventionSearchQuery.Builder tagsInput(@NotNull Input<String> tags) {
      this.tags = Utils.checkNotNull(tags, "tags == null");
      return this;
    }

    public @NotNull InventionSearchQuery.Builder pageInput(@NotNull Input<Integer> page) {
      this.page = Utils.checkNotNull(page, "page == null");
      return this;
    }

    /**
     * Each call creates a new query from the builder's current inputs, so the builder can be
     * changed and reused afterwards.
     */
    public InventionSearchQuery build() {
      return new InventionSearchQuery(q, variant, tags, page);
    }
  }
}
