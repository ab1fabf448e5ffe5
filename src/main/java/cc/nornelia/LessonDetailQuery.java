/*
 * Defines a GraphQL query that fetches one lesson by its slug and turns the response into
 * immutable value objects. A caller creates the query with a slug, either directly or through
 * Builder, and the slug is kept in Variables for sending alongside the minified query text.
 * Reading starts at Data.Mapper, which responseFieldMapper supplies. Data.Mapper reads the
 * optional lesson through Lesson.Mapper, which reads the plain fields and then hands the fragment
 * part to Fragments.Mapper and GraphLessonDetailHeader.Mapper. The marshallers walk the same tree
 * to write a Data back out, using the same $responseFields indexes the mappers read from.
 */
package cc.nornelia;

import cc.nornelia.fragment.GraphLessonDetailHeader;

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
import java.util.Map;

import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data serves as both the raw and the wrapped result type, which is why wrapData can return its
 * argument unchanged.
 */
public final class LessonDetailQuery implements Query<LessonDetailQuery.Data, LessonDetailQuery.Data, LessonDetailQuery.Variables> {
  /**
   * Fixed identifier string that operationId() returns for this operation, kept alongside the
   * query text.
   */
  public static final String OPERATION_ID = "3bbe6dce362576c92ab04e18896b3607b60c3d07b10b3c63389a4b1a8d686d52";

  /**
   * Minified once, when the class is initialised. The fragments after the query must stay in the
   * document because GraphLessonDetailHeader spreads GraphLessonTags and, through person, Author,
   * and each spread needs its fragment definition in the same text.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query LessonDetail($slug: String!) {\n"
        + "  lesson(slug: $slug) {\n"
        + "    __typename\n"
        + "    norneliaId\n"
        + "    slug\n"
        + "    ...GraphLessonDetailHeader\n"
        + "  }\n"
        + "}\n"
        + "fragment GraphLessonDetailHeader on GraphLesson {\n"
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
        + "  duration\n"
        + "  ...GraphLessonTags\n"
        + "}\n"
        + "fragment GraphLessonTags on GraphLesson {\n"
        + "  __typename\n"
        + "  tags {\n"
        + "    __typename\n"
        + "    difficulties\n"
        + "    grades\n"
        + "    subjects\n"
        + "  }\n"
        + "}\n"
        + "fragment Author on Person {\n"
        + "  __typename\n"
        + "  username\n"
        + "  avatar\n"
        + "}"
  );

  /**
   * The returned name matches the operation name declared in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "LessonDetail";
    }
  };

  /**
   * Set once in the constructor, so every call to variables() returns the same instance.
   */
  private final LessonDetailQuery.Variables variables;

  /**
   * The slug is the only input, and it is rejected when null before any Variables object is built.
   */
  public LessonDetailQuery(@NotNull String slug) {
    Utils.checkNotNull(slug, "slug == null");
    variables = new LessonDetailQuery.Variables(slug);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public LessonDetailQuery.Variables variables() {
    return variables;
  }

  /**
   * Identity, because the query's data type and its wrapped type are both Data.
   */
  @Override
  public LessonDetailQuery.Data wrapData(LessonDetailQuery.Data data) {
    return data;
  }

  /**
   * A new Data.Mapper is returned on each call, and each one owns its own chain of nested mappers.
   */
  @Override
  public ResponseFieldMapper<LessonDetailQuery.Data> responseFieldMapper() {
    return new LessonDetailQuery.Data.Mapper();
  }

  /**
   * Builder offers an alternative to the constructor and ends in the same null check.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until slug(...) is called, despite the annotation, so build() fails if the setter
     * was never used.
     */
    private @NotNull String slug;

    Builder() {
    }

    /**
     * Returns this so calls can be chained. Calling it again replaces the earlier value.
     */
    public Builder slug(@NotNull String slug) {
      this.slug = slug;
      return this;
    }

    public LessonDetailQuery build() {
      // Rejects a missing slug here, and the constructor repeats the same check.
      Utils.checkNotNull(slug, "slug == null");
      return new LessonDetailQuery(slug);
    }
  }

  /**
   * Holds the query's single variable in two forms: the typed field returned by slug() and a map
   * keyed by the name that QUERY_DOCUMENT declares as $slug.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String slug;

    /**
     * LinkedHashMap keeps insertion order. Being transient, it is left out of Java serialization,
     * so only the slug field survives that route.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String slug) {
      this.slug = slug;
      this.valueMap.put("slug", slug);
    }

    public @NotNull String slug() {
      return slug;
    }

    /**
     * Returns a read-only view, so callers cannot add or change variables through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The key "slug" must match both the $slug declared in QUERY_DOCUMENT and the valueMap
          // key.
          writer.writeString("slug", slug);
        }
      };
    }
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Convenience overload that parses with ScalarTypeAdapters.DEFAULT instead of caller-supplied
   * adapters.
   */
  @Override
  public Response<Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  public static class Data implements Operation.Data {
    /**
     * A single entry describes the lesson field. Its slug argument is given as a reference to the
     * variable named "slug" rather than a literal, and the true flag marks the field as optional.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forObject("lesson", "lesson", new UnmodifiableMapBuilder<String, Object>(1)
          .put("slug", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "slug")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response has no lesson for the slug, so callers must check lesson() before
     * using it.
     */
    final @Nullable LessonDetailQuery.Lesson lesson;

    /**
     * Built lazily on the first toString() call and then reused. This is sound only because every
     * field it reads is final.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Written after $hashCode. Two threads racing here both compute the same value from final
     * fields, so a repeated computation is harmless.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable LessonDetailQuery.Lesson lesson) {
      this.lesson = lesson;
    }

    public @Nullable LessonDetailQuery.Lesson lesson() {
      return this.lesson;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When lesson is null, a null marshaller is passed so the writer records the field as
          // null instead of descending into it.
          writer.writeObject($responseFields[0], lesson != null ? lesson.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "lesson=" + lesson
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LessonDetailQuery.Data) {
        LessonDetailQuery.Data that = (LessonDetailQuery.Data) o;
        // Null-safe comparison: two Data objects without a lesson are equal.
        return (this.lesson == null) ? (that.lesson == null) : this.lesson.equals(that.lesson);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Uses the same multiply-then-XOR scheme as the other types here. With a null lesson, h =
        // 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (lesson == null) ? 0 : lesson.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LessonDetailQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every lesson it reads.
       */
      final LessonDetailQuery.Lesson.Mapper lessonFieldMapper = new LessonDetailQuery.Lesson.Mapper();

      @Override
      public LessonDetailQuery.Data map(ResponseReader reader) {
        // readObject calls the nested reader only for the lesson object itself, and lesson stays
        // null if the response field is null.
        final LessonDetailQuery.Lesson lesson = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<LessonDetailQuery.Lesson>() {
          @Override
          public LessonDetailQuery.Lesson read(ResponseReader reader) {
            return lessonFieldMapper.map(reader);
          }
        });
        return new LessonDetailQuery.Data(lesson);
      }
    }
  }

  public static class Lesson {
    /**
     * The mapper reads only indexes 0 to 2, and the marshaller writes the same three, in the same
     * order.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forInt("norneliaId", "norneliaId", null, true, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("slug", "slug", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * The only nullable scalar in Lesson, so equals and hashCode treat it specially while the
     * other fields are dereferenced directly.
     */
    final @Nullable Integer norneliaId;

    final @NotNull String slug;

    /**
     * Wraps the fragment data, which is read from the same JSON object as the plain fields rather
     * than from a nested one.
     */
    private final LessonDetailQuery.Lesson.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Every argument except norneliaId is checked for null, so an incomplete response fails here
     * rather than later in equals or hashCode.
     */
    public Lesson(@NotNull String __typename, @Nullable Integer norneliaId, @NotNull String slug,
        @NotNull LessonDetailQuery.Lesson.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.norneliaId = norneliaId;
      this.slug = Utils.checkNotNull(slug, "slug == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable Integer norneliaId() {
      return this.norneliaId;
    }

    public @NotNull String slug() {
      return this.slug;
    }

    public LessonDetailQuery.Lesson.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], norneliaId);
          writer.writeString($responseFields[2], slug);
          // The fragment fields are written into the same writer after the plain fields, matching
          // the order in which Lesson.Mapper reads them.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Lesson{"
          + "__typename=" + __typename + ", "
          + "norneliaId=" + norneliaId + ", "
          + "slug=" + slug + ", "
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
      if (o instanceof LessonDetailQuery.Lesson) {
        LessonDetailQuery.Lesson that = (LessonDetailQuery.Lesson) o;
        // Null-safe only for norneliaId. The other fields cannot be null, because the constructor
        // checks them.
        return this.__typename.equals(that.__typename)
         && ((this.norneliaId == null) ? (that.norneliaId == null) : this.norneliaId.equals(that.norneliaId))
         && this.slug.equals(that.slug)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    /**
     * Each field is folded in by multiplying by 1000003 and then XOR-ing its hash, so the order of
     * the fields changes the result.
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
        h ^= slug.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LessonDetailQuery.Lesson> {
      final LessonDetailQuery.Lesson.Fragments.Mapper fragmentsFieldMapper = new LessonDetailQuery.Lesson.Fragments.Mapper();

      @Override
      public LessonDetailQuery.Lesson map(ResponseReader reader) {
        // Reads by index in the same order the marshaller writes, so the indexes here and there
        // must change together.
        final String __typename = reader.readString($responseFields[0]);
        final Integer norneliaId = reader.readInt($responseFields[1]);
        final String slug = reader.readString($responseFields[2]);
        // The fragment mapper reads from the same reader, which is still positioned on the lesson
        // object.
        final LessonDetailQuery.Lesson.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new LessonDetailQuery.Lesson(__typename, norneliaId, slug, fragments);
      }
    }

    /**
     * Groups the named fragments spread on the lesson. Only GraphLessonDetailHeader is spread, so
     * this class has a single member.
     */
    public static class Fragments {
      final @NotNull GraphLessonDetailHeader graphLessonDetailHeader;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull GraphLessonDetailHeader graphLessonDetailHeader) {
        this.graphLessonDetailHeader = Utils.checkNotNull(graphLessonDetailHeader, "graphLessonDetailHeader == null");
      }

      public @NotNull GraphLessonDetailHeader graphLessonDetailHeader() {
        return this.graphLessonDetailHeader;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Delegates to the fragment's own marshaller, so the fragment's fields are written
            // into the lesson object rather than under a field of their own.
            writer.writeFragment(graphLessonDetailHeader.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "graphLessonDetailHeader=" + graphLessonDetailHeader
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof LessonDetailQuery.Lesson.Fragments) {
          LessonDetailQuery.Lesson.Fragments that = (LessonDetailQuery.Lesson.Fragments) o;
          return this.graphLessonDetailHeader.equals(that.graphLessonDetailHeader);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= graphLessonDetailHeader.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<LessonDetailQuery.Lesson.Fragments> {
        /**
         * Its type condition limits the fragment to objects whose __typename is GraphLesson.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<ResponseField.Condition>asList(ResponseField.Condition.typeCondition(new String[]{"GraphLesson"})))
        };

        final GraphLessonDetailHeader.Mapper graphLessonDetailHeaderFieldMapper = new GraphLessonDetailHeader.Mapper();

        @Override
        public LessonDetailQuery.Lesson.Fragments map(ResponseReader reader) {
          // Whatever readFragment returns is passed straight to the Fragments constructor, so a
          // null result there is rejected by its checkNotNull.
          final GraphLessonDetailHeader graphLessonDetailHeader = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GraphLessonDetailHeader>() {
            @Override
            public GraphLessonDetailHeader read(ResponseReader reader) {
              return graphLessonDetailHeaderFieldMapper.map(reader);
            }
          });
          // Builds the Fragments wrapper that Lesson.Mapper places into the new Lesson, after the
          // plain fields have been read.
          return new LessonDetailQuery.Lesson.Fragments(graphLessonDetailHeader);
        }
      }
    }
  }
}
