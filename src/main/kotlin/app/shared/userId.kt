package app.shared

import android.content.Context
import com.caltano.fd.data.identity.Session

/** The signed-in shopper's session id (its access token); null when signed out. */
fun userId(context: Context): String? =
    Session(context.getSharedPreferences("identity", Context.MODE_PRIVATE)).token?.accessToken
