// Stand-in for the app's backend: the GraphQL half of the stub server (graphql-java over
// stub/schema.graphqls), resolving the app's queries on StubServer's in-memory state.
package cc.nornelia.stub;

import static cc.nornelia.stub.StubServer.comments;
import static cc.nornelia.stub.StubServer.find;
import static cc.nornelia.stub.StubServer.list;
import static cc.nornelia.stub.StubServer.num;
import static cc.nornelia.stub.StubServer.str;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

@SuppressWarnings("unchecked")
class StubGraph {
    static final int PAGE_SIZE = 20;

    private final GraphQL graphQL;

    StubGraph() {
        DataFetcher<Object> self = DataFetchingEnvironment::getSource;
        DataFetcher<Object> liked = e -> StubServer.liked(e.getGraphQlContext().get("me"), src(e));
        DataFetcher<Object> product = e -> StubServer.product(e.getSource());
        DataFetcher<Object> image = e -> src(e).get("image");
        DataFetcher<Object> images = e -> List.of(src(e).get("image"));
        DataFetcher<Object> id = e -> src(e).get("id");
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                .type("Query", t -> t
                        .dataFetcher("inventionSearch", e -> search(list("inventions"), e))
                        .dataFetcher("lessonSearch", e -> search(list("lessons"), e))
                        .dataFetcher("invention", e -> find(list("inventions"), "slug", e.getArgument("slug")))
                        .dataFetcher("lesson", e -> find(list("lessons"), "slug", e.getArgument("slug")))
                        .dataFetcher("kits", e -> list("products").stream().filter(p -> "Kit".equals(p.get("type")))
                                .collect(Collectors.toList())))
                .type("Invention", t -> t
                        .dataFetcher("likedByUser", liked)
                        .dataFetcher("comments", e -> comments("on", num(src(e).get("norneliaId"))))
                        .dataFetcher("products", e -> StubServer.products(src(e).get("products"))))
                .type("GraphLesson", t -> t.dataFetcher("likedByUser", liked))
                .type("Comment", t -> t
                        .dataFetcher("comments", e -> comments("re", num(src(e).get("id"))))
                        .dataFetcher("commentsCount", e -> comments("re", num(src(e).get("id"))).size()))
                // people, images and tools are plain strings in the data: a username, a URL, a name
                .type("Person", t -> t.dataFetcher("username", self).dataFetcher("avatar", e -> null))
                .type("Image", t -> t.dataFetcher("url", self))
                .type("Tool", t -> t.dataFetcher("name", self))
                .type("LessonBit", t -> t.dataFetcher("product", product))
                .type("LessonAccessory", t -> t.dataFetcher("product", product))
                .type("Product", t -> t.dataFetcher("shopImage", image).dataFetcher("images", images))
                .type("Kit", t -> t.dataFetcher("norneliaId", id).dataFetcher("images", images)
                        .dataFetcher("bits", e -> StubServer.products(src(e).get("bits"))))
                .type("Bit", t -> t.dataFetcher("norneliaId", id).dataFetcher("images", images))
                .build();
        graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(
                new SchemaParser().parse(StubServer.read("stub/schema.graphqls")), wiring)).build();
    }

    Map<String, Object> execute(Map<String, Object> body, Map<String, Object> me) {
        Map<String, Object> variables = (Map<String, Object>) body.get("variables");
        return graphQL.execute(ExecutionInput.newExecutionInput()
                .query(str(body.get("query")))
                .operationName((String) body.get("operationName"))
                .variables(variables == null ? Map.of() : variables)
                .graphQLContext(Map.of("me", me == null ? Map.of() : me))
                .build()).toSpecification();
    }

    private static Map<String, Object> src(DataFetchingEnvironment e) {
        return e.getSource();
    }

    /**
     * Pages of 20 from 1. q: "popular" (most liked first), "recent" (newest first) or a keyword in
     * the name or description; tags: "featured" or one of the project's tags; kit: the slug of a kit
     * among the project's products (lessons: bits and accessories).
     */
    private static List<Map<String, Object>> search(List<Map<String, Object>> projects, DataFetchingEnvironment e) {
        String q = str(e.getArgument("q")).trim().toLowerCase();
        String tag = str(e.getArgument("tags")).trim().toLowerCase();
        String kit = str(e.getArgument("kit")).trim();
        Integer page = e.getArgument("page");
        Stream<Map<String, Object>> s = projects.stream();
        if (!q.isEmpty() && !q.equals("popular") && !q.equals("recent")) {
            s = s.filter(p -> (str(p.get("name")) + "\n" + str(p.get("description"))).toLowerCase().contains(q));
        }
        if (tag.equals("featured")) {
            s = s.filter(p -> Boolean.TRUE.equals(p.get("featured")));
        } else if (!tag.isEmpty()) {
            s = s.filter(p -> tags(p).contains(tag));
        }
        if (!kit.isEmpty()) {
            Map<String, Object> k = find(list("products"), "slug", kit);
            s = s.filter(p -> k != null && StubServer.ids(p, "products", "bits", "accessories").contains(k.get("id")));
        }
        if (q.equals("popular")) {
            s = s.sorted(Comparator.comparing((Map<String, Object> p) -> num(p.get("likeCount"))).reversed());
        } else if (q.equals("recent")) {
            s = s.sorted(Comparator.comparing((Map<String, Object> p) -> str(p.get("date"))).reversed());
        }
        return s.skip((long) (Math.max(page == null ? 1 : page, 1) - 1) * PAGE_SIZE).limit(PAGE_SIZE).collect(Collectors.toList());
    }

    /** An invention's tags string split on commas, or a lesson's subjects, grades and difficulties. */
    private static List<String> tags(Map<String, Object> p) {
        Object tags = p.get("tags");
        Stream<Object> all = tags instanceof Map
                ? ((Map<String, List<Object>>) tags).values().stream().flatMap(List::stream)
                : Arrays.stream(str(tags).split(","));
        return all.map(t -> str(t).trim().toLowerCase()).collect(Collectors.toList());
    }
}
