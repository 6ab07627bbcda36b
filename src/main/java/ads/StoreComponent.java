/*
 * Assembles a dependency graph of stores, trackers, relays and the session. The constructor wires
 * every provider field from the two incoming components, the source context and the event module.
 * Many providers are collected into SetGroup objects, and a factory then builds one object from
 * each group. The bundle methods, createSessionManager and the getters only call get on those
 * fields and cast the results. Because the fields are final and assigned in one pass, each
 * provider must be built after everything it reads.
 */
package ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Wiring for the app's stores, trackers and session objects. The constructor builds every provider
 * once, and the create and get methods read those providers.
 */
public final class StoreComponent extends ComponentBase {

    /**
     * Root component for app-wide inputs such as timeSource, contextModule, the settings,
     * mainExecutor and connectionManagerProvider.
     */
    public final RootComponent appConfig;
    /**
     * Supplies the outside listener, handler and set providers for each group. It also supplies
     * contextProvider, sessionModule and several providers that createPrimaryBundle and
     * createSessionManager read directly.
     */
    public final RequestComponent requestModule;
    /**
     * Created inside the constructor rather than passed in, so stateReporter and authBinding
     * receive this same instance.
     */
    public final TrackerState trackerState;
    public final StateHolder stateHolder;
    /**
     * Supplies configHolder, sourceHolder and secondarySource at construction, and client, config,
     * name and handle in createSessionManager.
     */
    public final SourceContext sourceContext;
    /**
     * Passed to most bindings and watchers. createSessionManager reads it again for its runner,
     * dispatcher and listenersFor.
     */
    public final EventModule moduleRef;
    public final Registry registry;
    public final support.Store store;
    /**
     * Built from sourceContext and handed to the context, json, parse, settings, presenter,
     * request, response, dispatcher, storage, account monitor, watcher and hub factories.
     */
    public final ConfigHolder configHolder;
    public final InstanceProvider baseProvider;
    public final InstanceProvider serviceProvider;
    public final InstanceProvider configSourceProvider;
    public final InstanceProvider jsonProvider;
    public final InstanceProvider parsedConfig;
    public final InstanceProvider contextConfig;
    public final InstanceProvider mergedConfig;
    public final InstanceProvider eventSourceProvider;
    public final InstanceProvider eventListeners;
    public final FileStore fileStore;
    public final FileAccess fileAccess;
    public final DelegatingSupplier delegateSupplier;
    public final SetGroup firstGroup;
    public final InstanceProvider credentialStoreProvider;
    public final InstanceProvider sharedProvider;
    public final InstanceProvider dataProvider;
    public final SourceHolder sourceHolder;
    public final SecondarySource secondarySource;
    public final InstanceProvider settingsProvider;
    public final ModuleBinding moduleBinding;
    public final InstanceProvider presenterProvider;
    public final PresenterBinding presenterBinding;
    public final InstanceProvider requestBuilder;
    public final InstanceProvider responseParser;
    public final InstanceProvider loadListener;
    public final InstanceProvider pendingListener;
    public final InstanceProvider pendingHandler;
    public final SetGroup handlerGroup;
    public final InstanceProvider handlerDispatcher;
    public final ListenerBinding dispatcherBinding;
    public final PresenterListener presenterListener;
    public final InstanceProvider eventJsonListener;
    public final InstanceProvider storageManager;
    public final DataFactory storageBinding;
    public final SetGroup accountGroup;
    public final InstanceProvider accountStoreProvider;
    public final InstanceProvider accountMonitor;
    public final ContextBoundFactory accountBinding;
    public final StatusSource contextStatus;
    public final ModuleStatus moduleStatus;
    public final InstanceProvider statusProvider;
    public final StatusBinding statusBinding;
    public final SetGroup statusGroup;
    public final InstanceProvider eventQueueProvider;
    public final InstanceProvider requestListener;
    public final InstanceProvider pendingObserver;
    public final PresenterObserver presenterObserver;
    public final SetGroup cacheGroup;
    public final InstanceProvider cacheStoreProvider;
    public final InstanceProvider notifierSource;
    public final DispatcherFactory notifierDispatcher;
    public final SetGroup notifierGroup;
    public final InstanceProvider notifierProvider;
    public final InstanceProvider pendingTracker;
    public final SetGroup trackerGroup;
    public final InstanceProvider trackerProvider;
    public final InstanceProvider stateReporter;
    public final Watcher presenterWatcher;
    public final StorageWatcher storageWatcher;
    public final ContextWatcher contextWatcher;
    public final SetGroup sessionGroup;
    public final InstanceProvider sessionStateProvider;
    public final InstanceProvider authenticatorProvider;
    public final AuthBinding authBinding;
    public final InstanceProvider pendingRelay;
    public final InstanceProvider eventListenerSet;
    public final DelegatingSupplier storageSupplier;
    public final SetGroup tokenGroup;
    public final InstanceProvider tokenProvider;
    public final SetGroup reportGroup;
    public final InstanceProvider reportProvider;
    public final InstanceProvider requestPair;
    public final AccountRelay accountRelay;
    public final SetGroup relayGroup;
    public final InstanceProvider relayProvider;
    public final InstanceProvider pendingMonitor;
    public final PresenterMonitor presenterMonitor;
    public final Watcher accountWatcher;
    public final InstanceProvider tokenSourceProvider;
    public final TokenBinding tokenBinding;
    public final SetGroup monitorGroup;
    public final MonitorHub monitorHub;
    public final InstanceProvider requestMonitor;
    public final SetGroup requestMonitorGroup;
    public final InstanceProvider coordinatorProvider;
    public final InstanceProvider credentialRelay;
    public final CredentialBinding credentialBinding;
    public final TokenRelay tokenRelay;
    public final SetGroup credentialGroup;
    public final InstanceProvider credentialHub;
    public final InstanceProvider statusPresenterProvider;
    public final InstanceProvider eventRelay;
    public final AccountObserver accountObserver;
    public final SetGroup observerGroup;
    public final InstanceProvider observerHub;
    public final InstanceProvider contextHub;
    public final InstanceProvider contextRelay;
    public final DelegatingProvider delegateProvider;
    public final SetGroup delegateGroup;
    public final InstanceProvider delegateHub;
    /**
     * Read only by getDiagnostics in this class.
     */
    public final InstanceProvider diagnosticsProvider;

    /**
     * Each line reads only fields assigned above it. Moving a line above one of its inputs breaks
     * the build or hands a null to a factory, so keep the order in step with the dependencies.
     */
    public StoreComponent(RootComponent appConfig, RequestComponent requestModule, SourceContext sourceContext, EventModule moduleRef) {
        this.appConfig = appConfig;
        this.requestModule = requestModule;
        trackerState = new TrackerState();
        stateHolder = new StateHolder();
        this.sourceContext = sourceContext;
        this.moduleRef = moduleRef;
        registry = new Registry();
        store = new support.Store();
        // Every later use of configHolder refers to this one object, so all the factories that
        // take it see the same source context.
        configHolder = new ConfigHolder(sourceContext);
        // The ServiceFactory below and the StateReporterFactory for session state share this
        // baseProvider.
        baseProvider = CachedProvider.wrap(new ContextFactory(requestModule.contextProvider, configHolder, appConfig.contextOptions, 1));
        serviceProvider = CachedProvider.wrap(new ServiceFactory(baseProvider));
        // Read by mergedConfig and eventSourceProvider, so the two config paths meet again in
        // eventSourceProvider.
        configSourceProvider = CachedProvider.wrap(new ConfigSourceFactory(appConfig.configSource, 1));
        jsonProvider = CachedProvider.wrap(new JsonFactory(configHolder, 0));
        // parsedConfig takes jsonProvider, so jsonProvider must be built first. contextConfig and
        // mergedConfig both read parsedConfig.
        parsedConfig = CachedProvider.wrap(new ParseFactory(configHolder, appConfig.environment, jsonProvider, checks.Checks.parserDefaults, 0));
        contextConfig = CachedProvider.wrap(new ContextBoundFactory(appConfig.contextModule, parsedConfig, 0));
        mergedConfig = CachedProvider.wrap(new MergeFactory(parsedConfig, configSourceProvider, MergeDefaults.policy, 0));
        // The event source feeds eventListeners, eventJsonListener, eventListenerSet, eventRelay
        // and diagnosticsProvider, so all five start from the same config chain.
        eventSourceProvider = CachedProvider.wrap(new EventSourceFactory(configSourceProvider, contextConfig, appConfig.timeSource, mergedConfig, appConfig.configFlags));
        // This one policy object goes to every listener, observer, watcher and dispatcher factory
        // below. Changing it changes all of them together.
        ListenerPolicy listenerPolicy = ListenerDefaults.policy;
        eventListeners = CachedProvider.wrap(new ListenerSetFactory(eventSourceProvider, listenerPolicy, jsonProvider, 0));
        // fileStore is shared by fileAccess, presenterProvider and storageManager.
        fileStore = new FileStore(moduleRef);
        fileAccess = new FileAccess(fileStore);
        // This supplier joins firstGroup as a single provider, next to serviceProvider.
        delegateSupplier = new DelegatingSupplier(stateHolder, fileAccess, 2);

        // Each group takes single providers first and providers of whole collections second.
        List firstProviders = new ArrayList<>(2);
        // Entries keep the order of the add calls. firstCollections ends as credentialSets,
        // extraCredentialSets, eventListeners, and firstProviders as serviceProvider,
        // delegateSupplier.
        List firstCollections = new ArrayList<>(3);
        firstCollections.add(requestModule.credentialSets);
        firstCollections.add(requestModule.extraCredentialSets);
        firstProviders.add(serviceProvider);
        firstCollections.add(eventListeners);
        firstProviders.add(delegateSupplier);
        // credentialStoreProvider reads firstGroup, and getCredentialStore, createSessionManager
        // and credentialRelay read credentialStoreProvider.
        firstGroup = new SetGroup(firstProviders, firstCollections);
        credentialStoreProvider = CachedProvider.wrap(new CredentialStoreFactory(firstGroup, 1));
        // Every pending listener, handler, observer, tracker, relay and monitor factory below
        // reads this provider, and so does createSessionManager.
        sharedProvider = CachedProvider.wrap(PendingStateFactory.instance);
        // dataProvider later joins the status group as a single provider.
        dataProvider = CachedProvider.wrap(new DataFactory(sharedProvider, appConfig.timeSource, 0));
        sourceHolder = new SourceHolder(sourceContext);
        secondarySource = new SecondarySource(sourceContext);
        // In this class settingsProvider is read only by presenterProvider, and secondarySource
        // only by this factory.
        settingsProvider = CachedProvider.wrap(new SettingsFactory(appConfig.appSettings, appConfig.userSettings, configHolder, secondarySource, requestModule.sharedSettings));
        moduleBinding = new ModuleBinding(moduleRef, 2);
        // Five presenter-side entries read this provider: presenterBinding, presenterListener,
        // presenterObserver, presenterWatcher and presenterMonitor.
        presenterProvider = CachedProvider.wrap(new PresenterFactory(appConfig.contextModule, appConfig.timeSource, appConfig.mainExecutor, sourceHolder, configHolder, requestModule.presenterConfig, settingsProvider, moduleBinding, fileStore, appConfig.analyticsProvider, requestModule.presenterOptions, appConfig.presenterDefaults, requestModule.sharedSettings));
        presenterBinding = new PresenterBinding(presenterProvider);
        // requestBuilder and responseParser travel together. loadListener, requestListener,
        // requestPair and requestMonitor each take both.
        requestBuilder = CachedProvider.wrap(new RequestFactory(appConfig.contextModule, appConfig.networkProvider, appConfig.cacheProvider, sourceHolder, configHolder, appConfig.appSettings, 0));
        responseParser = CachedProvider.wrap(new ResponseFactory(appConfig.contextModule, appConfig.networkProvider, sourceHolder, configHolder, appConfig.appSettings, appConfig.storageProvider, requestModule.responseConfig));
        loadListener = CachedProvider.wrap(new LoadListenerFactory(requestBuilder, listenerPolicy, responseParser, 0));
        pendingListener = CachedProvider.wrap(new PendingListenerFactory(sharedProvider, appConfig.timeSource, 0));
        pendingHandler = CachedProvider.wrap(new PendingHandlerFactory(sharedProvider, appConfig.timeSource, 1));

        // One single provider, pendingHandler, and one collection provider,
        // requestModule.handlerSets, so both capacities are 1.
        List handlerProviders = new ArrayList<>(1);
        List handlerCollections = new ArrayList<>(1);
        handlerCollections.add(requestModule.handlerSets);
        handlerProviders.add(pendingHandler);
        handlerGroup = new SetGroup(handlerProviders, handlerCollections);
        // dispatcherBinding wraps this dispatcher and then joins the account group, so
        // handlerGroup feeds accountGroup indirectly.
        handlerDispatcher = CachedProvider.wrap(new DispatcherFactory(handlerGroup, configHolder, 1));
        dispatcherBinding = new ListenerBinding(handlerDispatcher, listenerPolicy, 0);
        presenterListener = new PresenterListener(presenterProvider, 0);
        eventJsonListener = CachedProvider.wrap(new CombinedFactory(eventSourceProvider, jsonProvider, 0));
        // statusProvider reuses these options further down, so storage and status share one set.
        StorageOptions storageOptions = checks.Defaults.storageOptions;
        // storageManager feeds storageBinding, storageWatcher and storageSupplier, which join the
        // account, session and token groups respectively.
        storageManager = CachedProvider.wrap(new StorageFactory(appConfig.contextModule, fileStore, configHolder, appConfig.environment, storageOptions));
        // Same DataFactory type as dataProvider, but built with different arguments and not
        // wrapped.
        storageBinding = new DataFactory(moduleRef, storageManager);

        // The capacities match the adds: seven single providers and three collection providers. A
        // mismatch only changes how the list grows, not what it holds.
        List accountProviders = new ArrayList<>(7);
        List accountCollections = new ArrayList<>(3);
        // Traced in add order, accountProviders ends as accountListeners, accountHandlers,
        // loadListener, pendingListener, dispatcherBinding, presenterListener, storageBinding.
        // accountCollections ends as accountListenerSets, accountHandlerSets, eventJsonListener.
        accountProviders.add(requestModule.accountListeners);
        accountProviders.add(requestModule.accountHandlers);
        accountCollections.add(requestModule.accountListenerSets);
        accountCollections.add(requestModule.accountHandlerSets);
        accountProviders.add(loadListener);
        accountProviders.add(pendingListener);
        accountProviders.add(dispatcherBinding);
        accountProviders.add(presenterListener);
        accountCollections.add(eventJsonListener);
        accountProviders.add(storageBinding);
        // accountMonitor reads the store built from this group. accountBinding, accountRelay,
        // accountWatcher, accountObserver and createSessionManager all read accountMonitor.
        accountGroup = new SetGroup(accountProviders, accountCollections);
        accountStoreProvider = CachedProvider.wrap(new StoreFactory(accountGroup, 0));
        // mainExecutor is the same executor given to presenterProvider's factory and later to the
        // coordinator's factory.
        accountMonitor = CachedProvider.wrap(new AccountMonitorFactory(accountStoreProvider, configHolder, appConfig.mainExecutor));
        accountBinding = new ContextBoundFactory(moduleRef, accountMonitor);
        // contextStatus and contextWatcher both read requestModule.statusSourceConfig.
        contextStatus = new StatusSource(appConfig.contextModule, requestModule.statusSourceConfig);
        moduleStatus = new ModuleStatus(moduleRef);
        statusProvider = CachedProvider.wrap(new StatusFactory(contextStatus, appConfig.contextModule, appConfig.statusConfig, moduleStatus, storageOptions));
        // statusBinding and accountBinding both join statusGroup, statusBinding as a single
        // provider and accountBinding as a collection provider.
        statusBinding = new StatusBinding(moduleRef, statusProvider);

        // This group includes accountBinding, so it has to come after accountMonitor.
        List statusProviders = new ArrayList<>(5);
        // Traced: statusProviders holds statusListeners, statusHandlers, dataProvider,
        // presenterBinding and statusBinding, five entries. statusCollections holds
        // statusListenerSets, statusHandlerSets and accountBinding, three entries. Both counts
        // match the capacities.
        List statusCollections = new ArrayList<>(3);
        statusProviders.add(requestModule.statusListeners);
        statusCollections.add(requestModule.statusListenerSets);
        statusCollections.add(requestModule.statusHandlerSets);
        statusProviders.add(requestModule.statusHandlers);
        statusProviders.add(dataProvider);
        statusProviders.add(presenterBinding);
        statusCollections.add(accountBinding);
        statusProviders.add(statusBinding);
        statusGroup = new SetGroup(statusProviders, statusCollections);
        // authenticatorProvider is built from this queue, so the status group has to come before
        // the token group, which holds authBinding.
        eventQueueProvider = CachedProvider.wrap(new QueueFactory(statusGroup, 1));
        // Takes the same three inputs as loadListener through a different factory type. This one
        // joins the cache group rather than the account group.
        requestListener = CachedProvider.wrap(new RequestListenerFactory(requestBuilder, listenerPolicy, responseParser, 0));
        pendingObserver = CachedProvider.wrap(new PendingObserverFactory(sharedProvider, appConfig.timeSource, 1));
        presenterObserver = new PresenterObserver(presenterProvider, listenerPolicy, 0);

        // Traced: five single providers (cacheListeners, cacheHandlers, requestListener,
        // pendingObserver, presenterObserver) and two collection providers (cacheListenerSets,
        // cacheHandlerSets), matching the capacities.
        List cacheProviders = new ArrayList<>(5);
        List cacheCollections = new ArrayList<>(2);
        cacheProviders.add(requestModule.cacheListeners);
        cacheProviders.add(requestModule.cacheHandlers);
        cacheCollections.add(requestModule.cacheListenerSets);
        cacheCollections.add(requestModule.cacheHandlerSets);
        cacheProviders.add(requestListener);
        cacheProviders.add(pendingObserver);
        cacheProviders.add(presenterObserver);
        cacheGroup = new SetGroup(cacheProviders, cacheCollections);
        // cacheStoreProvider is read by both bundles, getCacheStore and diagnosticsProvider.
        cacheStoreProvider = CachedProvider.wrap(new CacheStoreFactory(cacheGroup, 0));
        notifierSource = CachedProvider.wrap(new ConfigFactory(configHolder, appConfig.userSettings, 1));
        // Same DispatcherFactory type as handlerDispatcher's, but here it takes notifierSource and
        // the listener policy. It joins notifierGroup without being wrapped.
        notifierDispatcher = new DispatcherFactory(notifierSource, listenerPolicy, 0);

        List notifierProviders = new ArrayList<>(1);
        List notifierCollections = new ArrayList<>(1);
        notifierCollections.add(requestModule.notifierSets);
        notifierProviders.add(notifierDispatcher);
        notifierGroup = new SetGroup(notifierProviders, notifierCollections);
        // notifierProvider is read only by getNotifier.
        notifierProvider = CachedProvider.wrap(new GroupFactory(notifierGroup, 1));
        pendingTracker = CachedProvider.wrap(new TrackerFactory(sharedProvider, appConfig.timeSource, 0));

        List trackerProviders = new ArrayList<>(1);
        List trackerCollections = new ArrayList<>(1);
        trackerCollections.add(requestModule.trackerSets);
        trackerProviders.add(pendingTracker);
        trackerGroup = new SetGroup(trackerProviders, trackerCollections);
        // trackerProvider is read by both bundles and by diagnosticsProvider.
        trackerProvider = CachedProvider.wrap(new EventTrackerFactory(trackerGroup, 1));
        stateReporter = CachedProvider.wrap(new StateReporterFactory(trackerState, baseProvider));
        presenterWatcher = new Watcher(presenterProvider, listenerPolicy, 0);
        storageWatcher = new StorageWatcher(moduleRef, storageManager);
        // contextWatcher reads contextProvider straight from requestModule rather than through
        // baseProvider.
        contextWatcher = new ContextWatcher(requestModule.contextProvider, appConfig.environment, configHolder, requestModule.statusSourceConfig);

        // Eight single providers and three collection providers. The last four single providers
        // are built just above.
        List sessionProviders = new ArrayList<>(8);
        List sessionCollections = new ArrayList<>(3);
        sessionProviders.add(requestModule.sessionListeners);
        sessionProviders.add(requestModule.sessionHandlers);
        sessionProviders.add(requestModule.sessionObservers);
        sessionCollections.add(requestModule.sessionListenerSets);
        sessionCollections.add(requestModule.sessionHandlerSets);
        sessionCollections.add(requestModule.sessionObserverSets);
        sessionProviders.add(requestModule.sessionWatchers);
        sessionProviders.add(stateReporter);
        sessionProviders.add(presenterWatcher);
        sessionProviders.add(storageWatcher);
        sessionProviders.add(contextWatcher);
        sessionGroup = new SetGroup(sessionProviders, sessionCollections);
        // Same JsonFactory type as jsonProvider, but built from sessionGroup. The bundles and
        // createSessionManager cast its result to SessionState.
        sessionStateProvider = CachedProvider.wrap(new JsonFactory(sessionGroup, 1));
        authenticatorProvider = CachedProvider.wrap(new AuthenticatorFactory(eventQueueProvider, 0));
        // authBinding shares trackerState with stateReporter, which sits in sessionGroup, so the
        // token and session groups both reach one tracker state.
        authBinding = new AuthBinding(trackerState, authenticatorProvider, 1);
        // The same ListenerBinding type as dispatcherBinding, here built from sharedProvider and
        // timeSource and then wrapped.
        pendingRelay = CachedProvider.wrap(new ListenerBinding(sharedProvider, appConfig.timeSource, 1));
        // Mode 0 yields an empty set when jsonProvider gives null. Otherwise it yields one entry
        // that runs eventSourceProvider's source on the background executor.
        eventListenerSet = CachedProvider.wrap(new SetOrExecutorProvider(eventSourceProvider, listenerPolicy, jsonProvider, 0));
        // storageSupplier is the third storage-side entry, after storageBinding and
        // storageWatcher.
        storageSupplier = new DelegatingSupplier(moduleRef, storageManager, 0);

        // Traced: tokenProviders holds authBinding, pendingRelay and storageSupplier.
        // tokenCollections holds tokenSets, then eventListenerSet.
        List tokenProviders = new ArrayList<>(3);
        List tokenCollections = new ArrayList<>(2);
        tokenCollections.add(requestModule.tokenSets);
        tokenProviders.add(authBinding);
        tokenProviders.add(pendingRelay);
        tokenCollections.add(eventListenerSet);
        tokenProviders.add(storageSupplier);
        tokenGroup = new SetGroup(tokenProviders, tokenCollections);
        // tokenProvider is read by both bundles, getTokenProvider, statusPresenterProvider and
        // diagnosticsProvider.
        tokenProvider = CachedProvider.wrap(new GroupFactory(tokenGroup, 0));

        // This group has no single providers. The empty list is immutable, so adding to it throws
        // UnsupportedOperationException; switch to an ArrayList before adding.
        List reportProviders = Collections.emptyList();
        List reportCollections = new ArrayList<>(1);
        reportCollections.add(requestModule.reportSets);
        reportGroup = new SetGroup(reportProviders, reportCollections);
        // reportProvider is read only by the two bundle methods.
        reportProvider = CachedProvider.wrap(new ReportFactory(reportGroup));
        requestPair = CachedProvider.wrap(new CombinedFactory(requestBuilder, responseParser, 1));
        // Like accountBinding, accountWatcher and accountObserver, accountRelay is built from
        // accountMonitor, each through a different binding type.
        accountRelay = new AccountRelay(moduleRef, accountMonitor);

        List relayProviders = new ArrayList<>(1);
        List relayCollections = new ArrayList<>(1);
        relayProviders.add(requestPair);
        relayCollections.add(accountRelay);
        // One single provider and one collection provider, requestPair and accountRelay.
        // accountRelay needs accountMonitor from above.
        relayGroup = new SetGroup(relayProviders, relayCollections);
        // ModuleBinding is used twice: moduleBinding takes moduleRef, and this one takes
        // relayGroup. Both bundles cast relayProvider's result to RelayHub.
        relayProvider = CachedProvider.wrap(new ModuleBinding(relayGroup, 0));
        pendingMonitor = CachedProvider.wrap(new MonitorFactory(sharedProvider, appConfig.timeSource, 0));
        presenterMonitor = new PresenterMonitor(presenterProvider, listenerPolicy, 0);
        accountWatcher = new Watcher(moduleRef, accountMonitor);
        // tokenSourceProvider feeds tokenBinding, tokenRelay and the token entry that
        // createSessionManager adds to its observer set.
        tokenSourceProvider = CachedProvider.wrap(new ConfigFactory(appConfig.contextModule, requestModule.sharedSettings, 3));
        tokenBinding = new TokenBinding(moduleRef, tokenSourceProvider, 1);

        // Traced: monitorProviders holds pendingMonitor, presenterMonitor and tokenBinding.
        // monitorCollections holds monitorSets and accountWatcher. Watcher objects appear in both
        // roles: presenterWatcher is a single provider of sessionGroup, while accountWatcher is a
        // collection provider here.
        List monitorProviders = new ArrayList<>(3);
        List monitorCollections = new ArrayList<>(2);
        monitorCollections.add(requestModule.monitorSets);
        monitorProviders.add(pendingMonitor);
        monitorProviders.add(presenterMonitor);
        monitorCollections.add(accountWatcher);
        monitorProviders.add(tokenBinding);
        monitorGroup = new SetGroup(monitorProviders, monitorCollections);
        // monitorHub is passed to CoordinatorFactory as it is, without a CachedProvider wrap.
        monitorHub = new MonitorHub(monitorGroup);
        requestMonitor = CachedProvider.wrap(new RequestMonitorFactory(requestBuilder, responseParser));

        List requestMonitorProviders = new ArrayList<>(1);
        // The same applies here: this group has no collection providers, and the list cannot be
        // added to.
        List requestMonitorCollections = Collections.emptyList();
        requestMonitorProviders.add(requestMonitor);
        requestMonitorGroup = new SetGroup(requestMonitorProviders, requestMonitorCollections);
        // The coordinator needs monitorHub and requestMonitorGroup, which are both built just
        // above.
        coordinatorProvider = CachedProvider.wrap(new CoordinatorFactory(monitorHub, requestMonitorGroup, appConfig.mainExecutor));
        // credentialRelay reads credentialStoreProvider, which comes from firstGroup near the top,
        // so the credential group depends on that early group.
        credentialRelay = CachedProvider.wrap(new RelayFactory(credentialStoreProvider, 2));
        credentialBinding = new CredentialBinding(credentialRelay, 2);
        tokenRelay = new TokenRelay(moduleRef, tokenSourceProvider);

        List credentialProviders = new ArrayList<>(1);
        List credentialCollections = new ArrayList<>(1);
        credentialCollections.add(credentialBinding);
        // tokenRelay and tokenBinding both read tokenSourceProvider. tokenRelay goes to the
        // credential group and tokenBinding to the monitor group.
        credentialProviders.add(tokenRelay);
        credentialGroup = new SetGroup(credentialProviders, credentialCollections);
        credentialHub = CachedProvider.wrap(new HubFactory(credentialGroup, 1));
        // This needs tokenProvider and credentialHub, so it must stay after both groups.
        statusPresenterProvider = CachedProvider.wrap(new TrackerFactory(tokenProvider, credentialHub, 1));
        // Takes the same three inputs as eventListeners and eventListenerSet, built through
        // EventRelayFactory and placed as a collection provider of observerGroup.
        eventRelay = CachedProvider.wrap(new EventRelayFactory(eventSourceProvider, listenerPolicy, jsonProvider, 0));
        accountObserver = new AccountObserver(moduleRef, accountMonitor, 1);

        // This group has no single providers, and the immutable list must not be added to.
        List observerProviders = Collections.emptyList();
        // Traced: observerCollections holds observerSets, eventRelay and accountObserver, three
        // entries matching its capacity.
        List observerCollections = new ArrayList<>(3);
        observerCollections.add(requestModule.observerSets);
        observerCollections.add(eventRelay);
        observerCollections.add(accountObserver);
        observerGroup = new SetGroup(observerProviders, observerCollections);
        // observerHub is read only by diagnosticsProvider.
        observerHub = CachedProvider.wrap(new ObserverHubFactory(requestModule.contextProvider, observerGroup, configHolder, 1));
        contextHub = CachedProvider.wrap(new ContextHubFactory(requestModule.contextProvider, appConfig.environment, configHolder, appConfig.contextDefaults));
        // contextRelay reads contextHub, so contextHub has to be built first. diagnosticsProvider
        // takes both.
        contextRelay = CachedProvider.wrap(new ContextRelayFactory(requestModule.contextProvider, contextHub));
        // delegateProvider is the only single provider of delegateGroup.
        delegateProvider = new DelegatingProvider(moduleRef, appConfig.timeSource, 2);

        List delegateProviders = new ArrayList<>(1);
        List delegateCollections = new ArrayList<>(1);
        delegateCollections.add(requestModule.delegateSets);
        delegateProviders.add(delegateProvider);
        delegateGroup = new SetGroup(delegateProviders, delegateCollections);
        // The StoreFactory type also builds accountStoreProvider. Here it takes delegateGroup, and
        // the result goes only to diagnosticsProvider.
        delegateHub = CachedProvider.wrap(new StoreFactory(delegateGroup, 1));
        // Built last because it reads seventeen inputs spread across the whole constructor.
        diagnosticsProvider = CachedProvider.wrap(new DiagnosticsFactory(cacheStoreProvider, eventQueueProvider, requestModule.diagnosticsSource, tokenProvider, requestModule.relayStateProvider, appConfig.timeSource, observerHub, eventSourceProvider, contextRelay, contextHub, appConfig.analyticsProvider, delegateHub, appConfig.appSettings, appConfig.userSettings, appConfig.cacheProvider, appConfig.storageProvider, trackerProvider));
    }

    /**
     * Each call reads ten providers. Nine are fields of this class, and relayStateProvider is read
     * straight from requestModule.
     */
    @Override
    public final PrimaryBundle createPrimaryBundle() {
        // Arguments are positional and match createSecondaryBundle. Each cast throws
        // ClassCastException if a provider yields some other type.
        return new PrimaryBundle((CacheStore) cacheStoreProvider.get(), (EventTracker) trackerProvider.get(), (AccountStore) accountStoreProvider.get(), (EventQueue) eventQueueProvider.get(), (SessionState) sessionStateProvider.get(), (RelayState) requestModule.relayStateProvider.get(),
                (TokenProvider) tokenProvider.get(), (ReportSink) reportProvider.get(), (RelayHub) relayProvider.get(), (Coordinator) coordinatorProvider.get());
    }

    /**
     * Reads the same ten values as createPrimaryBundle in the same positions and differs only in
     * the bundle type it returns.
     */
    @Override
    public final SecondaryBundle createSecondaryBundle() {
        // Keep this argument list in the same order as createPrimaryBundle's.
        return new SecondaryBundle((CacheStore) cacheStoreProvider.get(), (EventTracker) trackerProvider.get(), (AccountStore) accountStoreProvider.get(), (EventQueue) eventQueueProvider.get(), (SessionState) sessionStateProvider.get(), (RelayState) requestModule.relayStateProvider.get(),
                (TokenProvider) tokenProvider.get(), (ReportSink) reportProvider.get(), (RelayHub) relayProvider.get(), (Coordinator) coordinatorProvider.get());
    }

    @Override
    public final SessionManager createSessionManager() {
        // Builds a SessionManager from the source context, the stores above and the event module.
        SessionClient client = (SessionClient) sourceContext.client;
        // client and config become the first two SessionSetup arguments. Each is cast from
        // sourceContext and passed to checkNotNull before use.
        checks.Checks.checkNotNull(client);
        SessionConfig config = (SessionConfig) sourceContext.config;
        checks.Checks.checkNotNull(config);
        // The two stores come from the same providers that the getters and bundles read, so the
        // manager and those callers draw from one source.
        CredentialStore credentialStore = (CredentialStore) credentialStoreProvider.get();
        SessionState sessionState = (SessionState) sessionStateProvider.get();
        // options comes straight from a sessionModule field, not from a provider.
        SessionOptions options = requestModule.sessionModule.options;
        // This reads the same config field a second time and checks it again for the session
        // params.
        SessionConfig paramsConfig = (SessionConfig) sourceContext.config;
        checks.Checks.checkNotNull(paramsConfig);
        String name = (String) sourceContext.name;
        // Each call reads sessionInfoProvider and calls sourceContext.handle() again, so both
        // values are fetched for every manager created.
        SessionInfo info = (SessionInfo) requestModule.sessionInfoProvider.get();
        SessionHandle handle = sourceContext.handle();
        SessionParams params = new SessionParams(paramsConfig, name, info, handle);
        PendingState pendingState = (PendingState) sharedProvider.get();
        // The listener set is the module's own listeners plus one entry for the event callback.
        IndexedSetBuilder listenerBuilder = new IndexedSetBuilder(2);
        listenerBuilder.addAll(requestModule.sessionModule.listeners);
        EventCallback callback = (EventCallback) requestModule.eventCallbackProvider.get();
        BackgroundExecutor background = ExecutorPool.background;
        checks.Checks.checkNotNull(background);
        // The callback runs on the background executor, which is checked just before.
        listenerBuilder.add(new ListenerEntry(callback, background));
        IndexedSet listeners = listenerBuilder.build();
        ListenerSet listenerSet = new ListenerSet(listeners);
        // SessionSetup takes eight values in this order: client, config, credentialStore,
        // sessionState, options, params, pendingState, listenerSet.
        SessionSetup setup = new SessionSetup(client, config, credentialStore, sessionState, options, params, pendingState, listenerSet);
        // context is cast from contextProvider, the same provider that baseProvider's factory,
        // contextWatcher and the context hub factories read.
        Context context = (Context) requestModule.contextProvider.get();
        TaskRunner runner = moduleRef.runner;
        // The observers are the listeners for the account monitor, then one status entry, then one
        // token entry.
        IndexedSetBuilder observerBuilder = new IndexedSetBuilder(3);
        Set accountListeners = moduleRef.listenersFor((AccountMonitor) accountMonitor.get());
        // The set comes from moduleRef and is checked before it is copied in.
        checks.Checks.checkNotNull(accountListeners);
        observerBuilder.addAll(accountListeners);
        // Both single entries come from static EventModule methods applied to this class's
        // statusProvider and tokenSourceProvider.
        observerBuilder.add(EventModule.statusEntry((StatusTracker) statusProvider.get()));
        observerBuilder.add(EventModule.tokenEntry((TokenSource) tokenSourceProvider.get()));
        IndexedSet observers = observerBuilder.build();
        ObserverSet observerSet = new ObserverSet(observers);
        Dispatcher dispatcher = moduleRef.dispatcher;
        checks.Checks.checkNotNull(dispatcher);
        Authenticator authenticator = (Authenticator) authenticatorProvider.get();
        // In this method connectionManager is the only value read from appConfig rather than from
        // requestModule, sourceContext, moduleRef or this class's own providers.
        ConnectionManager connectionManager = (ConnectionManager) appConfig.connectionManagerProvider.get();
        // coordinatorProvider is also read by both bundles, as their last argument.
        Coordinator coordinator = (Coordinator) coordinatorProvider.get();
        return new SessionManager(setup, context, runner, observerSet, dispatcher, authenticator, connectionManager, coordinator);
    }

    /**
     * The getters and the bundles read the same provider fields, so both draw from the same
     * providers.
     */
    @Override
    public final CacheStore getCacheStore() {
        // Also the first argument of both bundles, and an input of diagnosticsProvider.
        return (CacheStore) cacheStoreProvider.get();
    }

    @Override
    public final AccountStore getAccountStore() {
        // The same provider as the third bundle argument, built from accountGroup.
        return (AccountStore) accountStoreProvider.get();
    }

    @Override
    public final CredentialStore getCredentialStore() {
        // Not part of either bundle. createSessionManager and credentialRelay also read this
        // provider.
        return (CredentialStore) credentialStoreProvider.get();
    }

    @Override
    public final Notifier getNotifier() {
        // The only reader of notifierProvider in this class.
        return (Notifier) notifierProvider.get();
    }

    @Override
    public final TokenProvider getTokenProvider() {
        // The same provider as the seventh bundle argument.
        return (TokenProvider) tokenProvider.get();
    }

    @Override
    public final StatusPresenter getStatusPresenter() {
        // The only reader of statusPresenterProvider, which is built from tokenProvider and
        // credentialHub.
        return (StatusPresenter) statusPresenterProvider.get();
    }

    @Override
    public final Diagnostics getDiagnostics() {
        // The only reader of diagnosticsProvider, whose factory takes seventeen inputs.
        return (Diagnostics) diagnosticsProvider.get();
    }
}
