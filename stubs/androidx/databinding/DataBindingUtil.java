// Stand-in for androidx.databinding.DataBindingUtil (the data binding runtime, not served by the registry).
// Calls as the code makes them: setContentView, inflate (the library's inflate(inflater, id, parent, false)) and
// bind(root, layoutId). Layouts are bound by the app's mapper, com.zalvetor.DataBinderMapperImpl,
// and the mappers it depends on, as the library's generated merged mapper does.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {
    private static final List<DataBinderMapper> sMappers = new ArrayList<>();
    static {
        addMapper(new com.zalvetor.DataBinderMapperImpl());
    }

    // Adds a mapper and, once per class, the mappers it depends on.
    private static void addMapper(DataBinderMapper mapper) {
        for (DataBinderMapper known : sMappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        sMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency);
        }
    }

    /** Sets the activity's content to layoutId and returns the binding of the views it added. */
    public static ViewDataBinding setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int count = content.getChildCount();
        if (count == 1) {
            return bind(content.getChildAt(0), layoutId);
        }
        View[] roots = new View[count];
        for (int i = 0; i < count; i++) {
            roots[i] = content.getChildAt(i);
        }
        for (DataBinderMapper mapper : sMappers) {
            ViewDataBinding binding = mapper.getDataBinder(roots, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    /** Inflates layoutId without attaching it to parent and returns its binding. */
    public static ViewDataBinding inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        return bind(inflater.inflate(layoutId, parent, false), layoutId);
    }

    /** The binding of root, inflated from layoutId; null when no mapper knows the layout. */
    public static ViewDataBinding bind(View root, int layoutId) {
        for (DataBinderMapper mapper : sMappers) {
            ViewDataBinding binding = mapper.getDataBinder(root, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }
}
