/*
 * Calls the GraphQL client singleton against the test server and checks lists, searches, project
 * details, build contents and kit tags by their slugs, counts and names. Each observable is turned
 * into a single value by blocking, so a call that emits an error, or does not emit exactly one
 * value, fails the test at that point. The last test builds a NetworkGraphQL directly and sends it
 * a query whose document was swapped, to see a server-side GraphQL error arrive as an
 * ApolloException.
 */
package cc.nornelia.android.apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.exception.ApolloException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cc.nornelia.ProductTagsQuery;
import cc.nornelia.android.TestSupport;
import cc.nornelia.android.activity.projectbuild.ProjectBuild;
import cc.nornelia.android.apiclient.NorneLiaClient.ProjectListSource;
import cc.nornelia.android.apiclient.models.Project;
import cc.nornelia.android.apiclient.repositories.UserRepository;
import cc.nornelia.android.fragment.projectdetail.ProjectDetailHeader;
import cc.nornelia.fragment.GraphLessonTags;
import cc.nornelia.fragment.KitTag;
import rx.Observable;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class NetworkGraphQLClientTest {
    private NetworkGraphQLClient client;

    @Before
    public void setUp() {
        TestSupport.startServer();
        client = NetworkGraphQLClient.getInstance();
    }

    /**
     * toBlocking().single() waits for the one emitted value and throws if the observable errors,
     * completes empty or emits more than one value.
     */
    private static <T> T get(Observable<T> observable) {
        return observable.toBlocking().single();
    }

    /**
     * Reduces a list of projects to slugs so results can be compared by order and content.
     */
    private static List<String> slugs(Observable<List<Project>> projects) {
        List<String> slugs = new ArrayList<>();
        for (Project project : get(projects)) {
            slugs.add(project.getSlug());
        }
        return slugs;
    }

    @Test
    public void listsAndSearches() {
        assertEquals("robot-drummer", slugs(client.getInventions(ProjectListSource.POPULAR, 1)).get(0));
        assertEquals("music-box", slugs(client.getInventions(ProjectListSource.NEWEST, 1)).get(0));
        assertEquals(3, slugs(client.getInventions(ProjectListSource.FEATURED, 1)).size());
        // The second argument is the page. Page 1 of MY_PROJECTS is full at 20 entries, and asking
        // for page 2 returns a different first project.
        assertEquals(20, slugs(client.getInventions(ProjectListSource.MY_PROJECTS, 1)).size());
        assertEquals("soccer-bot", slugs(client.getInventions(ProjectListSource.MY_PROJECTS, 2)).get(0));
        // A project taken from a list already carries its comment count, liked flag and author,
        // without a separate details query.
        Project drummer = get(client.getInventions(ProjectListSource.POPULAR, 1)).get(0);
        assertEquals(4, drummer.getCommentCount());
        assertFalse(drummer.getLikedByUser());
        assertEquals("alice", drummer.getProjectUser().getUsername());

        List<Project> lessons = get(client.getLessons(1));
        assertEquals(4, lessons.size());
        // Only the end of the icon URL is compared, which leaves the scheme and host out of the
        // check.
        assertTrue(lessons.get(0).getIcon().endsWith("/images/lesson-201.png"));

        // Each of these searches fills just one of the first three arguments, which are two
        // strings and a list of kit slugs. The results are compared in order.
        assertEquals(List.of("robot-drummer", "paper-robot-arm"), slugs(client.searchProjects("robot", "", null, false)));
        assertEquals(List.of("robot-drummer", "light-theremin", "tiny-piano", "music-box"),
                slugs(client.searchProjects("", "music", null, false)));
        assertEquals(List.of("paper-robot-arm", "plant-waterer", "mood-lamp", "secret-box"),
                slugs(client.searchProjects("", "", Collections.singletonList("rule-your-room-kit"), false)));
        assertEquals(List.of("sound-waves"), slugs(client.searchProjects("sound", "", null, true)));
    }

    @Test
    public void details() {
        // The boolean of getProject picks the lesson form of the query. The invention gives its
        // tags as one joined string, while the lesson below gives them grouped as subjects, grades
        // and difficulties.
        ProjectDetailHeader invention = get(client.getProject("robot-drummer", false)).getProjectDetailHeader();
        assertEquals(4, invention.getCommentCount().intValue());
        assertEquals("robots, music", invention.getTags());

        ProjectDetailHeader lesson = get(client.getProject("light-painting", true)).getProjectDetailHeader();
        GraphLessonTags.Tags tags = lesson.getTagsByContext().tags();
        assertEquals(List.of("art", "science"), tags.subjects());
        assertEquals(List.of("3-5"), tags.grades());
        assertEquals(List.of("beginner"), tags.difficulties());
        assertEquals(2, lesson.getImages().size());
    }

    @Test
    public void builds() {
        // The build contents are steps, products and tools. The first product and the first tool
        // are the requirements the build screen shows before any step.
        ProjectBuild invention = get(client.getProjectBuild("robot-drummer", false));
        assertEquals("Build the circuit", invention.getSteps().get(0).title());
        assertEquals(2, invention.getSteps().size());
        assertEquals("Gizmos & Gadgets Kit 2", invention.getProducts().get(0).name);
        assertEquals(3, invention.getProducts().size());
        assertEquals("Glue", invention.getTools().get(0).name);

        ProjectBuild lesson = get(client.getProjectBuild("light-painting", true));
        assertEquals(3, lesson.getSteps().size());
        assertEquals("Mounting Board", lesson.getProducts().get(3).name);
        assertEquals("Markers", lesson.getTools().get(0).name);
    }

    @Test
    public void kitTagsAndError() {
        List<KitTag> kits = get(client.getKitTags());
        assertEquals("Gizmos & Gadgets Kit 2", kits.get(0).name());
        assertEquals("rule-your-room-kit", kits.get(1).slug());

        // a query the server refuses: its GraphQL error reaches onError
        final ProductTagsQuery real = new ProductTagsQuery();
        // A JDK dynamic proxy answers queryDocument with a document that selects a field named
        // nope. It passes every other call to the real query by reflection, so the variables,
        // operation name and response mapping stay those of ProductTagsQuery.
        Query<?, ?, ?> wrong = (Query<?, ?, ?>) Proxy.newProxyInstance(Query.class.getClassLoader(), new Class<?>[]{Query.class},
                (proxy, method, args) -> method.getName().equals("queryDocument") ? "query ProductTags { kits { nope } }"
                        : method.invoke(real, args));
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        // rxQuery is called on a NetworkGraphQL built here with a fresh UserRepository, which is
        // given the proxy query as it is.
        new NetworkGraphQL(new UserRepository(RuntimeEnvironment.getApplication())).rxQuery(wrong).subscribe(subscriber);
        // The wait is capped at 10 seconds, so a query that never ends fails the assertion below
        // instead of blocking the run.
        subscriber.awaitTerminalEvent(10, TimeUnit.SECONDS);
        subscriber.assertError(ApolloException.class);
        // The server's error text names the unknown field, which shows that the GraphQL error
        // itself reached onError.
        assertTrue(subscriber.getOnErrorEvents().get(0).getMessage().contains("nope"));
    }
}
