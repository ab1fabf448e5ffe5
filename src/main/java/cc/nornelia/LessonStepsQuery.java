/*
 * Builds a GraphQL query for one lesson, chosen by its slug, and turns the JSON reply into a tree
 * of immutable objects holding the lesson's steps, its bit and accessory products, and its tool
 * names. The query object holds the slug as its only variable and the query text. Its parse
 * methods give the buffered reply to SimpleOperationResponseParser, which drives Data.Mapper. That
 * mapper descends through Lesson.Mapper into one mapper per list element type, and the step and
 * product mappers read the shared ProjectStep and ProjectProduct fragments. Each value class also
 * has a marshaller that writes its fields back in the same order, and each caches its toString and
 * hashCode after the first call.
 */
package cc.nornelia;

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

/**
 * Uses Data as both the raw and the wrapped result type, so the library gets back the parsed
 * object itself with no extra wrapping layer.
 */
public final class LessonStepsQuery implements Query<LessonStepsQuery.Data, LessonStepsQuery.Data, LessonStepsQuery.Variables> {
  /**
   * Constant returned by operationId(); nothing in this class computes it from QUERY_DOCUMENT, so
   * editing the query text does not change it.
   */
  public static final String OPERATION_ID = "1bf0a4e6a1ae8896316734675e80bb66d966c71115ce64a3b3fab475e33c6d5a";

  /**
   * Minified once, when the class is initialised. Every selection asks for __typename, which the
   * fragment type conditions in the mappers below rely on. Both fragments are spelled out after
   * the operation because the operation uses them. The field names here must match the
   * ResponseField names in the $responseFields arrays, since the mappers look values up by those
   * names.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query LessonSteps($slug: String!) {\n"
        + "  lesson(slug: $slug) {\n"
        + "    __typename\n"
        + "    steps {\n"
        + "      __typename\n"
        + "      ...ProjectStep\n"
        + "    }\n"
        + "    bits {\n"
        + "      __typename\n"
        + "      product {\n"
        + "        __typename\n"
        + "        ...ProjectProduct\n"
        + "      }\n"
        + "    }\n"
        + "    accessories {\n"
        + "      __typename\n"
        + "      product {\n"
        + "        __typename\n"
        + "        ...ProjectProduct\n"
        + "      }\n"
        + "    }\n"
        + "    tools {\n"
        + "      __typename\n"
        + "      name\n"
        + "    }\n"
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
        + "}"
  );

  /**
   * Single shared instance; the returned name matches the operation name "LessonSteps" declared at
   * the top of QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "LessonSteps";
    }
  };

  /**
   * Built once in the constructor and never replaced, so every call to variables() on a query
   * returns the same object.
   */
  private final LessonStepsQuery.Variables variables;

  /**
   * Rejects a null slug before Variables is built, so a query created through this constructor or
   * the builder always carries a non-null slug.
   */
  public LessonStepsQuery(String slug) {
    Utils.checkNotNull(slug, "slug == null");
    variables = new LessonStepsQuery.Variables(slug);
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public LessonStepsQuery.Variables variables() {
    return variables;
  }

  /**
   * Identity, because the raw and wrapped data types are the same class.
   */
  @Override
  public LessonStepsQuery.Data wrapData(LessonStepsQuery.Data data) {
    return data;
  }

  /**
   * Returns a fresh root mapper on each call; that mapper builds its nested Lesson mapper, and
   * through it all the deeper mappers, in its field initialisers.
   */
  @Override
  public ResponseFieldMapper<LessonStepsQuery.Data> responseFieldMapper() {
    return new LessonStepsQuery.Data.Mapper();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable and not thread-safe. Calling slug() several times keeps only the last value. A builder
   * that never received a slug fails in build() and not earlier.
   */
  public static final class Builder {
    private String slug;

    /**
     * Package-private, so code outside this package has to start from LessonStepsQuery.builder().
     */
    Builder() {
    }

    public Builder slug(String slug) {
      this.slug = slug;
      return this;
    }

    public LessonStepsQuery build() {
      // Makes a missing slug fail here with the builder's own message; the constructor then
      // repeats the same check.
      Utils.checkNotNull(slug, "slug == null");
      return new LessonStepsQuery(slug);
    }
  }

  /**
   * Holds the slug twice, as a field for the typed accessor and as an entry in valueMap for the
   * generic map view. The constructor fills both, and nothing changes them afterwards.
   */
  public static final class Variables extends Operation.Variables {
    private final String slug;

    /**
     * LinkedHashMap keeps insertion order. Marking it transient leaves it out of Java
     * serialization, so after deserialization it would be null while the slug field stays set.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String slug) {
      this.slug = slug;
      // The key "slug" must match the $slug variable in QUERY_DOCUMENT and the variableName in
      // Data.$responseFields; a mismatch would leave the lesson argument unresolved.
      this.valueMap.put("slug", slug);
    }

    public String slug() {
      return slug;
    }

    /**
     * Read-only view over the backing map; callers cannot add or remove entries through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the same single entry as valueMap, under the same "slug" key, as a GraphQL String.
     * The query's constructors reject a null slug first, so a non-null value is what gets written.
     */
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

  /**
   * SimpleOperationResponseParser reads the reply from source and calls back into
   * responseFieldMapper() to build Data. The adapters passed here are used for any custom scalar
   * values.
   */
  @Override
  public Response<LessonStepsQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<LessonStepsQuery.Data> parse(BufferedSource source) throws IOException {
    // Shortcut that parses with the library's default scalar adapters.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * Root of the reply. Its only content is the lesson object, which may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * One entry, for the lesson field. Its argument map sends the slug through as a reference to
     * the query variable named "slug", with kind "Variable", instead of a literal value. The true
     * flag marks the field as optional, so a null lesson is accepted.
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
     * Null when the reply carries a null lesson; marshaller, equals and hashCode all check for
     * this.
     */
    final LessonStepsQuery.Lesson lesson;

    /**
     * Lazily built cache; all fields are final, so if two threads race and both build the string,
     * they produce the same text.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Separate flag because 0 is a valid hash value and could not by itself mark "not yet
     * computed".
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(LessonStepsQuery.Lesson lesson) {
      this.lesson = lesson;
    }

    public LessonStepsQuery.Lesson lesson() {
      return this.lesson;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null lesson is written as a JSON null; otherwise the lesson's own marshaller writes
          // its fields nested under "lesson".
          writer.writeObject($responseFields[0], lesson != null ? lesson.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Built once. Nested objects cache their own strings too, so repeated calls on a large
        // tree do not walk it again.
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
      if (o instanceof LessonStepsQuery.Data) {
        LessonStepsQuery.Data that = (LessonStepsQuery.Data) o;
        // Null-safe: two Data objects with null lessons are equal.
        return (this.lesson == null ? that.lesson == null : this.lesson.equals(that.lesson));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Seed 1, multiply by 1000003, then XOR in the lesson hash; for a null lesson this gives 1 ×
      // 1000003 ^ 0 = 1000003. The result is stored before the flag is set, so a reader that sees
      // the flag also sees the value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (lesson == null) ? 0 : lesson.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LessonStepsQuery.Data> {
      /**
       * Created once per Data mapper and reused for every map call, so nested mappers are not
       * rebuilt for each response.
       */
      final LessonStepsQuery.Lesson.Mapper lessonFieldMapper = new LessonStepsQuery.Lesson.Mapper();

      @Override
      public LessonStepsQuery.Data map(ResponseReader reader) {
        // The reader calls this ObjectReader to turn the nested JSON object into a Lesson; when
        // the lesson is JSON null, the result here is null.
        final LessonStepsQuery.Lesson lesson = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<LessonStepsQuery.Lesson>() {
          @Override
          public LessonStepsQuery.Lesson read(ResponseReader reader) {
            return lessonFieldMapper.map(reader);
          }
        });
        return new LessonStepsQuery.Data(lesson);
      }
    }
  }

  /**
   * Lesson object: the required __typename plus four optional lists.
   */
  public static class Lesson {
    /**
     * The array index is the contract between marshaller and mapper: 0 is __typename, 1 is steps,
     * 2 is bits, 3 is accessories and 4 is tools. The false flag makes __typename required, and
     * true makes each list optional.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forList("steps", "steps", null, true, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forList("bits", "bits", null, true, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forList("accessories", "accessories", null, true, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forList("tools", "tools", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<LessonStepsQuery.Step> steps;

    final List<LessonStepsQuery.Bit> bits;

    final List<LessonStepsQuery.Accessory> accessories;

    final List<LessonStepsQuery.Tool> tools;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; any of the four lists may be null.
     */
    public Lesson(String __typename, List<LessonStepsQuery.Step> steps, List<LessonStepsQuery.Bit> bits, List<LessonStepsQuery.Accessory> accessories, List<LessonStepsQuery.Tool> tools) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.steps = steps;
      this.bits = bits;
      this.accessories = accessories;
      this.tools = tools;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<LessonStepsQuery.Step> steps() {
      return this.steps;
    }

    public List<LessonStepsQuery.Bit> bits() {
      return this.bits;
    }

    public List<LessonStepsQuery.Accessory> accessories() {
      return this.accessories;
    }

    public List<LessonStepsQuery.Tool> tools() {
      return this.tools;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // For each list, the ListWriter is called with the items; each element is written as a
          // nested object through its own marshaller. The raw List is cast because the ListWriter
          // interface is not generic.
          writer.writeList($responseFields[1], steps, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // Steps are written in list order, so a parse then marshal round trip keeps the
              // order the server sent.
              for (LessonStepsQuery.Step $item : (List<LessonStepsQuery.Step>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          writer.writeList($responseFields[2], bits, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (LessonStepsQuery.Bit $item : (List<LessonStepsQuery.Bit>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          writer.writeList($responseFields[3], accessories, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (LessonStepsQuery.Accessory $item : (List<LessonStepsQuery.Accessory>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          writer.writeList($responseFields[4], tools, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (LessonStepsQuery.Tool $item : (List<LessonStepsQuery.Tool>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Concatenates each list's own toString, so the text grows with the number of steps, bits,
        // accessories and tools.
        $toString = "Lesson{"
          + "__typename=" + __typename + ", "
          + "steps=" + steps + ", "
          + "bits=" + bits + ", "
          + "accessories=" + accessories + ", "
          + "tools=" + tools
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LessonStepsQuery.Lesson) {
        LessonStepsQuery.Lesson that = (LessonStepsQuery.Lesson) o;
        // __typename is compared without a null check because the constructor guarantees it is
        // non-null; each list is compared null-safely.
        return this.__typename.equals(that.__typename)
         && (this.steps == null ? that.steps == null : this.steps.equals(that.steps))
         && (this.bits == null ? that.bits == null : this.bits.equals(that.bits))
         && (this.accessories == null ? that.accessories == null : this.accessories.equals(that.accessories))
         && (this.tools == null ? that.tools == null : this.tools.equals(that.tools));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds five fields into h, in the same order as the equals comparison. Each step multiplies
      // by 1000003, wrapping silently on int overflow, then XORs in the next field's hash, with 0
      // for a null list. Two empty lists give equal hashes, so objects differing only in which
      // list is empty can still hash alike.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (steps == null) ? 0 : steps.hashCode();
        h *= 1000003;
        h ^= (bits == null) ? 0 : bits.hashCode();
        h *= 1000003;
        h ^= (accessories == null) ? 0 : accessories.hashCode();
        h *= 1000003;
        h ^= (tools == null) ? 0 : tools.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LessonStepsQuery.Lesson> {
      /**
       * One mapper per element type; each is held for the mapper's lifetime and reused for every
       * element of its list.
       */
      final LessonStepsQuery.Step.Mapper stepFieldMapper = new LessonStepsQuery.Step.Mapper();

      final LessonStepsQuery.Bit.Mapper bitFieldMapper = new LessonStepsQuery.Bit.Mapper();

      final LessonStepsQuery.Accessory.Mapper accessoryFieldMapper = new LessonStepsQuery.Accessory.Mapper();

      final LessonStepsQuery.Tool.Mapper toolFieldMapper = new LessonStepsQuery.Tool.Mapper();

      @Override
      public LessonStepsQuery.Lesson map(ResponseReader reader) {
        // Fields are read in the same index order as the array; a missing or null __typename makes
        // the constructor at the end throw.
        final String __typename = reader.readString($responseFields[0]);
        // readList calls this ListReader once per element. Each element is then read as a nested
        // object by the shared Step mapper, and the results are collected in response order.
        final List<LessonStepsQuery.Step> steps = reader.readList($responseFields[1], new ResponseReader.ListReader<LessonStepsQuery.Step>() {
          @Override
          public LessonStepsQuery.Step read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<LessonStepsQuery.Step>() {
              @Override
              public LessonStepsQuery.Step read(ResponseReader reader) {
                return stepFieldMapper.map(reader);
              }
            });
          }
        });
        final List<LessonStepsQuery.Bit> bits = reader.readList($responseFields[2], new ResponseReader.ListReader<LessonStepsQuery.Bit>() {
          @Override
          public LessonStepsQuery.Bit read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<LessonStepsQuery.Bit>() {
              @Override
              public LessonStepsQuery.Bit read(ResponseReader reader) {
                return bitFieldMapper.map(reader);
              }
            });
          }
        });
        final List<LessonStepsQuery.Accessory> accessories = reader.readList($responseFields[3], new ResponseReader.ListReader<LessonStepsQuery.Accessory>() {
          @Override
          public LessonStepsQuery.Accessory read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<LessonStepsQuery.Accessory>() {
              @Override
              public LessonStepsQuery.Accessory read(ResponseReader reader) {
                return accessoryFieldMapper.map(reader);
              }
            });
          }
        });
        final List<LessonStepsQuery.Tool> tools = reader.readList($responseFields[4], new ResponseReader.ListReader<LessonStepsQuery.Tool>() {
          @Override
          public LessonStepsQuery.Tool read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<LessonStepsQuery.Tool>() {
              @Override
              public LessonStepsQuery.Tool read(ResponseReader reader) {
                return toolFieldMapper.map(reader);
              }
            });
          }
        });
        // The four lists are stored as the reader returned them, without a defensive copy in this
        // class.
        return new LessonStepsQuery.Lesson(__typename, steps, bits, accessories, tools);
      }
    }
  }

  /**
   * Step element: its own __typename plus the ProjectStep fragment, read from the same JSON
   * object.
   */
  public static class Step {
    /**
     * Both entries describe __typename; the marshaller and the mapper here only use index 0.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Non-null by construction, so marshaller, equals and hashCode use it directly.
     */
    private final LessonStepsQuery.Step.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Step(String __typename, LessonStepsQuery.Step.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public LessonStepsQuery.Step.Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename and then lets the fragment write its fields into the same writer, so the
     * fragment's fields appear flat in the step's JSON object and not nested under a key.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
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
      if (o instanceof LessonStepsQuery.Step) {
        LessonStepsQuery.Step that = (LessonStepsQuery.Step) o;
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
        h ^= __typename.hashCode();
        h *= 1000003;
        // Same multiply-then-XOR fold as the other classes: h = ((1 × 1000003) ^ typenameHash) ×
        // 1000003 ^ fragmentsHash.
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LessonStepsQuery.Step> {
      final LessonStepsQuery.Step.Fragments.Mapper fragmentsFieldMapper = new LessonStepsQuery.Step.Fragments.Mapper();

      @Override
      public LessonStepsQuery.Step map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is handed to the fragments mapper, so the fragment's fields are read
        // from the step's own JSON object right after __typename.
        final LessonStepsQuery.Step.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new LessonStepsQuery.Step(__typename, fragments);
      }
    }

    /**
     * Holds the ProjectStep fragment that was read from a step object; the constructor rejects
     * null, so every Step carries one.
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
            // writeFragment merges the fragment's fields into the enclosing object instead of
            // nesting them.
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
        if (o instanceof LessonStepsQuery.Step.Fragments) {
          LessonStepsQuery.Step.Fragments that = (LessonStepsQuery.Step.Fragments) o;
          return this.projectStep.equals(that.projectStep);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= projectStep.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<LessonStepsQuery.Step.Fragments> {
        /**
         * Fragment entry keyed on __typename; its type condition names "Step", which ties
         * ProjectStep to objects of that type.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<ResponseField.Condition>asList(ResponseField.Condition.typeCondition(new String[]{"Step"})))
        };

        final ProjectStep.Mapper projectStepFieldMapper = new ProjectStep.Mapper();

        @Override
        public LessonStepsQuery.Step.Fragments map(ResponseReader reader) {
          // readFragment checks the object's __typename against the type condition before calling
          // this ObjectReader, which delegates to the ProjectStep mapper.
          final ProjectStep projectStep = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<ProjectStep>() {
            @Override
            public ProjectStep read(ResponseReader reader) {
              return projectStepFieldMapper.map(reader);
            }
          });
          // The constructor's null check means a fragment that yields no ProjectStep ends mapping
          // of this step with an exception.
          return new LessonStepsQuery.Step.Fragments(projectStep);
        }
      }
    }
  }

  /**
   * Bit element: __typename plus an optional product of type Product.
   */
  public static class Bit {
    /**
     * Index 1 is the product object; its true flag makes it optional, so bits without a product
     * parse.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forObject("product", "product", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final LessonStepsQuery.Product product;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is required; product may be null.
     */
    public Bit(String __typename, LessonStepsQuery.Product product) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.product = product;
    }

    public String __typename() {
      return this.__typename;
    }

    public LessonStepsQuery.Product product() {
      return this.product;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null product is written as JSON null; otherwise it is nested under "product" with
          // the product's own fields.
          writer.writeObject($responseFields[1], product != null ? product.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Bit{"
          + "__typename=" + __typename + ", "
          + "product=" + product
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LessonStepsQuery.Bit) {
        LessonStepsQuery.Bit that = (LessonStepsQuery.Bit) o;
        // Null-safe product comparison: two bits with the same typename and null products are
        // equal.
        return this.__typename.equals(that.__typename)
         && (this.product == null ? that.product == null : this.product.equals(that.product));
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
        h ^= (product == null) ? 0 : product.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LessonStepsQuery.Bit> {
      /**
       * Reused for every bit parsed by this mapper.
       */
      final LessonStepsQuery.Product.Mapper productFieldMapper = new LessonStepsQuery.Product.Mapper();

      @Override
      public LessonStepsQuery.Bit map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // A JSON null product gives null here, which the Bit constructor accepts.
        final LessonStepsQuery.Product product = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<LessonStepsQuery.Product>() {
          @Override
          public LessonStepsQuery.Product read(ResponseReader reader) {
            return productFieldMapper.map(reader);
          }
        });
        return new LessonStepsQuery.Bit(__typename, product);
      }
    }
  }

  /**
   * Product reached through a bit: __typename plus the ProjectProduct fragment, read from the same
   * JSON object.
   */
  public static class Product {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final LessonStepsQuery.Product.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are required; the fragments object carries the product's actual name and
     * image data.
     */
    public Product(String __typename, LessonStepsQuery.Product.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public LessonStepsQuery.Product.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Writes the ProjectProduct fields flat into the product object, right after its
          // __typename.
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
      if (o instanceof LessonStepsQuery.Product) {
        LessonStepsQuery.Product that = (LessonStepsQuery.Product) o;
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
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LessonStepsQuery.Product> {
      final LessonStepsQuery.Product.Fragments.Mapper fragmentsFieldMapper = new LessonStepsQuery.Product.Fragments.Mapper();

      @Override
      public LessonStepsQuery.Product map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Passes the same reader along, so fragment fields come from the product object itself.
        final LessonStepsQuery.Product.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new LessonStepsQuery.Product(__typename, fragments);
      }
    }

    /**
     * Holds the ProjectProduct fragment for a Product; the constructor rejects null.
     */
    public static class Fragments {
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
            // Fragment fields are merged into the enclosing product object on output.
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
        if (o instanceof LessonStepsQuery.Product.Fragments) {
          LessonStepsQuery.Product.Fragments that = (LessonStepsQuery.Product.Fragments) o;
          return this.projectProduct.equals(that.projectProduct);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= projectProduct.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<LessonStepsQuery.Product.Fragments> {
        /**
         * Type condition "Product" ties the ProjectProduct fragment to product objects.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<ResponseField.Condition>asList(ResponseField.Condition.typeCondition(new String[]{"Product"})))
        };

        final ProjectProduct.Mapper projectProductFieldMapper = new ProjectProduct.Mapper();

        @Override
        public LessonStepsQuery.Product.Fragments map(ResponseReader reader) {
          // Delegates to the shared ProjectProduct mapper after the reader has checked the type
          // condition.
          final ProjectProduct projectProduct = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<ProjectProduct>() {
            @Override
            public ProjectProduct read(ResponseReader reader) {
              return projectProductFieldMapper.map(reader);
            }
          });
          return new LessonStepsQuery.Product.Fragments(projectProduct);
        }
      }
    }
  }

  /**
   * Accessory element: same shape as Bit, but its product is a Product1, a separate class with the
   * same structure.
   */
  public static class Accessory {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forObject("product", "product", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Typed as Product1, not Product, so a bit's product and an accessory's product carrying the
     * same data never compare equal: each equals checks instanceof against its own class.
     */
    final LessonStepsQuery.Product1 product;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Accessory(String __typename, LessonStepsQuery.Product1 product) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.product = product;
    }

    public String __typename() {
      return this.__typename;
    }

    public LessonStepsQuery.Product1 product() {
      return this.product;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Mirrors Bit: a null product is written as JSON null.
          writer.writeObject($responseFields[1], product != null ? product.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Accessory{"
          + "__typename=" + __typename + ", "
          + "product=" + product
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LessonStepsQuery.Accessory) {
        LessonStepsQuery.Accessory that = (LessonStepsQuery.Accessory) o;
        return this.__typename.equals(that.__typename)
         && (this.product == null ? that.product == null : this.product.equals(that.product));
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
        h ^= (product == null) ? 0 : product.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LessonStepsQuery.Accessory> {
      /**
       * Reused for every accessory this mapper parses.
       */
      final LessonStepsQuery.Product1.Mapper product1FieldMapper = new LessonStepsQuery.Product1.Mapper();

      @Override
      public LessonStepsQuery.Accessory map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // A JSON null product gives null, which the Accessory constructor accepts.
        final LessonStepsQuery.Product1 product = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<LessonStepsQuery.Product1>() {
          @Override
          public LessonStepsQuery.Product1 read(ResponseReader reader) {
            return product1FieldMapper.map(reader);
          }
        });
        return new LessonStepsQuery.Accessory(__typename, product);
      }
    }
  }

  /**
   * Product under an accessory; it duplicates Product field for field, so a change to one has to
   * be made in both to keep them alike.
   */
  public static class Product1 {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final LessonStepsQuery.Product1.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Product1(String __typename, LessonStepsQuery.Product1.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public LessonStepsQuery.Product1.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Writes __typename and then the ProjectProduct fields flat in the same object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Product1{"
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
      // Accepts only Product1, never Product, even when the two hold identical fragments.
      if (o instanceof LessonStepsQuery.Product1) {
        LessonStepsQuery.Product1 that = (LessonStepsQuery.Product1) o;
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
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LessonStepsQuery.Product1> {
      final LessonStepsQuery.Product1.Fragments.Mapper fragmentsFieldMapper = new LessonStepsQuery.Product1.Fragments.Mapper();

      @Override
      public LessonStepsQuery.Product1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Reads the fragment from the same reader, so its fields come from this product object.
        final LessonStepsQuery.Product1.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new LessonStepsQuery.Product1(__typename, fragments);
      }
    }

    /**
     * ProjectProduct holder for Product1; required and checked in the constructor.
     */
    public static class Fragments {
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
        if (o instanceof LessonStepsQuery.Product1.Fragments) {
          LessonStepsQuery.Product1.Fragments that = (LessonStepsQuery.Product1.Fragments) o;
          return this.projectProduct.equals(that.projectProduct);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= projectProduct.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<LessonStepsQuery.Product1.Fragments> {
        /**
         * Same "Product" type condition as the Product fragments mapper.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<ResponseField.Condition>asList(ResponseField.Condition.typeCondition(new String[]{"Product"})))
        };

        final ProjectProduct.Mapper projectProductFieldMapper = new ProjectProduct.Mapper();

        @Override
        public LessonStepsQuery.Product1.Fragments map(ResponseReader reader) {
          // Delegates to the ProjectProduct mapper, and the constructor below rejects a null
          // result.
          final ProjectProduct projectProduct = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<ProjectProduct>() {
            @Override
            public ProjectProduct read(ResponseReader reader) {
              return projectProductFieldMapper.map(reader);
            }
          });
          return new LessonStepsQuery.Product1.Fragments(projectProduct);
        }
      }
    }
  }

  /**
   * Tool element: required __typename and an optional name string, with no fragment.
   */
  public static class Tool {
    /**
     * Index 1 is the name; its true flag makes it optional.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
        ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String name;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tool(String __typename, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // name may be null; only __typename is checked.
      this.name = name;
    }

    public String __typename() {
      return this.__typename;
    }

    public String name() {
      return this.name;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // A null name is written as JSON null.
          writer.writeString($responseFields[1], name);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tool{"
          + "__typename=" + __typename + ", "
          + "name=" + name
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof LessonStepsQuery.Tool) {
        LessonStepsQuery.Tool that = (LessonStepsQuery.Tool) o;
        // Null-safe name comparison: two tools with the same typename and no name are equal.
        return this.__typename.equals(that.__typename)
         && (this.name == null ? that.name == null : this.name.equals(that.name));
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
        // With a null name this contributes 0, so h = (1000003 ^ typenameHash) × 1000003, with int
        // overflow wrapping silently.
        h ^= (name == null) ? 0 : name.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<LessonStepsQuery.Tool> {
      @Override
      public LessonStepsQuery.Tool map(ResponseReader reader) {
        // Reads both strings directly by index; a missing __typename makes the constructor throw,
        // while a missing name stays null.
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        return new LessonStepsQuery.Tool(__typename, name);
      }
    }
  }
}
