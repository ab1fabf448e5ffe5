package cc.nornelia.android;

import android.app.Application;

import cc.nornelia.android.apiclient.NetworkGraphQLClient;
import cc.nornelia.android.apiclient.NorneLiaClient;
import cc.nornelia.android.apiclient.repositories.UserRepository;
import cc.nornelia.android.utils.Preferences;

public class NorneLiaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UserRepository userRepository = new UserRepository(this);
        NorneLiaClient.initialization(this, userRepository);
        NetworkGraphQLClient.initialization(userRepository);
        Preferences.init(this);
        FacebookManager.init(this);
    }
}
