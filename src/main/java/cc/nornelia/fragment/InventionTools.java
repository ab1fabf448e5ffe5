/*
 * Holds an Invention's list of tools, each with a __typename and a nullable name, as read from a
 * GraphQL response. Mapper reads __typename, then reads each list item as an object through
 * Tool.Mapper. marshaller() writes the same entries in the same order, with each Tool as a nested
 * object. Each data class caches toString and hashCode after first use.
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

public class InventionTools implements GraphqlFragment {
  /**
   * Query text. tools is a list of objects selecting __typename and name, matching the entries in
   * the two $responseFields tables.
   */
  public static final String FRAGMENT_DEFINITION = "fragment InventionTools on Invention {\n"
      + "  __typename\n"
      + "  tools {\n"
      + "    __typename\n"
      + "    name\n"
      + "  }\n"
      + "}";

  /**
   * Index 0 is the non-null __typename and index 1 the nullable tools list; map and marshal
   * address them by index.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forList("tools", "tools", null, true, Collections.<Condition>emptyList())
  };

  final String __typename;

  /**
   * Null when the response has no tools; the constructor stores it as passed.
   */
  final List<InventionTools.Tool> tools;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Set after $hashCode is written, so a thread that reads true also sees the stored hash.
   */
  private transient volatile boolean $hashCodeMemoized;

  public InventionTools(String __typename, List<InventionTools.Tool> tools) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.tools = tools;
  }

  public String __typename() {
    return this.__typename;
  }

  public List<InventionTools.Tool> tools() {
    return this.tools;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeList($responseFields[1], tools, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            // The raw list is cast back, so every element must be a Tool.
            for (InventionTools.Tool $item : (List<InventionTools.Tool>) items) {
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
      $toString = "InventionTools{"
        + "__typename=" + __typename + ", "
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
    if (o instanceof InventionTools) {
      InventionTools that = (InventionTools) o;
      // Lists compare element by element through List.equals, so order matters and each Tool is
      // compared by its own equals.
      return this.__typename.equals(that.__typename)
       && (this.tools == null ? that.tools == null : this.tools.equals(that.tools));
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // For each field: multiply by 1000003, then XOR the field's hash; a null list adds 0.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (tools == null) ? 0 : tools.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * One element of tools: __typename is required and name may be null.
   */
  public static class Tool {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("name", "name", null, true, Collections.<Condition>emptyList())
    };

    final String __typename;

    final String name;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Tool(String __typename, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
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
      if (o instanceof InventionTools.Tool) {
        InventionTools.Tool that = (InventionTools.Tool) o;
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
        h ^= (name == null) ? 0 : name.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the two Tool fields from one list item object; it is stateless and shared across
     * items.
     */
    public static final class Mapper implements ResponseFieldMapper<InventionTools.Tool> {
      @Override
      public InventionTools.Tool map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        return new InventionTools.Tool(__typename, name);
      }
    }
  }

  /**
   * Entry point; creates one Tool.Mapper and uses it for every list item.
   */
  public static final class Mapper implements ResponseFieldMapper<InventionTools> {
    final InventionTools.Tool.Mapper toolFieldMapper = new InventionTools.Tool.Mapper();

    @Override
    public InventionTools map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // Each item is read as a nested object and handed to Tool.Mapper; the constructor accepts a
      // null list.
      final List<InventionTools.Tool> tools = reader.readList($responseFields[1], new ResponseReader.ListReader<InventionTools.Tool>() {
        @Override
        public InventionTools.Tool read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<InventionTools.Tool>() {
            @Override
            public InventionTools.Tool read(ResponseReader reader) {
              return toolFieldMapper.map(reader);
            }
          });
        }
      });
      return new InventionTools(__typename, tools);
    }
  }
}
