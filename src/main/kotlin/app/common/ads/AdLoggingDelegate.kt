package app.common.ads

/**
 * The ad-logging delegate of one screen: the ad views it is handed to log their impressions with
 * the screen's name.
 */
class AdLoggingDelegate(override val screenName: String) :
    com.caltano.framework.ads.android.AdLoggingDelegate()
