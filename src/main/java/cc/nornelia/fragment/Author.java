/*
 * Holds the username and avatar of a Person as read for the Author fragment of a GraphQL response,
 * and writes them back out. Mapper reads the three fields in the order of $responseFields, the
 * constructor rejects a null __typename or username, and the marshaller writes the fields back
 * through the same entries; avatar may be null throughout. toString and hashCode are computed once
 * and cached, which holds up because every data field is final.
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

public class Author implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment Author on Person {\n"
      + "  __typename\n"
      + "  username\n"
      + "  avatar\n"
      + "}";

  /**
   * Indices 0 to 2 are used by both the mapper and the marshaller, so the order must stay fixed;
   * the boolean marks avatar as the only optional field.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
    ResponseField.forString("username", "username", null, false, Collections.<Condition>emptyList()),
    ResponseField.forString("avatar", "avatar", null, true, Collections.<Condition>emptyList())
  };

  final String __typename;

  final String username;

  final String avatar;

  /**
   * The cache fields are transient so they are not serialized, and volatile so a value cached by
   * one thread is seen by others.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public Author(String __typename, String username, String avatar) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.username = Utils.checkNotNull(username, "username == null");
    this.avatar = avatar;
  }

  public String __typename() {
    return this.__typename;
  }

  public String username() {
    return this.username;
  }

  public String avatar() {
    return this.avatar;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], username);
        writer.writeString($responseFields[2], avatar);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "Author{"
        + "__typename=" + __typename + ", "
        + "username=" + username + ", "
        + "avatar=" + avatar
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Author) {
      Author that = (Author) o;
      return this.__typename.equals(that.__typename)
       && this.username.equals(that.username)
       && (this.avatar == null ? that.avatar == null : this.avatar.equals(that.avatar));
    }
    return false;
  }

  /**
   * Each step multiplies by 1000003 and XORs in one field's hash, with a null avatar counting as
   * 0; the flag is set after the hash is stored, so a reader that sees it true also sees the hash.
   */
  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= username.hashCode();
      h *= 1000003;
      h ^= (avatar == null) ? 0 : avatar.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<Author> {
    @Override
    public Author map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String username = reader.readString($responseFields[1]);
      final String avatar = reader.readString($responseFields[2]);
      return new Author(__typename, username, avatar);
    }
  }
}
