package cc.nornelia.android.apiclient.repositories;

import cc.nornelia.android.apiclient.models.User;

/**
 * Interface for storing the current user and its credentials.
 */
public interface IUserRepository {

    /**
     * Save current user
     * @param user current user
     */
    void saveCurrentUser(User user);

    /**
     * Get User token
     * @return user token
     */
    String getUserTokenGraphQL();

    /**
     * Save User token
     * @param userTokenGraphQL user token
     */
    void saveUserTokenGraphQL(String userTokenGraphQL);

    /**
     * Get Basic authentication;
     * @return basic authentication
     */
    String getBasicAuthentication();

}
