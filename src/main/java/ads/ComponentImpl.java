/*
 * Wires a graph of factories and providers whose two outputs are the signals reporter and the
 * renderer future. The constructor takes most inputs from the parent component's providers, plus
 * the request module, a lifecycle object and the request settings. It assigns each field only from
 * fields assigned before it, so moving an assignment below its first use is a compile error for
 * these final fields. Many values pass through CachedProvider.wrap before they are stored or
 * shared. signals() and renderer() only read from reporterProvider and rendererFutureProvider and
 * cast the result.
 */
package ads;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class ComponentImpl extends inject.SignalsComponent {
    public final ParentComponent settingsHelper;
    public final ContextInfoFactory rendererProvider;
    public final InstanceProvider moduleValueProvider;
    public final InstanceProvider defaultValueProvider;
    public final InstanceProvider delegate;
    public final InstanceProvider signalsSourceProvider;
    public final InstanceProvider rendererSourceProvider;
    /**
     * Holds the two stage-keyed providers, SIGNALS then RENDERER, and is read only by
     * stageSourceFactory.
     */
    public final ProviderMap sourcesByStage;
    public final StageSourceFactory stageSourceFactory;
    public final InstanceProvider stageSourceProvider;
    public final SettingsFactory settingsFactory;
    public final InstanceProvider emptyValueProvider;
    public final InstanceProvider moduleObjectProvider;
    public final InstanceProvider requestSourceProvider;
    /**
     * Holds two fixed source singletons, PrimarySources then SecondarySources, with an empty
     * second list; combinedSourceProvider is its one consumer in this constructor.
     */
    public final ProviderSet sourceFactories;
    public final InstanceProvider combinedSourceProvider;
    public final ProviderSet listenerFactories;
    public final InstanceProvider defaultWrapperProvider;
    public final InstanceProvider setSourceProvider;
    public final InstanceProvider sourcePairProvider;
    public final InstanceProvider settingsBoundProvider;
    public final LifecycleFactory lifecycleFactory;
    public final InstanceProvider staticDefaultProvider;
    public final ContextWrapperFactory contextWrapperFactory;
    public final WrappedContextFactory wrappedContextFactory;
    public final WrapperCombinerFactory wrapperCombinerFactory;
    public final CombinedWrapperFactory combinedWrapperFactory;
    public final InstanceProvider dualSourceProvider;
    /**
     * Built from two lists: sourcePairProvider and dualSourceProvider in the first,
     * stageSourceProvider and lifecycleFactory in the second. It reaches the rest of the graph
     * only through sourceCollection.
     */
    public final ProviderSet sourceSet;
    public final ProviderCollection sourceCollection;
    public final InstanceProvider collectionBoundProvider;
    public final ContextReaderFactory contextReaderFactory;
    public final ContextStateFactory contextStateFactory;
    public final StateCombinerFactory stateCombinerFactory;
    public final inject.ProviderAdapter providerAdapter;
    public final InstanceProvider inputContextProvider;
    public final InputWrapperFactory inputWrapperFactory;
    public final InstanceProvider inputPairProvider;
    public final InstanceProvider sourceLinkProvider;
    public final InstanceProvider tripleSourceProvider;
    public final InstanceProvider settingsSourceProvider;
    public final LinkedSourceFactory linkedSourceFactory;
    public final InstanceProvider contextConfigProvider;
    public final MultiSourceFactory multiSourceFactory;
    public final AdapterContextFactory adapterContextFactory;
    public final SettingsBoundFactory settingsBoundFactory;
    public final InstanceProvider moduleItemProvider;
    public final ItemSourceFactory itemSourceFactory;
    public final ParentTripleFactory parentTripleFactory;
    public final InputPairFactory inputSharedFactory;
    public final ItemWrapperFactory itemWrapperFactory;
    public final InputFactory inputFactory;
    public final InputBoundFactory inputBoundFactory;
    public final ContextBoundFactory contextBoundFactory;
    public final PairFactory inputWrapperPairFactory;
    /**
     * The same object as the value handed to delegateWrapperFactory, kept with its concrete type.
     */
    public final DelegateFactory firstDelegate;
    public final DelegateWrapperFactory delegateWrapperFactory;
    public final SettingsClockFactory settingsClockFactory;
    public final ContextPairFactory contextPairFactory;
    public final InstanceProvider tripleProvider;
    public final PairFactory tripleSharedFactory;
    public final ContextClockFactory contextClockFactory;
    public final PairFactory sharedContextFactory;
    public final SharedWrapperFactory sharedWrapperFactory;
    public final TripleSourceFactory sharedTripleFactory;
    public final SingleDependencyFactory sharedSingleFactory;
    public final ContextPairFactory sharedParentFactory;
    public final ParentPairFactory parentPairFactory;
    public final InstanceProvider parentWrapperProvider;
    public final RequestAssemblyFactory requestAssemblyFactory;
    public final ContextLinkFactory contextLinkFactory;
    public final DelegateFactory secondDelegate;
    public final DelegateLinkFactory delegateLinkFactory;
    public final DefaultPairFactory defaultPairFactory;
    public final SettingsPairFactory settingsPairFactory;
    public final SharedDependencyFactory sharedDependencyFactory;
    public final RequestStateFactory requestStateFactory;
    public final SettingsLinkFactory settingsLinkFactory;
    public final ContextTripleFactory contextTripleFactory;
    public final ItemSourceFactory settingsItemFactory;
    public final ContextSourceFactory contextSourceFactory;
    /**
     * The 34 collector factories in add order, consumed by signalCollectorFactory.
     */
    public final ProviderSet collectorFactories;
    /**
     * Supplies the SignalsReporter returned by signals() and is also an input to
     * signalCollectorFactory, so both paths read the same wrapped provider.
     */
    public final InstanceProvider reporterProvider;
    public final SignalCollectorFactory signalCollectorFactory;
    public final ComponentAssemblyFactory componentAssemblyFactory;
    /**
     * Supplies the future returned by renderer().
     */
    public final InstanceProvider rendererFutureProvider;

    /**
     * The module, lifecycle object and request settings get no fields of their own. They live only
     * inside the factories built from them, such as settingsFactory, inputFactory and
     * inputContextProvider for the settings.
     */
    public ComponentImpl(
        ParentComponent settingsHelper, inject.RequestModule classificationDialog,
        androidx.lifecycle.e0_2 waitingDialog, RequestSettings inputSettings) {
        this.settingsHelper = settingsHelper;
        // rendererProvider reads the parent's context provider and is reused by delegate and
        // componentAssemblyFactory.
        rendererProvider = new ContextInfoFactory(settingsHelper.contextProvider);
        moduleValueProvider = CachedProvider.wrap(new inject.ModuleValueFactory(classificationDialog, 0));
        defaultValueProvider = CachedProvider.wrap(DefaultValues.FACTORY);
        // delegate combines the context, rendererProvider, the parent's clock, the module value
        // and the default values; stageSourceFactory then pairs it with sourcesByStage.
        delegate = CachedProvider.wrap(new SourceFactory(settingsHelper.contextProvider, rendererProvider,
            settingsHelper.clockProvider, moduleValueProvider, defaultValueProvider, 0));
        signalsSourceProvider = CachedProvider.wrap(FutureUtils.SIGNALS_FACTORY);
        rendererSourceProvider = CachedProvider.wrap(RendererDefaults.FACTORY);

        // Source providers keyed by stage.
        AbstractMap map = new LinkedHashMap<>(ProviderUtils.mapCapacity(2));
        TaskStage signalsKey = TaskStage.SIGNALS;
        // These null checks abort construction with the message provider if a wrapped provider is
        // null, before it can enter the map.
        Objects.requireNonNull(signalsSourceProvider, "provider");
        map.put(signalsKey, signalsSourceProvider);
        TaskStage rendererKey = TaskStage.RENDERER;
        Objects.requireNonNull(rendererSourceProvider, "provider");
        map.put(rendererKey, rendererSourceProvider);
        sourcesByStage = new ProviderMap(map);
        stageSourceFactory = new StageSourceFactory(delegate, sourcesByStage);
        // This one SingletonProvider is passed into many factories below, so they all receive the
        // same instance.
        SingletonProvider sharedFactory = SharedFactories.SHARED;
        stageSourceProvider = CachedProvider.wrap(new SharedDependencyFactory(sharedFactory, stageSourceFactory, 0));
        settingsFactory = new SettingsFactory(inputSettings);
        emptyValueProvider = CachedProvider.wrap(defaults.EmptyValues.FACTORY);
        moduleObjectProvider = CachedProvider.wrap(new inject.ModuleObjectFactory(classificationDialog, 0));
        // requestSourceProvider feeds both combinedSourceProvider and multiSourceFactory, so both
        // read from the same wrapped provider.
        requestSourceProvider = CachedProvider.wrap(new RequestSourceFactory(settingsHelper.sourceConfigProvider,
            settingsHelper.configFactory, settingsFactory, emptyValueProvider, moduleObjectProvider));

        // The source list gets exactly two fixed entries, and the empty list fills ProviderSet's
        // second slot.
        List initializers = new ArrayList<>(2);
        List noInitializers = Collections.emptyList();
        initializers.add(PrimarySources.INSTANCE);
        initializers.add(SecondarySources.INSTANCE);
        sourceFactories = new ProviderSet(initializers, noInitializers);
        combinedSourceProvider = CachedProvider.wrap(new CombinedSourceFactory(
            requestSourceProvider, sourceFactories, settingsHelper.sharedSettingsProvider, 2));
        // listenerFactories holds the single entry EMPTY_FACTORY and feeds setSourceProvider
        // together with defaultWrapperProvider.
        List listeners = new ArrayList<>(1);
        List noListeners = Collections.emptyList();
        listeners.add(ProviderUtils.EMPTY_FACTORY);
        listenerFactories = new ProviderSet(listeners, noListeners);
        defaultWrapperProvider = CachedProvider.wrap(new SingleDependencyFactory(defaultValueProvider, 1));
        setSourceProvider = CachedProvider.wrap(new SetSourceFactory(listenerFactories, defaultWrapperProvider, 1));
        // sourcePairProvider joins the combined request sources with the set-based sources and
        // becomes the first entry of sourceSet.
        sourcePairProvider = CachedProvider.wrap(new SourcePairFactory(combinedSourceProvider, setSourceProvider));
        settingsBoundProvider = CachedProvider.wrap(new SettingsBoundFactory(
            settingsHelper.boundSettingsProvider, settingsHelper.settingsDelegate, 0));
        // The lifecycle object enters the graph only here, paired with settingsBoundProvider.
        lifecycleFactory = new LifecycleFactory(waitingDialog, settingsBoundProvider);
        staticDefaultProvider = CachedProvider.wrap(factories.StaticDefaults.FACTORY);
        // Four factories follow, each taking the one before it. They add the parent's context,
        // then its wrapper provider, then its value factory, then the static defaults, ending in
        // dualSourceProvider.
        contextWrapperFactory = new ContextWrapperFactory(settingsHelper.contextProvider);
        wrappedContextFactory = new WrappedContextFactory(contextWrapperFactory, settingsHelper.wrapperProvider);
        wrapperCombinerFactory = new WrapperCombinerFactory(wrappedContextFactory, settingsHelper.valueFactory);
        combinedWrapperFactory = new CombinedWrapperFactory(staticDefaultProvider, wrapperCombinerFactory);
        dualSourceProvider = CachedProvider.wrap(new DualSourceFactory(combinedWrapperFactory, sharedFactory, 2));
        // The adds to the two lists are interleaved, but only the order within each list counts.
        // providers holds sourcePairProvider then dualSourceProvider, and helpers holds
        // stageSourceProvider then lifecycleFactory.
        List providers = new ArrayList<>(2);
        List helpers = new ArrayList<>(2);
        helpers.add(stageSourceProvider);
        providers.add(sourcePairProvider);
        helpers.add(lifecycleFactory);
        providers.add(dualSourceProvider);
        sourceSet = new ProviderSet(providers, helpers);
        sourceCollection = new ProviderCollection(sourceSet);
        // collectionBoundProvider feeds sourceLinkProvider, componentAssemblyFactory and
        // rendererFutureProvider, which makes it a shared input of the renderer path.
        collectionBoundProvider = CachedProvider.wrap(new CollectionBoundFactory(
            sharedFactory, settingsHelper.collectionProvider, sourceCollection, 1));
        contextReaderFactory = new ContextReaderFactory(settingsHelper.contextProvider);
        contextStateFactory = new ContextStateFactory(settingsHelper.contextProvider,
            settingsHelper.stateProvider,
            settingsHelper.instanceFactory,
            settingsHelper.stateFactory,
            settingsHelper.extraStateProvider,
            settingsHelper.reporterSourceProvider);
        stateCombinerFactory = new StateCombinerFactory(
            settingsHelper.collectionProvider, contextReaderFactory, contextStateFactory);
        // stateCombinerFactory joins the parent's collection provider with a context reader and a
        // state factory built over six parent providers. This adapter wraps it for
        // rendererFutureProvider, its only user in the constructor.
        providerAdapter = new inject.ProviderAdapter(stateCombinerFactory);
        // inputContextProvider combines the request settings with the context. It is reused by the
        // input wrapper, pair, link, shared-pair, request assembly and request state factories.
        inputContextProvider = CachedProvider.wrap(new InputContextFactory(inputSettings, settingsHelper.contextProvider, 0));
        inputWrapperFactory = new InputWrapperFactory(inputContextProvider);
        inputPairProvider = CachedProvider.wrap(new InputPairFactory(inputContextProvider, inputWrapperFactory, 0));
        sourceLinkProvider = CachedProvider.wrap(new SourceLinkFactory(collectionBoundProvider, inputContextProvider, 2));
        tripleSourceProvider = CachedProvider.wrap(new TripleSourceFactory(settingsHelper.sharedSettingsProvider,
            settingsHelper.configFactory, settingsFactory, 1));
        // DualSourceFactory appears here with 0 and at dualSourceProvider with 2. PairFactory,
        // ItemSourceFactory and InputPairFactory likewise recur with different trailing integers,
        // so two instances of one class are not the same dependency unless their arguments match
        // too.
        settingsSourceProvider = CachedProvider.wrap(new DualSourceFactory(
            settingsHelper.sharedSettingsProvider, tripleSourceProvider, 0));
        linkedSourceFactory = new LinkedSourceFactory(settingsSourceProvider);
        contextConfigProvider = CachedProvider.wrap(new ContextConfigFactory(settingsHelper.contextProvider,
            settingsHelper.configFactory, 2));
        // multiSourceFactory gathers the linked and direct settings sources, the context config,
        // the settings factory and requestSourceProvider, and is the first collector added below.
        multiSourceFactory = new MultiSourceFactory(linkedSourceFactory, settingsHelper.multiSourceProvider,
            settingsSourceProvider, contextConfigProvider, settingsFactory, requestSourceProvider);
        adapterContextFactory = new AdapterContextFactory(settingsHelper.adapterProvider, settingsFactory,
            settingsHelper.contextProvider,
            settingsHelper.adapterContextProvider);
        settingsBoundFactory = new SettingsBoundFactory(settingsHelper.sharedSettingsProvider, settingsFactory, 1);
        moduleItemProvider = CachedProvider.wrap(new inject.ModuleItemFactory(classificationDialog, 0));
        itemSourceFactory = new ItemSourceFactory(settingsHelper.contextProvider, moduleItemProvider, 1);
        parentTripleFactory = new ParentTripleFactory(settingsHelper.tripleFirstProvider,
            settingsHelper.tripleSecondProvider, settingsHelper.tripleThirdProvider);
        inputSharedFactory = new InputPairFactory(inputContextProvider, sharedFactory, 1);
        itemWrapperFactory = new ItemWrapperFactory(moduleItemProvider, 1);
        // inputFactory reads the request settings directly, and inputBoundFactory pairs it with
        // the shared singleton.
        inputFactory = new InputFactory(inputSettings);
        inputBoundFactory = new InputBoundFactory(sharedFactory, inputFactory, 4);
        contextBoundFactory = new ContextBoundFactory(settingsHelper.contextProvider, 2);
        inputWrapperPairFactory = new PairFactory(inputWrapperFactory, inputPairProvider, 3);
        // The delegates are created without a target.
        ValueFactory firstValue = DelegateFactory.create(null);
        firstDelegate = (DelegateFactory) firstValue;
        delegateWrapperFactory = new DelegateWrapperFactory(firstValue, 1);
        settingsClockFactory = new SettingsClockFactory(settingsFactory,
            settingsHelper.clockProvider, settingsHelper.configFactory);
        contextPairFactory = new ContextPairFactory(sharedFactory, settingsHelper.contextProvider, 2);
        tripleProvider = CachedProvider.wrap(new inject.TripleFactory(settingsHelper.tripleSourceProvider,
            settingsHelper.contextProvider, sharedFactory, 2));
        tripleSharedFactory = new PairFactory(tripleProvider, sharedFactory, 1);
        contextClockFactory = new ContextClockFactory(sharedFactory, settingsHelper.contextProvider,
            settingsHelper.clockProvider, 2);
        sharedContextFactory = new PairFactory(sharedFactory, settingsHelper.contextProvider, 4);
        sharedWrapperFactory = new SharedWrapperFactory(sharedFactory, 3);
        sharedTripleFactory = new TripleSourceFactory(settingsHelper.sharedTripleProvider, sharedFactory,
            settingsHelper.contextProvider, 2);
        sharedSingleFactory = new SingleDependencyFactory(sharedFactory, 2);
        sharedParentFactory = new ContextPairFactory(sharedFactory, settingsHelper.sharedParentProvider, 3);
        parentPairFactory = new ParentPairFactory(sharedFactory, settingsHelper.adapterContextProvider, 2);
        parentWrapperProvider = CachedProvider.wrap(new ParentWrapperFactory(settingsHelper.tripleFirstProvider, 1));
        requestAssemblyFactory = new RequestAssemblyFactory(settingsHelper.collectionProvider,
            moduleObjectProvider, settingsHelper.assemblyProvider,
            inputContextProvider,
            settingsFactory, parentWrapperProvider, settingsHelper.tripleFirstProvider);
        contextLinkFactory = new ContextLinkFactory(sharedFactory, settingsHelper.contextProvider, 2);
        // secondDelegate is a separate instance from firstDelegate, and it is the value
        // delegateLinkFactory receives.
        ValueFactory secondValue = DelegateFactory.create(null);
        secondDelegate = (DelegateFactory) secondValue;
        delegateLinkFactory = new DelegateLinkFactory(secondValue, 1);
        defaultPairFactory = new DefaultPairFactory(defaultValueProvider, emptyValueProvider, 2);
        settingsPairFactory = new SettingsPairFactory(settingsHelper.settingsPairProvider, settingsFactory,
            moduleObjectProvider);
        sharedDependencyFactory = new SharedDependencyFactory(sharedFactory,
            settingsHelper.sharedDependencyProvider, 3);
        requestStateFactory = new RequestStateFactory(settingsHelper.collectionProvider, moduleObjectProvider,
            inputContextProvider, settingsFactory, settingsHelper.settingsDelegate);
        settingsLinkFactory = new SettingsLinkFactory(sharedFactory, settingsFactory, 2);
        contextTripleFactory = new ContextTripleFactory(settingsHelper.contextProvider,
            settingsHelper.adapterContextProvider, settingsHelper.collectionProvider);
        settingsItemFactory = new ItemSourceFactory(settingsFactory, settingsHelper.itemProvider, 0);
        contextSourceFactory = new ContextSourceFactory(settingsHelper.contextProvider, 1);

        // Collector factories, in registration order.
        ProviderSetBuilder collectors = new ProviderSetBuilder(34, 0);
        collectors.add(multiSourceFactory);
        collectors.add(adapterContextFactory);
        collectors.add(settingsBoundFactory);
        collectors.add(itemSourceFactory);
        collectors.add(parentTripleFactory);
        collectors.add(inputSharedFactory);
        collectors.add(itemWrapperFactory);
        collectors.add(inputBoundFactory);
        collectors.add(contextBoundFactory);
        collectors.add(inputWrapperPairFactory);
        collectors.add(delegateWrapperFactory);
        collectors.add(settingsClockFactory);
        collectors.add(contextPairFactory);
        collectors.add(tripleSharedFactory);
        collectors.add(contextClockFactory);
        // Two entries come straight from the parent component rather than from factories built
        // here: this one and collectorProvider a little further down.
        collectors.add(settingsHelper.adapterProvider);
        collectors.add(sharedContextFactory);
        collectors.add(settingsHelper.collectorProvider);
        collectors.add(sharedWrapperFactory);
        collectors.add(sharedTripleFactory);
        collectors.add(sharedSingleFactory);
        collectors.add(sharedParentFactory);
        collectors.add(parentPairFactory);
        collectors.add(requestAssemblyFactory);
        collectors.add(contextLinkFactory);
        collectors.add(delegateLinkFactory);
        collectors.add(defaultPairFactory);
        collectors.add(settingsPairFactory);
        collectors.add(sharedDependencyFactory);
        collectors.add(requestStateFactory);
        collectors.add(settingsLinkFactory);
        collectors.add(contextTripleFactory);
        collectors.add(settingsItemFactory);
        collectors.add(contextSourceFactory);
        collectorFactories = collectors.build();

        reporterProvider = CachedProvider.wrap(new ReporterFactory(settingsHelper.reporterSourceProvider, 3));
        // signalCollectorFactory consumes the collector set together with the context,
        // reporterProvider and the parent's collector provider.
        signalCollectorFactory = new SignalCollectorFactory(settingsHelper.contextProvider, collectorFactories,
            reporterProvider, settingsHelper.signalCollectorProvider);
        // componentAssemblyFactory takes signalCollectorFactory as an input, so the renderer path
        // depends on the whole collector set.
        componentAssemblyFactory = new ComponentAssemblyFactory(collectionBoundProvider, settingsHelper.clockProvider,
            inputWrapperFactory, rendererProvider, inputPairProvider, sourceLinkProvider, settingsHelper.valueFactory,
            defaultValueProvider, signalCollectorFactory);
        rendererFutureProvider = CachedProvider.wrap(new inject.TripleFactory(collectionBoundProvider, providerAdapter,
            componentAssemblyFactory, 0));
    }

    @Override
    public final SignalsReporter signals() {
        // The cast expects reporterProvider to yield a SignalsReporter; any other value throws
        // ClassCastException.
        return (SignalsReporter) reporterProvider.get();
    }

    @Override
    public final ResultFuture renderer() {
        // Each call reads rendererFutureProvider again; whether the same future comes back depends
        // on that provider.
        return (ResultFuture) rendererFutureProvider.get();
    }
}
