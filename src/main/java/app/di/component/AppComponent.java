/*
 * Assembles the application's object graph. A builder takes the application Context, and
 * initialize wires a chain of providers from preferences and cache storage, through the OkHttp
 * client, to the API, content, user and notification repositories. Every provider except
 * contentRepositoryProvider returns the same instance on each get. Activity components come from a
 * builder that takes the hosting activity. They layer per-screen use cases and view models on
 * these shared singletons and push them into each screen through that screen's injector class.
 */
package app.di.component;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;

import app.movie.usecase.UpdateAppUseCase;
import app.movie.domain.AppConfigUseCaseFactory;
import app.movie.usecase.InitCacheUseCase;
import app.movie.domain.CacheSettingsUseCaseFactory;
import app.movie.domain.ChatHomeUseCase;
import app.movie.domain.ChatHomeUseCaseFactory;
import app.movie.domain.ChatMessageUseCase;
import app.movie.domain.ChatMessageUseCaseFactory;
import app.movie.domain.ChatUserUseCase;
import app.movie.domain.ChatUserUseCaseFactory;
import app.movie.domain.ModelCache;
import app.movie.domain.ModelCacheFactory;
import app.movie.usecase.PageModelUseCase;
import app.movie.domain.ModelRepositoryFactory;
import app.movie.domain.MovieLinkUseCase;
import app.movie.domain.MovieLinkUseCaseFactory;
import app.movie.domain.MovieServerUseCase;
import app.movie.domain.MovieServerUseCaseFactory;
import app.movie.usecase.FavoriteUseCase;
import app.movie.domain.MovieStoreFactory;
import app.movie.domain.ProfileDataUseCase;
import app.movie.domain.ProfileDataUseCaseFactory;
import app.movie.domain.ProfileUpdateUseCase;
import app.movie.domain.ProfileUpdateUseCaseFactory;
import app.movie.domain.ProfileUseCase;
import app.movie.domain.ProfileUseCaseFactory;
import app.movie.domain.PushNotificationUseCase;
import app.movie.domain.PushNotificationUseCaseFactory;
import app.movie.domain.SignInUseCase;
import app.movie.domain.SignInUseCaseFactory;
import app.movie.ui.chat.ChatActivityInjector;
import app.movie.ui.chathome.ChatHomeActivityInjector;
import app.movie.ui.main.MainActivityInjector;
import app.movie.ui.profile.ProfileActivityInjector;
import app.movie.ui.signin.SignInActivityInjector;
import app.movie.ui.splash.SplashActivityInjector;
import app.movie.util.dialog.DialogManager;
import app.movie.util.viewmodel.ViewModelFactory;
import app.movie.vm.AppUpdateViewModel;
import app.movie.vm.AppUpdateViewModelFactory;
import app.movie.vm.CategoriesViewModel;
import app.movie.vm.CategoriesViewModelFactory;
import app.movie.vm.ChatGroupViewModel;
import app.movie.vm.ChatGroupViewModelFactory;
import app.movie.vm.ChatHomeViewModel;
import app.movie.vm.ChatHomeViewModelFactory;
import app.movie.vm.ChatPrivateViewModel;
import app.movie.vm.ChatPrivateViewModelFactory;
import app.movie.vm.EpisodeViewModel;
import app.movie.vm.EpisodeViewModelFactory;
import app.movie.vm.FavoriteViewModel;
import app.movie.vm.FavoriteViewModelFactory;
import app.movie.vm.MovieCategoryViewModel;
import app.movie.vm.MovieCategoryViewModelFactory;
import app.movie.vm.MovieDetailViewModel;
import app.movie.vm.MovieFeedFactory;
import app.movie.vm.MovieLinkViewModel;
import app.movie.vm.MovieLinkViewModelFactory;
import app.movie.vm.MovieRecentViewModel;
import app.movie.vm.MovieRecentViewModelFactory;
import app.movie.vm.MovieSearchViewModel;
import app.movie.vm.MovieSearchViewModelFactory;
import app.movie.vm.MoviesViewModel;
import app.movie.vm.MoviesViewModelFactory;
import app.movie.vm.ProfileViewModel;
import app.movie.vm.ProfileViewModelFactory;
import app.movie.vm.SeasonPageViewModel;
import app.movie.vm.SeasonPageViewModelFactory;
import app.movie.vm.SeriesViewModel;
import app.movie.vm.SeriesViewModelFactory;
import app.movie.vm.SignInViewModel;
import app.movie.vm.SignInViewModelFactory;

import com.google.common.collect.ImmutableMap;
import com.ypylibs.data.model.EpisodeModel;
import com.ypylibs.data.model.GenreModel;
import com.ypylibs.data.model.MovieModel;
import com.ypylibs.data.model.SeasonModel;
import com.ypylibs.data.model.SeriesModel;
import com.ypylibs.data.repository.ApiService;
import com.ypylibs.data.repository.app.ApiAppService;
import com.ypylibs.data.repository.fcm.FCMApiService;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import lib.core.data.cache.CacheManager;
import lib.core.data.cache.FileCache;
import lib.core.data.cache.RootCacheDirectory;
import lib.core.data.di.module.AppModule;
import lib.core.data.di.module.AppModuleCacheManagerFactory;
import lib.core.data.di.module.AppModuleFileCacheFactory;
import lib.core.data.di.module.AppModulePreferencesFactory;
import lib.core.data.di.module.AppModuleRootCacheDirectoryFactory;
import lib.core.data.di.module.NetworkModule;
import lib.core.data.di.module.NetworkModuleApiAppServiceFactory;
import lib.core.data.di.module.NetworkModuleApiRepositoryFactory;
import lib.core.data.di.module.NetworkModuleApiServiceFactory;
import lib.core.data.di.module.NetworkModuleAppApiRepositoryFactory;
import lib.core.data.di.module.NetworkModuleConfigFactory;
import lib.core.data.di.module.NetworkModuleContentLocalSourceFactory;
import lib.core.data.di.module.NetworkModuleContentRepositoryFactory;
import lib.core.data.di.module.NetworkModuleFcmApiServiceFactory;
import lib.core.data.di.module.NetworkModuleInterceptorFactory;
import lib.core.data.di.module.NetworkModuleNotificationRepositoryFactory;
import lib.core.data.di.module.NetworkModuleOkHttpClientFactory;
import lib.core.data.di.module.NetworkModuleUserRepositoryFactory;
import lib.core.data.network.interceptor.NetworkConfig;
import lib.core.data.network.interceptor.RequestInterceptor;
import lib.core.data.prefs.AppPreferences;
import lib.core.data.prefs.SharedPrefStorage;
import lib.core.data.prefs.SharedPrefStorageFactory;
import lib.core.data.repository.ApiRepository;
import lib.core.data.repository.app.AppApiRepository;
import lib.core.data.repository.content.ContentLocalSource;
import lib.core.data.repository.content.ContentRepository;
import lib.core.data.repository.fcm.NotificationRepository;
import lib.core.data.repository.user.UserRepository;

import ralnora.hd.ui.chatgroup.ChatGroupActivity;
import ralnora.hd.ui.chathome.ChatHomeActivity;
import ralnora.hd.ui.chatprivate.ChatPrivateActivity;
import ralnora.hd.ui.main.MainActivity;
import ralnora.hd.ui.profile.ProfileActivity;
import ralnora.hd.ui.signin.SignInActivity;
import ralnora.hd.ui.splash.SplashActivity;

import okhttp3.OkHttpClient;

/**
 * Application-wide component that wires the data layer and creates activity components.
 */
public final class AppComponent implements ApplicationComponent {
  /**
   * Returns the Context given to the builder, the same object on every get.
   */
  private Provider<Context> contextProvider;

  private Provider<AppPreferences> preferencesProvider;

  /**
   * Built once from the single AppPreferences and passed to every screen by the activity
   * injectors.
   */
  private Provider<SharedPrefStorage> appSettingsProvider;

  private Provider<NetworkConfig> networkConfigProvider;

  /**
   * Shared by the OkHttp client and the FCM service, so both use the same interceptor instance.
   */
  private Provider<RequestInterceptor> requestInterceptorProvider;

  /**
   * One client backs both ApiService and ApiAppService.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<ApiService> apiServiceProvider;

  /**
   * Most use cases in the activity component, including every PageModelUseCase, the sign-in,
   * profile and chat use cases, are built on this one repository.
   */
  private Provider<ApiRepository> apiRepositoryProvider;

  private Provider<RootCacheDirectory> rootCacheDirectoryProvider;

  private Provider<FileCache> fileCacheProvider;

  /**
   * Shared by every ModelCache, the favorites store and the cache-settings use case, and also
   * injected into MainActivity.
   */
  private Provider<CacheManager> cacheManagerProvider;

  private Provider<ApiAppService> appApiServiceProvider;

  private Provider<AppApiRepository> appApiRepositoryProvider;

  /**
   * getContentRepository passes this same instance to every ContentRepository it builds.
   */
  private Provider<ContentLocalSource> contentLocalProvider;

  /**
   * Feeds the profile use case and the profile, chat group, chat home and chat private view-model
   * providers.
   */
  private Provider<ContentRepository> contentRepositoryProvider;

  private Provider<UserRepository> userRepositoryProvider;

  /**
   * Built from the request interceptor rather than from the shared OkHttp client.
   */
  private Provider<FCMApiService> fcmApiServiceProvider;

  private Provider<NotificationRepository> notificationRepositoryProvider;

  /**
   * Kept after initialize only so getContentRepository can call the module's static provide method
   * with it.
   */
  private final NetworkModule networkModule;

  /**
   * Private, so an AppComponent can only come from the builder, which always supplies fresh
   * AppModule and NetworkModule instances.
   */
  private AppComponent(AppModule appModule, NetworkModule networkModule, Context contextParam) {
    this.networkModule = networkModule;
    initialize(appModule, networkModule, contextParam);
  }

  /**
   * Each call returns a new builder, and each context call on it makes a separate component with
   * its own singletons.
   */
  public static ApplicationComponent.ApplicationComponentBuilder newApplicationComponentBuilder() {
    return new ApplicationComponentBuilderImpl();
  }

  /**
   * Order matters because each factory receives the provider fields it depends on, so those fields
   * must already be assigned above it. Moving a line above its inputs would hand that factory a
   * still-null field. DoubleCheck builds its value once, on the first get, and returns that same
   * object afterwards, also across threads. Nothing is constructed here; the objects are only
   * wired.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModule, final NetworkModule networkModule, final Context contextParam) {
    // Wraps the fixed Context as a provider, so it can feed factories like any other dependency.
    this.contextProvider = InstanceFactory.create(contextParam);
    this.preferencesProvider = DoubleCheck.provider(AppModulePreferencesFactory.create(appModule, contextProvider));
    this.appSettingsProvider = DoubleCheck.provider(SharedPrefStorageFactory.create(preferencesProvider));
    this.networkConfigProvider = DoubleCheck.provider(NetworkModuleConfigFactory.create(networkModule));
    this.requestInterceptorProvider = DoubleCheck.provider(NetworkModuleInterceptorFactory.create(networkModule, networkConfigProvider));
    // The network chain runs from network config to interceptor to client, and the client also
    // takes the Context.
    this.okHttpClientProvider = DoubleCheck.provider(NetworkModuleOkHttpClientFactory.create(networkModule, contextProvider, requestInterceptorProvider));
    this.apiServiceProvider = DoubleCheck.provider(NetworkModuleApiServiceFactory.create(networkModule, okHttpClientProvider));
    this.apiRepositoryProvider = DoubleCheck.provider(NetworkModuleApiRepositoryFactory.create(networkModule, apiServiceProvider));
    // The cache chain runs from root directory to file cache to cache manager, and each of the
    // three is a single instance.
    this.rootCacheDirectoryProvider = DoubleCheck.provider(AppModuleRootCacheDirectoryFactory.create(appModule, contextProvider));
    this.fileCacheProvider = DoubleCheck.provider(AppModuleFileCacheFactory.create(appModule, rootCacheDirectoryProvider));
    this.cacheManagerProvider = DoubleCheck.provider(AppModuleCacheManagerFactory.create(appModule, fileCacheProvider));
    // Reuses okHttpClientProvider, so the app-config service and ApiService share one client and
    // one interceptor.
    this.appApiServiceProvider = DoubleCheck.provider(NetworkModuleApiAppServiceFactory.create(networkModule, okHttpClientProvider));
    this.appApiRepositoryProvider = DoubleCheck.provider(NetworkModuleAppApiRepositoryFactory.create(networkModule, appApiServiceProvider));
    this.contentLocalProvider = DoubleCheck.provider(NetworkModuleContentLocalSourceFactory.create(networkModule));
    // Not scoped: a new repository is built on every request
    this.contentRepositoryProvider = NetworkModuleContentRepositoryFactory.create(networkModule, contentLocalProvider);
    this.userRepositoryProvider = DoubleCheck.provider(NetworkModuleUserRepositoryFactory.create(networkModule, contextProvider));
    this.fcmApiServiceProvider = DoubleCheck.provider(NetworkModuleFcmApiServiceFactory.create(networkModule, requestInterceptorProvider));
    this.notificationRepositoryProvider = DoubleCheck.provider(NetworkModuleNotificationRepositoryFactory.create(networkModule, fcmApiServiceProvider));
  }

  @Override
  public ActivityComponent.ActivityComponentBuilder getActivityComponentBuilder() {
    return new ActivityComponentBuilderImpl();
  }

  @Override
  public ApiRepository getApiRepository() {
    return apiRepositoryProvider.get();
  }

  @Override
  public SharedPrefStorage getAppSettings() {
    return appSettingsProvider.get();
  }

  /**
   * Builds a new ContentRepository on each call through the module's static method, matching the
   * unscoped provider. The local source passed in is the shared single instance.
   */
  private ContentRepository getContentRepository() {
    return NetworkModuleContentRepositoryFactory.provideContentRepository(networkModule, contentLocalProvider.get());
  }

  /**
   * Static and stateless; a component is only created when context is called.
   */
  private static final class ApplicationComponentBuilderImpl implements ApplicationComponent.ApplicationComponentBuilder {
    @Override
    public ApplicationComponent context(Context context) {
      // A null context throws here, before any module is created.
      Preconditions.checkNotNull(context);
      // Fresh modules on each call, so two context calls give two independent graphs.
      return new AppComponent(new AppModule(), new NetworkModule(), context);
    }
  }

  /**
   * An inner class, so the component it builds can reach the outer AppComponent's providers.
   */
  private final class ActivityComponentBuilderImpl implements ActivityComponent.ActivityComponentBuilder {
    private AppCompatActivity activity;

    @Override
    public ActivityComponent.ActivityComponentBuilder activity(AppCompatActivity activity) {
      Preconditions.checkNotNull(activity);
      this.activity = activity;
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Throws IllegalStateException if activity was never set, because the component needs it to
      // build DialogManager.
      Preconditions.checkBuilderRequirement(activity, AppCompatActivity.class);
      return new ActivityComponentImpl(activity);
    }
  }

  /**
   * Holds per-activity providers. None of them is wrapped in DoubleCheck, while the AppComponent
   * providers they draw on stay shared across all activity components.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    /**
     * Each model type (genre, movie, series, season and episode) gets its own ModelCache provider,
     * each built from the one cache manager provider.
     */
    private Provider<ModelCache<GenreModel>> genreLocalProvider;

    private Provider<PageModelUseCase<GenreModel>> genreCacheProvider;

    private Provider<CategoriesViewModel> categoriesViewModelProvider;

    private Provider<UpdateAppUseCase> appConfigProvider;

    private Provider<InitCacheUseCase> cacheSettingsProvider;

    private Provider<AppUpdateViewModel> appUpdateViewModelProvider;

    private Provider<ModelCache<MovieModel>> movieLocalProvider;

    private Provider<PageModelUseCase<MovieModel>> movieCacheProvider;

    private Provider<FavoriteUseCase> movieStoreProvider;

    private Provider<MoviesViewModel> moviesViewModelProvider;

    private Provider<MovieRecentViewModel> movieRecentViewModelProvider;

    private Provider<MovieCategoryViewModel> movieCategoryViewModelProvider;

    private Provider<MovieSearchViewModel> movieSearchViewModelProvider;

    private Provider<MovieDetailViewModel> movieDetailViewModelProvider;

    private Provider<FavoriteViewModel> favoriteViewModelProvider;

    private Provider<MovieLinkUseCase> movieLinkUseCaseProvider;

    private Provider<MovieServerUseCase> movieServerUseCaseProvider;

    private Provider<MovieLinkViewModel> movieLinkViewModelProvider;

    private Provider<ModelCache<SeriesModel>> seriesLocalProvider;

    private Provider<PageModelUseCase<SeriesModel>> seriesCacheProvider;

    private Provider<SeriesViewModel> seriesViewModelProvider;

    private Provider<ModelCache<SeasonModel>> seasonLocalProvider;

    private Provider<PageModelUseCase<SeasonModel>> seasonCacheProvider;

    private Provider<SeasonPageViewModel> seasonPageViewModelProvider;

    private Provider<ModelCache<EpisodeModel>> episodeLocalProvider;

    private Provider<PageModelUseCase<EpisodeModel>> episodeCacheProvider;

    private Provider<EpisodeViewModel> episodeViewModelProvider;

    private Provider<SignInUseCase> signInUseCaseProvider;

    private Provider<SignInViewModel> signInViewModelProvider;

    private Provider<ProfileUseCase> profileUseCaseProvider;

    private Provider<ProfileUpdateUseCase> profileUpdateUseCaseProvider;

    private Provider<ProfileDataUseCase> profileDataUseCaseProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<ChatMessageUseCase> chatMessageUseCaseProvider;

    private Provider<ChatUserUseCase> chatUserUseCaseProvider;

    private Provider<ChatGroupViewModel> chatGroupViewModelProvider;

    private Provider<ChatHomeUseCase> chatHomeUseCaseProvider;

    private Provider<ChatHomeViewModel> chatHomeViewModelProvider;

    private Provider<PushNotificationUseCase> pushNotificationUseCaseProvider;

    private Provider<ChatPrivateViewModel> chatPrivateViewModelProvider;

    /**
     * The activity from the builder, used only to build DialogManager instances.
     */
    private final AppCompatActivity activity;

    private ActivityComponentImpl(AppCompatActivity activity) {
      this.activity = activity;
      initializeActivity(activity);
    }

    /**
     * As in initialize, every use-case provider is assigned before the view-model providers that
     * take it. For movies, movieLocalProvider plus the ApiRepository make movieCacheProvider,
     * which moviesViewModelProvider takes together with movieStoreProvider. The recent, category,
     * search and detail movie view models reuse those same two providers.
     */
    private void initializeActivity(final AppCompatActivity activity) {
      this.genreLocalProvider = ModelCacheFactory.create(AppComponent.this.cacheManagerProvider);
      this.genreCacheProvider = ModelRepositoryFactory.create(AppComponent.this.apiRepositoryProvider, genreLocalProvider);
      this.categoriesViewModelProvider = CategoriesViewModelFactory.create(genreCacheProvider);
      this.appConfigProvider = AppConfigUseCaseFactory.create(AppComponent.this.appApiRepositoryProvider);
      this.cacheSettingsProvider = CacheSettingsUseCaseFactory.create(AppComponent.this.cacheManagerProvider);
      this.appUpdateViewModelProvider = AppUpdateViewModelFactory.create(appConfigProvider, cacheSettingsProvider);
      this.movieLocalProvider = ModelCacheFactory.create(AppComponent.this.cacheManagerProvider);
      this.movieCacheProvider = ModelRepositoryFactory.create(AppComponent.this.apiRepositoryProvider, movieLocalProvider);
      this.movieStoreProvider = MovieStoreFactory.create(AppComponent.this.cacheManagerProvider);
      this.moviesViewModelProvider = MoviesViewModelFactory.create(movieCacheProvider, movieStoreProvider);
      this.movieRecentViewModelProvider = MovieRecentViewModelFactory.create(movieCacheProvider, movieStoreProvider);
      this.movieCategoryViewModelProvider = MovieCategoryViewModelFactory.create(movieCacheProvider, movieStoreProvider);
      this.movieSearchViewModelProvider = MovieSearchViewModelFactory.create(movieCacheProvider, movieStoreProvider);
      // The detail view model's provider comes from MovieFeedFactory, with the same two inputs as
      // the other movie view models.
      this.movieDetailViewModelProvider = MovieFeedFactory.create(movieCacheProvider, movieStoreProvider);
      this.favoriteViewModelProvider = FavoriteViewModelFactory.create(movieStoreProvider);
      this.movieLinkUseCaseProvider = MovieLinkUseCaseFactory.create(AppComponent.this.apiRepositoryProvider);
      this.movieServerUseCaseProvider = MovieServerUseCaseFactory.create(AppComponent.this.apiRepositoryProvider);
      this.movieLinkViewModelProvider = MovieLinkViewModelFactory.create(movieLinkUseCaseProvider, movieServerUseCaseProvider);
      this.seriesLocalProvider = ModelCacheFactory.create(AppComponent.this.cacheManagerProvider);
      this.seriesCacheProvider = ModelRepositoryFactory.create(AppComponent.this.apiRepositoryProvider, seriesLocalProvider);
      this.seriesViewModelProvider = SeriesViewModelFactory.create(seriesCacheProvider);
      this.seasonLocalProvider = ModelCacheFactory.create(AppComponent.this.cacheManagerProvider);
      this.seasonCacheProvider = ModelRepositoryFactory.create(AppComponent.this.apiRepositoryProvider, seasonLocalProvider);
      this.seasonPageViewModelProvider = SeasonPageViewModelFactory.create(seasonCacheProvider);
      this.episodeLocalProvider = ModelCacheFactory.create(AppComponent.this.cacheManagerProvider);
      this.episodeCacheProvider = ModelRepositoryFactory.create(AppComponent.this.apiRepositoryProvider, episodeLocalProvider);
      this.episodeViewModelProvider = EpisodeViewModelFactory.create(episodeCacheProvider);
      this.signInUseCaseProvider = SignInUseCaseFactory.create(AppComponent.this.apiRepositoryProvider);
      this.signInViewModelProvider = SignInViewModelFactory.create(signInUseCaseProvider);
      // The profile use case needs both the API repository and the unscoped content repository
      // provider.
      this.profileUseCaseProvider = ProfileUseCaseFactory.create(AppComponent.this.apiRepositoryProvider, AppComponent.this.contentRepositoryProvider);
      this.profileUpdateUseCaseProvider = ProfileUpdateUseCaseFactory.create(AppComponent.this.apiRepositoryProvider);
      this.profileDataUseCaseProvider = ProfileDataUseCaseFactory.create(AppComponent.this.apiRepositoryProvider);
      this.profileViewModelProvider = ProfileViewModelFactory.create(profileUseCaseProvider, profileUpdateUseCaseProvider, profileDataUseCaseProvider, AppComponent.this.contentRepositoryProvider);
      // The chat message and chat user providers are inputs to both the group and the private chat
      // view models.
      this.chatMessageUseCaseProvider = ChatMessageUseCaseFactory.create(AppComponent.this.apiRepositoryProvider, AppComponent.this.userRepositoryProvider);
      this.chatUserUseCaseProvider = ChatUserUseCaseFactory.create(AppComponent.this.apiRepositoryProvider, AppComponent.this.userRepositoryProvider);
      this.chatGroupViewModelProvider = ChatGroupViewModelFactory.create(AppComponent.this.contentRepositoryProvider, chatMessageUseCaseProvider, chatUserUseCaseProvider);
      this.chatHomeUseCaseProvider = ChatHomeUseCaseFactory.create(AppComponent.this.apiRepositoryProvider);
      this.chatHomeViewModelProvider = ChatHomeViewModelFactory.create(chatHomeUseCaseProvider, AppComponent.this.contentRepositoryProvider);
      // Push notifications go through the FCM-backed notification repository and feed only the
      // private chat view model.
      this.pushNotificationUseCaseProvider = PushNotificationUseCaseFactory.create(AppComponent.this.notificationRepositoryProvider);
      this.chatPrivateViewModelProvider = ChatPrivateViewModelFactory.create(AppComponent.this.contentRepositoryProvider, chatMessageUseCaseProvider, pushNotificationUseCaseProvider, chatUserUseCaseProvider);
    }

    /**
     * Builds the view model directly, outside the map, with a new use case for each argument; both
     * use cases wrap the single ApiRepository. The result goes to MainActivity's injector.
     */
    private MovieLinkViewModel createMovieLinkViewModel() {
      return new MovieLinkViewModel(createMovieLinkUseCase(), createMovieServerUseCase());
    }

    /**
     * Each call builds three new use cases and two new ContentRepository instances: one here and
     * one inside createProfileUseCase. The view model and its ProfileUseCase therefore hold
     * different repository objects over the same local source.
     */
    private ProfileViewModel createProfileViewModel() {
      return new ProfileViewModel(createProfileUseCase(), createProfileUpdateUseCase(), createProfileDataUseCase(), AppComponent.this.getContentRepository());
    }

    private ProfileUpdateUseCase createProfileUpdateUseCase() {
      return new ProfileUpdateUseCase(AppComponent.this.apiRepositoryProvider.get());
    }

    /**
     * Called only by createSignInViewModel.
     */
    private SignInUseCase createSignInUseCase() {
      return new SignInUseCase(AppComponent.this.apiRepositoryProvider.get());
    }

    private MovieLinkUseCase createMovieLinkUseCase() {
      return new MovieLinkUseCase(AppComponent.this.apiRepositoryProvider.get());
    }

    private SignInViewModel createSignInViewModel() {
      return new SignInViewModel(createSignInUseCase());
    }

    /**
     * Each call creates a new use case and a new ContentRepository.
     */
    private ChatHomeViewModel createChatHomeViewModel() {
      return new ChatHomeViewModel(createChatHomeUseCase(), AppComponent.this.getContentRepository());
    }

    private ChatHomeUseCase createChatHomeUseCase() {
      return new ChatHomeUseCase(AppComponent.this.apiRepositoryProvider.get());
    }

    private MovieServerUseCase createMovieServerUseCase() {
      return new MovieServerUseCase(AppComponent.this.apiRepositoryProvider.get());
    }

    private ProfileDataUseCase createProfileDataUseCase() {
      return new ProfileDataUseCase(AppComponent.this.apiRepositoryProvider.get());
    }

    private ProfileUseCase createProfileUseCase() {
      return new ProfileUseCase(AppComponent.this.apiRepositoryProvider.get(), AppComponent.this.getContentRepository());
    }

    /**
     * A new factory and map are built for each injection, so no two screens share a
     * ViewModelFactory instance.
     */
    private ViewModelFactory createViewModelFactory() {
      return new ViewModelFactory(createViewModelFactoryMap());
    }

    /**
     * Maps each view-model class to the provider that builds it, 17 entries to match the expected
     * size. The raw Provider casts are needed because Provider<CategoriesViewModel> is not a
     * subtype of Provider<ViewModel> in Java generics; each value still yields an instance of its
     * key class. Guava's build throws if a key is added twice, so a new view model needs its own
     * distinct class key.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> createViewModelFactoryMap() {
      return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>builderWithExpectedSize(17)
      .put(CategoriesViewModel.class, (Provider) categoriesViewModelProvider)
      .put(AppUpdateViewModel.class, (Provider) appUpdateViewModelProvider)
      .put(MoviesViewModel.class, (Provider) moviesViewModelProvider)
      .put(MovieRecentViewModel.class, (Provider) movieRecentViewModelProvider)
      .put(MovieCategoryViewModel.class, (Provider) movieCategoryViewModelProvider)
      .put(MovieSearchViewModel.class, (Provider) movieSearchViewModelProvider)
      .put(MovieDetailViewModel.class, (Provider) movieDetailViewModelProvider)
      .put(FavoriteViewModel.class, (Provider) favoriteViewModelProvider)
      .put(MovieLinkViewModel.class, (Provider) movieLinkViewModelProvider)
      .put(SeriesViewModel.class, (Provider) seriesViewModelProvider)
      .put(SeasonPageViewModel.class, (Provider) seasonPageViewModelProvider)
      .put(EpisodeViewModel.class, (Provider) episodeViewModelProvider)
      .put(SignInViewModel.class, (Provider) signInViewModelProvider)
      .put(ProfileViewModel.class, (Provider) profileViewModelProvider)
      .put(ChatGroupViewModel.class, (Provider) chatGroupViewModelProvider)
      .put(ChatHomeViewModel.class, (Provider) chatHomeViewModelProvider)
      .put(ChatPrivateViewModel.class, (Provider) chatPrivateViewModelProvider)
      .build();
    }

    /**
     * A new DialogManager on each call, always bound to the builder's activity rather than to the
     * instance being injected.
     */
    private DialogManager createDialogManager() {
      return new DialogManager(activity);
    }

    /**
     * Each inject overload forwards to a private helper and discards the instance the helper
     * returns.
     */
    @Override
    public void inject(SignInActivity activityParam) {
      injectSignIn(activityParam);
    }

    @Override
    public void inject(SplashActivity activityParam) {
      injectSplash(activityParam);
    }

    @Override
    public void inject(MainActivity activityParam) {
      injectMain(activityParam);
    }

    @Override
    public void inject(ProfileActivity activityParam) {
      injectProfile(activityParam);
    }

    @Override
    public void inject(ChatGroupActivity activityParam) {
      injectChatGroup(activityParam);
    }

    @Override
    public void inject(ChatPrivateActivity activityParam) {
      injectChatPrivate(activityParam);
    }

    @Override
    public void inject(ChatHomeActivity activityParam) {
      injectChatHome(activityParam);
    }

    /**
     * The component is set first, then the per-screen objects. SignInActivity gets both a factory
     * whose map holds SignInViewModel.class and a SignInViewModel built directly, not through the
     * map's provider.
     */
    private SignInActivity injectSignIn(SignInActivity instance) {
      SignInActivityInjector.injectActivityComponent(instance, this);
      SignInActivityInjector.injectDialogManager(instance, createDialogManager());
      SignInActivityInjector.injectSharedPrefStorage(instance, AppComponent.this.appSettingsProvider.get());
      SignInActivityInjector.injectViewModelFactory(instance, createViewModelFactory());
      SignInActivityInjector.injectSignInViewModel(instance, createSignInViewModel());
      return instance;
    }

    /**
     * Splash gets no dedicated view model, so the factory is its only source of view models here.
     */
    private SplashActivity injectSplash(SplashActivity instance) {
      SplashActivityInjector.injectActivityComponent(instance, this);
      SplashActivityInjector.injectDialogManager(instance, createDialogManager());
      SplashActivityInjector.injectSharedPrefStorage(instance, AppComponent.this.appSettingsProvider.get());
      SplashActivityInjector.injectViewModelFactory(instance, createViewModelFactory());
      return instance;
    }

    /**
     * MainActivity is the only screen given the CacheManager. Its MovieLinkViewModel is built
     * directly even though the map also holds a MovieLinkViewModel provider.
     */
    private MainActivity injectMain(MainActivity instance) {
      MainActivityInjector.injectActivityComponent(instance, this);
      MainActivityInjector.injectMovieLinkViewModel(instance, createMovieLinkViewModel());
      MainActivityInjector.injectViewModelFactory(instance, createViewModelFactory());
      MainActivityInjector.injectCacheManager(instance, AppComponent.this.cacheManagerProvider.get());
      MainActivityInjector.injectDialogManager(instance, createDialogManager());
      MainActivityInjector.injectSharedPrefStorage(instance, AppComponent.this.appSettingsProvider.get());
      return instance;
    }

    /**
     * ProfileActivity is the only screen given the RootCacheDirectory. Its ProfileViewModel comes
     * from createProfileViewModel, not from the map's provider.
     */
    private ProfileActivity injectProfile(ProfileActivity instance) {
      ProfileActivityInjector.injectActivityComponent(instance, this);
      ProfileActivityInjector.injectViewModelFactory(instance, createViewModelFactory());
      ProfileActivityInjector.injectDialogManager(instance, createDialogManager());
      ProfileActivityInjector.injectSharedPrefStorage(instance, AppComponent.this.appSettingsProvider.get());
      ProfileActivityInjector.injectProfileViewModel(instance, createProfileViewModel());
      ProfileActivityInjector.injectRootCacheDirectory(instance, AppComponent.this.rootCacheDirectoryProvider.get());
      return instance;
    }

    /**
     * Group and private chat both use ChatActivityInjector with the same four injections, and
     * their view models come only through the factory.
     */
    private ChatGroupActivity injectChatGroup(ChatGroupActivity instance) {
      ChatActivityInjector.injectActivityComponent(instance, this);
      ChatActivityInjector.injectViewModelFactory(instance, createViewModelFactory());
      ChatActivityInjector.injectDialogManager(instance, createDialogManager());
      ChatActivityInjector.injectSharedPrefStorage(instance, AppComponent.this.appSettingsProvider.get());
      return instance;
    }

    private ChatPrivateActivity injectChatPrivate(ChatPrivateActivity instance) {
      ChatActivityInjector.injectActivityComponent(instance, this);
      ChatActivityInjector.injectViewModelFactory(instance, createViewModelFactory());
      ChatActivityInjector.injectDialogManager(instance, createDialogManager());
      ChatActivityInjector.injectSharedPrefStorage(instance, AppComponent.this.appSettingsProvider.get());
      return instance;
    }

    /**
     * ChatHomeViewModel is built directly via createChatHomeViewModel, alongside the factory that
     * also maps it.
     */
    private ChatHomeActivity injectChatHome(ChatHomeActivity instance) {
      ChatHomeActivityInjector.injectActivityComponent(instance, this);
      ChatHomeActivityInjector.injectViewModelFactory(instance, createViewModelFactory());
      ChatHomeActivityInjector.injectDialogManager(instance, createDialogManager());
      ChatHomeActivityInjector.injectSharedPrefStorage(instance, AppComponent.this.appSettingsProvider.get());
      ChatHomeActivityInjector.injectChatHomeViewModel(instance, createChatHomeViewModel());
      return instance;
    }
  }
}
