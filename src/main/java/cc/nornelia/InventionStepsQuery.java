/*
 * Fetches the steps, products and tools of one invention by slug through an Apollo GraphQL query
 * and maps the reply into immutable value objects. The caller supplies a required slug, which
 * Variables carries. parse feeds the reply to Data.Mapper, which reads the optional invention.
 * Invention.Mapper reads the steps and products lists item by item through Step.Mapper and
 * Product.Mapper, then reads the InventionTools fragment. Step and Product each keep a type name
 * plus one fragment object that holds the selected fields. Marshallers write fields in their
 * mapper's read order, and every value class caches toString and hashCode.
 */
package cc.nornelia;

import cc.nornelia.fragment.InventionTools;
import cc.nornelia.fragment.ProjectProduct;
import cc.nornelia.fragment.ProjectStep;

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

public final class InventionStepsQuery implements Query<InventionStepsQuery.Data, InventionStepsQuery.Data, InventionStepsQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(). Nothing in this class recomputes it from
   * QUERY_DOCUMENT, so editing the document leaves it untouched.
   */
  public static final String OPERATION_ID = "10c920677fbffcd69953c0cd284f0beba76bf2f2fe09114e439c70b17619bca9";

  /**
   * Contains the three fragment definitions the query spreads. steps and products each spread one
   * item fragment, while InventionTools is spread on the invention itself. The text is minified
   * once, when the static field is initialized.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query InventionSteps($slug: String!) {\n"
        + "  invention(slug: $slug) {\n"
        + "    __typename\n"
        + "    steps {\n"
        + "      __typename\n"
        + "      ...ProjectStep\n"
        + "    }\n"
        + "    products {\n"
        + "      __typename\n"
        + "      ...ProjectProduct\n"
        + "    }\n"
        + "    ...InventionTools\n"
        + "  }\n"
        + "}\n"
        + "fragment ProjectStep on Step {\n"
        + "  __typename\n"
        + "  title\n"
        + "  description\n"
        + "  images {\n"
        + "    __typename\n"
        + "    url\n"
        + "  }\n"
        + "}\n"
        + "fragment ProjectProduct on Product {\n"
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
        + "}\n"
        + "fragment InventionTools on Invention {\n"
        + "  __typename\n"
        + "  tools {\n"
        + "    __typename\n"
        + "    name\n"
        + "  }\n"
        + "}"
  );

  /**
   * Single shared instance returned by name(); it only supplies the fixed operation name.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "InventionSteps";
    }
  };

  private final InventionStepsQuery.Variables variables;

  /**
   * Fails fast on a null slug, because the query declares $slug as a non-null String!.
   */
  public InventionStepsQuery(String slug) {
    Utils.checkNotNull(slug, "slug == null");
    variables = new InventionStepsQuery.Variables(slug);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public InventionStepsQuery.Variables variables() {
    return variables;
  }

  @Override
  public InventionStepsQuery.Data wrapData(InventionStepsQuery.Data data) {
    return data;
  }

  @Override
  public ResponseFieldMapper<InventionStepsQuery.Data> responseFieldMapper() {
    return new InventionStepsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable helper for building the query. slug is checked only when build() runs, and build()
   * then delegates to the constructor, which checks again.
   */
  public static final class Builder {
    private String slug;

    Builder() {
    }

    public Builder slug(String slug) {
      this.slug = slug;
      return this;
    }

    public InventionStepsQuery build() {
      Utils.checkNotNull(slug, "slug == null");
      return new InventionStepsQuery(slug);
    }
  }

  /**
   * Holds the single slug variable. Its key in both valueMap and the marshaller must equal the
   * variable name used in QUERY_DOCUMENT.
   */
  public static final class Variables extends Operation.Variables {
    private final String slug;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String slug) {
      this.slug = slug;
      // This is the only place the map is filled. valueMap() returns a read-only view of it, so
      // the variables stay as constructed.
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
          // Writes the slug as a string input under key slug, which binds it to $slug in the
          // query.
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
  public Response<InventionStepsQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<InventionStepsQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  public static class Data implements Operation.Data {
    /**
     * The invention field takes its slug argument from the query variable slug. It is flagged
     * optional, which is why Data allows a null invention.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forObject("invention", "invention", new UnmodifiableMapBuilder<String, Object>(1)
          .put("slug", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "slug")
          .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final InventionStepsQuery.Invention invention;

    /**
     * Lazily filled caches. volatile makes a value computed on one thread visible to others, and a
     * racing recompute yields the same value from the final fields.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(InventionStepsQuery.Invention invention) {
      this.invention = invention;
    }

    public InventionStepsQuery.Invention invention() {
      return this.invention;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Guards the null case, because invention.marshaller() would throw on a null invention.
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
      if (o instanceof InventionStepsQuery.Data) {
        InventionStepsQuery.Data that = (InventionStepsQuery.Data) o;
        // Null-aware check, because the optional invention may be null on either side.
        return (this.invention == null ? that.invention == null : this.invention.equals(that.invention));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // With a null invention the hash is 1 * 1000003 ^ 0 = 1000003. Otherwise the invention's
        // own cached hash is mixed in.
        int h = 1;
        h *= 1000003;
        h ^= (invention == null) ? 0 : invention.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<InventionStepsQuery.Data> {
      /**
       * Built once per Data.Mapper, so mapping several replies with one Data.Mapper reuses the
       * same nested mapper chain.
       */
      final InventionStepsQuery.Invention.Mapper inventionFieldMapper = new InventionStepsQuery.Invention.Mapper();

      @Override
      public InventionStepsQuery.Data map(ResponseReader reader) {
        final InventionStepsQuery.Invention invention = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<InventionStepsQuery.Invention>() {
          @Override
          public InventionStepsQuery.Invention read(ResponseReader reader) {
            return inventionFieldMapper.map(reader);
          }
        });
        return new InventionStepsQuery.Data(invention);
      }
    }
  }

  public static class Invention {
    /**
     * Indexes 0 to 2 are the positions used by Mapper and marshaller(). steps and products are
     * lists flagged optional, so either may be null, while __typename is required.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forList("steps", "steps", null, true, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forList("products", "products", null, true, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * May be null, as the optional flag and the unchecked constructor allow. equals, hashCode and
     * the marshaller's list writing all receive it as stored.
     */
    final List<InventionStepsQuery.Step> steps;

    final List<InventionStepsQuery.Product> products;

    private final InventionStepsQuery.Invention.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename and fragments are null-checked. steps and products are stored as the given
     * references, without a copy.
     */
    public Invention(String __typename, List<InventionStepsQuery.Step> steps, List<InventionStepsQuery.Product> products, InventionStepsQuery.Invention.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.steps = steps;
      this.products = products;
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public List<InventionStepsQuery.Step> steps() {
      return this.steps;
    }

    public List<InventionStepsQuery.Product> products() {
      return this.products;
    }

    public InventionStepsQuery.Invention.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each step is written as a nested object through its own marshaller, and the raw items
          // parameter is cast back to the step type. Every element must be non-null, since
          // marshaller() is called on it directly.
          writer.writeList($responseFields[1], steps, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (InventionStepsQuery.Step $item : (List<InventionStepsQuery.Step>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          // Products follow the same per-item pattern as steps and are written after them,
          // mirroring the order in which Mapper reads them.
          writer.writeList($responseFields[2], products, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (InventionStepsQuery.Product $item : (List<InventionStepsQuery.Product>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          // Fragment fields go last, written through the same writer so that they land in the
          // invention object itself.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Built on the first call and then cached. The lists print through List.toString, so each
        // step and product contributes its own cached text.
        $toString = "Invention{"
          + "__typename=" + __typename + ", "
          + "steps=" + steps + ", "
          + "products=" + products + ", "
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
      if (o instanceof InventionStepsQuery.Invention) {
        InventionStepsQuery.Invention that = (InventionStepsQuery.Invention) o;
        // Lists compare element by element in order, per the List contract, so the same steps in a
        // different order are not equal.
        return this.__typename.equals(that.__typename)
         && (this.steps == null ? that.steps == null : this.steps.equals(that.steps))
         && (this.products == null ? that.products == null : this.products.equals(that.products))
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Multiply-then-xor over four fields. A null list adds 0, and a non-null list contributes
        // List.hashCode, which depends on element order.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (steps == null) ? 0 : steps.hashCode();
        h *= 1000003;
        h ^= (products == null) ? 0 : products.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<InventionStepsQuery.Invention> {
      /**
       * These three mappers are created together with Invention.Mapper and reused for every step,
       * product and invention it maps.
       */
      final InventionStepsQuery.Step.Mapper stepFieldMapper = new InventionStepsQuery.Step.Mapper();

      final InventionStepsQuery.Product.Mapper productFieldMapper = new InventionStepsQuery.Product.Mapper();

      final InventionStepsQuery.Invention.Fragments.Mapper fragmentsFieldMapper = new InventionStepsQuery.Invention.Fragments.Mapper();

      @Override
      public InventionStepsQuery.Invention map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ListReader turns one list item into a Step. It reads the item as an object and hands
        // that object's reader to stepFieldMapper.
        final List<InventionStepsQuery.Step> steps = reader.readList($responseFields[1], new ResponseReader.ListReader<InventionStepsQuery.Step>() {
          @Override
          public InventionStepsQuery.Step read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<InventionStepsQuery.Step>() {
              @Override
              public InventionStepsQuery.Step read(ResponseReader reader) {
                return stepFieldMapper.map(reader);
              }
            });
          }
        });
        // Same two-level adapter as for steps, this time through productFieldMapper, so each
        // product item becomes a Product.
        final List<InventionStepsQuery.Product> products = reader.readList($responseFields[2], new ResponseReader.ListReader<InventionStepsQuery.Product>() {
          @Override
          public InventionStepsQuery.Product read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<InventionStepsQuery.Product>() {
              @Override
              public InventionStepsQuery.Product read(ResponseReader reader) {
                return productFieldMapper.map(reader);
              }
            });
          }
        });
        // Reads the InventionTools fragment from the same reader, after the plain fields, so the
        // tools come from the invention object itself.
        final InventionStepsQuery.Invention.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new InventionStepsQuery.Invention(__typename, steps, products, fragments);
      }
    }

    /**
     * Wraps the one fragment spread directly on invention. The constructor rejects a null
     * fragment.
     */
    public static class Fragments {
      final InventionTools inventionTools;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(InventionTools inventionTools) {
        this.inventionTools = Utils.checkNotNull(inventionTools, "inventionTools == null");
      }

      public InventionTools inventionTools() {
        return this.inventionTools;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Writes the tools fragment into the enclosing invention object through the shared
            // writer.
            writer.writeFragment(inventionTools.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "inventionTools=" + inventionTools
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof InventionStepsQuery.Invention.Fragments) {
          InventionStepsQuery.Invention.Fragments that = (InventionStepsQuery.Invention.Fragments) o;
          return this.inventionTools.equals(that.inventionTools);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          // With a single field the hash is 1000003 ^ inventionTools.hashCode(). For a tools hash
          // of 5 that gives 1000006.
          int h = 1;
          h *= 1000003;
          h ^= inventionTools.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<InventionStepsQuery.Invention.Fragments> {
        /**
         * Single entry with a type condition naming Invention, the type on which InventionTools is
         * declared in QUERY_DOCUMENT.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<ResponseField.Condition>asList(ResponseField.Condition.typeCondition(new String[]{"Invention"})))
        };

        final InventionTools.Mapper inventionToolsFieldMapper = new InventionTools.Mapper();

        @Override
        public InventionStepsQuery.Invention.Fragments map(ResponseReader reader) {
          final InventionTools inventionTools = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<InventionTools>() {
            @Override
            public InventionTools read(ResponseReader reader) {
              return inventionToolsFieldMapper.map(reader);
            }
          });
          // A null from readFragment makes this constructor throw, so a Fragments object never
          // exists without its tools fragment.
          return new InventionStepsQuery.Invention.Fragments(inventionTools);
        }
      }
    }
  }

  /**
   * One element of the steps list. It keeps the type name read directly, while the step's title,
   * description and images sit in the ProjectStep fragment.
   */
  public static class Step {
    /**
     * Mapper and marshaller() read and write index 0, and that field is required, so a step
     * without __typename fails in the constructor.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final InventionStepsQuery.Step.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are required; a null __typename or null fragments stops construction.
     */
    public Step(String __typename, InventionStepsQuery.Step.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public InventionStepsQuery.Step.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the type name first, then the fragment's fields through the same writer,
          // matching the order in which Mapper reads them.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Nested fragments print through their own toString, so one call renders the step's whole
        // subtree, and the result is cached.
        $toString = "Step{"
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
      if (o instanceof InventionStepsQuery.Step) {
        InventionStepsQuery.Step that = (InventionStepsQuery.Step) o;
        // No null checks are needed here, because the constructor guarantees both fields are set.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Two rounds of mixing: h = ((1 * 1000003) ^ typeHash) * 1000003 ^ fragmentsHash, with int
        // overflow wrapping.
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

    public static final class Mapper implements ResponseFieldMapper<InventionStepsQuery.Step> {
      /**
       * Kept for the life of this mapper, which Invention.Mapper in turn reuses for every step in
       * the list.
       */
      final InventionStepsQuery.Step.Fragments.Mapper fragmentsFieldMapper = new InventionStepsQuery.Step.Fragments.Mapper();

      @Override
      public InventionStepsQuery.Step map(ResponseReader reader) {
        // The type name and the fragment come from the same JSON object, because both reads use
        // this reader.
        final String __typename = reader.readString($responseFields[0]);
        final InventionStepsQuery.Step.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new InventionStepsQuery.Step(__typename, fragments);
      }
    }

    /**
     * Holds the ProjectStep fragment for one step. The constructor requires it.
     */
    public static class Fragments {
      final ProjectStep projectStep;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(ProjectStep projectStep) {
        this.projectStep = Utils.checkNotNull(projectStep, "projectStep == null");
      }

      public ProjectStep projectStep() {
        return this.projectStep;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Merges the fragment's fields into the step object being written rather than nesting
            // them under a key.
            writer.writeFragment(projectStep.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "projectStep=" + projectStep
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof InventionStepsQuery.Step.Fragments) {
          InventionStepsQuery.Step.Fragments that = (InventionStepsQuery.Step.Fragments) o;
          return this.projectStep.equals(that.projectStep);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          // Single field, so the hash is 1000003 ^ projectStep.hashCode(), cached after the first
          // call.
          int h = 1;
          h *= 1000003;
          h ^= projectStep.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<InventionStepsQuery.Step.Fragments> {
        /**
         * The type condition names Step, the type on which ProjectStep is declared.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<ResponseField.Condition>asList(ResponseField.Condition.typeCondition(new String[]{"Step"})))
        };

        final ProjectStep.Mapper projectStepFieldMapper = new ProjectStep.Mapper();

        @Override
        public InventionStepsQuery.Step.Fragments map(ResponseReader reader) {
          final ProjectStep projectStep = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<ProjectStep>() {
            @Override
            public ProjectStep read(ResponseReader reader) {
              return projectStepFieldMapper.map(reader);
            }
          });
          // Throws if readFragment produced null, so every Step carries its ProjectStep.
          return new InventionStepsQuery.Step.Fragments(projectStep);
        }
      }
    }
  }

  /**
   * One element of the products list. Its name, shop image and images live in the ProjectProduct
   * fragment, while this wrapper keeps only the type name.
   */
  public static class Product {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final InventionStepsQuery.Product.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Same contract as Step: the type name and the fragments must both be non-null.
     */
    public Product(String __typename, InventionStepsQuery.Product.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public InventionStepsQuery.Product.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes in Mapper's order: the type name, then the fragment's fields into this same
          // object.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Product{"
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
      if (o instanceof InventionStepsQuery.Product) {
        InventionStepsQuery.Product that = (InventionStepsQuery.Product) o;
        // Both fields are guaranteed non-null by the constructor, so equals is called on them
        // directly.
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Two-field multiply-then-xor hash, computed once and then returned from the cache.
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

    public static final class Mapper implements ResponseFieldMapper<InventionStepsQuery.Product> {
      /**
       * Shared by every product that one Product.Mapper maps, which means by every item of one
       * products list.
       */
      final InventionStepsQuery.Product.Fragments.Mapper fragmentsFieldMapper = new InventionStepsQuery.Product.Fragments.Mapper();

      @Override
      public InventionStepsQuery.Product map(ResponseReader reader) {
        // The type name and the fragment are read from the same product object.
        final String __typename = reader.readString($responseFields[0]);
        final InventionStepsQuery.Product.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new InventionStepsQuery.Product(__typename, fragments);
      }
    }

    public static class Fragments {
      /**
       * The product's fields as selected by the ProjectProduct fragment; it is never null once
       * constructed.
       */
      final ProjectProduct projectProduct;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(ProjectProduct projectProduct) {
        this.projectProduct = Utils.checkNotNull(projectProduct, "projectProduct == null");
      }

      public ProjectProduct projectProduct() {
        return this.projectProduct;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Fragment fields go straight into the product object through the shared writer.
            writer.writeFragment(projectProduct.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "projectProduct=" + projectProduct
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof InventionStepsQuery.Product.Fragments) {
          InventionStepsQuery.Product.Fragments that = (InventionStepsQuery.Product.Fragments) o;
          // Equality rests entirely on the wrapped fragment.
          return this.projectProduct.equals(that.projectProduct);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          // Single-field hash: 1000003 ^ projectProduct.hashCode(), cached after the first
          // computation.
          int h = 1;
          h *= 1000003;
          h ^= projectProduct.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<InventionStepsQuery.Product.Fragments> {
        /**
         * The type condition names Product, the type on which ProjectProduct is declared.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<ResponseField.Condition>asList(ResponseField.Condition.typeCondition(new String[]{"Product"})))
        };

        final ProjectProduct.Mapper projectProductFieldMapper = new ProjectProduct.Mapper();

        @Override
        public InventionStepsQuery.Product.Fragments map(ResponseReader reader) {
          final ProjectProduct projectProduct = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<ProjectProduct>() {
            @Override
            public ProjectProduct read(ResponseReader reader) {
              return projectProductFieldMapper.map(reader);
            }
          });
          // A null fragment read ends in a constructor exception, so this wrapper never exists
          // without its ProjectProduct.
          return new InventionStepsQuery.Product.Fragments(projectProduct);
        }
      }
    }
  }
}
