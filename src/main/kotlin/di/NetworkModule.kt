package di

import org.koin.dsl.module

val networkModule = module {
}
