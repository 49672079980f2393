// Stand-in for androidx.databinding.DataBinderMapper (the data binding runtime, not served by the registry).
// getDataBinder is the library's pair of methods for one root and for several roots.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    /** The binding for a layout inflated as one root, or null when this mapper does not know layoutId. */
    public abstract ViewDataBinding getDataBinder(View view, int layoutId);

    /** The binding for a layout inflated as several roots, or null when this mapper does not know layoutId. */
    public abstract ViewDataBinding getDataBinder(View[] views, int layoutId);

    /** Mappers of the libraries this one was built against; they are asked for the layouts this one does not know. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
