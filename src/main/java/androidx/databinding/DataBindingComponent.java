package androidx.databinding;

/**
 * The data-binding compiler generates this interface for each app; the app has no binding adapters,
 * so it declares no members.
 */
public interface DataBindingComponent {
}
