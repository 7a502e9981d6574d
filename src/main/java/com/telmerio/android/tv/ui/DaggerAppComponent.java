/*
 * Builds and wires the app's dependency graph in nested scopes: one application-wide component, a
 * retained component per activity, and components per activity, per fragment and per view model.
 * Builder.build creates the single AppComponentImpl. Its thirty providers are all wrapped in
 * DoubleCheck and backed by one id-switching provider, so each shared object is built on first
 * request and cached after that. The retained component hands out activity components, which
 * inject activities and publish the view-model keys. Fragment components send view-model lookups
 * back to their activity. View-model components map those same keys to providers that build a new
 * view model from the shared singletons on each request.
 */
package com.telmerio.android.tv.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.telmerio.android.tv.settings.about.AboutSetupActivity;
import com.telmerio.android.tv.settings.feedback.FeedbackSetupActivity;
import com.telmerio.android.tv.settings.feedback.FeedbackViewModel;
import com.telmerio.android.tv.ui.activities.CableAuthActivity;
import com.telmerio.android.tv.ui.activities.FeedbackActivity;
import com.telmerio.android.tv.ui.activities.FragmentFactoryInjector;
import com.telmerio.android.tv.ui.activities.LoadingBaseActivity;
import com.telmerio.android.tv.ui.activities.MainActivity;
import com.telmerio.android.tv.ui.activities.MainActivityFieldSetter;
import com.telmerio.android.tv.ui.activities.NewsnationMainActivity;
import com.telmerio.android.tv.ui.compose.screens.CableAuthViewModel;
import com.telmerio.android.tv.ui.compose.widgets.menu.MenuWidgetViewModel;
import com.telmerio.android.tv.ui.dialogs.rating.RatingDialogFragment;
import com.telmerio.android.tv.ui.dialogs.rating.RatingDialogViewModel;
import com.telmerio.android.tv.ui.fragments.FeedbackInfoFragment;
import com.telmerio.android.tv.ui.fragments.FeedbackInfoViewModel;
import com.telmerio.android.tv.ui.mediacontrollers.FsAdsMediaControllerFragment;
import com.telmerio.android.tv.ui.mediacontrollers.FsAdsMediaControllerKeyProvider;
import com.telmerio.android.tv.ui.mediacontrollers.FsAdsMediaControllerViewModel;
import com.telmerio.android.tv.ui.mediacontrollers.MediaControllerInjector;
import com.telmerio.android.tv.ui.search.main.SearchSetupActivity;
import com.telmerio.android.tv.ui.search.main.SearchViewModel;
import com.telmerio.android.tv.ui.search.main.SearchViewModelKeyProvider;
import com.telmerio.android.tv.ui.settings.SettingsSetupActivity;
import com.telmerio.android.tv.ui.settings.SettingsViewModel;
import com.telmerio.android.tv.ui.settings.about.AboutViewModel;
import com.telmerio.android.tv.ui.viewmodels.LoadingBaseViewModel;
import com.telmerio.android.tv.ui.viewmodels.MainViewModel;
import com.telmerio.android.tv.ui.viewmodels.NewsnationMainViewModel;

import analytics3.PlaybackEventListener;

import app.precache.PreCacher;

import search.analytics.IntentDebugMapper;
import common.MenuWidgetRepository;
import search.analytics.SearchEventTracker;

import coremodule.ProvideAppContextFactory;
import coremodule.ProvideChannelStateFactory;
import coremodule.ProvidePlaybackEventListenerFactory;
import coremodule.ProvidePreCacherFactory;

import datamodule.ProvideSharedPreferencesFactory;

import device.DeviceInfo;

import app.dialog.DialogEventLogger;
import app.dialog.LastUpdatedProvider;
import app.dialog.RatingDialogEventLogger;

import app.flags.SkipAdLabelProvider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.SetBuilder;

import app.playback2.FeatureFlagsStore;

import com.telmerio.android.common.model.account.User;
import com.telmerio.android.common.model.ads.AdQueue;
import com.telmerio.android.common.model.content.ModelController;

import app.api.UserService;
import app.data.repository.AdsRepository;
import app.data.repository.AppStartContextRepository;
import app.data.repository.NewsnationAuthRepository;
import app.data.repository.PlaylistRepository;
import app.data.repository.UserRepository;
import app.data.repository.WeatherRepository;
import app.device.NetworkStatusChecker;
import app.device.TimeZoneInfo;
import app.dialog.GetDialogToPresentUseCase;
import app.dialog.GetDialogToPresentUseCaseTV;
import app.dialog.RatingDialogPreferenceUseCase;
import app.dialog.SdkVersionChecker;
import app.domain2.ClearAdQueueUseCase;
import app.domain2.ClearHsTokenUseCase;
import app.domain2.ConfigUseCase;
import app.domain2.DeviceSignInUseCase;
import app.domain2.FetchPlaylistUseCase;
import app.domain2.FetchUserInfoUseCase;
import app.domain2.FetchWeatherUseCase;
import app.domain2.GetAutoPlayOnStartUseCase;
import app.domain2.GetInitialNavigationUseCase;
import app.domain2.GetPlaybackSettingUseCase;
import app.domain2.UpdateReferrerInfoUseCase;
import app.flags.LogConfigurator;
import app.flags.PreCacheUseCase;
import app.flags.RatingDialogPolicy;
import app.flags.RetryPolicy;
import app.playback2.ForegroundState;
import app.playback2.PlaybackState;
import app.precache.StreamCacheController;
import app.user.api.UserRepositoryImpl;
import auth.ActivationApi;
import auth.ConfigFetcher;
import auth.LoginRequester;
import auth.SessionRefresher;
import auth.StreamsApi;
import channels.ChannelsProgramsDataProvider;
import coremodule.ProvideDeviceIdManagerFactory;
import coremodule.ProvideModelControllerFactory;
import coremodule.ProvidePlaybackStateFactory;
import coremodule.ProvideStreamCacheControllerFactory;
import coremodule.ProvideUserFactory;
import datamodule.ProvideActivationServiceFactory;
import datamodule.ProvideContentServiceFactory;
import datamodule.ProvideInboxStoreFactory;
import datamodule.ProvideStreamsServiceFactory;
import datamodule.ProvideWeatherServiceFactory;
import device.signin.DeviceIdManager;
import di.modules.ChannelsProgramsModule;
import di.modules.UserModule;
import domain.CheckStreamsAuthUseCase;
import mainmenu.MainMenuWidgetViewModelKeyProvider;
import mapping.BannerMapper;
import mapping.FeatureFlagsMapper;
import mapping.StreamMapper;
import mapping.UpsellScreenMapper;
import push.ProvideForegroundStateFactory;
import search.analytics.DialogCheckUseCase;
import settings3.PreferencesWrapper;
import settings3.StreamsAuthStore;
import tv.loading.IntentParser;
import viewmodelkeys.LoadingBaseViewModelKeyProvider;
import viewmodelkeys.MainViewModelKeyProvider;
import viewmodelkeys.NewsnationMainViewModelKeyProvider;
import app.stream.StreamPreCacher;
import di.modules.AppModule;
import settings3.SettingsStore;

import menu.MenuController;

import device.AppInfo;

import push.di.PushNotificationModule;
import push.manager.PushManager;

import ratingdialog.RatingDialogViewModelKeyProvider;

import app.data.repository.AdvertisingRepository;

import app.data.repository.DialogCheckRepository;
import app.data.repository.AnalyticsRepository;
import app.data.repository.SettingsRepository;

import app.playback2.ChannelState;

import settings3.AuthSettings;

import app.domain2.GetDialogCountUseCase;
import app.domain2.GetUserProfileUseCase;
import app.domain2.InitializeAdvertisingUseCase;
import app.domain2.InitializeLegacySharedPreferencesUseCase;
import app.domain2.IsNewsnationAuthenticatedUseCase;
import app.domain2.ListenAutoFullScreenUseCase;
import app.domain2.LogAppLaunchedUseCase;
import app.domain2.LogEventsUseCase;

/**
 * Entry point of the graph: callers obtain a Builder, supply the application context module and
 * call build to get the application-scoped component.
 */
public final class DaggerAppComponent {
  /**
   * Returns a new, empty Builder on every call; builders share no state.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules needed by the application component; only the application context module
   * has a setter and must be supplied before build.
   */
  public static final class Builder {
    private dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule;

    /**
     * No setter assigns this field, so it is always null until build fills it with a default
     * PushNotificationModule.
     */
    private PushNotificationModule pushNotificationModule;

    private Builder() {
    }

    /**
     * Must be called before build; passing null throws NullPointerException from checkNotNull
     * instead of failing later inside a provider.
     */
    public Builder applicationModule(dagger.hilt.android.internal.modules.ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = dagger.internal.Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws IllegalStateException if applicationModule was never called. Each call otherwise
     * builds a new AppComponentImpl, so calling it twice yields two independent graphs with
     * separate singletons.
     */
    public AppReceiverBase build() {
      dagger.internal.Preconditions.checkBuilderRequirement(applicationContextModule, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
      // Falls back to a fresh module because this builder offers no way to set one.
      if (pushNotificationModule == null) {
        this.pushNotificationModule = new PushNotificationModule();
      }
      return new AppComponentImpl(applicationContextModule, pushNotificationModule);
    }
  }

  /**
   * Each build() call returns a new ActivityRetainedComponentImpl. All of them share the single
   * appComponentImpl held here.
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    /**
     * The application component that every retained component built here shares, so all activities
     * see the same singletons.
     */
    private final AppComponentImpl appComponentImpl;

    @Override
    public AppServiceBase build() {
      return new ActivityRetainedComponentImpl(appComponentImpl);
    }

    /**
     * Reached only through AppComponentImpl.retainedComponentBuilder, which passes that component
     * itself.
     */
    private ActivityRetainedComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * The activity must be supplied through activity() before build() builds the component.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    /**
     * Parent scopes handed down to every ActivityComponentImpl this builder creates.
     */
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Null until activity() is called; build refuses to run while it is still null.
     */
    private Activity activity;

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // Rejects null at once with NullPointerException; a later call replaces the stored activity.
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
      return this;
    }

    /**
     * May be called more than once. Each call gives a fresh ActivityComponentImpl bound to the
     * most recent activity passed to activity().
     */
    @Override
    public AppInjectionTargets build() {
      // Throws IllegalStateException if activity() was never called on this builder.
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }

    /**
     * Created by ActivityRetainedComponentImpl.activityComponentBuilder, so the retained scope is
     * fixed per builder.
     */
    private ActivityComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  /**
   * Builds fragment-scoped components that carry the app, retained and activity components of the
   * activity that created this builder.
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Set by fragment(); build refuses to run while it is null.
     */
    private Fragment fragment;

    /**
     * Each call builds a new FragmentComponentImpl for the fragment last passed to fragment().
     */
    @Override
    public AppViewBase build() {
      // Throws IllegalStateException when fragment() has not been called first.
      dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // Null is rejected with NullPointerException; calling again overwrites the previous
      // fragment.
      this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Created by ActivityComponentImpl.fragmentComponentBuilder, which passes its own scopes.
     */
    private FragmentComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }
  }

  /**
   * Both savedStateHandle() and viewModelLifecycle() must be given values before build(). Their
   * order does not matter, since each setter only stores its argument.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    /**
     * Scopes shared by every view-model component this builder creates.
     */
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * The saved state of the one view model being created, later handed to the main view models.
     */
    private SavedStateHandle savedStateHandle;

    private dagger.hilt.android.ViewModelLifecycle viewModelLifecycle;

    @Override
    public AppDialogBase build() {
      // Checks both required inputs in turn; the first missing one throws IllegalStateException
      // naming its class.
      dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      dagger.internal.Preconditions.checkBuilderRequirement(viewModelLifecycle, dagger.hilt.android.ViewModelLifecycle.class);
      return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      // Null throws NullPointerException; the handle is stored as given.
      this.savedStateHandle = dagger.internal.Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle viewModelLifecycle) {
      // Null throws NullPointerException; the lifecycle is stored and passed on to the component.
      this.viewModelLifecycle = dagger.internal.Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Created by ActivityComponentImpl.getHiltInternalFactoryFactory, one per call of that method.
     */
    private ViewModelComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  /**
   * The singleton component. Its providers are filled by initialize and, being wrapped in
   * DoubleCheck, each build its object once per graph.
   */
  private static final class AppComponentImpl extends AppReceiverBase {
    /**
     * Source of the application Context used by provider id 0.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Kept so activity injection can call providePushManager on it each time.
     */
    private final PushNotificationModule pushNotificationModule;

    /**
     * Self-reference handed to every SwitchingProvider and child builder so they read this
     * component's provider fields when get() runs, not when they are created.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Each provider field below holds a DoubleCheck wrapper, so every get() on it after the first
     * returns the same object for this component.
     */
    private Provider<Context> contextProvider;

    private Provider<DeviceInfo> deviceInfoProvider;

    private Provider<AppInfo> appInfoProvider;

    private Provider<PlaybackEventListener> playbackEventListenerProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<SettingsStore> settingsStoreProvider;

    /**
     * One DialogCheckRepository instance is shared by the dialog-count, launch-logging,
     * rating-preference, menu and rating-logger code built in view-model components.
     */
    private Provider<DialogCheckRepository> dialogCheckRepositoryImplProvider;

    private Provider<AnalyticsRepository> eventLoggerProvider;

    /**
     * Holds a SettingsRepository built from the shared preferences and SettingsStore, despite the
     * field name.
     */
    private Provider<SettingsRepository> streamAuthStoreProvider;

    private Provider<ChannelState> contentStateProvider;

    private Provider<PreCacher> preCacherProvider;

    private Provider<FeatureFlagsStore> featureFlagsStoreProvider;

    private Provider<AuthSettings> advertisingInfoStoreProvider;

    private Provider<AdvertisingRepository> advertisingRepositoryProvider;

    private Provider<User> userProvider;

    private Provider<ModelController> modelControllerProvider;

    private Provider<UserService> userServiceProvider;

    private Provider<UserRepositoryImpl.UserService> userApiProvider;

    private Provider<StreamsAuthStore> streamsAuthStoreProvider;

    private Provider<StreamsApi> streamsApiProvider;

    private Provider<PlaybackState> playbackStateProvider;

    private Provider<AdQueue> adQueueProvider;

    /**
     * Holds the LoginRequester binding, which case 22 builds as a PlaylistRepository.
     */
    private Provider<LoginRequester> playlistRepositoryProvider;

    /**
     * Holds the SessionRefresher binding, which case 23 builds as an AdsRepository over the shared
     * AdQueue.
     */
    private Provider<SessionRefresher> adsRepositoryProvider;

    /**
     * Holds the ActivationApi binding, built as a NewsnationAuthRepository; settings, cable auth
     * and the streams-auth check all reuse it.
     */
    private Provider<ActivationApi> activationApiProvider;

    private Provider<DeviceIdManager> deviceIdManagerProvider;

    private Provider<ForegroundState> foregroundStateProvider;

    private Provider<StreamCacheController> streamCacheControllerProvider;

    /**
     * Holds the ConfigFetcher binding, which case 28 builds as a WeatherRepository; the menu
     * widget's weather use case reads it.
     */
    private Provider<ConfigFetcher> weatherRepositoryProvider;

    private Provider<PushManager> pushManagerProvider;

    /**
     * Stores both modules before initialize so providers that read them, such as id 0 with
     * applicationContextModule, find them set.
     */
    private AppComponentImpl(ApplicationContextModule applicationContextModuleParam,
        PushNotificationModule pushNotificationModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.pushNotificationModule = pushNotificationModuleParam;
      // initialize runs inside the constructor, so every provider field is assigned before the
      // component escapes. SwitchingProvider.get reads those fields only when called, which is why
      // the assignment order inside initialize does not matter.
      initialize(applicationContextModuleParam, pushNotificationModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final PushNotificationModule pushNotificationModuleParam) {
      // Each wrapper pairs an id with a case in SwitchingProvider.get. DoubleCheck runs that case
      // once, on the first get(), and stores the result. A new binding needs a field, a new id
      // here and a matching case, or get() throws AssertionError.
      this.contextProvider = DoubleCheck.provider(new SwitchingProvider<Context>(appComponentImpl, 0));
      this.deviceInfoProvider = DoubleCheck.provider(new SwitchingProvider<DeviceInfo>(appComponentImpl, 1));
      this.appInfoProvider = DoubleCheck.provider(new SwitchingProvider<AppInfo>(appComponentImpl, 2));
      this.playbackEventListenerProvider = DoubleCheck.provider(new SwitchingProvider<PlaybackEventListener>(appComponentImpl, 3));
      this.sharedPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(appComponentImpl, 4));
      this.settingsStoreProvider = DoubleCheck.provider(new SwitchingProvider<SettingsStore>(appComponentImpl, 5));
      this.dialogCheckRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<DialogCheckRepository>(appComponentImpl, 6));
      this.eventLoggerProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsRepository>(appComponentImpl, 7));
      this.streamAuthStoreProvider = DoubleCheck.provider(new SwitchingProvider<SettingsRepository>(appComponentImpl, 8));
      this.contentStateProvider = DoubleCheck.provider(new SwitchingProvider<ChannelState>(appComponentImpl, 9));
      // Ids 9 and 10 call static factories with no arguments, so building them pulls in no other
      // provider.
      this.preCacherProvider = DoubleCheck.provider(new SwitchingProvider<PreCacher>(appComponentImpl, 10));
      this.featureFlagsStoreProvider = DoubleCheck.provider(new SwitchingProvider<FeatureFlagsStore>(appComponentImpl, 11));
      this.advertisingInfoStoreProvider = DoubleCheck.provider(new SwitchingProvider<AuthSettings>(appComponentImpl, 12));
      this.advertisingRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AdvertisingRepository>(appComponentImpl, 13));
      this.userProvider = DoubleCheck.provider(new SwitchingProvider<User>(appComponentImpl, 14));
      this.modelControllerProvider = DoubleCheck.provider(new SwitchingProvider<ModelController>(appComponentImpl, 15));
      this.userServiceProvider = DoubleCheck.provider(new SwitchingProvider<UserService>(appComponentImpl, 16));
      this.userApiProvider = DoubleCheck.provider(new SwitchingProvider<UserRepositoryImpl.UserService>(appComponentImpl, 17));
      this.streamsAuthStoreProvider = DoubleCheck.provider(new SwitchingProvider<StreamsAuthStore>(appComponentImpl, 18));
      this.streamsApiProvider = DoubleCheck.provider(new SwitchingProvider<StreamsApi>(appComponentImpl, 19));
      this.playbackStateProvider = DoubleCheck.provider(new SwitchingProvider<PlaybackState>(appComponentImpl, 20));
      this.adQueueProvider = DoubleCheck.provider(new SwitchingProvider<AdQueue>(appComponentImpl, 21));
      // Ids 22 to 24 build repositories typed as auth interfaces; each is built once and then
      // shared.
      this.playlistRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LoginRequester>(appComponentImpl, 22));
      this.adsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SessionRefresher>(appComponentImpl, 23));
      this.activationApiProvider = DoubleCheck.provider(new SwitchingProvider<ActivationApi>(appComponentImpl, 24));
      this.deviceIdManagerProvider = DoubleCheck.provider(new SwitchingProvider<DeviceIdManager>(appComponentImpl, 25));
      this.foregroundStateProvider = DoubleCheck.provider(new SwitchingProvider<ForegroundState>(appComponentImpl, 26));
      this.streamCacheControllerProvider = DoubleCheck.provider(new SwitchingProvider<StreamCacheController>(appComponentImpl, 27));
      this.weatherRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ConfigFetcher>(appComponentImpl, 28));
      this.pushManagerProvider = DoubleCheck.provider(new SwitchingProvider<PushManager>(appComponentImpl, 29));
    }

    @Override
    public void inject(HaystackTVApplication application) {
      injectHaystackTVApplication(application);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new DaggerAppComponent.ActivityRetainedComponentBuilder(appComponentImpl);
    }

    private HaystackTVApplication injectHaystackTVApplication(HaystackTVApplication instance) {
      // deviceInfoProvider.get() builds DeviceInfo from the cached Context on first use and
      // returns the same instance afterwards.
      ApplicationFieldSetter.injectComponent(instance, deviceInfoProvider.get());
      return instance;
    }

    /**
     * One class serves all thirty application bindings by switching on id, so each binding needs
     * no separate factory class.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      /**
       * Chooses the case in get(); it must lie in 0 to 29 or get() throws AssertionError.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // android.content.Context
          // The module's Context is passed through provideAppContext before being cached, and ids
          // 1, 2, 4, 13 and 19 depend on this value.
          return (T) ProvideAppContextFactory.provideAppContext(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 1: // device.DeviceInfo
          // Example: the first deviceInfoProvider.get() runs this case, which calls
          // contextProvider.get() and so runs case 0 once; a later appInfoProvider.get() reuses
          // that cached Context.
          return (T) new DeviceInfo(appComponentImpl.contextProvider.get());

          case 2: // device.AppInfo
          return (T) new AppInfo(appComponentImpl.contextProvider.get());

          case 3: // analytics3.PlaybackEventListener
          return (T) ProvidePlaybackEventListenerFactory.providePlaybackEventListener();

          case 4: // android.content.SharedPreferences
          // The one SharedPreferences instance, built from the cached Context, that ids 5, 8 and
          // 19 read.
          return (T) datamodule.ProvideSharedPreferencesFactory.provideSharedPreferences(appComponentImpl.contextProvider.get());

          case 5: // settings3.SettingsStore
          // Pulls SharedPreferences (id 4), which in turn pulls Context (id 0) on first use.
          return (T) new SettingsStore(appComponentImpl.sharedPreferencesProvider.get());

          case 6: // app.data.repository.DialogCheckRepository
          return (T) new DialogCheckRepository(appComponentImpl.settingsStoreProvider.get());

          case 7: // app.data.repository.AnalyticsRepository
          return (T) new AnalyticsRepository(appComponentImpl.playbackEventListenerProvider.get());

          case 8: // app.data.repository.SettingsRepository
          // Receives the same SharedPreferences object that the SettingsStore passed next already
          // wraps.
          return (T) new SettingsRepository(appComponentImpl.sharedPreferencesProvider.get(), appComponentImpl.settingsStoreProvider.get());

          case 9: // app.playback2.ChannelState
          return (T) ProvideChannelStateFactory.provideChannelState();

          case 10: // app.precache.PreCacher
          return (T) ProvidePreCacherFactory.providePreCacher();

          case 11: // app.flags.FeatureFlagsStore
          // FeatureFlagsStore comes from AppModule.provideFeedRepository; rating policy, retry
          // policy, log setup, pre-caching and the skip-ad label all read this single store.
          return (T) AppModule.INSTANCE.provideFeedRepository();

          case 12: // settings3.AuthSettings
          return (T) new AuthSettings();

          case 13: // app.data.repository.AdvertisingRepository
          // Pulls three cached singletons, DeviceInfo, Context and AuthSettings, in that order on
          // first use.
          return (T) new AdvertisingRepository(appComponentImpl.deviceInfoProvider.get(), appComponentImpl.contextProvider.get(), appComponentImpl.advertisingInfoStoreProvider.get());

          case 14: // com.telmerio.android.common.model.account.User
          return (T) ProvideUserFactory.provideUser();

          case 15: // com.telmerio.android.common.model.content.ModelController
          return (T) ProvideModelControllerFactory.provideModelController();

          case 16: // app.api.UserService
          // The UserService binding is served by the streams-service factory; it is only reached
          // lazily through case 19.
          return (T) ProvideStreamsServiceFactory.provideStreamsService();

          case 17: // app.user.api.UserRepositoryImpl.UserService
          return (T) UserModule.INSTANCE.provideUserApi();

          case 18: // settings3.StreamsAuthStore
          return (T) new StreamsAuthStore();

          case 19: // auth.StreamsApi
          // Builds a UserRepository exposed as StreamsApi. The first call pulls User,
          // ChannelState, ModelController, PlaybackEventListener, FeatureFlagsStore,
          // SharedPreferences and StreamsAuthStore if not yet cached. UserService and the user API
          // are wrapped in DoubleCheck.lazy, so they are built only when the repository first
          // asks. The same SharedPreferences object is passed twice, once inside a
          // PreferencesWrapper and once directly.
          return (T) new UserRepository(appComponentImpl.userProvider.get(), DoubleCheck.lazy(appComponentImpl.userServiceProvider), new TimeZoneInfo(), new NetworkStatusChecker(appComponentImpl.contextProvider.get()), appComponentImpl.contentStateProvider.get(), appComponentImpl.modelControllerProvider.get(), appComponentImpl.playbackEventListenerProvider.get(), ProvideInboxStoreFactory.provideInboxStore(), appComponentImpl.featureFlagsStoreProvider.get(), new FeatureFlagsMapper(new UpsellScreenMapper()), new PreferencesWrapper(appComponentImpl.sharedPreferencesProvider.get()), appComponentImpl.sharedPreferencesProvider.get(), DoubleCheck.lazy(appComponentImpl.userApiProvider), appComponentImpl.streamsAuthStoreProvider.get());

          case 20: // app.playback2.PlaybackState
          return (T) ProvidePlaybackStateFactory.providePlaybackState();

          case 21: // com.telmerio.android.common.model.ads.AdQueue
          // Takes the instance held by AdQueue's companion; this component's cache then returns
          // that same object to ids 22 and 23.
          return (T) AdQueue.Companion.getInstance();

          case 22: // auth.LoginRequester
          // New StreamMapper and BannerMapper instances are built here only once, since
          // DoubleCheck keeps the resulting repository.
          return (T) new PlaylistRepository(ProvideContentServiceFactory.provideContentService(), appComponentImpl.contentStateProvider.get(), appComponentImpl.modelControllerProvider.get(), new StreamMapper(), new BannerMapper(), appComponentImpl.adQueueProvider.get(), appComponentImpl.playbackStateProvider.get());

          case 23: // auth.SessionRefresher
          return (T) new AdsRepository(appComponentImpl.adQueueProvider.get());

          case 24: // auth.ActivationApi
          return (T) new NewsnationAuthRepository(appComponentImpl.streamsAuthStoreProvider.get(), ProvideActivationServiceFactory.provideActivationService());

          case 25: // device.signin.DeviceIdManager
          // The device id manager is built from the cached User (id 14).
          return (T) ProvideDeviceIdManagerFactory.provideDeviceIdManager(appComponentImpl.userProvider.get());

          case 26: // app.playback2.ForegroundState
          return (T) ProvideForegroundStateFactory.provideForegroundState();

          case 27: // app.precache.StreamCacheController
          return (T) ProvideStreamCacheControllerFactory.provideStreamCacheController();

          case 28: // auth.ConfigFetcher
          // The weather service comes from its own static factory; the result is typed as
          // ConfigFetcher.
          return (T) new WeatherRepository(ProvideWeatherServiceFactory.provideWeatherService());

          case 29: // push.manager.PushManager
          return (T) new PushManager();

          // Reached only when an id outside 0 to 29 is passed; the id is reported in the error.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Lives as long as the activity's retained view model. Holds the retained lifecycle and builds
   * the activity and view model components.
   */
  private static final class ActivityRetainedComponentImpl extends AppServiceBase {
    /**
     * Parent component used to reach singletons and passed to the builders created here.
     */
    private final AppComponentImpl appComponentImpl;

    /**
     * Handed to its own SwitchingProvider and to activity and view-model builders so they share
     * this retained scope.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    /**
     * Cached by DoubleCheck, so every activity component under this retained component sees one
     * ActivityRetainedLifecycle.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * A new retained component, and with it a new lifecycle, comes from each
     * ActivityRetainedComponentBuilder.build call.
     */
    private ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Id 0 is the only case this SwitchingProvider handles.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder tied to this retained scope.
      return new DaggerAppComponent.ActivityComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle; later calls return that same instance.
      return provideActivityRetainedLifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          // The lifecycle comes from Hilt's lifecycle module factory, called at most once per
          // retained component because of the DoubleCheck wrapper.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 throws AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One per activity. Injects the activities and hands the view-model keys to Hilt's default
   * view-model factory.
   */
  private static final class ActivityComponentImpl extends AppInjectionTargets {
    private final Activity activity;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl = this;

    private ActivityComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activity = activityParam;

    }

    /**
     * This activity and the other activities whose inject bodies are empty receive no members, so
     * those calls leave them unchanged.
     */
    @Override
    public void inject(AboutSetupActivity activity) {
    }

    @Override
    public void inject(FeedbackSetupActivity activity) {
    }

    @Override
    public void inject(CableAuthActivity activity) {
    }

    @Override
    public void inject(FeedbackActivity activity) {
    }

    @Override
    public void injectFragment(LoadingBaseActivity activity) {
      // Hands the cached DeviceInfo to FragmentFactoryInjector, which receives it together with
      // the LoadingBaseActivity.
      FragmentFactoryInjector.setFragmentFactory(activity, appComponentImpl.deviceInfoProvider.get());
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    @Override
    public void injectNewsnationMainActivity(NewsnationMainActivity activity) {
      // Accepted by injectMainActivity because NewsnationMainActivity is a MainActivity subtype;
      // it gets exactly the same members.
      injectMainActivity(activity);
    }

    @Override
    public void inject(SearchSetupActivity injectedClass) {
    }

    @Override
    public void inject(SettingsSetupActivity injectedClass) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds a new ViewModelComponentBuilder, and each build() on it yields a separate
      // ViewModelComponentImpl. All of those share this activity's retained component and the app
      // singletons.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new DaggerAppComponent.ViewModelComponentBuilder(appComponentImpl, activityRetainedComponentImpl));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // The new builder carries this activity component, so fragments reach the same view-model
      // factory as their activity.
      return new DaggerAppComponent.FragmentComponentBuilder(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    /**
     * The keys of the view models the view-model component can create.
     */
    private Set<String> getViewModelKeys() {
      // Holds twelve keys, matching the initial capacity of twelve. Every key here has an entry in
      // ViewModelComponentImpl.getHiltViewModelMap, so a key added on one side needs its provider
      // added on the other.
      return SetBuilder.<String>newSetBuilder(12).add(FsAdsMediaControllerKeyProvider.getViewModelKey()).add(LoadingBaseViewModelKeyProvider.getViewModelKey()).add(MainMenuWidgetViewModelKeyProvider.getViewModelKey()).add(MainViewModelKeyProvider.getViewModelKey()).add(NewsnationMainViewModelKeyProvider.getViewModelKey()).add(RatingDialogViewModelKeyProvider.getViewModelKey())
          // the settings screens
          .add(com.telmerio.android.tv.ui.settings.SettingsViewModelKeyProvider.getViewModelKey()).add(about.AboutViewModelKeyProvider.getViewModelKey()).add(com.telmerio.android.tv.settings.feedback.FeedbackViewModelKeyProvider.getViewModelKey()).add(feedbackinfo.FeedbackInfoViewModelKeyProvider.getViewModelKey()).add(cableauth.CableAuthViewModelKeyProvider.getViewModelKey())
          // the search screen
          .add(SearchViewModelKeyProvider.getViewModelKey()).build();
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // DeviceInfo is set as the primary service; it is the same cached instance the application
      // received.
      MainActivityFieldSetter.setPrimaryService(instance, appComponentImpl.deviceInfoProvider.get());
      // The cached PushManager passes through the module's providePushManager on each injection,
      // so whatever that method returns is what the activity gets.
      MainActivityFieldSetter.setSecondaryService(instance, appComponentImpl.pushNotificationModule.providePushManager(appComponentImpl.pushManagerProvider.get()));
      return instance;
    }
  }

  /**
   * One per fragment. Injects the Hilt-style fragments.
   */
  private static final class FragmentComponentImpl extends AppViewBase {
    /**
     * Scopes this fragment component was built with; only the app and activity components are read
     * by the methods below.
     */
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl = this;

    private FragmentComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;

    }

    @Override
    public void injectFeedbackInfoFragment(FeedbackInfoFragment fragment) {
    }

    @Override
    public void injectRatingDialogFragment(RatingDialogFragment fragment) {
      // Writes the cached DeviceInfo straight into the fragment's field, so that field must stay
      // accessible from this class.
      fragment.deviceTypeChecker = appComponentImpl.deviceInfoProvider.get();
    }

    @Override
    public void inject(FsAdsMediaControllerFragment injectedClass) {
      // MediaControllerInjector receives the fragment together with the cached DeviceInfo.
      MediaControllerInjector.setMediaController(injectedClass, appComponentImpl.deviceInfoProvider.get());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the owning activity component, so a fragment and its activity resolve view
      // models through the same key set.
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }
  }

  /**
   * One component per view model request. Its providers are not wrapped in DoubleCheck, so each
   * get() builds a new view model and new helper objects, while the objects they wrap come from
   * the cached app providers.
   */
  private static final class ViewModelComponentImpl extends AppDialogBase {
    /**
     * The handle supplied through ViewModelComponentBuilder; only MainViewModel and
     * NewsnationMainViewModel receive it.
     */
    private final SavedStateHandle savedStateHandle;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Passed to every SwitchingProvider so their cases can call the private factory methods of
     * this component.
     */
    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private javax.inject.Provider<AboutViewModel> aboutViewModelProvider;

    private javax.inject.Provider<CableAuthViewModel> cableAuthViewModelProvider;

    private javax.inject.Provider<FeedbackInfoViewModel> feedbackInfoViewModelProvider;

    private javax.inject.Provider<FeedbackViewModel> feedbackViewModelProvider;

    private javax.inject.Provider<FsAdsMediaControllerViewModel> fsAdsMediaControllerViewModelProvider;

    private javax.inject.Provider<LoadingBaseViewModel> loadingBaseViewModelProvider;

    private javax.inject.Provider<MainViewModel> mainViewModelProvider;

    private javax.inject.Provider<MenuWidgetViewModel> menuWidgetViewModelProvider;

    /**
     * The menu-widget provider that initialize assigns (id 5) and the map publishes under the
     * main-menu widget key.
     */
    private javax.inject.Provider<com.telmerio.android.tv.ui.main.widgets.menu.MenuWidgetViewModel> menuWidgetViewModelProvider2;

    private javax.inject.Provider<NewsnationMainViewModel> newsnationMainViewModelProvider;

    private javax.inject.Provider<RatingDialogViewModel> ratingDialogViewModelProvider;

    private javax.inject.Provider<SearchViewModel> searchViewModelProvider;

    private javax.inject.Provider<SettingsViewModel> settingsViewModelProvider;

    /**
     * Stores the handle before initialize so view models built later can read it.
     */
    private ViewModelComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        SavedStateHandle savedStateHandleParam, dagger.hilt.android.ViewModelLifecycle viewModelLifecycleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.savedStateHandle = savedStateHandleParam;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Plain SwitchingProvider instances without caching, so two get() calls on one field return
      // two different view models.
      this.fsAdsMediaControllerViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.ratingDialogViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.loadingBaseViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.mainViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      this.newsnationMainViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
      this.menuWidgetViewModelProvider2 = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      this.settingsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6);
      this.aboutViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7);
      this.feedbackViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
      this.feedbackInfoViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9);
      this.cableAuthViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10);
      // Ids 0 to 11 here must match the cases in this component's SwitchingProvider.get.
      this.searchViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 11);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Example: a request for MainViewModel looks up the key from MainViewModelKeyProvider, finds
      // mainViewModelProvider (id 3), and its get() calls mainViewModel(). The raw Provider casts
      // let providers of concrete view-model types fit in a map of Provider<ViewModel>.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(12).put(FsAdsMediaControllerKeyProvider.getViewModelKey(), ((Provider) fsAdsMediaControllerViewModelProvider)).put(LoadingBaseViewModelKeyProvider.getViewModelKey(), ((Provider) loadingBaseViewModelProvider)).put(MainMenuWidgetViewModelKeyProvider.getViewModelKey(), ((Provider) menuWidgetViewModelProvider2)).put(MainViewModelKeyProvider.getViewModelKey(), ((Provider) mainViewModelProvider)).put(NewsnationMainViewModelKeyProvider.getViewModelKey(), ((Provider) newsnationMainViewModelProvider)).put(RatingDialogViewModelKeyProvider.getViewModelKey(), ((Provider) ratingDialogViewModelProvider))
          // the settings screens
          .put(com.telmerio.android.tv.ui.settings.SettingsViewModelKeyProvider.getViewModelKey(), ((Provider) settingsViewModelProvider)).put(about.AboutViewModelKeyProvider.getViewModelKey(), ((Provider) aboutViewModelProvider)).put(com.telmerio.android.tv.settings.feedback.FeedbackViewModelKeyProvider.getViewModelKey(), ((Provider) feedbackViewModelProvider)).put(feedbackinfo.FeedbackInfoViewModelKeyProvider.getViewModelKey(), ((Provider) feedbackInfoViewModelProvider)).put(cableauth.CableAuthViewModelKeyProvider.getViewModelKey(), ((Provider) cableAuthViewModelProvider))
          // the search screen
          .put(SearchViewModelKeyProvider.getViewModelKey(), ((Provider) searchViewModelProvider)).build();
    }

    private GetDialogCountUseCase getDialogCountUseCase() {
      // A new use case per call, wrapped around the shared DialogCheckRepository.
      return new GetDialogCountUseCase(appComponentImpl.dialogCheckRepositoryImplProvider.get());
    }

    /**
     * The app metadata (version name) the rating-dialog logger reports.
     */
    private AppInfo analyticsTrackerForViewModel() {
      // Returns the cached AppInfo, so every logger built here reports the same instance.
      return appComponentImpl.appInfoProvider.get();
    }

    private GetUserProfileUseCase getUserProfileUseCase() {
      // Wraps the cached StreamsApi, which is the shared UserRepository from app id 19.
      return new GetUserProfileUseCase(appComponentImpl.streamsApiProvider.get());
    }

    private LastUpdatedProvider lastUpdatedProvider() {
      // Reads the shared ChannelState, the same object the playlist and user repositories update.
      return new LastUpdatedProvider(appComponentImpl.contentStateProvider.get());
    }

    private MenuWidgetRepository menuWidgetRepository() {
      return new MenuWidgetRepository(appComponentImpl.dialogCheckRepositoryImplProvider.get());
    }

    private InitializeAdvertisingUseCase initializeAdvertisingUseCase() {
      // The cached AdvertisingRepository, so advertising initialisation works on one shared
      // repository.
      return new InitializeAdvertisingUseCase(appComponentImpl.advertisingRepositoryProvider.get());
    }

    private InitializeLegacySharedPreferencesUseCase initializeLegacySharedPreferencesUseCase() {
      // Combines the shared StreamsApi and SettingsRepository; only the loading view model uses
      // it.
      return new InitializeLegacySharedPreferencesUseCase(appComponentImpl.streamsApiProvider.get(), appComponentImpl.streamAuthStoreProvider.get());
    }

    private MenuController menuController() {
      return new MenuController(new IntentDebugMapper(), getDialogCountUseCase(), appComponentImpl.deviceInfoProvider.get(), appComponentImpl.contextProvider.get(), appComponentImpl.playbackEventListenerProvider.get());
    }

    private IsNewsnationAuthenticatedUseCase isNewsnationAuthenticatedUseCase() {
      // Reads the shared ActivationApi, the same repository that cable login, polling and logout
      // use.
      return new IsNewsnationAuthenticatedUseCase(appComponentImpl.activationApiProvider.get());
    }

    private ListenAutoFullScreenUseCase listenAutoFullScreenUseCase() {
      // Uses the cached SettingsRepository; both main view models get their own use case over it.
      return new ListenAutoFullScreenUseCase(appComponentImpl.streamAuthStoreProvider.get());
    }

    private LogAppLaunchedUseCase logAppLaunchedUseCase() {
      // The launch log writes through both the dialog-check repository and the analytics
      // repository.
      return new LogAppLaunchedUseCase(appComponentImpl.dialogCheckRepositoryImplProvider.get(), appComponentImpl.eventLoggerProvider.get());
    }

    private DialogEventLogger dialogEventLogger() {
      // Sends dialog events through the single PlaybackEventListener.
      return new DialogEventLogger(appComponentImpl.playbackEventListenerProvider.get());
    }

    private LogEventsUseCase logEventsUseCase() {
      // Built anew for each caller, always over the cached AnalyticsRepository.
      return new LogEventsUseCase(appComponentImpl.eventLoggerProvider.get());
    }

    private RatingDialogEventLogger ratingDialogEventLogger() {
      // Combines the dialog-check repository, the cached AppInfo and the shared event listener.
      return new RatingDialogEventLogger(appComponentImpl.dialogCheckRepositoryImplProvider.get(), analyticsTrackerForViewModel(), appComponentImpl.playbackEventListenerProvider.get());
    }

    private SearchEventTracker searchEventTracker() {
      // New tracker per view model; the main and search view models each get their own.
      return new SearchEventTracker(appComponentImpl.playbackEventListenerProvider.get());
    }

    private StreamPreCacher streamPreCacherPlaceholder() {
      // Wraps the single PreCacher from app id 10.
      return new StreamPreCacher(appComponentImpl.preCacherProvider.get());
    }

    private IntentParser intentParser() {
      // Each call creates its own IntentDebugMapper and dialog-count use case.
      return new IntentParser(new IntentDebugMapper(), getDialogCountUseCase(), appComponentImpl.deviceInfoProvider.get(), appComponentImpl.contextProvider.get(), appComponentImpl.playbackEventListenerProvider.get());
    }

    private GetInitialNavigationUseCase getInitialNavigationUseCase() {
      // Chooses the start destination from the shared StreamsApi and SettingsRepository.
      return new GetInitialNavigationUseCase(appComponentImpl.streamsApiProvider.get(), appComponentImpl.streamAuthStoreProvider.get());
    }

    private LoadingBaseViewModel loadingBaseViewModel() {
      // Sixteen dependencies in constructor order; changing the order breaks the call. Two
      // separate IntentDebugMapper instances are created, one passed directly and one inside the
      // intent parser, while the dialog-check repository is the same object in three use cases.
      return new LoadingBaseViewModel(initializeLegacySharedPreferencesUseCase(), logAppLaunchedUseCase(), new IntentDebugMapper(), new ClearAdQueueUseCase(appComponentImpl.adsRepositoryProvider.get()), intentParser(), initializeAdvertisingUseCase(), new UpdateReferrerInfoUseCase(appComponentImpl.userProvider.get()), new DeviceSignInUseCase(appComponentImpl.userProvider.get()), appComponentImpl.deviceIdManagerProvider.get(), appComponentImpl.appInfoProvider.get(), new ConfigUseCase(new AppStartContextRepository(appComponentImpl.modelControllerProvider.get())), new DialogCheckUseCase(appComponentImpl.dialogCheckRepositoryImplProvider.get()), new RatingDialogPreferenceUseCase(appComponentImpl.dialogCheckRepositoryImplProvider.get()), getInitialNavigationUseCase(), logEventsUseCase(), appComponentImpl.foregroundStateProvider.get());
    }

    private GetDialogToPresentUseCase getDialogToPresentUseCase() {
      // Builds the TV variant behind the GetDialogToPresentUseCase type. It also creates a new
      // ChannelsProgramsDataProvider on each call and passes it through ChannelsProgramsModule.
      return new GetDialogToPresentUseCaseTV(appComponentImpl.dialogCheckRepositoryImplProvider.get(), appComponentImpl.contentStateProvider.get(), appComponentImpl.appInfoProvider.get(), new SdkVersionChecker(), appComponentImpl.deviceInfoProvider.get(), new RatingDialogPolicy(appComponentImpl.featureFlagsStoreProvider.get()), appComponentImpl.modelControllerProvider.get(), ChannelsProgramsModule.INSTANCE.provideChannelsPrograms(new ChannelsProgramsDataProvider(appComponentImpl.contextProvider.get())), appComponentImpl.playbackEventListenerProvider.get());
    }

    private MainViewModel mainViewModel() {
      // Eighteen arguments, including this component's SavedStateHandle as the sixteenth. The
      // feature-flag store feeds three helpers here: PreCacheUseCase, LogConfigurator and
      // RetryPolicy.
      return new MainViewModel(getDialogToPresentUseCase(), ratingDialogEventLogger(), new RatingDialogPreferenceUseCase(appComponentImpl.dialogCheckRepositoryImplProvider.get()), dialogEventLogger(), streamPreCacherPlaceholder(), searchEventTracker(), lastUpdatedProvider(), new FetchUserInfoUseCase(appComponentImpl.streamsApiProvider.get()), new FetchPlaylistUseCase(appComponentImpl.playlistRepositoryProvider.get()), logEventsUseCase(), new PreCacheUseCase(appComponentImpl.featureFlagsStoreProvider.get(), appComponentImpl.streamCacheControllerProvider.get()), new ClearHsTokenUseCase(appComponentImpl.userProvider.get()), new LogConfigurator(appComponentImpl.featureFlagsStoreProvider.get()), new GetAutoPlayOnStartUseCase(appComponentImpl.streamAuthStoreProvider.get()), listenAutoFullScreenUseCase(), savedStateHandle, new RetryPolicy(appComponentImpl.featureFlagsStoreProvider.get()), appComponentImpl.playbackStateProvider.get());
    }

    private NewsnationMainViewModel newsnationMainViewModel() {
      // Same eighteen arguments as mainViewModel, in the same order, plus a
      // CheckStreamsAuthUseCase over the shared ActivationApi as the nineteenth.
      return new NewsnationMainViewModel(getDialogToPresentUseCase(), ratingDialogEventLogger(), new RatingDialogPreferenceUseCase(appComponentImpl.dialogCheckRepositoryImplProvider.get()), dialogEventLogger(), streamPreCacherPlaceholder(), searchEventTracker(), lastUpdatedProvider(), new FetchUserInfoUseCase(appComponentImpl.streamsApiProvider.get()), new FetchPlaylistUseCase(appComponentImpl.playlistRepositoryProvider.get()), logEventsUseCase(), new PreCacheUseCase(appComponentImpl.featureFlagsStoreProvider.get(), appComponentImpl.streamCacheControllerProvider.get()), new ClearHsTokenUseCase(appComponentImpl.userProvider.get()), new LogConfigurator(appComponentImpl.featureFlagsStoreProvider.get()), new GetAutoPlayOnStartUseCase(appComponentImpl.streamAuthStoreProvider.get()), listenAutoFullScreenUseCase(), savedStateHandle, new RetryPolicy(appComponentImpl.featureFlagsStoreProvider.get()), appComponentImpl.playbackStateProvider.get(), new CheckStreamsAuthUseCase(appComponentImpl.activationApiProvider.get()));
    }
    private SettingsViewModel settingsViewModel() {
      // Fetched once into a local and passed to four use cases; since the provider is cached, they
      // would share one instance either way.
      SettingsRepository store = appComponentImpl.streamAuthStoreProvider.get();
      // Logout and the authentication check both read the shared ActivationApi, so they see the
      // same login state.
      return new SettingsViewModel(new app.domain2.GetTVAutoFullScreenUseCase(store), new app.domain2.SetTVAutoFullScreenUseCase(store), new GetPlaybackSettingUseCase(store), new app.domain2.SetSettingUseCase(store), logEventsUseCase(), new app.domain2.CableLogoutUseCase(appComponentImpl.activationApiProvider.get()), isNewsnationAuthenticatedUseCase());
    }

    private account.delete.DeleteAccountUseCase deleteAccountUseCase() {
      // A new UserRepositoryImpl is built around the cached user API and passed through
      // UserModule.provideUserRepository each time.
      return new account.delete.DeleteAccountUseCase(UserModule.INSTANCE.provideUserRepository(new UserRepositoryImpl(appComponentImpl.userApiProvider.get())), appComponentImpl.playbackEventListenerProvider.get(), appComponentImpl.userProvider.get());
    }

    /**
     * The ticket goes out through the feedback and intercom services of the app's API client.
     */
    private app.domain2.SendFeedbackUseCase sendFeedbackUseCase() {
      // One Retrofit instance per call of this method, used to create both the feedback and the
      // intercom service.
      retrofit2.Retrofit retrofit = app.network.ApiClientFactory.Companion.getOrCreateInstance().createRetrofitWithoutCache();
      // The repository also receives the cached DeviceInfo, and the use case receives the shared
      // StreamsApi.
      return new app.domain2.SendFeedbackUseCase(new app.data.repository.FeedbackRepository(retrofit.create(app.api.FeedbackService.class), retrofit.create(app.api.IntercomService.class), appComponentImpl.deviceInfoProvider.get()), new app.domain2.DeviceInfoFormatter(), appComponentImpl.streamsApiProvider.get());
    }

    /**
     * The search screen's use cases over the playlist and search-suggestion services, the user's
     * favourites and the channel and playback state.
     */
    private SearchViewModel searchViewModel() {
      // One playlist repository is shared by the main-search fetcher and the playlist fetcher
      // below; the search-playlist repository gets its own call to provideCachePlaylistApi.
      playlist.PlaylistRepositoryImpl playlists = new playlist.PlaylistRepositoryImpl(di.modules.PlaylistModule.INSTANCE.provideCachePlaylistApi());
      // Eleven dependencies. ExecuteActionUrl gets a separate Retrofit from a second
      // createRetrofitWithoutCache call. Favourites are built from the cached User, and the
      // current stream and player read the shared playback and channel state.
      return new SearchViewModel(new app.device.VoiceToTextParser(appComponentImpl.contextProvider.get()), appComponentImpl.deviceInfoProvider.get(), new app.search.suggest.SuggestionSearch(coremodule.ProvideSearchSuggestionsRepositoryFactory.provideSearchSuggestionsRepository(new app.search.repository.SearchSuggestionsRepositoryImpl(coremodule.ProvideSearchSuggestionsServiceFactory.provideSearchSuggestionsService()))), new app.playlist2.MainSearchPlaylistFetcher(playlists), new app.domain.PlaylistFetcher(playlists), new app.domain.SearchPlaylist(new searchplaylist.SearchPlaylistRepositoryImpl(di.modules.PlaylistModule.INSTANCE.provideCachePlaylistApi())), new app.favorites2.SourceFavoritesManager(coremodule.ProvideFavoriteSourceActionsFactory.provideFavoriteSourceActions(new app.favorites.FavoriteSourceActionsImpl(appComponentImpl.userProvider.get()))), new app.domain.CurrentStreamFetcher(appComponentImpl.playbackStateProvider.get()), new app.action.ExecuteActionUrl(app.network.ApiClientFactory.Companion.getOrCreateInstance().createRetrofitWithoutCache().create(app.service.DynamicService.DynamicApi.class)), new app.playlist2.PlaylistPlayer(appComponentImpl.contentStateProvider.get()), searchEventTracker());
    }
    /**
     * Dispatches view-model creation by id. Unlike the app-level version, its results are not
     * cached.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      /**
       * Chooses the view model; valid values are 0 to 11, as assigned in initialize.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each call builds a fresh view model. Shared singletons are reached through
        // appComponentImpl, and per-request helpers through viewModelComponentImpl.
        switch (id) {
          case 0: // com.telmerio.android.tv.ui.mediacontrollers.FsAdsMediaControllerViewModel
          // The skip-ad label reads the shared feature-flag store.
          return (T) new FsAdsMediaControllerViewModel(new SkipAdLabelProvider(appComponentImpl.featureFlagsStoreProvider.get()));

          case 1: // com.telmerio.android.tv.ui.dialogs.rating.RatingDialogViewModel
          // The rating dialog gets a new logger built by ratingDialogEventLogger.
          return (T) new RatingDialogViewModel(viewModelComponentImpl.ratingDialogEventLogger());

          case 2: // com.telmerio.android.tv.ui.viewmodels.LoadingBaseViewModel
          return (T) viewModelComponentImpl.loadingBaseViewModel();

          case 3: // com.telmerio.android.tv.ui.viewmodels.MainViewModel
          return (T) viewModelComponentImpl.mainViewModel();

          case 4: // com.telmerio.android.tv.ui.viewmodels.NewsnationMainViewModel
          return (T) viewModelComponentImpl.newsnationMainViewModel();

          case 5: // com.telmerio.android.tv.ui.main.widgets.menu.MenuWidgetViewModel
          // The menu widget combines the playback setting, the weather fetched through the
          // ConfigFetcher binding, the user profile and DeviceInfo.
          return (T) new com.telmerio.android.tv.ui.main.widgets.menu.MenuWidgetViewModel(new GetPlaybackSettingUseCase(appComponentImpl.streamAuthStoreProvider.get()), new FetchWeatherUseCase(appComponentImpl.weatherRepositoryProvider.get()), viewModelComponentImpl.getUserProfileUseCase(), appComponentImpl.deviceInfoProvider.get());

          case 6: // com.telmerio.android.tv.ui.settings.SettingsViewModel
          return (T) viewModelComponentImpl.settingsViewModel();

          case 7: // com.telmerio.android.tv.ui.settings.about.AboutViewModel
          // Profile and account deletion each come from a new use case built for this view model.
          return (T) new AboutViewModel(viewModelComponentImpl.getUserProfileUseCase(), viewModelComponentImpl.deleteAccountUseCase());

          case 8: // com.telmerio.android.tv.settings.feedback.FeedbackViewModel
          // sendFeedbackUseCase runs here, so each new FeedbackViewModel triggers its own Retrofit
          // creation.
          return (T) new FeedbackViewModel(viewModelComponentImpl.getUserProfileUseCase(), viewModelComponentImpl.sendFeedbackUseCase(), appComponentImpl.deviceInfoProvider.get());

          case 9: // com.telmerio.android.tv.ui.fragments.FeedbackInfoViewModel
          // Gets its own feedback and delete-account use cases, separate from those of the About
          // and Feedback view models.
          return (T) new FeedbackInfoViewModel(viewModelComponentImpl.sendFeedbackUseCase(), viewModelComponentImpl.deleteAccountUseCase(), appComponentImpl.deviceInfoProvider.get());

          case 10: // com.telmerio.android.tv.ui.compose.screens.CableAuthViewModel
          // Login and polling both wrap the same cached ActivationApi, so a poll sees the state a
          // login request set up.
          return (T) new CableAuthViewModel(new domain.CableLoginUseCase(appComponentImpl.activationApiProvider.get()), new domain.CablePollUseCase(appComponentImpl.activationApiProvider.get()), viewModelComponentImpl.logEventsUseCase());

          case 11: // com.telmerio.android.tv.ui.search.main.SearchViewModel
          return (T) viewModelComponentImpl.searchViewModel();

          // An id outside 0 to 11 throws AssertionError naming the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
