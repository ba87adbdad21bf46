/*
 * Koin bindings for networking: one shared OkHttp client, and a GraphQL client derived from it
 * that adds the session's bearer token. The data sources are built on these, against the base URL
 * held in resources.
 */
package di

import android.content.Context
import com.caltano.fd.data.identity.IdentityDataSource
import com.caltano.fd.data.identity.Session
import com.caltano.fd.data.offers.OfferDataSource
import com.caltano.fd.data.taxonomy.TaxonomyDataSource
import com.caltano.framework.data.ads.AdDataSource
import com.caltano.net.graphql.moshi.GraphqlClient
import com.familydollar.R
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val networkModule = module {
    single { OkHttpClient() }
    // GraphQL requests bear the signed-in shopper's access token (the wallet and loyalty card are theirs).
    single {
        // The session is resolved once when the client is built, but the interceptor reads
        // session.token on each request, so signing in or out takes effect without a rebuild.
        val session = get<Session>()
        GraphqlClient(androidContext().getString(R.string.api_base_url), get<OkHttpClient>().newBuilder().addInterceptor { chain ->
            val token = session.token
            // With no token the request goes out unchanged; otherwise header replaces any existing
            // Authorization value.
            chain.proceed(if (token == null) chain.request() else chain.request().newBuilder().header("Authorization", "Bearer ${token.accessToken}").build())
        }.build())
    }
    single { OfferDataSource(get()) }
    single { TaxonomyDataSource(get()) }
    single { AdDataSource(androidContext().getString(R.string.api_base_url), get()) }
    single { Session(androidContext().getSharedPreferences("identity", Context.MODE_PRIVATE)) }
    single { IdentityDataSource(androidContext().getString(R.string.api_base_url), get(), get()) }
}
