/*
 * Describes one paged GraphQL lesson query for the Apollo client runtime and maps its JSON reply
 * into immutable Java objects. A caller sets an optional page number through Builder, and the
 * constructor freezes it into Variables, whose valueMap and marshaller emit the page only when its
 * Input is defined. The runtime sends QUERY_DOCUMENT with those variables. parse then hands the
 * reply to SimpleOperationResponseParser, which drives Data.Mapper; that mapper reads the
 * lessonSearch list and calls LessonSearch.Mapper for each item, which uses Fragments.Mapper to
 * fill the GraphLessonCollection fragment. Each model class caches its toString and hashCode on
 * first use, which relies on all of its fields being final.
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

public final class LessonListQuery implements Query<LessonListQuery.Data, LessonListQuery.Data, LessonListQuery.Variables> {
  /**
   * Returned unchanged by operationId(). It is an opaque constant and is never computed or checked
   * here.
   */
  public static final String OPERATION_ID = "174bc64c08a4484144bfefec79c9bad11f25f7c90c674857d051fdd1494527bc";

  /**
   * Minified once, at class load. The text carries both fragment definitions the selection relies
   * on; removing GraphLessonCollection or Author would leave the ...GraphLessonCollection spread,
   * or the nested ...Author spread, without a definition.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query LessonList($page: Int) {\n"
        + "  lessonSearch(page: $page) {\n"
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
   * A single shared instance whose name matches the operation name in QUERY_DOCUMENT; name()
   * returns it every time.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "LessonList";
    }
  };

  private final LessonListQuery.Variables variables;

  /**
   * Rejects a null Input but accepts an absent one, and an absent page is left out of the request
   * entirely. Most callers build through builder() instead.
   */
  public LessonListQuery(Input<Integer> page) {
    Utils.checkNotNull(page, "page == null");
    variables = new LessonListQuery.Variables(page);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public LessonListQuery.Variables variables() {
    return variables;
  }

  /**
   * Identity, because the query's data type and its wrapped type are both Data.
   */
  @Override
  public LessonListQuery.Data wrapData(LessonListQuery.Data data) {
    return data;
  }

  /**
   * Returns a fresh mapper on each call. Data.Mapper holds a child mapper but keeps no
   * per-response state.
   */
  @Override
  public ResponseFieldMapper<LessonListQuery.Data> responseFieldMapper() {
    return new LessonListQuery.Data.Mapper();
  }

  /**
   * The Builder constructor is package-private, so callers outside the package start here.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the optional page before construction. The field starts absent, so build() with
   * nothing set yields a query that sends no page variable.
   */
  public static final class Builder {
    private Input<Integer> page = Input.absent();

    Builder() {
    }

    /**
     * Input.fromNullable marks the value as defined even when it is null. page(null) therefore
     * sends an explicit null page, whereas never calling this method leaves the page absent.
     */
    public Builder page(Integer page) {
      this.page = Input.fromNullable(page);
      return this;
    }

    /**
     * Lets a caller pass Input.absent() to reset the page, which page(Integer) cannot do. A null
     * Input is refused at once.
     */
    public Builder pageInput(Input<Integer> page) {
      this.page = Utils.checkNotNull(page, "page == null");
      return this;
    }

    public LessonListQuery build() {
      return new LessonListQuery(page);
    }
  }

  /**
   * Immutable once built: page is final, and valueMap is filled only in the constructor and handed
   * out as a read-only view.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<Integer> page;

    /**
     * Transient because it is derived entirely from page. LinkedHashMap keeps insertion order.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<Integer> page) {
      this.page = page;
      // Only a defined Input enters the map. An absent page gives an empty map, while
      // fromNullable(null) gives the single key page with a null value.
      if (page.defined) {
        this.valueMap.put("page", page.value);
      }
    }

    public Input<Integer> page() {
      return this.page;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Mirrors the check in the constructor, so the written JSON and valueMap() agree on
          // which keys exist.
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
   * Parses the body with the given adapters. The parser builds Data through this query's
   * responseFieldMapper().
   */
  @Override
  public Response<LessonListQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Delegates with ScalarTypeAdapters.DEFAULT, so no custom scalar adapters are registered for
   * this parse.
   */
  @Override
  public Response<LessonListQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * Root of the reply. lessonSearch may be null because its field is declared optional, so equals
   * and hashCode guard it; each LessonSearch item below enforces non-null members in its
   * constructor.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map binds the field's page argument to the $page variable by name, matching
     * lessonSearch(page: $page) in QUERY_DOCUMENT. The true flag marks the list as optional.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forList("lessonSearch", "lessonSearch", new UnmodifiableMapBuilder<String, Object>(1)
          .put("page", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "page")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<LessonListQuery.LessonSearch> lessonSearch;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(List<LessonListQuery.LessonSearch> lessonSearch) {
      this.lessonSearch = lessonSearch;
    }

    public List<LessonListQuery.LessonSearch> lessonSearch() {
      return this.lessonSearch;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each list item is written as a nested object through its own marshaller, which writes
          // __typename and then the fragment fields.
          writer.writeList($responseFields[0], lessonSearch, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (LessonListQuery.LessonSearch $item : (List<LessonListQuery.LessonSearch>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and then reused. All fields are final, so the cached text cannot
      // go stale, and if two threads race, both build the same string.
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
      if (o instanceof LessonListQuery.Data) {
        LessonListQuery.Data that = (LessonListQuery.Data) o;
        return (this.lessonSearch == null ? that.lessonSearch == null : this.lessonSearch.equals(that.lessonSearch));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked value: with lessonSearch null, h = 1 * 1000003 ^ 0 = 1000003. Both fields are
      // volatile and the flag is written after $hashCode, so a thread that reads the flag as true
      // also sees the stored hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (lessonSearch == null) ? 0 : lessonSearch.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LessonListQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every list item.
       */
      final LessonListQuery.LessonSearch.Mapper lessonSearchFieldMapper = new LessonListQuery.LessonSearch.Mapper();

      @Override
      public LessonListQuery.Data map(ResponseReader reader) {
        // readList returns the items in reply order. Each item's object is passed to the shared
        // LessonSearch mapper.
        final List<LessonListQuery.LessonSearch> lessonSearch = reader.readList($responseFields[0], new ResponseReader.ListReader<LessonListQuery.LessonSearch>() {
          @Override
          public LessonListQuery.LessonSearch read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<LessonListQuery.LessonSearch>() {
              @Override
              public LessonListQuery.LessonSearch read(ResponseReader reader) {
                return lessonSearchFieldMapper.map(reader);
              }
            });
          }
        });
        return new LessonListQuery.Data(lessonSearch);
      }
    }
  }

  /**
   * One entry of the lessonSearch list: its __typename plus the GraphLessonCollection fields
   * grouped under Fragments. Both members are required, so a null from the reader fails in the
   * constructor with the given message.
   */
  public static class LessonSearch {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final LessonListQuery.LessonSearch.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public LessonSearch(String __typename, LessonListQuery.LessonSearch.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public LessonListQuery.LessonSearch.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // __typename is written first, and then the fragment writes its own fields into the same
          // object, so the fragment data sits flat beside __typename rather than under a key of
          // its own.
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
      if (o instanceof LessonListQuery.LessonSearch) {
        LessonListQuery.LessonSearch that = (LessonListQuery.LessonSearch) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked form: h = ((1000003 ^ t) * 1000003) ^ f, where t and f are the member hashes. The
      // multiply wraps on overflow, as Java int arithmetic does.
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

    public static final class Mapper implements ResponseFieldMapper<LessonListQuery.LessonSearch> {
      final LessonListQuery.LessonSearch.Fragments.Mapper fragmentsFieldMapper = new LessonListQuery.LessonSearch.Fragments.Mapper();

      @Override
      public LessonListQuery.LessonSearch map(ResponseReader reader) {
        // Reads __typename, then lets Fragments.Mapper read the fragment fields from the same
        // reader, because both live in one JSON object.
        final String __typename = reader.readString($responseFields[0]);
        final LessonListQuery.LessonSearch.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new LessonListQuery.LessonSearch(__typename, fragments);
      }
    }

    /**
     * Holds the GraphLessonCollection fragment. It is never null here, since the constructor
     * rejects null.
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
        if (o instanceof LessonListQuery.LessonSearch.Fragments) {
          LessonListQuery.LessonSearch.Fragments that = (LessonListQuery.LessonSearch.Fragments) o;
          return this.graphLessonCollection.equals(that.graphLessonCollection);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= graphLessonCollection.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<LessonListQuery.LessonSearch.Fragments> {
        /**
         * The type condition limits the fragment to objects whose __typename is GraphLesson.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<ResponseField.Condition>asList(ResponseField.Condition.typeCondition(new String[]{"GraphLesson"})))
        };

        final GraphLessonCollection.Mapper graphLessonCollectionFieldMapper = new GraphLessonCollection.Mapper();

        @Override
        public LessonListQuery.LessonSearch.Fragments map(ResponseReader reader) {
          // If the reader yields null, the Fragments constructor below throws, so an item cannot
          // be mapped without this fragment.
          final GraphLessonCollection graphLessonCollection = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GraphLessonCollection>() {
            @Override
            public GraphLessonCollection read(ResponseReader reader) {
              return graphLessonCollectionFieldMapper.map(reader);
            }
          });
          return new LessonListQuery.LessonSearch.Fragments(graphLessonCollection);
        }
      }
    }
  }
}
