/*
 * Wires an engine's object graph and hands out its main products. The constructor builds each
 * factory and provider once, from the parent component, the four modules or fields assigned
 * earlier, so the assignment order follows the dependencies. Related providers are gathered into
 * ProviderSet groups made of single providers and collection providers, and each group is handed
 * to the factory that consumes it. createEngine then pulls the emitters, event log, context,
 * scheduler, uploader and plugin host out of that graph to build an Engine, while getInterceptors,
 * getFlusher and getReporter each return one object from the same providers.
 */
package ads;

import android.content.Context;

import checks.NullChecks;
import ids.IdGeneratorFactoryHolder;
import state.InstanceHolder;
import timing.TimeoutFactoryHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Every field is public and final, set once in the constructor and never reassigned; the
 * overridden methods only read them.
 */
public final class EngineComponentImpl extends EngineComponent {

    /**
     * Source of the shared providers such as contextSource, clockSource, executorServiceProvider,
     * configurationProvider and uploadQueueProvider, which many factories below take directly.
     */
    public final ParentComponentImpl parent;
    /**
     * Supplies the context provider and the outside members of nearly every set below: the
     * listener, interceptor, handler, event, adapter and other single providers and collections.
     */
    public final HttpInterfaceModule httpInterfaceModule;
    public final ServiceRegistry serviceRegistry;
    public final LoggingRuntimeModule loggingRuntimeModule;
    public final MainRuntimeModule mainRuntimeModule;
    public final UniverseModule universeModule;
    public final Dispatcher dispatcher;
    public final InstanceHolder instanceHolder;
    /**
     * Built from the logging module and passed to most factories, so they all share this one
     * ScopeFactory instance.
     */
    public final ScopeFactory scopeFactory;
    /**
     * Read by both sessionListenerProvider and sessionRegistryProvider, so both are handed the
     * same provider object.
     */
    public final SafeProvider sessionProvider;
    public final SafeProvider sessionListenerProvider;
    public final SafeProvider executorProvider;
    public final SafeProvider scopeStateProvider;
    public final SafeProvider requestStateProvider;
    public final SafeProvider requestContextProvider;
    public final SafeProvider requestTimerProvider;
    public final SafeProvider requestControllerProvider;
    public final SafeProvider requestListenerProvider;
    /**
     * Single providers plus collection providers for the listener emitter; the other ProviderSet
     * fields follow the same two-list shape.
     */
    public final ProviderSet listenerSet;
    public final SafeProvider listenerEmitterProvider;
    public final SafeProvider eventLogProvider;
    public final SafeProvider eventLogListenerProvider;
    public final LoggingSettingsFactory loggingSettingsFactory;
    public final LoggingOptionsFactory loggingOptionsFactory;
    public final SafeProvider trackingProvider;
    public final BindingFactory mainBinding;
    public final MainConfigFactory mainConfigFactory;
    public final SafeProvider requestBuilderProvider;
    public final RequestBuilderAdapterFactory requestBuilderAdapter;
    public final SafeProvider viewProvider;
    public final SafeProvider viewControllerProvider;
    public final SafeProvider viewEventProvider;
    public final SafeProvider eventLogReaderProvider;
    public final SafeProvider eventLogWriterProvider;
    public final ProviderSet filterSet;
    public final SafeProvider filterProvider;
    public final FilterAdapterFactory filterAdapter;
    public final RequestBuilderBindingFactory requestBuilderBinding;
    public final SafeProvider controllerStateProvider;
    public final SafeProvider loaderProvider;
    public final LogBridgeFactory loaderBridge;
    public final ProviderSet interceptorSet;
    public final SafeProvider interceptorChainProvider;
    public final SafeProvider resultModelProvider;
    public final RequestContextFactory resultContext;
    public final ScheduleFactory scheduleFactory;
    public final MainSettingsFactory mainSettingsFactory;
    public final SafeProvider schedulerProvider;
    public final SchedulerBindingFactory schedulerBinding;
    public final ProviderSet adapterSet;
    public final SafeProvider adapterEmitterProvider;
    public final SafeProvider viewStateProvider;
    public final SafeProvider eventLogMonitorProvider;
    public final RequestBuilderEventFactory requestBuilderEvents;
    public final ProviderSet eventSet;
    public final SafeProvider eventEmitterProvider;
    public final SafeProvider scopeTaskProvider;
    public final FilterFactory scopeTaskFilter;
    public final ProviderSet callbackSet;
    public final SafeProvider callbackEmitterProvider;
    public final SafeProvider eventLogSinkProvider;
    public final ProviderSet observerSet;
    public final SafeProvider observerEmitterProvider;
    public final SafeProvider sessionRegistryProvider;
    public final RequestBuilderListenerFactory requestBuilderListener;
    public final LoaderBindingFactory loaderBinding;
    public final ContextBindingFactory contextBinding;
    public final ProviderSet handlerSet;
    public final SafeProvider handlerEmitterProvider;
    public final SafeProvider adapterMonitorProvider;
    public final RegistryBindingFactory adapterRegistryBinding;
    public final SafeProvider eventLogFilterProvider;
    public final LoaderListenerFactory loaderListener;
    public final ProviderSet consumerSet;
    public final SafeProvider consumerEmitterProvider;
    public final ProviderSet watcherSet;
    public final SafeProvider watcherEmitterProvider;
    public final SafeProvider viewBindingProvider;
    public final ResultListenerFactory resultListener;
    public final ProviderSet trackerSet;
    public final SafeProvider trackerEmitterProvider;
    public final SafeProvider eventLogTrackerProvider;
    public final RequestBuilderTrackerFactory requestBuilderTracker;
    public final RequestBuilderListenerFactory resultTracker;
    public final SafeProvider uploaderProvider;
    public final UploaderBindingFactory uploaderBinding;
    public final ProviderSet pluginSet;
    public final PluginFactory pluginFactory;
    public final SafeProvider viewPluginProvider;
    public final ProviderSet hookSet;
    public final SafeProvider pluginHostProvider;
    public final SafeProvider controllerListenerProvider;
    public final ResultBindingFactory resultBinding;
    public final ProviderSet receiverSet;
    public final SafeProvider receiverEmitterProvider;
    public final SafeProvider contextStateProvider;
    public final SafeProvider contextMonitorProvider;
    public final MainBindingFactory mainControllerBinding;
    public final ProviderSet subscriberSet;
    public final SafeProvider subscriberEmitterProvider;
    public final SafeProvider reporterProvider;
    public final SafeProvider wrappedListenerEmitterProvider;
    public final EmitterBindingFactory wrappedListenerBinding;
    public final UploaderListenerFactory uploaderListener;
    public final ProviderSet notifierSet;
    public final SafeProvider notifierEmitterProvider;
    public final SafeProvider flusherProvider;

    public EngineComponentImpl(ParentComponentImpl parent, HttpInterfaceModule httpInterfaceModule, LoggingRuntimeModule loggingRuntimeModule, MainRuntimeModule mainRuntimeModule, UniverseModule universeModule) {
        super();
        this.parent = parent;
        this.httpInterfaceModule = httpInterfaceModule;
        // One registry instance, created here and handed to both sessionRegistryProvider and
        // adapterRegistryBinding, which sit in the handler and consumer sets.
        this.serviceRegistry = new ServiceRegistry();
        this.loggingRuntimeModule = loggingRuntimeModule;
        this.mainRuntimeModule = mainRuntimeModule;
        this.universeModule = universeModule;
        this.dispatcher = new Dispatcher();
        this.instanceHolder = new InstanceHolder();
        this.scopeFactory = new ScopeFactory(loggingRuntimeModule);
        // Providers.of wraps each factory, so downstream factories receive a provider rather than
        // a built object. The trailing integer arguments differ between uses of one factory class,
        // for example ScopedValueFactory with 0 for scope state and 1 over the handler set.
        this.sessionProvider = Providers.of(new SessionFactory(httpInterfaceModule.contextProvider, this.scopeFactory, parent.sessionConfigFactory, 1));
        this.sessionListenerProvider = Providers.of(new SessionListenerFactory(this.sessionProvider));
        this.executorProvider = Providers.of(new ExecutorFactory(parent.executorSource, 1));
        this.scopeStateProvider = Providers.of(new ScopedValueFactory(this.scopeFactory, 0));
        // Request state is built from scope state, so scopeStateProvider must be assigned first;
        // request context, timer and controller then stack on request state in that order.
        this.requestStateProvider = Providers.of(new RequestStateFactory(this.scopeFactory, parent.clockSource, this.scopeStateProvider, IdGeneratorFactoryHolder.INSTANCE, 0));
        this.requestContextProvider = Providers.of(new RequestContextFactory(parent.contextSource, this.requestStateProvider, 0));
        this.requestTimerProvider = Providers.of(new RequestTimerFactory(this.requestStateProvider, this.executorProvider, TimerFactoryHolder.INSTANCE, 0));
        // The request controller joins the local executor, request context and timer with two
        // parent executors; the request listener, controller state and controller listener
        // providers all read it.
        this.requestControllerProvider = Providers.of(new RequestControllerFactory(this.executorProvider, this.requestContextProvider, parent.executorServiceProvider, this.requestTimerProvider, parent.scheduledExecutorProvider));
        // One callback executor factory instance is reused by every factory below that takes one,
        // from the request listener to the request builder tracker.
        CallbackExecutorFactory callbackExecutorFactory = CallbackExecutorFactoryHolder.INSTANCE;
        this.requestListenerProvider = Providers.of(new RequestListenerFactory(this.requestControllerProvider, callbackExecutorFactory, this.scopeStateProvider, 0));
        int baseCapacity = ProviderSet.baseCapacity;
        // Each set takes single providers first, then providers of whole collections.
        ArrayList listenerProviders = new ArrayList(1);
        // Listener set: one single provider, the session listener, and three collection providers,
        // the two module collections followed by requestListenerProvider, which is added as a
        // collection rather than as a single.
        ArrayList listenerCollectionProviders = new ArrayList(3);
        listenerCollectionProviders.add(httpInterfaceModule.listenerCollection);
        listenerCollectionProviders.add(httpInterfaceModule.secondaryListenerCollection);
        listenerProviders.add(this.sessionListenerProvider);
        listenerCollectionProviders.add(this.requestListenerProvider);
        this.listenerSet = new ProviderSet(listenerProviders, listenerCollectionProviders);
        this.listenerEmitterProvider = Providers.of(new ListenerEmitterFactory(this.listenerSet, 1));
        // The event log factory instance is wrapped once; the reader, writer, monitor, sink,
        // filter and tracker factories and createEngine all go through this same provider.
        this.eventLogProvider = Providers.of(EventLogFactory.INSTANCE);
        // Each event log consumer below pairs the event log provider with the parent executor
        // service.
        this.eventLogListenerProvider = Providers.of(new LogBridgeFactory(this.eventLogProvider, parent.executorServiceProvider, 0));
        this.loggingSettingsFactory = new LoggingSettingsFactory(loggingRuntimeModule);
        this.loggingOptionsFactory = new LoggingOptionsFactory(loggingRuntimeModule);
        // Tracking takes the logging options factory and the scope factory, so both must be
        // assigned before this line.
        this.trackingProvider = Providers.of(new TrackingFactory(parent.configurationProvider, parent.preferencesProvider, this.scopeFactory, this.loggingOptionsFactory, httpInterfaceModule.settingsProvider));
        this.mainBinding = new BindingFactory(mainRuntimeModule, 2);
        this.mainConfigFactory = new MainConfigFactory(mainRuntimeModule);
        // The request builder takes thirteen inputs from the parent, both runtime modules and the
        // HTTP module. Five wrappers share it, one in each of the adapter, interceptor, event,
        // handler and plugin sets.
        this.requestBuilderProvider = Providers.of(new RequestBuilderFactory(parent.contextSource, parent.executorServiceProvider, parent.mainHandlerProvider, this.loggingSettingsFactory, this.scopeFactory, httpInterfaceModule.requestParamsProvider, this.trackingProvider, this.mainBinding, this.mainConfigFactory, parent.networkProvider, httpInterfaceModule.requestExtrasProvider, parent.requestConfigFactory, httpInterfaceModule.settingsProvider));
        this.requestBuilderAdapter = new RequestBuilderAdapterFactory(this.requestBuilderProvider);
        // View and view controller are separate providers; the view event, view state, view
        // binding and view plugin providers each take both of them.
        this.viewProvider = Providers.of(new ViewFactory(parent.contextSource, parent.deviceInfoProvider, parent.uploadQueueProvider, this.loggingSettingsFactory, this.scopeFactory, parent.configurationProvider, 0));
        this.viewControllerProvider = Providers.of(new ViewControllerFactory(this.parent.contextSource, this.parent.deviceInfoProvider, this.loggingSettingsFactory, this.scopeFactory, this.parent.configurationProvider, this.parent.storageProvider, this.httpInterfaceModule.viewHostProvider));
        this.viewEventProvider = Providers.of(new ViewEventFactory(this.viewProvider, callbackExecutorFactory, this.viewControllerProvider, 0));
        this.eventLogReaderProvider = Providers.of(new EventLogReaderFactory(this.eventLogProvider, this.parent.executorServiceProvider, 0));
        this.eventLogWriterProvider = Providers.of(new EventLogWriterFactory(this.eventLogProvider, this.parent.executorServiceProvider, 1));
        ArrayList filterProviders = new ArrayList(1);
        // Filter set: the event log writer as the single provider plus the module's filter
        // collection; the resulting FilterFactory then feeds filterAdapter, which joins the
        // interceptor set.
        ArrayList filterCollectionProviders = new ArrayList(1);
        filterCollectionProviders.add(this.httpInterfaceModule.filterCollection);
        filterProviders.add(this.eventLogWriterProvider);
        this.filterSet = new ProviderSet(filterProviders, filterCollectionProviders);
        this.filterProvider = Providers.of(new FilterFactory(this.filterSet, this.scopeFactory, 1));
        this.filterAdapter = new FilterAdapterFactory(this.filterProvider, callbackExecutorFactory, 0);
        this.requestBuilderBinding = new RequestBuilderBindingFactory(this.requestBuilderProvider, 0);
        this.controllerStateProvider = Providers.of(new ControllerStateFactory(this.requestControllerProvider, this.scopeStateProvider, 0));
        // One timeout factory instance goes to both the loader and the scheduler factories.
        TimeoutFactory timeoutFactory = TimeoutFactoryHolder.INSTANCE;
        this.loaderProvider = Providers.of(new LoaderFactory(this.parent.contextSource, this.mainConfigFactory, this.scopeFactory, this.parent.clockSource, timeoutFactory));
        // Same class as the factory behind eventLogListenerProvider, but built from the main
        // runtime module and the loader provider, and added to the interceptor set without
        // Providers.of.
        this.loaderBridge = new LogBridgeFactory(mainRuntimeModule, this.loaderProvider);
        // Interceptor set: seven singles (two module interceptors, view event, event log reader,
        // filter adapter, request builder binding, loader bridge, in that order) and three
        // collections (two module collections, then controller state).
        ArrayList interceptorProviders = new ArrayList(7);
        ArrayList interceptorCollectionProviders = new ArrayList(3);
        interceptorProviders.add(this.httpInterfaceModule.interceptor);
        interceptorProviders.add(this.httpInterfaceModule.secondaryInterceptor);
        interceptorCollectionProviders.add(this.httpInterfaceModule.interceptorCollection);
        interceptorCollectionProviders.add(this.httpInterfaceModule.secondaryInterceptorCollection);
        interceptorProviders.add(this.viewEventProvider);
        interceptorProviders.add(this.eventLogReaderProvider);
        interceptorProviders.add(this.filterAdapter);
        interceptorProviders.add(this.requestBuilderBinding);
        interceptorCollectionProviders.add(this.controllerStateProvider);
        interceptorProviders.add(this.loaderBridge);
        this.interceptorSet = new ProviderSet(interceptorProviders, interceptorCollectionProviders);
        // getInterceptors returns this chain, and the result model is built on the same provider.
        this.interceptorChainProvider = Providers.of(new InterceptorChainFactory(this.interceptorSet, 0));
        // The result model provider feeds resultContext, resultListener, resultTracker and
        // resultBinding, one in each of four sets, plus the result listeners in createEngine.
        this.resultModelProvider = Providers.of(new ResultModelFactory(this.interceptorChainProvider, this.scopeFactory, this.parent.mainHandlerProvider));
        this.resultContext = new RequestContextFactory(mainRuntimeModule, this.resultModelProvider);
        this.scheduleFactory = new ScheduleFactory(this.parent.contextSource, this.httpInterfaceModule.scheduleSettings);
        this.mainSettingsFactory = new MainSettingsFactory(mainRuntimeModule);
        this.schedulerProvider = Providers.of(new SchedulerFactory(this.scheduleFactory, this.parent.contextSource, this.parent.identifierProvider, this.mainSettingsFactory, timeoutFactory));
        this.schedulerBinding = new SchedulerBindingFactory(mainRuntimeModule, this.schedulerProvider);
        // Adapter set: four singles (module adapter listener, event log listener, request builder
        // adapter, scheduler binding) and three collections (two module collections, then
        // resultContext).
        ArrayList adapterProviders = new ArrayList(4);
        ArrayList adapterCollectionProviders = new ArrayList(3);
        adapterProviders.add(this.httpInterfaceModule.adapterListener);
        adapterCollectionProviders.add(this.httpInterfaceModule.adapterListenerCollection);
        adapterCollectionProviders.add(this.httpInterfaceModule.secondaryAdapterListenerCollection);
        adapterProviders.add(this.eventLogListenerProvider);
        adapterProviders.add(this.requestBuilderAdapter);
        adapterCollectionProviders.add(this.resultContext);
        adapterProviders.add(this.schedulerBinding);
        this.adapterSet = new ProviderSet(adapterProviders, adapterCollectionProviders);
        // Read later by adapterMonitorProvider and by the reporter, so the adapter set reaches
        // both the consumer set and the reporter.
        this.adapterEmitterProvider = Providers.of(new AdapterEmitterFactory(this.adapterSet, 1));
        this.viewStateProvider = Providers.of(new ViewStateFactory(this.viewProvider, callbackExecutorFactory, this.viewControllerProvider, 0));
        this.eventLogMonitorProvider = Providers.of(new EventLogMonitorFactory(this.eventLogProvider, this.parent.executorServiceProvider, 1));
        this.requestBuilderEvents = new RequestBuilderEventFactory(this.requestBuilderProvider, callbackExecutorFactory, 0);
        // Event set: five singles (two module event listeners, view state, event log monitor,
        // request builder events) and the two module collections; its emitter is read only by the
        // reporter.
        ArrayList eventProviders = new ArrayList(5);
        ArrayList eventCollectionProviders = new ArrayList(2);
        eventProviders.add(this.httpInterfaceModule.eventListener);
        eventProviders.add(this.httpInterfaceModule.secondaryEventListener);
        eventCollectionProviders.add(this.httpInterfaceModule.eventListenerCollection);
        eventCollectionProviders.add(this.httpInterfaceModule.secondaryEventListenerCollection);
        eventProviders.add(this.viewStateProvider);
        eventProviders.add(this.eventLogMonitorProvider);
        eventProviders.add(this.requestBuilderEvents);
        this.eventSet = new ProviderSet(eventProviders, eventCollectionProviders);
        this.eventEmitterProvider = Providers.of(new EventEmitterFactory(this.eventSet, 0));
        this.scopeTaskProvider = Providers.of(new ScopeTaskFactory(this.scopeFactory, this.parent.preferencesProvider, 1));
        // A FilterFactory built from a task provider and the callback executor factory, another
        // constructor than the one behind filterProvider; it is the single member of the callback
        // set.
        this.scopeTaskFilter = new FilterFactory(this.scopeTaskProvider, callbackExecutorFactory, 0);
        ArrayList callbackProviders = new ArrayList(1);
        ArrayList callbackCollectionProviders = new ArrayList(1);
        callbackCollectionProviders.add(this.httpInterfaceModule.callbackCollection);
        callbackProviders.add(this.scopeTaskFilter);
        this.callbackSet = new ProviderSet(callbackProviders, callbackCollectionProviders);
        this.callbackEmitterProvider = Providers.of(new CallbackEmitterFactory(this.callbackSet, 1));
        this.eventLogSinkProvider = Providers.of(new EventLogSinkFactory(this.eventLogProvider, this.parent.executorServiceProvider, 0));
        // Observer set: the event log sink as single provider plus the module's observer
        // collection; its emitter goes to the reporter.
        ArrayList observerProviders = new ArrayList(1);
        ArrayList observerCollectionProviders = new ArrayList(1);
        observerCollectionProviders.add(this.httpInterfaceModule.observerCollection);
        observerProviders.add(this.eventLogSinkProvider);
        this.observerSet = new ProviderSet(observerProviders, observerCollectionProviders);
        this.observerEmitterProvider = Providers.of(new ObserverEmitterFactory(this.observerSet, 1));
        // Takes the same serviceRegistry instance as adapterRegistryBinding further down.
        this.sessionRegistryProvider = Providers.of(new SessionRegistryFactory(this.serviceRegistry, this.sessionProvider));
        this.requestBuilderListener = new RequestBuilderListenerFactory(this.requestBuilderProvider, callbackExecutorFactory, 0);
        this.loaderBinding = new LoaderBindingFactory(mainRuntimeModule, this.loaderProvider);
        this.contextBinding = new ContextBindingFactory(this.httpInterfaceModule.contextProvider, this.parent.clockSource, this.scopeFactory, this.httpInterfaceModule.scheduleSettings);
        // Handler set: eight singles (four module handlers, session registry, request builder
        // listener, loader binding, context binding) and three module collections; the ArrayList
        // capacities match these counts.
        ArrayList handlerProviders = new ArrayList(8);
        ArrayList handlerCollectionProviders = new ArrayList(3);
        handlerProviders.add(this.httpInterfaceModule.handler);
        handlerProviders.add(this.httpInterfaceModule.secondaryHandler);
        handlerProviders.add(this.httpInterfaceModule.tertiaryHandler);
        handlerCollectionProviders.add(this.httpInterfaceModule.handlerCollection);
        handlerCollectionProviders.add(this.httpInterfaceModule.secondaryHandlerCollection);
        handlerCollectionProviders.add(this.httpInterfaceModule.tertiaryHandlerCollection);
        handlerProviders.add(this.httpInterfaceModule.additionalHandler);
        handlerProviders.add(this.sessionRegistryProvider);
        handlerProviders.add(this.requestBuilderListener);
        handlerProviders.add(this.loaderBinding);
        handlerProviders.add(this.contextBinding);
        this.handlerSet = new ProviderSet(handlerProviders, handlerCollectionProviders);
        // ScopedValueFactory is reused here over the handler set; createEngine casts its result to
        // HandlerEmitter.
        this.handlerEmitterProvider = Providers.of(new ScopedValueFactory(this.handlerSet, 1));
        this.adapterMonitorProvider = Providers.of(new AdapterMonitorFactory(this.adapterEmitterProvider, 0));
        this.adapterRegistryBinding = new RegistryBindingFactory(this.serviceRegistry, this.adapterMonitorProvider, 1);
        this.eventLogFilterProvider = Providers.of(new FilterAdapterFactory(this.eventLogProvider, this.parent.executorServiceProvider, 1));
        this.loaderListener = new LoaderListenerFactory(mainRuntimeModule, this.loaderProvider, 0);
        // Consumer set: three singles (adapter registry binding, event log filter, loader
        // listener) and the module's consumer collection. Its emitter feeds both the reporter and
        // the flusher.
        ArrayList consumerProviders = new ArrayList(3);
        ArrayList consumerCollectionProviders = new ArrayList(1);
        consumerCollectionProviders.add(this.httpInterfaceModule.consumerCollection);
        consumerProviders.add(this.adapterRegistryBinding);
        consumerProviders.add(this.eventLogFilterProvider);
        consumerProviders.add(this.loaderListener);
        this.consumerSet = new ProviderSet(consumerProviders, consumerCollectionProviders);
        this.consumerEmitterProvider = Providers.of(new CallbackEmitterFactory(this.consumerSet, 0));
        // The watcher set is given no single providers; its only input is the module's watcher
        // collection.
        List watcherProviders = Collections.emptyList();
        ArrayList watcherCollectionProviders = new ArrayList(1);
        watcherCollectionProviders.add(this.httpInterfaceModule.watcherCollection);
        this.watcherSet = new ProviderSet(watcherProviders, watcherCollectionProviders);
        this.watcherEmitterProvider = Providers.of(new WatcherEmitterFactory(this.watcherSet));
        // ControllerStateFactory is reused with the view and view controller providers; the result
        // is the single member of the tracker set.
        this.viewBindingProvider = Providers.of(new ControllerStateFactory(this.viewProvider, this.viewControllerProvider, 1));
        this.resultListener = new ResultListenerFactory(mainRuntimeModule, this.resultModelProvider);
        ArrayList trackerProviders = new ArrayList(1);
        ArrayList trackerCollectionProviders = new ArrayList(1);
        trackerProviders.add(this.viewBindingProvider);
        trackerCollectionProviders.add(this.resultListener);
        this.trackerSet = new ProviderSet(trackerProviders, trackerCollectionProviders);
        // Tracker set: view binding as single, result listener as collection, handed to a
        // BindingFactory, the same class as mainBinding but built from a set.
        this.trackerEmitterProvider = Providers.of(new BindingFactory(this.trackerSet, 0));
        this.eventLogTrackerProvider = Providers.of(new EventLogTrackerFactory(this.eventLogProvider, this.parent.executorServiceProvider, 0));
        this.requestBuilderTracker = new RequestBuilderTrackerFactory(this.requestBuilderProvider, callbackExecutorFactory, 0);
        this.resultTracker = new RequestBuilderListenerFactory(mainRuntimeModule, this.resultModelProvider);
        // ScopeTaskFactory is reused for the uploader, built from the context source and settings;
        // the same provider feeds uploaderBinding, uploaderListener and the uploader listener in
        // createEngine.
        this.uploaderProvider = Providers.of(new ScopeTaskFactory(this.parent.contextSource, this.httpInterfaceModule.settingsProvider, 3));
        this.uploaderBinding = new UploaderBindingFactory(mainRuntimeModule, this.uploaderProvider, 1);
        // Plugin set: three singles (event log tracker, request builder tracker, uploader binding)
        // and two collections (module plugin collection, result tracker).
        ArrayList pluginProviders = new ArrayList(3);
        ArrayList pluginCollectionProviders = new ArrayList(2);
        pluginCollectionProviders.add(this.httpInterfaceModule.pluginCollection);
        pluginProviders.add(this.eventLogTrackerProvider);
        pluginProviders.add(this.requestBuilderTracker);
        pluginCollectionProviders.add(this.resultTracker);
        pluginProviders.add(this.uploaderBinding);
        this.pluginSet = new ProviderSet(pluginProviders, pluginCollectionProviders);
        // Not wrapped in Providers.of: the plugin factory is handed as it is to PluginHostFactory
        // together with the hook set.
        this.pluginFactory = new PluginFactory(this.pluginSet);
        this.viewPluginProvider = Providers.of(new ViewPluginFactory(this.viewProvider, this.viewControllerProvider));
        // Hook set: only the view plugin provider, and no collection providers.
        ArrayList hookProviders = new ArrayList(1);
        List hookCollectionProviders = Collections.emptyList();
        hookProviders.add(this.viewPluginProvider);
        this.hookSet = new ProviderSet(hookProviders, hookCollectionProviders);
        this.pluginHostProvider = Providers.of(new PluginHostFactory(this.pluginFactory, this.hookSet, this.parent.mainHandlerProvider));
        this.controllerListenerProvider = Providers.of(new ControllerListenerFactory(this.requestControllerProvider, callbackExecutorFactory, this.scopeStateProvider, 0));
        this.resultBinding = new ResultBindingFactory(mainRuntimeModule, this.resultModelProvider, 1);
        // Receiver set: no singles and three collections, the module's receiver collection, the
        // controller listener and the result binding; its emitter also takes the context provider
        // and scope factory.
        List receiverProviders = Collections.emptyList();
        ArrayList receiverCollectionProviders = new ArrayList(3);
        receiverCollectionProviders.add(this.httpInterfaceModule.receiverCollection);
        receiverCollectionProviders.add(this.controllerListenerProvider);
        receiverCollectionProviders.add(this.resultBinding);
        this.receiverSet = new ProviderSet(receiverProviders, receiverCollectionProviders);
        this.receiverEmitterProvider = Providers.of(new ReceiverEmitterFactory(this.httpInterfaceModule.contextProvider, this.receiverSet, this.scopeFactory, 1));
        // Context state is shared between the context monitor and the reporter, which takes both.
        this.contextStateProvider = Providers.of(new ContextStateFactory(this.httpInterfaceModule.contextProvider, this.parent.clockSource, this.scopeFactory, this.parent.contextStateConfigFactory));
        this.contextMonitorProvider = Providers.of(new ContextMonitorFactory(this.httpInterfaceModule.contextProvider, this.contextStateProvider));
        this.mainControllerBinding = new MainBindingFactory(mainRuntimeModule, this.parent.executorServiceProvider, 2);
        // Subscriber set: the main controller binding as single plus the module's subscriber
        // collection, consumed by an InterceptorChainFactory, the same class that builds the
        // interceptor chain.
        ArrayList subscriberProviders = new ArrayList(1);
        ArrayList subscriberCollectionProviders = new ArrayList(1);
        subscriberCollectionProviders.add(this.httpInterfaceModule.subscriberCollection);
        subscriberProviders.add(this.mainControllerBinding);
        this.subscriberSet = new ProviderSet(subscriberProviders, subscriberCollectionProviders);
        this.subscriberEmitterProvider = Providers.of(new InterceptorChainFactory(this.subscriberSet, 1));
        // The reporter is the widest node, with seventeen inputs including the event, adapter,
        // consumer, receiver, subscriber and observer emitters, so it can only be built after all
        // of those sets exist; getReporter returns it.
        this.reporterProvider = Providers.of(new ReporterFactory(this.eventEmitterProvider, this.adapterEmitterProvider, this.httpInterfaceModule.reporterConfigProvider, this.consumerEmitterProvider, this.httpInterfaceModule.reporterOptionsProvider, this.parent.executorServiceProvider, this.receiverEmitterProvider, this.requestControllerProvider, this.contextMonitorProvider, this.contextStateProvider, this.parent.networkProvider, this.subscriberEmitterProvider, this.parent.configurationProvider, this.parent.preferencesProvider, this.parent.uploadQueueProvider, this.parent.storageProvider, this.observerEmitterProvider));
        // Listeners reach the notifier set through three layers: the listener emitter, this
        // wrapper factory, then an EmitterBindingFactory added as a collection provider.
        this.wrappedListenerEmitterProvider = Providers.of(new ListenerEmitterWrapperFactory(this.listenerEmitterProvider, 2));
        this.wrappedListenerBinding = new EmitterBindingFactory(this.wrappedListenerEmitterProvider, 2);
        this.uploaderListener = new UploaderListenerFactory(mainRuntimeModule, this.uploaderProvider);
        ArrayList notifierProviders = new ArrayList(1);
        ArrayList notifierCollectionProviders = new ArrayList(1);
        notifierCollectionProviders.add(this.wrappedListenerBinding);
        notifierProviders.add(this.uploaderListener);
        this.notifierSet = new ProviderSet(notifierProviders, notifierCollectionProviders);
        this.notifierEmitterProvider = Providers.of(new NotifierEmitterFactory(this.notifierSet, 1));
        // Built last because it needs both the consumer emitter and the notifier emitter; same
        // EventLogSinkFactory class as eventLogSinkProvider but with other inputs. getFlusher
        // returns its product.
        this.flusherProvider = Providers.of(new EventLogSinkFactory(this.consumerEmitterProvider, this.notifierEmitterProvider, 1));
    }

    /**
     * Assembles a new Engine on each call and calls get on the providers each time; values the
     * modules may leave unset pass through NullChecks.checkNotNull before use.
     */
    @Override
    public final Engine createEngine() {
        LogSink logSink = (LogSink) this.loggingRuntimeModule.logSink;
        NullChecks.checkNotNull(logSink);
        LogFormatter logFormatter = (LogFormatter) this.loggingRuntimeModule.logFormatter;
        NullChecks.checkNotNull(logFormatter);
        // The listener and handler emitters come from the listener set and the handler set built
        // in the constructor.
        ListenerEmitter listenerEmitter = (ListenerEmitter) this.listenerEmitterProvider.get();
        HandlerEmitter handlerEmitter = (HandlerEmitter) this.handlerEmitterProvider.get();
        RequestDetails requestDetails = this.httpInterfaceModule.requestInfo.requestDetails;
        // The formatter field is read and checked a second time for the log context instead of
        // reusing logFormatter.
        LogFormatter contextFormatter = (LogFormatter) this.loggingRuntimeModule.logFormatter;
        NullChecks.checkNotNull(contextFormatter);
        // The log context pairs the formatter with the logging module's tag, a request tracker
        // from the HTTP module and a log config that the logging module creates for this call.
        LogContext logContext = new LogContext(contextFormatter, (String) this.loggingRuntimeModule.logTag, (RequestTracker) this.httpInterfaceModule.requestTrackerProvider.get(), this.loggingRuntimeModule.createLogConfig());
        EventLog eventLog = (EventLog) this.eventLogProvider.get();
        ItemSetBuilder itemSetBuilder = new ItemSetBuilder(2);
        // Items are the request info's additional items first, then one ConnectivityItem pairing
        // the current connectivity with the main-thread executor.
        itemSetBuilder.addAll(this.httpInterfaceModule.requestInfo.additionalItems);
        Connectivity connectivity = (Connectivity) this.httpInterfaceModule.connectivityProvider.get();
        // The main-thread executor comes from a static field, so it is null-checked before it is
        // captured in the connectivity item.
        MainThreadExecutor mainThreadExecutor = MainThreadExecutors.instance;
        NullChecks.checkNotNull(mainThreadExecutor);
        itemSetBuilder.add(new ConnectivityItem(connectivity, mainThreadExecutor));
        ItemSet items = itemSetBuilder.build();
        ItemGroup itemGroup = new ItemGroup(items);
        // EngineCore bundles the logging pieces, both emitters, the request details, the log
        // context, the event log and the item group.
        EngineCore engineCore = new EngineCore(logSink, logFormatter, listenerEmitter, handlerEmitter, requestDetails, logContext, eventLog, itemGroup);
        Context context = (Context) this.httpInterfaceModule.contextProvider.get();
        LifecycleTracker lifecycleTracker = this.mainRuntimeModule.lifecycleTracker;
        int variant = this.universeModule.variant;
        UploadQueue uploadQueue = (UploadQueue) this.parent.uploadQueueProvider.get();
        // The log sink is read and checked once more, here as an argument of the object built on
        // the next line together with the upload queue and storage.
        LogSink viewLogSink = (LogSink) this.loggingRuntimeModule.logSink;
        NullChecks.checkNotNull(viewLogSink);
        androidx.fragment.app.h0 viewHelper = new androidx.fragment.app.h0(uploadQueue, viewLogSink, (Storage) this.parent.storageProvider.get());
        TaskScheduler taskScheduler = this.mainRuntimeModule.taskScheduler;
        NullChecks.checkNotNull(taskScheduler);
        // Listeners: the module's result listeners for the current result model, then one
        // scheduler listener and one uploader listener built by static MainRuntimeModule methods.
        ItemSetBuilder listenerSetBuilder = new ItemSetBuilder(3);
        Set resultListeners = this.mainRuntimeModule.resultListeners((ResultModel) this.resultModelProvider.get());
        NullChecks.checkNotNull(resultListeners);
        listenerSetBuilder.addAll(resultListeners);
        listenerSetBuilder.add(MainRuntimeModule.schedulerListener((Scheduler) this.schedulerProvider.get()));
        listenerSetBuilder.add(MainRuntimeModule.uploaderListener((Uploader) this.uploaderProvider.get()));
        ItemSet listeners = listenerSetBuilder.build();
        ListenerGroup listenerGroup = new ListenerGroup(listeners);
        // The plugin host joins the plugin set, hook set and main handler; the Engine is then
        // built from the core, context, lifecycle tracker, universe variant, view object,
        // scheduler, listener group and plugin host.
        PluginHost pluginHost = (PluginHost) this.pluginHostProvider.get();
        return new Engine(engineCore, context, lifecycleTracker, variant, viewHelper, taskScheduler, listenerGroup, pluginHost);
    }

    /**
     * Each getter casts its provider's result to the declared type; this component keeps no copy,
     * so repeat calls go back to the provider.
     */
    @Override
    public final InterceptorChain getInterceptors() {
        return (InterceptorChain) this.interceptorChainProvider.get();
    }

    @Override
    public final Flusher getFlusher() {
        return (Flusher) this.flusherProvider.get();
    }

    @Override
    public final Reporter getReporter() {
        return (Reporter) this.reporterProvider.get();
    }
}
