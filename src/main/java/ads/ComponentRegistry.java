/*
 * Assembles an ad component's dependency graph in one constructor. It stores the app module and
 * per-component inputs, then creates each provider, factory and handler as a final field, passing
 * fields already built into later constructors, so statement order is dependency order. Providers
 * are grouped into ProviderSetFactory instances, which take a list of single providers and a list
 * of collection providers, and into maps keyed by command names, renderer names, RegistryKey
 * values or "Network". The graph converges on adServiceProvider and sessionProvider, which the two
 * service getters read through get(), while createSession hands this registry and the app module
 * to a new per-request component.
 */
package ads;

import androidx.lifecycle.e0_2;
import defaults.ProviderDefaults;
import events.EventDefaults;
import events.EventModule;
import flags.FlagDefaults;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import media.MediaDefaults;
import tasks.AdUnitCollector;
import tasks.ExecutorTaskFactory;

/**
 * Every field is public and final, so other classes read graph nodes directly and none can be
 * reassigned once the constructor finishes.
 */
public final class ComponentRegistry extends AdComponent {
   /**
    * Set by a field initializer, which runs before the constructor body, so by the time
    * InstanceProvider.of(this.self) is reached it already refers to this instance; createSession
    * also passes it on as the parent registry.
    */
   public final ComponentRegistry self = this;
   /**
    * App-wide module whose public providers (context, clock, executor, flags, settings and more)
    * are read straight from it throughout the constructor.
    */
   public final AppComponentImpl appModule;
   /**
    * Per-component module passed to sharedHolder, rendererResolver, sessionProvider, bidder,
    * recursiveMapper and most of the ad-unit objects built at the end of the constructor.
    */
   public final AdUnitModule appContext;
   public final ValueProvider serviceProvider;
   public final EventListenerFactory eventListenerFactory;
   public final DataSourceHelper dataSourceHelper;
   public final ValueProvider utilityProvider;
   public final ValueProvider configProvider;
   /**
    * Holds the session argument through InstanceProvider.ofNullable, so a null session is
    * accepted; sessionHandler reads it through this holder.
    */
   public final InstanceProvider sessionHolder;
   public final ValueProvider executorProvider;
   public final ValueProvider schedulerProvider;
   public final SourceAdapter sourceAdapter;
   public final ValueProvider mediaProvider;
   public final ValueProvider cacheProvider;
   public final ValueProvider storageProvider;
   public final ValueProvider nameProvider;
   public final ValueProvider endpointProvider;
   public final ValueProvider adProvider;
   public final ValueProvider loaderProvider;
   public final ResponseHandler responseHandler;
   public final SharedFactory sharedHolder;
   public final ValueProvider bundleProvider;
   public final WrapperFactory wrapperProvider;
   public final ValueProvider signalsProvider;
   public final ValueProvider rendererProvider;
   /**
    * Two-entry map keyed by RegistryKey.SIGNALS and RegistryKey.RENDERER, consumed only by
    * dispatcher.
    */
   public final ProviderMapFactory providerMap;
   public final Dispatcher dispatcher;
   public final ValueProvider lazyDispatcher;
   /**
    * Holds RequestDefaults.INSTANCE then RequestFallback.INSTANCE, with no collection providers,
    * and feeds setOrExecutor.
    */
   public final ProviderSetFactory requestProviders;
   public final ValueProvider setOrExecutor;
   public final ProviderSetFactory moduleList;
   public final ValueProvider composedProvider;
   public final ValueProvider combinedProvider;
   public final LifecycleHolder lifecycleHolder;
   public final ValueProvider flagProvider;
   public final InfoFactory infoFactory;
   public final InfoWrapper infoWrapper;
   public final FlagInfoFactory flagInfoFactory;
   public final InfoBundle infoBundle;
   public final ValueProvider infoProvider;
   public final ProviderSetFactory listenerSet;
   public final ListenerHub listenerHub;
   public final ValueProvider requestProvider;
   public final ValueProvider contextProvider;
   public final ContextWrapper contextWrapper;
   public final ValueProvider contextStateProvider;
   public final ValueProvider requestStateProvider;
   public final ValueProvider viewStateProvider;
   public final ValueProvider viewProvider;
   public final ViewHolder viewHolder;
   public final AdViewFactory adViewFactory;
   public final AdChoicesFactory adChoicesFactory;
   public final LoaderFactory executionFactory;
   public final ProviderSetFactory defaultSet;
   public final BinderFactory contextBinder;
   public final VersionHandler versionHandler;
   public final ContextStateFactory contextHandler;
   public final SetHandler setHandler;
   public final ConfigAdapter configAdapter;
   public final ConfigHandler configHandler;
   public final ContextSwitch contextSwitch;
   public final StateHandler stateHandler;
   public final SessionHandler sessionHandler;
   public final SourceHandler sourceHandler;
   public final ExecutorFactory contextExecutor;
   public final ValueProvider permissionStateProvider;
   public final StateHandler permissionHandler;
   public final LifecycleFactory executorHandler;
   public final StateHandler contextTask;
   public final SetterFactory backgroundHandler;
   public final ResponseHandler sdkHandler;
   public final NameFactory backgroundTask;
   public final ExecutorFactory browserHandler;
   public final DisplayHandler transformProvider;
   public final ValueProvider versionStateProvider;
   public final RenderWrapper renderWrapper;
   public final ContextJob contextJob;
   public final InstanceProvider viewStateHolder;
   public final ViewStateHandler viewStateHandler;
   public final MediaHandler mediaHandler;
   public final MediationHandler mediationHandler;
   public final WrapperFactory settingsHandler;
   public final RenderHandler renderHandler;
   public final SourceTask sourceTask;
   public final DisplayFactory displayFactory;
   public final BinderFactory adapterBinder;
   public final SettingFactory contextJobFactory;
   /**
    * Set of 34 handler providers built through handlerBuilder; handlerWrapper consumes it along
    * with threadStateProvider and the app's scheduled provider.
    */
   public final ProviderSetFactory handlerSet;
   public final ValueProvider threadStateProvider;
   public final HandlerWrapper handlerWrapper;
   public final RequestEngine requestEngine;
   public final RequestInfoFactory requestInfoFactory;
   public final ValueProvider requestInfoProvider;
   public final ValueProvider requestInfoTask;
   public final ProviderSetFactory eventListenerSet;
   public final ValueProvider sessionProvider;
   public final LoadStateFactory loadStateFactory;
   public final SettingFactory measurementSetting;
   /**
    * Single-entry map whose only key is setAppMeasurementNPA; it stays separate from commandMap
    * and the two meet in commandRunner.
    */
   public final ProviderMapFactory measurementSettings;
   public final SetterFactory cookieSetter;
   public final BrowserSetterFactory renderInBrowserSetter;
   public final ValueProvider optOutSetter;
   public final VerticalOptOutSetterFactory verticalOptOutSetter;
   public final ConsentSetterFactory consentSetter;
   public final InspectorSetterFactory inspectorSetter;
   public final SessionHandler testModeSetter;
   public final PolicySettingFactory policySetter;
   /**
    * Eight named command handlers, from setCookie to setPolicyViolations, handed to commandRunner
    * together with measurementSettings.
    */
   public final ProviderMapFactory commandMap;
   public final CommandRunner commandRunner;
   public final AdUnitResolver adUnitResolver;
   public final ValueProvider adapterProvider;
   public final ValueProvider rendererResolver;
   public final ContextHolder contextHolder;
   public final ValueProvider activityProvider;
   public final ValueProvider adLoader;
   public final InstanceProvider componentHolder;
   public final RendererWrapFactory rendererWrap;
   public final RendererNode rendererNode;
   public final RtbRendererFactory rtbRenderer;
   public final ThirdPartyRendererFactory thirdPartyRenderer;
   public final ThirdPartyWrap thirdPartyWrap;
   public final ValueProvider consentProvider;
   public final SetterFactory deviceInfoHandler;
   public final ValueProvider renderersProvider;
   public final FirstPartyRendererFactory firstPartyRenderer;
   public final CustomLoader customLoader;
   public final CustomMapper customMapper;
   public final CustomRendererFactory customRenderer;
   public final LinkRendererFactory customTabsRenderer;
   public final RecursiveHolder recursiveHolder;
   public final RecursiveWrap recursiveWrap;
   public final RecursiveMapper recursiveMapper;
   public final LinkRendererFactory recursiveRenderer;
   /**
    * Six renderers keyed by name; renderersSource wraps this table for adFactory.
    */
   public final ProviderMapFactory rendererTable;
   public final ValueProvider renderersSource;
   public final AdFactory adFactory;
   public final SignalHolder signalHolder;
   public final ValueProvider signalProvider;
   public final ProviderSetFactory signalList;
   public final ValueProvider signalSource;
   /**
    * InstanceProvider built from null, handed to AdServiceFactory between signalSource and
    * selectorWrap.
    */
   public final InstanceProvider nullProvider;
   public final LocalSelector localSelector;
   public final AdSelector adSelector;
   public final SelectorWrap selectorWrap;
   public final NetworkBidder networkBidder;
   public final NetworkWrap networkWrap;
   public final NetworkRenderer networkRenderer;
   /**
    * Built with LazyProviderMapFactory instead of ProviderMapFactory; its single entry is keyed
    * "Network".
    */
   public final LazyProviderMapFactory networkProviders;
   public final NetworkHolder networkHolder;
   public final ValueProvider networkRequest;
   public final ValueProvider adRequestProvider;
   public final ValueProvider adRequestWrap;
   public final ValueProvider adMapper;
   public final LifecycleFactory lifecycleFactory;
   public final Bidder bidder;
   public final RequestInfoTask bundleSource;
   public final BidFactory bidFactory;
   public final ValueProvider bidProvider;
   public final ProviderSetFactory bidList;
   public final BidWrap bidWrap;
   public final BidMapper bidMapper;
   public final ValueProvider adServiceProvider;
   public final LifecycleService lifecycleService;
   public final AdUnitService adUnitService;
   public final SignalProviderFactory listenerService;
   public final ViewService viewService;
   public final ThreadStateFactory adUnitTask;
   public final ValueProvider defaultProvider;
   public final VerticalOptOutSetterFactory defaultHandler;
   public final AdRequestWrapFactory listenerHandler;
   public final ValueProvider executorTask;
   public final LifecycleHandler lifecycleHandler;
   public final AdUnitHandler adUnitHandler;
   public final AdUnitJob adUnitJob;
   public final SourceTask listenerTask;
   public final ValueProvider executorJob;
   public final LoaderHandler loaderHandler;
   public final AdUnitCallback adUnitCallback;
   public final AdUnitListener adUnitListener;
   public final AdUnitAction adUnitAction;
   public final ValueProvider listenerProvider;
   public final ValueProvider executorCallback;
   public final ValueProvider storageHandler;
   public final LoaderCallback loaderCallback;
   public final AdUnitState adUnitState;
   public final AdUnitEvent adUnitEvent;
   public final ValueProvider requestInfoHandler;
   public final LifecycleCallback lifecycleCallback;
   public final AdUnitCallbackFactory adUnitCallbackFactory;
   public final ProviderSetFactory callbackSet;
   public final ValueProvider callbackCollector;
   public final AdUnitAdapter adUnitAdapter;
   public final EmptyAdapter emptyAdapter;
   public final ViewStateHandler adUnitViewHandler;
   public final AdUnitCollector adUnitCollector;
   public final ProviderSetFactory collectorSet;
   public final ValueProvider collectorProvider;
   public final AdUnitFilter adUnitFilter;
   public final AdUnitLogger adUnitLogger;

   /**
    * The session and viewState arguments may be null because they pass through
    * InstanceProvider.ofNullable; the module arguments go straight into factory constructors.
    * Because each statement hands the current value of earlier fields to a constructor, moving a
    * statement above the one that assigns a field it reads would pass that field before it is
    * built.
    */
   public ComponentRegistry(AppComponentImpl appModule, ListenerModule listenerModule, EventModule eventModule, RequestSource requestSource, e0_2 lifecycleModule, AdUnitModule appContext, AdConfigModule configModule, CustomRenderModule customRenderModule, AdSession session, ViewState viewState) {
      this.appModule = appModule;
      this.appContext = appContext;
      // Assigned first because eventListenerFactory, two steps down, takes it as a dependency;
      // adViewFactory reuses the same provider later.
      this.serviceProvider = CachedProvider.wrap(new ServiceFactory(appModule.context, appModule.clock, 2));
      // Capacity for a one-entry LinkedHashMap, computed once and reused for both measurementMap
      // and networkMap.
      int singleEntryCapacity = ProviderCollections.mapCapacity(1);
      this.eventListenerFactory = new EventListenerFactory(eventModule, this.serviceProvider, 1);
      this.dataSourceHelper = new DataSourceHelper(appModule.context);
      this.utilityProvider = CachedProvider.wrap(UtilityDefaults.INSTANCE);
      this.configProvider = CachedProvider.wrap(
         new ConfigFactory(appModule.context, this.dataSourceHelper, appModule.executor, EventModule.DEFAULT_TIME_SOURCE, this.utilityProvider, 0)
      );
      // ofNullable returns a ValueFactory; the local feeds executorProvider directly and, cast to
      // InstanceProvider, becomes sessionHolder. The cast throws ClassCastException if the
      // returned object is not an InstanceProvider.
      ValueFactory sessionFactory = InstanceProvider.ofNullable(session);
      this.sessionHolder = (InstanceProvider) sessionFactory;
      this.executorProvider = CachedProvider.wrap(new ExecutorFactory(this.configProvider, sessionFactory, 1));
      // One background executor source shared by many factories below, so they all receive the
      // same object.
      BackgroundExecutorSource background = ExecutorDefaults.BACKGROUND;
      this.schedulerProvider = CachedProvider.wrap(new SchedulerFactory(this.executorProvider, background, 0));
      // Adapter over configModule that a large share of the later factories, handlers and
      // renderers take as a dependency.
      this.sourceAdapter = new SourceAdapter(configModule);
      this.mediaProvider = CachedProvider.wrap(MediaDefaults.INSTANCE);
      // One default source object shared by cacheProvider, defaultSet, renderWrapper,
      // mediationHandler, renderHandler and loadStateFactory.
      DefaultValueSource defaultSource = EventDefaults.DEFAULT_SOURCE;
      this.cacheProvider = CachedProvider.wrap(
         new CacheFactory(appModule.storeProvider, appModule.clock, this.sourceAdapter, this.mediaProvider, defaultSource)
      );
      this.storageProvider = CachedProvider.wrap(new StorageFactory(this.cacheProvider, appModule.storeProvider, 1));
      this.nameProvider = CachedProvider.wrap(new NameFactory(this.utilityProvider, 1));
      this.endpointProvider = CachedProvider.wrap(new EndpointFactory(this.nameProvider, appModule.stateProvider, appModule.clock, 1));
      // Needs both storageProvider and endpointProvider, so the cache, storage, name and endpoint
      // chain above must be built first.
      this.adProvider = CachedProvider.wrap(new ExecutorTaskFactory(this.storageProvider, background, this.endpointProvider, 1));
      this.loaderProvider = CachedProvider.wrap(new LoaderFactory(appModule.loaderStateProvider, appModule.appHolder, 0));
      // Combines lifecycleModule with loaderProvider; it later appears in eventListenerSet as a
      // collection provider, not a single provider.
      this.responseHandler = new ResponseHandler(lifecycleModule, this.loaderProvider);
      this.sharedHolder = new SharedFactory(appContext, 3);
      this.bundleProvider = CachedProvider.wrap(new BundleFactory(appModule.settingsProvider, this.sourceAdapter, 2));
      this.wrapperProvider = new WrapperFactory(this.bundleProvider, background, 1);
      this.signalsProvider = CachedProvider.wrap(SignalsDefaults.INSTANCE);
      this.rendererProvider = CachedProvider.wrap(RendererDefaults.INSTANCE);
      // Sized for the two entries put next; LinkedHashMap keeps SIGNALS before RENDERER in
      // iteration order.
      int twoEntryCapacity = ProviderCollections.mapCapacity(2);
      AbstractMap registryMap = new LinkedHashMap<>(twoEntryCapacity);
      // requireNonNull throws NullPointerException with message "provider" before a null value
      // could enter the map.
      Objects.requireNonNull(this.signalsProvider, "provider");
      registryMap.put(RegistryKey.SIGNALS, this.signalsProvider);
      Objects.requireNonNull(this.rendererProvider, "provider");
      registryMap.put(RegistryKey.RENDERER, this.rendererProvider);
      this.providerMap = new ProviderMapFactory(registryMap);
      this.dispatcher = new Dispatcher(this.configProvider, this.providerMap);
      // Wraps dispatcher with the background source; listenerSet later uses this wrapped form as a
      // collection provider rather than dispatcher itself.
      this.lazyDispatcher = CachedProvider.wrap(new WrapperFactory(background, this.dispatcher, 0));
      List requestList = new ArrayList<>(2);
      // The immutable empty list, so requestProviders contributes no collection providers.
      List requestCollections = Collections.emptyList();
      // ArrayList keeps insertion order, so RequestDefaults stays ahead of RequestFallback inside
      // the set.
      requestList.add(RequestDefaults.INSTANCE);
      requestList.add(RequestFallback.INSTANCE);
      this.requestProviders = new ProviderSetFactory(requestList, requestCollections);
      this.setOrExecutor = CachedProvider.wrap(
         new RequestExecutorFactory(this.cacheProvider, this.requestProviders, appModule.executorServiceProvider, 2)
      );
      List moduleProviders = new ArrayList<>(1);
      List moduleCollections = Collections.emptyList();
      // moduleList holds only ProviderCollections.EMPTY_PROVIDER; composedProvider builds on it
      // with nameProvider, and combinedProvider merges that with setOrExecutor.
      moduleProviders.add(ProviderCollections.EMPTY_PROVIDER);
      this.moduleList = new ProviderSetFactory(moduleProviders, moduleCollections);
      this.composedProvider = CachedProvider.wrap(new ComposedFactory(this.moduleList, this.nameProvider, 1));
      this.combinedProvider = CachedProvider.wrap(new CombinedFactory(this.setOrExecutor, this.composedProvider));
      this.lifecycleHolder = new LifecycleHolder(lifecycleModule, this.loaderProvider);
      this.flagProvider = CachedProvider.wrap(FlagDefaults.INSTANCE);
      this.infoFactory = new InfoFactory(appModule.context);
      this.infoWrapper = new InfoWrapper(this.infoFactory, appModule.systemInfoProvider);
      this.flagInfoFactory = new FlagInfoFactory(this.infoWrapper, appModule.flags);
      this.infoBundle = new InfoBundle(this.flagProvider, this.flagInfoFactory);
      this.infoProvider = CachedProvider.wrap(new CompositeFactory(this.infoBundle, background, 2));
      // The adds below are interleaved across two lists, but each list keeps its own order:
      // combinedProvider before infoProvider as single providers, lazyDispatcher before
      // lifecycleHolder as collection providers.
      List listenerProviders = new ArrayList<>(2);
      List listenerCollections = new ArrayList<>(2);
      listenerCollections.add(this.lazyDispatcher);
      listenerProviders.add(this.combinedProvider);
      listenerCollections.add(this.lifecycleHolder);
      listenerProviders.add(this.infoProvider);
      this.listenerSet = new ProviderSetFactory(listenerProviders, listenerCollections);
      this.listenerHub = new ListenerHub(this.listenerSet);
      // Built from background, the UI executor provider and listenerHub, so listenerSet must be
      // complete first; requestStateProvider, requestEngine, several renderers, adFactory and
      // adServiceProvider all reuse this one provider.
      this.requestProvider = CachedProvider.wrap(new RequestFactory(background, appModule.uiExecutorProvider, this.listenerHub, 1));
      this.contextProvider = CachedProvider.wrap(new ContextProviderFactory(configModule, appModule.context, 0));
      this.contextWrapper = new ContextWrapper(this.contextProvider);
      this.contextStateProvider = CachedProvider.wrap(new ContextStateFactory(this.contextProvider, this.contextWrapper, 0));
      this.requestStateProvider = CachedProvider.wrap(new RequestStateFactory(this.requestProvider, this.contextProvider, 2));
      // Same ResponseHandler class as responseHandler, here built from the executor service, clock
      // and sourceAdapter instead of lifecycleModule and loaderProvider.
      this.viewStateProvider = CachedProvider.wrap(
         new ResponseHandler(appModule.executorServiceProvider, appModule.clock, this.sourceAdapter, 1)
      );
      this.viewProvider = CachedProvider.wrap(new CompositeFactory(appModule.executorServiceProvider, this.viewStateProvider, 0));
      // adViewFactory receives both viewHolder and the viewProvider it wraps; viewProvider is also
      // passed to the listenerModule-based holders further down.
      this.viewHolder = new ViewHolder(this.viewProvider);
      this.adViewFactory = new AdViewFactory(
         this.viewHolder, appModule.webViewProvider, this.viewProvider, this.serviceProvider, this.sourceAdapter, this.cacheProvider
      );
      this.adChoicesFactory = new AdChoicesFactory(appModule.handlerProvider, this.sourceAdapter, appModule.context, appModule.displayProvider);
      this.executionFactory = new LoaderFactory(appModule.executorServiceProvider, this.sourceAdapter, 1);
      // defaultSet holds only defaultSource, with no collection providers, and is shared by
      // contextBinder and setHandler.
      List defaultProviders = new ArrayList<>(1);
      List defaultCollections = Collections.emptyList();
      defaultProviders.add(defaultSource);
      this.defaultSet = new ProviderSetFactory(defaultProviders, defaultCollections);
      this.contextBinder = new BinderFactory(appModule.context, this.defaultSet, 1);
      this.versionHandler = new VersionHandler(appModule.versionProvider, appModule.timeoutProvider, appModule.cookieProvider);
      this.contextHandler = new ContextStateFactory(this.contextProvider, background, 1);
      this.setHandler = new SetHandler(this.defaultSet, 1);
      this.configAdapter = new ConfigAdapter(configModule);
      this.configHandler = new ConfigHandler(background, this.configAdapter, 4);
      this.contextSwitch = new ContextSwitch(appModule.context, 2);
      // Reads contextWrapper and contextStateProvider, both assigned earlier, so this handler must
      // stay below them.
      this.stateHandler = new StateHandler(this.contextWrapper, this.contextStateProvider, 3);
      this.sessionHandler = new SessionHandler(this.sessionHolder, 1);
      this.sourceHandler = new SourceHandler(this.sourceAdapter, appModule.executor, appModule.clock);
      this.contextExecutor = new ExecutorFactory(background, appModule.context, 2);
      this.permissionStateProvider = CachedProvider.wrap(
         new ExecutorTaskFactory(appModule.permissionProvider, appModule.context, background, 2)
      );
      this.permissionHandler = new StateHandler(this.permissionStateProvider, background, 1);
      this.executorHandler = new LifecycleFactory(background, appModule.context, appModule.executor, 2);
      this.contextTask = new StateHandler(background, appModule.context, 4);
      this.backgroundHandler = new SetterFactory(background, 3);
      this.sdkHandler = new ResponseHandler(appModule.sdkProvider, background, appModule.context, 2);
      this.backgroundTask = new NameFactory(background, 2);
      this.browserHandler = new ExecutorFactory(background, appModule.browserProvider, 3);
      this.transformProvider = new DisplayHandler(background, appModule.displayProvider, 2);
      this.versionStateProvider = CachedProvider.wrap(new VersionStateFactory(appModule.versionProvider, 1));
      this.renderWrapper = new RenderWrapper(
         appModule.uiExecutorProvider,
         defaultSource,
         appModule.signalSourceProvider,
         this.contextProvider,
         this.sourceAdapter,
         this.versionStateProvider,
         appModule.versionProvider
      );
      this.contextJob = new ContextJob(background, appModule.context, 2);
      // Same ofNullable pattern as the session: the ValueFactory local goes to viewStateHandler,
      // and its InstanceProvider cast is kept as viewStateHolder.
      ValueFactory viewStateFactory = InstanceProvider.ofNullable(viewState);
      this.viewStateHolder = (InstanceProvider) viewStateFactory;
      this.viewStateHandler = new ViewStateHandler(viewStateFactory, 1);
      this.mediaHandler = new MediaHandler(this.utilityProvider, this.mediaProvider, 2);
      this.mediationHandler = new MediationHandler(appModule.mediationProvider, this.sourceAdapter, defaultSource);
      this.settingsHandler = new WrapperFactory(background, appModule.settingsProvider, 3);
      this.renderHandler = new RenderHandler(
         appModule.uiExecutorProvider, defaultSource, this.contextProvider, this.sourceAdapter, appModule.appHolder
      );
      this.sourceTask = new SourceTask(background, this.sourceAdapter, 2);
      this.displayFactory = new DisplayFactory(appModule.context, appModule.displayProvider, appModule.uiExecutorProvider);
      this.adapterBinder = new BinderFactory(this.sourceAdapter, appModule.mediationAdapterProvider, 0);
      this.contextJobFactory = new SettingFactory(appModule.context, 1);
      // 34 individual providers, no collection providers
      ProviderSetBuilder handlerBuilder = new ProviderSetBuilder(34, 0);
      // The 34 adds match the size given to the builder: 32 handlers built above plus
      // appModule.handlerProvider and appModule.eventProvider, so adding or removing one here
      // changes the count that constructor argument has to match.
      handlerBuilder.add(this.adViewFactory);
      handlerBuilder.add(this.adChoicesFactory);
      handlerBuilder.add(this.executionFactory);
      handlerBuilder.add(this.contextBinder);
      handlerBuilder.add(this.versionHandler);
      handlerBuilder.add(this.contextHandler);
      handlerBuilder.add(this.setHandler);
      handlerBuilder.add(this.configHandler);
      handlerBuilder.add(this.contextSwitch);
      handlerBuilder.add(this.stateHandler);
      handlerBuilder.add(this.sessionHandler);
      handlerBuilder.add(this.sourceHandler);
      handlerBuilder.add(this.contextExecutor);
      handlerBuilder.add(this.permissionHandler);
      handlerBuilder.add(this.executorHandler);
      handlerBuilder.add(this.appModule.handlerProvider);
      handlerBuilder.add(this.contextTask);
      handlerBuilder.add(this.appModule.eventProvider);
      handlerBuilder.add(this.backgroundHandler);
      handlerBuilder.add(this.sdkHandler);
      handlerBuilder.add(this.backgroundTask);
      handlerBuilder.add(this.browserHandler);
      handlerBuilder.add(this.transformProvider);
      handlerBuilder.add(this.renderWrapper);
      handlerBuilder.add(this.contextJob);
      handlerBuilder.add(this.viewStateHandler);
      handlerBuilder.add(this.mediaHandler);
      handlerBuilder.add(this.mediationHandler);
      handlerBuilder.add(this.settingsHandler);
      handlerBuilder.add(this.renderHandler);
      handlerBuilder.add(this.sourceTask);
      handlerBuilder.add(this.displayFactory);
      handlerBuilder.add(this.adapterBinder);
      handlerBuilder.add(this.contextJobFactory);
      this.handlerSet = handlerBuilder.build();
      // Shared thread-state provider used by handlerWrapper, loadStateFactory, consentProvider,
      // adFactory and networkRenderer.
      this.threadStateProvider = CachedProvider.wrap(new ThreadStateFactory(this.appModule.threadProvider, 1));
      this.handlerWrapper = new HandlerWrapper(appModule.context, this.handlerSet, this.threadStateProvider, appModule.scheduledProvider);
      // Needs handlerWrapper, so every handler in handlerSet must exist first; requestInfoFactory
      // and adServiceProvider both receive this same engine.
      this.requestEngine = new RequestEngine(
         this.requestProvider,
         appModule.executor,
         this.contextWrapper,
         this.dataSourceHelper,
         this.contextStateProvider,
         this.requestStateProvider,
         appModule.flags,
         this.utilityProvider,
         this.handlerWrapper
      );
      // requestInfoFactory, requestInfoProvider and requestInfoTask form a chain, each wrapping
      // the previous; requestInfoProvider also feeds requestInfoHandler near the end of the
      // constructor.
      this.requestInfoFactory = new RequestInfoFactory(appModule.context, this.requestEngine, this.flagProvider, this.infoWrapper, appModule.flags);
      this.requestInfoProvider = CachedProvider.wrap(new RequestInfoProviderFactory(this.requestInfoFactory, appModule.flags, 1));
      this.requestInfoTask = CachedProvider.wrap(new RequestInfoTask(this.requestInfoProvider, background, 2));
      // Sizes match the adds below: five single providers (eventListenerFactory,
      // schedulerProvider, adProvider, wrapperProvider, requestInfoTask) and two collection
      // providers (responseHandler, sharedHolder).
      List eventProviders = new ArrayList<>(5);
      List eventCollections = new ArrayList<>(2);
      eventProviders.add(this.eventListenerFactory);
      eventProviders.add(this.schedulerProvider);
      eventProviders.add(this.adProvider);
      eventCollections.add(this.responseHandler);
      eventCollections.add(this.sharedHolder);
      eventProviders.add(this.wrapperProvider);
      eventProviders.add(this.requestInfoTask);
      this.eventListenerSet = new ProviderSetFactory(eventProviders, eventCollections);
      // The provider getSecondaryService reads; it joins appContext with the whole
      // eventListenerSet, so every member of that set must be assigned before this line.
      this.sessionProvider = CachedProvider.wrap(new BundleFactory(appContext, this.eventListenerSet));
      this.loadStateFactory = new LoadStateFactory(
         appModule.appHolder,
         appModule.context,
         appModule.executor,
         this.sourceAdapter,
         defaultSource,
         this.threadStateProvider,
         this.cacheProvider
      );
      this.measurementSetting = new SettingFactory(appModule.analytics, 0);
      // Uses the one-entry capacity computed at the start; the setting is null-checked before
      // insertion as in registryMap.
      AbstractMap measurementMap = new LinkedHashMap<>(singleEntryCapacity);
      Objects.requireNonNull(this.measurementSetting, "provider");
      measurementMap.put("setAppMeasurementNPA", this.measurementSetting);
      this.measurementSettings = new ProviderMapFactory(measurementMap);
      this.cookieSetter = new SetterFactory(this.contextProvider, 0);
      this.renderInBrowserSetter = new BrowserSetterFactory(this.appModule.browserProvider, 0);
      this.optOutSetter = CachedProvider.wrap(new OptOutSetterFactory(this.appModule.flags, 0));
      this.verticalOptOutSetter = new VerticalOptOutSetterFactory(this.appModule.flags, 0);
      this.consentSetter = new ConsentSetterFactory(this.appModule.context, 0);
      this.inspectorSetter = new InspectorSetterFactory(this.appModule.settingsProvider, 0);
      this.testModeSetter = new SessionHandler(this.appModule.settingsProvider, 0);
      this.policySetter = new PolicySettingFactory(this.appModule.settingsProvider, 0);
      // Sized for the eight command names put below; a repeated name would replace the earlier
      // entry only if the builder behaves like a map put.
      ProviderMapBuilder commandBuilder = new ProviderMapBuilder(8);
      commandBuilder.put("setCookie", this.cookieSetter);
      commandBuilder.put("setRenderInBrowser", this.renderInBrowserSetter);
      commandBuilder.put("contentUrlOptedOutSetting", this.optOutSetter);
      commandBuilder.put("contentVerticalOptedOutSetting", this.verticalOptOutSetter);
      commandBuilder.put("setAppMeasurementConsentConfig", this.consentSetter);
      commandBuilder.put("setInspectorGesture", this.inspectorSetter);
      commandBuilder.put("setTestMode", this.testModeSetter);
      commandBuilder.put("setPolicyViolations", this.policySetter);
      this.commandMap = commandBuilder.build();
      // Receives both the single measurement entry and the eight-entry command map, so a command
      // name is looked up across two maps rather than one.
      this.commandRunner = new CommandRunner(this.measurementSettings, this.commandMap);
      this.adUnitResolver = new AdUnitResolver(
         this.appModule.adUnitProvider, this.appModule.urlProvider, this.appModule.scheduledProvider, this.appModule.stateProvider
      );
      this.adapterProvider = CachedProvider.wrap(ProviderDefaults.ADAPTER);
      // Combines appContext, the executor service, adUnitResolver, adapterProvider and the app's
      // result provider; adLoader and adFactory both consume it.
      this.rendererResolver = CachedProvider.wrap(
         new RendererResolverFactory(appContext, this.appModule.executorServiceProvider, this.adUnitResolver, this.adapterProvider, this.appModule.resultProvider)
      );
      this.contextHolder = new ContextHolder(configModule);
      this.activityProvider = CachedProvider.wrap(e0_2.B);
      this.adLoader = CachedProvider.wrap(
         new AdLoaderFactory(
            this.rendererResolver,
            this.appModule.executor,
            this.viewHolder,
            this.appModule.webViewProvider,
            this.contextProvider,
            this.contextHolder,
            this.activityProvider,
            this.appModule.executorServiceProvider,
            this.appModule.permissionProvider
         )
      );
      // self already refers to this instance, so InstanceProvider.of gets a non-null value. The
      // ValueFactory local goes to rendererWrap and thirdPartyRenderer, and its InstanceProvider
      // cast, componentHolder, goes to firstPartyRenderer, customMapper and customTabsRenderer,
      // giving those renderers a route back to this registry.
      ValueFactory componentFactory = InstanceProvider.of(this.self);
      this.componentHolder = (InstanceProvider) componentFactory;
      this.rendererWrap = new RendererWrapFactory(this.contextProvider, componentFactory);
      this.rendererNode = new RendererNode(this.versionStateProvider);
      this.rtbRenderer = new RtbRendererFactory(this.requestProvider, this.appModule.bidProvider, this.rendererWrap, this.rendererNode, 1);
      this.thirdPartyRenderer = new ThirdPartyRendererFactory(this.contextProvider, this.appModule.executor, componentFactory, background, 1);
      this.thirdPartyWrap = new ThirdPartyWrap(this.requestProvider, this.appModule.bidProvider, this.appModule.renderProvider, this.thirdPartyRenderer);
      // Built before deviceInfoHandler and renderersProvider because renderersProvider takes it as
      // a dependency.
      this.consentProvider = CachedProvider.wrap(
         new ConsentFactory(this.appModule.context, this.appModule.uiExecutorProvider, this.appModule.packageInfo, this.threadStateProvider)
      );
      this.deviceInfoHandler = new SetterFactory(this.appModule.deviceInfo, 1);
      this.renderersProvider = CachedProvider.wrap(
         new RenderersFactory(
            this.contextProvider,
            this.appModule.permissionProvider,
            this.consentProvider,
            this.appModule.executor,
            this.appModule.policySetting,
            this.configProvider,
            this.deviceInfoHandler
         )
      );
      // Needs componentHolder and renderersProvider, so it must follow both the self holder and
      // the consent chain.
      this.firstPartyRenderer = new FirstPartyRendererFactory(
         this.contextProvider, this.appModule.executor, this.sourceAdapter, this.appModule.clientProvider, this.componentHolder, this.renderersProvider
      );
      this.customLoader = new CustomLoader(customRenderModule);
      this.customMapper = new CustomMapper(this.contextProvider, this.componentHolder);
      this.customRenderer = new CustomRendererFactory(this.requestProvider, this.appModule.bidProvider, this.customLoader, this.customMapper, 1);
      this.customTabsRenderer = new LinkRendererFactory(
         this.contextProvider, this.appModule.clientProvider, this.componentHolder, this.appModule.browserProvider, 0
      );
      this.recursiveHolder = new RecursiveHolder(configModule);
      this.recursiveWrap = new RecursiveWrap(customRenderModule);
      this.recursiveMapper = new RecursiveMapper(appContext);
      // Same LinkRendererFactory class as customTabsRenderer, built instead from appHolder and the
      // three recursive helpers over configModule, customRenderModule and appContext.
      this.recursiveRenderer = new LinkRendererFactory(this.appModule.appHolder, this.recursiveHolder, this.recursiveWrap, this.recursiveMapper, 1);
      // Sized for six entries; the string keys are the renderer names that lookups in
      // rendererTable must use exactly.
      ProviderMapBuilder rendererBuilder = new ProviderMapBuilder(6);
      rendererBuilder.put("RtbRendererInterstitial", this.rtbRenderer);
      rendererBuilder.put("ThirdPartyRenderer", this.thirdPartyWrap);
      rendererBuilder.put("FirstPartyRenderer", this.firstPartyRenderer);
      rendererBuilder.put("CustomRenderer", this.customRenderer);
      rendererBuilder.put("CustomTabsRenderer", this.customTabsRenderer);
      rendererBuilder.put("RecursiveRenderer", this.recursiveRenderer);
      this.rendererTable = rendererBuilder.build();
      this.renderersSource = CachedProvider.wrap(new SharedFactory(this.rendererTable, 1));
      // Pulls together request, resolver, session, loader, renderer-table and adapter providers,
      // so sessionProvider, adLoader and renderersSource must all be assigned above.
      this.adFactory = new AdFactory(
         this.appModule.context,
         this.requestProvider,
         this.rendererResolver,
         this.sessionProvider,
         this.adLoader,
         this.appModule.resultProvider,
         this.renderersSource,
         this.appModule.uiExecutorProvider,
         this.adapterProvider,
         this.threadStateProvider
      );
      this.signalHolder = new SignalHolder(listenerModule, this.viewProvider, 1);
      this.signalProvider = CachedProvider.wrap(new SignalProviderFactory(this.executorProvider, background, 1));
      // Two single providers, signalHolder then signalProvider, and an immutable empty collection
      // list.
      List signalProviders = new ArrayList<>(2);
      List signalCollections = Collections.emptyList();
      signalProviders.add(this.signalHolder);
      signalProviders.add(this.signalProvider);
      this.signalList = new ProviderSetFactory(signalProviders, signalCollections);
      this.signalSource = CachedProvider.wrap(new SignalSourceFactory(this.signalList, 1));
      this.nullProvider = (InstanceProvider) InstanceProvider.ofNullable(null);
      this.localSelector = new LocalSelector(this.appModule.context);
      // Shared by selectorWrap and networkWrap, so local selection and network bidding both use
      // this single selector object.
      this.adSelector = new AdSelector(
         this.appModule.context,
         this.appModule.clientProvider,
         this.appModule.selectorConfig,
         this.appModule.selectorOptions,
         this.appModule.selectorProvider,
         this.appModule.threadProvider
      );
      this.selectorWrap = new SelectorWrap(this.localSelector, this.adSelector);
      this.networkBidder = new NetworkBidder(this.contextProvider);
      this.networkWrap = new NetworkWrap(this.networkBidder, this.adSelector);
      this.networkRenderer = new NetworkRenderer(
         this.appModule.context,
         this.sourceAdapter,
         this.networkWrap,
         background,
         this.appModule.uiExecutorProvider,
         this.flagProvider,
         this.threadStateProvider,
         0
      );
      // Unlike measurementMap and registryMap, this entry is put without a requireNonNull check.
      AbstractMap networkMap = new LinkedHashMap<>(singleEntryCapacity);
      networkMap.put("Network", this.networkRenderer);
      this.networkProviders = new LazyProviderMapFactory(networkMap);
      this.networkHolder = new NetworkHolder(listenerModule, this.viewProvider, 1);
      this.networkRequest = CachedProvider.wrap(new DisplayHandler(this.executorProvider, background, 1));
      this.adRequestProvider = CachedProvider.wrap(
         new AdRequestFactory(
            this.appModule.context,
            this.sourceAdapter,
            this.appModule.executor,
            this.appModule.flags,
            this.appModule.timeoutProvider,
            this.appModule.threadProvider
         )
      );
      // The only use of the requestSource constructor argument.
      this.adRequestWrap = CachedProvider.wrap(new AdRequestWrapFactory(requestSource, this.adRequestProvider, 1));
      this.adMapper = CachedProvider.wrap(new AdMapperFactory(this.storageProvider, background, this.endpointProvider, 0));
      this.lifecycleFactory = new LifecycleFactory(lifecycleModule, this.loaderProvider);
      this.bidder = new Bidder(appContext, 1);
      this.bundleSource = new RequestInfoTask(this.bundleProvider, background, 1);
      this.bidFactory = new BidFactory(this.appModule.context, this.appModule.sdkProvider);
      this.bidProvider = CachedProvider.wrap(new ContextSwitch(this.bidFactory, 1));
      // Sizes match the adds: six single providers (networkHolder, networkRequest, adRequestWrap,
      // adMapper, bundleSource, bidProvider) and two collection providers (lifecycleFactory,
      // bidder), interleaved but each kept in its own order.
      List bidProviders = new ArrayList<>(6);
      List bidCollections = new ArrayList<>(2);
      bidProviders.add(this.networkHolder);
      bidProviders.add(this.networkRequest);
      bidProviders.add(this.adRequestWrap);
      bidProviders.add(this.adMapper);
      bidCollections.add(this.lifecycleFactory);
      bidCollections.add(this.bidder);
      bidProviders.add(this.bundleSource);
      bidProviders.add(this.bidProvider);
      this.bidList = new ProviderSetFactory(bidProviders, bidCollections);
      this.bidWrap = new BidWrap(this.bidList);
      // Joins the lazy "Network" map with the bid set; adServiceProvider takes the result.
      this.bidMapper = new BidMapper(this.networkProviders, this.bidWrap);
      // Top of the graph: eleven dependencies built above meet here, and getPrimaryService returns
      // this provider's value.
      this.adServiceProvider = CachedProvider.wrap(
         new AdServiceFactory(
            this.loadStateFactory,
            this.sourceAdapter,
            this.requestProvider,
            this.commandRunner,
            this.adFactory,
            this.signalSource,
            this.nullProvider,
            this.selectorWrap,
            this.requestEngine,
            this.bidMapper,
            this.adapterProvider
         )
      );
      // adServiceProvider and sessionProvider are already assigned above, so nothing built from
      // here down can feed them; these objects are reachable through the public fields and through
      // self.
      this.lifecycleService = new LifecycleService(lifecycleModule, this.loaderProvider);
      this.adUnitService = new AdUnitService(appContext, 1);
      this.listenerService = new SignalProviderFactory(listenerModule, this.viewProvider);
      this.viewService = new ViewService(lifecycleModule, this.loaderProvider);
      this.adUnitTask = new ThreadStateFactory(appContext, 2);
      this.defaultProvider = CachedProvider.wrap(ProviderDefaults.DEFAULT);
      // Reads defaultProvider from the line above, so the two must stay in this order.
      this.defaultHandler = new VerticalOptOutSetterFactory(this.defaultProvider, 2);
      this.listenerHandler = new AdRequestWrapFactory(listenerModule, this.viewProvider, 0);
      this.executorTask = CachedProvider.wrap(new SourceTask(this.executorProvider, background, 1));
      this.lifecycleHandler = new LifecycleHandler(lifecycleModule, this.loaderProvider);
      this.adUnitHandler = new AdUnitHandler(appContext, 0);
      this.adUnitJob = new AdUnitJob(appContext, 1);
      this.listenerTask = new SourceTask(listenerModule, this.viewProvider);
      this.executorJob = CachedProvider.wrap(new ExecutorJob(this.executorProvider, 1));
      this.loaderHandler = new LoaderHandler(this.loaderProvider);
      this.adUnitCallback = new AdUnitCallback(appContext, 0);
      this.adUnitListener = new AdUnitListener(appContext, 1);
      this.adUnitAction = new AdUnitAction(appContext, 1);
      this.listenerProvider = CachedProvider.wrap(new ListenerProviderFactory(listenerModule, this.viewProvider, 0));
      this.executorCallback = CachedProvider.wrap(new ExecutorCallback(this.executorProvider, background, 0));
      this.storageHandler = CachedProvider.wrap(new StorageHandler(this.storageProvider, this.endpointProvider));
      this.loaderCallback = new LoaderCallback(this.loaderProvider);
      this.adUnitState = new AdUnitState(appContext);
      this.adUnitEvent = new AdUnitEvent(appContext, 1);
      this.requestInfoHandler = CachedProvider.wrap(new WrapperFactory(this.requestInfoProvider, background, 2));
      this.lifecycleCallback = new LifecycleCallback(lifecycleModule, this.loaderProvider);
      this.adUnitCallbackFactory = new AdUnitCallbackFactory(appContext, 1);
      // No single providers; two collection providers, lifecycleCallback then
      // adUnitCallbackFactory.
      List callbackProviders = Collections.emptyList();
      List callbackCollections = new ArrayList<>(2);
      callbackCollections.add(this.lifecycleCallback);
      callbackCollections.add(this.adUnitCallbackFactory);
      this.callbackSet = new ProviderSetFactory(callbackProviders, callbackCollections);
      this.callbackCollector = CachedProvider.wrap(new NameFactory(this.callbackSet, 0));
      this.adUnitAdapter = new AdUnitAdapter(appContext, 1);
      this.emptyAdapter = new EmptyAdapter();
      this.adUnitViewHandler = new ViewStateHandler(appContext, 2);
      this.adUnitCollector = new AdUnitCollector(appContext, 1);
      // No single providers and one collection provider, adUnitCollector, which collectorProvider
      // then wraps.
      List collectorProviders = Collections.emptyList();
      List collectorCollections = new ArrayList<>(1);
      collectorCollections.add(this.adUnitCollector);
      this.collectorSet = new ProviderSetFactory(collectorProviders, collectorCollections);
      this.collectorProvider = CachedProvider.wrap(new ConsentSetterFactory(this.collectorSet, 1));
      this.adUnitFilter = new AdUnitFilter(appContext, 3);
      this.adUnitLogger = new AdUnitLogger(appContext, 4);
   }

   @Override
   public final AdService getPrimaryService() {
      // Reads adServiceProvider on each call and casts the result; a value of another type would
      // throw ClassCastException.
      return (AdService) this.adServiceProvider.get();
   }

   @Override
   public final AdEventSource getSecondaryService() {
      // Reads sessionProvider on each call and casts the result to AdEventSource.
      return (AdEventSource) this.sessionProvider.get();
   }

   @Override
   public final RequestComponent createSession(RequestModule requestModule, RequestConfig requestConfig) {
      // Creates a new RequestComponentImpl on every call from the app module, this registry and
      // the per-request module and config; nothing is stored here, so the caller owns the returned
      // component.
      return new RequestComponentImpl(this.appModule, this.self, requestModule, requestConfig);
   }
}
