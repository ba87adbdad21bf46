/*
 * Base of the app's Application. onCreate builds the subclass's component, has the subclass
 * register its screens' injectors, and then starts Koin with every feature module. Android runs
 * Application.onCreate before any activity is created, so all of this is ready before a screen
 * asks for it.
 */
package com.pq.prestoq

import android.app.Application
import com.caltano.framework.SwiftlyApp
import di.homeModule
import di.offerCategoryDetailsModule
import di.productSearchModule
import di.productsModule
import di.accountModule
import di.loginModule
import di.settingsModule
import di.shellModule
import di.walletModule
import di.smartSpinModule
import di.flyersModule
import di.storesModule
import di.updateProfileModule
import di.passwordsModule
import di.signUpModule
import di.productDetailsModule
import di.shoppingListModule
import di.sponsoredLandingModule
import di.launchModule
import di.networkModule
import injection.SwiftlyInjectorRegistry
import injection.SwiftlyInjectorRegistryHolder
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * Builds the component and the injector registry, lets the subclass register its screens, and
 * starts Koin, before any screen can ask for either.
 */
abstract class BaseApplication<C> : Application(), SwiftlyApp, SwiftlyInjectorRegistryHolder {
    /**
     * Null until onCreate runs; calling component() before then fails at the !! with a
     * NullPointerException.
     */
    private var component: C? = null

    override val injectorRegistry = SwiftlyInjectorRegistry()

    protected abstract fun createComponent(): C

    protected abstract fun registerFragments()

    fun component(): C = component!!

    override fun injectorRegistry(): SwiftlyInjectorRegistry = injectorRegistry

    override fun onCreate() {
        super.onCreate()
        // The component is made before registerFragments so that the subclass can call component()
        // while registering.
        component = createComponent()
        registerFragments()
        // Koin starts last. This works because injectors look Koin up only when inject runs, not
        // when they are registered.
        startKoin {
            androidContext(this@BaseApplication)
            modules(networkModule, launchModule, homeModule, offerCategoryDetailsModule, productSearchModule, productsModule, productDetailsModule, sponsoredLandingModule, shoppingListModule, loginModule, signUpModule, passwordsModule, accountModule, updateProfileModule, settingsModule, shellModule, walletModule, smartSpinModule, flyersModule, storesModule)
        }
    }
}
