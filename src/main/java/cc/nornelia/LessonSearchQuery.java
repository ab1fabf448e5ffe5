/*
 * Describes a filtered, paged lesson search for the Apollo client runtime and maps its reply into
 * immutable Java objects. Four optional inputs (a text query, a variant, tags and a page) are
 * gathered in Builder and frozen into Variables, and each reaches the request only when its Input
 * is defined. The query document binds the variant variable to the server argument kit, so the
 * Java name and the wire argument differ. On reply, parse hands the body to
 * SimpleOperationResponseParser, which drives Data.Mapper, then LessonSearch.Mapper for each list
 * item, then Fragments.Mapper for the GraphLessonCollection fragment. The model classes keep final
 * fields and cache toString and hashCode on first use.
 */
package cc.nornelia;

import cc.nornelia.fragment.GraphLessonCollection;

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

public final class LessonSearchQuery implements Query<LessonSearchQuery.Data, LessonSearchQuery.Data, LessonSearchQuery.Variables> {
  /**
   * Returned unchanged by operationId(). It is an opaque constant and is not derived or checked in
   * this class.
   */
  public static final String OPERATION_ID = "df0e31957b096ca8411f2aa31d9812c9306be064ed0a415b1e3a1f27ef4a9fb3";

  /**
   * The variable names $q, $variant, $tags and $page must match the keys used by Variables and by
   * the argument map in Data, or the values never reach the field arguments. The two fragment
   * definitions must also stay in this text, because the selection spreads them.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query LessonSearch($q: String, $variant: String, $tags: String, $page: Int) {\n"
        + "  lessonSearch(q: $q, page: $page, kit: $variant, tags: $tags) {\n"
        + "    __typename\n"
        + "    ...GraphLessonCollection\n"
        + "  }\n"
        + "}\n"
        + "fragment GraphLessonCollection on GraphLesson {\n"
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
        + "}\n"
        + "fragment Author on Person {\n"
        + "  __typename\n"
        + "  username\n"
        + "  avatar\n"
        + "}"
  );

  /**
   * Matches the operation name LessonSearch in QUERY_DOCUMENT. The same instance is returned by
   * every call to name().
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "LessonSearch";
    }
  };

  private final LessonSearchQuery.Variables variables;

  /**
   * Each of the four Input objects must be non-null, but absent ones are allowed and are simply
   * left out of the request. All four are checked before Variables is built, so a bad argument
   * fails before any state exists.
   */
  public LessonSearchQuery(Input<String> q, Input<String> variant, Input<String> tags, Input<Integer> page) {
    Utils.checkNotNull(q, "q == null");
    Utils.checkNotNull(variant, "variant == null");
    Utils.checkNotNull(tags, "tags == null");
    Utils.checkNotNull(page, "page == null");
    variables = new LessonSearchQuery.Variables(q, variant, tags, page);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public LessonSearchQuery.Variables variables() {
    return variables;
  }

  /**
   * Identity, since the query's data type and wrapped type are both Data.
   */
  @Override
  public LessonSearchQuery.Data wrapData(LessonSearchQuery.Data data) {
    return data;
  }

  @Override
  public ResponseFieldMapper<LessonSearchQuery.Data> responseFieldMapper() {
    return new LessonSearchQuery.Data.Mapper();
  }

  /**
   * The Builder constructor is package-private, so callers in other packages start here.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * All four fields start absent, so build() with no setters called gives a search that sends no
   * variables at all.
   */
  public static final class Builder {
    private Input<String> q = Input.absent();

    private Input<String> variant = Input.absent();

    private Input<String> tags = Input.absent();

    private Input<Integer> page = Input.absent();

    Builder() {
    }

    /**
     * fromNullable gives a defined Input even for null, so q(null) sends an explicit null, while
     * leaving q unset omits it. The same holds for variant, tags and page below.
     */
    public Builder q(String q) {
      this.q = Input.fromNullable(q);
      return this;
    }

    public Builder variant(String variant) {
      this.variant = Input.fromNullable(variant);
      return this;
    }

    public Builder tags(String tags) {
      this.tags = Input.fromNullable(tags);
      return this;
    }

    public Builder page(Integer page) {
      this.page = Input.fromNullable(page);
      return this;
    }

    /**
     * The Input forms let a caller set a field back to Input.absent(), which the plain setters
     * cannot do. Passing null itself is refused.
     */
    public Builder qInput(Input<String> q) {
      this.q = Utils.checkNotNull(q, "q == null");
      return this;
    }

    public Builder variantInput(Input<String> variant) {
      this.variant = Utils.checkNotNull(variant, "variant == null");
      return this;
    }

    public Builder tagsInput(Input<String> tags) {
      this.tags = Utils.checkNotNull(tags, "tags == null");
      return this;
    }

    public Builder pageInput(Input<Integer> page) {
      this.page = Utils.checkNotNull(page, "page == null");
      return this;
    }

    public LessonSearchQuery build() {
      return new LessonSearchQuery(q, variant, tags, page);
    }
  }

  /**
   * Frozen copy of the four inputs. valueMap is filled once in the constructor and only handed out
   * as an unmodifiable view.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<String> q;

    private final Input<String> variant;

    private final Input<String> tags;

    private final Input<Integer> page;

    /**
     * LinkedHashMap keeps the insertion order q, variant, tags, page for whatever subset is
     * defined.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> q, Input<String> variant, Input<String> tags, Input<Integer> page) {
      this.q = q;
      this.variant = variant;
      this.tags = tags;
      this.page = page;
      // Example: q set to cake via q(...), tags set via tags(null), and variant and page untouched
      // yields the map {q=cake, tags=null}, which has two keys.
      if (q.defined) {
        this.valueMap.put("q", q.value);
      }
      if (variant.defined) {
        this.valueMap.put("variant", variant.value);
      }
      if (tags.defined) {
        this.valueMap.put("tags", tags.value);
      }
      if (page.defined) {
        this.valueMap.put("page", page.value);
      }
    }

    public Input<String> q() {
      return this.q;
    }

    public Input<String> variant() {
      return this.variant;
    }

    public Input<String> tags() {
      return this.tags;
    }

    public Input<Integer> page() {
      return this.page;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the same defined subset as valueMap, in the same order: q, variant and tags as
     * strings, and page as an int. The key is variant, not kit, because it names the variable
     * rather than the server argument.
     */
    @Override
    public InputFieldMarshaller marshaller() {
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

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Reads the body with the given adapters. The parser builds Data through this query's
   * responseFieldMapper().
   */
  @Override
  public Response<LessonSearchQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Same as the two-argument form, with ScalarTypeAdapters.DEFAULT and so no custom scalar
   * adapters.
   */
  @Override
  public Response<LessonSearchQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * Top of the reply. lessonSearch can be null because it is declared optional, so equals and
   * hashCode guard it; the members of each LessonSearch are required.
   */
  public static class Data implements Operation.Data {
    /**
     * Maps each server argument to the variable that feeds it. The kit argument takes its value
     * from the variant variable, matching kit: $variant in QUERY_DOCUMENT. The capacity of four
     * equals the number of entries.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forList("lessonSearch", "lessonSearch", new UnmodifiableMapBuilder<String, Object>(4)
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

    final List<LessonSearchQuery.LessonSearch> lessonSearch;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<LessonSearchQuery.LessonSearch> lessonSearch) {
      this.lessonSearch = lessonSearch;
    }

    public List<LessonSearchQuery.LessonSearch> lessonSearch() {
      return this.lessonSearch;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes each item as its own object through that item's marshaller, keeping list order.
          writer.writeList($responseFields[0], lessonSearch, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (LessonSearchQuery.LessonSearch $item : (List<LessonSearchQuery.LessonSearch>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Cached after the first build. Because the fields are final, the text stays correct, and a
      // race only builds the same string twice.
      if ($toString == null) {
        $toString = "Data{"
          + "lessonSearch=" + lessonSearch
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LessonSearchQuery.Data) {
        LessonSearchQuery.Data that = (LessonSearchQuery.Data) o;
        return (this.lessonSearch == null ? that.lessonSearch == null : this.lessonSearch.equals(that.lessonSearch));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With lessonSearch null the result is 1000003; otherwise it is 1000003 XOR the list's hash,
      // which for a List depends on each item's hash in order.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (lessonSearch == null) ? 0 : lessonSearch.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LessonSearchQuery.Data> {
      /**
       * One instance is reused for all items of a reply.
       */
      final LessonSearchQuery.LessonSearch.Mapper lessonSearchFieldMapper = new LessonSearchQuery.LessonSearch.Mapper();

      @Override
      public LessonSearchQuery.Data map(ResponseReader reader) {
        // Each list element is read as an object and handed to the shared item mapper. The
        // resulting list keeps reply order.
        final List<LessonSearchQuery.LessonSearch> lessonSearch = reader.readList($responseFields[0], new ResponseReader.ListReader<LessonSearchQuery.LessonSearch>() {
          @Override
          public LessonSearchQuery.LessonSearch read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<LessonSearchQuery.LessonSearch>() {
              @Override
              public LessonSearchQuery.LessonSearch read(ResponseReader reader) {
                return lessonSearchFieldMapper.map(reader);
              }
            });
          }
        });
        return new LessonSearchQuery.Data(lessonSearch);
      }
    }
  }

  /**
   * One search result: __typename plus the GraphLessonCollection fields, and both are required.
   */
  public static class LessonSearch {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final LessonSearchQuery.LessonSearch.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * A null __typename or a null fragments fails here with the given message, so every instance
     * has both.
     */
    public LessonSearch(String __typename, LessonSearchQuery.LessonSearch.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public LessonSearchQuery.LessonSearch.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The fragment writes into the same writer after __typename, so its fields land in this
          // object beside __typename.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "LessonSearch{"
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
      if (o instanceof LessonSearchQuery.LessonSearch) {
        LessonSearchQuery.LessonSearch that = (LessonSearchQuery.LessonSearch) o;
        // Both members are non-null by construction, so neither side needs a null guard.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // h starts at 1, is multiplied by 1000003 and XORed with the __typename hash, then
      // multiplied again and XORed with the fragments hash. Int overflow wraps.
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

    public static final class Mapper implements ResponseFieldMapper<LessonSearchQuery.LessonSearch> {
      final LessonSearchQuery.LessonSearch.Fragments.Mapper fragmentsFieldMapper = new LessonSearchQuery.LessonSearch.Fragments.Mapper();

      @Override
      public LessonSearchQuery.LessonSearch map(ResponseReader reader) {
        // Both reads use one reader, because __typename and the fragment fields share one JSON
        // object.
        final String __typename = reader.readString($responseFields[0]);
        final LessonSearchQuery.LessonSearch.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new LessonSearchQuery.LessonSearch(__typename, fragments);
      }
    }

    /**
     * Wrapper for the GraphLessonCollection fragment. Equality and hashing depend on that fragment
     * alone.
     */
    public static class Fragments {
      final GraphLessonCollection graphLessonCollection;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(GraphLessonCollection graphLessonCollection) {
        this.graphLessonCollection = Utils.checkNotNull(graphLessonCollection, "graphLessonCollection == null");
      }

      public GraphLessonCollection graphLessonCollection() {
        return this.graphLessonCollection;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(graphLessonCollection.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "graphLessonCollection=" + graphLessonCollection
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof LessonSearchQuery.LessonSearch.Fragments) {
          LessonSearchQuery.LessonSearch.Fragments that = (LessonSearchQuery.LessonSearch.Fragments) o;
          return this.graphLessonCollection.equals(that.graphLessonCollection);
        }
        return false;
      }

      @Override
      public int hashCode() {
        // Single-member hash: 1000003 XOR the fragment's hash, computed once and then reused.
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= graphLessonCollection.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<LessonSearchQuery.LessonSearch.Fragments> {
        /**
         * Restricts the fragment to objects whose __typename is GraphLesson.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<ResponseField.Condition>asList(ResponseField.Condition.typeCondition(new String[]{"GraphLesson"})))
        };

        final GraphLessonCollection.Mapper graphLessonCollectionFieldMapper = new GraphLessonCollection.Mapper();

        @Override
        public LessonSearchQuery.LessonSearch.Fragments map(ResponseReader reader) {
          // A null result from readFragment makes the Fragments constructor throw, so an item
          // without the fragment cannot be mapped.
          final GraphLessonCollection graphLessonCollection = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GraphLessonCollection>() {
            @Override
            public GraphLessonCollection read(ResponseReader reader) {
              return graphLessonCollectionFieldMapper.map(reader);
            }
          });
          return new LessonSearchQuery.LessonSearch.Fragments(graphLessonCollection);
        }
      }
    }
  }
}
