package androidx.lifecycle;

/**
 * Stand-in for androidx.lifecycle:lifecycle-process's ProcessLifecycleOwner, which no served jar
 * holds. The process counts as resumed: an observer that is added gets ON_CREATE, ON_START and
 * ON_RESUME at once, through lifecycle-common's own dispatch.
 */
public class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            LifecycleEventObserver dispatcher = Lifecycling.lifecycleEventObserver(observer);
            for (Event event : new Event[]{Event.ON_CREATE, Event.ON_START, Event.ON_RESUME}) {
                dispatcher.onStateChanged(INSTANCE, event);
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
        }

        @Override
        public State getCurrentState() {
            return State.RESUMED;
        }
    };

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
