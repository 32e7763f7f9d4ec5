/*
 * Robolectric tests for a static logger that writes to the Android log and for a location provider
 * that publishes updates to its subscribers. The logger tests read captured lines back through
 * ShadowLog, filtered by tag and priority. The After hook restores the logger's shared mute flag,
 * level and verbose switch. The location test drives the provider with foreground events from a
 * LifecycleProvider. Between those events it grants the fine-location permission and seeds a
 * passive last-known location on the shadow LocationManager. It reads each published update from a
 * blocking queue.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerAndLocationTest {
    @After
    public void resetLogger() {
        // The logger keeps this state in statics, so one test's settings would leak into the next.
        // The first test relies on level 5 being in force: an info line at priority 4 is dropped
        // and a warning at 5 passes.
        Logger.unmute();
        Logger.setLogLevel(5);
        Logger.verboseLogging = false;
    }

    /**
     * Returns the messages captured for the tag, in logged order, whose priority equals level
     * exactly. In android.util.Log terms, 2 is VERBOSE, 5 is WARN and 6 is ERROR.
     */
    private static List<String> messages(String tag, int level) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == level) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    @Test
    @Config(application = Application.class)
    public void loggerFiltersByLevelMuteAndVerbose() {
        Logger.logInfo("Tag", "below the level");
        Logger.logWarning("Tag", "warning");
        Logger.mute();
        // This error is logged while muted, so it must not appear among the priority 6 lines
        // below.
        Logger.logError("Tag", "muted");
        Logger.unmute();
        Logger.setLogLevel(2);
        Logger.logVerbose("Tag", "verbose");
        // At level 2 logVerbose passes, but logIfVerbose writes nothing while verboseLogging is
        // false. That is why only "verbose" shows up at priority 2.
        Logger.logIfVerbose(2, "Tag", "needs verbose logging");
        // Without verbose logging every line goes out under one fixed tag.
        assertEquals(Arrays.asList("warning"), messages("FlurryAgent", 5));
        assertEquals(Arrays.asList("verbose"), messages("FlurryAgent", 2));
        // Nothing is written under the caller's own tag while verbose logging is off.
        assertTrue(ShadowLog.getLogsForTag("Tag").isEmpty());

        Logger.verboseLogging = true;
        Logger.mute();
        // With verbose logging on, this call writes under the caller's tag at the given priority
        // even though the logger is muted.
        Logger.logIfVerbose(6, "Tag", "verbose ignores mute");
        assertEquals(Arrays.asList("verbose ignores mute"), messages("Tag", 6));
    }

    @Test
    @Config(application = Application.class)
    public void longMessagesArePrintedIn4000CharChunks() {
        // The 9000-character message is split into 4000 + 4000 + 1000 characters, and each piece
        // is logged as its own error line.
        Logger.logError("Tag", "a".repeat(4000) + "b".repeat(4000) + "c".repeat(1000));
        assertEquals(Arrays.asList("a".repeat(4000), "b".repeat(4000), "c".repeat(1000)), messages("FlurryAgent", 6));
    }

    @Test
    public void locationProviderPublishesToItsObservers() throws Exception {
        LifecycleProvider lifecycle = new LifecycleProvider();
        LocationProvider provider = new LocationProvider(lifecycle);
        BlockingQueue<LocationUpdate> updates = new LinkedBlockingQueue<>();
        provider.subscribe(updates::add);
        // Not in the foreground yet: nothing is looked up.
        LocationUpdate first = updates.poll(5, TimeUnit.SECONDS);
        // Subscribing alone delivers an update, with reporting enabled by default.
        assertTrue(first.reportingEnabled);
        assertFalse(first.locationAvailable);
        assertNull(first.location);

        // A background-to-foreground transition starts a lookup, which yields an unavailable
        // location here because no permission has been granted.
        lifecycle.publish(new SessionEvent(LifecycleState.BACKGROUND, LifecycleState.FOREGROUND));
        assertFalse("no location permission", updates.poll(5, TimeUnit.SECONDS).locationAvailable);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location passive = new Location(LocationManager.PASSIVE_PROVIDER);
        passive.setLatitude(52.5);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, passive);
        // With the permission granted and a passive fix seeded, the next foreground event finds
        // that fix, with latitude 52.5.
        lifecycle.publish(new SessionEvent(LifecycleState.BACKGROUND, LifecycleState.FOREGROUND));
        LocationUpdate found = updates.poll(5, TimeUnit.SECONDS);
        assertTrue(found.locationAvailable);
        assertEquals(52.5, found.location.getLatitude(), 0);

        // Turning reporting off republishes at once; the lookup stops but the last location is kept.
        provider.setLocationReportingEnabled(false);
        LocationUpdate disabled = updates.poll(5, TimeUnit.SECONDS);
        assertFalse(disabled.reportingEnabled);
        assertEquals(52.5, disabled.location.getLatitude(), 0);
    }
}
