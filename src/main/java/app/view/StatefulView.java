package app.view;

/**
 * Marks a View that {@link ViewState} keeps state for; only View subclasses implement it.
 */
public interface StatefulView {
}
