/*
 * Holds the result of a GraphQL fragment that selects a lesson's `__typename` and its `tags`
 * object, which carries three string lists, and converts between that response shape and Java
 * objects. Each nested `Mapper` reads fields from a `ResponseReader` in the order of its
 * `$responseFields` array and builds a value. Each `marshaller()` writes the same fields back
 * through a `ResponseWriter` using the same descriptors. The outer `Mapper` hands the nested
 * object to `Tags.Mapper`. Both classes compute `toString` and `hashCode` once from their final
 * fields and cache the results.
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

public class GraphLessonTags implements GraphqlFragment {
  /**
   * GraphQL text of this selection; its field names match the entries of both `$responseFields`
   * arrays.
   */
  public static final String FRAGMENT_DEFINITION = "fragment GraphLessonTags on GraphLesson {\n"
      + "  __typename\n"
      + "  tags {\n"
      + "    __typename\n"
      + "    difficulties\n"
      + "    grades\n"
      + "    subjects\n"
      + "  }\n"
      + "}";

  /**
   * Fixed order: index 0 is the required `__typename`, index 1 is the optional `tags` object.
   * `marshal` and `map` both address entries by index, so any reordering must change all three
   * places together.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forObject("tags", "tags", null, true, Collections.<Condition>emptyList())
  };

  final String __typename;

  final Tags tags;

  /**
   * Built on first call; volatile so a value cached by one thread is seen by others, though two
   * threads may each compute it once.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Separate flag because a computed hash of 0 is a valid result and so cannot mark "not yet
   * computed".
   */
  private transient volatile boolean $hashCodeMemoized;

  public GraphLessonTags(String __typename, Tags tags) {
    // `__typename` must be non-null, otherwise `checkNotNull` throws; `tags` is allowed to be
    // null.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.tags = tags;
  }

  public String __typename() {
    return this.__typename;
  }

  public Tags tags() {
    return this.tags;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // A null `tags` is written as a null object instead of calling `marshaller()` on it.
        writer.writeObject($responseFields[1], tags != null ? tags.marshaller() : null);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "GraphLessonTags{"
        + "__typename=" + __typename + ", "
        + "tags=" + tags
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GraphLessonTags) {
      GraphLessonTags that = (GraphLessonTags) o;
      // `__typename` is compared directly because the constructor guarantees it is non-null;
      // `tags` is compared null-safely.
      return this.__typename.equals(that.__typename)
       && (this.tags == null ? that.tags == null : this.tags.equals(that.tags));
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Start at 1, then for each field multiply by 1000003 and XOR in that field's hash, with
      // null contributing 0. With `tags` null the result is `(1000003 ^ __typename.hashCode()) *
      // 1000003`.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (tags == null) ? 0 : tags.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static class Tags {
    /**
     * Index 0 is the required `__typename`; indices 1 to 3 are the optional lists, in the order
     * `marshal` and `Mapper.map` use them.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forList("difficulties", "difficulties", null, true, Collections.<Condition>emptyList()),
        ResponseField.forList("grades", "grades", null, true, Collections.<Condition>emptyList()),
        ResponseField.forList("subjects", "subjects", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final List<String> difficulties;

    final List<String> grades;

    final List<String> subjects;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tags(String __typename, List<String> difficulties, List<String> grades,
        List<String> subjects) {
      // Same rule as the outer class: only `__typename` is checked for null, while each list may
      // be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.difficulties = difficulties;
      this.grades = grades;
      this.subjects = subjects;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<String> difficulties() {
      return this.difficulties;
    }

    public List<String> grades() {
      return this.grades;
    }

    public List<String> subjects() {
      return this.subjects;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each list is emitted through a `ListWriter` that writes every element as a string,
          // keeping the element order.
          writer.writeList($responseFields[1], difficulties, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              // The raw `items` argument is the list passed to `writeList` just above, so casting
              // it to `List<String>` matches the field's type.
              for (String item : (List<String>) items) {
                listItemWriter.writeString(item);
              }
            }
          });
          writer.writeList($responseFields[2], grades, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (String item : (List<String>) items) {
                listItemWriter.writeString(item);
              }
            }
          });
          writer.writeList($responseFields[3], subjects, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (String item : (List<String>) items) {
                listItemWriter.writeString(item);
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Tags{"
          + "__typename=" + __typename + ", "
          + "difficulties=" + difficulties + ", "
          + "grades=" + grades + ", "
          + "subjects=" + subjects
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Tags) {
        Tags that = (Tags) o;
        // All four fields must match; lists are compared null-safely and by `List.equals`, which
        // is element by element in order.
        return this.__typename.equals(that.__typename)
         && (this.difficulties == null ? that.difficulties == null : this.difficulties.equals(that.difficulties))
         && (this.grades == null ? that.grades == null : this.grades.equals(that.grades))
         && (this.subjects == null ? that.subjects == null : this.subjects.equals(that.subjects));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Same multiply-and-XOR scheme as the outer class, applied over four fields in declaration
        // order; a null list adds 0.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (difficulties == null) ? 0 : difficulties.hashCode();
        h *= 1000003;
        h ^= (grades == null) ? 0 : grades.hashCode();
        h *= 1000003;
        h ^= (subjects == null) ? 0 : subjects.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the four fields in descriptor order, with each list element read as a string, then
     * passes them to the constructor, which rejects a null `__typename`.
     */
    public static final class Mapper implements ResponseFieldMapper<Tags> {
      @Override
      public Tags map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final List<String> difficulties = reader.readList($responseFields[1], new ResponseReader.ListReader<String>() {
          @Override
          public String read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readString();
          }
        });
        final List<String> grades = reader.readList($responseFields[2], new ResponseReader.ListReader<String>() {
          @Override
          public String read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readString();
          }
        });
        final List<String> subjects = reader.readList($responseFields[3], new ResponseReader.ListReader<String>() {
          @Override
          public String read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readString();
          }
        });
        return new Tags(__typename, difficulties, grades, subjects);
      }
    }
  }

  public static final class Mapper implements ResponseFieldMapper<GraphLessonTags> {
    /**
     * A single `Tags.Mapper` is created per outer `Mapper` and reused for every nested read.
     */
    final Tags.Mapper tagsFieldMapper = new Tags.Mapper();

    @Override
    public GraphLessonTags map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // `readObject` calls the `ObjectReader` with a reader positioned on the nested object, which
      // is handed to `tagsFieldMapper`.
      final Tags tags = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Tags>() {
        @Override
        public Tags read(ResponseReader reader) {
          return tagsFieldMapper.map(reader);
        }
      });
      // The constructor rejects a null `__typename` but keeps a null `tags` as read.
      return new GraphLessonTags(__typename, tags);
    }
  }
}
