package app.core;


public final class DisplayMetricsObserver implements Observer<SessionEvent> {
    @Override
    public final void onEvent(SessionEvent event) {
        // Pairs d from the previous and current states into one DisplayMetricsFrame.
        int densityDpi = event.previousState.d;
        int updatedDensityDpi = event.currentState.d;

        FrameSource frameSource = new DisplayMetricsFrame(densityDpi, updatedDensityDpi);
        FrameEvent frameEvent = new FrameEvent(frameSource);
        v_2.a().b(frameEvent);
    }
}
