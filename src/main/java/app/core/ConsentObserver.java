package app.core;


import consent.ConsentInfo;

public final class ConsentObserver implements Observer<ConsentInfo> {
    @Override
    public final void onEvent(ConsentInfo event) {
        // A null consent sends nothing. Otherwise state and data are wrapped in a ConsentEvent.
        if (event == null) {
            Logger.logVerbose("ConsentFrame", "Consent is null, do not send the frame.");
            return;
        }
        FrameSource frameSource = new ConsentFrame(event.getConsentState(), event.getConsentData());
        ConsentEvent consentEvent = new ConsentEvent(frameSource);
        FrameSink.getInstance().send(consentEvent);
    }
}
