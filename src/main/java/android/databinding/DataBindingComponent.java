package android.databinding;

/**
 * Written in place of the class the data-binding compiler generates (one getter per class holding
 * instance {@code @BindingAdapter} methods). Every binding adapter here is static, so it is empty.
 */
public interface DataBindingComponent {
}
