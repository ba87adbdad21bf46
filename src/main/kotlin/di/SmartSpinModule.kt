/*
 * A Koin module with one smart spin data source and a presenter recreated on each injection with
 * two dependencies.
 */
package di

import com.caltano.fd.data.smartspin.SmartSpinDataSource
import com.caltano.fd.smartspin.SmartSpinContract
import com.caltano.fd.smartspin.SmartSpinPresenter
import org.koin.dsl.module

val smartSpinModule = module {
    single { SmartSpinDataSource(get()) }
    factory<SmartSpinContract.Presenter> { SmartSpinPresenter(get(), get()) }
}
