/*
 * Holds an Invention's __typename and its tags string. Mapper reads them and marshaller() writes
 * them through the two entries of $responseFields, in index order. toString and hashCode are
 * computed on first use and cached.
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

public class InventionTags implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment InventionTags on Invention {\n"
      + "  __typename\n"
      + "  tags\n"
      + "}";

  /**
   * Index 0 is the non-null __typename and index 1 the nullable tags; map and marshal rely on this
   * order.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("tags", "tags", null, true, Collections.<Condition>emptyList())
  };

  final String __typename;

  final String tags;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public InventionTags(String __typename, String tags) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    // tags may be null; only __typename is checked.
    this.tags = tags;
  }

  public String __typename() {
    return this.__typename;
  }

  public String tags() {
    return this.tags;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], tags);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "InventionTags{"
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
    if (o instanceof InventionTags) {
      InventionTags that = (InventionTags) o;
      // Two objects are equal when __typename matches and tags match, with two null tags counted
      // as equal.
      return this.__typename.equals(that.__typename)
       && (this.tags == null ? that.tags == null : this.tags.equals(that.tags));
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Null tags add 0, so the hash is then (1000003 ^ __typename.hashCode()) * 1000003, wrapping
      // on overflow.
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

  /**
   * Stateless, so one instance can serve any number of reads.
   */
  public static final class Mapper implements ResponseFieldMapper<InventionTags> {
    @Override
    public InventionTags map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String tags = reader.readString($responseFields[1]);
      return new InventionTags(__typename, tags);
    }
  }
}
