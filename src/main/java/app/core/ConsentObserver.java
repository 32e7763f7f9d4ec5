/*
 * Turns each non-null consent event into a ConsentFrame of its GDPR scope and consent strings,
 * wraps it in a ConsentEvent and sends it to the shared FrameSink.
 */
package app.core;


import com.flurry.android.Consent;

public final class ConsentObserver implements Observer<Consent> {
    @Override
    public final void onEvent(Consent event) {
        if (event == null) {
            Logger.logVerbose("ConsentFrame", "Consent is null, do not send the frame.");
            return;
        }
        FrameSource frameSource = new ConsentFrame(event.isGdprScope(), event.getConsentStrings());
        ConsentEvent consentEvent = new ConsentEvent(frameSource);
        FrameSink.getInstance().send(consentEvent);
    }
}
