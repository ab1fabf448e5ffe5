/*
 * Fetches one invention by its slug through an Apollo GraphQL query and turns the JSON reply into
 * immutable value objects. A caller builds the query with a non-null slug, either directly or
 * through Builder. Variables carries that slug both as a map and as a marshaller that writes it
 * into the request. On a reply, parse hands the source to SimpleOperationResponseParser, which
 * drives Data.Mapper, then Invention.Mapper, then Fragments.Mapper, all reading from the same
 * reader. Each marshaller writes the same fields back in its mapper's read order, and every value
 * class caches its toString and hashCode after the first call.
 */
package cc.nornelia;

import cc.nornelia.fragment.InventionComments;
import cc.nornelia.fragment.InventionDetailHeader;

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

public final class InventionDetailQuery implements Query<InventionDetailQuery.Data, InventionDetailQuery.Data, InventionDetailQuery.Variables> {
  /**
   * Fixed identifier handed out unchanged by operationId(). Nothing in this class derives it from
   * QUERY_DOCUMENT at runtime, so editing the document leaves this value as it is.
   */
  public static final String OPERATION_ID = "8eac1d190d55e56bd5d252d24d945f7177732848fc12cb03feb2b7e0ae2e6c45";

  /**
   * The request text holds the top-level query plus every fragment it uses, including nested ones
   * such as Author and ProjectReplyComment, because GraphQL requires each spread fragment to be
   * defined in the same document. minify runs once, when the class initializes this static field.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query InventionDetail($slug: String!) {\n"
        + "  invention(slug: $slug) {\n"
        + "    __typename\n"
        + "    norneliaId\n"
        + "    slug\n"
        + "    ...InventionDetailHeader\n"
        + "    ...InventionComments\n"
        + "  }\n"
        + "}\n"
        + "fragment InventionDetailHeader on Invention {\n"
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
        + "  ...InventionTags\n"
        + "}\n"
        + "fragment InventionComments on Invention {\n"
        + "  __typename\n"
        + "  comments {\n"
        + "    __typename\n"
        + "    ...ProjectComment\n"
        + "  }\n"
        + "}\n"
        + "fragment Author on Person {\n"
        + "  __typename\n"
        + "  username\n"
        + "  avatar\n"
        + "}\n"
        + "fragment InventionTags on Invention {\n"
        + "  __typename\n"
        + "  tags\n"
        + "}\n"
        + "fragment ProjectComment on Comment {\n"
        + "  __typename\n"
        + "  id\n"
        + "  body\n"
        + "  owner {\n"
        + "    __typename\n"
        + "    ...Author\n"
        + "  }\n"
        + "  comments {\n"
        + "    __typename\n"
        + "    ...ProjectReplyComment\n"
        + "  }\n"
        + "}\n"
        + "fragment ProjectReplyComment on Comment {\n"
        + "  __typename\n"
        + "  body\n"
        + "  owner {\n"
        + "    __typename\n"
        + "    ...Author\n"
        + "  }\n"
        + "}"
  );

  /**
   * Shared single instance returned by name(); the anonymous class only supplies the fixed
   * operation name string.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "InventionDetail";
    }
  };

  private final InventionDetailQuery.Variables variables;

  /**
   * Rejects a null slug at once, so every query object carries a value for the $slug: String!
   * parameter that QUERY_DOCUMENT declares as non-null.
   */
  public InventionDetailQuery(String slug) {
    Utils.checkNotNull(slug, "slug == null");
    variables = new InventionDetailQuery.Variables(slug);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public InventionDetailQuery.Variables variables() {
    return variables;
  }

  @Override
  public InventionDetailQuery.Data wrapData(InventionDetailQuery.Data data) {
    return data;
  }

  @Override
  public ResponseFieldMapper<InventionDetailQuery.Data> responseFieldMapper() {
    return new InventionDetailQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the slug through a setter. A missing slug is reported only when build() runs, not by
   * the setter, so slug(null) followed by slug(value) still builds.
   */
  public static final class Builder {
    private String slug;

    Builder() {
    }

    public Builder slug(String slug) {
      this.slug = slug;
      return this;
    }

    public InventionDetailQuery build() {
      Utils.checkNotNull(slug, "slug == null");
      return new InventionDetailQuery(slug);
    }
  }

  /**
   * Holds the single slug variable in two forms: valueMap() for callers that inspect variables,
   * and marshaller() for writing them into the request body.
   */
  public static final class Variables extends Operation.Variables {
    private final String slug;

    /**
     * Filled only in the constructor. valueMap() hands out an unmodifiable view of it, so callers
     * cannot add or remove variables.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String slug) {
      this.slug = slug;
      this.valueMap.put("slug", slug);
    }

    public String slug() {
      return slug;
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
  public Response<InventionDetailQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<InventionDetailQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  public static class Data implements Operation.Data {
    /**
     * The single invention field takes its slug argument from the query variable named slug rather
     * than from a literal, so the value comes from Variables at request time. The true flag marks
     * the field optional, which is why Data accepts a null invention.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forObject("invention", "invention", new UnmodifiableMapBuilder<String, Object>(1)
          .put("slug", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "slug")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final InventionDetailQuery.Invention invention;

    /**
     * $toString, $hashCode and $hashCodeMemoized are lazily filled caches. They are volatile so a
     * value computed on one thread is visible to others, and two threads racing simply compute the
     * same result from the final fields.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(InventionDetailQuery.Invention invention) {
      this.invention = invention;
    }

    public InventionDetailQuery.Invention invention() {
      return this.invention;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Passes a null marshaller when invention is null, because calling
          // invention.marshaller() on a null reference would throw.
          writer.writeObject($responseFields[0], invention != null ? invention.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "invention=" + invention
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof InventionDetailQuery.Data) {
        InventionDetailQuery.Data that = (InventionDetailQuery.Data) o;
        // Null-aware comparison because invention is optional: two Data objects that both lack an
        // invention are equal.
        return (this.invention == null ? that.invention == null : this.invention.equals(that.invention));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Fields are mixed by multiply-then-xor. With a null invention the result is 1 * 1000003 ^
        // 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (invention == null) ? 0 : invention.hashCode();
        // $hashCode is stored before the flag is set. A thread that reads $hashCodeMemoized as
        // true through the volatile read therefore also sees the finished hash.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<InventionDetailQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for each invention that this mapper reads.
       */
      final InventionDetailQuery.Invention.Mapper inventionFieldMapper = new InventionDetailQuery.Invention.Mapper();

      @Override
      public InventionDetailQuery.Data map(ResponseReader reader) {
        // The anonymous ObjectReader adapts Invention.Mapper to the reader callback. The resulting
        // Invention goes straight into Data, whose constructor does no null check, matching the
        // optional field.
        final InventionDetailQuery.Invention invention = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<InventionDetailQuery.Invention>() {
          @Override
          public InventionDetailQuery.Invention read(ResponseReader reader) {
            return inventionFieldMapper.map(reader);
          }
        });
        return new InventionDetailQuery.Data(invention);
      }
    }
  }

  public static class Invention {
    /**
     * Entries are read and written by index, so their order must match the indexes used in Mapper
     * and marshaller(). norneliaId is the only entry flagged optional; __typename and slug are
     * required, and the constructor enforces that.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forInt("norneliaId", "norneliaId", null, true, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("slug", "slug", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Integer norneliaId;

    final String slug;

    private final InventionDetailQuery.Invention.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * __typename, slug and fragments are rejected when null, so a reply missing any of them fails
     * while it is being mapped. norneliaId may be null.
     */
    public Invention(String __typename, Integer norneliaId, String slug, InventionDetailQuery.Invention.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.norneliaId = norneliaId;
      this.slug = Utils.checkNotNull(slug, "slug == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Integer norneliaId() {
      return this.norneliaId;
    }

    public String slug() {
      return this.slug;
    }

    public InventionDetailQuery.Invention.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes fields in the order Mapper reads them. The fragment fields then go through the
          // same writer, so they land in this same object.
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], norneliaId);
          writer.writeString($responseFields[2], slug);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Invention{"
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
      if (o instanceof InventionDetailQuery.Invention) {
        InventionDetailQuery.Invention that = (InventionDetailQuery.Invention) o;
        // __typename, slug and fragments are compared directly because the constructor guarantees
        // they are non-null; only norneliaId needs a null check.
        return this.__typename.equals(that.__typename)
         && (this.norneliaId == null ? that.norneliaId == null : this.norneliaId.equals(that.norneliaId))
         && this.slug.equals(that.slug)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Four rounds of multiply-then-xor, one per field, with int overflow simply wrapping. A
        // null norneliaId contributes 0 to its round.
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

    public static final class Mapper implements ResponseFieldMapper<InventionDetailQuery.Invention> {
      final InventionDetailQuery.Invention.Fragments.Mapper fragmentsFieldMapper = new InventionDetailQuery.Invention.Fragments.Mapper();

      @Override
      public InventionDetailQuery.Invention map(ResponseReader reader) {
        // Reads the fields in array order. Fragments.Mapper then reads from the same reader, so
        // the fragment fields come from this same JSON object.
        final String __typename = reader.readString($responseFields[0]);
        final Integer norneliaId = reader.readInt($responseFields[1]);
        final String slug = reader.readString($responseFields[2]);
        final InventionDetailQuery.Invention.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new InventionDetailQuery.Invention(__typename, norneliaId, slug, fragments);
      }
    }

    /**
     * Groups the two fragments that QUERY_DOCUMENT spreads into invention. The constructor
     * requires both of them.
     */
    public static class Fragments {
      final InventionDetailHeader inventionDetailHeader;

      final InventionComments inventionComments;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(InventionDetailHeader inventionDetailHeader, InventionComments inventionComments) {
        this.inventionDetailHeader = Utils.checkNotNull(inventionDetailHeader, "inventionDetailHeader == null");
        this.inventionComments = Utils.checkNotNull(inventionComments, "inventionComments == null");
      }

      public InventionDetailHeader inventionDetailHeader() {
        return this.inventionDetailHeader;
      }

      public InventionComments inventionComments() {
        return this.inventionComments;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Writes the header fragment first and the comments fragment second, the same order in
            // which Fragments.Mapper reads them.
            writer.writeFragment(inventionDetailHeader.marshaller());
            writer.writeFragment(inventionComments.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "inventionDetailHeader=" + inventionDetailHeader + ", "
            + "inventionComments=" + inventionComments
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof InventionDetailQuery.Invention.Fragments) {
          InventionDetailQuery.Invention.Fragments that = (InventionDetailQuery.Invention.Fragments) o;
          return this.inventionDetailHeader.equals(that.inventionDetailHeader)
           && this.inventionComments.equals(that.inventionComments);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= inventionDetailHeader.hashCode();
          h *= 1000003;
          h ^= inventionComments.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<InventionDetailQuery.Invention.Fragments> {
        /**
         * Both entries carry a type condition naming Invention, the type on which both fragments
         * are declared in QUERY_DOCUMENT. Entry 0 feeds the header and entry 1 the comments.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<ResponseField.Condition>asList(ResponseField.Condition.typeCondition(new String[]{"Invention"}))),
            ResponseField.forFragment("__typename", "__typename", Arrays.<ResponseField.Condition>asList(ResponseField.Condition.typeCondition(new String[]{"Invention"})))
        };

        final InventionDetailHeader.Mapper inventionDetailHeaderFieldMapper = new InventionDetailHeader.Mapper();

        final InventionComments.Mapper inventionCommentsFieldMapper = new InventionComments.Mapper();

        @Override
        public InventionDetailQuery.Invention.Fragments map(ResponseReader reader) {
          final InventionDetailHeader inventionDetailHeader = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<InventionDetailHeader>() {
            @Override
            public InventionDetailHeader read(ResponseReader reader) {
              return inventionDetailHeaderFieldMapper.map(reader);
            }
          });
          final InventionComments inventionComments = reader.readFragment($responseFields[1], new ResponseReader.ObjectReader<InventionComments>() {
            @Override
            public InventionComments read(ResponseReader reader) {
              return inventionCommentsFieldMapper.map(reader);
            }
          });
          // If either readFragment call yields null, this constructor throws through
          // Utils.checkNotNull, so an Invention never exists without both fragments.
          return new InventionDetailQuery.Invention.Fragments(inventionDetailHeader, inventionComments);
        }
      }
    }
  }
}
