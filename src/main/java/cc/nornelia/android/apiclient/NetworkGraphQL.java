package cc.nornelia.android.apiclient;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.fetcher.ApolloResponseFetchers;

import java.io.IOException;

import cc.nornelia.android.apiclient.repositories.IUserRepository;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * Apollo client of the GraphQL api at {@code <api_url>graphql}, signed with the user's token.
 */
public class NetworkGraphQL {
    private final ApolloClient apolloClient;

    public NetworkGraphQL(final IUserRepository userRepository) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                String token = userRepository.getUserTokenGraphQL(); // read per request: a sign-in changes it
                if (token != null && !token.isEmpty()) {
                    builder.header("Authorization", "Bearer " + token);
                }
                return chain.proceed(builder.build());
            }
        }).build();
        apolloClient = ApolloClient.builder()
                .serverUrl(NorneLiaClient.getInstance().getBaseUrl() + "graphql")
                .okHttpClient(okHttpClient)
                .build();
    }

    public <D extends Operation.Data, T, V extends Operation.Variables> Observable<T> rxQuery(Query<D, T, V> query) {
        return RxApollo.from(apolloClient.query(query).responseFetcher(ApolloResponseFetchers.NETWORK_ONLY));
    }

    public void cleanCache() {
        apolloClient.clearHttpCache();
        apolloClient.clearNormalizedCache();
    }
}
