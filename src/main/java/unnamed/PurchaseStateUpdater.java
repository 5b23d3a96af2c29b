/*
 * Collects flow values into ViewModelRepository, acting according to the variant chosen at
 * construction. Variant 0 stores each Boolean as the repository state's enabled flag. Any other
 * variant runs a BackgroundTaskLambda for each PurchaseState on the dispatcher held by
 * MainDispatcherHolder.
 */
package unnamed;

public final class PurchaseStateUpdater implements FlowCollector {
    public final int variant;
    public final ViewModelRepository repository;

    public PurchaseStateUpdater(ViewModelRepository homeViewModelRepository, int i) {
        this.variant = i;
        this.repository = homeViewModelRepository;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int i = this.variant;
        Unit unitValue = Unit.INSTANCE;
        ViewModelRepository homeViewModelRepository = this.repository;
        switch (i) {
            case 0:
                // The cast fails if a value other than a Boolean arrives.
                homeViewModelRepository.state.enabled = ((Boolean) obj).booleanValue();
                return unitValue;
            default:
                PurchaseState purchaseState = (PurchaseState) obj;
                Object withContextCompat = StatusBarUtils3.withContextCompat(MainDispatcherHolder.dispatcher, new BackgroundTaskLambda(purchaseState, homeViewModelRepository, null, 12), continuation);
                // Returning COROUTINE_SUSPENDED tells the caller that the coroutine is suspended
                // and will resume later; otherwise emit completes with Unit.
                if (withContextCompat == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return withContextCompat;
                }
                return unitValue;
        }
    }
}
