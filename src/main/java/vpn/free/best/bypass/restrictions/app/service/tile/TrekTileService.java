/*
 * Quick Settings tile that starts or stops the VPN service and mirrors its state. While the tile
 * is listening it binds to TrekVpnService and sends a registration message (what 1) that carries a
 * reply Messenger. The service's what-101 replies reach IncomingHandler on the main looper, which
 * maps them to tile states and passes them to updateTileState, which caches the value in
 * tileState. onClick reads that cached state: when it is inactive the tile starts the VPN (or
 * opens the home screen if VPN permission is missing); otherwise it stops the VPN. onCreate must
 * set analytics before the other callbacks, because they throw if it is unset.
 */
package vpn.free.best.bypass.restrictions.app.service.tile;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.firebase.analytics.ktx.ParametersBuilder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import vpn.free.best.bypass.restrictions.app.service.vpn.TrekVpnService;
import vpn.free.best.bypass.restrictions.app.ui.home.HomeActivity;

import com.google.firebase.FirebaseApp;

@RequiresApi(Build.VERSION_CODES.N)
public final class TrekTileService extends TileService {

    public static final Companion Companion = new Companion(null);

    /**
     * Assigned in onCreate; each use checks it first and throws an uninitialized-property
     * exception if it is null.
     */
    public FirebaseAnalytics analytics;

    /**
     * True between onServiceConnected and either onServiceDisconnected or onStopListening.
     */
    public boolean connected;

    /**
     * Holds the bindService result, so onStopListening unbinds only after a bind that succeeded.
     */
    public boolean bound;

    /**
     * The last state pushed to the tile; it starts inactive, so a click before any service reply
     * takes the start path.
     */
    public int tileState = Tile.STATE_INACTIVE;

    /**
     * One connection object is reused across binds, so the service always receives the same reply
     * Messenger.
     */
    public final TileServiceConnection serviceConnection = new TileServiceConnection(this);

    public final Intent vpnServiceIntent() {
        return new Intent(this.getBaseContext(), TrekVpnService.class);
    }

    public final void launchHome() {
        FirebaseAnalytics analytics = this.analytics;
        if (analytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analytics");
        }

        ParametersBuilder params = new ParametersBuilder();
        params.param("target", "ui");
        // The "target" parameter separates this event from the direct service start in onClick:
        // "ui" here and "service" there.
        analytics.logEvent("tile_clk_connect", params.getBundle());

        // NEW_TASK is required to start an activity from a service context;
        // startActivityAndCollapse also closes the notification shade.
        Intent homeIntent = (new Intent(this, HomeActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivityAndCollapse(homeIntent);
    }

    public final void updateTileState(int state) {
        Tile tile = this.getQsTile();
        // A repeated state returns early once the tile shows it, so a tile that was missing or new
        // when the state came is written on the next update (the reply to each listening bind).
        if (state == this.tileState && (tile == null || tile.getState() == state)) {
            return;
        }

        this.tileState = state;
        // The tile can be null outside listening. The new state is still kept in tileState.
        if (tile != null) {
            tile.setState(state);
            tile.updateTile();
        }

    }

    @Nullable
    @Override
    public IBinder onBind(@Nullable Intent intent) {
        // Asks the system to move the tile into the listening state, which triggers
        // onStartListening and the bind to the VPN service.
        TileService.requestListeningState(this, new ComponentName(this, TrekTileService.class));
        return super.onBind(intent);
    }

    @Override
    public void onClick() {
        // Any state other than STATE_INACTIVE, including UNAVAILABLE while a connection is in
        // progress, takes the stop branch.
        boolean inactive = this.tileState == Tile.STATE_INACTIVE;
        Intent intent;
        if (inactive) {
            intent = VpnService.prepare(this);
            if (intent != null) {
                // VPN permission is missing, let the app ask for it
                this.launchHome();
                return;
            }

            FirebaseAnalytics tracker = this.analytics;
            if (tracker == null) {
                Intrinsics.throwUninitializedPropertyAccessException("analytics");
            }

            ParametersBuilder params = new ParametersBuilder();
            params.param("target", "service");
            tracker.logEvent("tile_clk_connect", params.getBundle());
            // The tile state is not changed here; it changes only when the service replies with a
            // 101 message.
            this.startService(this.vpnServiceIntent().setAction("vpn.free.best.bypass.restrictions.privatevpn.START"));
        } else {
            FirebaseAnalytics tracker = this.analytics;
            if (tracker == null) {
                Intrinsics.throwUninitializedPropertyAccessException("analytics");
            }

            tracker.logEvent("tile_clk_disconnect", null);
            intent = this.vpnServiceIntent();
            this.startService(intent.setAction("vpn.free.best.bypass.restrictions.privatevpn.STOP"));
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase is initialized before getAnalytics is read, because every later callback logs
        // through analytics.
        FirebaseApp.initializeApp(this.getApplicationContext());
        this.analytics = com.google.firebase.analytics.ktx.AnalyticsKt.getAnalytics(com.google.firebase.ktx.Firebase.INSTANCE);
    }

    @Override
    public void onStartListening() {
        // BIND_AUTO_CREATE creates the VPN service if it is not running; the result is stored in
        // bound for onStopListening.
        this.bound = this.bindService(new Intent(this, TrekVpnService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStopListening() {
        // Every bind that succeeded is released, whether or not its connection callback ran.
        if (this.bound) {
            this.unbindService(this.serviceConnection);
            this.bound = false;
            // connected is cleared here because Android does not call onServiceDisconnected on a
            // normal unbind.
            this.connected = false;
        }

    }

    @Override
    public void onTileAdded() {
        FirebaseAnalytics tracker = this.analytics;
        if (tracker == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analytics");
        }

        tracker.logEvent("tile_added", null);
        // The value passed equals the cached state, so the tile is written only if the newly added
        // tile shows a different state.
        this.updateTileState(this.tileState);
    }

    /**
     * Holds the Messenger to the bound service and the reply Messenger that the service uses to
     * report VPN state.
     */
    public static final class TileServiceConnection implements ServiceConnection {
        public Messenger serviceMessenger;
        public final Messenger replyMessenger;
        public final TrekTileService tileService;

        @Override
        public void onServiceConnected(@NonNull ComponentName className, @NonNull IBinder service) {
            try {
                Intrinsics.checkNotNullParameter(className, "className");
                Intrinsics.checkNotNullParameter(service, "service");
                this.serviceMessenger = new Messenger(service);
                this.tileService.connected = true;
                Messenger messenger = this.serviceMessenger;
                if (messenger != null) {
                    // register for VPN state updates
                    Message message = Message.obtain();
                    message.what = 1;
                    // replyTo is the channel the service uses to send its 101 state messages back
                    // to IncomingHandler.
                    message.replyTo = this.replyMessenger;
                    // send can throw RemoteException when the service's process has died; the
                    // catch below rethrows it unchanged because this override cannot declare it.
                    messenger.send(message);
                }
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }

        }

        @Override
        public void onServiceDisconnected(@NonNull ComponentName className) {
            Intrinsics.checkNotNullParameter(className, "className");
            // The stale Messenger is dropped, but bound stays true so onStopListening still calls
            // unbindService.
            this.serviceMessenger = null;
            this.tileService.connected = false;
        }

        public TileServiceConnection(@NonNull TrekTileService tileService) {
            Intrinsics.checkNotNullParameter(tileService, "tileService");
            this.tileService = tileService;
            // The handler runs on the main looper, so tile updates from service replies happen on
            // the main thread.
            this.replyMessenger = new Messenger(new IncomingHandler(tileService));
        }

        // rethrows checked exceptions without wrapping them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is erased at runtime and T is inferred as an unchecked type at the call
            // site, so a checked exception passes through; the method never returns normally.
            throw (T) thrown;
        }

        public static final class IncomingHandler extends Handler {
            public final TrekTileService tileService;

            public IncomingHandler(@NonNull TrekTileService tileService) {
                super(Looper.getMainLooper());
                Intrinsics.checkNotNullParameter(tileService, "tileService");
                this.tileService = tileService;
            }

            @Override
            public void handleMessage(@NonNull Message msg) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                // Messages with any other code are passed to the default Handler.
                if (msg.what == 101) {
                    Bundle data = msg.getData();
                    int newState = Tile.STATE_UNAVAILABLE;
                    // A missing key reads as 0, which maps to STATE_INACTIVE.
                    int vpnState = data.getInt("vpnState");
                    // map the VPN state to a tile state
                    switch (vpnState) {
                        case 0:
                            newState = Tile.STATE_INACTIVE;
                            break;
                        case 1:
                        // Unlisted values fall here, including 5, so an error reply shows
                        // STATE_UNAVAILABLE before the check below.
                        default:
                            newState = Tile.STATE_UNAVAILABLE;
                            break;
                        case 2:
                            newState = Tile.STATE_ACTIVE;
                            break;
                        case 3:
                            newState = Tile.STATE_UNAVAILABLE;
                            break;

                        case 4:
                            // The last case needs no break.
                            newState = Tile.STATE_INACTIVE;
                    }

                    this.tileService.updateTileState(newState);
                    // For state 5 with errorCode 1 the home screen is opened; a missing errorCode
                    // reads as -1 and nothing more happens.
                    if (vpnState == 5) {
                        data = msg.getData();
                        if (data.getInt("errorCode", -1) == 1) {
                            this.tileService.launchHome();
                        }
                    }
                } else {
                    super.handleMessage(msg);
                }

            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker overload only delegates to the no-argument constructor; Companion holds no
         * state.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
