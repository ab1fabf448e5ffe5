package cc.nornelia.android.apiclient;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cc.nornelia.android.R;
import cc.nornelia.android.apiclient.models.Challenge;
import cc.nornelia.android.apiclient.models.ChallengeResponse;
import cc.nornelia.android.apiclient.models.ChallengesResponse;
import cc.nornelia.android.apiclient.models.Comment;
import cc.nornelia.android.apiclient.models.CommentResponse;
import cc.nornelia.android.apiclient.models.CreateUserResponse;
import cc.nornelia.android.apiclient.models.HTMLContentResponse;
import cc.nornelia.android.apiclient.models.LikeResponse;
import cc.nornelia.android.apiclient.models.NorneLiaError;
import cc.nornelia.android.apiclient.models.Product;
import cc.nornelia.android.apiclient.models.ProductsResponse;
import cc.nornelia.android.apiclient.models.Project;
import cc.nornelia.android.apiclient.models.ProjectsResponse;
import cc.nornelia.android.apiclient.models.ResetPasswordResponse;
import cc.nornelia.android.apiclient.models.User;
import cc.nornelia.android.apiclient.models.UserLibrary;
import cc.nornelia.android.apiclient.models.UserLibraryResponse;
import cc.nornelia.android.apiclient.models.UserResponse;
import cc.nornelia.android.apiclient.repositories.IUserRepository;
import cc.nornelia.android.apiclient.repositories.UserRepository;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import rx.Observable;

/**
 * Client of the REST api at the {@code api_url} setting. Its observables run on Retrofit's threads;
 * Retrofit sends the requests with OkHttp (on the class path), which keeps the body of an error answer.
 */
public class NorneLiaClient {

    public enum ProjectListSource {
        MY_PROJECTS, FEATURED, POPULAR, NEWEST
    }

    interface Api {
        @POST("/users/sign_in")
        Observable<UserResponse> login(@Body Map<String, Object> body);

        @POST("/users/facebook")
        Observable<UserResponse> facebookLogin(@Body Map<String, Object> body);

        @POST("/users")
        Observable<CreateUserResponse> createUser(@Body Map<String, Object> body);

        @POST("/users/password")
        Observable<ResetPasswordResponse> resetPassword(@Body Map<String, Object> body);

        @GET("/content/terms-of-use")
        Observable<HTMLContentResponse> getTermsOfUse();

        @GET("/challenges")
        Observable<ChallengesResponse> getChallenges();

        @GET("/challenges/{key}")
        Observable<ChallengeResponse> getChallenge(@Path("key") String key);

        @GET("/products")
        Observable<ProductsResponse> getProducts();

        @GET("/users/me/library")
        Observable<UserLibraryResponse> getUserLibrary();

        @PUT("/users/me/library/{variantId}")
        Observable<UserLibraryResponse> updateUserLibrary(@Path("variantId") int variantId, @Body Map<String, Object> body);

        @POST("/projects/{id}/like")
        Observable<LikeResponse> like(@Path("id") int id, @Body Map<String, Object> body);

        @DELETE("/projects/{id}/like")
        Observable<LikeResponse> unlike(@Path("id") int id);

        @GET("/users/me/likes")
        Observable<ProjectsResponse> getLikes();

        @POST("/projects/{id}/comments")
        Observable<CommentResponse> postComment(@Path("id") int projectId, @Body Map<String, Object> body);

        @POST("/comments/{id}/replies")
        Observable<CommentResponse> postReply(@Path("id") int commentId, @Body Map<String, Object> body);
    }

    private static NorneLiaClient instance;

    private final String baseUrl;
    private final IUserRepository userRepository;
    private final Api api;
    private volatile User user;

    public static void initialization(Context context, IUserRepository userRepository) {
        instance = new NorneLiaClient(context.getString(R.string.api_url), userRepository);
    }

    public static NorneLiaClient getInstance() {
        return instance;
    }

    private NorneLiaClient(String baseUrl, final IUserRepository userRepository) {
        this.baseUrl = baseUrl;
        this.userRepository = userRepository;
        if (userRepository instanceof UserRepository) {
            user = ((UserRepository) userRepository).getCurrentUser();
        }
        api = new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setConverter(new GsonConverter(new Gson()))
                .setRequestInterceptor(request -> {
                    String authentication = userRepository.getBasicAuthentication();
                    if (authentication != null) {
                        request.addHeader("Authorization", authentication);
                    }
                })
                .setErrorHandler(cause -> new NorneLiaError(cause))
                .build()
                .create(Api.class);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    public Observable<User> login(String email, String password) {
        return signIn(api.login(body("email", email, "password", password)));
    }

    public Observable<User> facebookLogin(String firstName, String lastName, String email, String id) {
        return signIn(api.facebookLogin(body("first_name", firstName, "last_name", lastName, "email", email, "facebook_id", id)));
    }

    public Observable<User> createUser(final String email, String username, final String password, String passwordConfirmation) {
        return api.createUser(body("email", email, "username", username, "password", password,
                "password_confirmation", passwordConfirmation))
                .flatMap(response -> login(email, password));
    }

    private Observable<User> signIn(Observable<UserResponse> response) {
        return response.map(userResponse -> {
            User signedIn = userResponse.getUser();
            userRepository.saveCurrentUser(signedIn);
            userRepository.saveUserTokenGraphQL(signedIn.getToken());
            user = signedIn;
            NetworkGraphQLClient.getInstance().cleanCache();
            return signedIn;
        });
    }

    public Observable<Boolean> resetPassword(String email) {
        return api.resetPassword(body("email", email)).map(ResetPasswordResponse::isSuccess);
    }

    public Observable<String> getTermsOfUse() {
        return api.getTermsOfUse().map(HTMLContentResponse::getContent);
    }

    public Observable<List<Challenge>> getChallenges() {
        return api.getChallenges().map(ChallengesResponse::getContent);
    }

    public Observable<Challenge> getChallenge(String key) {
        return api.getChallenge(key).map(ChallengeResponse::getContent);
    }

    public Observable<UserLibrary> getUserLibraryContentsAndProducts() {
        return Observable.zip(api.getProducts(), api.getUserLibrary(), (products, library) -> {
            UserLibrary userLibrary = new UserLibrary();
            userLibrary.setProductsResponse(products);
            userLibrary.setUserLibraryResponse(library);
            return userLibrary;
        });
    }

    /** Sets the quantity of the product in the user's library (0 removes it). */
    public Observable<UserLibrary> updateUserLibraryProduct(final UserLibrary userLibrary, int quantity, Product product) {
        return api.updateUserLibrary(product.getVariantId(), body("quantity", quantity)).map(library -> {
            UserLibrary updated = new UserLibrary();
            updated.setProductsResponse(userLibrary.getProductsResponse());
            updated.setUserLibraryResponse(library);
            return updated;
        });
    }

    public Observable<UserLibrary> incrementUserLibraryProduct(UserLibrary userLibrary, Product product) {
        return updateUserLibraryProduct(userLibrary, userLibrary.getQuantityOfProduct(product) + 1, product);
    }

    public Observable<UserLibrary> decrementUserLibraryProduct(UserLibrary userLibrary, Product product) {
        return updateUserLibraryProduct(userLibrary, Math.max(userLibrary.getQuantityOfProduct(product) - 1, 0), product);
    }

    /** Likes the project, or unlikes it when the user likes it already. Leaves the project as it is. */
    public Observable<LikeResponse> likeProject(Project project) {
        return project.getLikedByUser() ? api.unlike(project.getId()) : api.like(project.getId(), body());
    }

    public Observable<ProjectsResponse> getLikes() {
        return api.getLikes();
    }

    public Observable<Comment> postComment(int projectId, String body) {
        return api.postComment(projectId, body("body", body)).map(CommentResponse::getComment);
    }

    public Observable<Comment> postReply(int commentId, String body) {
        return api.postReply(commentId, body("body", body)).map(CommentResponse::getComment);
    }

    private static Map<String, Object> body(Object... keysAndValues) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }
}
