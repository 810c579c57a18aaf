/*
 * Hosts the crop screen's fragments and starts background services on creation. onCreate either
 * starts a remote config fetch chain or creates the shared BillingProxy once. It then sets
 * analytics, fetches the more-apps list when it is not cached, starts a messaging task, opens any
 * url extra and, on first creation only, shows the crop or welcome fragment according to
 * BillingProxy.hasAccess. onResume repeats the bundle upgrade check, and onActivityResult stores a
 * returned expire date.
 */
package app.billing;

import remoteconfig.RemoteConfig;
import remoteconfig.RemoteConfigListener;
import remoteconfig.RemoteConfigModule;
import remoteconfig.RemoteConfigSettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import config.ConfigInitializer;

import configfetch.ConfigFetcher;
import configfetch.ConfigStore;

import com.quarenex.bebase.fragments.WelcomeFragment;
import com.quarenex.crop.CropMainActivity;
import com.quarenex.crop.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import app.moreapps.AppsListListener;
import app.tasks.FirebaseRunnable;

import requests.ConfigFetchRequest;

import listeners.TaskListener;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import intents.IntentUtils;

import core.AppInstance;

import app.crop.CropFragment;

import analytics.Analytics;

import app.moreapps.AppIconCache;

import logging.Logger2;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Executor;

public abstract class HostActivity extends AppCompatActivity {

    public RemoteConfig remoteConfig;

    /**
     * With immediate true the crop fragment is added without animation, for the empty container at
     * first launch. Otherwise it replaces the current fragment with slide animations and
     * reordering allowed.
     */
    public final void showStartFragment(boolean immediate) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ts = fm.beginTransaction();
        if(immediate) {
            ts.add(R.id.fragment_container, CropFragment.class, null);
            ts.commit();
        } else {
            ts.setReorderingAllowed(true);
            ts.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            ts.replace(R.id.fragment_container, CropFragment.class, null);
            ts.commit();
        }

    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1121 with RESULT_OK is handled, and a missing extra stores 0. A null
        // data intent or an uncreated BillingProxy.instance throws inside the try and is ignored.
        if(requestCode == 1121 && resultCode == Activity.RESULT_OK) {
            try{
                long price = data.getLongExtra("ExpireDate", 0);
                Log.d("dana", "got result:" + price);
                BillingProxy.instance.setBundleExpireDate(price);
            } catch (Exception ignored){

            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        FragmentManager fm = this.getSupportFragmentManager();
        // The factory is set before super.onCreate because the fragment manager recreates saved
        // fragments during that call. The cast requires this activity to be a CropMainActivity.
        fm.setFragmentFactory(new AppFragmentFactory((CropMainActivity) this));
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        if (getResources().getBoolean(R.bool.use_remote_config)) {
            RemoteConfigReady callback = new RemoteConfigReady(this);
            CallbackRegistry.resumeCallbacks.add(callback);

            remoteConfig = ((RemoteConfigModule) AppInstance.get().getComponent(RemoteConfigModule.class)).getDefault();

            // apply the settings, then fetch with the stored minimum interval
            long defaultInterval = ConfigFetcher.DEFAULT_FETCH_INTERVAL;
            RemoteConfigSettings settings = new RemoteConfigSettings();
            settings.fetchTimeoutInSeconds = 60L;
            settings.minimumFetchIntervalInSeconds = 3600L;
            // The initializer applies a 60 second fetch timeout and a one-hour minimum interval on
            // the config executor. The fetch below reads the interval stored in preferences,
            // falling back to DEFAULT_FETCH_INTERVAL.
            ConfigInitializer initializer = new ConfigInitializer(remoteConfig, 2, settings);
            Executor executor = remoteConfig.executor;
            Tasks.call(executor, initializer);
            ConfigFetcher fetcher = remoteConfig.fetcher;
            ConfigStore store = fetcher.store;
            long interval = store.preferences.getLong("minimum_fetch_interval_in_seconds", defaultInterval);
            HashMap headers = new HashMap<>(fetcher.customHeaders);
            headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
            Task cached = fetcher.cache.get();
            ConfigFetchRequest request = new ConfigFetchRequest(fetcher, interval, headers);
            // After the cached config loads, the request runs on the fetcher executor, then
            // TaskListener(4) on the main thread, then RemoteConfigListener on the config
            // executor. Each onSuccessTask step runs only if the previous one succeeded, and
            // TaskListener(1) sees the final outcome.
            cached.continueWithTask(fetcher.executor, request)
                    .onSuccessTask(TaskExecutors.MAIN_THREAD, new TaskListener(4))
                    .onSuccessTask(executor, new RemoteConfigListener(remoteConfig))
                    .addOnCompleteListener(new TaskListener(1));
        } else {
            // The static instance is created once per process and reused on later creations;
            // onResume re-sends the upgrade check anyway.
            if (BillingProxy.instance == null) {

                BillingProxy.instance = new BillingProxy(this);
                BillingProxy.instance.sendUpgradeCheck(this);
            }
        }

        Analytics.firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The list is fetched only when AppIconCache reports no cached copy, and it is saved as
        // be-apps.json in the app's files directory.
        if (!AppIconCache.isCached(this)) {
            URL url;
            try {
                url = new URL("https://downloads.example/more-apps/apps.json");
            } catch (Exception e) {
                Logger2.logError(new Object[0]);
                url = null;
            }
            if (url != null) {
                File listFile = new File(this.getFilesDir(), "be-apps.json");
                AppIconCache.download(url, listFile, new AppsListListener(this), false, null);
            }
        }

        FirebaseMessaging firebaseMessaging;
        // Instance lookup is synchronized on the FirebaseMessaging class. The runnable receives
        // the completion source, and TaskListener(0) observes its task.
        synchronized (FirebaseMessaging.class) {
            firebaseMessaging = FirebaseMessaging.getInstance(AppInstance.get());
        }
        TaskCompletionSource source = new TaskCompletionSource();
        FirebaseRunnable runnable = new FirebaseRunnable(firebaseMessaging, 16, source);
        firebaseMessaging.executor.execute(runnable);
        source.getTask().addOnCompleteListener(new TaskListener(0));

        //handle the url extra
        Intent intent = this.getIntent();
        if(intent != null){
           String push = intent.getStringExtra("url");
           if(push != null)
               IntentUtils.openUrl(this, push);
        }


        // Fragments are added only on first creation, because after recreation the fragment
        // manager restores the previous ones and adding again would stack duplicates.
        if (savedInstanceState == null) {

            if(BillingProxy.hasAccess(this)) {
                this.showStartFragment(true);
                return;
            } else {
                fm = this.getSupportFragmentManager();
                FragmentTransaction ts = fm.beginTransaction();
                ts.add(R.id.fragment_container, WelcomeFragment.class, null, "WelcomeFragment");
                ts.commit();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This runs on every resume, including the first after onCreate created the proxy, so the
        // check is sent twice at startup.
        if (BillingProxy.instance != null)
            BillingProxy.instance.sendUpgradeCheck(this);
    }

    @Override
    public final void onDestroy() {
        // The list is static and outlives the activity, so clearing it drops callbacks holding
        // this activity, along with any entries added elsewhere.
        CallbackRegistry.resumeCallbacks.clear();
        super.onDestroy();
    }
}
