/*
 * Wires an ad emitter graph in the constructor and then hands out the resulting emitters. The
 * constructor only creates factories, Providers.memoize wrappers and ListenerSets from the shared
 * and app modules, the environment and the request module. It never calls get(), so no value is
 * resolved until an accessor runs. Most emitters come from a ListenerSet that combines two input
 * lists. requestEnvironment and emitterBundle then gather those emitters together with values from
 * the environment and the app module.
 */
package ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Field names often differ from roles; the casts in the accessors show them: data is the click
 * emitter, target impression, scheduler3 reward, config2 resume, account load, wManager show,
 * sessionStore store and assetLoader asset.
 */
public final class EmitterComponent extends ComponentBase {
   public final SharedModule config;
   public final AppModule appModule;
   public final ComponentHelper helper;
   public final FactoryHolder factoryHolder;
   public final Environment env;
   public final RequestModule registry;
   public final AuthState auth;
   public final component.Session session;
   public final StreamFactory stream;
   /**
    * Every field typed ValueProvider is assigned a Providers.memoize wrapper; fields typed as a
    * concrete factory hold the bare factory and are only passed on as inputs to other factories or
    * lists.
    */
   public final ValueProvider session2;
   public final ValueProvider token;
   public final ValueProvider source2;
   public final ValueProvider streamState;
   public final ValueProvider repository;
   public final ValueProvider fusedLocationProviderClient;
   public final ValueProvider provider;
   public final ValueProvider coordinator;
   public final ValueProvider collector;
   /**
    * OfferFactory over the request module; it reaches the load set through scheduler2 and map, and
    * is also handed to the monitor and manifest factories.
    */
   public final OfferFactory offers;
   public final SchedulerFactory scheduler2;
   public final BindingFactory map;
   public final ListenerSet context;
   public final ValueProvider account;
   public final ValueProvider streamIds;
   public final ValueProvider network;
   public final IdFactory id;
   public final ManagerFactory manager;
   public final ValueProvider loop;
   public final RoutingFactory appManager;
   /**
    * Shared by five consumers in different paths: socket (impression), data2 (click), offers2
    * (close), clock (status) and network2 (show).
    */
   public final ValueProvider monitor;
   public final SocketFactory socket;
   public final ValueProvider buffer;
   public final ValueProvider revision;
   public final ValueProvider page;
   public final ValueProvider request;
   public final ValueProvider notifier;
   public final ListenerSet notifierSet;
   public final ValueProvider relaxLatch;
   public final TriggerFactory triggers;
   public final SnapshotFactory data2;
   public final ValueProvider transport;
   public final ValueProvider manifest;
   public final EventFactory events;
   public final ListenerSet bindings;
   public final ValueProvider data;
   /**
    * Built from data, the click emitter; it feeds factory (impression), wrapper (asset), wrapper2
    * (show) and watcher (watch), and requestEnvironment asks the registry for listeners of its
    * snapshot, so all those paths take the click path as input.
    */
   public final ValueProvider dataSource;
   public final ClientFactory factory;
   public final PolicySourceFactory cps;
   public final PlaceFactory place;
   public final ValueProvider fetcher;
   public final DetectorFactory detectors;
   public final ListenerSet targetSet;
   public final ValueProvider target;
   public final ValueProvider events2;
   public final ValueProvider layoutProvider;
   public final OfferSetFactory offers2;
   public final ListenerSet log;
   public final ValueProvider closeEmitter;
   public final ValueProvider account2;
   public final RelayFactory relay;
   public final ListenerSet adRequest;
   public final ValueProvider publisher;
   public final ValueProvider id2;
   public final ListenerSet bindings2;
   public final ValueProvider scheduler3;
   public final ValueProvider setting;
   public final ClockFactory clock;
   public final PolicyFactory policy;
   public final HandlerFactory handler;
   public final ListenerSet statusSet;
   public final ValueProvider statusEmitter;
   public final ValueProvider loadedConfig;
   public final LinkFactory link;
   public final ValueProvider trigger;
   public final ValueProvider adModerator;
   public final BindingFactory session4;
   public final ListenerSet context2;
   public final ValueProvider config2;
   public final ListenerSet storeSet;
   public final ValueProvider sessionStore;
   public final ValueProvider source3;
   public final WrapperFactory wrapper;
   public final ListenerSet assetSet;
   public final ValueProvider assetLoader;
   public final ValueProvider adRenderer;
   public final NetworkFactory network2;
   public final ClockFactory wrapper2;
   public final ValueProvider analytics;
   public final PerformanceTrackerFactory mPerformanceTracker;
   public final ListenerSet bridgeSet;
   public final BridgeFactory bridge;
   public final ValueProvider registryProvider;
   public final ListenerSet registrySet;
   public final ValueProvider wManager;
   public final ValueProvider hub;
   public final LazyProvider lazyListeners;
   public final ResultFactory result;
   public final ListenerSet resultSet;
   public final ValueProvider resultEmitter;
   public final ValueProvider combined;
   public final ValueProvider queueSource;
   public final QueueFactory queue;
   public final ListenerSet queueSet;
   public final ValueProvider queueEmitter;
   public final ValueProvider state;
   public final WatchFactory watcher;
   public final ListenerSet watchSet;
   public final ValueProvider watchEmitter;
   public final ValueProvider runtime;
   public final ValueProvider wrapper3;
   public final HeaderFactory header;
   public final ListenerSet headerSet;
   public final ValueProvider interceptor;
   public final ValueProvider delegate;
   public final ValueProvider exchange;

   /**
    * Builds the graph top to bottom, and each step reads only fields and locals assigned above it,
    * so a moved line must stay after everything it reads. Locals copy one provider out of config
    * or appModule just before the factory that needs it, and several of them reread the same
    * module field, such as config.baseProvider.
    */
   public EmitterComponent(SharedModule config, AppModule appModule, Environment env, RequestModule registry) {
      this.config = config;
      this.appModule = appModule;
      // helper is per component and is later shared by setting and link.
      this.helper = new ComponentHelper();
      this.factoryHolder = new FactoryHolder();
      this.env = env;
      this.registry = registry;
      this.auth = new AuthState();
      this.session = new component.Session();
      this.stream = new StreamFactory(env);
      ValueProvider contextProvider = appModule.contextProvider;
      ContextSource contextSource = config.contextSource;
      // session2 derives from the app context, the stream factory and contextSource; token and
      // setting are both built on it and go into the load and status sets.
      this.session2 = Providers.memoize(new SessionFactory(contextProvider, this.stream, contextSource, 1));
      this.token = Providers.memoize(new TokenFactory(this.session2));
      ValueProvider sourceProvider = config.sourceProvider;
      this.source2 = Providers.memoize(new SourceFactory(sourceProvider, 1));
      this.streamState = Providers.memoize(new StreamStateFactory(this.stream, 0));
      KeyStore keyStore = config.keyStore;
      ZoneConfig zoneConfig = appModule.zoneConfig;
      // streamFactory and idFactory below are local aliases of this.stream and this.id; loop reads
      // the first, while monitor and buffer read both.
      StreamFactory streamFactory = this.stream;
      this.repository = Providers.memoize(new RepositoryFactory(this.stream, keyStore, this.streamState, zoneConfig, 0));
      ContextModule contextModule = config.contextModule;
      this.fusedLocationProviderClient = Providers.memoize(new ClientFactory(contextModule, this.repository, 0));
      ProviderBinding providerBinding = DefaultBindings.providerBinding;
      this.provider = Providers.memoize(new ProviderFactory(this.repository, this.source2, providerBinding, 0));
      ValueProvider baseProvider = config.baseProvider;
      ValueProvider settingsProvider = config.settingsProvider;
      // coordinator merges source2, the location client, provider and two config providers, and is
      // reused by collector (load), transport (click), adModerator (resume), state (watch) and
      // delegate.
      this.coordinator = Providers.memoize(new CoordinatorFactory(this.source2, this.fusedLocationProviderClient, baseProvider, this.provider, settingsProvider));
      // This one binding from SharedDefaults is the only executor argument in the constructor;
      // collector, page, triggers, events2, offers2, relay, clock, adModerator, network2 and state
      // all receive it.
      ExecutorBinding executorBinding = SharedDefaults.executorBinding;
      this.collector = Providers.memoize(new CollectorFactory(this.coordinator, executorBinding, this.streamState, 0));
      this.offers = new OfferFactory(registry);
      this.scheduler2 = new SchedulerFactory(this.offers);
      this.map = new BindingFactory(this.factoryHolder, this.scheduler2, 2);
      // Load set: first list token and map, second list the two app load sets and collector, and
      // each capacity equals the number added. Only the order within each list reaches
      // ListenerSet, so the interleaved add calls do not matter.
      List loadProviders = new ArrayList<>(2);
      List loadCollections = new ArrayList<>(3);
      loadCollections.add(appModule.loadListenerSet);
      loadCollections.add(appModule.secondaryLoadListenerSet);
      loadProviders.add(this.token);
      loadCollections.add(this.collector);
      loadProviders.add(this.map);
      this.context = new ListenerSet(loadProviders, loadCollections);
      // account is the load emitter; loadEmitter and requestEnvironment read it, and hub is built
      // on it.
      this.account = Providers.memoize(new AccountFactory(this.context, 1));
      // streamIds is paired with config.baseProvider seven times, each in a different path:
      // network (impression), request (click), notifier (then click through relaxLatch and
      // triggers), layoutProvider (close), id2 (reward), trigger (resume) and adRenderer (show).
      this.streamIds = Providers.memoize(StreamIdFactory.INSTANCE);
      ValueProvider baseForNetwork = config.baseProvider;
      this.network = Providers.memoize(new EventFactory(this.streamIds, baseForNetwork, 0));
      this.id = new IdFactory(env);
      this.manager = new ManagerFactory(env);
      ValueProvider userProvider = config.userProvider;
      ValueProvider versionProvider = config.versionProvider;
      ValueProvider globalProvider = appModule.globalProvider;
      IdFactory idFactory = this.id;
      this.loop = Providers.memoize(new LoopFactory(userProvider, versionProvider, streamFactory, this.manager, globalProvider));
      this.appManager = new RoutingFactory(registry, 2);
      ContextModule contextForMonitor = config.contextModule;
      ValueProvider baseForMonitor = config.baseProvider;
      ValueProvider outputProvider = config.outputProvider;
      ValueProvider networkProvider = appModule.networkProvider;
      ValueProvider storageProvider = config.storageProvider;
      ValueProvider extraProvider = appModule.extraProvider;
      PlacementSource placement = config.placement;
      ValueProvider globalForMonitor = appModule.globalProvider;
      ValueProvider streamIdsProvider = this.streamIds;
      OfferFactory offerFactory;
      // offerFactory is assigned inline from this.offers so manifest can reuse it later; monitor
      // takes thirteen arguments drawn from both modules and earlier fields.
      this.monitor = Providers.memoize(new MonitorFactory(contextForMonitor, baseForMonitor, outputProvider, idFactory, streamFactory, networkProvider, this.loop, this.appManager, offerFactory = this.offers, storageProvider, extraProvider, placement, globalForMonitor));
      this.socket = new SocketFactory(this.monitor);
      SharedModule sharedForBuffer = this.config;
      ContextModule contextForBuffer = sharedForBuffer.contextModule;
      ValueProvider preferencesProvider = sharedForBuffer.preferencesProvider;
      ValueProvider windowProvider = sharedForBuffer.windowProvider;
      ValueProvider userForBuffer = sharedForBuffer.userProvider;
      // buffer and the revision built below form a pair that is reused four times: page (click),
      // events2 (close), source3 (asset) and registryProvider (registry set, then show).
      this.buffer = Providers.memoize(new BufferFactory(contextForBuffer, preferencesProvider, windowProvider, idFactory, streamFactory, userForBuffer, 0));
      SharedModule sharedForRevision = this.config;
      ContextModule contextForRevision = sharedForRevision.contextModule;
      ValueProvider preferencesForRevision = sharedForRevision.preferencesProvider;
      ValueProvider userForRevision = sharedForRevision.userProvider;
      ValueProvider permissionsProvider = sharedForRevision.permissionsProvider;
      ValueProvider metricsProvider = this.appModule.metricsProvider;
      this.revision = Providers.memoize(new RevisionFactory(contextForRevision, preferencesForRevision, idFactory, this.stream, userForRevision, permissionsProvider, metricsProvider));
      this.page = Providers.memoize(new PageFactory(this.buffer, executorBinding, this.revision, 0));
      ValueProvider baseForRequest = this.config.baseProvider;
      ValueProvider idsForRequest;
      // idsForRequest is an inline alias of streamIds that notifier reuses on the next line.
      this.request = Providers.memoize(new RequestFactory(idsForRequest = streamIdsProvider, baseForRequest, 0));
      ValueProvider baseForNotifier = this.config.baseProvider;
      this.notifier = Providers.memoize(new NotifierFactory(idsForRequest, baseForNotifier, 1));
      List notifierProviders = new ArrayList<>(1);
      List notifierCollections = new ArrayList<>(1);
      notifierCollections.add(this.appModule.notifierListenerSet);
      notifierProviders.add(this.notifier);
      // Notifier set: one input in each list. Its output reaches the click set only indirectly:
      // relaxLatch wraps it with the stream, and triggers wraps relaxLatch with the executor.
      this.notifierSet = new ListenerSet(notifierProviders, notifierCollections);
      this.relaxLatch = Providers.memoize(new RelayFactory(this.notifierSet, this.stream, 1));
      this.triggers = new TriggerFactory(this.relaxLatch, executorBinding, 0);
      this.data2 = new SnapshotFactory(this.monitor, 0);
      this.transport = Providers.memoize(new TransportFactory(this.coordinator, this.streamState, 0));
      SharedModule sharedForManifest = this.config;
      ContextModule contextForManifest = sharedForManifest.contextModule;
      KeyStore keyStoreForManifest = sharedForManifest.keyStore;
      ChannelHub channelHub = this.appModule.channelHub;
      // manifest uses the same OfferFactory as the load path and feeds events (click), policy
      // (status) and session4 (resume).
      this.manifest = Providers.memoize(new ManifestFactory(contextForManifest, offerFactory, this.stream, keyStoreForManifest, channelHub));
      this.events = new EventFactory(registry, this.manifest);
      // Click set: seven first-list inputs (two app listeners, page, request, triggers, data2,
      // events) and three second-list inputs (two app sets, transport), matching both capacities.
      List clickProviders = new ArrayList<>(7);
      List clickCollections = new ArrayList<>(3);
      clickProviders.add(this.appModule.clickListener);
      clickProviders.add(this.appModule.secondaryClickListener);
      clickCollections.add(this.appModule.clickListenerSet);
      clickCollections.add(this.appModule.secondaryClickListenerSet);
      clickProviders.add(this.page);
      clickProviders.add(this.request);
      clickProviders.add(this.triggers);
      clickProviders.add(this.data2);
      clickCollections.add(this.transport);
      clickProviders.add(this.events);
      this.bindings = new ListenerSet(clickProviders, clickCollections);
      this.data = Providers.memoize(new DataFactory(this.bindings, 0));
      ValueProvider outputForDataSource = this.config.outputProvider;
      this.dataSource = Providers.memoize(new DataSourceFactory(this.data, this.stream, outputForDataSource));
      this.factory = new ClientFactory(registry, this.dataSource);
      SharedModule sharedForFetcher = this.config;
      ContextModule contextForPolicy = sharedForFetcher.contextModule;
      AppModule appModuleForFetcher = this.appModule;
      NetworkState networkState = appModuleForFetcher.networkState;
      this.cps = new PolicySourceFactory(contextForPolicy, networkState);
      this.place = new PlaceFactory(registry);
      ContextModule contextForFetcher = sharedForFetcher.contextModule;
      ValueProvider inputProvider = sharedForFetcher.inputProvider;
      ChannelHub channelHubForFetcher = appModuleForFetcher.channelHub;
      // fetcher combines cps (context and network state), the request-module place factory and the
      // app channel hub; it feeds detectors and one module listener in requestEnvironment.
      this.fetcher = Providers.memoize(new FetcherFactory(this.cps, contextForFetcher, inputProvider, this.place, channelHubForFetcher));
      this.detectors = new DetectorFactory(registry, this.fetcher);
      // Impression set: five first-list and three second-list inputs; factory sits in the second
      // list and is built on dataSource, so the impression set takes the click path as an input.
      List impressionProviders = new ArrayList<>(5);
      List impressionCollections = new ArrayList<>(3);
      impressionProviders.add(this.appModule.impressionListener);
      impressionCollections.add(this.appModule.impressionListenerSet);
      impressionCollections.add(this.appModule.secondaryImpressionListenerSet);
      impressionProviders.add(this.appModule.secondaryImpressionListener);
      impressionProviders.add(this.network);
      impressionProviders.add(this.socket);
      impressionCollections.add(this.factory);
      impressionProviders.add(this.detectors);
      this.targetSet = new ListenerSet(impressionProviders, impressionCollections);
      // target is the impression emitter; loadedConfig, queueSource, delegate and exchange read it
      // as well.
      this.target = Providers.memoize(new TargetFactory(this.targetSet, 1));
      this.events2 = Providers.memoize(new DispatchFactory(this.buffer, executorBinding, this.revision, 0));
      ValueProvider baseForLayout = this.config.baseProvider;
      this.layoutProvider = Providers.memoize(new LayoutFactory(this.streamIds, baseForLayout, 1));
      this.offers2 = new OfferSetFactory(this.monitor, executorBinding, 0);
      // Close set: five first-list inputs (two app listeners, events2, layoutProvider, offers2)
      // and the two app close sets in the second list.
      List closeProviders = new ArrayList<>(5);
      List closeCollections = new ArrayList<>(2);
      closeProviders.add(this.appModule.closeListener);
      closeProviders.add(this.appModule.secondaryCloseListener);
      closeCollections.add(this.appModule.closeListenerSet);
      closeCollections.add(this.appModule.secondaryCloseListenerSet);
      closeProviders.add(this.events2);
      closeProviders.add(this.layoutProvider);
      closeProviders.add(this.offers2);
      this.log = new ListenerSet(closeProviders, closeCollections);
      this.closeEmitter = Providers.memoize(new CloseEmitterFactory(this.log, 0));
      ValueProvider versionForAccount = this.config.versionProvider;
      // account2 feeds relay, the only first-list input of the publisher set built next.
      this.account2 = Providers.memoize(new ModuleFactory(this.stream, versionForAccount, 1));
      this.relay = new RelayFactory(this.account2, executorBinding, 0);
      List publisherProviders = new ArrayList<>(1);
      List publisherCollections = new ArrayList<>(1);
      publisherCollections.add(this.appModule.publisherListenerSet);
      publisherProviders.add(this.relay);
      this.adRequest = new ListenerSet(publisherProviders, publisherCollections);
      this.publisher = Providers.memoize(new PublisherFactory(this.adRequest, 1));
      ValueProvider baseForId = this.config.baseProvider;
      this.id2 = Providers.memoize(new CombinerFactory(this.streamIds, baseForId, 0));
      // Reward set: id2 alone in the first list and the app reward set alone in the second;
      // scheduler3 is the reward emitter built from it.
      List rewardProviders = new ArrayList<>(1);
      List rewardCollections = new ArrayList<>(1);
      rewardCollections.add(this.appModule.rewardListenerSet);
      rewardProviders.add(this.id2);
      this.bindings2 = new ListenerSet(rewardProviders, rewardCollections);
      this.scheduler3 = Providers.memoize(new RewardEmitterFactory(this.bindings2, 1));
      this.setting = Providers.memoize(new SettingFactory(this.helper, this.session2));
      this.clock = new ClockFactory(this.monitor, executorBinding, 0);
      this.policy = new PolicyFactory(registry, this.manifest);
      AppModule appModuleForHandler = this.appModule;
      ValueProvider contextForHandler = appModuleForHandler.contextProvider;
      KeyStore keyStoreForHandler = this.config.keyStore;
      NetworkState networkForHandler = appModuleForHandler.networkState;
      this.handler = new HandlerFactory(contextForHandler, keyStoreForHandler, this.stream, networkForHandler);
      // Status set: eight first-list inputs (four app listeners, setting, clock, policy, handler)
      // and three app sets; StreamStateFactory is reused here with this set and a 1, unlike
      // streamState above.
      List statusProviders = new ArrayList<>(8);
      List statusCollections = new ArrayList<>(3);
      statusProviders.add(this.appModule.statusListener);
      statusProviders.add(this.appModule.auxiliaryStatusListener);
      statusProviders.add(this.appModule.backupStatusListener);
      statusCollections.add(this.appModule.statusListenerSet);
      statusCollections.add(this.appModule.auxiliaryStatusListenerSet);
      statusCollections.add(this.appModule.backupStatusListenerSet);
      statusProviders.add(this.appModule.fallbackStatusListener);
      statusProviders.add(this.setting);
      statusProviders.add(this.clock);
      statusProviders.add(this.policy);
      statusProviders.add(this.handler);
      this.statusSet = new ListenerSet(statusProviders, statusCollections);
      this.statusEmitter = Providers.memoize(new StreamStateFactory(this.statusSet, 1));
      // loadedConfig is derived from the impression emitter and feeds link, so the resume set
      // depends on the impression path.
      this.loadedConfig = Providers.memoize(new LoadedConfigFactory(this.target, 0));
      this.link = new LinkFactory(this.helper, this.loadedConfig, 1);
      ValueProvider baseForTrigger = this.config.baseProvider;
      this.trigger = Providers.memoize(new TriggerFactory(this.streamIds, baseForTrigger, 1));
      this.adModerator = Providers.memoize(new ModeratorFactory(this.coordinator, executorBinding, this.streamState, 0));
      this.session4 = new BindingFactory(registry, this.manifest, 0);
      // Resume set: link, trigger and session4 first; the app resume set and adModerator second.
      // config2, built from it, is the resume emitter.
      List resumeProviders = new ArrayList<>(3);
      List resumeCollections = new ArrayList<>(2);
      resumeCollections.add(this.appModule.resumeListenerSet);
      resumeProviders.add(this.link);
      resumeProviders.add(this.trigger);
      resumeCollections.add(this.adModerator);
      resumeProviders.add(this.session4);
      this.context2 = new ListenerSet(resumeProviders, resumeCollections);
      this.config2 = Providers.memoize(new PublisherFactory(this.context2, 0));
      // Collections.emptyList() is immutable, so adding an input here, or to the registry, queue
      // or watch lists below that use it, needs a real list instead.
      List storeProviders = Collections.emptyList();
      List storeCollections = new ArrayList<>(1);
      storeCollections.add(this.appModule.storeListenerSet);
      this.storeSet = new ListenerSet(storeProviders, storeCollections);
      this.sessionStore = Providers.memoize(new SessionStoreFactory(this.storeSet));
      this.source3 = Providers.memoize(new TransportFactory(this.buffer, this.revision, 1));
      this.wrapper = new WrapperFactory(registry, this.dataSource);
      // Asset set: source3 (buffer and revision) in the first list and wrapper (dataSource) in the
      // second; assetLoader is the asset emitter.
      List assetProviders = new ArrayList<>(1);
      List assetCollections = new ArrayList<>(1);
      assetProviders.add(this.source3);
      assetCollections.add(this.wrapper);
      this.assetSet = new ListenerSet(assetProviders, assetCollections);
      this.assetLoader = Providers.memoize(new RoutingFactory(this.assetSet, 0));
      ValueProvider baseForRenderer = this.config.baseProvider;
      this.adRenderer = Providers.memoize(new AdRendererFactory(this.streamIds, baseForRenderer, 0));
      this.network2 = new NetworkFactory(this.monitor, executorBinding, 0);
      this.wrapper2 = new ClockFactory(registry, this.dataSource);
      // analytics is shared by mPerformanceTracker (show), result (result set) and the tracker
      // module listener in requestEnvironment.
      ContextModule contextForAnalytics = this.config.contextModule;
      ValueProvider globalForAnalytics = this.appModule.globalProvider;
      this.analytics = Providers.memoize(new ModuleFactory(contextForAnalytics, globalForAnalytics, 3));
      this.mPerformanceTracker = new PerformanceTrackerFactory(registry, this.analytics, 1);
      // Show set: adRenderer, network2 and mPerformanceTracker first; the app show set and
      // wrapper2 second. wManager, the show emitter, combines bridge over this set with
      // registrySet and the output provider.
      List showProviders = new ArrayList<>(3);
      List showCollections = new ArrayList<>(2);
      showCollections.add(this.appModule.showListenerSet);
      showProviders.add(this.adRenderer);
      showProviders.add(this.network2);
      showCollections.add(this.wrapper2);
      showProviders.add(this.mPerformanceTracker);
      this.bridgeSet = new ListenerSet(showProviders, showCollections);
      this.bridge = new BridgeFactory(this.bridgeSet);
      this.registryProvider = Providers.memoize(new RegistryFactory(this.buffer, this.revision));
      List registryProviders = new ArrayList<>(1);
      List registryCollections = Collections.emptyList();
      registryProviders.add(this.registryProvider);
      this.registrySet = new ListenerSet(registryProviders, registryCollections);
      ValueProvider outputForShow = this.config.outputProvider;
      this.wManager = Providers.memoize(new ShowEmitterFactory(this.bridge, this.registrySet, outputForShow));
      // hub wraps the load emitter. lazyListeners, with kind 2, takes the StatusListener that hub
      // yields and returns it as a one-element set bound to ExecutorPool.secondary, which becomes
      // the second list of the result set.
      this.hub = Providers.memoize(new ChannelHub(this.account, 2));
      this.lazyListeners = new LazyProvider(this.hub, 2);
      this.result = new ResultFactory(registry, this.analytics);
      List resultProviders = new ArrayList<>(1);
      List resultCollections = new ArrayList<>(1);
      resultCollections.add(this.lazyListeners);
      resultProviders.add(this.result);
      this.resultSet = new ListenerSet(resultProviders, resultCollections);
      this.resultEmitter = Providers.memoize(new ResultEmitterFactory(this.resultSet, 1));
      // combined joins the resume emitter with the result emitter, and combinedEmitter returns it.
      this.combined = Providers.memoize(new CombinerFactory(this.config2, this.resultEmitter, 1));
      // queueSource joins the impression emitter with the stream factory; queue, built on it, is
      // the only entry in the queue set.
      this.queueSource = Providers.memoize(new CombinerFactory(this.target, this.stream, 2));
      this.queue = new QueueFactory(registry, this.queueSource, 1);
      List queueProviders = new ArrayList<>(1);
      List queueCollections = Collections.emptyList();
      queueProviders.add(this.queue);
      this.queueSet = new ListenerSet(queueProviders, queueCollections);
      this.queueEmitter = Providers.memoize(new QueueEmitterFactory(this.queueSet, 0));
      this.state = Providers.memoize(new StateFactory(this.coordinator, executorBinding, this.streamState, 0));
      this.watcher = new WatchFactory(registry, this.dataSource, 1);
      // Watch set: no first-list inputs; the app watch set, state and watcher (dataSource) make up
      // the second list.
      List watchProviders = Collections.emptyList();
      List watchCollections = new ArrayList<>(3);
      watchCollections.add(this.appModule.watchListenerSet);
      watchCollections.add(this.state);
      watchCollections.add(this.watcher);
      this.watchSet = new ListenerSet(watchProviders, watchCollections);
      ValueProvider contextForWatch = this.appModule.contextProvider;
      this.watchEmitter = Providers.memoize(new WatchEmitterFactory(contextForWatch, this.watchSet, this.stream, 1));
      ValueProvider contextForRuntime = this.appModule.contextProvider;
      SharedModule sharedForRuntime = this.config;
      KeyStore keyStoreForRuntime = sharedForRuntime.keyStore;
      BackgroundSource backgroundSource = sharedForRuntime.backgroundSource;
      this.runtime = Providers.memoize(new RuntimeFactory(contextForRuntime, keyStoreForRuntime, this.stream, backgroundSource));
      ValueProvider contextForResolver = this.appModule.contextProvider;
      // wrapper3 is built over runtime, and delegate receives both.
      this.wrapper3 = Providers.memoize(new ResolverFactory(contextForResolver, this.runtime));
      ValueProvider baseForHeader = this.config.baseProvider;
      this.header = new HeaderFactory(registry, baseForHeader, 2);
      List headerProviders = new ArrayList<>(1);
      List headerCollections = new ArrayList<>(1);
      headerCollections.add(this.appModule.headerListenerSet);
      headerProviders.add(this.header);
      this.headerSet = new ListenerSet(headerProviders, headerCollections);
      ValueProvider headerEmitter;
      // headerEmitter is an inline alias of interceptor so that delegate can receive it as its
      // twelfth argument.
      this.interceptor = headerEmitter = Providers.memoize(new DataFactory(this.headerSet, 1));
      AppModule appModuleForDelegate = this.appModule;
      ValueProvider presentationProvider = appModuleForDelegate.presentationController;
      ValueProvider playbackProvider = appModuleForDelegate.playbackEmitter;
      SharedModule sharedForDelegate = this.config;
      ValueProvider baseForDelegate = sharedForDelegate.baseProvider;
      ValueProvider storageForDelegate = sharedForDelegate.storageProvider;
      ValueProvider userForDelegate = sharedForDelegate.userProvider;
      ValueProvider versionForDelegate = sharedForDelegate.versionProvider;
      ValueProvider windowForDelegate = sharedForDelegate.windowProvider;
      ValueProvider permissionsForDelegate = sharedForDelegate.permissionsProvider;
      // delegate takes seventeen inputs: the close, impression, resume, watch, header and reward
      // emitters, plus coordinator, wrapper3, runtime and providers from both modules.
      this.delegate = Providers.memoize(new DelegateFactory(this.closeEmitter, this.target, presentationProvider, this.config2, playbackProvider, baseForDelegate, this.watchEmitter, this.coordinator, this.wrapper3, this.runtime, storageForDelegate, headerEmitter, userForDelegate, versionForDelegate, windowForDelegate, permissionsForDelegate,
            this.scheduler3));
      ValueProvider playbackForExchange = this.appModule.playbackEmitter;
      // exchange receives the same eleven providers, in the same order, whose values emitterBundle
      // passes to EmitterBundle.
      this.exchange = Providers.memoize(new ExchangeFactory(this.closeEmitter, this.scheduler3, this.data, this.target, this.statusEmitter, this.wManager, playbackForExchange, this.sessionStore, this.config2, this.queueEmitter, this.assetLoader));
   }

   /**
    * Builds a new RequestEnvironment on each call from three parts: a RequestBundle (settings,
    * options, load and status emitters, identity, descriptor, stream ids, listeners), a
    * ListenerCollection from the request module, and the show emitter with app-level controllers.
    */
   @Override
   public final RequestEnvironment requestEnvironment() {
      RequestSettings settings = (RequestSettings)this.env.settings;
      util.Checks.notNull(settings);
      // env.options is read and passed through util.Checks.notNull three separate times: for the
      // bundle, for the descriptor and for the final argument.
      RequestOptions options = (RequestOptions)this.env.options;
      util.Checks.notNull(options);
      LoadEmitter loadEmitter = (LoadEmitter)this.account.get();
      StatusEmitter status = (StatusEmitter)this.statusEmitter.get();
      Identity identity = this.appModule.core.identity;
      RequestOptions descriptorOptions = (RequestOptions)this.env.options;
      util.Checks.notNull(descriptorOptions);
      String label = (String)this.env.label;
      NameResolver resolver = (NameResolver)this.appModule.nameResolver.get();
      RequestContext requestContext = this.env.requestContext();
      RequestDescriptor descriptor = new RequestDescriptor(descriptorOptions, label, resolver, requestContext);
      StreamIdSet streamIdSet = (StreamIdSet)this.streamIds.get();
      // Listener group: the app's base listeners first, then one binding of the event consumer on
      // ExecutorPool.primary; LazyProvider binds its listener on the secondary pool instead.
      FrozenSetBuilder listenerBuilder = new FrozenSetBuilder(2);
      listenerBuilder.addAll(this.appModule.core.baseListeners);
      EventConsumer consumer = (EventConsumer)this.appModule.eventConsumer.get();
      TaskExecutor primaryExecutor = ExecutorPool.primary;
      util.Checks.notNull(primaryExecutor);
      listenerBuilder.add(new ListenerBinding(consumer, primaryExecutor));
      FrozenSet listeners = listenerBuilder.build();
      ListenerGroup listenerGroup = new ListenerGroup(listeners);
      RequestBundle bundle = new RequestBundle(settings, options, loadEmitter, status, identity, descriptor, streamIdSet, listenerGroup);
      Context appContext = (Context)this.appModule.contextProvider.get();
      ListenerModule listenerModule = this.registry;
      ExecutorSource executorSource = listenerModule.executorSource;
      JobSource jobSource = listenerModule.jobSource;
      util.Checks.notNull(jobSource);
      FrozenSetBuilder moduleBuilder = new FrozenSetBuilder(3);
      // Module listeners: whatever the request module returns for the current dataSource snapshot,
      // then one entry built from the fetched value and one from the analytics tracker.
      Set snapshotListeners = this.registry.listenersFor((DataSnapshot)this.dataSource.get());
      util.Checks.notNull(snapshotListeners);
      moduleBuilder.addAll(snapshotListeners);
      moduleBuilder.add(ListenerModule.fromFetchedValue((FetchedValue)this.fetcher.get()));
      moduleBuilder.add(ListenerModule.fromTracker((AnalyticsTracker)this.analytics.get()));
      FrozenSet moduleListeners = moduleBuilder.build();
      ListenerCollection listenerCollection = new ListenerCollection(moduleListeners);
      ShowEmitter showEmitter = (ShowEmitter)this.wManager.get();
      PresentationController presentationController = (PresentationController)this.appModule.presentationController.get();
      LoadedConfig loaded = (LoadedConfig)this.loadedConfig.get();
      RequestOptions finalOptions = (RequestOptions)this.env.options;
      util.Checks.notNull(finalOptions);
      SignalQueue signalQueue = (SignalQueue)this.config.signalQueue.get();
      LinkTracker linkTracker = (LinkTracker)this.appModule.linkTracker.get();
      return new RequestEnvironment(bundle, appContext, executorSource, jobSource, listenerCollection, showEmitter, presentationController, loaded, finalOptions, signalQueue, linkTracker);
   }

   @Override
   public final EmitterBundle emitterBundle() {
      // Slots run close, reward, click, impression, status, show, playback, store, resume, queue,
      // asset; playback comes straight from appModule and the rest from this component's
      // providers.
      return new EmitterBundle((CloseEmitter)this.closeEmitter.get(), (RewardEmitter)this.scheduler3.get(), (ClickEmitter)this.data.get(), (ImpressionEmitter)this.target.get(), (StatusEmitter)this.statusEmitter.get(), (ShowEmitter)this.wManager.get(),
            (PlaybackEmitter)this.appModule.playbackEmitter.get(), (StoreEmitter)this.sessionStore.get(), (ResumeEmitter)this.config2.get(), (QueueEmitter)this.queueEmitter.get(), (AssetEmitter)this.assetLoader.get());
   }

   @Override
   public final CloseEmitter closeEmitter() {
      return (CloseEmitter)this.closeEmitter.get();
   }

   @Override
   public final ClickEmitter clickEmitter() {
      return (ClickEmitter)this.data.get();
   }

   @Override
   public final LoadEmitter loadEmitter() {
      return (LoadEmitter)this.account.get();
   }

   @Override
   public final ImpressionEmitter impressionEmitter() {
      return (ImpressionEmitter)this.target.get();
   }

   @Override
   public final ResumeEmitter resumeEmitter() {
      return (ResumeEmitter)this.config2.get();
   }

   @Override
   public final QueueEmitter queueEmitter() {
      return (QueueEmitter)this.queueEmitter.get();
   }

   @Override
   public final CombinedEmitter combinedEmitter() {
      return (CombinedEmitter)this.combined.get();
   }

   @Override
   public final DelegateHandle delegateHandle() {
      return (DelegateHandle)this.delegate.get();
   }

   @Override
   public final ExchangeHandle exchangeHandle() {
      return (ExchangeHandle)this.exchange.get();
   }
}
