package analytics

import android.app.Application

/**
 * What the application hands to Analytics.init.
 */
class AnalyticsSetup(val application: Application)
