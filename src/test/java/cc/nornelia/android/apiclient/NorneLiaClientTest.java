/*
 * Exercises the account, library, like and comment calls of the client singleton against the test
 * server, checking both what each call returns and what a later read shows. Results are taken by
 * blocking on the observable, while the error helper expects a NorneLiaError and returns its
 * message. Several tests sign in through TestSupport first and then read back through
 * NetworkGraphQLClient, so a change made through one client is checked through the other.
 */
package cc.nornelia.android.apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cc.nornelia.android.TestSupport;
import cc.nornelia.android.apiclient.models.Comment;
import cc.nornelia.android.apiclient.models.NorneLiaError;
import cc.nornelia.android.apiclient.models.Product;
import cc.nornelia.android.apiclient.models.Project;
import cc.nornelia.android.apiclient.models.UserLibrary;
import cc.nornelia.android.apiclient.repositories.UserRepository;
import cc.nornelia.android.fragment.projectdetail.ProjectDetail;
import cc.nornelia.android.fragment.projectdetail.ProjectDetailComment;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class NorneLiaClientTest {
    private NorneLiaClient client;

    @Before
    public void setUp() {
        TestSupport.startServer();
        client = NorneLiaClient.getInstance();
    }

    /**
     * Blocks for exactly one value; an error, or a count other than one, fails the test.
     */
    private static <T> T get(Observable<T> observable) {
        return observable.toBlocking().single();
    }

    /**
     * Any exception other than NorneLiaError passes through and fails the test with its own
     * message.
     */
    private static String error(Observable<?> observable) {
        try {
            observable.toBlocking().single();
        } catch (NorneLiaError e) {
            return e.getLocalizedMessage();
        }
        // This line is reached only when the observable emitted a value. The return after it
        // exists only for the compiler, because fail always throws.
        fail("no error");
        return null;
    }

    @Test
    public void signInSignUpAndReset() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(client.isLoggedIn());
        // The message comes back in square brackets, and a failed sign-in leaves the client signed
        // out.
        assertEquals("[Invalid email or password]", error(client.login("alice@example.com", "wrong")));
        assertFalse(client.isLoggedIn());

        assertEquals("alice", get(client.login("alice@example.com", "secret123")).getUsername());
        assertEquals("March 2016", client.getUser().getMemberSince());
        // the sign-in survives a restart
        NorneLiaClient.initialization(context, new UserRepository(context));
        // Setting the client up again from a fresh UserRepository keeps it signed in, which shows
        // the session was stored and not only held in memory.
        assertTrue(NorneLiaClient.getInstance().isLoggedIn());
        assertEquals("alice-token", new UserRepository(context).getUserTokenGraphQL());

        // A confirmation that differs from the password is refused with a message naming both
        // fields. The same address and name then succeed with matching passwords.
        assertTrue(error(client.createUser("new@example.com", "newbie", "pass1", "pass2"))
                .contains("Password confirmation doesn't match Password"));
        assertEquals("newbie", get(client.createUser("new@example.com", "newbie", "pass1", "pass1")).getUsername());

        // A password reset reports true for a known address and false, not an error, for an
        // unknown one.
        assertTrue(get(client.resetPassword("bob@example.com")));
        assertFalse(get(client.resetPassword("nobody@example.com")));
    }

    @Test
    public void libraryQuantity() {
        TestSupport.signIn("alice@example.com", "secret123");
        UserLibrary library = get(client.getUserLibraryContentsAndProducts());
        // The first bit is at index 2, the same index as the USB Power product read next.
        assertEquals(2, library.getFirstBitPosition());
        Product usbPower = library.getProducts().get(2);
        assertEquals("USB Power", usbPower.getName());
        assertEquals(2, library.getQuantityOfProduct(usbPower));
        // An empty library reports zero for any product instead of failing.
        assertEquals(0, new UserLibrary().getQuantityOfProduct(usbPower));

        // Incrementing raises the quantity by one, from 2 to 3, and the result reuses the very
        // same products response object, as assertSame checks.
        UserLibrary updated = get(client.incrementUserLibraryProduct(library, usbPower));
        assertEquals(3, updated.getQuantityOfProduct(usbPower));
        assertSame(library.getProductsResponse(), updated.getProductsResponse());
        get(client.updateUserLibraryProduct(updated, 0, usbPower));
        // Setting the quantity to 0 lasts on the server: a fresh read returns 0, not 3.
        assertEquals(0, get(client.getUserLibraryContentsAndProducts()).getQuantityOfProduct(usbPower));
    }

    @Test
    public void likeThenUnlike() {
        TestSupport.signIn("alice@example.com", "secret123");
        NetworkGraphQLClient graph = NetworkGraphQLClient.getInstance();
        // The project is read from the featured list before it is liked.
        Project nightLight = nightLight(graph);
        assertFalse(nightLight.getLikedByUser());
        assertEquals(17, nightLight.getLikeCount().intValue());

        get(client.likeProject(nightLight));
        // likeProject leaves the project passed in unchanged, so the new state is seen only by
        // fetching the project again.
        assertFalse(nightLight.getLikedByUser());
        Project liked = nightLight(graph);
        assertTrue(liked.getLikedByUser());
        // One like moves the count from 17 to 18 and shows in both the list and the details
        // header.
        assertEquals(18, liked.getLikeCount().intValue());
        assertTrue(get(graph.getProject("night-light", false)).getProjectDetailHeader().isLikedByUser());

        get(client.likeProject(liked));
        // Calling likeProject on a liked project takes the like back, so the same call toggles it,
        // and the count returns to 17.
        assertFalse(nightLight(graph).getLikedByUser());
        assertEquals(17, nightLight(graph).getLikeCount().intValue());
    }

    /**
     * Scans only the first featured page, so the project must stay featured on page 1 for the like
     * test to find it.
     */
    private static Project nightLight(NetworkGraphQLClient graph) {
        for (Project project : get(graph.getInventions(NorneLiaClient.ProjectListSource.FEATURED, 1))) {
            if (project.getSlug().equals("night-light")) return project;
        }
        throw new AssertionError("night-light not featured");
    }

    @Test
    public void commentAndReply() {
        TestSupport.signIn("alice@example.com", "secret123");
        NetworkGraphQLClient graph = NetworkGraphQLClient.getInstance();
        assertTrue(get(graph.getProject("night-light", false)).getComments().isEmpty());

        // The comment is posted to id 2, which the later read ties to night-light.
        Comment comment = get(client.postComment(2, "Lovely lamp"));
        assertEquals("Lovely lamp", comment.getBody());
        assertEquals("Thanks!", get(client.postReply(comment.getId(), "Thanks!")).getBody());

        ProjectDetail detail = get(graph.getProject("night-light", false));
        // The count is 2 because the reply counts as well as the comment. getComments lists the
        // comment with the reply nested under it.
        assertEquals(2, detail.getProjectDetailHeader().getCommentCount().intValue());
        ProjectDetailComment shown = detail.getComments().get(0);
        assertEquals(comment.getId(), shown.getId());
        assertEquals("alice", shown.getAuthor().getUsername());
        assertEquals("Thanks!", shown.getReplies().get(0).getBody());
    }
}
