package syvidor;

/** Listens for events that occur on the model. */
final class ModelChangeListener implements EditListener {

    /** The target frame. */
    private AppFrame frame;

    /** The src document. */
    private SimulationManager document;

    /**
     * Constructs a {@code ModelChangeListener} with the specified frame and document.
     * @param _frame the target frame
     * @param _document the src document
     */
    ModelChangeListener(final AppFrame _frame, final SimulationManager _document) {
        frame = _frame;
        document = _document;
    }

    @Override
    public final void onSystemChanged(final SystemEvent event) {
        // Only index 0 changes retitle frames of types 0 and 6; a missing family gives an empty
        // name.
        if (event.index == 0 &&
                (frame.frameType == 0 || frame.frameType == 6)) {
            final Body family = event.getSystem().getFamilyById(frame.getSelected().getSingleId());
            frame.setName(family == null ? "" : family.state.name);
        }
    }

    @Override
    public final void onSelectionChanged() {
        frame.menus.refresh();
    }

    @Override
    public final void onChange() {
        // The same modified flag goes to every window of the document, not just this frame.
        final Boolean edited = document.hasUnsavedChanges();
        final WindowList windows = document.frames;
        int i = windows.windows.size();
        while (--i >= 0) {
            windows.getWindow(i).getRootPane().putClientProperty("Window.documentModified", edited);
        }
    }

}
