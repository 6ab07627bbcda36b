/*
 * Builds the ad screen's object graph. The constructor takes a parent component, an activity
 * module and the host's data and views. It creates dozens of factories and providers in dependency
 * order and stores each in a public final field. Many factories are wrapped with
 * SingletonProviders.cached, and many are grouped into SetProvider instances that combine
 * single-element providers with collection providers. The overridden create and get methods call
 * get() on those fields and cast the results to assemble routers, dispatchers, controllers and
 * monitors, and buildModules supplies the ordered listener list that these receive as a
 * ModuleEvaluator.
 */
package ads;

import android.content.Context;
import android.view.View;

import core.Defaults;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import support.LifecycleHelper;
import util.Checks;

/**
 * Overrides ComponentBase's create and get methods. Every field is assigned once in the
 * constructor, and the methods below only read fields through get() calls.
 */
public final class AppComponent
    extends ComponentBase {

  /**
   * Parent scope whose providers are passed straight into many factories below, such as
   * executorProvider, clock, preferencesProvider and storageProvider.
   */
  public final ParentComponent appComponent;
  /**
   * Activity-scoped module that supplies the listener sets merged into each SetProvider, plus
   * appContextProvider, adConfig and the per-screen inputs read in createController.
   */
  public final ActivityModule activityModule;
  public final EventBus eventBus;
  public final ListenerRegistry listenerRegistry;
  /**
   * Host view state: passed to many holders, and the source of createEvaluator and of the
   * viewBinder, contentView, content and listener read in createController.
   */
  public final HostViews hostViews;
  /**
   * Host data whose tracker, schedule and adUnitId are cast and checked in createController and
   * buildModules.
   */
  public final HostData hostData;
  public final SessionWrapper sessionWrapper;
  public final LifecycleHelper lifecycleHelper;
  public final SessionStore sessionStore;
  public final InstanceProvider sourceFactory;
  public final InstanceProvider cacheFactory;
  public final InstanceProvider loaderFactory;
  public final InstanceProvider keyFactory;
  public final InstanceProvider networkFactory;
  public final InstanceProvider storageFactory;
  public final InstanceProvider requestFactory;
  public final InstanceProvider dispatcherFactory;
  public final InstanceProvider schedulerFactory;
  public final NetworkState networkState;
  public final Throttler throttler;
  public final Batcher batcher;
  /**
   * Combines cacheFactory and batcher with the activity's ad listener sets and schedulerFactory;
   * mapFactory wraps it, and createController and getListenerMap read it through mapFactory.
   */
  public final SetProvider multiBinding;
  public final InstanceProvider mapFactory;
  public final InstanceProvider contextProvider;
  public final InstanceProvider cacheHolder;
  public final DialogProvider dialogProvider;
  public final DialogBinder dialogBinder;
  public final InstanceProvider navigator;
  public final PageHandler pageHandler;
  public final InstanceProvider mediaController;
  public final ControllerHolder controllerHolder;
  public final SetProvider uiSetProvider;
  public final InstanceProvider uiFactory;
  public final InstanceProvider playerFactory;
  public final InstanceProvider trackFactory;
  public final InstanceProvider repositoryFactory;
  public final InstanceProvider sessionFactory;
  public final EventFactory eventFactory;
  public final SetProvider interceptorSet;
  public final InstanceProvider interceptorChain;
  public final InstanceProvider credentialsFactory;
  public final TokenHolder tokenHolder;
  public final InstanceProvider streamFactory;
  public final InstanceProvider hostFactory;
  public final InstanceProvider routeFactory;
  public final SetProvider routeSet;
  public final InstanceProvider authFactory;
  public final LoginFactory loginFactory;
  public final LogoutFactory logoutFactory;
  public final InstanceProvider profileFactory;
  public final SetProvider featureSet;
  public final InstanceProvider featureFactory;
  public final InstanceProvider downloadFactory;
  public final AuthFactory downloadHolder;
  public final SetProvider downloadSet;
  public final InstanceProvider downloadProvider;
  public final InstanceProvider syncFactory;
  public final SetProvider renderSet;
  public final InstanceProvider audioProvider;
  public final InstanceProvider syncProvider;
  public final AlarmHolder alarmHolder;
  public final SetProvider audioSet;
  public final InstanceProvider audioFactory;
  public final InstanceProvider alarmFactory;
  public final InstanceProvider eventProvider;
  public final InstanceProvider jobFactory;
  public final TokenHolder jobHolder;
  public final InstanceProvider jobProvider;
  public final SetProvider jobSet;
  public final InstanceProvider jobSetProvider;
  public final SetProvider emptySet;
  public final InstanceProvider emptyProvider;
  public final InstanceProvider uploadFactory;
  public final SetProvider uploadSet;
  public final InstanceProvider uploadProvider;
  public final InstanceProvider shareFactory;
  public final ShareCollector shareCollector;
  public final SetProvider shareSet;
  public final SettingsFactory settingsFactory;
  public final InstanceProvider settingsHolder;
  public final SetProvider settingsSet;
  public final InstanceProvider settingsProvider;
  public final CookieHolder cookieHolder;
  public final CookieFactory cookieFactory;
  public final HeaderFactory headerFactory;
  public final LogFactory logFactory;
  public final SetProvider headerSet;
  public final TracerFactory tracerFactory;
  public final TracerHolder tracerHolder;
  public final FileFactory fileFactory;
  public final SetProvider fileSet;
  public final FileHolder fileHolder;
  public final CacheManager cacheManager;
  public final ClockFactory clockFactory;
  public final TimerFactory timerFactory;
  /**
   * Created empty, handed to requestBuilder, and filled later by DelegateProvider.setDelegate,
   * which closes the cycle between requestBuilder and its delegate factory.
   */
  public final DelegateProvider builderHolder;
  public final RequestBuilder requestBuilder;
  public final RequestHolder requestHolder;
  public final RetryFactory retryFactory;
  public final BackoffFactory backoffFactory;
  public final InstanceProvider pollFactory;
  public final RepositoryFactory pollHolder;
  public final InstanceProvider pollProvider;
  public final SetProvider pollSet;
  public final InstanceProvider renderFactory;
  public final InstanceProvider renderHolder;
  public final InstanceProvider renderProvider;
  public final AudioHolder audioHolder;
  public final SetProvider audioSet2;
  public final InstanceProvider audioProvider2;
  /**
   * Top of the graph: its factory takes seventeen providers, so it is the last field the
   * constructor builds.
   */
  public final InstanceProvider videoProvider2;

  /**
   * Each step reads earlier fields by simple name. Java's definite-assignment rules therefore stop
   * the code from compiling if a step is moved above a field it uses, so the order below is the
   * dependency order.
   */
  public AppComponent(
      ParentComponent appComponent,
      ActivityModule activityModule,
      HostData hostData,
      HostViews hostViews) {

    this.activityModule = activityModule;
    this.appComponent = appComponent;

    // The event bus and listener registry are created new for each component rather than taken
    // from a module; eventBus feeds eventProvider and jobHolder, and listenerRegistry feeds
    // batcher.
    eventBus = new EventBus();
    listenerRegistry = new ListenerRegistry();

    this.hostViews = hostViews;

    this.hostData = hostData;

    sessionWrapper = new SessionWrapper();

    lifecycleHelper = new LifecycleHelper();
    // Built from hostData and passed to most factories that follow.
    sessionStore = new SessionStore(hostData);
    // Later steps receive only the wrapped provider, never the bare SourceFactory.
    sourceFactory =
        SingletonProviders.cached(
            new SourceFactory(
                activityModule.appContextProvider, sessionStore, appComponent.appState, 1));
    cacheFactory =
        SingletonProviders.cached(
            new CacheFactory(
                sourceFactory));
    loaderFactory =
        SingletonProviders.cached(new LoaderFactory(appComponent.loaderProvider, 1));
    keyFactory =
        SingletonProviders.cached(new KeyFactory(sessionStore, 0));

    // Needs keyFactory, so keyFactory must be assigned first; storageFactory, requestFactory and
    // credentials-related steps depend on this provider in turn.
    networkFactory =
        SingletonProviders.cached(
            new NetworkFactory(
                sessionStore,
                appComponent.clock,
                keyFactory,
                Defaults.networkConfig,
                0));

    storageFactory =
        SingletonProviders.cached(new StorageFactory(appComponent.appContext, networkFactory, 0));

    requestFactory =
        SingletonProviders.cached(
            new RequestFactory(
                networkFactory,
                loaderFactory,
                RequestDefaults.requestPolicy,
                0));

    // Combines loader, storage and request providers with the parent's executor and scheduler.
    // schedulerFactory, profileFactory, pollProvider, videoProvider2 and createStateMonitor all
    // reuse it.
    dispatcherFactory =
        SingletonProviders.cached(
            new DispatcherFactory(
                loaderFactory,
                storageFactory,
                appComponent.executorProvider,
                requestFactory,
                appComponent.schedulerProvider));

    schedulerFactory =
        SingletonProviders.cached(
            new SchedulerFactory(
                dispatcherFactory,
                SchedulerDefaults.schedulerPolicy,
                keyFactory,
                0));

    // networkState, throttler and batcher form a chain: hostViews feeds networkState, which feeds
    // throttler, which feeds batcher.
    networkState = new NetworkState(hostViews);

    throttler = new Throttler(networkState);

    batcher = new Batcher(listenerRegistry, throttler, 2);

    // Each set is built from single-element providers and from collection providers.
    List cacheProviders = new ArrayList<>(2);
    List cacheCollections = new ArrayList<>(3);
    // The two activity collections and schedulerFactory go into the collection list, while
    // cacheFactory and batcher go in as single providers. The interleaved add calls only set the
    // order within each list.
    cacheCollections.add(activityModule.adListenerSet);
    cacheCollections.add(activityModule.adListenerExtras);
    cacheProviders.add(cacheFactory);
    cacheCollections.add(schedulerFactory);
    cacheProviders.add(batcher);

    multiBinding = new SetProvider(cacheProviders, cacheCollections);

    mapFactory = SingletonProviders.cached(
            new MapFactory(multiBinding, 1));

    // The shared ContextFactory.instance is wrapped once here and passed to many later factories
    // together with the parent's executorProvider.
    contextProvider =
        SingletonProviders.cached(
            ContextFactory.instance);

    cacheHolder =
        SingletonProviders.cached(
            new CacheHolderFactory(
                contextProvider, appComponent.executorProvider, 0));

    // Both the dialog provider and the dialog binder are built from the same hostData.
    dialogProvider = new DialogProvider(hostData);
    dialogBinder = new DialogBinder(hostData);
    navigator =
        SingletonProviders.cached(
            new NavigatorFactory(
                appComponent.preferencesProvider,
                appComponent.storageProvider,
                sessionStore,
                dialogBinder,
                activityModule.clockProvider));

    pageHandler = new PageHandler(hostViews);

    // Takes thirteen inputs. controllerHolder, eventFactory, logoutFactory, shareCollector,
    // logFactory and buildModules all use the resulting provider.
    mediaController =
        SingletonProviders.cached(
            new MediaControllerFactory(
                appComponent.appContext,
                appComponent.executorProvider,
                appComponent.uiExecutorProvider,
                dialogProvider,
                sessionStore,
                activityModule.configProvider,
                navigator,
                pageHandler,
                networkState,
                appComponent.timeProvider,
                activityModule.flagsProvider,
                appComponent.userAgent,
                activityModule.clockProvider));

    controllerHolder = new ControllerHolder(mediaController);

    // The UI set takes uiListenerSet, cacheHolder and controllerHolder as single providers and the
    // extras and defaults as collections.
    List uiProviders = new ArrayList<>(3);
    List uiCollections = new ArrayList<>(2);
    uiProviders.add(activityModule.uiListenerSet);
    uiCollections.add(activityModule.uiListenerExtras);
    uiCollections.add(activityModule.uiListenerDefaults);
    uiProviders.add(cacheHolder);
    uiProviders.add(controllerHolder);

    uiSetProvider = new SetProvider(uiProviders, uiCollections);

    uiFactory = SingletonProviders.cached(
            new UiFactory(uiSetProvider, 1));

    playerFactory =
        SingletonProviders.cached(
            new PlayerFactory(appComponent.appContext, appComponent.versionProvider, appComponent.networkProvider, dialogProvider, sessionStore, appComponent.preferencesProvider, 0));

    trackFactory =
        SingletonProviders.cached(
            new TrackFactory(
                appComponent.appContext,
                appComponent.versionProvider,
                dialogProvider,
                sessionStore,
                appComponent.preferencesProvider,
                appComponent.deviceProvider,
                activityModule.trackerProvider));

    // Built from playerFactory, the scheduler policy and trackFactory; streamFactory takes the
    // same three inputs but is a separate provider.
    repositoryFactory =
        SingletonProviders.cached(
            new RepositoryFactory(playerFactory, SchedulerDefaults.schedulerPolicy, trackFactory, 0));

    sessionFactory =
        SingletonProviders.cached(
            new SessionFactory(
                contextProvider, appComponent.executorProvider, 1));

    eventFactory = new EventFactory(mediaController, SchedulerDefaults.schedulerPolicy, 0);

    // Five single providers and two collection providers make up the interceptor set that
    // interceptorChain wraps.
    List interceptorProviders = new ArrayList<>(5);
    List interceptorCollections = new ArrayList<>(2);
    interceptorProviders.add(activityModule.clickListenerSet);
    interceptorProviders.add(activityModule.clickListenerExtras);
    interceptorCollections.add(activityModule.clickListenerDefaults);
    interceptorCollections.add(activityModule.clickListenerOverrides);
    interceptorProviders.add(repositoryFactory);
    interceptorProviders.add(sessionFactory);
    interceptorProviders.add(eventFactory);

    interceptorSet = new SetProvider(interceptorProviders, interceptorCollections);

    // The routers, dispatcher, state monitor and videoProvider2 all read this chain.
    interceptorChain = SingletonProviders.cached(new InterceptorChainFactory(interceptorSet, 0));

    credentialsFactory = SingletonProviders.cached(new CredentialsFactory(appComponent.appContext, networkState, sessionStore, appComponent.clock, 0));

    // Uses credentialsFactory, which cookieFactory and buildModules also read.
    tokenHolder = new TokenHolder(hostViews, credentialsFactory, 0);

    streamFactory = SingletonProviders.cached(new StreamFactory(playerFactory, SchedulerDefaults.schedulerPolicy, trackFactory, 0));
    hostFactory = SingletonProviders.cached(new HostFactory(contextProvider, appComponent.executorProvider, 0));
    routeFactory = SingletonProviders.cached(new RouteFactory(contextProvider, appComponent.executorProvider, 1));

    // The route set has one single provider, routeFactory, and one collection, the activity's
    // route listeners.
    List routeProviders = new ArrayList<>(1);
    List routeCollections = new ArrayList<>(1);
    routeCollections.add(activityModule.routeListenerSet);
    routeProviders.add(routeFactory);

        this.routeSet = new SetProvider(routeProviders, routeCollections);

    // Reads routeSet, so the route set must be built first. authFactory in turn feeds loginFactory
    // and alarmHolder.
    authFactory =
        SingletonProviders.cached(
            new AuthFactory(routeSet, sessionStore, 1));

    loginFactory =
        new LoginFactory(authFactory, SchedulerDefaults.schedulerPolicy, 0);

    logoutFactory =
        new LogoutFactory(mediaController, 0);

    profileFactory =
        SingletonProviders.cached(
            new ProfileFactory(
                dispatcherFactory, keyFactory, 0));

    // The feature set takes seven single providers and three collections; profileFactory is added
    // as a collection, not as a single provider.
    List featureProviders = new ArrayList<>(7);
    List featureCollections = new ArrayList<>(3);
    featureProviders.add(activityModule.impressionListenerSet);
    featureProviders.add(activityModule.impressionListenerExtras);
    featureCollections.add(activityModule.impressionListenerDefaults);
    featureCollections.add(activityModule.impressionListenerOverrides);
    featureProviders.add(tokenHolder);
    featureProviders.add(streamFactory);
    featureProviders.add(hostFactory);
    featureProviders.add(loginFactory);
    featureProviders.add(logoutFactory);
    featureCollections.add(profileFactory);

    featureSet = new SetProvider(featureProviders, featureCollections);

    // alarmFactory, both routers, getFeatureRegistry and createStateMonitor read this provider.
    featureFactory = SingletonProviders.cached(new FeatureFactory(featureSet, 0));

    downloadFactory = SingletonProviders.cached(new DownloadFactory(sessionStore, appComponent.storageProvider, 1));

    // An AuthFactory instance built from downloadFactory and the scheduler policy, so the field's
    // type is AuthFactory even though it serves the download set.
    downloadHolder = new AuthFactory(downloadFactory, SchedulerDefaults.schedulerPolicy, 0);

    List downloadProviders = new ArrayList<>(1);
    List downloadCollections = new ArrayList<>(1);
    downloadCollections.add(activityModule.downloadListenerSet);
    downloadProviders.add(downloadHolder);

    downloadSet = new SetProvider(downloadProviders, downloadCollections);

    // requestBuilder, createController and createStateMonitor read this provider.
    downloadProvider = SingletonProviders.cached(new DownloadProviderFactory(downloadSet, 1));

    syncFactory =
        SingletonProviders.cached(
            new SyncFactory(contextProvider, appComponent.executorProvider, 0));

    List renderProviders = new ArrayList<>(1);
    List renderCollections = new ArrayList<>(1);
    renderCollections.add(activityModule.renderListenerSet);
    renderProviders.add(syncFactory);

    renderSet = new SetProvider(renderProviders, renderCollections);

    // Wraps renderSet; the routers, dispatcher and videoProvider2 read it as the audio
    // coordinator.
    audioProvider = SingletonProviders.cached(new AudioProviderFactory(renderSet, 1));

    // Uses the StorageFactory class with a different constructor from storageFactory's, taking
    // contextProvider and the executor.
    syncProvider =
        SingletonProviders.cached(
            new StorageFactory(contextProvider, appComponent.executorProvider, 1));

    alarmHolder = new AlarmHolder(authFactory, 0);

    List audioProviders = new ArrayList<>(2);
    List audioCollections = new ArrayList<>(1);
    audioCollections.add(activityModule.audioListenerSet);
    audioProviders.add(syncProvider);
    audioProviders.add(alarmHolder);

    audioSet = new SetProvider(audioProviders, audioCollections);

    audioFactory = SingletonProviders.cached(new AudioFactory(audioSet, 0));

    // Depends on featureFactory and audioFactory, so both of their sets must be built first.
    // cookieHolder, retryFactory and buildModules then use it.
    alarmFactory =
        SingletonProviders.cached(
            new AlarmFactory(sessionStore, featureFactory, audioFactory, 0));

    // Built from eventBus and sourceFactory. Its get() result is cast to ListenerEntry in
    // buildModules, and the provider also joins the header set.
    eventProvider = SingletonProviders.cached(new EventProviderFactory(eventBus, sourceFactory));

    jobFactory = SingletonProviders.cached(new JobFactory(uiFactory, 0));

    // A TokenHolder over eventBus and jobFactory, unlike tokenHolder, which uses hostViews and
    // credentialsFactory.
    jobHolder = new TokenHolder(eventBus, jobFactory, 1);

    // A LoginFactory built from the context and executor providers, a different constructor from
    // loginFactory's.
    jobProvider = SingletonProviders.cached(new LoginFactory(contextProvider, appComponent.executorProvider, 1));

    List jobProviders = new ArrayList<>(2);
    List jobCollections = new ArrayList<>(1);
    jobCollections.add(activityModule.jobListenerSet);
    jobProviders.add(jobHolder);
    jobProviders.add(jobProvider);

    jobSet = new SetProvider(jobProviders, jobCollections);

    jobSetProvider = SingletonProviders.cached(new DownloadProviderFactory(jobSet, 0));

    // No single providers, so this set comes only from the activity's empty listener collection.
    List emptyProviders = Collections.emptyList();
    List emptyCollections = new ArrayList<>(1);
    emptyCollections.add(activityModule.emptyListenerSet);

    emptySet = new SetProvider(emptyProviders, emptyCollections);

    emptyProvider = SingletonProviders.cached(new EmptyProviderFactory(emptySet));

    // A ProfileFactory over the player and track factories. The upload set has no collections, so
    // uploadFactory is its only source.
    uploadFactory = SingletonProviders.cached(new ProfileFactory(playerFactory, trackFactory, 1));

    List uploadProviders = new ArrayList<>(1);
    List uploadCollections = Collections.emptyList();
    uploadProviders.add(uploadFactory);

    uploadSet = new SetProvider(uploadProviders, uploadCollections);

    uploadProvider = SingletonProviders.cached(new UploadProviderFactory(uploadSet, 0));

    shareFactory =
        SingletonProviders.cached(new ShareFactory(contextProvider, appComponent.executorProvider, 0));

    shareCollector = new ShareCollector(mediaController, SchedulerDefaults.schedulerPolicy, 0);

    List shareProviders = new ArrayList<>(2);
    List shareCollections = new ArrayList<>(1);
    shareCollections.add(activityModule.shareListenerSet);
    shareProviders.add(shareFactory);
    shareProviders.add(shareCollector);

    shareSet = new SetProvider(shareProviders, shareCollections);

    // Wraps shareSet directly, without caching; settingsProvider later combines it with
    // settingsSet and the UI executor.
    settingsFactory = new SettingsFactory(shareSet);

    settingsHolder =
        SingletonProviders.cached(
            new SettingsHolderFactory(playerFactory, trackFactory));

    List settingsProviders = new ArrayList<>(1);
    List settingsCollections = Collections.emptyList();
    settingsProviders.add(settingsHolder);

    settingsSet = new SetProvider(settingsProviders, settingsCollections);

    settingsProvider =
        SingletonProviders.cached(
            new SettingsProviderFactory(settingsFactory, settingsSet, appComponent.uiExecutorProvider));

    // cookieHolder joins the header set as a collection provider and cookieFactory as a single
    // provider.
    cookieHolder = new CookieHolder(hostViews, alarmFactory, 0);

    cookieFactory = new CookieFactory(hostViews, credentialsFactory, 0);

    headerFactory =
        new HeaderFactory(
            activityModule.appContextProvider,
            appComponent.clock,
            sessionStore,
            activityModule.adConfig);

    logFactory = new LogFactory(mediaController, SchedulerDefaults.schedulerPolicy, 0);

    // The calls below make eight addProvider calls and four addCollectionProvider calls, matching
    // the builder's two constructor arguments.
    SetProviderBuilder headerBuilder =
        new SetProviderBuilder(8, 4);
    headerBuilder.addProvider(activityModule.loadListener);
    headerBuilder.addProvider(activityModule.errorListener);
    headerBuilder.addProvider(activityModule.closeListener);
    headerBuilder.addCollectionProvider(activityModule.headerListenerSet);
    headerBuilder.addCollectionProvider(activityModule.headerListenerExtras);
    headerBuilder.addCollectionProvider(activityModule.headerListenerDefaults);
    headerBuilder.addProvider(activityModule.openListener);
    headerBuilder.addCollectionProvider(cookieHolder);
    headerBuilder.addProvider(cookieFactory);
    headerBuilder.addProvider(headerFactory);
    headerBuilder.addProvider(eventProvider);
    headerBuilder.addProvider(logFactory);

    // Only tracerFactory consumes the header set.
    headerSet = headerBuilder.build();

    tracerFactory =
        new TracerFactory(hostViews, headerSet, 0);

    tracerHolder = new TracerHolder(hostData);

    fileFactory =
        new FileFactory(sessionStore, tracerHolder, activityModule.adSizeProvider, dialogBinder);

    List fileProviders = new ArrayList<>(1);
    List fileCollections = new ArrayList<>(1);
    fileCollections.add(activityModule.fileListenerSet);
    fileProviders.add(activityModule.fileListener);

    fileSet = new SetProvider(fileProviders, fileCollections);

    fileHolder = new FileHolder(fileSet);

    // Combines dialog, session, listener-map, tracer, file and context inputs; requestBuilder
    // takes it as its first argument.
    cacheManager =
        new CacheManager(
            dialogProvider,
            sessionStore,
            mapFactory,
            tracerFactory,
            activityModule.fileReporter,
            fileFactory,
            contextProvider,
            fileHolder);

    clockFactory = new ClockFactory(hostViews);
    timerFactory = new TimerFactory(hostViews);
    // Must exist before requestBuilder, which receives it before any delegate is set.
    builderHolder = new DelegateProvider();

    requestBuilder =
        new RequestBuilder(
            cacheManager,
            activityModule.appContextProvider,
            clockFactory,
            pageHandler,
            networkState,
            timerFactory,
            activityModule.responseHandler,
            downloadProvider,
            builderHolder,
            appComponent.executorProvider);

    // Wraps requestBuilder so that the delegate factory below can reach it.
    requestHolder = new RequestHolder(requestBuilder);

    // The delegate factory needs requestHolder, and requestBuilder already holds builderHolder, so
    // the delegate can only be attached after both exist. createController later reads
    // builderHolder through SingletonProviders.lazy.
    DelegateProvider.setDelegate(
        builderHolder,
        new RequestDelegateFactory(
            activityModule.appContextProvider,
            activityModule.stateStore,
            activityModule.adConfig,
            requestHolder,
            1));

    retryFactory = new RetryFactory(hostViews, alarmFactory, 1);

    backoffFactory = new BackoffFactory(appComponent.appContext, activityModule.adConfig);

    pollFactory =
        SingletonProviders.cached(new PollFactory(backoffFactory, 0));

    // A RepositoryFactory built from hostViews and pollFactory, a different constructor from
    // repositoryFactory's.
    pollHolder = new RepositoryFactory(hostViews, pollFactory);

    pollProvider =
        SingletonProviders.cached(
            new PollProviderFactory(
                dispatcherFactory, SchedulerDefaults.schedulerPolicy, keyFactory, 0));

    // pollHolder is the only single provider; the activity's poll listeners, retryFactory and
    // pollProvider are the three collections.
    List pollProviders = new ArrayList<>(1);
    List pollCollections = new ArrayList<>(3);
    pollCollections.add(activityModule.pollListenerSet);
    pollCollections.add(retryFactory);
    pollProviders.add(pollHolder);
    pollCollections.add(pollProvider);

    pollSet = new SetProvider(pollProviders, pollCollections);

    renderFactory = SingletonProviders.cached(new RenderFactory(activityModule.appContextProvider, pollSet, sessionStore, 1));

    // renderHolder must precede renderProvider, which wraps it, and both are passed to
    // videoProvider2.
    renderHolder = SingletonProviders.cached(
            new RenderHolderFactory(activityModule.appContextProvider, appComponent.clock, sessionStore,
                    appComponent.renderState));

    renderProvider = SingletonProviders.cached(
            new RenderProviderFactory(activityModule.appContextProvider, renderHolder));

    audioHolder = new AudioHolder(activityModule.visibilityTracker);

    List mediaProviders = new ArrayList<>(1);
    List mediaCollections = new ArrayList<>(1);
    mediaCollections.add(activityModule.mediaListenerSet);
    mediaProviders.add(audioHolder);

    audioSet2 = new SetProvider(mediaProviders, mediaCollections);

    // A FeatureFactory over audioSet2, which holds audioHolder and the activity's media listeners.
    audioProvider2 = SingletonProviders.cached(new FeatureFactory(audioSet2, 1));

    videoProvider2 = SingletonProviders.cached(
        new VideoProviderFactory(
            interceptorChain,
            uiFactory,
            activityModule.adStateProvider,
            jobSetProvider,
            activityModule.stateListenerProvider,
            appComponent.executorProvider,
            renderFactory,
            dispatcherFactory,
            renderProvider,
            renderHolder,
            appComponent.timeProvider,
            audioProvider2,
            appComponent.preferencesProvider,
            appComponent.storageProvider,
            appComponent.networkProvider,
            appComponent.deviceProvider,
            audioProvider));
  }

  /**
   * Builds a new router on each call. buildModules runs again, so each router gets its own
   * ModuleEvaluator. Every get() result is cast to the parameter type, so a provider returning
   * another type fails here with ClassCastException.
   */
  @Override
  public final AdEventRouter createEventRouter() {
    return new AdEventRouter(
          (InterceptorChain) interceptorChain.get(),
        (AudioCoordinator) audioProvider.get(),
        (FeatureRegistry) featureFactory.get(),
        (UiCoordinator) uiFactory.get(),
          buildModules(),
        (AdStateListener) activityModule.stateListenerProvider.get(),
        (JobCoordinator) jobSetProvider.get(),
        (EmptyStateHandler) emptyProvider.get(),
        (UploadCoordinator) uploadProvider.get(),
        (SettingsCoordinator) settingsProvider.get());
  }

  /**
   * Passes the same ten values, in the same order, as createEventRouter, but to AdEventDispatcher.
   */
  @Override
  public final AdEventDispatcher createEventDispatcher() {
    return new AdEventDispatcher(
        (InterceptorChain) interceptorChain.get(),
        (AudioCoordinator) audioProvider.get(),
        (FeatureRegistry) featureFactory.get(),
        (UiCoordinator) uiFactory.get(),
          buildModules(),
        (AdStateListener) activityModule.stateListenerProvider.get(),
        (JobCoordinator) jobSetProvider.get(),
        (EmptyStateHandler) emptyProvider.get(),
        (UploadCoordinator) uploadProvider.get(),
        (SettingsCoordinator) settingsProvider.get());
  }

  /**
   * Assembles an AdTransformer from host data, the listener map, a fresh module evaluator, the ad
   * dispatcher, a request combinator, a trigger source and a listener locator. It then builds a
   * DefaultAdController from the transformer, the host views, the arguments and the providers.
   */
  @Override
  public final AdController createController() {
    // The tracker and schedule come from hostData and are each passed through Checks.checkNotNull
    // before use.
    AdTracker tracker =
            (AdTracker) hostData.tracker;
    Checks.checkNotNull(tracker);

    AdSchedule schedule =
            (AdSchedule) hostData.schedule;
    Checks.checkNotNull(schedule);

    ListenerMap observer = (ListenerMap) mapFactory.get();

    ModuleEvaluator evaluator = buildModules();

    AdDispatcher dispatcher = activityModule.adModule.dispatcher;

    // Reads and checks hostData.schedule a second time for the combinator, so request and schedule
    // refer to the same field's value.
    AdSchedule request =
            (AdSchedule) hostData.schedule;
    Checks.checkNotNull(request);

    RequestCombinator combinator =
        new RequestCombinator(
            request,
            (String) hostData.adUnitId,
            (AdSizeSpec) activityModule.adSizeProvider.get(),
                hostData.createParams()
        );

    TriggerSource trigger = (TriggerSource) contextProvider.get();

    // The tracking listeners from the ad module come first, then the reporter on the default
    // executor. The resulting list backs the ListenerLocator.
    ListenerListBuilder managerBuilder = new ListenerListBuilder(2);
    managerBuilder.addAll(activityModule.adModule.trackingListeners);
    EventReporter reporter = (EventReporter) activityModule.reporterProvider.get();
    AdExecutor defaultExecutor = AdExecutors.defaultExecutor;
    Checks.checkNotNull(defaultExecutor);
    managerBuilder.add(new ListenerEntry(reporter, defaultExecutor));
    ListenerList manager = managerBuilder.build();

    ListenerLocator locator = new ListenerLocator(manager);

    AdTransformer transformer = new AdTransformer(
        tracker,
        schedule,
        observer,
        evaluator,
        dispatcher,
        combinator,
        trigger,
        locator);

    Context context = (Context) activityModule.appContextProvider.get();

    // viewBinder, contentView and listener are checked; content is taken from the same hostViews
    // object without a check.
    ViewBinder reschedule = hostViews.viewBinder;
    Checks.checkNotNull(reschedule);

    View contentView = hostViews.contentView;
    Checks.checkNotNull(contentView);

    HostViews sessionWrapper = hostViews;

    ContentHolder content = sessionWrapper.content;

    ViewListener listener = sessionWrapper.listener;
    Checks.checkNotNull(listener);

    AdArguments arguments = (AdArguments) activityModule.requestModule.arguments;
    Checks.checkNotNull(arguments);

    DownloadCoordinator controller = (DownloadCoordinator) downloadProvider.get();

    // Reads builderHolder lazily, relying on the delegate that the constructor attached with
    // setDelegate.
    LazyValue viewModel = SingletonProviders.lazy(builderHolder);

    Executor executor =
            (Executor) appComponent.executorProvider.get();

    return new DefaultAdController(
        transformer,
        context,
        reschedule,
        contentView,
        content,
        listener,
        arguments,
        controller,
        viewModel,
        executor);
  }

  /**
   * Builds the listener list in a fixed order: load, error and close listeners; the measurement
   * entries; the ad module's load listeners; the open listener; the alarm entry on the main
   * executor; credentials on the io executor; a ContextListener on the main executor; the event
   * provider's entry; and the media controller on the default executor.
   */
  public final ModuleEvaluator buildModules() {
    HostViews sessionWrapper = hostViews;
    ListenerListBuilder builder = new ListenerListBuilder(12);
    builder.add((ListenerEntry) activityModule.loadListener.get());
    builder.add((ListenerEntry) activityModule.errorListener.get());
    builder.add((ListenerEntry) activityModule.closeListener.get());
    MeasurementSession measurement =
        (MeasurementSession) activityModule.measurementProvider.get();
    AdExecutor defaultExecutor = AdExecutors.defaultExecutor;
    Checks.checkNotNull(defaultExecutor);
    // Passes the measurement session and the default executor to androidx.lifecycle.e0_2.j and
    // appends the returned set as a group.
    Set measurementListeners = androidx.lifecycle.e0_2.j(measurement, defaultExecutor);
    Checks.checkNotNull(measurementListeners);
    builder.addAll(measurementListeners);
    builder.addAll(activityModule.adModule.loadListeners);
    Set emptyListeners = Collections.emptySet();
    Checks.checkNotNull(emptyListeners);
    builder.addAll(emptyListeners);

    builder.add((ListenerEntry) activityModule.openListener.get());

    // alarmFactory's listener is wrapped in a one-element set on the main executor, and
    // credentialsFactory's listener is added directly on the io executor.
    AlarmListener alarmListener = (AlarmListener) alarmFactory.get();
    AdExecutor mainExecutor = AdExecutors.mainExecutor;
    Set alarmListeners = Collections.singleton(new ListenerEntry(alarmListener, mainExecutor));
    Checks.checkNotNull(alarmListeners);
    builder.addAll(alarmListeners);

    CredentialsListener credentialsListener = (CredentialsListener) credentialsFactory.get();
    builder.add(new ListenerEntry(credentialsListener, AdExecutors.ioExecutor));

    // The ContextListener combines the app context, the parent's environment info, the checked
    // schedule and the params that AdConfig.resolveParams derives from requestInfo.
    Context context = (Context) activityModule.appContextProvider.get();
    EnvironmentInfo environmentInfo = appComponent.environment.info;
    Checks.checkNotNull(environmentInfo);
    AdSchedule schedule = (AdSchedule) hostData.schedule;
    Checks.checkNotNull(schedule);
    AdParams params = AdConfig.resolveParams(activityModule.requestInfo);
    builder.add(
        new ListenerEntry(
            new ContextListener(context, environmentInfo, schedule, params),
            mainExecutor));

    builder.add((ListenerEntry) eventProvider.get());

    MediaController mediaListener = (MediaController) mediaController.get();
    builder.add(new ListenerEntry(mediaListener, defaultExecutor));

    // The finished list goes to hostViews.createEvaluator, so the order built above is the order
    // the evaluator receives.
    return sessionWrapper.createEvaluator(builder.build());
  }

  /**
   * Returns the feature registry that the routers and createStateMonitor also obtain from
   * featureFactory.
   */
  @Override
  public final FeatureRegistry getFeatureRegistry() {

    return  (FeatureRegistry) featureFactory.get();
  }

  /**
   * Returns the listener map from mapFactory, the same provider createController reads.
   */
  @Override
  public final ListenerMap getListenerMap() {

    return  (ListenerMap) mapFactory.get();
  }

  /**
   * Returns the render coordinator from renderFactory, which is built over pollSet.
   */
  @Override
  public final RenderCoordinator getRenderCoordinator() {

    return (RenderCoordinator) renderFactory.get();
  }

  /**
   * Returns the coordinator from videoProvider2, the last provider the constructor builds.
   */
  @Override
  public final VideoCoordinator getVideoCoordinator() {

    return (VideoCoordinator) videoProvider2.get();
  }

  /**
   * Each call reads five providers and builds a new monitor from the chain, features, downloads,
   * renders and dispatcher.
   */
  @Override
  public final AdStateMonitor createStateMonitor() {
    InterceptorChain chain = (InterceptorChain) interceptorChain.get();
    FeatureRegistry features = (FeatureRegistry) featureFactory.get();
    DownloadCoordinator downloads = (DownloadCoordinator) downloadProvider.get();
    RenderCoordinator renders = (RenderCoordinator) renderFactory.get();
    Dispatcher dispatcher = (Dispatcher) dispatcherFactory.get();
    return  new AdStateMonitor(
          chain,
           features,
        downloads,
        renders,
            dispatcher);
  }

}
