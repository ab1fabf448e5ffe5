/*
 * Holds the three fields selected by FRAGMENT_DEFINITION (__typename, name and slug) as an
 * immutable value. Mapper reads them from a ResponseReader by position in $responseFields, and
 * marshaller() writes them back by the same positions, so that array ties the two together. equals
 * and hashCode cover all three fields; the hash and the toString text are cached after their first
 * use.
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

public class KitTag implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment KitTag on Kit {\n"
      + "  __typename\n"
      + "  name\n"
      + "  slug\n"
      + "}";

  /**
   * Both map and marshal use indices 0 to 2. Only __typename is non-optional, which matches the
   * constructor's null check.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<Condition>emptyList()),
      ResponseField.forString("slug", "slug", null, true, Collections.<Condition>emptyList())
  };

  final String __typename;

  final String name;

  final String slug;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Written after $hashCode, so any thread that reads it as true also sees the stored hash.
   */
  private transient volatile boolean $hashCodeMemoized;

  public KitTag(String __typename, String name, String slug) {
    // Throws if __typename is null; name and slug may be null.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.name = name;
    this.slug = slug;
  }

  public String __typename() {
    return this.__typename;
  }

  public String name() {
    return this.name;
  }

  public String slug() {
    return this.slug;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], name);
        writer.writeString($responseFields[2], slug);
      }
    };
  }

  @Override
  public String toString() {
    // The fields are final, so a string cached on the first call stays correct for later calls.
    if ($toString == null) {
      $toString = "KitTag{"
        + "__typename=" + __typename + ", "
        + "name=" + name + ", "
        + "slug=" + slug
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof KitTag) {
      KitTag that = (KitTag) o;
      // __typename is never null, so it is compared directly; name and slug are compared
      // null-safely, and two nulls count as equal.
      return this.__typename.equals(that.__typename)
       && (this.name == null ? that.name == null : this.name.equals(that.name))
       && (this.slug == null ? that.slug == null : this.slug.equals(that.slug));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Start at 1, then for each field multiply by 1000003 and XOR in the field's hash, using 0 for
    // null. With name and slug both null, the result is (1000003 ^ t) multiplied by 1000003 twice
    // more in wrapping int arithmetic, where t is the __typename hash.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (name == null) ? 0 : name.hashCode();
      h *= 1000003;
      h ^= (slug == null) ? 0 : slug.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<KitTag> {
    @Override
    public KitTag map(ResponseReader reader) {
      // Reads each field by position in $responseFields; a null __typename makes the constructor
      // throw.
      final String __typename = reader.readString($responseFields[0]);
      final String name = reader.readString($responseFields[1]);
      final String slug = reader.readString($responseFields[2]);
      return new KitTag(__typename, name, slug);
    }
  }
}
