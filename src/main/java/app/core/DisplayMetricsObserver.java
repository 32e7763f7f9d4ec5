package app.core;


public final class DisplayMetricsObserver implements Observer<SessionEvent> {
    @Override
    public final void onEvent(SessionEvent event) {
        // Pairs the codes of the previous and current states into one DisplayMetricsFrame.
        int densityDpi = event.previousState.code;
        int updatedDensityDpi = event.currentState.code;

        FrameSource frameSource = new DisplayMetricsFrame(densityDpi, updatedDensityDpi);
        FrameEvent frameEvent = new FrameEvent(frameSource);
        FrameSink.getInstance().send(frameEvent);
    }
}
