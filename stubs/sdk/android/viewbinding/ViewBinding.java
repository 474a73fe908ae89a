package android.viewbinding;

import android.view.View;

/**
 * Stand-in for com.android.databinding:viewbinding's ViewBinding, which the data-binding library's
 * ViewDataBinding implements and which Maven Central does not serve.
 */
public interface ViewBinding {
    View getRoot();
}
