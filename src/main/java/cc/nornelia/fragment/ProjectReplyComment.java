/*
 * Holds an immutable comment read from a GraphQL response: its body and an optional owner whose
 * data comes from the Author fragment. ProjectReplyComment.Mapper reads __typename and body, then
 * passes the owner object to Owner.Mapper. Owner.Mapper reads the owner's __typename and hands the
 * same reader to Fragments.Mapper, so the Author fields are read from the owner object itself.
 * Writing runs through the marshallers in the same chain and order. As in the other fragment
 * classes, each object caches its toString and hashCode after first use.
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

import java.util.Arrays;
import java.util.Collections;

public class ProjectReplyComment implements GraphqlFragment {
  /**
   * The owner selection takes its fields from the Author fragment spread instead of listing them.
   * That is why Owner holds nothing besides __typename and its Fragments.
   */
  public static final String FRAGMENT_DEFINITION = "fragment ProjectReplyComment on Comment {\n"
      + "  __typename\n"
      + "  body\n"
      + "  owner {\n"
      + "    __typename\n"
      + "    ...Author\n"
      + "  }\n"
      + "}";

  /**
   * The marshaller and Mapper use entries 0 to 2 by position. Only __typename is marked
   * non-optional, matching the constructor's null check.
   */
  static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
      ResponseField.forString("body", "body", null, true, Collections.<Condition>emptyList()),
      ResponseField.forObject("owner", "owner", null, true, Collections.<Condition>emptyList())
  };

  final String __typename;

  final String body;

  final ProjectReplyComment.Owner owner;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * body and owner may be null; __typename may not.
   */
  public ProjectReplyComment(String __typename, String body, ProjectReplyComment.Owner owner) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.body = body;
    this.owner = owner;
  }

  public String __typename() {
    return this.__typename;
  }

  public String body() {
    return this.body;
  }

  public ProjectReplyComment.Owner owner() {
    return this.owner;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], body);
        // A null owner has no marshaller, so null is written in its place.
        writer.writeObject($responseFields[2], owner != null ? owner.marshaller() : null);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "ProjectReplyComment{"
        + "__typename=" + __typename + ", "
        + "body=" + body + ", "
        + "owner=" + owner
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ProjectReplyComment) {
      ProjectReplyComment that = (ProjectReplyComment) o;
      // __typename is never null, so it is compared directly. body and owner are compared
      // null-safely, and owner equality goes down through Fragments to Author.equals.
      return this.__typename.equals(that.__typename)
       && (this.body == null ? that.body == null : this.body.equals(that.body))
       && (this.owner == null ? that.owner == null : this.owner.equals(that.owner));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-then-XOR scheme as elsewhere: h goes from 1 to 1000003, is XORed with
    // the typename hash, multiplied by 1000003 and XORed with the body hash (0 for null), then the
    // step repeats for owner. The hash is written before the flag so a thread seeing the flag also
    // sees the hash.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= (body == null) ? 0 : body.hashCode();
      h *= 1000003;
      h ^= (owner == null) ? 0 : owner.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Unlike the outer optional fields, fragments here is required, so an Owner can never be built
   * without an Author.
   */
  public static class Owner {
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList())
    };

    final String __typename;

    private final ProjectReplyComment.Owner.Fragments fragments;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Owner(String __typename, ProjectReplyComment.Owner.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A null fragments value throws here, and Fragments in turn rejects a null author.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public ProjectReplyComment.Owner.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // After __typename is written, the fragment's marshaller writes the Author fields into
          // this same owner object rather than into a nested one.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Owner{"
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
      if (o instanceof ProjectReplyComment.Owner) {
        ProjectReplyComment.Owner that = (ProjectReplyComment.Owner) o;
        // The constructor makes both fields non-null, so neither needs a null check.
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

    public static final class Mapper implements ResponseFieldMapper<ProjectReplyComment.Owner> {
      final ProjectReplyComment.Owner.Fragments.Mapper fragmentsFieldMapper = new ProjectReplyComment.Owner.Fragments.Mapper();

      @Override
      public ProjectReplyComment.Owner map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The reader for the owner object is passed on unchanged, so Fragments.Mapper reads the
        // Author fields from that same object.
        final ProjectReplyComment.Owner.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new ProjectReplyComment.Owner(__typename, fragments);
      }
    }

    /**
     * Collects the fragment spreads on the owner. Here there is only Author, which must be
     * present.
     */
    public static class Fragments {
      final Author author;

      private transient volatile String $toString;

      private transient volatile int $hashCode;

      private transient volatile boolean $hashCodeMemoized;

      public Fragments(Author author) {
        this.author = Utils.checkNotNull(author, "author == null");
      }

      public Author author() {
        return this.author;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // writeFragment lets Author's marshaller write its fields straight into the enclosing
            // object's writer.
            writer.writeFragment(author.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "author=" + author
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof ProjectReplyComment.Owner.Fragments) {
          ProjectReplyComment.Owner.Fragments that = (ProjectReplyComment.Owner.Fragments) o;
          return this.author.equals(that.author);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= author.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      public static final class Mapper implements ResponseFieldMapper<ProjectReplyComment.Owner.Fragments> {
        /**
         * The single entry is a fragment field keyed on __typename with a type condition naming
         * Person, which ties the Author fragment to owners of that type.
         */
        static final ResponseField[] $responseFields = {
            ResponseField.forFragment("__typename", "__typename", Arrays.<Condition>asList(Condition.typeCondition(new String[]{"Person"})))
        };

        final Author.Mapper authorFieldMapper = new Author.Mapper();

        @Override
        public ProjectReplyComment.Owner.Fragments map(ResponseReader reader) {
          // readFragment calls this reader to build the Author. Its result goes straight to the
          // constructor, which throws if it is null.
          final Author author = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<Author>() {
            @Override
            public Author read(ResponseReader reader) {
              return authorFieldMapper.map(reader);
            }
          });
          return new ProjectReplyComment.Owner.Fragments(author);
        }
      }
    }
  }

  public static final class Mapper implements ResponseFieldMapper<ProjectReplyComment> {
    /**
     * Created once per mapper and reused for every owner it reads.
     */
    final ProjectReplyComment.Owner.Mapper ownerFieldMapper = new ProjectReplyComment.Owner.Mapper();

    @Override
    public ProjectReplyComment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String body = reader.readString($responseFields[1]);
      final ProjectReplyComment.Owner owner = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<ProjectReplyComment.Owner>() {
        @Override
        public ProjectReplyComment.Owner read(ResponseReader reader) {
          return ownerFieldMapper.map(reader);
        }
      });
      return new ProjectReplyComment(__typename, body, owner);
    }
  }
}
